package com.velsarix.messenger.ui.screens.chat

// Передаёт нажатие в onReplyClick
private class MessageBubbleReply(
    private val onReplyClick: () -> Unit
) : () -> Unit {
    /**
     * Calls the stored callback once per invocation.
     */
    override fun invoke() {
        onReplyClick()
    }
}
