package com.velsarix.messenger.ui.components

/** Resolves the content type of the item at a given index through the item-based [contentType] function. */
class ReactionGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws instead of yielding a type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
