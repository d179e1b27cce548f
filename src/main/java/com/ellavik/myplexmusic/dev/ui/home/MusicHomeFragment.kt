/*
 * Shows the home listing of MusicHomeViewModel through an Epoxy controller and routes its clicks.
 * onViewCreated observes homeListing: a Success hands the bucket list to HomeController, and if a
 * "language" bucket is present while languages is unread, it also requests the language list. The
 * languageList observer marks the user's saved languages and rebuilds the same data, so the
 * language rail appears only then. The listing and ad config are requested only when no Success is
 * already held. The controller and languages outlive the view; binding does not.
 */
package com.ellavik.myplexmusic.dev.ui.home

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.BoxBindingModel_
import com.ellavik.myplexmusic.dev.BoxCircularBindingModel_
import com.ellavik.myplexmusic.dev.HeaderActionBindingModel_
import com.ellavik.myplexmusic.dev.HeaderBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.SelectLangHeaderBindingModel_
import com.ellavik.myplexmusic.dev.data.model.Bucket
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.data.model.LanguageListResponse
import com.ellavik.myplexmusic.dev.databinding.FragmentHomeMusicBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.views.CarouselNoSnapModel_
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic
import com.ellavik.myplexmusic.dev.ui.epoxy.views.LanguageViewModel_
import com.ellavik.myplexmusic.dev.ui.epoxy.views.SliderViewModel_
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdBucketModel_
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener
import com.ellavik.myplexmusic.dev.ui.listener.LanguageUpdateClickListener
import com.ellavik.myplexmusic.dev.ui.listener.QuickLinkClickListener
import com.ellavik.myplexmusic.dev.ui.main.MainMusicFragment
import com.ellavik.myplexmusic.dev.ui.listener.ViewAllClickListener
import com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.openContent
import com.ellavik.myplexmusic.dev.util.openDeepLinkContent
import com.ellavik.myplexmusic.dev.util.replaceFragmentSafely
import com.obtevik.playerui.utils.PlayerResourceUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * The music home: its rails (songs, albums, playlists, charts ...), each a header and a row of
 * items. A song plays with the player; any other item opens its page; a header's more button opens
 * the rail's "view all".
 */
