/*
 * User model with derived display values. formattedName picks the first usable name source, and
 * initials builds on it. The Parcelable code writes and reads every field by hand, embedding each
 * Role through Role's own parcel code.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A user as the server sends it. Timestamps are milliseconds, as UserEntity stores them.
 */
data class User(
    val id: String,
    val email: String,
    val username: String? = null,
    val displayName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val avatar: String? = null,
    val isVerified: Boolean = false,
    val isOnline: Boolean = false,
    val lastSeen: Long? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val roles: List<Role>? = null
) : Parcelable {

    /**
     * Fallback order: display name, then first and last name, then username, then the email text
     * before "@".
     */
    val formattedName: String
        get() {
            // For example, firstName "Anna" with lastName null gives "Anna"; both null give "",
            // which moves on to the next rule.
            val fullName = listOfNotNull(firstName, lastName).joinToString(" ").trim()
            // In the last branch an email without "@" is returned whole, since substringBefore
            // then gives the full string.
            return when {
                // A blank displayName such as "  " is skipped, not returned.
                !displayName.isNullOrBlank() -> displayName
                fullName.isNotEmpty() -> fullName
                !username.isNullOrBlank() -> username
                else -> email.substringBefore("@")
            }
        }

    /**
     * The first letters of the first two words of formattedName, e.g. "Anna Petrova" gives "AP".
     * A name with no letters gives "?".
     */
    val initials: String
        get() {
            // Splitting on single spaces leaves empty pieces for runs of spaces, which the blank
            // filter drops, so first() never sees an empty word. A single word "anna" gives "A".
            val letters = formattedName.split(" ")
                .filter { it.isNotBlank() }
                .take(2)
                .map { it.first().uppercaseChar() }
                .joinToString("")
            // ifEmpty covers a formattedName with no non-blank words, such as "" from an email
            // that starts with "@".
            return letters.ifEmpty { "?" }
        }

    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back one by one, so adding,
     * removing or reordering a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(email)
        parcel.writeString(username)
        parcel.writeString(displayName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(avatar)
        // Booleans go in as 1 or 0 and are read back as readInt() != 0.
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeInt(if (isOnline) 1 else 0)
        // Each nullable long is a presence flag, followed by the value only when the flag is 1.
        parcel.writeInt(lastSeen?.let { 1 } ?: 0)
        if (lastSeen != null) parcel.writeLong(lastSeen)
        parcel.writeInt(createdAt?.let { 1 } ?: 0)
        if (createdAt != null) parcel.writeLong(createdAt)
        parcel.writeInt(updatedAt?.let { 1 } ?: 0)
        if (updatedAt != null) parcel.writeLong(updatedAt)
        // Null roles write only a 0 flag. An empty list writes 1 and then size 0, so it comes back
        // empty, not null.
        if (roles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roles.size)
            // Each Role is written inline without a class name, which is why reading uses
            // Role.CREATOR directly rather than a class loader.
            roles.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    class Creator : Parcelable.Creator<User> {
        /**
         * id and email are always written, so a null here means the parcel layout does not match,
         * and !! throws.
         */
        override fun createFromParcel(parcel: Parcel): User = User(
            id = parcel.readString()!!,
            email = parcel.readString()!!,
            username = parcel.readString(),
            displayName = parcel.readString(),
            firstName = parcel.readString(),
            lastName = parcel.readString(),
            avatar = parcel.readString(),
            isVerified = parcel.readInt() != 0,
            isOnline = parcel.readInt() != 0,
            lastSeen = if (parcel.readInt() != 0) parcel.readLong() else null,
            createdAt = if (parcel.readInt() != 0) parcel.readLong() else null,
            updatedAt = if (parcel.readInt() != 0) parcel.readLong() else null,
            roles = if (parcel.readInt() != 0) {
                // Reads the count first, then exactly that many roles in order.
                MutableList(parcel.readInt()) { Role.CREATOR.createFromParcel(parcel) }
            } else null
        )

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
