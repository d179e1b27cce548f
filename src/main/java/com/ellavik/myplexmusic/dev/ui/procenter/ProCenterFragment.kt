/*
 * Shows a web page in a WebView, with a toolbar back icon and a close button that both pop the
 * back stack. The address is the "web_page_url" argument when that is non-empty; otherwise it is
 * one of two pro-centre addresses from PreferenceProvider, chosen by the stored app name. With no
 * address the error layout is shown and nothing loads. Otherwise a loading layout stays up until
 * the page finishes.
 */
package com.ellavik.myplexmusic.dev.ui.procenter

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.analytics.AnalyticsPreferenceProvider
import com.ellavik.myplexmusic.dev.databinding.FragmentProCenterBinding
import com.obtevik.playerui.preferences.PreferenceProvider
import com.obtevik.playerui.utils.PlayerResourceUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The pro centre: the plans and the user's pro status, a web page of the SDK's back end (the
 * properties' pro-centre address for the host's app, or the one the caller gives).
 */
@AndroidEntryPoint
class ProCenterFragment : Hilt_ProCenterFragment(R.layout.fragment_pro_center) {

    /**
     * Filled by inject() during onAttach, before onViewCreated runs; being lateinit, it throws if
     * read before that.
     */
    @Inject
    lateinit var analyticsPreferenceProvider: AnalyticsPreferenceProvider

    private var binding: FragmentProCenterBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentProCenterBinding.bind(view).also { binding = it }
        val preferences = PreferenceProvider(requireContext())
        // A missing "param_title" argument gives the non-pro title string.
        binding.fragToolbar.tvToolbarTitle.text = arguments?.getString("param_title")
            ?: getString(R.string.fragment_title_pro_center_non_pro)
        binding.fragToolbar.ivToolBarBack.visibility = View.VISIBLE
        binding.fragToolbar.ivToolBarBack.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.ivCloseWebView.setOnClickListener { parentFragmentManager.popBackStack() }
        // An empty argument counts as missing and falls through to the preferences. For example,
        // "" leads to the stored address for the matching app name.
        val url = arguments?.getString("web_page_url").takeUnless { it.isNullOrEmpty() }
            ?: if (preferences.getAppName() == PlayerResourceUtil.APP_NAME.VI_MUSIC) preferences.getProCenterUrlViApp()
            else preferences.getProCenterUrlViMtv()
        // Returns before the loader is shown or the WebView is set up, so only the error layout is
        // visible.
        if (url.isNullOrEmpty()) {
            binding.layoutError.root.visibility = View.VISIBLE
            binding.layoutError.tvErrorTitle.text = getString(R.string.title_common_error)
            binding.layoutError.tvErrorMessage.text = getString(R.string.json_parsing_error_message)
            return
        }
        binding.myplexloading.obtevikLayoutLoading.visibility = View.VISIBLE
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Reads the field, not the local copy, so a callback that arrives after
                // onDestroyView finds null and changes nothing.
                this@ProCenterFragment.binding?.myplexloading?.obtevikLayoutLoading?.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(url)
    }

    override fun onDestroyView() {
        // Cleared before super, since the fragment can outlive its view on the back stack.
        binding = null
        super.onDestroyView()
    }
}
