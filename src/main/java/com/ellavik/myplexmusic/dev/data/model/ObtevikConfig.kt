/*
 * Carries the launch settings across a Parcel. writeToParcel writes ten values in a fixed order
 * and createFromParcel reads them back in that same order, so adding, removing or moving a field
 * means changing both together. productName and countryId are plain constructor parameters, kept
 * as product and country.
 */
package com.ellavik.myplexmusic.dev.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic

/**
 * What the host hands the SDK when it launches it: the app, the user and the store. It travels to
 * the root fragment in its arguments ("param_config").
 */
class ObtevikConfig(
    val appName: ObtevikMusic.APP_NAME,
    val userName: String,
    val source: String,
    val userId: String,
    val mobile: String,
    val secretKey: String,
    productName: String,
    val storeId: Int,
    countryId: String,
    val languages: String
) : Parcelable {

    val product: String = productName
    val country: String = countryId

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum travels as its name; valueOf throws if the name matches no APP_NAME constant.
        dest.writeString(appName.name)
        dest.writeString(userName)
        dest.writeString(source)
        dest.writeString(userId)
        dest.writeString(mobile)
        dest.writeString(secretKey)
        dest.writeString(product)
        dest.writeInt(storeId)
        dest.writeString(country)
        dest.writeString(languages)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ObtevikConfig> {
        /**
         * Each !! throws if a string reads back null. storeId, the eighth value, is the only one
         * read with readInt, matching its writeInt.
         */
        override fun createFromParcel(source: Parcel): ObtevikConfig = ObtevikConfig(
            ObtevikMusic.APP_NAME.valueOf(source.readString()!!), source.readString()!!,
            source.readString()!!, source.readString()!!, source.readString()!!,
            source.readString()!!, source.readString()!!, source.readInt(), source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<ObtevikConfig?> = arrayOfNulls(size)
    }
}
