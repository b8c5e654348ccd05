package com.velsarix.messenger.ui.viewmodels

/**
 * MessageData - структура для сообщений
 */
data class MessageData(
    val id: Int,
    val text: String,
    val timestamp: Long,
    val isOwn: Boolean,
    val authorName: String = "",
    val authorAvatar: String? = null,
    val status: MessageStatus = MessageStatus.SENT,
    val reactions: List<Reaction> = emptyList(),
    val replyTo: MessageData? = null
)
