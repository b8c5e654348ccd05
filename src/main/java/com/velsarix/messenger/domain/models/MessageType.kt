/*
 * Lists the kinds of message content and parcels a value by its constant name. Because reading
 * uses valueOf, renaming or removing a constant breaks reading parcels that hold the old name.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

enum class MessageType : Parcelable {
    TEXT,
    IMAGE,
    VIDEO,
    AUDIO,
    VOICE,
    FILE,
    LOCATION,
    CONTACT;

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<MessageType> {
        override fun createFromParcel(parcel: Parcel): MessageType = MessageType.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<MessageType?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageType> = Creator()
    }
}
