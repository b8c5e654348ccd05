/*
 * Describes the file that completeUpload returns, including its URL, size and category.
 */
package com.velsarix.messenger.data.upload

data class UploadResponse(
    val fileUrl: String,
    val fileName: String,
    val fileSize: Long,
    val category: String
)
