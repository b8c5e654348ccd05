package com.velsarix.messenger.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity representing a chat in the database. participantIds and adminIds hold JSON arrays of
 * user ids; the last message is kept as its columns, not as a row reference.
 */
@Entity(tableName = "chats")
data class ChatEntity(
    @PrimaryKey
    val id: String,
    val name: String? = null,
    val avatar: String? = null,
    val isGroup: Boolean = false,
    val participantIds: String,
    val lastMessageId: String? = null,
    val lastMessageContent: String? = null,
    val lastMessageTimestamp: Long? = null,
    val lastMessageSenderId: String? = null,
    val unreadCount: Int = 0,
    val createdAt: String,
    val updatedAt: String,
    val description: String? = null,
    val adminIds: String? = null,
    val isPinned: Boolean = false,
    val isMuted: Boolean = false
)
