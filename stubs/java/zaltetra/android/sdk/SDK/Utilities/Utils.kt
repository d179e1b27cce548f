package zaltetra.android.sdk.SDK.Utilities

import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.WindowManager
import zaltetra.android.sdk.SDK.Listeners.ZaltetraAdListener

/** Stand-in: the ad SDK's log and listener helpers (the SDK core can't be had). */
object Utils {
    private const val TAG = "ZaltetraAd"

    @JvmStatic
    fun printLog(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun zaltetraAdFailed(listener: ZaltetraAdListener?, message: String?) {
        printLog(message)
        listener?.onZaltetraAdFailed(message ?: "Unknown error")
    }
}

/** The window's size in pixels, from the window metrics where the platform has them. */
fun WindowManager.currentWindowMetricsPointCompat(): Point {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = currentWindowMetrics.bounds
        Point(bounds.width(), bounds.height())
    } else {
        @Suppress("DEPRECATION")
        Point().also { defaultDisplay.getSize(it) }
    }
}
