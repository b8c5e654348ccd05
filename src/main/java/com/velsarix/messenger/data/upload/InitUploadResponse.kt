/*
 * Holds the id from initializeUpload, which the later chunk and completion calls pass back.
 */
package com.velsarix.messenger.data.upload

data class InitUploadResponse(
    val uploadId: String
)
