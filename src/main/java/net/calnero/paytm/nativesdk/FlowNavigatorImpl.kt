/*
 * Starts the payment screens, either by attaching a PayFragment to a caller's container or by
 * retargeting a caller's intent to one of two activities and launching it for a result. Both
 * activity paths use the same request code, so the caller's onActivityResult cannot tell them
 * apart by code alone.
 */
package net.calnero.paytm.nativesdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import net.calnero.paytm.nativesdk.base.FlowNavigator
import net.calnero.paytm.nativesdk.common.Constants.SDKConstants
import net.calnero.paytm.nativesdk.directpages.NativePlusPayActivity
import net.calnero.paytm.nativesdk.transcation.PayActivityNew
import net.calnero.paytm.nativesdk.transcation.PayFragment

class FlowNavigatorImpl  : FlowNavigator {
    override fun addPayFragment(
        containerId: Int,
        supportFragmentManager: FragmentManager,
        bundle: Bundle?
    ) {
        val payFragmentNew = PayFragment()
        payFragmentNew.arguments = bundle
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(
            containerId,
            payFragmentNew,
            PayFragment::class.java.simpleName
        )
        // Allowing state loss lets the add go through even after the activity has saved its state,
        // though the fragment may then be missing after a restore.
        beginTransaction.commitAllowingStateLoss()
    }

    override fun openPayActivityNew(intent: Intent, context: Context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        intent.setClass(context, PayActivityNew::class.java)
        (context as Activity).startActivityForResult(intent, SDKConstants.PAYACTIVITY_REQUEST_CODE)
    }

    override fun openNativePlus(intent: Intent, context: Context): Boolean {
        intent.setClass(context, NativePlusPayActivity::class.java)
        (context as Activity).startActivityForResult(intent, SDKConstants.PAYACTIVITY_REQUEST_CODE)
        // Reports true whenever the launch call returns, without any further check.
        return true
    }
}
