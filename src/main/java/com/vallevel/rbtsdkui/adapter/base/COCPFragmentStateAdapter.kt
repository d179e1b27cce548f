/*
 * Feeds ViewPager2 a fixed two-page set of fragments that callers register through addTab, which
 * keeps a title list in step with the fragment list. Pages 0 and 1 come from those registered
 * fragments, and any other position gets a new FragmentHomeStore.
 */
package com.vallevel.rbtsdkui.adapter.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.vallevel.rbtsdkui.fragment.FragmentActRbt
import com.vallevel.rbtsdkui.fragment.FragmentHomeStore
import com.vallevel.rbtsdkui.fragment.FragmentProfileTune

class COCPFragmentStateAdapter<T>(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Filled only by addTab, so fragments[i] pairs with titles[i].
     */
    @JvmField
    var fragments = ArrayList<T>()

    override fun getItemCount(): Int {
        // Fixed at two whatever the number of addTab calls, so ViewPager2 asks createFragment only
        // for positions 0 and 1.
        return 2
    }

    @JvmField
    var titles = ArrayList<String>()

    fun addTab(fragment: FragmentProfileTune?, title: String) {
        titles.add(title)
        // The cast to T is unchecked because of erasure and passes any value. A null fragment is
        // stored as null and then fails the non-null cast in createFragment.
        fragments.add(fragment as T)
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // At least two addTab calls must come first. Index 0 must hold a FragmentProfileTune
            // and index 1 any Fragment, or the cast throws ClassCastException.
            0 -> fragments[position] as FragmentProfileTune
            1 -> fragments[position] as Fragment
            else -> FragmentHomeStore()
        }
    }

}
