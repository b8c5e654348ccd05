/*
 * Uploads a file to the server in fixed-size pieces through MessengerUploadApi. upload opens a
 * session, sends each piece with retries and progress callbacks, then finishes the session with an
 * MD5 hex digest of the whole file. The calls always run in that order: initialize, then all
 * chunks in ascending index, then complete. cancel sets a shared volatile flag that the chunk loop
 * reads, and every outcome comes back as a Result rather than a thrown exception.
 */
package com.velsarix.messenger.data.upload

import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * إدارة رفع الملفات بـ Chunked Upload
 */
class ChunkedUploader(
    private val apiService: MessengerUploadApi,
    private val chunkSize: Long = 1024 * 1024, // 1MB
    private val maxRetries: Int = 3
) {
    companion object {
        private const val TAG = "ChunkedUploader"
    }

    /**
     * Volatile so that a cancel() call from another thread is seen by the IO coroutine. The flag
     * is read only before each chunk starts, so a chunk that is already sending, or retrying, runs
     * to its end first.
     */
    @Volatile
    private var isCancelled = false

    /**
     * رفع ملف كامل
     */
    suspend fun upload(
        file: File,
        category: String,
        onProgress: (Float) -> Unit = {},
        onChunkUploaded: (Int, Int) -> Unit = { _, _ -> }
    ): Result<UploadResponse> = withContext(Dispatchers.IO) {
        try {
            // Resetting here means a cancel() made before upload begins is discarded.
            isCancelled = false

            if (!file.exists()) {
                return@withContext Result.failure(Exception("File not found: ${file.path}"))
            }

            val fileSize = file.length()
            // Ceiling division, so a 2.5 MB file with 1 MB chunks gives 3 chunks. An empty file
            // gives 0 chunks, so the loop is skipped and no progress is reported.
            val totalChunks = ((fileSize + chunkSize - 1) / chunkSize).toInt()

            Log.d(TAG, "Starting upload: ${file.name}, size: $fileSize, chunks: $totalChunks")

            // Initialize upload
            val initResponse = initializeUpload(
                fileName = file.name,
                fileSize = fileSize,
                category = category,
                totalChunks = totalChunks
            )

            val uploadId = initResponse.uploadId

            Log.d(TAG, "Upload initialized: $uploadId")

            // Upload chunks
            var uploadedBytes = 0L
            for (chunkIndex in 0 until totalChunks) {
                if (isCancelled) {
                    Log.d(TAG, "Upload cancelled")
                    return@withContext Result.failure(Exception("Upload cancelled"))
                }

                // chunkIndex times the Long chunkSize yields a Long offset. The last chunk is
                // clamped to fileSize, so chunk 2 of a 2.5 MB file covers bytes 2097152 to
                // 2621440, which is 524288 bytes.
                val start = chunkIndex * chunkSize
                val end = min(start + chunkSize, fileSize)
                val chunkData = readChunk(file, start, end)

                // Upload chunk with retry
                var retryCount = 0
                var success = false

                // maxRetries counts total attempts: with 3, a chunk is tried up to three times,
                // waiting 1 s and then 2 s between tries.
                while (!success && retryCount < maxRetries) {
                    try {
                        uploadChunk(uploadId, chunkIndex, totalChunks, chunkData)
                        success = true
                        uploadedBytes += chunkData.size

                        // fileSize is nonzero here because the loop only runs when there is at
                        // least one chunk.
                        val progress = uploadedBytes.toFloat() / fileSize
                        onProgress(progress)
                        onChunkUploaded(chunkIndex + 1, totalChunks)

                        Log.d(TAG, "Chunk $chunkIndex/$totalChunks uploaded (${(progress * 100).toInt()}%)")
                    } catch (e: Exception) {
                        retryCount++
                        if (retryCount < maxRetries) {
                            Log.w(TAG, "Chunk $chunkIndex failed, retrying ($retryCount/$maxRetries)", e)
                            delay(1000L * retryCount) // Linear backoff
                        } else {
                            Log.e(TAG, "Chunk $chunkIndex failed after $maxRetries attempts", e)
                            // Gives up on the whole upload with the last attempt's exception, and
                            // completeUpload is never called.
                            return@withContext Result.failure(e)
                        }
                    }
                }
            }

            // Calculate MD5 checksum
            val md5Checksum = calculateMD5(file)

            // Complete upload
            val completeResponse = completeUpload(uploadId, md5Checksum)

            Log.d(TAG, "Upload completed: ${completeResponse.fileUrl}")
            Result.success(completeResponse)

        } catch (e: Exception) {
            Log.e(TAG, "Upload failed", e)
            Result.failure(e)
        }
    }

    /**
     * إلغاء الرفع
     */
    fun cancel() {
        isCancelled = true
    }

    /**
     * Initialize upload
     */
    private suspend fun initializeUpload(
        fileName: String,
        fileSize: Long,
        category: String,
        totalChunks: Int
    ): InitUploadResponse {
        return apiService.initializeUpload(
            fileName,
            fileSize,
            category,
            totalChunks
        )
    }

    /**
     * Upload chunk
     */
    private suspend fun uploadChunk(
        uploadId: String,
        chunkIndex: Int,
        totalChunks: Int,
        chunkData: ByteArray
    ) {
        // The chunk is sent as raw bytes with no further encoding.
        val requestBody = chunkData.toRequestBody("application/octet-stream".toMediaTypeOrNull())

        apiService.uploadChunk(
            uploadId,
            chunkIndex,
            totalChunks,
            requestBody
        )
    }

    /**
     * Complete upload
     */
    private suspend fun completeUpload(
        uploadId: String,
        md5Checksum: String
    ): UploadResponse {
        return apiService.completeUpload(uploadId, md5Checksum)
    }

    /**
     * Read chunk from file
     */
    private fun readChunk(file: File, start: Long, end: Long): ByteArray {
        val chunkSize = (end - start).toInt()
        val buffer = ByteArray(chunkSize)

        // Each chunk opens its own RandomAccessFile. readFully either fills exactly end minus
        // start bytes or throws if the file has become shorter.
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(start)
            raf.readFully(buffer)
        }

        return buffer
    }

    /**
     * Calculate MD5 checksum
     */
    private fun calculateMD5(file: File): String {
        val md = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)

        file.inputStream().use { fis ->
            var bytesRead: Int
            // Reads 8 KB at a time, so the file is never held in memory all at once.
            while (fis.read(buffer).also { bytesRead = it } != -1) {
                md.update(buffer, 0, bytesRead)
            }
        }

        val digest = md.digest()
        // Each digest byte becomes two lowercase hex digits, giving a 32-character string.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
