/*
 * Drives the search screen from the shared SearchViewModel. The text box feeds search, which trims
 * the text, marks it as typed, sets the keyword the tabs read and switches to the tab pager.
 * showResults toggles between the landing and the results, and reloads the recent searches on the
 * way back. Suggestions come from recent and recommended titles merged into a new adapter whenever
 * either list changes; that adapter's observer calls showSuggestions. The binding exists only
 * between onViewCreated and onDestroyView, so callbacks that may run later return early when it is
 * null.
 */
package com.ellavik.myplexmusic.dev.ui.search

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.TypedEpoxyController
import android.database.DataSetObserver
import android.text.Editable
import android.text.TextWatcher
import com.ellavik.myplexmusic.dev.HeaderRecentSearchBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.SearchBindingModel_
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.databinding.SearchFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.adapter.SearchSuggestionAdapter
import com.ellavik.myplexmusic.dev.ui.listener.ClearAllClickListener
import com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Search: the search box; before a search, the recent searches (a tap opens the item again, the
 * cross forgets it, "clear all" forgets them all) over the recommended rails (songs, artists,
 * playlists, albums, videos); while one types, the recent searches' and the recommendations'
 * titles that hold the words, as suggestions (a tap searches it); after one, a result tab per kind (all, songs, albums, artists, playlists,
 * podcasts, videos), each a SearchResultFragment reading the keyword from the shared view model.
 */
