/*
 * Metadata of an uploaded file: id, URL, file name, size and type.
 */
package com.velsarix.messenger.data.api

data class FileUploadResponse(
    val id: String,
    val url: String,
    val filename: String,
    val size: Long,
    val type: String
)
