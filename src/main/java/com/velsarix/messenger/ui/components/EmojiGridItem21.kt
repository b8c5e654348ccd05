/*
 * Renders the emoji at a grid index as an EmojiItem whose click passes that same emoji to
 * onEmojiSelected.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class EmojiGridItem21(
    private val items: List<@JvmSuppressWildcards Any?>,
    private val onEmojiSelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Each entry must be a String, and anything else fails this cast.
        val emoji = items[index] as String
        EmojiItem(emoji = emoji, onClick = { onEmojiSelected(emoji) })
    }
}
