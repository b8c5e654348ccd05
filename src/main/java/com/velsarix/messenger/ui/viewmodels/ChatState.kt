/*
 * Immutable snapshot of a chat screen: the chat, its messages, a text value, loading and error
 * flags, and the user id.
 */
package com.velsarix.messenger.ui.viewmodels

import com.velsarix.messenger.domain.models.Chat
import com.velsarix.messenger.domain.models.Message

data class ChatState(
    val chat: Chat? = null,
    val messages: List<Message> = emptyList(),
    val message: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val currentUserId: String? = null
)
