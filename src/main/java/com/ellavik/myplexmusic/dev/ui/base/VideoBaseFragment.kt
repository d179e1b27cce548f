/*
 * Base fragment for video screens that hides the app's audio mini player while resumed, switches
 * system bars for full screen, and turns player state changes into analytics start, stop, action
 * and detail-view events. Subclasses set content (or, for live events, isLiveEventPlayer,
 * eventSourceType and eventPosition) and forward player callbacks to handleOnPlayerStateChanged.
 * That handler resumes and pauses countUpTimer, sends a start event once per video, and at the end
 * calls stopMOUTracking, which sends the stop event with the timer's seconds. The start and stop
 * dispatchers choose between the video builders, which read content or contentStop, and the live
 * builders, which read EventViewModel data. Every builder reads "source" and "source details" from
 * the shared map field, then fills its own new HashMap.
 */
package com.ellavik.myplexmusic.dev.ui.base

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.android.player.player.obtevik.ObtevikPlayer
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.VideoDetailResponse
import com.ellavik.myplexmusic.dev.ui.liveevent.EventViewModel
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerViewModel
import com.ellavik.myplexmusic.dev.util.CountUpTimer
import com.ellavik.myplexmusic.dev.util.getOnlyTime
import com.ellavik.myplexmusic.dev.util.hideAudioPlayer
import com.ellavik.myplexmusic.dev.util.showAudioPlayer
import com.ellavik.myplexmusic.dev.util.toAudioQualityString
import com.ellavik.myplexmusic.dev.util.toDate
import com.ellavik.myplexmusic.dev.util.toDownloadQualityString
import com.ellavik.myplexmusic.dev.util.toEventArtistName_live_event
import com.ellavik.myplexmusic.dev.util.toEventString
import com.google.android.exoplayer2.Player
import com.music.analytics.EventPref
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.utils.MusicPlayerUtility

/**
 * Subclasses pass their layout id on to BaseFragment. The tracking here only produces video events
 * once a subclass has assigned content, and only produces live events once it has set the live
 * fields.
 */
abstract class VideoBaseFragment(layoutId: Int) : BaseFragment(layoutId) {
    /**
     * Guards the ENDED branch of handleOnPlayerStateChanged so a repeated ENDED callback sends no
     * second stop event. It is cleared again when the next start is sent.
     */
    private var playerEnd = false
    /**
     * Picks "full" or "mini" for the "player type" key in every event built here.
     */
    var isFullScreen = false
    var elapsedTime = 0

    /**
     * Metadata of the video being played. Because it is lateinit, reading it before assignment
     * throws, which is why most readers check contentInitialized first.
     */
    lateinit var content: VideoDetailResponse.Content
    /**
     * Snapshot of content taken when playback reaches ENDED. fireMusicStopEvent reads this rather
     * than content, so a stop always describes the last finished video.
     */
    lateinit var contentStop: VideoDetailResponse.Content

    var stateStarted = false
    var stateEnded = false
    var exoplayerPlaying = false
    var bufferCount = 0
    var isPlaying = false
    /**
     * When true, the video start, stop and action events report "similar videos" as source and the
     * stored playlist name as source details, instead of the values in map. Live events ignore it.
     */
    var isFromSimilarVideos = false

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity. Live
     * builders read its eventDetail, allEventResponse, myEventResponse and liveStreamCount values
     * at the moment an event is built.
     */
    val liveEventViewModel by activityViewModels<EventViewModel>()
    /**
     * Scoped to this fragment, so it lives and is cleared with the fragment.
     */
    val viewModel by viewModels<VideoPlayerViewModel>()

    val player = ObtevikPlayer()

    /**
     * Routes fireStreamStartEvent and fireStreamStopEvent to the live builders. It also makes
     * firePlayerActionEvent return without sending anything.
     */
    var isLiveEventPlayer = false
    /**
     * Shared analytics context. Builders read "source" and "source details" from it before
     * declaring a local map with the same name, which shadows this field for the rest of the
     * method. fireMusicDetailViewEvent writes into this map directly, so its keys stay here
     * afterwards.
     */
    var map: HashMap<String, Any> = HashMap()

