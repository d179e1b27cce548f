/*
 * Plays one HLS stream through an ExoPlayer, optionally with client-side ads loaded by an IMA ads
 * loader. preparePlayer validates the ConstructPlayer and hands it to createPlayer, which builds
 * the track selector, the renderers and a media source factory whose local ad insertion hook calls
 * getAdsLoader, then loads a single M3U8 media item and prepares it. The player, the lazily built
 * ImaAdsLoader, the application context and the callback interface are shared fields. The
 * transport and query methods check whether player has been initialized, so preparePlayer must run
 * first. Player and ad events reach the callback interface through playerEventListener and
 * eventListener, and releasePlayer and releaseAdsLoader tear down the player and the ads loader as
 * separate calls.
 */
package com.android.player.player.obtevik

import android.content.Context
import android.view.Surface

import com.android.player.player.obtevik.ads.AdsViewProviderImplementation
import com.android.player.player.obtevik.interfaces.AudioTrackChangeListener
import com.android.player.player.obtevik.interfaces.ObtevikPlayerInterface
import com.android.player.player.obtevik.interfaces.PlayerCallbackInterface
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.MimeTypes

import org.json.JSONObject

class HlsPlayer : ObtevikPlayer(), ObtevikPlayerInterface {

    /**
     * Assigned only in createPlayer, after the context and url checks pass. Other methods test
     * ::player.isInitialized, so when preparation bails out they log instead of throwing
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: ExoPlayer
    /**
     * Built on first request by getAdsLoader and reused after that. releaseAdsLoader sets it back
     * to null, so the next request builds a fresh loader.
     */
    private var adsLoader: ImaAdsLoader? = null
    /**
     * Holds the application context, not the caller's context. getAdsLoader reads it, so it must
     * be set before the media source factory asks for an ads loader.
     */
    private lateinit var mContext: Context
    /**
     * Set in createPlayer before either listener can fire, so the forwarding callbacks below use
     * it without an initialization check.
     */
    private lateinit var mCallbackInterface: PlayerCallbackInterface

    /**
     * Builds and starts the player. If the context is null, or the url is null or empty, it
     * returns before player is assigned, and every later call only logs.
     */
    private fun createPlayer(
        constructPlayer: ConstructPlayer,
        shouldAutoPlay: Boolean
    ) {

        if (constructPlayer.context == null) {
            PlayerLogger.error("Context is null")
            return
        }
        // The application context is kept so the player and ads loader do not hold on to an
        // activity.
        mContext = constructPlayer.context.applicationContext

        if(constructPlayer.url.isNullOrEmpty()) {
            PlayerLogger.error("Playable url is null")
            return
        }

        mCallbackInterface = constructPlayer.callbackInterface

        // Adaptive selection switches between the HLS variants according to measured bandwidth.
        // EventLogger gets the selector so it can log the selected tracks.
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(mContext, trackSelectionFactory)
        val eventLogger = EventLogger(trackSelector)
        // With extension renderers off, only the built-in decoders are used.
        val renderersFactory = DefaultRenderersFactory(mContext)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
        val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
        // The ad insertion lambda and view provider are used only for media items that carry an
        // AdsConfiguration, so the non-ads branch below never creates an ads loader.
        val mediaSourceFactory = DefaultMediaSourceFactory(mContext)
            .setDrmSessionManagerProvider(drmSessionManagerProvider)

            .setLocalAdInsertionComponents({ adsConfiguration ->
                return@setLocalAdInsertionComponents getAdsLoader(adsConfiguration)
            }, AdsViewProviderImplementation(constructPlayer))

        // The player must exist before any media item is set, because getAdsLoader attaches the
        // loader to this player when the media source is created.
        player = ExoPlayer.Builder(mContext, renderersFactory)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .build();

        player.setVideoSurfaceHolder(constructPlayer.playerSurfaceHolder)

        // The two branches build the same single M3U8 item and differ only in whether an ad tag is
        // attached.
        if(!constructPlayer.shouldEnableDFP()) {
            val mediaItem = MediaItem.Builder()
                .setUri(constructPlayer.url)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build()

            val mediaItems = ArrayList<MediaItem>()
            mediaItems.add(mediaItem)

            // With resetPosition false the current item index and position are kept, and on a
            // freshly built player both start at the default. prepare then begins loading the
            // playlist.
            player.setMediaItems(mediaItems, false)
            player.prepare()

        } else {
            // The ad tag travels with the media item so the local ad insertion components can load the ads
            val adsConfiguration = MediaItem.AdsConfiguration.Builder(constructPlayer.adTagUri).build()

            val mediaItem = MediaItem.Builder()
                .setUri(constructPlayer.url)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setAdsConfiguration(adsConfiguration)
                .build()

            val mediaItems = ArrayList<MediaItem>()
            mediaItems.add(mediaItem)

            // Setting the item creates its ads-wrapped media source, and with it the ads loader,
            // before prepare runs.
            player.setMediaItems(mediaItems, false)
            player.prepare()
        }


        // Listeners are attached after prepare, so they receive only events raised from this point
        // on.
        player.addAnalyticsListener(eventLogger)
        player.addListener(playerEventListener)
        player.playWhenReady = true

        resumePlayer()
    }

