/*
 * Records one emoji reaction by a user to a message and parcels it as four strings and a long.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

data class Reaction(
    val id: String,
    val messageId: String,
    val userId: String,
    val emoji: String,
    val createdAt: Long = System.currentTimeMillis()
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel field by field; Message writes each reaction
     * inline after the list size.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(messageId)
        parcel.writeString(userId)
        parcel.writeString(emoji)
        parcel.writeLong(createdAt)
    }

    class Creator : Parcelable.Creator<Reaction> {
        /**
         * All four strings are read with !!, so a null written for any of them throws here.
         */
        override fun createFromParcel(parcel: Parcel): Reaction = Reaction(
            id = parcel.readString()!!,
            messageId = parcel.readString()!!,
            userId = parcel.readString()!!,
            emoji = parcel.readString()!!,
            createdAt = parcel.readLong()
        )

        override fun newArray(size: Int): Array<Reaction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reaction> = Creator()
    }
}
