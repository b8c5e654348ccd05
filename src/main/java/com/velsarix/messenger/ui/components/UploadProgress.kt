package com.velsarix.messenger.ui.components

/**
 * Fortschritt eines Datei-Uploads für die Anzeige in der UI.
 *
 * @param id ID des Uploads.
 * @param fileName Name der Datei.
 * @param fileSize Gesamtgröße in Bytes.
 * @param progress Fortschritt als Float (0.0 bis 1.0).
 * @param uploadedSize Bereits hochgeladene Bytes.
 */
data class UploadProgress(
    val id: String,
    val fileName: String,
    val fileSize: Long,
    val progress: Float,
    val uploadedSize: Long = (fileSize * progress).toLong()
)
