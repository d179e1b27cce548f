/*
 * Gson-mapped middle level of the playback response: the "data" object wrapping the url holder.
 */
package com.android.player.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Node : Serializable {
    @Expose
    @SerializedName("data")
    var data: Data? = null

    companion object {
        private const val serialVersionUID = 376847234742322113L
    }
}