    /**
     * Chooses the live builder: 1 reads the upcoming list, 2 the my-events list, and 3 the event
     * detail. Any other value, including the default -1, sends no live event.
     */
    var eventSourceType: Int = -1
    /**
     * Index into the list chosen by eventSourceType 1 or 2; type 3 ignores it. An index out of
     * range, such as the default -1, makes the list get throw, and the dispatcher's catch then
     * drops the event.
     */
    var eventPosition: Int = -1

    /**
     * Counted as "full" in the live-event "player type" checks that include it.
     */
    var isPortraitVideo = true

    /**
     * Paired with onResume: the mini player is hidden on every resume and shown again only when
     * this fragment is destroyed, so a pause alone leaves it hidden.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().showAudioPlayer()
    }

    /**
     * Runs on every resume, so coming back from another screen hides the mini player again.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().hideAudioPlayer()
    }


    // for MOU

    fun fireMusicStartEvent(content: VideoDetailResponse.Content?) {
        // A null content sends nothing. The live path passes null but never reaches this method.
        content ?: return
        // Read before the local map below shadows the field; after that line, map refers to the
        // new event map.
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        // A fresh map per event keeps the shared field unchanged and stops keys from one event
        // leaking into another.
        val map = java.util.HashMap<String, Any>()

        map["content type"] = "video"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        //content details
        map["content name"] = content.title.toEventString()
        map["content id"] = content.content_id.toEventString()
        map["category"] = "video"
        // Example: with isFromSimilarVideos true, source becomes "similar videos" whatever
        // map["source"] holds.
        map["source"] =
            if (isFromSimilarVideos) "similar videos" else analyticsSource.toEventString()
        map["source details"] =
            if (isFromSimilarVideos) MusicPlayerUtility.getEventContentDetails(
                context, "playlist_name"
            ) else analyticsSourceDetails.toEventString()
        map["genre"] = content.genre.toEventString()
        map["language"] = content.language.toEventString()
        map["year of release"] = content.relyear.toEventString()
        map["tempo"] = content.attribute_tempo.toEventString()
        map["singer"] = content.singers.toEventString()
        map["actor"] = content.cast.toEventString()
        map["music director"] = content.music_director.toEventString()
        map["lyricist"] = content.lyricist.toEventString()
        // ptype, pid and pname come from details stored through MusicPlayerUtility under the given
        // keys, not from content.
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        //content details ends

        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = content.album_name.toEventString()
        map["mood"] = content.mood.toEventString()
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "video"
        // The duration stays numeric when present; otherwise it becomes the string "na", so the
        // value type of this key varies.
        map["duration"] = content.duration ?: "na"
        map["album name"] = content.album_name.toEventString()
        map["album id"] = content.album_id ?: "na"
        // The current tab also decides the "keywords" value further down.
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        // "content type" was set to "video" above, so in this method the value is always "auto".
        map["video quality"] =
            if ("${map["content type"]}".contains("video")) "auto" else "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = content.attribute_censor_rating.toEventString()
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        // Only when the tab name contains "search" is the last searched keyword attached;
        // otherwise the value is "na".
        map["keywords"] =
            if ("${map["tab"]}".contains("search")) ObtevikEvent.keywordSearched else "na"
        map["release date"] = "na"
        map["user rating"] = "na"

        // Sends the finished map as a start event.
        ObtevikEvent.musicStarted(map)
    }

    /**
     * Describes contentStop, which only the ENDED branch of handleOnPlayerStateChanged assigns. If
     * it was never assigned, reading it throws, and the catch in fireStreamStopEvent drops the
     * event. A null consumed time is reported as 0.
     */
    fun fireMusicStopEvent(consumedTimeInSec: Int?) {
        val content = contentStop ?: return
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["content type"] = "video"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        //content details
        map["content name"] = content.title.toEventString()
        map["content id"] = content.content_id.toEventString()
        map["category"] = "video"
        map["source"] =
            if (isFromSimilarVideos) "similar videos" else analyticsSource.toEventString()
        map["source details"] =
            if (isFromSimilarVideos) MusicPlayerUtility.getEventContentDetails(
                context, "playlist_name"
            ) else analyticsSourceDetails.toEventString()
        map["genre"] = content.genre.toEventString()
        map["language"] = content.language.toEventString()
        map["year of release"] = content.relyear.toEventString()
        map["tempo"] = content.attribute_tempo.toEventString()
        map["singer"] = content.singers.toEventString()
        map["actor"] = content.cast.toEventString()
        map["music director"] = content.music_director.toEventString()
        map["lyricist"] = content.lyricist.toEventString()
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        // The stop event reads the "playlist_id_old" and "playlist_name_old" entries, while the
        // start and action events read "playlist_id" and "playlist_name".
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id_old")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name_old")
        //content details ends

        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = content.album_name.toEventString()
        map["mood"] = content.mood.toEventString()
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "video"
        // A missing duration becomes 0 here, where the start event uses "na".
        map["duration"] = content.duration ?: 0
        // All consumed time is counted as foreground: "duration fg" repeats the consumed seconds
        // and "duration bg" is fixed at 0.
        map["duration consumed"] = consumedTimeInSec ?: 0
        map["duration bg"] = 0
        map["duration fg"] = consumedTimeInSec ?: 0
        map["album name"] = content.album_name.toEventString()
        map["album id"] = content.album_id ?: "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] =
            if ("${map["content type"]}".contains("video")) "auto" else "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = content.attribute_censor_rating.toEventString()
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keywords"] =
            if ("${map["tab"]}".contains("search")) ObtevikEvent.keywordSearched else "na"
        map["release date"] = "na"
        map["user rating"] = "na"
        // Example: 90 seconds consumed of a 180-second video gives 90.0 / 180 * 100 = 50. A
        // missing value on either side gives 0. A zero duration makes the quotient infinite, which
        // toInt turns into Int.MAX_VALUE, or into 0 when 0 seconds were also consumed (NaN).
        map["percentage completion"] =
            if (content.duration == null || consumedTimeInSec == null) 0
            else (consumedTimeInSec.toDouble() / content.duration!! * 100).toInt()

