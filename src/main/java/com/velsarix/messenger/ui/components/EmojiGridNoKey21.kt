/*
 * A key function that yields null for every item.
 */
package com.velsarix.messenger.ui.components

object EmojiGridNoKey21 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
