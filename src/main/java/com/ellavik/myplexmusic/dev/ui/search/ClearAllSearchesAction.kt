/*
 * Suspending wrapper that asks the search fragment's view model to clear stored searches.
 */
package com.ellavik.myplexmusic.dev.ui.search

class ClearAllSearchesAction(private val fragment: SearchFragment) {

    suspend fun run() {
        fragment.viewModel.clearAllSearchesFromDB()
    }
}
