/*
 * Keeps one lazily created NativeWebViewClient and forwards fragment listener registration to it,
 * while the other provider callbacks do nothing. getWebClientInstance must run before
 * addAssistWebClientListener or removeAssistWebClientListener, because both skip silently while
 * the client is still null. The activity passed to getWebClientInstance plays no part in creating
 * the client.
 */
package net.calnero.paytm.nativesdk

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.fragment.app.Fragment
import net.calnero.paytm.nativesdk.base.EasyPayProvider

class EasyPayProviderImpl : EasyPayProvider {
    private var mWebViewClient: NativeWebViewClient? = null
    override fun startAssist() {}
    override fun removeAssist() {}
    override fun setBankInfo(bankCode: String?, payType: String?, cardScheme: String?) {}
    override fun onBackPressClicked() {}
    override fun addAssistWebClientListener(fragment: Fragment) {
        if (mWebViewClient != null) {
            // The fragment must implement NativeWebClientListener, or this cast throws
            // ClassCastException; the same holds for removal below.
            mWebViewClient!!.addWebClientListeners(fragment as EasyPayProvider.NativeWebClientListener)
        }
    }

    override fun removeAssistWebClientListener(fragment: Fragment) {
        if (mWebViewClient != null) {
            mWebViewClient!!.removeWebClientListener(fragment as EasyPayProvider.NativeWebClientListener)
        }
    }

    override fun getWebClientInstance(activity: Activity): NativeWebViewClient {
        // The client is built with a null argument on the first call and reused afterwards, so
        // every caller gets the same instance.
        if (mWebViewClient == null) {
            mWebViewClient = NativeWebViewClient(null)
        }
        return mWebViewClient as NativeWebViewClient
    }

    override fun onUrlChanged(url: String?) {

    }

    override fun startConfigAssist(
        configContext: Context,
        isEasyActive: Boolean,
        isEasyEnabled: Boolean,
        viewID: Int,
        webView1: WebView,
        activity: Activity,
        orderID: String,
        mid: String
    ) {
    }
}
