/*
 * Holds one chat message as an immutable value and moves it across an Android Parcel. Getters
 * derive a status glyph, a clock time and a Russian day label from status and timestamp.
 * writeToParcel and Creator.createFromParcel must use the same field order, because the Parcel
 * holds no names; type, status, attachments and reactions use their own writers and CREATORs.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class Message(
    val id: String,

    val conversationId: String,

    val senderId: String,

    val content: String,

    val type: MessageType = MessageType.TEXT,

    val timestamp: Long = System.currentTimeMillis(),

    val status: MessageStatus = MessageStatus.SENDING,

    val isRead: Boolean = false,

    val replyTo: String? = null,

    val attachments: List<Attachment>? = null,

    val reactions: List<Reaction>? = null,

    val editedAt: Long? = null,

    val deletedAt: Long? = null,

    val voiceMessageUrl: String? = null,

    val isSynced: Boolean = false,

    val localId: String? = null
) : Parcelable {
    /**
     * True only on an exact match with senderId; the message itself does not know the current
     * user.
     */
    fun isMine(currentUserId: String): Boolean = senderId == currentUserId

    /**
     * DELIVERED and READ both give a double tick, so the glyph alone cannot tell them apart.
     */
    val statusIcon: String
        get() = when (status) {
            MessageStatus.SENDING -> "⏳"
            MessageStatus.SENT -> "✓"
            MessageStatus.DELIVERED -> "✓✓"
            MessageStatus.READ -> "✓✓"
            MessageStatus.FAILED -> "❗"
        }

    val formattedTime: String
        get() {
            val date = Date(timestamp)
            // Uses the default time zone and locale with 24-hour time, e.g. 14:05; a new formatter
            // is built on each read.
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            return format.format(date)
        }

    /**
     * Compares calendar days in the default time zone; dates that are neither today nor yesterday
     * become the day plus a short Russian month name.
     */
    val formattedDate: String
        get() {
            val date = Date(timestamp)
            val today = Calendar.getInstance()
            val messageDate = Calendar.getInstance().apply { time = date }
            val sameYear = today.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }

            return when {
                // Year and day-of-year must both match, so the same date a year ago falls to the
                // else branch.
                sameYear && today.get(Calendar.DAY_OF_YEAR) == messageDate.get(Calendar.DAY_OF_YEAR) -> "Сегодня"
                // Yesterday's own year is compared, so on 1 January a message from 31 December
                // also gives "Вчера".
                yesterday.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR) &&
                    yesterday.get(Calendar.DAY_OF_YEAR) == messageDate.get(Calendar.DAY_OF_YEAR) -> "Вчера"
                else -> SimpleDateFormat("dd MMM", Locale("ru")).format(date)
            }
        }

    // Parcelable implementation
    override fun describeContents(): Int = 0

    /**
     * Writes in exactly the order createFromParcel reads; adding or moving a field means changing
     * both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(conversationId)
        parcel.writeString(senderId)
        parcel.writeString(content)
        type.writeToParcel(parcel, flags)
        parcel.writeLong(timestamp)
        status.writeToParcel(parcel, flags)
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeString(replyTo)
        // Nullable lists are written as a presence flag, then size and items
        if (attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(attachments.size)
            attachments.forEach { it.writeToParcel(parcel, flags) }
        }
        if (reactions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reactions.size)
            reactions.forEach { it.writeToParcel(parcel, flags) }
        }
        // Nullable Longs use the same flag: 0 alone for null, or 1 then the value, e.g. editedAt =
        // 1000 writes 1 then 1000.
        parcel.writeInt(editedAt?.let { 1 } ?: 0)
        if (editedAt != null) parcel.writeLong(editedAt)
        parcel.writeInt(deletedAt?.let { 1 } ?: 0)
        if (deletedAt != null) parcel.writeLong(deletedAt)
        parcel.writeString(voiceMessageUrl)
        parcel.writeInt(if (isSynced) 1 else 0)
        parcel.writeString(localId)
    }

    class Creator : Parcelable.Creator<Message> {
        /**
         * The four required strings are read with !!, so a null at any of those positions throws.
         */
        override fun createFromParcel(parcel: Parcel): Message = Message(
            id = parcel.readString()!!,
            conversationId = parcel.readString()!!,
            senderId = parcel.readString()!!,
            content = parcel.readString()!!,
            type = MessageType.CREATOR.createFromParcel(parcel),
            timestamp = parcel.readLong(),
            status = MessageStatus.CREATOR.createFromParcel(parcel),
            isRead = parcel.readInt() != 0,
            replyTo = parcel.readString(),
            attachments = if (parcel.readInt() != 0) {
                // The size is read first, then each Attachment is read in turn from the following
                // parcel position.
                MutableList(parcel.readInt()) { Attachment.CREATOR.createFromParcel(parcel) }
            } else null,
            reactions = if (parcel.readInt() != 0) {
                MutableList(parcel.readInt()) { Reaction.CREATOR.createFromParcel(parcel) }
            } else null,
            editedAt = if (parcel.readInt() != 0) parcel.readLong() else null,
            deletedAt = if (parcel.readInt() != 0) parcel.readLong() else null,
            voiceMessageUrl = parcel.readString(),
            isSynced = parcel.readInt() != 0,
            localId = parcel.readString()
        )

        override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = Creator()
    }
}
