package com.velsarix.messenger.data.database.entities

/**
 * Entity representing a message in the database
 */
data class MessageEntity(
    val id: String,
    val conversationId: String,
    val senderId: String,
    val content: String,
    val type: String,
    val timestamp: Long = System.currentTimeMillis(),
    val status: String,
    val isRead: Boolean = false,
    val replyTo: String? = null,
    val attachments: String? = null,
    val reactions: String? = null,
    val editedAt: Long? = null,
    val deletedAt: Long? = null,
    val voiceMessageUrl: String? = null,
    val isSynced: Boolean = false, // For sync status
    val localId: String? = null
) {
    // No-argument constructor
    constructor() : this("", "", "", "", "TEXT", System.currentTimeMillis(), "SENDING", false)
}
