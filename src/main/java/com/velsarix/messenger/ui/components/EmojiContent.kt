/*
 * Holds one emoji and, through a composable invoke operator, fills the available cell and draws
 * that emoji centred at 24sp.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/** The emoji of one reactions-grid cell, centred in the cell. */
class EmojiContent(
    private val emoji: String,
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(emoji, fontSize = 24.sp)
        }
    }
}
