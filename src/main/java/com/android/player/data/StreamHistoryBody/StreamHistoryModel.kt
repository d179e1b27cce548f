/*
 * Carries a nullable status flag and message that Gson maps from the JSON keys "status" and
 * "message"; instances can also be Java-serialized.
 */
package com.android.player.data.StreamHistoryBody

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StreamHistoryModel : Serializable {
    /**
     * Both fields start null, so either stays null when the JSON omits its key.
     */
    @Expose
    @SerializedName("status")
    var status: Boolean? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    companion object {
        /**
         * A fixed ID lets serialized instances still deserialize after compatible changes to this
         * class.
         */
        private const val serialVersionUID = -2150244099864465L
    }
}
