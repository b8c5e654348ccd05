/*
 * Immutable chat snapshot whose messages, last message and unread count default to empty, null and
 * zero.
 */
package com.velsarix.messenger.model

data class Chat(
    val id: String,
    val name: String,
    val members: List<String>,
    val messages: List<Message> = emptyList(),
    val lastMessage: Message? = null,
    val unreadCount: Int = 0
)
