/*
 * Shows an events screen with a toolbar and a tabbed pager that holds one EventFragment per title
 * in a string array. onCreate reads the bucket arguments and stores the type in ObtevikEvent.
 * onViewCreated then binds the layout, sets up the toolbar, builds the adapter, links tabs to
 * pages and fires a bucket view event. A listener keeps the selected tab position in a field.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.databinding.FragmentAllEventsBinding
import com.ellavik.myplexmusic.dev.util.enableBottomNavigation
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.music.analytics.ObtevikEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AllEventsFragment : Hilt_AllEventsFragment(R.layout.fragment_all_events) {

    private val TAG = AllEventsFragment::class.java.simpleName

    /**
     * Set only in onCreate, and only when arguments exist.
     */
    private lateinit var bucketName: String

    private lateinit var bucketId: String

    private lateinit var bucketType: String

    // tab related
    private var CURRENT_TAB = 0;
    private lateinit var adapter: EventsAdapter
    private val tabListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Null tabs are ignored, so CURRENT_TAB keeps the last real position.
                tab?.let { CURRENT_TAB = tab.position }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }

    private lateinit var binding: FragmentAllEventsBinding


    private fun initSetup() {
        setupViewPager()
        // The pager and its mediator are set up before the listener is added.
        binding.tabLayout.addOnTabSelectedListener(tabListener)

    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.fragToolbar.toolbar
        setCustomToolbar(toolbar as Toolbar)
        setCustomToolbarTitle(resources.getString(R.string.fragment_title_all_events))
        setNavigationOnClickListener(this)
        enableBottomNavigation(requireActivity(), false)
    }

    private fun setupViewPager() {
        // register Events Tabs
        val tabs = resources.getStringArray(R.array.tab_events).toList()
        //setup adapter for viewpager
        adapter = EventsAdapter(fragment = this, data = tabs)
        //assign adapter
        binding.pager.adapter = adapter
        //connect viewpager and tabs
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, i ->
            tab.text = tabs[i]
        }.attach()
    }

    //region receive args

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, the three lateinit bucket fields stay unset.
        arguments?.let {

            bucketName = it.getString("param_bucket_name").toString()
            bucketType = toStringInt(it.getString("param_bucket_type"))
            bucketId = toStringInt(it.getString("param_bucket_id"))
            // This writes shared static state that each new instance with arguments overwrites.
            ObtevikEvent.bucketType = bucketType
        }
    }


    //endregion

    //region override

    //setup views
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be assigned before setupToolbar and initSetup, because both read it.
        binding = FragmentAllEventsBinding.bind(view)
        //initialize views
        setupToolbar()
        initSetup()

        // Reading bucketName throws if onCreate had no arguments, and the catch swallows that
        // along with any failure in sending the event.
        try {
            fireBucketViewEvent(bucketName)
        } catch (e: Throwable) {

        }
    }

    //endregion

    //region publics

    fun getCurrentEventFragment(): EventFragment =
        childFragmentManager.findFragmentByTag("f" + binding.pager.currentItem) as EventFragment

    class EventsAdapter : FragmentStateAdapter {

        private var data: List<String> = listOf()

        constructor(fragment: Fragment, data: List<String>) : super(fragment) {
            this.data = data
        }

        override fun getItemCount(): Int {
            // The count equals the number of tab titles, so the mediator's tabs[i] lookup stays in
            // range.
            return data.size
        }

        override fun createFragment(position: Int): Fragment {
            // Event types are one-based: the first tab at position 0 gets arg_event_type 1, and
            // the third gets 3.
            val args = bundleOf("arg_event_type" to position + 1)
            val fragment = EventFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onNavClick(v: View?) {

        // The toolbar navigation click is routed to the activity's back handling.
        requireActivity().onBackPressed()
    }

    //endregion

}
