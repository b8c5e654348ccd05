/*
 * Shows a primary-coloured spinner centred in a fixed 48dp box, so a row that swaps its action
 * button for this indicator keeps the same width.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Takes the chat action's place while the chat is being created; it has the same 48dp slot.
 */
@Composable
internal fun PremiumCreatingChatButton() {
    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
        // The spinner is 24dp with a 2dp stroke, half the 48dp slot on each side.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp
        )
    }
}
