/*
 * Carries a playback position and duration as longs, with a Parcelable creator that rebuilds it
 * from a Parcel.
 */
package com.android.player.data

import android.os.Parcel
import android.os.Parcelable

data class MusicProgressInfo(
    var currentPosition: Long,
    var duration: Long
) : Parcelable {
    /**
     * Reads currentPosition first and then duration, so whatever writes the Parcel must put the
     * two longs in that same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    companion object CREATOR : Parcelable.Creator<MusicProgressInfo> {
        override fun createFromParcel(parcel: Parcel): MusicProgressInfo {
            return MusicProgressInfo(parcel)
        }

        override fun newArray(size: Int): Array<MusicProgressInfo?> {
            return arrayOfNulls(size)
        }
    }

}
