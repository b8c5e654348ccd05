package com.velsarix.messenger.data.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Entity representing a message in the database
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey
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
    @Ignore constructor() : this("", "", "", "", "TEXT", System.currentTimeMillis(), "SENDING", false)
}
