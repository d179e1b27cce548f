package `in`.dortarix.trident.jseval

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable

/**
 * Stand-in: (3DS2 SDK core, which can't be had) runs the core's script bundle and calls its
 * functions. The core runs it in a hidden web view; here Rhino runs it (a web view runs no script
 * under this host). A string result is handed back as it is, another value as JSON, a failure as
 * null; the callback runs on the main thread.
 */
class JsEvaluator(@Suppress("unused") private val context: Context) {

    private var script = ""

    fun load(script: String) {
        this.script = script
    }

    fun call(function: String, args: Array<out Any?>, callback: (String?) -> Unit) {
        val result = try {
            val cx = org.mozilla.javascript.Context.enter()
            try {
                cx.optimizationLevel = -1
                val scope: Scriptable = cx.initStandardObjects()
                cx.evaluateString(scope, "var window = this;", "window", 1, null)
                cx.evaluateString(scope, script, "bundle", 1, null)
                val target = cx.evaluateString(scope, function, function, 1, null) as Function
                val value = target.call(cx, scope, scope, args.map { it?.toString() }.toTypedArray())
                if (value is CharSequence) value.toString()
                else NativeJSON.stringify(cx, scope, value, null, null)?.toString()
            } finally {
                org.mozilla.javascript.Context.exit()
            }
        } catch (e: Exception) {
            Log.w("JsEvaluator", "$function failed: $e")
            null
        }
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
