/*
 * Back callback that starts disabled; when run it disables itself first, so the activity's back
 * handling is not routed here again.
 */
package com.ellavik.myplexmusic.dev.ui.paymentjuspay

import androidx.activity.OnBackPressedCallback

internal class BackNavigationCallback(private val fragment: PaymentBaseFragment) :
    OnBackPressedCallback(false) {

    override fun handleOnBackPressed() {
        isEnabled = false
        fragment.requireActivity().onBackPressed()
    }
}
