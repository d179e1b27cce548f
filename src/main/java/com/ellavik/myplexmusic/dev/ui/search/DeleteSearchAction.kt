/*
 * Suspending wrapper that asks the search fragment's view model to delete the single search entry
 * supplied at construction.
 */
package com.ellavik.myplexmusic.dev.ui.search

import com.ellavik.myplexmusic.dev.data.model.CommonContent

class DeleteSearchAction(private val fragment: SearchFragment, private val content: CommonContent) {

    suspend fun run() {
        fragment.viewModel.deleteSearchFromDB(content)
    }
}
