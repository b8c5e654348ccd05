/*
 * Renders a translucent rounded pill that reports connection state with a 16dp status glyph, the
 * caller's message and, when the pill is neither connected nor loading, a retry button. The caller
 * owns both flags and the message. This composable only picks the glyph and decides whether to
 * offer retry, which calls onRetry.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Connection status pill: a spinner while loading, a check when connected, otherwise a cloud-off
 * icon with a Retry button that calls onRetry.
 */
@Composable
fun ConnectionStatusIndicator(
    isConnected: Boolean,
    isLoading: Boolean,
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 30% black background with white content keeps the pill readable over varied screens. The
    // 16dp horizontal padding is chained onto the caller's modifier, so it adds to whatever the
    // caller passed.
    Surface(
        modifier = modifier.padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.Black.copy(alpha = 0.3f),
        contentColor = Color.White
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Loading takes priority: when isLoading is true the spinner shows whatever
            // isConnected is. If isLoading is false and isConnected is true, the check shows. If
            // both are false, the cloud-off icon shows.
            when {
                isLoading -> CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
                isConnected -> Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp))
                else -> Icon(Icons.Default.CloudOff, contentDescription = null, modifier = Modifier.size(16.dp))
            }
            // weight(1f, fill = false) lets a long message shrink and wrap within the space left
            // by the glyph and button. A short message keeps its natural width.
            Text(
                text = message,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f, fill = false)
            )
            // Retry only makes sense once a search has ended without a connection.
            if (!isConnected && !isLoading) {
                TextButton(onClick = onRetry) {
                    Text("Повторить", color = Color.White)
                }
            }
        }
    }
}
