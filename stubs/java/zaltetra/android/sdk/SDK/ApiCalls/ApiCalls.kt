package zaltetra.android.sdk.SDK.ApiCalls

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import zaltetra.android.sdk.SDK.Utilities.Utils

/**
 * Stand-in: the ad SDK's calls to its ad server (the SDK core can't be had). Only the impression
 * beacon is called here: it requests the tracking URL once, off the main thread.
 */
class ApiCalls(private val context: Context, private val adUnitId: String?, private val listener: Any?) {

    fun adImpressions(url: String) {
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                Utils.printLog("impression $url -> ${connection.responseCode}")
                connection.disconnect()
            } catch (e: Exception) {
                Utils.printLog("impression $url failed: ${e.message}")
            }
        }.start()
    }
}
