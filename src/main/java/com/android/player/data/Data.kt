/*
 * Gson-mapped holder for a single "url" string, the innermost level of the playback response JSON.
 */
package com.android.player.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Data : Serializable {
    @Expose
    @SerializedName("url")
    var url: String? = null

    companion object {
        private const val serialVersionUID = 296845381187768904L
    }
}
