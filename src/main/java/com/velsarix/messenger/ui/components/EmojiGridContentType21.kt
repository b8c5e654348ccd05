/*
 * Maps a grid index to the content type of its item.
 */
package com.velsarix.messenger.ui.components

class EmojiGridContentType21(
    private val contentType: (Any?) -> Any?,
    private val items: List<@JvmSuppressWildcards Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
