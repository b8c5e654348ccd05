/*
 * Converts chats, users and messages between domain models and Room entities as extension
 * functions. List fields are stored as JSON text through one file-level Gson, and enums are stored
 * by constant name. The conversions are not symmetric: entities keep only ids or summary columns
 * for related objects, so the caller supplies participants and the last message when rebuilding a
 * Chat.
 */
package com.velsarix.messenger.data.database

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velsarix.messenger.data.database.entities.ChatEntity
import com.velsarix.messenger.data.database.entities.MessageEntity
import com.velsarix.messenger.data.database.entities.UserEntity
import com.velsarix.messenger.domain.models.Attachment
import com.velsarix.messenger.domain.models.Chat
import com.velsarix.messenger.domain.models.Message
import com.velsarix.messenger.domain.models.MessageStatus
import com.velsarix.messenger.domain.models.MessageType
import com.velsarix.messenger.domain.models.Reaction
import com.velsarix.messenger.domain.models.Role
import com.velsarix.messenger.domain.models.User

/**
 * Extensões para converter entre entidades e modelos de domínio
 */
private val gson = Gson()

// Chat
fun Chat.toChatEntity(): ChatEntity {
    // Only participant ids are kept, as a JSON array, and the last message is flattened into four
    // columns. Missing timestamps become the current epoch milliseconds, written as text.
    return ChatEntity(
        id = id,
        name = name,
        avatar = avatar,
        isGroup = isGroup,
        participantIds = gson.toJson(participants.map { it.id }),
        lastMessageId = lastMessage?.id,
        lastMessageContent = lastMessage?.content,
        lastMessageTimestamp = lastMessage?.timestamp,
        lastMessageSenderId = lastMessage?.senderId,
        unreadCount = unreadCount,
        createdAt = createdAt ?: System.currentTimeMillis().toString(),
        updatedAt = updatedAt ?: System.currentTimeMillis().toString(),
        description = description,
        adminIds = adminIds?.let { gson.toJson(it) },
        isPinned = isPinned,
        isMuted = isMuted
    )
}

/**
 * participantIds and the lastMessage columns are not read here. Participants default to an empty
 * list and lastMessage to null unless the caller passes them.
 */
fun ChatEntity.toChat(participants: List<User> = emptyList(), lastMessage: Message? = null): Chat {
    return Chat(
        id = id,
        name = name,
        avatar = avatar,
        isGroup = isGroup,
        participants = participants,
        lastMessage = lastMessage,
        unreadCount = unreadCount,
        createdAt = createdAt,
        updatedAt = updatedAt,
        description = description,
        adminIds = adminIds?.let {
            val type = object : TypeToken<List<String>>() {}.type
            gson.fromJson<List<String>>(it, type)
        },
        isPinned = isPinned,
        isMuted = isMuted
    )
}

// User
fun User.toUserEntity(): UserEntity {
    // A missing username falls back to the email text before the first "@", or to the whole email
    // if it has none. displayName tries displayName first, then username, then that same prefix.
    // Missing timestamps become the current epoch milliseconds.
    return UserEntity(
        uid = id,
        username = username ?: email.substringBefore("@"),
        email = email,
        displayName = displayName ?: username ?: email.substringBefore("@"),
        firstName = firstName,
        lastName = lastName,
        avatar = avatar,
        isOnline = isOnline,
        lastSeen = lastSeen,
        roles = roles?.let { gson.toJson(it) },
        createdAt = createdAt ?: System.currentTimeMillis(),
        updatedAt = updatedAt ?: System.currentTimeMillis()
    )
}

/**
 * isVerified is set to true for every user read this way, and toUserEntity does not write it.
 */
fun UserEntity.toUser(): User {
    return User(
        id = uid,
        email = email,
        username = username,
        displayName = displayName,
        firstName = firstName,
        lastName = lastName,
        avatar = avatar,
        isVerified = true,
        isOnline = isOnline,
        lastSeen = lastSeen,
        createdAt = createdAt,
        updatedAt = updatedAt,
        roles = roles?.let {
            val type = object : TypeToken<List<Role>>() {}.type
            gson.fromJson<List<Role>>(it, type)
        }
    )
}

// Message
fun Message.toMessageEntity(): MessageEntity {
    // type and status are stored by enum name and attachments and reactions as JSON arrays, so
    // renaming an enum constant changes what is written.
    return MessageEntity(
        id = id,
        conversationId = conversationId,
        senderId = senderId,
        content = content,
        type = type.name,
        timestamp = timestamp,
        status = status.name,
        isRead = isRead,
        replyTo = replyTo,
        attachments = attachments?.let { gson.toJson(it) },
        reactions = reactions?.let { gson.toJson(it) },
        editedAt = editedAt,
        deletedAt = deletedAt,
        voiceMessageUrl = voiceMessageUrl,
        isSynced = isSynced,
        localId = localId
    )
}

/**
 * valueOf throws IllegalArgumentException when a stored type or status name matches no constant,
 * for example after a constant is renamed.
 */
fun MessageEntity.toMessage(): Message {
    return Message(
        id = id,
        conversationId = conversationId,
        senderId = senderId,
        content = content,
        type = MessageType.valueOf(type),
        timestamp = timestamp,
        status = MessageStatus.valueOf(status),
        isRead = isRead,
        replyTo = replyTo,
        attachments = attachments?.let {
            // Typed tokens make Gson build Attachment and Reaction objects rather than generic
            // maps.
            val type = object : TypeToken<List<Attachment>>() {}.type
            gson.fromJson<List<Attachment>>(it, type)
        },
        reactions = reactions?.let {
            val type = object : TypeToken<List<Reaction>>() {}.type
            gson.fromJson<List<Reaction>>(it, type)
        },
        editedAt = editedAt,
        deletedAt = deletedAt,
        voiceMessageUrl = voiceMessageUrl,
        isSynced = isSynced,
        localId = localId
    )
}
