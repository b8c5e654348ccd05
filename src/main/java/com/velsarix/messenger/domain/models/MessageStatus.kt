/*
 * Lists the delivery states of a message and parcels one as its constant name. Reading looks the
 * name up with valueOf, so an unknown or null name throws instead of falling back.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

enum class MessageStatus : Parcelable {
    SENDING,
    SENT,
    DELIVERED,
    READ,
    FAILED;

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<MessageStatus> {
        override fun createFromParcel(parcel: Parcel): MessageStatus = MessageStatus.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<MessageStatus?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageStatus> = Creator()
    }
}
