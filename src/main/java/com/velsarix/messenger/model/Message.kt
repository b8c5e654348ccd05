/*
 * Immutable message record where conversationId defaults to chatId, and createdAt and updatedAt
 * default to the clock at construction time.
 */
package com.velsarix.messenger.model

data class Message(
    val id: String,
    val chatId: String,
    val conversationId: String = chatId,
    val senderId: String,
    val content: String? = null,
    val type: MessageType = MessageType.TEXT,
    val timestamp: Long,
    val isEdited: Boolean = false,
    val replyToId: String? = null,
    val voiceMessage: ByteArray? = null,
    
    val attachments: String? = null,
    val isDelivered: Boolean = false,
    val isRead: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isPending: Boolean = false,
    val isFailed: Boolean = false
) {
    /**
     * The no-argument constructor builds a TEXT message with empty IDs, null content and timestamp
     * 0; conversationId copies the empty chatId, and createdAt and updatedAt still take the
     * current time.
     */
    constructor() : this("", "", senderId = "", content = null, type = MessageType.TEXT, timestamp = 0L)
}
