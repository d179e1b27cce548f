/*
 * Builds a "view all" listing for one section, where the contentType fixed at construction picks
 * both the loading placeholder and the row layout. A null list shows placeholders. Otherwise every
 * branch walks the list, turning entries typed "in_list_ads" into ad rows and the others into that
 * layout's content row, with a running position and a bucketPosition of -1. The "22" branch also
 * hooks visibility callbacks that mute the mini player and send a one-time soft nudge analytics
 * event. The recently played branch filters the list before numbering it.
 */
package com.ellavik.myplexmusic.dev.ui.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.airbnb.epoxy.VisibilityState
import com.ellavik.myplexmusic.dev.BoxCircularLargeBindingModel_
import com.ellavik.myplexmusic.dev.BoxLargeBindingModel_
import com.ellavik.myplexmusic.dev.LoaderShimmerBindingModel_
import com.ellavik.myplexmusic.dev.LoaderShimmerBoxBindingModel_
import com.ellavik.myplexmusic.dev.SoftNudgeBindingModel_
import com.ellavik.myplexmusic.dev.VideoCardBindingModel_
import com.ellavik.myplexmusic.dev.VideoFullBindingModel_
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.ui.epoxy.views.ads.ZalteTraAdContentModel_
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener
import com.ellavik.myplexmusic.dev.ui.listener.VideoMoreOptionsClickListener
import com.ellavik.myplexmusic.dev.util.Constants
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.utils.MusicPlayerUtility

/**
 * contentType is matched against "basicMusicVideosListContainer", "22", "Artist" and
 * Constants.RECENTLY_PLAYED; any other value falls through to the final box layout.
 */
