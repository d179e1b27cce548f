/*
 * Builds the Epoxy models for the search landing screen from recommendation buckets. It is a
 * function of EpoxyController, so it can be run inside a controller's model-building pass. A null
 * bucket list means the data has not arrived, so only a shimmer loader is added. Each bucket whose
 * name matches one of five known titles yields a header followed by a horizontal carousel of item
 * models. Before each item is wrapped, its position and bucket details are written onto it, so the
 * click listeners can later read where a tap came from.
 */
package com.ellavik.myplexmusic.dev.ui.search

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.ellavik.myplexmusic.dev.AudioTrackRecomBindingModel_
import com.ellavik.myplexmusic.dev.BoxRecomBindingModel_
import com.ellavik.myplexmusic.dev.CircleRecomBindingModel_
import com.ellavik.myplexmusic.dev.HeaderRecomBindingModel_
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.VideoRecomBindingModel_
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.ui.epoxy.views.CarouselNoSnapModel_
import com.ellavik.myplexmusic.dev.ui.epoxy.views.Grid2HorizontalCarouselModel_
import com.ellavik.myplexmusic.dev.util.getPx

/**
 * Receives the fragment for its click listeners and start padding; a null buckets value selects
 * the loading state.
 */
class SearchLandingModelsBuilder(private val buckets: List<RecommendedListingResponse.Bucket>?, private val fragment: SearchFragment) :
    (EpoxyController) -> Unit {


    override fun invoke(controller: EpoxyController) {

        // An empty, non-null list adds nothing, not even the loader.
        if (buckets != null) {
            // The index is the bucket's position in the full list, counting skipped buckets, so
            // bucketIndex can have gaps.
            buckets.forEachIndexed { index, b ->
                var models: MutableList<EpoxyModel<*>>? = null
                // Names are matched exactly; any bucket whose name matches none of the five
                // branches is skipped without output.
                when (b.name) {
                    "Songs you may like" -> {
                        // Each item is mutated in place, which stores index, bucketName,
                        // bucketIndex, bucketId and bucketType on the shared content object. For a
                        // songs bucket at position 0 with three items, they get index 0, 1 and 2,
                        // and bucketIndex 0 each. The listener classes later read bucketName from
                        // these objects for analytics.
                        models = b.contentList?.mapIndexed { itemIndex, content ->
                            content.index = itemIndex
                            content.bucketName = "Songs you may like"
                            content.bucketIndex = index
                            content.bucketId = b.bucket_id
                            content.bucketType = b.content_type.toString()
                            AudioTrackRecomBindingModel_()
                                .id("audio:" + content.id).model(content).listener(fragment.songRecomClickListener)
                        }?.toMutableList()
                        // The header is added before the null check, so a bucket with a null
                        // contentList still shows its header.
                        HeaderRecomBindingModel_().apply {
                            id("header:" + b.bucket_id)
                            model(b)
                        }.addTo(controller)
                        // Acts as a continue for this bucket: the carousel is skipped and the loop
                        // moves to the next bucket.
                        if (models == null) {
                            return@forEachIndexed
                        }
                        // Showing 1.2 views per screen leaves part of the next item visible. Only
                        // the start padding is set, converted from dp to pixels.
                        Grid2HorizontalCarouselModel_()
                            .numViewsToShowOnScreen(1.2F)
                            .id("group:" + b.bucket_id)
                            .models(models)
                            .padding(Carousel.Padding(fragment.START_PADDING_IN_DP.getPx(), 0, 0, 0, 0))
                            .addTo(controller)
                    }
                    "Recommended Artists" -> {
                        // Artists use round item views and share the box click listener with
                        // playlists and albums.
                        models = b.contentList?.mapIndexed { itemIndex, content ->
                            content.index = itemIndex
                            content.bucketName = "Recommended Artists"
                            content.bucketIndex = index
                            content.bucketId = b.bucket_id
                            content.bucketType = b.content_type.toString()
                            CircleRecomBindingModel_()
                                .id("box:" + content.id).model(content).listener(fragment.recomBoxClickListener)
                        }?.toMutableList()
                        HeaderRecomBindingModel_().apply {
                            id("header:" + b.bucket_id)
                            model(b)
                        }.addTo(controller)
                        if (models == null) {
                            return@forEachIndexed
                        }
                        // Unlike the songs branch, this carousel leaves the number of visible
                        // views unset.
                        CarouselNoSnapModel_()
                            .id("group:" + b.bucket_id)
                            .models(models)
                            .padding(Carousel.Padding(fragment.START_PADDING_IN_DP.getPx(), 0, 0, 0, 0))
                            .addTo(controller)
                    }
                    "Playlists you may like" -> {
                        // Playlists and albums build identical box models; only the bucketName
                        // written onto each item differs.
                        models = b.contentList?.mapIndexed { itemIndex, content ->
                            content.index = itemIndex
                            content.bucketName = "Playlists you may like"
                            content.bucketIndex = index
                            content.bucketId = b.bucket_id
                            content.bucketType = b.content_type.toString()
                            BoxRecomBindingModel_()
                                .id("box:" + content.id).model(content).listener(fragment.recomBoxClickListener)
                        }?.toMutableList()
                        HeaderRecomBindingModel_().apply {
                            id("header:" + b.bucket_id)
                            model(b)
                        }.addTo(controller)
                        if (models == null) {
                            return@forEachIndexed
                        }
                        CarouselNoSnapModel_()
                            .id("group:" + b.bucket_id)
                            .models(models)
                            .padding(
                                Carousel.Padding(
                                    fragment.START_PADDING_IN_DP.getPx(), 0, 0, 0, 0
                                )
                            )
                            .addTo(controller)
                    }
                    "Recommended Albums" -> {
                        // Also writes its bucket title onto each item, which the box listener uses
                        // for the event source.
                        models = b.contentList?.mapIndexed { itemIndex, content ->
                            content.index = itemIndex
                            content.bucketName = "Recommended Albums"
                            content.bucketIndex = index
                            content.bucketId = b.bucket_id
                            content.bucketType = b.content_type.toString()
                            BoxRecomBindingModel_()
                                .id("box:" + content.id).model(content).listener(fragment.recomBoxClickListener)
                        }?.toMutableList()
                        HeaderRecomBindingModel_().apply {
                            id("header:" + b.bucket_id)
                            model(b)
                        }.addTo(controller)
                        if (models == null) {
                            return@forEachIndexed
                        }
                        CarouselNoSnapModel_()
                            .id("group:" + b.bucket_id)
                            .models(models)
                            .padding(Carousel.Padding(fragment.START_PADDING_IN_DP.getPx(), 0, 0, 0, 0))
                            .addTo(controller)
                    }
                    "Recommended Videos" -> {
                        // Video items set a corner radius of 10 and use the video click listener.
                        // Their ids take a "video:" prefix rather than "box:".
                        models = b.contentList?.mapIndexed { itemIndex, content ->
                            content.index = itemIndex
                            content.bucketName = "Recommended Videos"
                            content.bucketIndex = index
                            content.bucketId = b.bucket_id
                            content.bucketType = b.content_type.toString()
                            VideoRecomBindingModel_()
                                .id("video:" + content.id).model(content).radius(10).listener(fragment.videoRecomClickListener)
                        }?.toMutableList()
                        HeaderRecomBindingModel_().apply {
                            id("header:" + b.bucket_id)
                            model(b)
                        }.addTo(controller)
                        if (models == null) {
                            return@forEachIndexed
                        }
                        // Same carousel setup as the other non-song buckets, keyed by the bucket
                        // id.
                        CarouselNoSnapModel_()
                            .id("group:" + b.bucket_id)
                            .models(models)
                            .padding(Carousel.Padding(fragment.START_PADDING_IN_DP.getPx(), 0, 0, 0, 0))
                            .addTo(controller)
                    }
                }
            }
        } else {
            // Shown only while buckets is null; the fixed id gives the single loader a stable
            // identity.
            LoaderShimmerBindingModel_()
                .id("loader:shimmer")
                .addTo(controller)
        }
    }
}
