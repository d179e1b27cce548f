/*
 * Top level of the playback response JSON, mapped by Gson, where the url sits at node.data.url.
 */
package com.android.player.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PlayBackResponse : Serializable {
    @Expose
    @SerializedName("node")
    var node: Node? = null

    @Expose
    @SerializedName("ext")
    var ext: String? = null

    /**
     * Primitive fields such as status, total and epoch stay 0 when their keys are missing from the
     * JSON.
     */
    @Expose
    @SerializedName("status")
    var status: Long = 0

    @Expose
    @SerializedName("total")
    var total: Long = 0

    @Expose
    @SerializedName("mesage")
    var mesage: String? = null

    @Expose
    @SerializedName("mesage_cust")
    var mesageCust: String? = null

    @Expose
    @SerializedName("epoch")
    var epoch: Long = 0

    companion object {
        private const val serialVersionUID = -1251709258149791978L
    }
}
