/*
 * Parcelable role. The four fields go into the parcel as strings in declaration order, and Creator
 * reads them back in that order. id and name must be non-null when read; the other two may be
 * null.
 */
package com.velsarix.messenger.domain.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A user's role. colorHex is the badge colour as text ("#RRGGBB", "#AARRGGBB", "0xAARRGGBB" or a
 * colour name); null means the theme colour.
 */
data class Role(
    val id: String,
    val name: String,
    val displayName: String? = null,
    val colorHex: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Role is also written inline inside User's parcel, so the layout here is part of that
        // layout too.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(displayName)
        parcel.writeString(colorHex)
    }

    class Creator : Parcelable.Creator<Role> {
        /**
         * Reads fields in the exact order writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): Role = Role(
            id = parcel.readString()!!,
            name = parcel.readString()!!,
            displayName = parcel.readString(),
            colorHex = parcel.readString()
        )

        override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Role> = Creator()
    }
}
