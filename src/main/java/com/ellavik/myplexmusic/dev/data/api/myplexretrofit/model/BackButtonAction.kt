/*
 * Gson-mapped back-button settings made of an action, its URL and button text.
 */
package com.ellavik.myplexmusic.dev.data.api.myplexretrofit.model

import com.google.gson.annotations.SerializedName

class BackButtonAction {
    @SerializedName("action")
    var action: String? = null

    @SerializedName("actionUrl")
    var actionUrl: String? = null

    @SerializedName("buttonText")
    var buttonText: String? = null

    var analyticButtonLabel: String? = null
}
