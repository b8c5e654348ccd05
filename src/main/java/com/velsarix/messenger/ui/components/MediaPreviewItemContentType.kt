package com.velsarix.messenger.ui.components

private class MediaPreviewItemContentType(private val items: List<MediaItem>) : (Int) -> Any? {
    // Items carry no content type
    override fun invoke(index: Int): Any? {
        items[index]
        // Every index yields null, so all items share one content type.
        return null
    }
}
