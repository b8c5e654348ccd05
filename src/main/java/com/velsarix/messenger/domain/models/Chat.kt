/*
 * Chat model that carries a conversation's metadata, participants and last message, and turns them
 * into display text for the current user. writeToParcel and createFromParcel must keep the same
 * field order and encodings. Booleans travel as ints 1/0, the participant list as a count followed
 * by each User, and the last message as a presence flag followed by the Message. The display
 * helpers prefer the chat's own fields and otherwise fall back to the first participant whose id
 * differs from the current user.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Chat(
    val id: String,
    val name: String? = null,
    val avatar: String? = null,
    val isGroup: Boolean = false,
    val participants: List<User> = emptyList(),
    val lastMessage: Message? = null,
    val unreadCount: Int = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val description: String? = null,
    val adminIds: List<String>? = null,
    val isPinned: Boolean = false,
    val isMuted: Boolean = false
) : Parcelable {

    // Parcelable для передачи в Android
    companion object CREATOR : Parcelable.Creator<Chat> {
        override fun createFromParcel(parcel: Parcel): Chat {
            // id is written with writeString and must be non-null here; the !! throws if the
            // parcel holds null at this position.
            val id = parcel.readString()!!
            val name = parcel.readString()
            val avatar = parcel.readString()
            val isGroup = parcel.readInt() != 0
            val participants = mutableListOf<User>()
            // Count written by writeToParcel ahead of the participants; each User is then read in
            // turn from the same parcel, so User's own read and write order must also match.
            val participantsSize = parcel.readInt()
            repeat(participantsSize) {
                participants.add(User.CREATOR.createFromParcel(parcel))
            }
            // Presence flag: 1 means a Message follows, 0 means none, mirroring the branch in
            // writeToParcel.
            val lastMessage = if (parcel.readInt() != 0) {
                Message.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val unreadCount = parcel.readInt()
            val createdAt = parcel.readString()
            val updatedAt = parcel.readString()
            val description = parcel.readString()
            // A null list written by writeStringList comes back as null, so adminIds stays null
            // rather than becoming empty.
            val adminIds = parcel.createStringArrayList()
            val isPinned = parcel.readInt() != 0
            val isMuted = parcel.readInt() != 0

            return Chat(
                id, name, avatar, isGroup, participants,
                lastMessage, unreadCount, createdAt, updatedAt,
                description, adminIds, isPinned, isMuted
            )
        }

        override fun newArray(size: Int): Array<Chat?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeInt(if (isGroup) 1 else 0)
        // Size goes first so createFromParcel knows how many Users to read.
        parcel.writeInt(participants.size)
        participants.forEach { it.writeToParcel(parcel, flags) }
        if (lastMessage != null) {
            parcel.writeInt(1)
            lastMessage.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(unreadCount)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(description)
        parcel.writeStringList(adminIds)
        parcel.writeInt(if (isPinned) 1 else 0)
        parcel.writeInt(if (isMuted) 1 else 0)
    }

    // Вспомогательные методы

    fun getChatName(currentUserId: String): String {
        return when {
            // An explicit name wins; for an unnamed one-to-one chat with participants [me, Anna],
            // the first entry whose id is not currentUserId supplies Anna's formatted name.
            !name.isNullOrBlank() -> name
            isGroup -> "Группа"
            participants.isNotEmpty() -> {
                val otherUser = participants.firstOrNull { it.id != currentUserId }
                otherUser?.formattedName ?: "Чат"
            }
            else -> "Чат"
        }
    }

    fun getChatAvatar(currentUserId: String): String? {
        return when {
            !avatar.isNullOrBlank() -> avatar
            // Groups without their own avatar return null instead of borrowing a participant's
            // picture.
            isGroup -> null
            participants.isNotEmpty() -> {
                val otherUser = participants.firstOrNull { it.id != currentUserId }
                otherUser?.avatar
            }
            else -> null
        }
    }

    fun getChatInitials(currentUserId: String): String {
        return when {
            // First two characters, uppercased; a one-character name yields a single letter.
            !name.isNullOrBlank() -> name.take(2).uppercase()
            isGroup -> "ГР"
            participants.isNotEmpty() -> {
                val otherUser = participants.firstOrNull { it.id != currentUserId }
                otherUser?.initials ?: "?"
            }
            else -> "?"
        }
    }

    fun getOtherUser(currentUserId: String): User? {
        // A group has no single counterpart.
        if (isGroup) return null
        return participants.firstOrNull { it.id != currentUserId }
    }

    fun isAdmin(userId: String): Boolean {
        // Null adminIds means no admins; comparing with true turns the nullable result into false.
        return adminIds?.contains(userId) == true
    }

    fun getLastMessageText(currentUserId: String): String {
        val lastMsg = lastMessage ?: return "Нет сообщений"
        val prefix = when {
            // Own messages get "Вы: ". In groups the sender is looked up among participants by
            // senderId, with "?" if absent. One-to-one chats get no prefix.
            lastMsg.isMine(currentUserId) -> "Вы: "
            isGroup -> {
                val sender = participants.firstOrNull { it.id == lastMsg.senderId }
                "${sender?.formattedName ?: "?"}: "
            }
            else -> ""
        }

        // Used as an expression, this when must cover every MessageType, so a new type needs a
        // branch here.
        val content = when (lastMsg.type) {
            MessageType.TEXT -> lastMsg.content
            MessageType.IMAGE -> "📷 Фото"
            MessageType.VIDEO -> "🎥 Видео"
            MessageType.AUDIO -> "🎵 Аудио"
            MessageType.VOICE -> "🎤 Голосовое"
            MessageType.FILE -> "📎 Файл"
            MessageType.LOCATION -> "📍 Локация"
            MessageType.CONTACT -> "👤 Контакт"
        }

        return prefix + content
    }

    fun getLastMessageTime(): String {
        // Empty string when there is no last message.
        return lastMessage?.formattedTime ?: ""
    }

    fun showOnlineIndicator(currentUserId: String): Boolean {
        // Shown only when the other participant reports isOnline true; a missing user counts as
        // offline.
        if (isGroup) return false
        return getOtherUser(currentUserId)?.isOnline == true
    }
}
