package com.elmelix.vifitsdk

import androidx.activity.OnBackPressedCallback
import com.elmelix.vifitsdk.ui.webview.CommonWebviewActivityNewRecording

/** Back on the wellness screen: a page back in the web app while it has one, else back to the host. */
class CommonWebviewBackPressCallback(private val activity: CommonWebviewActivityNewRecording) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.binding.webView.canGoBack()) {
            activity.binding.webView.goBack()
        } else {
            activity.finish()
        }
    }
}
