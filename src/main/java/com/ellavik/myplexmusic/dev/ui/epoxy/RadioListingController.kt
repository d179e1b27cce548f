/*
 * Builds the radio listing screen, turning each bucket in the data list into either a header plus
 * a horizontal carousel or an ad, chosen by the bucket's type string. During the build it writes
 * each bucket's position into bucket.index. It also stamps every content item with its bucket's
 * position and id, so each content object carries those values to whatever reads it later. Mood,
 * artist and era buckets get headers without a click listener. Any other type, including a null
 * one, gets a header wired to viewAllClickListener.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.CommonBoxBindingModel_
import com.ellavik.myplexmusic.dev.CommonBoxCircularBindingModel_
import com.ellavik.myplexmusic.dev.CommonHeaderBindingModel_
import com.ellavik.myplexmusic.dev.CommonOnlyHeaderBindingModel_
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.MoodBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonBucket
import com.ellavik.myplexmusic.dev.ui.epoxy.views.CarouselNoSnapModel_
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdCommonBucketModel_
import com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener
import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener
import com.ellavik.myplexmusic.dev.util.getPx

class RadioListingController(context: Context): TypedEpoxyController<List<CommonBucket>?>() {
    val appContext: Context = context.applicationContext
    private val colorStrings = appContext.resources.getString(R.string.color_moods)
        .split(",")
    private val colorTextStrings = appContext.resources.getString(R.string.color_moods_text)
        .split(",")
    var contentClickListener: CommonContentClickListener? = null
    var viewAllClickListener: CommonBucketClickListener? = null
    val TAG = RadioListingController::class.java.simpleName
    /**
     * This value is passed through getPx to every carousel.
     */
    private var START_PADDING_IN_DP = 8

    override fun buildModels(data: List<CommonBucket>?) {
        // This branch has no return. Null data still ends up with only the shimmer, because data?.
        // then skips the loop below.
        if (data == null){
            LoaderShimmerBindingModel_()
                .id("loader:shimmer")
                .addTo(this)
        }
        /*
            * Here show section by section
            * */
        data?.forEachIndexed { index, bucket ->
            bucket.index = index
            // A null type becomes the empty string and falls through to the else branch, which
            // still shows the bucket with a view-all header.
            when(bucket.type ?:""){
                "mood_radio" -> {
                    val items = bucket.contentList?.mapIndexed { moodIndex, content ->
                        content.bucketIndex = index
                        content.bucketId = bucket.id
                        MoodBindingModel_()
                            .id("mood:${content.title}")
                            .model(content)
                            .cardColor(colorStrings[if (moodIndex >= colorStrings.size) moodIndex%colorStrings.size else moodIndex])
                            .textColor(colorTextStrings[if (moodIndex >= colorTextStrings.size) moodIndex%colorTextStrings.size else moodIndex]
                            )
                            .listener(contentClickListener)
                    }?.let {
                        ArrayList<EpoxyModel<*>>(it)
                    }

                    // A null content list skips the whole section, but an empty list still adds a
                    // header and an empty carousel.
                    if(items == null)return@forEachIndexed
                    CommonOnlyHeaderBindingModel_()
                        .id("header:${bucket.id}")
                        .model(bucket)
                        .addTo(this)
                    // The header model is added before the carousel so it appears above it, and
                    // every carousel in this controller uses the same start padding.
                    CarouselNoSnapModel_()
                        .id("group:${bucket.id}")
                        .models(items)
                        .padding(Carousel.Padding(getPx(START_PADDING_IN_DP),0,0,0,0))
                        .addTo(this)
                }
                "artist_radio"->{
                    val items = bucket.contentList?.map {
                        it.bucketIndex = index
                        it.bucketId = bucket.id
                        CommonBoxCircularBindingModel_()
                            .id("audio:${it.contentId}")
                            .model(it)
                            .listener(contentClickListener)
                    }?.let {
                        ArrayList<EpoxyModel<*>>(it)
                    }

                    if(items == null) return@forEachIndexed
                    CommonOnlyHeaderBindingModel_()
                        .id("header:${bucket.id}")
                        .model(bucket)
                        .addTo(this)
                    CarouselNoSnapModel_()
                        .id("group:${bucket.id}")
                        .models(items)
                        .padding(Carousel.Padding(getPx(START_PADDING_IN_DP),0,0,0,0))
                        .addTo(this)
                }
                "in_list_ads" -> {
                    // The raw bucket id serves as the model id, without the prefix the other
                    // controllers add. This controller attaches no visibility callback, so this ad
                    // runs no mute handling.
                    ZalteTraAdCommonBucketModel_()
                        .id(bucket.id)
                        .model(bucket).addTo(this)
                }
                "era_radio"-> {
                    val items = bucket.contentList?.map {
                        it.bucketIndex = index
                        it.bucketId = bucket.id
                        CommonBoxBindingModel_()
                            .id("box:${it.contentId}")
                            .model(it)
                            .listener(contentClickListener)
                    }?.let {
                        ArrayList<EpoxyModel<*>>(it)
                    }

                    if(items == null) return@forEachIndexed
                    CommonOnlyHeaderBindingModel_()
                        .id("header:${bucket.id}")
                        .model(bucket)
                        .addTo(this)
                    CarouselNoSnapModel_()
                        .id("group:${bucket.id}")
                        .models(items)
                        .padding(Carousel.Padding(getPx(START_PADDING_IN_DP),0,0,0,0))
                        .addTo(this)

                }
                else -> {
                    // Any unmatched type gets plain boxes with c_box ids, which keeps them apart
                    // from the box ids used for era_radio content.
                    val items = bucket.contentList?.map {
                        it.bucketIndex = index
                        it.bucketId = bucket.id
                        CommonBoxBindingModel_()
                            .id("c_box:${it.contentId}")
                            .model(it)
                            .listener(contentClickListener)
                    }?.let {
                        ArrayList<EpoxyModel<*>>(it)
                    }

                    if(items == null) return@forEachIndexed
                    // This is the only header in this controller that receives
                    // viewAllClickListener.
                    CommonHeaderBindingModel_()
                        .id("header:${bucket.id}")
                        .model(bucket)
                        .listener(viewAllClickListener)
                        .addTo(this)
                    CarouselNoSnapModel_()
                        .id("group:${bucket.id}")
                        .models(items)
                        .padding(Carousel.Padding(getPx(START_PADDING_IN_DP),0,0,0,0))
                        .addTo(this)
                }
            }
        }
    }
}
