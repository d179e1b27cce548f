/*
 * Builds the similar-videos list from two inputs: a header text and a nullable list of contents. A
 * null header means loading and shows only a shimmer row, ignoring the list. Otherwise the header
 * row comes first, followed by one row per content: entries typed "in_list_ads" become ad rows and
 * the rest become small video cards.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import com.airbnb.epoxy.Typed2EpoxyController
import com.ellavik.myplexmusic.dev.HeaderTextBindingModel_
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.SmallVideoCardBindingModel_
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdSimilarVideoModel_
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoClickListener
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoMoreOptionsClickListener

class SimilarVideoController
    : Typed2EpoxyController<String?, List<SimilarVideoResponse.Response.Content>?>() {

    var headerText: String? = null
        private set
    private var videoClickListener: SimilarVideoClickListener? = null
    private var videoMoreOptionsClickListener: SimilarVideoMoreOptionsClickListener? = null

    override fun buildModels(header: String?, data: List<SimilarVideoResponse.Response.Content>?) {

        // Updated on every build so callers can read which header is currently displayed; only
        // this method writes it.
        this.headerText = header
        if (header == null) {

            LoaderShimmerBindingModel_()
                    .id("loader:shimmer")
                    .addTo(this)

        } else {

            HeaderTextBindingModel_()
                    .id("headerText")
                    .header(header)
                    .addTo(this)


            // With a header but a null or empty list, only the header row appears.
            if (data != null) {

                for (content in data) {
                    if (content.type == "in_list_ads") {
                        // Ad rows are keyed by adPostfixIndex rather than a content id, so each ad
                        // entry needs a distinct index for Epoxy's id-based diffing.
                        ZalteTraAdSimilarVideoModel_()
                                .id("in_list_ads" + content.adPostfixIndex)
                                .model(content)
                                .addTo(this)

                    } else {
                        SmallVideoCardBindingModel_()
                                .id("small_video_card:${content.content_id}")
                                .listener(videoClickListener)
                                .moreListener(videoMoreOptionsClickListener)
                                .model(content)
                                .addTo(this)
                    }

                }

            }
        }
    }

    // The listener is handed to models at build time, so setting it only affects rows built
    // afterwards.
    fun setVideoClickListener(listener: SimilarVideoClickListener) {
        this.videoClickListener = listener
    }

    // Like the click listener, this reaches rows only on the next build.
    fun setVideoMoreOptionsClickListener(listener: SimilarVideoMoreOptionsClickListener) {
        this.videoMoreOptionsClickListener = listener
    }
}
