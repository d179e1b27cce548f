package com.amazon.android.apay.commonlibrary.commonlib.utils

import android.util.Log

/**
 * Stand-in: the wallet SDK's metrics (the SDK and its metrics service can't be had): the events and
 * crashes that its crash handler reports go to the log, tag "ApayMetrics".
 */
object InstrumentUtil {

    @JvmStatic
    fun addMetricEvent(name: String, type: String, stitchingId: String?) {
        Log.i("ApayMetrics", "$type $name ($stitchingId)")
    }

    @JvmStatic
    fun logCrashEvents(throwable: Throwable, stitchingId: String?) {
        Log.e("ApayMetrics", "crash ($stitchingId)", throwable)
    }
}
