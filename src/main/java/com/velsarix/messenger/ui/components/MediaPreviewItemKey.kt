/*
 * Adapts a two-argument key function into the index-only key lookup that lazy lists take.
 */
package com.velsarix.messenger.ui.components

private class MediaPreviewItemKey(
    private val key: (Int, MediaItem) -> Any,
    private val items: List<MediaItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
