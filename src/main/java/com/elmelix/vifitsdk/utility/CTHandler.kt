/*
 * Pushes a named analytics event and its property map to a CleverTap instance that the caller
 * passes in, and does nothing when that instance is null.
 */
package com.elmelix.vifitsdk.utility

import androidx.annotation.Keep
import com.clevertap.android.sdk.CleverTapAPI
import java.util.HashMap

@Keep
object CTHandler {
     fun pushEventNameProperty(
        cleverTapDefaultInstance: CleverTapAPI?,
        screenName: String,
        propertyMap: HashMap<String, Any>
    ) {
        // push events
        cleverTapDefaultInstance?.pushEvent(screenName, propertyMap)
        // SDK methods
        val cleverTapID = cleverTapDefaultInstance?.cleverTapID
    }
}
