/*
 * Shows the SDK settings screen and reports changes to the host. onViewCreated fills labels from
 * preferenceProvider and wires every row. A toggle flips its stored flag, redraws all three
 * switches, then reports "true" or "false" to the static settingsListener. A quality change is
 * found by comparing the label text before the sheet opens with the text after a child fragment is
 * destroyed. Sub-pages open through replaceFragmentSafely in mainFragmentContainer. The binding
 * lives only from onViewCreated to onDestroyView, so late callbacks check it for null.
 */
package com.ellavik.myplexmusic.dev.ui.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.databinding.SettingsFragmentBinding
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.language.LanguageFragment
import com.ellavik.myplexmusic.dev.ui.listener.SettingsListener
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment
import com.ellavik.myplexmusic.dev.util.mainMusicFragment
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.ellavik.myplexmusic.dev.util.toAudioQualityString
import com.ellavik.myplexmusic.dev.util.toDownloadQualityString
import com.obtevik.playerui.ui.fragments.AudioQualityMenuBottomSheetFragment
import com.obtevik.playerui.utils.MusicPlayerUtility
import dagger.hilt.android.AndroidEntryPoint

/**
 * The SDK's settings: downloads on Wi-Fi only and the auto-play toggles (each told to the host's
 * settings listener), the streaming quality (the player's quality sheet; a change is told too),
 * the download qualities, the content languages, the memory kept for downloads, the
 * terms and the help pages, and the pro centre.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(R.layout.settings_fragment) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; callbacks that can outlive the view read
     * it with a null check.
     */
    private var binding: SettingsFragmentBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local shadows the field, so the handlers below capture this view's binding while the
        // field is also stored.
        val binding = SettingsFragmentBinding.bind(view).also { binding = it }
        currentSource = "settings"
        val context = requireContext()
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(getString(R.string.fragment_title_settings))
        enableBackButton(true)
        setNavigationOnClickListener(this)
        // With no saved mobile number, the formatted label shows an empty user id.
        binding.tvUserId.text = getString(R.string.settings_user_id, preferenceProvider.getMobile() ?: "")
        // The app's own package info; a null versionName shows as an empty version.
        binding.textViewVersion.text = getString(R.string.settings_version,
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
        showAudioQuality(binding)
        binding.tvMusicDownloadQualityValue.text = preferenceProvider.getMusicDownloadQuality().toDownloadQualityString(context)
        binding.tvVideoDownloadQualityValue.text = preferenceProvider.getVideoDownloadQuality().toDownloadQualityString(context)
        showSwitches(binding)

        // Each toggle stores the inverse of the saved value. For example, if Wi-Fi-only is false,
        // a click stores true and the listener receives "true".
        binding.layoutDownloadOnlyOnWifi.setOnClickListener {
            val on = !preferenceProvider.isDownloadOnlyOnWifi()
            preferenceProvider.setDownloadOnlyOnWifi(on)
            settingChanged(ObtevikMusic.MusicSettingAction.ACTION_DOWNLOAD_ON_WIFI_ONLY, on)
        }
        binding.layoutAutoPlayAudio.setOnClickListener {
            val on = !preferenceProvider.isAudioAutoPlay()
            preferenceProvider.setAudioAutoPlay(on)
            settingChanged(ObtevikMusic.MusicSettingAction.ACTION_AUTO_PLAY_AUDIO, on)
        }
        binding.layoutAutoPlayVideo.setOnClickListener {
            val on = !preferenceProvider.isVideoAutoPlay()
            preferenceProvider.setVideoAutoPlay(on)
            settingChanged(ObtevikMusic.MusicSettingAction.ACTION_AUTO_PLAY_VIDEO, on)
        }
        // The label text is captured before the sheet opens, so old and new are compared as
        // display strings rather than quality ids.
        binding.layoutAudioQuality.setOnClickListener {
            val old = binding.tvAudioQualityValue.text.toString()
            // A non-recursive, one-shot callback: the first direct child fragment destroyed
            // unregisters it and re-reads the saved quality.
            childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    fm.unregisterFragmentLifecycleCallbacks(this)
                    // If the view is already gone, nothing is redrawn or reported.
                    val now = this@SettingsFragment.binding ?: return
                    showAudioQuality(now)
                    val new = now.tvAudioQualityValue.text.toString()
                    // The change is reported only when the label differs, passing the new text
                    // twice, then the old text and the source.
                    if (new != old) settingsListener?.onSettingChanged(
                        ObtevikMusic.MusicSettingAction.ACTION_MUSIC_QUALITY_CHANGED, new, new, old, "settings"
                    )
                }
            }, false)
            // The sheet is shown after the callback is registered, so its destruction is always
            // observed.
            AudioQualityMenuBottomSheetFragment().show(childFragmentManager, "AudioQualityMenuBottomSheetFragment")
        }
        binding.layoutMusicLanguage.setOnClickListener {
            requireActivity().replaceFragmentSafely(
                LanguageFragment::class.java, "LanguageFragment", true, bundleOf("source" to "settings"), mainFragmentContainer
            )
        }
        binding.layoutMemoryAllocation.setOnClickListener {
            requireActivity().replaceFragmentSafely(MemoryFragment::class.java, "MemoryFragment", true, null, mainFragmentContainer)
        }
        binding.layoutTnC.setOnClickListener {
            // The click is reported even if the URL is empty and openPage then opens nothing.
            settingsListener?.onSettingChanged(ObtevikMusic.MusicSettingAction.ACTION_TERMS_AND_CONDITION_CLICKED)
            // The app name picks which pair of stored URLs is used; isViApp selects the Vi app's
            // pages.
            openPage(if (isViApp()) preferenceProvider.getOnTnCurlViApp() else preferenceProvider.getOnTnCurlViMtv())
        }
        binding.layoutHelpFaq.setOnClickListener {
            settingsListener?.onSettingChanged(ObtevikMusic.MusicSettingAction.ACTION_HELP_FAQ_CLICKED)
            openPage(if (isViApp()) preferenceProvider.getFaqViApp() else preferenceProvider.getFaqViMtv())
        }
        // Pro users do not see the go-pro icon, so its click handler cannot fire for them.
        binding.ivGoPro.visibility = if (preferenceProvider.getObtevikProUser()) View.GONE else View.VISIBLE
        binding.ivGoPro.setOnClickListener {
            // If no main music fragment is found, the click does nothing.
            requireActivity().mainMusicFragment()?.openProCenterFragment(
                getString(R.string.fragment_title_pro_center_non_pro), "", false, null, "settings"
            )
        }
    }

    /** The streaming quality the player uses (its quality sheet's choice; medium until one is made). */
    private fun showAudioQuality(binding: SettingsFragmentBinding) {
        // Read through requireContext, so this runs only while the fragment is attached.
        val quality = MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(requireContext())?.qualityId ?: 2
        binding.tvAudioQualityValue.text = quality.toAudioQualityString(requireContext())
    }

    private fun isViApp() = obtevikConfig.appName == ObtevikMusic.APP_NAME.VI_MUSIC

    private fun openPage(url: String?) {
        // A null or empty URL opens nothing.
        if (url.isNullOrEmpty()) return
        requireActivity().replaceFragmentSafely(
            DeeplinkWebViewFragment::class.java, "DeeplinkWebViewFragment", true, bundleOf("web_page_url" to url), mainFragmentContainer
        )
    }

    private fun settingChanged(action: ObtevikMusic.MusicSettingAction, on: Boolean) {
        // All three switches are redrawn from the saved preferences, and only if the view still
        // exists; the report is sent either way.
        binding?.let { showSwitches(it) }
        settingsListener?.onSettingChanged(action, on.toString())
    }

    private fun showSwitches(binding: SettingsFragmentBinding) {
        showSwitch(binding.ivSwitchDownloadOnlyOnWifi, preferenceProvider.isDownloadOnlyOnWifi())
        showSwitch(binding.ivSwitchAutoPlayAudio, preferenceProvider.isAudioAutoPlay())
        showSwitch(binding.ivSwitchAutoPlayVideo, preferenceProvider.isVideoAutoPlay())
    }

    private fun showSwitch(view: AppCompatImageView, on: Boolean) {
        // Both the image and the selected state mirror the value, so the two never disagree.
        view.setImageResource(if (on) R.drawable.music_ic_switch_on else R.drawable.music_ic_switch_off)
        view.isSelected = on
    }

    override fun onNavClick(v: View?) {
        // The listener hears of the back press before the activity handles it.
        settingsListener?.onBackPress()
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        // Cleared before super so handlers running during teardown find no binding.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /** The host's listener, told of each setting the user changes. */
        @JvmStatic
        var settingsListener: SettingsListener? = null
    }
}
