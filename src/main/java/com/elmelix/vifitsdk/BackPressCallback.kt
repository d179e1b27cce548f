package com.elmelix.vifitsdk

import androidx.activity.OnBackPressedCallback
import com.elmelix.vifitsdk.ui.TestPayment

/** Back on the test screen: a page back in the web view while it has one, else the screen closes. */
class BackPressCallback(private val activity: TestPayment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.binding.webView.canGoBack()) {
            activity.binding.webView.goBack()
        } else {
            activity.finish()
        }
    }
}
