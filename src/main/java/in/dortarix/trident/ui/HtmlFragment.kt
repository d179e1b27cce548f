package `in`.dortarix.trident.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * An HTML challenge: the ACS's page, whose form goes to the reserved address HTTPS://EMV3DS/challenge
 * (EMV 3DS); its data goes back to the ACS in the next challenge request. The page loads nothing
 * else.
 */
class HtmlFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(requireContext())
        web.settings.javaScriptEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                if (url.scheme.equals("https", true) && url.host.equals("emv3ds", true) && url.path.equals("/challenge", true)) {
                    viewModel.htmlSubmit(url.encodedQuery.orEmpty())
                }
                return true
            }
        }
        viewModel.acsHtml.observe(viewLifecycleOwner) { html ->
            html?.let { web.loadDataWithBaseURL(null, it, "text/html", "utf-8", null) }
        }
        return web
    }
}
