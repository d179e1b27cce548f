/*
 * Shows the page whose address comes in the "web_page_url" argument in a WebView with JavaScript
 * enabled. A loading view covers the page until the WebViewClient reports a finished page. Bottom
 * navigation is hidden when the view is created and shown again in onDestroyView, where the
 * binding is also dropped so that a late callback from the WebView touches no released views.
 */
package com.ellavik.myplexmusic.dev.ui.webviewdeeplink

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.databinding.FragmentDeeplinkWebViewBinding
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import dagger.hilt.android.AndroidEntryPoint

/** A web page that a deep link names (the host's launch with a web address): shown full screen, closed by its button. */
@AndroidEntryPoint
class DeeplinkWebViewFragment : Hilt_DeeplinkWebViewFragment(R.layout.fragment_deeplink_web_view) {

    private var binding: FragmentDeeplinkWebViewBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local val shadows the field for setup, while the field is what later callbacks read.
        val binding = FragmentDeeplinkWebViewBinding.bind(view).also { binding = it }
        requireActivity().enableBottomNavigation(false)
        binding.ivCloseWebView.setOnClickListener { requireActivity().onBackPressed() }
        binding.loading.root.visibility = View.VISIBLE
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Reads the field, which is null after onDestroyView, so a page finishing after
                // the view is gone changes nothing.
                this@DeeplinkWebViewFragment.binding?.loading?.root?.visibility = View.GONE
            }
        }
        // With no argument an empty address is loaded.
        binding.webView.loadUrl(arguments?.getString("web_page_url").orEmpty())
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        binding = null
        // Brings back the bottom navigation that onViewCreated hid.
        requireActivity().enableBottomNavigation(true)
        super.onDestroyView()
    }
}