@AndroidEntryPoint
class MusicHomeFragment : Hilt_MusicHomeFragment(R.layout.fragment_home_music), ContentClickListener,
    LanguageUpdateClickListener {

    private val viewModel: MusicHomeViewModel by viewModels()
    /**
     * Set in onViewCreated and cleared in onDestroyView; the observers use the local copy taken
     * there instead.
     */
    private var binding: FragmentHomeMusicBinding? = null
    /**
     * Lives as long as the fragment, so each new view reattaches its adapter and keeps the last
     * built models.
     */
    private val controller = HomeController()
    /** The languages the home's language rail offers, the user's marked; null until read. */
    private var languages: List<LanguageListResponse.Language>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHomeMusicBinding.bind(view).also { binding = it }
        currentSource = "home"
        setCustomToolbar(binding.fragToolbar.toolbar)
        enableBackButton(false)
        enableLogo(true)
        requireActivity().enableBottomNavigation(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = controller.adapter
        // Loading shows the spinner and any other state hides it; Success hides the error layout,
        // Error shows it.
        viewModel.homeListing.observe(viewLifecycleOwner) { resource ->
            binding.loading.obtevikLayoutLoading.visibility =
                if (resource is Resource.Loading) View.VISIBLE else View.GONE
            when (resource) {
                is Resource.Success -> {
                    binding.layoutError.root.visibility = View.GONE
                    controller.setData(resource.data?.response?.bucket)
                    // The language list is read at most once while languages stays set: a second
                    // Success with a "language" bucket requests nothing.
                    if (resource.data?.response?.bucket?.any { it.type == "language" } == true && languages == null) {
                        viewModel.getLanguageList(obtevikConfig)
                    }
                }
                is Resource.Error -> {
                    binding.layoutError.root.visibility = View.VISIBLE
                    handleError(binding.layoutError.root, resource.message ?: "", "MusicHomeFragment", "home")
                }
                else -> {}
            }
        }
        viewModel.languageList.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                // The preference is comma-separated codes, so "a,b" gives ["a","b"], and each
                // offered language whose code is in that list is copied with selected true.
                val chosen = (preferenceProvider.getLanguages() ?: "").split(",")
                languages = resource.data?.response?.languages?.map { it.copy(selected = it.code in chosen) }
                // Rebuilds from the data already held, so the language rail that was skipped while
                // languages was null is now added.
                controller.setData(controller.currentData)
            }
        }
        // A view recreated while the view model still holds a Success gets it from the observer,
        // so no new request is made.
        if (viewModel.homeListing.value !is Resource.Success) {
            viewModel.getAdConfig(obtevikConfig)
            viewModel.getHomeListing(obtevikConfig, Constants.SECTION.HOME.name.lowercase())
        }
    }

    /** The toolbar's back: the SDK's back, which leaves it from its home. */
    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** An item of a rail: a song plays, anything else opens its page. */
    override fun onClick(content: Content) {
        requireActivity().openContent(mainFragmentContainer, content)
    }

    /** The language rail's Done: the chosen languages are kept and the SDK starts again in them. */
    override fun onClick(view: View, langs: List<LanguageListResponse.Language>, selectionList: List<Boolean>) {
        // selectionList is matched to langs by index: langs [A, B, C] with [true, false, true]
        // keep A and C, drop any null code, and join to "codeA,codeC".
        val codes = langs.filterIndexed { index, _ -> selectionList[index] }.mapNotNull { it.code }.joinToString(",")
        preferenceProvider.setLanguages(codes)
        PlayerResourceUtil.setLanguages(codes)
        // With no listener set, nothing is notified, but the preference, the player and the
        // recreation still take the new codes.
        MainMusicFragment.homeNavigationListener?.onNavigate(ObtevikMusic.HomeNavigationAction.ACTION_LANG_CHANGED)
        recreateAppFragments()
    }

    /** A quick link: the tab it names, as the host's deep link to that tab opens it. */
    private val quickLinkListener = object : QuickLinkClickListener {
        override fun onClick(view: View) {
            // Any other view id, including an unknown one, opens the videos tab.
            val tab = when (view.id) {
                R.id.layoutActionPlaylists -> Constants.CONTENT_TYPE.TAB_PLAYLISTS
                R.id.layoutActionCharts -> Constants.CONTENT_TYPE.TAB_CHARTS
                R.id.layoutActionPodcast -> Constants.CONTENT_TYPE.TAB_PODCASTS
                else -> Constants.CONTENT_TYPE.TAB_VIDEOS
            }
            openDeepLinkContent(requireActivity(), mainFragmentContainer, null, tab, null)
        }
    }

    /** A rail's more button: the rail's "view all", named as the host's rail deep link names it. */
    private val viewAllClickListener = object : ViewAllClickListener {
        override fun onClick(v: View, bucket: Bucket) {
            // The event is fired before navigating; both the bucket type and the section in the
            // bundle take content_label.
            fireBucketViewEvent(bucket.bucket_name)
            requireActivity().replaceFragmentSafely(
                ViewAllFragment::class.java, "ViewAllFragment", true,
                bundleOf(
                    "param_bucket_name" to bucket.bucket_name,
                    "param_bucket_id" to bucket.bucket_id,
                    "param_bucket_type" to bucket.content_label,
                    "param_section" to bucket.content_label,
                    "top_nav_name" to "home"
                ), mainFragmentContainer
            )
        }
    }

    /**
     * The rails, each a header and a row of items (an artist's round); a rail of the type "slider"
     * is the home's banner, one of the type "in_list_ads" an ad slot, one of the type "language" the
     * content languages to choose (once they are read), one of the type "header_action" the quick links.
     */
    private inner class HomeController : TypedEpoxyController<List<Bucket>?>() {
        override fun buildModels(data: List<Bucket>?) {
            // Ads, quick links and the language rail are handled before the empty-contents check,
            // so they show even with no items; a slider or regular rail with no items is dropped.
            data?.forEachIndexed { bucketIndex, bucket ->
                if (bucket.type == "in_list_ads") {
                    ZalteTraAdBucketModel_()
                        .bucket(bucket)
                        .id("in_list_ads${bucket.bucket_id}")
                        .addTo(this)
                    // Leaves only this bucket's lambda, acting as continue.
                    return@forEachIndexed
                }
                if (bucket.type == "header_action") {
                    HeaderActionBindingModel_()
                        .quickLinkListener(quickLinkListener)
                        .id("quick_links:${bucket.bucket_id}")
                        .addTo(this)
                    return@forEachIndexed
                }
                if (bucket.type == "language") {
                    // While languages is null the language bucket adds no models at all.
                    languages?.let {
                        SelectLangHeaderBindingModel_()
                            .id("header:${bucket.bucket_id}")
                            .addTo(this)
                        LanguageViewModel_()
                            .list(it)
                            .listener(this@MusicHomeFragment)
                            .id("languages:${bucket.bucket_id}")
                            .addTo(this)
                    }
                    return@forEachIndexed
                }
                if (bucket.contentList.isEmpty()) return@forEachIndexed
                if (bucket.type == "slider") {
                    SliderViewModel_()
                        .id("slider:${bucket.bucket_id}")
                        .bucket(bucket)
                        .listener(this@MusicHomeFragment)
                        .addTo(this)
                    return@forEachIndexed
                }
                HeaderBindingModel_()
                    .id("header:${bucket.bucket_id}")
                    .model(bucket)
                    .listener(viewAllClickListener)
                    .addTo(this)
                // Each rebuild writes the position onto the content objects: the second item of
                // the third bucket gets bucketIndex 2 and index 1.
                val items: List<EpoxyModel<*>> = bucket.contentList.mapIndexed { index, content ->
                    content.bucketIndex = bucketIndex
                    content.index = index
                    // The match is exact and case-sensitive; any other label gets the square box.
                    if (bucket.content_label == "Artist") {
                        BoxCircularBindingModel_()
                            .model(content)
                            .listener(this@MusicHomeFragment)
                            .id("box:${bucket.bucket_id}:${content.id}")
                    } else {
                        BoxBindingModel_()
                            .model(content)
                            .listener(this@MusicHomeFragment)
                            .id("box:${bucket.bucket_id}:${content.id}")
                    }
                }
                // The rail's id uses the bucket id, so Epoxy matches each carousel to its bucket
                // across rebuilds.
                CarouselNoSnapModel_()
                    .id("rail:${bucket.bucket_id}")
                    .models(items)
                    .padding(Carousel.Padding(40, 0, 0, 0, 0))
                    .addTo(this)
            }
        }
    }

    /**
     * Held in the companion, the page outlives any one fragment and its view; JvmStatic exposes it
     * to Java as a static of MusicHomeFragment.
     */
    companion object {
        /** The banner's page, kept while the home is rebuilt. */
        @JvmStatic
        var sliderCurrentPage = 0
    }
}
