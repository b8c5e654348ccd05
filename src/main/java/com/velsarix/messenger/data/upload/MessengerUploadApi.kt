/*
 * Declares a three-step chunked upload: initializeUpload returns an uploadId, uploadChunk sends
 * each indexed piece under that id, and completeUpload finishes it with an MD5 checksum.
 */
package com.velsarix.messenger.data.upload

import okhttp3.RequestBody

interface MessengerUploadApi {

    suspend fun initializeUpload(
        fileName: String,
        fileSize: Long,
        category: String,
        totalChunks: Int
    ): InitUploadResponse

    suspend fun uploadChunk(
        uploadId: String,
        chunkIndex: Int,
        totalChunks: Int,
        chunk: RequestBody
    )

    suspend fun completeUpload(
        uploadId: String,
        md5Checksum: String
    ): UploadResponse
}
