/*
 * Builds the Epoxy models for a view-all podcast grid from a list of PodcastCommonContent, and the
 * contentType given at construction picks the item layout. For "podcastCategoriesBucket" each
 * entry becomes a colored mood card unless its bucketId marks an in-list ad. For "109" and "110"
 * each entry becomes a podcast box unless its typeid marks an ad. Any other contentType yields no
 * models, and a null list means loading, which yields twelve shimmer placeholders.
 * commonContentClickListener is read at build time, so a listener set later only reaches models
 * from the next build.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import android.content.Context
import com.airbnb.epoxy.TypedEpoxyController
import com.ellavik.myplexmusic.dev.LoaderShimmerBoxBindingModel_
import com.ellavik.myplexmusic.dev.MoodViewAllBindingModel_
import com.ellavik.myplexmusic.dev.PodcastBoxViewAllBindingModel_
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdPodcastCommonContentModel_
import com.ellavik.myplexmusic.dev.ui.listener.PodcastCommonContentClickListener
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.MusicPlayerConstants

class ViewAllPodcastController(context: Context, val contentType: String) :
    TypedEpoxyController<List<PodcastCommonContent>>() {

    val TAG: String = ViewAllPodcastController::class.java.simpleName
    val appContext: Context = context.applicationContext
    var startPadding = 40
    var commonContentClickListener: PodcastCommonContentClickListener? = null
    /**
     * Card background and text colors come as parallel comma-separated resource lists indexed by
     * the same colorIndex, so each list needs at least ten entries for the cycling below.
     */
    private val colorCardStrings = appContext.resources.getString(R.string.color_moods)
        .split(",")
    private val colorTextStrings = appContext.resources.getString(R.string.color_moods_text)
        .split(",")

    override fun buildModels(data: List<PodcastCommonContent>?) {
        data?.let {

            when (contentType) {
                "podcastCategoriesBucket" -> {
                    it.forEachIndexed { index, content ->
                        when {
                            // Ads use a span size of 2 and take their id from bucketId joined with
                            // the item's own index field, so two ads in one list only get distinct
                            // ids if their index values differ.
                            content.bucketId == "in_list_ads" -> {
                                ZalteTraAdPodcastCommonContentModel_()
                                    .id("${content.bucketId}${content.index}")
                                    .model(content)
                                    .spanSizeOverride { _, _, _ -> 2 }
                                    .onVisibilityStateChanged { model, _, visibilityState ->

                                        if (MiniPlayerModel.getInstance().videoMuteListener != null
                                            && !MusicPlayerConstants.isVideoAdMuteState
                                            && MusicPlayerConstants.isVideoAdMuteActionFromToggle
                                        ) {
                                            // On each visibility change the video ad is muted
                                            // through the mini player, but only when a mute
                                            // listener is registered, the ad is not already muted
                                            // and isVideoAdMuteActionFromToggle is set.
                                            MiniPlayerModel.getInstance().videoMuteListener.setVideoMute(
                                                true
                                            )
                                        }
                                    }
                                    .addTo(this)
                            }

                            else -> {
                                // Colors cycle every ten items: index 13 gives 3 and index 27
                                // gives 7, so the eleventh card (index 10) reuses the first card's
                                // colors.
                                val colorIndex = if (index >= 10) index % 10 else index
                                // Ids come from content.index rather than the list position, so
                                // they stay stable when items shift, but only while index values
                                // are unique across the list.
                                MoodViewAllBindingModel_()
                                    .id("mood_box" + ":" + content.index)
                                    .model(content)
                                    .cardColor(colorCardStrings[colorIndex])
                                    .textColor(colorTextStrings[colorIndex])
                                    .listener(commonContentClickListener)
                                    .addTo(this)
                            }
                        }

                    }
                }

                "109", "110" -> {
                    it.forEachIndexed { index, content ->
                        when {
                            // In this branch the ad marker is read from typeid rather than
                            // bucketId, and the ad id is built from typeid as well.
                            content.typeid == "in_list_ads" -> {
                                ZalteTraAdPodcastCommonContentModel_()
                                    .id("${content.typeid}${content.index}")
                                    .model(content)
                                    .spanSizeOverride { _, _, _ -> 2 }
                                    .onVisibilityStateChanged { model, _, visibilityState ->

                                        if (MiniPlayerModel.getInstance().videoMuteListener != null
                                            && !MusicPlayerConstants.isVideoAdMuteState
                                            && MusicPlayerConstants.isVideoAdMuteActionFromToggle
                                        ) {
                                            MiniPlayerModel.getInstance().videoMuteListener.setVideoMute(
                                                true
                                            )
                                        }
                                    }
                                    .addTo(this)
                            }

                            else -> {
                                // Podcast boxes get no colors and reuse the "mood_box" id prefix
                                // with content.index.
                                PodcastBoxViewAllBindingModel_()
                                    .id("mood_box" + ":" + content.index)
                                    .model(content)
                                    .listener(commonContentClickListener)
                                    .addTo(this)
                            }
                        }


                    }
                }
            }
        } ?: kotlin.run {
            // Placeholder ids run from loader:1 to loader:12, and the placeholders are replaced by
            // content models once a non-null list is set.
            for (i in 1..12) {
                LoaderShimmerBoxBindingModel_()
                    .id("loader" + ":" + i)
                    .addTo(this)
            }
        }
    }
}
