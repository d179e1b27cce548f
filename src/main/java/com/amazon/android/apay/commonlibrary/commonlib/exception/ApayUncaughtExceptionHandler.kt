package com.amazon.android.apay.commonlibrary.commonlib.exception

import android.app.Activity
import android.util.Log
import com.amazon.android.apay.commonlibrary.commonlib.utils.InstrumentUtil

class ApayUncaughtExceptionHandler(
    var context: Activity? = null,
    var stitchingId: String? = null
) : Thread.UncaughtExceptionHandler {

    /**
     * The previous default handler is captured at construction. Create this object before
     * installing it as the default, or the chain points to itself.
     */
    private var prevDefaultExceptionHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    fun getPrevDefaultExceptionHandler(): Thread.UncaughtExceptionHandler? {
        return this.prevDefaultExceptionHandler
    }

    /**
     * After tearDown, crashes are no longer forwarded because the previous handler is cleared.
     */
    fun tearDown() {
        context = null
        prevDefaultExceptionHandler = null
        stitchingId = null
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // Only throwables whose stack trace text mentions the library package are reported. The activity
            // is finished for every crash.
            if (Log.getStackTraceString(throwable).contains("com.amazon.android.apay.commonlibrary")) {
                //The crash is an issue with Apay library, report to metrics
                InstrumentUtil.addMetricEvent(
                    "CrashOccurred",
                    "BusinessMetrics",
                    stitchingId
                )
                InstrumentUtil.logCrashEvents(
                    throwable,
                    stitchingId
                )
            }
            context?.finish()
        } catch (e: Exception) {
            // Failures while reporting are ignored; the previous handler still gets the crash
        } finally {
            // The previous default is restored before forwarding, so later crashes bypass this
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(prevDefaultExceptionHandler)
            prevDefaultExceptionHandler?.uncaughtException(thread, throwable)
        }
    }
}
