package com.android.player.data

import android.os.Parcel
import android.os.Parcelable

/**
 * One item of the player's queue: a song or podcast episode, with what the player shows of it.
 * contentId is the API's id (songId the same as a number); typeId tells songs ("song", "21") from
 * podcast episodes ("podcast", "110").
 */
class Song(
    var songId: Long = 0,
    var contentId: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var clipArt500: String? = null,
    var typeId: String? = null,
    var albumId: String? = null,
    var albumName: String? = null,
    var containerId: String? = null,
    var containerType: String? = null,
    var duration: Long = 0,
    var lang: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readLong(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(songId)
        parcel.writeString(contentId)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(clipArt500)
        parcel.writeString(typeId)
        parcel.writeString(albumId)
        parcel.writeString(albumName)
        parcel.writeString(containerId)
        parcel.writeString(containerType)
        parcel.writeLong(duration)
        parcel.writeString(lang)
    }

    override fun describeContents(): Int = 0

    /** The id the API knows the item by. */
    fun id(): String = contentId ?: songId.toString()

    override fun equals(other: Any?): Boolean = other is Song && other.id() == id()

    override fun hashCode(): Int = id().hashCode()

    override fun toString(): String = "Song(${id()}, $title)"

    companion object CREATOR : Parcelable.Creator<Song> {
        override fun createFromParcel(parcel: Parcel): Song = Song(parcel)

        override fun newArray(size: Int): Array<Song?> = arrayOfNulls(size)
    }
}