        ObtevikEvent.musicStopped(map)
    }

    /**
     * Returns without sending when content is unset. Unlike the other builders, it writes straight
     * into the shared map field, so these keys overwrite earlier ones and remain in the map after
     * the event is sent.
     */
    fun fireMusicDetailViewEvent() {
        if (!contentInitialized()) return

        map["content name"] = content.title.toEventString()
        map["content id"] = content.content_id.toEventString()
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = content.album_name.toEventString()
        map["genre"] = content.genre.toEventString()
        map["mood"] = content.mood.toEventString()
        map["language"] = content.language.toEventString()
        map["year of release"] = content.relyear.toEventString()
        map["tempo"] = content.attribute_tempo.toEventString()
        map["singer"] = content.singers.toEventString()
        map["actor"] = content.cast.toEventString()
        map["music director"] = content.music_director.toEventString()
        map["lyricist"] = content.lyricist.toEventString()
        map["connection type"] = "silent"
        map["login status"] = "logged in"
        // Converts the stored audio quality preference to its event string with the context.
        // "download quality" below does the same with the video download preference.
        map["audio quality"] =
            preferenceProvider.getAudioQuality().toAudioQualityString(requireContext())
        map["consumption type"] = "stream"
        map["duration"] = content.duration ?: "na"
        // Device model and brand come from android.os.Build and are only attached to this event.
        map["device model"] = Build.MODEL
        map["device brand"] = Build.BRAND
        map["album id"] = content.album_id ?: "na"
        map["album name"] = content.album_name.toEventString()
        map["download quality"] =
            preferenceProvider.getVideoDownloadQuality().toDownloadQualityString(requireContext())
        map["tab"] = EventPref.getTab(requireContext())
        map["category"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")

        // Sends the shared map itself, including any other keys already stored in it.
        ObtevikEvent.musicDetailsViewed(map)
    }

    /**
     * Id of the video whose start event was last sent. It starts at -1 and is updated only while
     * content is set.
     */
    private var lastVideoId: Int? = -1
    /**
     * Drives the timer and start/stop events from player callbacks. Playing and READY resumes the
     * timer and sends one start per video. Wanting to play but not ready (buffering) pauses the
     * timer. The first ENDED pauses it and sends the stop. Everything else, such as paused, idle
     * or a repeated ENDED, only pauses the timer.
     */
    fun handleOnPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playWhenReady && playbackState == Player.STATE_READY) {
            // media actually playing
            if (contentInitialized() && lastVideoId != content.content_id) playerStarted = false
            if (!playerStarted) {
                playerStarted = true
                playerEnd = false
                if (contentInitialized()) lastVideoId = content.content_id
                // Start failures are ignored. playerStarted is already true at this point, so the
                // start is not retried for this video.
                try {
                    // Live builders take their data from liveEventViewModel, so no content is
                    // passed.
                    if (isLiveEventPlayer) {
                        fireStreamStartEvent(null)
                    } else {
                        fireStreamStartEvent(content)
                    }
                } catch (_: Throwable) {
                }
            }
            // Runs on every playing READY callback, not only on the first, so playback resumed
            // after buffering or a pause keeps counting.
            countUpTimer.resume()
        } else if (playWhenReady && playbackState != Player.STATE_ENDED) {
            // wants to play but not ready yet
            countUpTimer.pause()
        } else if (playbackState == Player.STATE_ENDED && !playerEnd) {
            countUpTimer.pause()
            playerEnd = true
            playerStarted = false
            // Must come before stopMOUTracking, because fireMusicStopEvent reads contentStop
            // rather than content.
            if (contentInitialized()) contentStop = content
            stopMOUTracking()
        } else {
            // Covers paused, idle and repeated ENDED callbacks: the time stops counting and no
            // event is sent.
            countUpTimer.pause()
        }
    }

    /**
     * Subclasses can read it, but only handleOnPlayerStateChanged changes it.
     */
    var playerStarted = false
        private set

    /**
     * Reads the elapsed seconds before reset so the stop event carries them; reset then zeroes the
     * timer for the next video. It leaves playerStarted unchanged, so when called outside the
     * ENDED branch, the same video reaching READY again sends no new start.
     */
    fun stopMOUTracking() {
        try {
            // fireStreamStopEvent catches its own errors, so the reset still runs after a failed
            // event.
            fireStreamStopEvent(countUpTimer.timeInSec)
            countUpTimer.reset()
        } catch (_: Throwable) {
        }
    }

    /**
     * Returns without sending for live players or when content is unset. The action string is sent
     * under "action" alongside the same content details as the start event.
     */
    fun firePlayerActionEvent(action: String) {
        if (isLiveEventPlayer) return
        if (!contentInitialized()) return
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["content type"] = "video"
        map["action"] = action
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        //content details
        map["content name"] = content.title.toEventString()
        map["content id"] = content.content_id.toEventString()
        map["category"] = "video"
        map["source"] =
            if (isFromSimilarVideos) "similar videos" else analyticsSource.toEventString()
        map["source details"] =
            if (isFromSimilarVideos) MusicPlayerUtility.getEventContentDetails(
                context, "playlist_name"
            ) else analyticsSourceDetails.toEventString()
        map["genre"] = content.genre.toEventString()
        map["language"] = content.language.toEventString()
        map["year of release"] = content.relyear.toEventString()
        map["tempo"] = content.attribute_tempo.toEventString()
        map["singer"] = content.singers.toEventString()
        map["actor"] = content.cast.toEventString()
        map["music director"] = content.music_director.toEventString()
        map["lyricist"] = content.lyricist.toEventString()
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        //content details ends

        ObtevikEvent.musicPlayerActions(map)
    }


    // for event player
    fun fireLiveEventStartEventEventDetails() {
        // Any null along this chain leaves content null. toEventString then receives null for each
        // field read from it.
        val content = liveEventViewModel.eventDetail.value?.data?.response?.content
        // Parses the event date using a pattern with a literal Z. A null content or date passes
        // null on to getOnlyTime.
        val startDate = content?.date?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["content name"] = content?.content_title.toEventString()
        map["content id"] = content?.contentId.toEventString()
        map["mode"] = content?.mode.toEventString()
        map["category"] = "live events"
        map["source"] = analyticsSource.toEventString()
        map["source details"] = analyticsSourceDetails.toEventString()
        map["genre"] = "na"
        map["language"] = content?.lang.toEventString()
        map["year of release"] = "na"
        map["tempo"] = "na"
        // The artist value is first converted with toEventArtistName_live_event, then with
        // toEventString.
        map["singer"] = content?.artist.toEventArtistName_live_event()
            .toEventString()
        map["actor"] = "na"
        map["music director"] = "na"
        map["lyricist"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = "na"
        map["mood"] = "na"
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "live events"
        map["scheduled start time"] =
            startDate.getOnlyTime()//set this only for live event

        // Falls back to 0L when the live count has not loaded.
        map["live users count"] =
            liveEventViewModel.liveStreamCount.value?.data?.response?.live_user_count ?: 0L

        map["duration"] = "na"
        map["album name"] = "na"
        map["album id"] = "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] = "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = "na"
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keyword"] = "na"
        map["release date"] = "na"
        map["user rating"] = "na"

        ObtevikEvent.musicStarted(map)
    }

    /**
     * Upcoming events are read from allEventResponse at eventPosition. get throws for an index out
     * of range, which fireStreamStartEvent catches.
     */
    fun fireLiveEventStartEventUpcoming() {
        val content =
            liveEventViewModel.allEventResponse.value?.data?.eventList?.get(
                eventPosition
            )
        val startDate = content?.date?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["content name"] = content?.content_title.toEventString()
        map["content id"] = content?.contentId.toEventString()
        map["mode"] = content?.mode.toEventString()
        map["category"] = "live events"
        map["source"] = analyticsSource.toEventString()
        map["source details"] = analyticsSourceDetails.toEventString()
        map["genre"] = "na"
        map["language"] = content?.lang.toEventString()
        map["year of release"] = "na"
        map["tempo"] = "na"
        map["singer"] = content?.artist.toEventArtistName_live_event()
            .toEventString()
        map["actor"] = "na"
        map["music director"] = "na"
        map["lyricist"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = "na"
        map["mood"] = "na"
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "live events"
        map["scheduled start time"] =
            startDate.getOnlyTime()//set this only for live event

        map["live users count"] =
            liveEventViewModel.liveStreamCount.value?.data?.response?.live_user_count ?: 0L

        map["duration"] = "na"
        map["album name"] = "na"
        map["album id"] = "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] = "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = "na"
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keyword"] = "na"
        map["release date"] = "na"
        map["user rating"] = "na"

        ObtevikEvent.musicStarted(map)
    }

    /**
     * Same fields as the upcoming builder, but the event comes from myEventResponse at
     * eventPosition.
     */
    fun fireLiveEventStartEventMyEvents() {
        val content =
            liveEventViewModel.myEventResponse.value?.data?.response?.eventList?.get(
                eventPosition
            )
        val startDate = content?.date?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["content name"] = content?.content_title.toEventString()
        map["content id"] = content?.contentId.toEventString()
        map["mode"] = content?.mode.toEventString()
        map["category"] = "live events"
        map["source"] = analyticsSource.toEventString()
        map["source details"] = analyticsSourceDetails.toEventString()
        map["genre"] = "na"
        map["language"] = content?.lang.toEventString()
        map["year of release"] = "na"
        map["tempo"] = "na"
        map["singer"] = content?.artist.toEventArtistName_live_event()
            .toEventString()
        map["actor"] = "na"
        map["music director"] = "na"
        map["lyricist"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = "na"
        map["mood"] = "na"
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "live events"
        map["scheduled start time"] =
            startDate.getOnlyTime()//set this only for live event

        map["live users count"] =
            liveEventViewModel.liveStreamCount.value?.data?.response?.live_user_count ?: 0L

        map["duration"] = "na"
        map["album name"] = "na"
        map["album id"] = "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] = "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = "na"
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keyword"] = "na"
        map["release date"] = "na"
        map["user rating"] = "na"

        ObtevikEvent.musicStarted(map)
    }

    /**
     * Live stop for the event-detail screen: it carries the consumed seconds and fixes "percentage
     * completion" at 0 and "duration" at "na".
     */
    fun fireLiveEventStopEventEventDetails(consumedTimeInSec: Int?) {
        val content = liveEventViewModel.eventDetail.value?.data?.response?.content
        val startDate = content?.date?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["content name"] = content?.content_title.toEventString()
        map["content id"] = content?.contentId.toEventString()
        map["mode"] = content?.mode.toEventString()
        map["category"] = "live events"
        map["source"] = analyticsSource.toEventString()
        map["source details"] = analyticsSourceDetails.toEventString()
        map["genre"] = "na"
        map["language"] = content?.lang.toEventString()
        map["year of release"] = "na"
        map["tempo"] = "na"
        map["singer"] = content?.artist.toEventArtistName_live_event()
            .toEventString()
        map["actor"] = "na"
        map["music director"] = "na"
        map["lyricist"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = "na"
        map["mood"] = "na"
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "live events"
        map["scheduled start time"] =
            startDate.getOnlyTime()//set this only for live event

        map["live users count"] =
            liveEventViewModel.liveStreamCount.value?.data?.response?.live_user_count ?: 0L

        map["duration"] = "na"
        // As in the video stop event, all consumed seconds are reported as foreground time.
        map["duration consumed"] = consumedTimeInSec ?: 0
        map["duration bg"] = 0
        map["duration fg"] = consumedTimeInSec ?: 0
        map["album name"] = "na"
        map["album id"] = "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] = "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = "na"
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keyword"] = "na"
        map["release date"] = "na"
        map["user rating"] = "na"
        map["percentage completion"] = 0
        ObtevikEvent.musicStopped(map)
    }

    /**
     * Live stop for the upcoming list. The entry is read at eventPosition, so a bad index throws
     * and fireStreamStopEvent's catch drops the event.
     */
    fun fireLiveEventStopEventUpcoming(consumedTimeInSec: Int?) {
        val content =
            liveEventViewModel.allEventResponse.value?.data?.eventList?.get(
                eventPosition
            )
        val startDate = content?.date?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["content name"] = content?.content_title.toEventString()
        map["content id"] = content?.contentId.toEventString()
        map["mode"] = content?.mode.toEventString()
        map["category"] = "live events"
        map["source"] = analyticsSource.toEventString()
        map["source details"] = analyticsSourceDetails.toEventString()
        map["genre"] = "na"
        map["language"] = content?.lang.toEventString()
        map["year of release"] = "na"
        map["tempo"] = "na"
        map["singer"] = content?.artist.toEventArtistName_live_event()
            .toEventString()
        map["actor"] = "na"
        map["music director"] = "na"
        map["lyricist"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = "na"
        map["mood"] = "na"
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "live events"
        map["scheduled start time"] =
            startDate.getOnlyTime()//set this only for live event

        map["live users count"] =
            liveEventViewModel.liveStreamCount.value?.data?.response?.live_user_count ?: 0L

        map["duration"] = "na"
        map["duration consumed"] = consumedTimeInSec ?: 0
        map["duration bg"] = 0
        map["duration fg"] = consumedTimeInSec ?: 0
        map["album name"] = "na"
        map["album id"] = "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] = "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = "na"
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keyword"] = "na"
        map["release date"] = "na"
        map["user rating"] = "na"
        map["percentage completion"] = 0

        ObtevikEvent.musicStopped(map)
    }

    /**
     * Live stop for the my-events list, with the same fields and the same index rule as the
     * upcoming stop.
     */
    fun fireLiveEventStopEventMyEvents(consumedTimeInSec: Int?) {
        val content =
            liveEventViewModel.myEventResponse.value?.data?.response?.eventList?.get(
                eventPosition
            )

        val startDate = content?.date?.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val analyticsSource = map["source"]
        val analyticsSourceDetails = map["source details"]

        val map = java.util.HashMap<String, Any>()

        map["player type"] =
            if (isFullScreen || isPortraitVideo) "full" else "mini"
        map["content name"] = content?.content_title.toEventString()
        map["content id"] = content?.contentId.toEventString()
        map["mode"] = content?.mode.toEventString()
        map["category"] = "live events"
        map["source"] = analyticsSource.toEventString()
        map["source details"] = analyticsSourceDetails.toEventString()
        map["genre"] = "na"
        map["language"] = content?.lang.toEventString()
        map["year of release"] = "na"
        map["tempo"] = "na"
        map["singer"] = content?.artist.toEventArtistName_live_event()
            .toEventString()
        map["actor"] = "na"
        map["music director"] = "na"
        map["lyricist"] = "na"
        map["ptype"] =
            MusicPlayerUtility.getEventContentDetails(context, "pType")
        map["pid"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_id")
        map["pname"] =
            MusicPlayerUtility.getEventContentDetails(context, "playlist_name")
        map["playlist name"] = "na"
        map["playlist id"] = "na"
        map["original album name"] = "na"
        map["mood"] = "na"
        map["login status"] = "logged in"
        map["audio quality"] = "na"
        map["consumption type"] = "stream"
        map["content type"] = "live events"
        map["scheduled start time"] =
            startDate.getOnlyTime()//set this only for live event

        map["live users count"] =
            liveEventViewModel.liveStreamCount.value?.data?.response?.live_user_count ?: 0L

        map["duration"] = "na"
        map["duration consumed"] = consumedTimeInSec ?: 0
        map["duration bg"] = 0
        map["duration fg"] = consumedTimeInSec ?: 0
        map["album name"] = "na"
        map["album id"] = "na"
        map["tab"] = EventPref.getTab(requireContext())
        map["carousel position"] = "na"
        map["content position"] = "na"
        map["playback type"] = "player"
        map["player type"] =
            if (isFullScreen) "full" else "mini"
        map["last source"] = "na"
        map["shuffle"] = "na"
        map["repeat"] = "na"
        map["playback source"] = "click"
        map["video quality"] = "na"
        map["label"] = "na"
        map["label id"] = "na"
        map["content type id"] = "na"
        map["sub genre"] = "na"
        map["lyrics type"] = "na"
        map["rating"] = "na"
        map["is original"] = "na"
        map["cast enabled"] = "na"
        map["age rating"] = "na"
        map["critic rating"] = "na"
        map["keyword"] = "na"
        map["release date"] = "na"
        map["user rating"] = "na"
        map["percentage completion"] = 0

        ObtevikEvent.musicStopped(map)
    }

    /**
     * Chooses the start builder. Live players use eventSourceType; other players send the video
     * start for the given content.
     */
    fun fireStreamStartEvent(content: VideoDetailResponse.Content?) {
        try {
            if (isLiveEventPlayer)
                // 1 is upcoming, 2 is my events, and 3 is event detail; any other value sends
                // nothing.
                when (eventSourceType) {
                    1 -> {
                        fireLiveEventStartEventUpcoming()
                    }
                    2 -> {
                        fireLiveEventStartEventMyEvents()
                    }
                    3 -> {
                        fireLiveEventStartEventEventDetails()
                    }
                    else -> {
                    }
                }
            else {
                // A null content makes fireMusicStartEvent return without sending.
                fireMusicStartEvent(content)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Stop counterpart of fireStreamStartEvent, with the same mapping, forwarding the consumed
     * seconds.
     */
    fun fireStreamStopEvent(consumedTimeInSec: Int?) {
        try {
            if (isLiveEventPlayer)
                when (eventSourceType) {
                    1 -> {
                        fireLiveEventStopEventUpcoming(consumedTimeInSec)
                    }
                    2 -> {
                        fireLiveEventStopEventMyEvents(consumedTimeInSec)
                    }
                    3 -> {
                        fireLiveEventStopEventEventDetails(consumedTimeInSec)
                    }
                    else -> {
                    }
                }
            else {
                // The content parameter is not involved here: the video stop reads contentStop.
                fireMusicStopEvent(consumedTimeInSec)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Counts played time. handleOnPlayerStateChanged resumes and pauses it, and stopMOUTracking
     * reads timeInSec and resets it.
     */
    val countUpTimer = CountUpTimer(false)

    /**
     * Kept so that showSystemUI can remove the listener it added earlier before adding a new one,
     * leaving at most one registered by this fragment.
     */
    private var controllableInsetsListener: WindowInsetsController.OnControllableInsetsChangedListener? = null

    /**
     * Leaves full screen. On API 30 and above, it lets the window fit the system bars and shows
     * them. Below that, it clears the decor view's visibility flags.
     */
    fun Activity.showSystemUI() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= 30) {
            // With this set, content is laid out inside the system bars again instead of behind
            // them.
            window.setDecorFitsSystemWindows(true)
            (window.insetsController)!!.show(WindowInsets.Type.systemBars())

            //showSystemUi
            if (!window.decorView.fitsSystemWindows) {
                // Removing the previous listener first keeps repeated calls from stacking
                // listeners on the same controller.
                controllableInsetsListener?.let {
                    window.insetsController!!.removeOnControllableInsetsChangedListener(it)
                }
                // Whenever the controllable insets change, the listener re-applies swipe-to-show
                // bar behavior and a black navigation bar.
                val listener = WindowInsetsController.OnControllableInsetsChangedListener { controller, typeMask ->
                    controller.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    window.navigationBarColor = getColor(R.color.black)
                }
                controllableInsetsListener = listener
                window.insetsController!!.addOnControllableInsetsChangedListener(listener)
            }
        } else {
            //showSystemUi
            val decorView: View = window.decorView
            // Setting 0 clears every system UI flag, including the fullscreen flag set by
            // hideSystemUI.
            decorView.systemUiVisibility = (0)
        }
    }

    /**
     * Enters full screen. On API 30 and above, it hides both system bars, which can be brought
     * back briefly by a swipe. Below that, it uses the legacy visibility flag.
     */
    fun Activity.hideSystemUI() {
        if (Build.VERSION.SDK_INT >= 30) {
            // When the window has no insets controller, nothing changes on API 30 and above.
            window.insetsController?.apply {
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                window.navigationBarColor = getColor(R.color.black)
                hide(WindowInsets.Type.systemBars())
            }
        } else {
            val decorView: View = window.decorView
            // This flag alone hides the status bar; the navigation bar stays visible.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tick callback does nothing. Elapsed time is read from timeInSec when tracking stops.
        countUpTimer.setTickListener(100) { }
    }

    /**
     * Checks the lateinit field without reading it, so callers can avoid the exception an unset
     * content throws.
     */
    fun contentInitialized(): Boolean = this::content.isInitialized
    /**
     * Returns null rather than throwing when content has not been assigned yet.
     */
    fun getContentObject(): VideoDetailResponse.Content? = if (this::content.isInitialized) content else null
}
