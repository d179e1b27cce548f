/*
 * Builds the podcast screen from a list of buckets, turning each into a header plus a horizontal
 * carousel, or into an in-list ad. buildModels runs on each setData: null data yields one shimmer
 * loader, and otherwise buckets are handled in order by their type string, with a null or unknown
 * type adding nothing. Category buckets get colored mood cards and types 109 and 110 get podcast
 * boxes. Both click listeners are copied into models at build time, so they must be set before
 * data is supplied to take effect.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.MoodBindingModel_
import com.ellavik.myplexmusic.dev.PodcastBoxBindingModel_
import com.ellavik.myplexmusic.dev.PodcastHeaderBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonBucket
import com.ellavik.myplexmusic.dev.ui.epoxy.views.CarouselNoSnapModel_
import com.ellavik.myplexmusic.dev.ui.epoxy.views.Grid2HorizontalCarouselModel_
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdCommonBucketModel_
import com.ellavik.myplexmusic.dev.ui.listener.CommonBucketClickListener
import com.ellavik.myplexmusic.dev.ui.listener.CommonContentClickListener
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.MusicPlayerConstants

class PodcastController(context: Context): TypedEpoxyController<List<CommonBucket>?>(){

    val appContext: Context = context.applicationContext
    /**
     * Card and text colors come from comma-separated string resources that are read at the same
     * position, so each card's background and text color stay paired.
     */
    private val colorStrings = appContext.resources.getString(R.string.color_moods)
        .split(",")
    private val colorTextStrings = appContext.resources.getString(R.string.color_moods_text)
        .split(",")
    var commonBucketClickListener: CommonBucketClickListener? = null
    var commonContentClickListener: CommonContentClickListener? = null

    val TAG = PodcastController::class.java.simpleName

    /**
     * Used directly as the carousel's left padding value in Carousel.Padding, with no unit
     * conversion in this class.
     */
    var startPadding = 40

    override fun buildModels(data: List<CommonBucket>?) {
        if (data == null){
            LoaderShimmerBindingModel_()
                .id("loader:shimmer")
                .addTo(this)
            return
        }
        data.forEach { bucket ->
            when(bucket.type ?:""){
                "podcastCategoriesBucket" -> {
                    // Colors cycle through the first ten entries by position, so item 13 takes
                    // entry 3 from both lists.
                    val items: ArrayList<EpoxyModel<*>>? = bucket.contentList?.mapIndexed { index, content ->
                        MoodBindingModel_()
                            .id("mood_box:${content.title}")
                            .model(content)
                            .cardColor(colorStrings[index%10])
                            .textColor(colorTextStrings[index%10]
                            )
                            .listener(commonContentClickListener)
                    }?.let {
                        ArrayList(it)
                    }

                    // A bucket with no content list adds neither header nor carousel, while an
                    // empty list still adds a header and an empty carousel. The header is added
                    // first so it sits above its carousel.
                    if(items == null)return@forEach
                    PodcastHeaderBindingModel_()
                        .id("header:${bucket.id}")
                        .listener(commonBucketClickListener)
                        .model(bucket)
                        .addTo(this)
                    Grid2HorizontalCarouselModel_()
                        .id("group:${bucket.id}")
                        .models(items)
                        .padding(Carousel.Padding(startPadding,0,0,0,0))
                        .addTo(this)
                }
                "in_list_ads"-> {
                    ZalteTraAdCommonBucketModel_()
                        .id("in_list_ads" + bucket.id)
                        .model(bucket)
                        .onVisibilityStateChanged { _, _, visibilityState ->
                            if (MiniPlayerModel.getInstance().videoMuteListener != null && !MusicPlayerConstants.isVideoAdMuteState && MusicPlayerConstants.isVideoAdMuteActionFromToggle) {
                                MiniPlayerModel.getInstance().videoMuteListener.setVideoMute(true)
                            }
                        }
                        .addTo(this)
                }
                "109","110" -> {
                    // These buckets follow the same null rule as the category case, but they place
                    // podcast boxes in CarouselNoSnapModel_ instead of
                    // Grid2HorizontalCarouselModel_.
                    val items = bucket.contentList?.map {
                        PodcastBoxBindingModel_()
                            .id("mood_box:${it.contentId}")
                            .model(it)
                            .listener(commonContentClickListener)
                    }?.let {
                        ArrayList(it)
                    }

                    if(items == null)return@forEach
                    PodcastHeaderBindingModel_()
                        .id("header:${bucket.id}")
                        .listener(commonBucketClickListener)
                        .model(bucket)
                        .addTo(this)
                    CarouselNoSnapModel_()
                        .id("group:${bucket.id}")
                        .models(items)
                        .padding(Carousel.Padding(startPadding,0,0,0,0))
                        .addTo(this)
                }
                else -> {
                    // Other bucket types are not shown
                }
            }

        }
    }
}
