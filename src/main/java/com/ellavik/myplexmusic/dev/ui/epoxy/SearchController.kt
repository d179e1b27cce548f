/*
 * Turns a nullable list of search results into Epoxy rows, and the title given at construction
 * decides which row layout is used. A null list means results are still loading and shows a single
 * shimmer row. A non-null list is mapped item by item, so an empty list shows nothing. Both
 * listeners are read during each build, so they must be set before the data that should use them
 * is passed in.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import android.content.Context

import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.SearchArtistBindingModel_
import com.ellavik.myplexmusic.dev.SearchBindingModel_
import com.ellavik.myplexmusic.dev.SearchVideoBindingModel_
import com.ellavik.myplexmusic.dev.VideoAllBindingModel_
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener
import com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener

class SearchController(val context: Context, val title: String) :
        TypedEpoxyController<List<CommonContent>?>() {

    var searchItemClickListener: SearchItemClickListener? = null
    var searchMoreOptionsClickListener: SearchMoreOptionsClickListener? = null

    override fun buildModels(data: List<CommonContent>?) {

        if (data == null) {

            LoaderShimmerBindingModel_()
                    .id("loader:shimmer")
                    .addTo(this)

        } else {

            // The title is compared with localized resource strings at every build, and a title
            // matching neither falls through to the mixed-type layout below.
            if (title == context.resources.getString(R.string.search_item_videos)) {
                for (content in data) {
                    SearchVideoBindingModel_()
                            .id("search_item:${content.contentId}")
                            .model(content)
                            .moreListener(searchMoreOptionsClickListener)
                            .listener(searchItemClickListener)
                            .addTo(this)
                }

            } else if (title == context.resources.getString(R.string.search_item_videos_all)) {
                for (content in data) {
                    // This variant gets a fixed radius of 10 and no more-options listener, unlike
                    // the other two layouts.
                    VideoAllBindingModel_()
                            .id("search_item:${content.contentId}")
                            .radius(10)
                            .model(content)
                            .listener(searchItemClickListener)
                            .addTo(this)
                }
            } else {
                // Rows are chosen per item by type; for example, results [artist a1, video v1,
                // song s1] give an artist row with id "search_item:a1" and a generic row
                // "search_item:s1", and v1 is dropped.
                for (content in data) {
                    when (content.type) {
                        "artist" ->
                            SearchArtistBindingModel_()
                                    .id("search_item:${content.contentId}")
                                    .model(content)
                                    .moreListener(searchMoreOptionsClickListener)
                                    .listener(searchItemClickListener)
                                    .addTo(this)
                        // videos are not listed here
                        "video" -> {
                        }
                        else ->
                            SearchBindingModel_()
                                    .id("search_item:${content.contentId}")
                                    .model(content)
                                    .moreListener(searchMoreOptionsClickListener)
                                    .listener(searchItemClickListener)
                                    .addTo(this)

                    }

                }
            }
        }
    }


}