    /**
     * Called by the media source factory for each media item with an ad configuration. The
     * configuration argument is ignored and the same loader is returned every time. setPlayer runs
     * on every call, so the loader is tied to the current player before prepare.
     */
    private fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration?): AdsLoader {
        if(adsLoader == null) {
            adsLoader = ImaAdsLoader.Builder(mContext)
                .setAdEventListener(eventListener)
                .setFocusSkipButtonWhenAvailable(true)
                .build()
        }
        adsLoader?.setPlayer(player)
        // The branch above assigns adsLoader whenever it is null, so the non-null assertion holds
        // here.
        return adsLoader!!
    }

    /**
     * isLive is passed on as createPlayer's shouldAutoPlay argument. A null constructPlayer does
     * nothing at all.
     */
    override fun preparePlayer(constructPlayer: ConstructPlayer?, isLive: Boolean) {
        PlayerLogger.error("prepare HLS Player");
        if (constructPlayer != null) {
            // Runs before createPlayer, so its warning about debug views is logged even when
            // player creation later fails.
            initDebugViewIfSupplied(constructPlayer)
            createPlayer(constructPlayer, isLive);
        }
    }

    /**
     * Only flips playWhenReady, so the stream plays once enough of it is buffered.
     */
    override fun resumePlayer() {
        PlayerLogger.error("pause player")
        if(::player.isInitialized) {
            player.playWhenReady = true
        } else {
            PlayerLogger.error("Player is null, make sure that you have called preparePlayer before calling this")
        }
    }

    override fun pausePlayer() {
        PlayerLogger.error("pause player")
        if(::player.isInitialized) {
            player.playWhenReady = false
        } else {
            PlayerLogger.error("Player is null, make sure that you have called preparePlayer before calling this")
        }
    }

    /**
     * Clears the surface, stops and releases the player. The ads loader is not touched here and
     * needs a separate releaseAdsLoader call.
     */
    override fun releasePlayer(isAutoPlayEnabled: Boolean) {
        PlayerLogger.error("resume player")
        if(::player.isInitialized) {
            player.clearVideoSurface()
            player.stop()
            player.release()
        } else {
            PlayerLogger.error("Player is null, make sure that you have called preparePlayer before calling this")
        }
    }

    override fun changeQuality(mediaChunkMax: Float, bandwidthFractionMax: Float, bitrate: Int) {

    }

    /**
     * Seeks only to non-negative positions. Afterwards it always sets playWhenReady when a player
     * exists, so a rewind also resumes a paused player.
     */
    override fun rewind(position: Long) {
        if(::player.isInitialized && position >= 0) {
            player.seekTo(position)
        } else {
            PlayerLogger.error("Player is null, make sure that you have called preparePlayer before calling this")
        }
        if(::player.isInitialized) {
            player.playWhenReady = true
        }
    }

    /**
     * Unlike rewind, this leaves playWhenReady unchanged, so a paused player stays paused after
     * the seek.
     */
    override fun forward(position: Long) {
        if(::player.isInitialized && position >= 0) {
            player.seekTo(position)
        } else {
            PlayerLogger.error("Player is null, make sure that you have called preparePlayer before calling this")
        }
    }
    /**
     * Only validates the input and logs; the check result never stops preparation.
     */
    private fun initDebugViewIfSupplied(constructPlayer: ConstructPlayer) {
        if (constructPlayer.context == null) {
            PlayerLogger.error("Context is null")
            return
        }
        mContext = constructPlayer.context.applicationContext


        // A tracks debug view without a player debug view is reported, but preparation goes on.
        if(constructPlayer.getmPlayerDebugView() == null && constructPlayer.getmTracksDebugView() != null) {
            PlayerLogger.error("TracksDebugView is supplied but PlayerDebugView is not, DebugTracksView depends on DebugView, please check the implementation in thw Wiki")
        }
    }

    override fun updateSurface(
        surface: Surface?,
        width: Int,
        height: Int
    ) {

    }

    /**
     * The player is detached before the loader is released. Nulling the field lets getAdsLoader
     * build a new loader on the next ads request.
     */
    override fun releaseAdsLoader(isAutoPlayEnabled: Boolean) {
        adsLoader?.setPlayer(null)
        adsLoader?.release()
        adsLoader = null

    }

    /**
     * contentPosition is the content timeline position, so during an ad break this reports where
     * the content will resume, not the ad's progress. Before preparation it returns 0.
     */
    override fun getCurrentPosition(): Long {
        PlayerLogger.error("current position player")
        if(::player.isInitialized) {
            return player.contentPosition
        }
        return 0L
    }

    /**
     * contentDuration can be C.TIME_UNSET while the duration is still unknown. Before preparation
     * this returns 0.
     */
    override fun getDuration(): Long {
        return if(::player.isInitialized) {
            player.contentDuration
        } else 0
    }

    override fun getPlayerVolume(): Float {
        return -1F
    }

    override fun setPlayerVolume(player: Float) {

    }

    override fun setLogLevel(logLevel: Int) {

    }

    override fun changeAudioTrack(audioTrack: String?, enableABR: Boolean) {

    }

    override fun changeAudioTrack(mCurrentAudio: List<String>?, newAudioIndex: Int, audioTrackChangeListener: AudioTrackChangeListener?, enableABR: Boolean, downloadedOfflineAsset: Boolean) {

    }

    override fun getAudioTracks(): List<String>? {
        return null
    }

    override fun setVideoScalingMode(videoScalingMode: Int) {

    }

    override fun getPlayWhenReady(): Boolean {
        return false
    }

    override fun getPlayerState(): Int {
        return -1
    }

    override fun getVideoFormat(): Format? {
        return null
    }

    override fun getBufferedPercentage(): Int {
        return 0
    }

    override fun getBufferedPosition(): Long {
        return super<ObtevikPlayer>.getBufferedPosition()
    }

    override fun getTotalBufferedDuration(): Long {
        return super<ObtevikPlayer>.getTotalBufferedDuration()
    }

    override fun getContentPosition(): Long {
        return super<ObtevikPlayer>.getContentPosition()
    }

    override fun getDebugLogs(): ArrayList<JSONObject>? {
        return null
    }

    override fun isPlayingAd(): Boolean {
        return false
    }


    /**
     * Relays ExoPlayer events to the caller's callback interface, mostly with unchanged arguments.
     * For position discontinuities only the reason is passed on.
     */
    val playerEventListener: Player.Listener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            mCallbackInterface.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            mCallbackInterface.onRepeatModeChanged(repeatMode)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            mCallbackInterface.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            mCallbackInterface.onLoadingChanged(isLoading)
        }

        override fun onPlayerError(error: PlaybackException) {
            mCallbackInterface.onPlayerError(error as ExoPlaybackException)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // The old and new position details are dropped; callers learn only why the
            // discontinuity happened.
            mCallbackInterface.onPositionDiscontinuity(reason)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            mCallbackInterface.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            mCallbackInterface.onIsPlayingChanged(isPlaying)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {

        }
    }

    /**
     * Registered with the ImaAdsLoader in getAdsLoader. Each non-null ad event is forwarded before
     * its type is looked at, so events whose type is null still reach the callback. Every branch
     * of the when is empty, so all handling happens in the callback.
     */
    var eventListener: AdEvent.AdEventListener = AdEvent.AdEventListener { adEvent: AdEvent? ->
        if (adEvent == null) {
            return@AdEventListener
        }
        mCallbackInterface.onAdEvent(adEvent)
        val eventType: AdEvent.AdEventType? = adEvent.getType()
        if (eventType != null) {
            when (eventType) {
                AdEvent.AdEventType.LOADED -> {}
                AdEvent.AdEventType.STARTED -> {}
                AdEvent.AdEventType.COMPLETED -> {}
                AdEvent.AdEventType.SKIPPED -> {}
                AdEvent.AdEventType.AD_BREAK_STARTED -> {}
                AdEvent.AdEventType.AD_PROGRESS -> {}
                AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {}
                AdEvent.AdEventType.AD_BREAK_ENDED -> {}
                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {}
                AdEvent.AdEventType.CLICKED -> {}
                AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {}
                AdEvent.AdEventType.FIRST_QUARTILE -> {}
                AdEvent.AdEventType.LOG -> {}
                AdEvent.AdEventType.TAPPED -> {}
                AdEvent.AdEventType.MIDPOINT -> {}
                AdEvent.AdEventType.PAUSED -> {}
                AdEvent.AdEventType.RESUMED -> {}
                AdEvent.AdEventType.THIRD_QUARTILE -> {}
                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {}
                AdEvent.AdEventType.CUEPOINTS_CHANGED -> {}
                AdEvent.AdEventType.AD_BREAK_READY -> {}
                AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {}
                AdEvent.AdEventType.ICON_TAPPED -> {}
                AdEvent.AdEventType.AD_BUFFERING -> {}
                AdEvent.AdEventType.AD_PERIOD_STARTED -> {}
                AdEvent.AdEventType.AD_PERIOD_ENDED -> {}
                else -> {}
            }
        }
    }

}
