/*
 * Shows a bar above the composer with the message being replied to, and a close button that
 * cancels the reply. The bar is driven only by the passed MutableState. While it holds a message,
 * the bar shows that message's text. Setting it to null, from here or from a send handler, makes
 * the next recomposition draw nothing.
 */
package com.velsarix.messenger.ui.screens.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.velsarix.messenger.ui.theme.KrumDimensions
import com.velsarix.messenger.ui.viewmodels.MessageData

@Composable
fun AnimatedVisibilityScope.ChatScreenV3ReplyPreview(
    replyingTo: MutableState<MessageData?>
) {
    // Reading the state into a local value subscribes this composable to changes. It also lets the
    // null check smart-cast it, so its text can be used below.
    val replyingToState = replyingTo.value
    // With no reply target, nothing is emitted at all, not even an empty Surface.
    if (replyingToState == null) return

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(KrumDimensions.Padding.md),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the text column take the width the close button leaves, so long
            // replies shrink instead of pushing the button off screen.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    "Ответ на сообщение",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary
                )
                // Only one line of the quoted message is shown, and any overflow is cut with an
                // ellipsis.
                Text(
                    text = replyingToState.text,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Clearing the state leads to a recomposition that hits the early return above, which
            // removes the bar.
            IconButton(onClick = { replyingTo.value = null }) {
                Icon(Icons.Default.Close, null)
            }
        }
    }
}
