/*
 * Draws one thumbnail of a lazy media list, marked as selected when its index equals the shared
 * current-index state, with handlers that select or remove that index.
 */
package com.velsarix.messenger.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class MediaItemContent(
    private val items: List<MediaItem>,
    private val onRemoveMedia: (Int) -> Unit,
    private val currentIndexDelegate: MutableState<Int>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        val isSelected = index == currentIndexDelegate.value
        // Remembered per index, so recompositions reuse one handler until the index changes;
        // clicking writes that index into the shared state.
        val onSelect = remember(index) { MediaPreviewSetIndex(index, currentIndexDelegate) }
        val onRemove = remember(onRemoveMedia, index) { MediaPreviewRemove(onRemoveMedia, index) }
        MediaThumbnail(
            item = item,
            isSelected = isSelected,
            onClick = onSelect,
            onRemove = onRemove,
        )
    }
}