@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(R.layout.search_fragment) {

    /**
     * Null outside the view's lifetime. It is set in onViewCreated and cleared in onDestroyView,
     * so the destroyed view is not held.
     */
    private var binding: SearchFragmentBinding? = null
    private val recentController = RecentSearchController()

    private val recentClickListener = object : SearchItemClickListener {
        override fun onClick(view: View, content: CommonContent) {
            // Recorded before the item opens, so the pick can be told apart from a typed search.
            viewModel.searchType.value = "recent"
            handleSearchItemClick(content, true, preferenceProvider.isAudioAutoPlay())
        }
    }

    private val deleteSearchClickListener = object : DeleteSearchClickListener {
        override fun onClick(view: View, content: CommonContent, index: Int) {
            // Runs in the view's lifecycle scope, so the delete and the reload are cancelled if
            // the view is destroyed. The list is read again only after the deletion has finished.
            viewLifecycleOwner.lifecycleScope.launch {
                DeleteSearchAction(this@SearchFragment, content).run()
                loadRecentSearches()
            }
        }
    }

    private val clearAllClickListener = object : ClearAllClickListener {
        override fun onClick(view: View) {
            // Clears the store first and reloads afterwards, so the controller receives the
            // emptied list.
            viewLifecycleOwner.lifecycleScope.launch {
                ClearAllSearchesAction(this@SearchFragment).run()
                loadRecentSearches()
            }
        }
    }

    /**
     * Replaced by updateSuggestions whenever either title list changes. The text watcher always
     * filters the adapter held at that moment.
     */
    private var suggestionAdapter = SearchSuggestionAdapter(emptyList())
    /**
     * Titles of the recent searches, leaving out items without a title.
     */
    private var recentTitles: List<String> = emptyList()
    /**
     * Titles from every recommended rail. The list is empty while the recommendations load or when
     * none came back.
     */
    private var recommendedTitles: List<String> = emptyList()

    val START_PADDING_IN_DP = 16
    val songRecomClickListener = SearchSongRecomClickListener(this)
    val recomBoxClickListener = SearchRecomBoxClickListener(this)
    val videoRecomClickListener = SearchVideoRecomClickListener(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SearchFragmentBinding.bind(view).also { binding = it }
        setupProgressLayout(binding.loading.obtevikLayoutLoading)
        setCustomToolbar(binding.fragToolbar.toolbar)
        enableBackButton(false)
        enableLogo(true)
        requireActivity().enableBottomNavigation(true)

        // One result page per entry of tabList. ViewPager2 asks for each SearchResultFragment by
        // position when that page is needed.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabList.size
            override fun createFragment(position: Int): Fragment = SearchResultFragment.newInstance(tabList[position])
        }
        binding.viewPager.offscreenPageLimit = 1
        binding.rvTabs.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvTabs.adapter = TabAdapter()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Stored before the redraw, because TabAdapter compares each tab with this value
                // when it binds.
                viewModel.currentPosition = position
                binding.rvTabs.adapter?.notifyDataSetChanged()
                binding.rvTabs.scrollToPosition(position)
                // An exception from the event call does not stop the page change. The tab name is
                // sent in lowercase, so "Songs" becomes "songs".
                runCatching { fireMusicSearchTabClickedEvent(viewModel.searchKeyword.value ?: "", tabList[position].lowercase()) }
            }
        })

        binding.epoxyRecyclerViewRecentlySearch.setController(recentController)
        // The keyboard's search and done keys search the typed text. Other actions return false
        // and get the default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search(binding.etSearch.text?.toString() ?: "")
                true
            } else false
        }
        binding.rvSuggestions.layoutManager = LinearLayoutManager(requireContext())
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // No suggestions are shown while the results are visible or the box is blank.
                // Otherwise the current adapter filters the text, and the matches reach the screen
                // through the observer registered in updateSuggestions.
                if (binding.layoutSearch.visibility == View.VISIBLE || s.isNullOrBlank()) {
                    binding.rlSuggestions.visibility = View.GONE
                } else {
                    suggestionAdapter.filter.filter(s)
                }
            }
        })
        binding.ivSearch.setOnClickListener { search(binding.etSearch.text?.toString() ?: "") }
        // Clearing also empties the shared keyword before returning to the landing.
        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
            viewModel.searchKeyword.value = ""
            showResults(false)
        }
        viewModel.hideKeyboard.observe(viewLifecycleOwner) { if (it == true) hideKeyboard() }
        viewModel.recommendations.observe(viewLifecycleOwner) { result ->
            val buckets = if (result is Resource.Loading) null else result.data?.response.orEmpty()
            // Two rails with 3 and 2 items give up to 5 titles, because items without a title are
            // skipped.
            recommendedTitles = buckets.orEmpty().flatMap { it.contentList.orEmpty() }.mapNotNull { it.content_title }
            updateSuggestions()
            binding.epoxyRecyclerView.withModels(SearchLandingModelsBuilder(buckets, this))
        }
        // Skips the request when a successful result is already held. The view model outlives the
        // view, so coming back here does not fetch again.
        if (viewModel.recommendations.value !is Resource.Success) viewModel.getRecommendations(obtevikConfig)
        // A keyword still held by the view model, for example when the view is recreated, shows
        // the results instead of the landing.
        showResults(!viewModel.searchKeyword.value.isNullOrEmpty())
        loadRecentSearches()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** A keyword of words (not only blanks) is searched in every tab; the first tab shows. */
    private fun search(text: String) {
        // "  rock  " searches "rock". A text made only of blanks does nothing.
        val keyword = text.trim()
        if (keyword.isEmpty()) return
        hideKeyboard()
        // Set before the keyword, so anything observing the keyword already finds the type.
        viewModel.searchType.value = "typed"
        viewModel.searchKeyword.value = keyword
        showResults(true)
    }

    private fun showResults(results: Boolean) {
        // Does nothing once the view is destroyed.
        val binding = binding ?: return
        // Hidden in both states, because suggestions appear only over the landing while typing.
        binding.rlSuggestions.visibility = View.GONE
        binding.layoutSearch.visibility = if (results) View.VISIBLE else View.GONE
        binding.epoxyRecyclerViewRecentlySearch.visibility = if (results) View.GONE else View.VISIBLE
        binding.epoxyRecyclerView.visibility = if (results) View.GONE else View.VISIBLE
        binding.ivClear.visibility = if (results) View.VISIBLE else View.GONE
        // Going back to the landing reads the recent searches again, so the list shows what was
        // stored in the meantime.
        if (!results) loadRecentSearches()
    }

    private fun loadRecentSearches() {
        // Each call observes a fresh LiveData that reads the database once. The list is kept in
        // the view model, handed to the controller, and its titles feed the suggestions.
        viewModel.getRecentSearches().observe(viewLifecycleOwner) { list ->
            viewModel.recentSearches = list.toMutableList()
            recentController.setData(list)
            recentTitles = list.mapNotNull { it.title }
            updateSuggestions()
        }
    }

    private fun updateSuggestions() {
        // Recent titles come first, and a duplicate keeps its first place, so ["A","B"] plus
        // ["B","C"] gives ["A","B","C"]. Each call builds a new adapter, so the observer is
        // registered on that new one.
        suggestionAdapter = SearchSuggestionAdapter((recentTitles + recommendedTitles).distinct()).apply {
            registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() = showSuggestions(filteredSuggestion.toList())
            })
        }
    }

    /** The suggestions for the words typed, if the results are not shown and any matches. */
    private fun showSuggestions(suggestions: List<String>) {
        val binding = binding ?: return
        val keyword = binding.etSearch.text?.toString() ?: ""
        // Matches with an empty box hide the list, and so do visible results.
        val show = suggestions.isNotEmpty() && keyword.isNotBlank() && binding.layoutSearch.visibility != View.VISIBLE
        binding.rlSuggestions.visibility = if (show) View.VISIBLE else View.GONE
        // A new adapter is built for each filtering, and it receives the keyword typed.
        binding.rvSuggestions.adapter = SearchNewSuggestionAdapter(suggestions, keyword).apply {
            onSuggestionItemClickListener = object : OnSuggestionItemClickListener {
                override fun onClick(selectedKeyword: String) {
                    // Setting the text runs the text watcher first, which may filter again.
                    // showSuggestions still hides the list once search has made the results
                    // visible.
                    binding.etSearch.setText(selectedKeyword)
                    search(selectedKeyword)
                }
            }
        }
    }

    fun hideKeyboard() {
        val field = binding?.etSearch ?: return
        // If no input method manager is returned, only the focus is cleared.
        val manager = requireContext().getSystemService(InputMethodManager::class.java)
        manager?.hideSoftInputFromWindow(field.windowToken, 0)
        field.clearFocus()
    }

    override fun onNavClick(v: View?) {
        // The toolbar's navigation button acts like the system back.
        requireActivity().onBackPressed()
    }

    /** The recent searches, newest first, each with its cross, under their heading with "clear all". */
    private inner class RecentSearchController : TypedEpoxyController<List<CommonContent>>() {
        override fun buildModels(data: List<CommonContent>?) {
            // The heading with "clear all" appears only when there is something to clear.
            if (!data.isNullOrEmpty()) {
                HeaderRecentSearchBindingModel_().id("header:recent").listener(clearAllClickListener).addTo(this)
            }
            // Each id holds the item's uid so Epoxy can match items across updates. The index is
            // passed to the model along with the delete listener.
            data?.forEachIndexed { index, content ->
                SearchBindingModel_()
                    .id("recent:${content.uid}")
                    .model(content)
                    .index(index)
                    .listener(recentClickListener)
                    .deleteListener(deleteSearchClickListener)
                    .addTo(this)
            }
        }
    }

    /** The tabs' names over the results; the shown one stands out. */
    private inner class TabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = tabList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Tab views are plain TextViews built in code. The padding is given in pixels.
            val view = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                textSize = 14f
                setPadding(32, 16, 32, 16)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            view.text = tabList[position]
            // Selection is read from the view model on every bind, so the page callback's
            // notifyDataSetChanged moves the highlight.
            val selected = position == viewModel.currentPosition
            view.setTextColor(ContextCompat.getColor(view.context, if (selected) R.color.music_text else R.color.category_text_not_selected))
            view.setBackgroundResource(if (selected) R.drawable.background_rounded_selected_vi_music else R.drawable.background_rounded_not_selected_vi_music)
            // The position is read when the tab is clicked, not captured at bind time.
            view.setOnClickListener { binding?.viewPager?.currentItem = holder.bindingAdapterPosition }
        }
    }
}
