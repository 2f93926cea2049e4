/*
 * Carries a scan between screens as a Parcelable: writeToParcel writes the six fields in a fixed
 * order and CREATOR reads them back in that same order, so a field change must touch both.
 * PhotoItem is the mutable row of the picker grid.
 */
package com.jalvalia.tabs.photo.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A scan: its image paths, kind (type), title, card type or remark, id and creation time.
 */
class Photo(
    var paths: MutableList<String>?,
    var type: String?,
    var title: String?,
    var cardType: String,
    var id: Int,
    var creatTime: Long
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(paths)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(cardType)
        dest.writeInt(id)
        dest.writeLong(creatTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        /**
         * cardType must not be null, so a null string read from the parcel becomes an empty
         * string.
         */
        override fun createFromParcel(parcel: Parcel) = Photo(
            parcel.createStringArrayList(), parcel.readString(), parcel.readString(),
            parcel.readString() ?: "", parcel.readInt(), parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}

class PhotoItem(var path: String? = null, var isChoose: Boolean = false)
