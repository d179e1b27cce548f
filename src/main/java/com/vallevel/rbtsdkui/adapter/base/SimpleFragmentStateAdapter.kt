/*
 * Reports a single page to ViewPager2. createFragment chooses by position and returns a new
 * FragmentHomeStore for any position other than 0.
 */
package com.vallevel.rbtsdkui.adapter.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.vallevel.rbtsdkui.fragment.FragmentHomeStore

class SimpleFragmentStateAdapter<T> protected constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * ViewPager2 requests pages only below this count, so position 0 is the only one it asks for.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> throw NullPointerException()
            else -> FragmentHomeStore()
        }
    }


}
