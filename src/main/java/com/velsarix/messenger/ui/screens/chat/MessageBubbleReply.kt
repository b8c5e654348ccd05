/*
 * Wraps a reply callback as a function object that forwards each call.
 */
package com.velsarix.messenger.ui.screens.chat

// Передаёт нажатие в onReplyClick
internal class MessageBubbleReply(
    private val onReplyClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onReplyClick()
    }
}
