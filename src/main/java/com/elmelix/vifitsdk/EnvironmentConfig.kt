package com.elmelix.vifitsdk

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI

/** What the host hands the SDK when it opens it: the environment ("UAT" or "PROD") and its CleverTap. */
object EnvironmentConfig {
    var cleverTapAPI: CleverTapAPI? = null
    var environmentType: String? = null

    /** The app, whose settings say where the back end is and which keys the user data takes. */
    lateinit var app: Context
}
