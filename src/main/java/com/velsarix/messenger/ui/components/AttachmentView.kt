/*
 * Renders one message attachment. Image-typed attachments load their URL asynchronously into an
 * image, and every other type shows a generic file icon above the file name in a centred column.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.velsarix.messenger.domain.models.Attachment
import com.velsarix.messenger.domain.models.MessageType

@Composable
fun AttachmentView(
    attachment: Attachment,
    modifier: Modifier = Modifier
) {
    // Only MessageType.IMAGE gets a preview, and any other MessageType value falls through to the
    // file layout.
    when (attachment.type) {
        MessageType.IMAGE -> {
            // The caller's modifier goes straight to the image, so its size and clipping come only
            // from the caller.
            AsyncImage(
                model = attachment.url,
                contentDescription = "Image attachment",
                modifier = modifier
            )
        }
        else -> {
            // File attachment display
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon uses a fresh Modifier instead of the caller's, so it stays 48 dp
                // whatever size the column is given.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.InsertDriveFile,
                    contentDescription = "File attachment",
                    modifier = Modifier.size(48.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.height(8.dp))
                // A null filename shows the label "File" instead.
                Text(
                    text = attachment.filename ?: "File",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
