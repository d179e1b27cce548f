/*
 * Gives GPay code a Fragment whose activity launches and context come from the bridge rather than
 * a host activity. Every startActivity variant is forwarded to
 * fragmentHooks.startActivityForResult, and plain starts pass request code -1.
 */
package `in`.dortarix.hypergpay

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import `in`.dortarix.hyper.core.BridgeComponents

class GPayFragment(private val bridgeComponents: BridgeComponents) : Fragment() {

    override fun startActivity(intent: Intent) {
        // A request code of -1 follows the Android convention for a launch that returns no result.
        bridgeComponents.fragmentHooks.startActivityForResult(intent, -1, null)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        bridgeComponents.fragmentHooks.startActivityForResult(intent, requestCode, options)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        bridgeComponents.fragmentHooks.startActivityForResult(intent, -1, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        bridgeComponents.fragmentHooks.startActivityForResult(intent, requestCode, null)
    }

    /**
     * Returns the bridge's context even while the fragment is unattached, when Fragment's own
     * getContext would return null.
     */
    override fun getContext(): Context {
        return bridgeComponents.context
    }

}
