/*
 * Saves a played item to the recently played history, first trimming the history to the stored
 * limit, and deletes and re-adds an item already present rather than inserting a duplicate.
 */
package com.ellavik.myplexmusic.dev.ui.main

import androidx.fragment.app.FragmentManager

import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment
import com.ellavik.myplexmusic.dev.util.isExist

import kotlinx.coroutines.delay

suspend fun MainMusicFragment.updateRecentlyPlayed(it: CommonContent) {
    // Trim recently played records to the configured limit
    searchViewModel.deleteRecordsBasedOnLimitAllocate(preferenceProvider.getRecentlyPlayedLimit())
    val itemExistsInList = isExist(searchViewModel.recentlyPlayed, it)
    if(itemExistsInList == true)
       searchViewModel.deleteAndAddDuplicateRecord(it)
    else
        searchViewModel.addSearchToDB(it)
    delay(3000)
    var fragmentManager: FragmentManager? = null
    // After the three-second pause the fragment may be detached, and requireActivity would then
    // throw; a null manager makes the MusicHomeFragment refresh below get skipped.
    if (this.isAdded) {
        fragmentManager = this.requireActivity().supportFragmentManager
    }
    fragmentManager?.run {
        for (fragment in this.fragments) {
            if (fragment is MusicHomeFragment) {
                fragment.updateRecentlyPlayed()
            }
        }
    }
}
