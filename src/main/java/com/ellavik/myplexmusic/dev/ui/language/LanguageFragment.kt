/*
 * Shows the catalogue's content languages, fetched through MusicHomeViewModel, with those in the
 * saved preference marked, and saves the chosen set. The fragment observes languageList, requests
 * it when no Success is held, and redraws the grid from each Success. Each Language's selected
 * flag holds the selection in the languages field, and both Save's enabled state and save() read
 * it. Save writes the comma-joined codes to the preferences and the player, notifies the home
 * listener, then calls recreateAppFragments.
 */
package com.ellavik.myplexmusic.dev.ui.language

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.databinding.LanguageFragmentBinding
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.epoxy.views.LanguageBoxViewModel_
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeViewModel
import com.ellavik.myplexmusic.dev.ui.listener.LanguageClickListener
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.util.Resource
import com.obtevik.playerui.utils.PlayerResourceUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * The content languages: the catalogue's languages in a grid, the user's own marked; up to three
 * may be chosen (the grid refuses a fourth). Save keeps them and starts the SDK again, so that
 * every screen reads its content in them; the host hears that the languages changed.
 */
@AndroidEntryPoint
class LanguageFragment : Hilt_LanguageFragment(R.layout.language_fragment), LanguageClickListener {

    /**
     * Scoped to this fragment by viewModels(), so it survives a rebuilt view, and a held Success
     * then avoids a refetch.
     */
    private val viewModel: MusicHomeViewModel by viewModels()
    /**
     * Set in onViewCreated and cleared in onDestroyView; the helpers use ?. so they do nothing
     * while it is null.
     */
    private var binding: LanguageFragmentBinding? = null
    private var languages: List<LanguageListResponse.Language> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LanguageFragmentBinding.bind(view).also { binding = it }
        // With no source argument the screen acts as if opened from settings, which hides Skip.
        currentSource = arguments?.getString("source") ?: "settings"
        setCustomToolbar(binding.fragToolbar.toolbar)
        setCustomToolbarTitle(getString(R.string.fragment_title_languages))
        enableBackButton(true)
        setNavigationOnClickListener(this)
        binding.tvSkip.visibility = if (currentSource == "settings") View.GONE else View.VISIBLE
        binding.tvSkip.setOnClickListener { requireActivity().onBackPressed() }
        binding.btnSave.setOnClickListener { save() }
        viewModel.languageList.observe(viewLifecycleOwner) { resource ->
            binding.loading.obtevikLayoutLoading.visibility =
                if (resource is Resource.Loading) View.VISIBLE else View.GONE
            when (resource) {
                is Resource.Success -> {
                    binding.layoutError.root.visibility = View.GONE
                    showLanguages(resource.data?.response?.languages ?: emptyList())
                }
                is Resource.Error -> {
                    binding.layoutError.root.visibility = View.VISIBLE
                    handleError(binding.layoutError.root, resource.message ?: "", "LanguageFragment", "languages")
                }
                else -> {}
            }
        }
        // Refetches unless a Success is already held, for example when the view is rebuilt; a held
        // Error or Loading triggers a new request.
        if (viewModel.languageList.value !is Resource.Success) viewModel.getLanguageList(obtevikConfig)
    }

    /** The user's languages (codes, as the preferences keep them) are marked as chosen. */
    private fun showLanguages(list: List<LanguageListResponse.Language>) {
        // Codes must match exactly: a stored "hi, en" marks hi but not en, because the space after
        // the comma is not trimmed.
        val chosen = (preferenceProvider.getLanguages() ?: "").split(",")
        list.forEach { it.selected = it.code in chosen }
        languages = list
        updateSave()
        binding?.recyclerView?.withModels {
            LanguageBoxViewModel_()
                .list(languages)
                .listener(this@LanguageFragment)
                .id("languages")
                .addTo(this)
        }
    }

    override fun onClick(view: View, position: Int, language: LanguageListResponse.Language) {
        // Only refreshes Save; this method does not change the selected flag it reads.
        updateSave()
    }

    private fun updateSave() {
        // Save stays disabled until at least one language is selected.
        binding?.btnSave?.isEnabled = languages.any { it.selected }
    }

    private fun save() {
        // Selected languages with a null code are dropped; ticking en and hi gives "en,hi", in
        // list order.
        val codes = languages.filter { it.selected }.mapNotNull { it.code }.joinToString(",")
        preferenceProvider.setLanguages(codes)
        PlayerResourceUtil.setLanguages(codes)
        // Skipped when no home navigation listener is set.
        MainMusicFragment.homeNavigationListener?.onNavigate(ObtevikMusic.HomeNavigationAction.ACTION_LANG_CHANGED)
        recreateAppFragments()
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
