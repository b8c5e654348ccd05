/*
 * Parcelable attachment written field by field. The type goes through MessageType's own parcel
 * code, then url and filename go in as strings, and Creator reads them back in the same order.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A file attached to a message. The type says how it is shown: IMAGE loads the url, any other
 * type shows the filename.
 */
data class Attachment(
    val type: MessageType,
    val url: String,
    val filename: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type.writeToParcel(parcel, flags)
        parcel.writeString(url)
        // A null filename is written as a null string and read back as null.
        parcel.writeString(filename)
    }

    class Creator : Parcelable.Creator<Attachment> {
        /**
         * Reads fields in the exact order writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): Attachment = Attachment(
            type = MessageType.CREATOR.createFromParcel(parcel),
            url = parcel.readString()!!,
            filename = parcel.readString()
        )

        override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = Creator()
    }
}
