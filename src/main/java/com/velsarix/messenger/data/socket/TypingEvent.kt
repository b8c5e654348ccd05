/*
 * Typing notification payload that Gson parses from the server's typing:user event.
 */
package com.velsarix.messenger.data.socket

data class TypingEvent(
    val userId: String,
    val conversationId: String,
    val isTyping: Boolean = true
)