class ViewAllListingController(private val contentType: String) :
        TypedEpoxyController<List<Content>?>() {

    val TAG: String = ViewAllListingController::class.java.simpleName
    var videoMoreOptionsClickListener: VideoMoreOptionsClickListener? = null
    var playListClickListener: PlayListClickListener? = null

    /**
     * Content rows receive playListClickListener, and video cards also
     * videoMoreOptionsClickListener, as they are at build time, so both should be set before the
     * data is passed in.
     */
    override fun buildModels(data: List<Content>?) {

        if (data == null) {

            // The "22" type gets one shimmer row; every other type gets twelve box shimmers with
            // ids loader:1 to loader:12.
            if (contentType == "22" || contentType == "22") {
                LoaderShimmerBindingModel_()
                        .id("loader:shimmer")
                        .addTo(this)
            } else {
                for (i in 1..12) {
                    LoaderShimmerBoxBindingModel_()
                            .id("loader:$i")
                            .addTo(this)
                }
            }


        } else {
            if (contentType == "basicMusicVideosListContainer") {
                // i counts every entry, ads included, so a row's position is its index in data;
                // for [ad, v1, v2], v1 gets position 1 and v2 position 2.
                var i = 0
                for (content in data) {
                    if (content.typeid == "in_list_ads") {
                        // Ad ids prefix the content id with "in_list_ads", while content rows use
                        // "box:" or "video_card:", so an ad and a content row sharing an id do not
                        // clash.
                        ZalteTraAdContentModel_()
                                .id("in_list_ads" + content.id)
                                .model(content)
                                .addTo(this)

                    } else {
                        // Full video rows take playListClickListener as their listener and get no
                        // more-options listener.
                        VideoFullBindingModel_()
                                .id("box:${content.id}")
                                .model(content)
                                .position(i)
                                .bucketPosition(-1)
                                .listener(playListClickListener)
                                .addTo(this)
                    }
                    i++
                }
            } else if (contentType == "22") {
                var i = 0
                for (content in data) {
                    if (content.typeid == "in_list_ads") {
                        // Only in this branch do ads carry a visibility callback, and because it
                        // runs on any visibility state change, the mute can happen as the ad
                        // scrolls in or out.
                        ZalteTraAdContentModel_()
                                .id("in_list_ads" + content.id)
                                .model(content)
                                .onVisibilityStateChanged { model, view, visibilityState ->
                                    // on any visibility change of the in-list ad,
                                    // mute the mini player video if it is not muted yet
                                    if (MiniPlayerModel.getInstance().videoMuteListener != null &&
                                        !MusicPlayerConstants.isVideoAdMuteState &&
                                        MusicPlayerConstants.isVideoAdMuteActionFromToggle) {
                                        MiniPlayerModel.getInstance().videoMuteListener.setVideoMute(true)
                                    }
                                }
                                .addTo(this)

                    } else if (content.typeid == "soft_nudge_view") {
                        // the viewed event is fired only on the first impression
                        SoftNudgeBindingModel_()
                            .id("${content.typeid}${content.id}")
                            .contentModel(content)
                            .contentListener(playListClickListener)
                            .onVisibilityStateChanged { model, view, visibilityState ->
                                try {
                                    // The flag is global on ObtevikEvent, so once it is set, later
                                    // rebuilds and other nudge rows send no viewed event. The
                                    // catch keeps an analytics failure from escaping the
                                    // visibility callback.
                                    if (!ObtevikEvent.isVideoSoftNudgeEventFired
                                        && visibilityState == VisibilityState.VISIBLE) {
                                        // make flag of nudge viewed
                                        ObtevikEvent.isVideoSoftNudgeEventFired = true
                                        val musicNudges: HashMap<String, Any> = MusicEventAnalytics.getMusicNudgesEventValues("video tab banner nudge",
                                            "viewed",
                                            MusicPlayerUtility.getFreeUsageQuota())
                                        // The event carries the nudge name, the "viewed" action
                                        // and the current free usage quota from
                                        // MusicPlayerUtility.
                                        ObtevikEvent.musicNudges(musicNudges)
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                            .addTo(this)
                    } else {
                        // Video cards here are the only rows in this controller that get the
                        // more-options listener.
                        VideoCardBindingModel_()
                                .id("video_card:${content.id}")
                                .position(i)
                                .bucketPosition(-1)
                                .listener(playListClickListener)
                                .moreListener(videoMoreOptionsClickListener)
                                .model(content)
                                .addTo(this)
                    }
                    i++
                }
            } else if (contentType == "Artist") {

                var i = 0

                for (content in data) {

                    if (content.typeid == "in_list_ads") {
                        // spanSizeOverride returns 2 whatever the total span count or position is,
                        // so each ad row in this grid always spans two columns.
                        ZalteTraAdContentModel_()
                                .id("in_list_ads" + content.id)
                                .model(content)
                                .spanSizeOverride{_, _, _ ->
                                    return@spanSizeOverride 2
                                }
                                .addTo(this)

                    } else {
                        // Circular boxes keep the running position, so ads still advance the
                        // numbering of the artist rows after them.
                        BoxCircularLargeBindingModel_()
                                .id("box:${content.id}")
                                .model(content)
                                .position(i)
                                .bucketPosition(-1)
                                .playListClick(playListClickListener)
                                .addTo(this)
                    }
                    i++

                }
            } else if (contentType == Constants.RECENTLY_PLAYED) {
                // Only entries whose typeid maps through toStringInt to "song" and that have a
                // non-empty image not containing "featured_content" are kept, and the positions
                // below are indices in this filtered list.
                val contentsList: MutableList<Content> = mutableListOf()

                for (content in data) {

                    if (toStringInt(content.typeid) == "song") {
                        val image = content.image
                        // For example, songs [s1 with an image, s2 with an empty image, s3 with an
                        // image] keep s1 and s3, which later get positions 0 and 1.
                        if (!(image == null || image.isEmpty() || image.contains("featured_content"))) {
                            contentsList.add(content)
                        }
                    }
                }

                var i = 0

                for (content in contentsList) {
                    if (content.typeid == "in_list_ads") {
                        ZalteTraAdContentModel_()
                                .id("in_list_ads" + content.id)
                                .model(content)
                                .spanSizeOverride { _, _, _ ->
                                    return@spanSizeOverride 2
                                }
                                .addTo(this)

                    } else {
                        BoxLargeBindingModel_()
                                .id("box:${content.id}")
                                .model(content)
                                .position(i)
                                .bucketPosition(-1)
                                .playListClick(playListClickListener)
                                .addTo(this)
                    }
                    i++
                }
            } else {
                // Every other content type uses the same pattern as Artist, but with large box
                // rows; ads again span two columns and count toward positions.
                var i = 0
                for (content in data) {
                    if (content.typeid == "in_list_ads") {
                        ZalteTraAdContentModel_()
                                .id("in_list_ads" + content.id)
                                .model(content)
                                .spanSizeOverride { _, _, _ ->
                                    return@spanSizeOverride 2
                                }
                                .addTo(this)

                    } else {
                        BoxLargeBindingModel_()
                                .id("box:${content.id}")
                                .model(content)
                                .position(i)
                                .bucketPosition(-1)
                                .playListClick(playListClickListener)
                                .addTo(this)
                    }
                    i++
                }
            }
        }
    }
}
