/*
 * Plays a live event stream in a SurfaceView, polls a live viewer count, and switches between an
 * inline and a fullscreen layout. Arguments read in onCreate give the URL, title, poster and
 * orientation mode. onViewCreated sets up the toolbar and the count observer, applies the first
 * layout, starts playback and starts a LiveUserCountTimer; each timer tick asks the view model for
 * a count, and the observer shows it. Playback is torn down on pause and stop and rebuilt through
 * playContent on resume, with the saved position kept in currentPosition. Player callbacks drive
 * the progress, poster and controls visibility, and gestures come back through the
 * PlayerGestureListener.Screen overrides for double-tap scaling, volume and brightness events.
 */
package com.ellavik.myplexmusic.dev.ui.liveevent.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.android.player.player.obtevik.ConstructPlayer
import com.android.player.player.obtevik.PlayerConfig
import com.android.player.player.obtevik.interfaces.ObtevikPlayerInterface
import com.android.player.player.obtevik.interfaces.PlayerCallbackInterface
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.LiveStreamCountResponse
import com.ellavik.myplexmusic.dev.databinding.LiveEventPlayerFragmentBinding
import com.ellavik.myplexmusic.dev.ui.videoplayer.PlayerGestureListener
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.prettyCount
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.obtevik.playerui.model.StickyBannerEvent
import com.obtevik.playerui.utils.GlideApp
import com.obtevik.playerui.utils.LongParser
import com.obtevik.playerui.utils.MusicPlayerUtility

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import java.util.Formatter
import java.util.Locale

@AndroidEntryPoint
class LiveEventPlayerFragment :
    Hilt_LiveEventPlayerFragment(R.layout.live_event_player_fragment), PlayerGestureListener.Screen {

    val TAG = LiveEventPlayerFragment::class.java.simpleName
    /**
     * Set by playContent to the HLS player instance; the scaling methods read its videoFormat and
     * return early while it is null.
     */
    private var playerInterface: ObtevikPlayerInterface? = null
    var contentId: String? = null
    private var eventUrl: String? = null
    private var eventTitle: String? = null
    private var mFormatter: Formatter? = null
    private var mGestureDetector: PlayerGestureListener? = null
    private var mFormatBuilder: StringBuilder? = null
    private lateinit var binding: LiveEventPlayerFragmentBinding
    private var mShowing = false
    private var isPlayerAlive = false
    /**
     * Playback position saved in onPause and handed back to playContent by onResume.
     */
    private var currentPosition = 0L
    /**
     * Set when setFullScreen gets a manual fullscreen request; while true, onConfigurationChanged
     * no longer switches fullscreen on rotation.
     */
    private var isManualRotateX = false
    private var timer: CountDownTimer? = null
    private var posterImage: String? = null
    /**
     * Main-thread handler whose queued callbacks and messages are all removed by releasePlayer.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var wasPlayingOnPause = true
    private var liveEventMode = "portrait"

    private var mAudioManager: AudioManager? = null

    /**
     * Pending auto-hide of the controls; showPlayerControls cancels and replaces it, and checks
     * isInitialized first because nothing assigns it before the first call.
     */
    lateinit var launch: Job

    /**
     * Marker values that are only compared against videoScaleType: ZOOM_OUT fits the surface to
     * the video ratio, and ZOOM_IN fills the display.
     */
    val ZOOM_IN = 111
    val ZOOM_OUT = 222


    var videoScaleType = ZOOM_OUT
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            contentId = args.getString("content_id")
            eventUrl = args.getString("event_url")
            eventTitle = args.getString("event_title")
            eventSourceType = args.getInt("arg_event_type")
            eventPosition = args.getInt("arg_position")
            // The mode only overrides the default and isPortraitVideo when it is non-empty; any
            // value other than portrait (case ignored) marks a landscape-type video, which later
            // allows sensor rotation.
            val mode = args.getString("arg_live_event_mode")
            if (!mode.isNullOrEmpty()) {
                liveEventMode = mode
                isPortraitVideo = mode.contentEquals("portrait", ignoreCase = true)
            }
            if (args.containsKey("poster_image")) {
                posterImage = args.getString("poster_image")
            }
            if (args.containsKey("event_map")) {
                // Unchecked cast: a value under event_map that is not a HashMap throws
                // ClassCastException here.
                @Suppress("UNCHECKED_CAST")
                map = args.getSerializable("event_map") as HashMap<String, Any>
            }
        }
    }

    /**
     * Only a live player is paused and released; position and playing state are captured before
     * release so onResume can restart from currentPosition.
     */
    override fun onPause() {
        super.onPause()
        if (isPlayerAlive) {
            player.pausePlayer()
            elapsedTime = player.currentPosition.toInt()
            wasPlayingOnPause = isPlaying
            currentPosition = player.currentPosition
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onViewCreated on the first start, where playContent releases
        // the player just prepared and prepares a new one; fromResume keeps MOU tracking from
        // being stopped.
        eventUrl?.let {
            playContent(it, currentPosition, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LiveEventPlayerFragmentBinding.bind(view)
        isLiveEventPlayer = true
        // Stores the title, id and type through MusicPlayerUtility before anything plays.
        MusicPlayerUtility.saveEventContentDetails(context, eventTitle, "playlist_name")
        MusicPlayerUtility.saveEventContentDetails(context, contentId, "playlist_id")
        MusicPlayerUtility.saveEventContentDetails(context, "live event", "pType")
        val request = GlideApp.instance(requireContext()).load(posterImage)
        request.into(binding.videoPoster)

        binding.fragToolbar.ivShare.visibility = View.INVISIBLE
        binding.ivBackButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // initSetup registers the count observer before the timer starts. setFullScreen then
        // applies the first layout as a manual request, so an inline start locks portrait.
        setupToolbar()
        initSetup()
        setFullScreen(isFullScreen, true)
        playContent(eventUrl, 0L)
        handleBackNavigation()
        startTimerToRefreshLiveUserCount()
        // Posts StickyBannerEvent(false) on the default EventBus once the screen is set up.
        EventBus.getDefault()
            .post(StickyBannerEvent(false))
    }

    /**
     * Back first leaves fullscreen. Inline, the callback disables itself before re-dispatching, so
     * onBackPressed reaches the next handler instead of this callback again. Because it is bound
     * to viewLifecycleOwner, it is dropped with the view.
     */
    private fun handleBackNavigation() {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFullScreen) {
                    setFullScreen(!isFullScreen, isManualRotate = true)
                } else {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })

    }

    /**
     * The interval defaults to 5000 ms and is replaced by the preference string, parsed with
     * LongParser, when that string is set; the timer then ticks at that rate for up to 24 hours.
     */
    private fun startTimerToRefreshLiveUserCount() {
        var interval = 5000L
        if (!preferenceProvider.getMusicLiveEventCountInterval().isNullOrEmpty()) {
            interval = LongParser.parse(preferenceProvider.getMusicLiveEventCountInterval()).toLong()
        }
        timer = LiveUserCountTimer(interval, this)
        timer?.start()
    }

    override fun onStart() {
        super.onStart()
        // Restarts the count polling that onStop cancelled.
        timer?.cancel()
        timer?.start()
    }

    /**
     * Stops polling and playback; MOU tracking ends only if playback had started.
     */
    override fun onStop() {
        super.onStop()
        timer?.cancel()
        releasePlayer()
        if (playerStarted) stopMOUTracking()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * The count starts hidden. Only Success results that carry a response are shown; errors and
     * loading leave the view as it was.
     */
    private fun initSetup() {
        binding.tvViewCount.visibility = View.INVISIBLE
        liveEventViewModel.liveStreamCount.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    result.data?.response?.let { response ->
                        showLiveStreamCount(response)
                    }
                }

                is Resource.Error -> {
                }

                is Resource.Loading -> {
                }
            }
        }

    }

    /**
     * A null count leaves the view unchanged; zero or a negative count hides it, and a positive
     * one is shown through prettyCount.
     */
    private fun showLiveStreamCount(response: LiveStreamCountResponse.Response) {
        response.live_user_count?.let { count ->
            val liveCount = count.toLong()
            if (liveCount > 0) {
                binding.tvViewCount.visibility = View.VISIBLE
                binding.tvViewCount.text = prettyCount(liveCount, false)
            } else {
                binding.tvViewCount.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * Rebuilds playback from scratch: any live player is released, then a new HLS player is
     * configured on the surface holder with playerCallbackInterface and prepared. A null URL only
     * shows a toast.
     */
    private fun playContent(
        contentURL: String?,
        currentPosition: Long,
        fromResume: Boolean = false
    ) {
        if (contentURL == null) {
            Toast.makeText(requireContext(), "Error while playing video", Toast.LENGTH_SHORT).show()
            return
        }
        if (isPlayerAlive) {
            releasePlayer()
        }
        showProgress()
        showPlayer()
        // Landscape-type videos get an unspecified orientation so the sensor can rotate; portrait
        // videos keep the orientation already set, such as the portrait lock from releasePlayer.
        if (!isPortraitVideo)
            requireActivity().requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
        isPlayerAlive = true
        val context = requireContext()
        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        val playerConfigBuilder = ConstructPlayer.PlayerConfigBuilder(context)
            .setPlayUrl(contentURL)
            .setPreferSecureDecoders(false)
            .setShouldEnableDFP(false)
            .setPlayerSurfaceHolder(binding.surfaceView.holder)
            .setPlayerCallbackInterface(playerCallbackInterface)

        val playerType =
            PlayerConfig().getPlayerInstance(PlayerConfig.PlayerType.HLS_PLAYER)
        playerInterface = playerType
        player.setInterface(playerInterface!!)
        mGestureDetector = PlayerGestureListener(player, activity, this)
        // A fresh start ends MOU tracking for any earlier playback, while a resume keeps it.
        if (!fromResume) {
            if (playerStarted)
                stopMOUTracking()
        }
        player.preparePlayer(playerConfigBuilder.build(), false)

        // Each start resets to ZOOM_OUT; scalingWithPlayerDimen does nothing until the player
        // reports a video format.
        videoScaleType = ZOOM_OUT
        changeVideoScalingMode(2)
        scalingWithPlayerDimen()

        // The gesture listener's return value decides whether the touch is consumed.
        binding.surfaceView.setOnTouchListener { _, event ->
            mGestureDetector!!.onTouchEvent(event)
        }
        // The flag stays on until releasePlayer clears it.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showPlayer() {
        binding.surfaceView.visibility = View.VISIBLE
        binding.videoPoster.visibility = View.INVISIBLE
    }

    private fun hidePlayer() {
        binding.surfaceView.visibility = View.INVISIBLE
        binding.videoPoster.visibility = View.VISIBLE
        val request = GlideApp.instance(requireContext()).load(posterImage)
        request.into(binding.videoPoster)
    }

    /**
     * Each call restarts a 3 s countdown, so the controls hide 3 s after the last show request,
     * not the first.
     */
    fun showPlayerControls(){
        if (::launch.isInitialized && launch.isActive) {
            launch.cancel()
        }
        launch = lifecycleScope.launch {
            delay(3000)
            hidePlayerControls()
        }

    }

    /**
     * Player events land here; only the error, playing-change and state-change callbacks act, and
     * the rest are no-ops.
     */
    private var playerCallbackInterface = object : PlayerCallbackInterface {

        override fun onDroppedFrames(droppedFrames: Int, elapsedMs: Long) {}

        override fun onTracksChanged(
            trackGroups: TrackGroupArray?,
            trackSelections: TrackSelectionArray?
        ) {

        }

        override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        // On error the surface is hidden and the poster is loaded and shown again.
        override fun onPlayerError(error: ExoPlaybackException?) {
            hideProgress()
            hidePlayer()
        }

        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onVideoInputFormatChanged(format: Format?) {
        }

        override fun onRenderedFirstFrame(surface: Surface?) {}
        override fun onIsPlayingChanged(playing: Boolean) {
            // isPlaying feeds hidePlayerControls and onPause, and releasePlayer resets it to
            // false.
            isPlaying = playing
        }

        override fun onVideoDecoderInitialized(
            decoderName: String?,
            initializedTimestampMs: Long,
            initializationDurationMs: Long
        ) {
        }
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {}

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            handleOnPlayerStateChanged(playWhenReady, playbackState)
            // Buffering hides the controls, shows progress and counts rebuffers in bufferCount.
            // Ready shows the video and controls. Ended releases the player and returns inline as
            // a manual request, which locks portrait. stateStarted and stateEnded only ever go
            // from false to true here.
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    hidePlayerControls()
                    showProgress()
                    bufferCount++
                }
                Player.STATE_READY
                -> {
                    showPlayerControls()
                    showPlayer()
                    hideProgress()
                    if (!stateStarted) {
                        stateStarted = true
                    }
                }
                Player.STATE_ENDED -> {
                    hideProgress()
                    hidePlayer()
                    releasePlayer()
                    setFullScreen(false, isManualRotate = true)
                    if (!stateEnded) {
                        stateEnded = true
                    }
                }
            }

        }

        override fun onAdEvent(eventListener: Any?) {
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.fragToolbar.toolbar
        setCustomToolbar(
            toolbar
        )
        binding.fragToolbar.tvToolbarTitle.text = eventTitle
        setNavigationOnClickListener(this)
    }

    /**
     * Toolbar navigation behaves like a system back press, so the back callback above still
     * handles leaving fullscreen.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNavClick(view: View?) {
        requireActivity().onBackPressed()
    }

    /**
     * Reads the position after pausing and before release. The method always forces portrait and
     * clears keep-screen-on, whether or not a player was alive.
     */
    private fun releasePlayer() {
        player.pausePlayer()
        elapsedTime = player.currentPosition.toInt()
        handler.removeCallbacksAndMessages(null)
        isPlaying = false
        player.releasePlayer(true)
        isPlayerAlive = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Applies only to landscape-type videos: landscape or any other non-portrait orientation
     * enters fullscreen and portrait leaves it. These are non-manual requests that leave
     * orientation unspecified, and they are skipped once isManualRotateX is set.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isPortraitVideo) return
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (!isManualRotateX) setFullScreen(true, false)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                if (!isManualRotateX) setFullScreen(false, false)
            }

            else -> {
                if (!isManualRotateX) setFullScreen(true, false)
            }
        }
    }

    /**
     * Fills the parent and sizes the surface buffer to the system display metrics, ignoring the
     * video ratio; this is the ZOOM_IN fit.
     */
    private fun setFrameAspectRatio() {
        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        val displayHeight = Resources.getSystem().displayMetrics.heightPixels
        val surfaceParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        surfaceParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        if (binding.surfaceView.holder != null) {
            binding.surfaceView.layoutParams = surfaceParams
            binding.surfaceView.holder.setFixedSize(displayWidth, displayHeight)
        }
    }

    /**
     * The ratio is the current format's width over height; for example, 1280x720 gives about 1.78.
     */
    fun scalingWithPlayerDimen() {
        playerInterface ?: return
        if (playerInterface!!.videoFormat != null) {
            setAspectRatio((playerInterface!!.videoFormat!!.width.toFloat() / playerInterface!!.videoFormat!!.height.toFloat()))
        }

    }

    fun scalingWithLayoutDimen() {
        setFrameAspectRatio()
    }

    fun setAspectRatio(contentAspectRatio: Float) {
        mContentAspectRatio = contentAspectRatio
        resetContentRatio()
    }

    var mContentAspectRatio = 0f
        private set
    /**
     * Letterboxes the surface inside root. A video narrower than root keeps root height and scales
     * the width; otherwise it keeps root width and scales the height. With root 1080x1920 (ratio
     * 0.56) and a 1.78 video, the else branch gives 1080x607; with root 1920x1080 and a 1.33
     * video, it gives 1440x1080. It returns without change while no ratio is set or root width is
     * zero.
     */
    private fun resetContentRatio() {
        lifecycleScope.launch {
            val windowWidth = binding.root.width.toFloat()
            val windowHeight = binding.root.height.toFloat()
            val windowAR = windowWidth / windowHeight
            if (mContentAspectRatio == 0f || windowAR == 0f) return@launch
            val rtlParms: RelativeLayout.LayoutParams
            if (mContentAspectRatio <= windowAR) {
                val newWidth = (mContentAspectRatio * binding.root.height).toInt()
                rtlParms = RelativeLayout.LayoutParams(newWidth, binding.root.height)
                // -1 is RelativeLayout.TRUE, which centres the surface both ways.
                rtlParms.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                if (binding.surfaceView.holder != null) {
                    binding.surfaceView.layoutParams = rtlParms
                    binding.surfaceView.holder.setFixedSize(newWidth, binding.root.height)
                }
            } else {
                val newHeight = (1 / mContentAspectRatio * binding.root.width).toInt()
                rtlParms = RelativeLayout.LayoutParams(binding.root.width, newHeight)
                rtlParms.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                if (binding.surfaceView.holder != null) {
                    binding.surfaceView.layoutParams = rtlParms
                    binding.surfaceView.holder.setFixedSize(binding.root.width, newHeight)
                }
            }
        }
    }

    fun changeVideoScalingMode(scalingMode: Int) {
        playerInterface?.setVideoScalingMode(scalingMode)

    }

    /**
     * Fullscreen hides the system UI and toolbar and stretches the player, poster and shimmer to
     * match the parent; inline restores them. A manual request locks landscape or portrait;
     * otherwise orientation is left to the sensor.
     */
    fun setFullScreen(fullScreen: Boolean, isManualRotate: Boolean) {
        var newWidth: Int
        var newHeight: Int
        val videoLayoutParams: RelativeLayout.LayoutParams
        val posterLayoutParam: RelativeLayout.LayoutParams
        val shimmerViewContainerParam: ConstraintLayout.LayoutParams
        if (fullScreen) {
            requireActivity().hideSystemUI()
            disableToolbar()
            enableRotateLayout(false)
            binding.ivBackButton.visibility = View.VISIBLE
            if (isManualRotate) {
                isManualRotateX = true
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            }
            shimmerViewContainerParam =
                binding.shimmerViewContainer.layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParams =
                binding.videoPlayerLayout.layoutParams as RelativeLayout.LayoutParams
            posterLayoutParam = binding.videoPoster.layoutParams as RelativeLayout.LayoutParams
            newWidth = ViewGroup.LayoutParams.MATCH_PARENT
            newHeight = ViewGroup.LayoutParams.MATCH_PARENT
            shimmerViewContainerParam.width = newWidth
            shimmerViewContainerParam.height = newHeight
            videoLayoutParams.width = newWidth
            videoLayoutParams.height = newHeight
            posterLayoutParam.width = newWidth
            posterLayoutParam.height = newHeight
            isFullScreen = fullScreen
            // The 500 ms delay lets the new layout params and orientation apply before the surface
            // is refitted against the root's size.
            lifecycleScope.launch {
                delay(500)
                if (videoScaleType == ZOOM_OUT) {
                    changeVideoScalingMode(2)
                    scalingWithPlayerDimen()

                } else {
                    scalingWithLayoutDimen()
                }
            }

        } else {
            requireActivity().showSystemUI()
            enableToolbar()
            // The rotate control is shown only inline and only for landscape-type videos.
            enableRotateLayout(!isPortraitVideo)
            binding.ivBackButton.visibility = View.GONE
            if (isManualRotate) {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            } else {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
            }
            shimmerViewContainerParam =
                binding.shimmerViewContainer.layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParams =
                binding.videoPlayerLayout.layoutParams as RelativeLayout.LayoutParams
            posterLayoutParam = binding.videoPoster.layoutParams as RelativeLayout.LayoutParams
            // Inline, a landscape-type video is sized to display width by 9/16 of that width; for
            // example, 1080 wide gives 607 high. Portrait videos fill the parent.
            newWidth = if (isPortraitVideo) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                Resources.getSystem().displayMetrics.widthPixels
            }
            videoLayoutParams.width = newWidth
            posterLayoutParam.width = newWidth
            shimmerViewContainerParam.width = newWidth
            newHeight = if (isPortraitVideo) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                newWidth * 9 / 16
            }
            videoLayoutParams.height = newHeight
            posterLayoutParam.height = newHeight
            shimmerViewContainerParam.height = newHeight
            isFullScreen = fullScreen
            lifecycleScope.launch {
                delay(500)
                // The surface is refitted to the inline area for the current scale mode.
                if (videoScaleType == ZOOM_OUT) {
                    changeVideoScalingMode(2)
                    scalingWithPlayerDimen()

                } else {
                    scalingWithLayoutDimen()
                }
            }
        }
        // The params were changed in place, and reassigning them here is what requests the new
        // layout.
        binding.videoPlayerLayout.layoutParams = videoLayoutParams
        binding.shimmerViewContainer.layoutParams = shimmerViewContainerParam
        binding.videoPoster.layoutParams = posterLayoutParam

    }

    fun enableRotateLayout(enable: Boolean) {
        if (enable) {
            binding.layoutRotate.visibility = View.VISIBLE
        } else {
            binding.layoutRotate.visibility = View.GONE
        }
    }

    /**
     * A double tap flips between filling the display and fitting the video ratio.
     */
    override fun handleAspectRatioOnDoubleTap() {
        if (videoScaleType == ZOOM_OUT) {
            videoScaleType = ZOOM_IN
            scalingWithLayoutDimen()
        } else {
            videoScaleType = ZOOM_OUT
            scalingWithPlayerDimen()
        }
    }

    /**
     * The AudioManager is fetched once and cached for later gesture calls.
     */
    override fun getAudioManger(mContext: Context): AudioManager? {
        if (mAudioManager == null) {
            mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        return mAudioManager
    }

    override fun checkIsFullScreen(): Boolean {
        return isFullScreen
    }

    /**
     * show and hide each do nothing when mShowing already matches the requested state, so toggling
     * flips it exactly once.
     */
    override fun doShowHideControl() {
        if (mShowing) {
            hide()
        } else {
            show()
        }
    }

    fun hide(
    ) {
        if (mShowing) {
            hidePlayerControls()
            mShowing = false
        }
    }

    fun show() {
        if (!mShowing) {
            showPlayerControls()
            mShowing = true
        }
    }


    /**
     * -1 means there is no earlier reading, so the first slide only records a baseline.
     */
    private var lastVolLevel = -1
    private var lastBrightness = -1
    /**
     * Fires one event per change, named for the direction; for example, 5 then 7 gives volume up.
     * Equal values fire nothing, and any error from firePlayerActionEvent is swallowed.
     */
    override fun onVolumeSlide(vol: Int) {
        if (lastVolLevel != -1 && lastVolLevel != vol) {
            try {
                if (lastVolLevel < vol) {
                    firePlayerActionEvent("volume up")
                } else {
                    firePlayerActionEvent("volume down")
                }
            } catch (th: Throwable) {
            }
        }
        lastVolLevel = vol
    }

    /**
     * A null brightness counts as not higher, so it fires brightness low when a baseline exists.
     * It also resets the baseline to -1, so the next slide only records.
     */
    override fun onBrightnessSlide(brightness: Int?) {
        if (lastBrightness != -1 && lastBrightness != brightness) {
            try {
                if (brightness != null && lastBrightness < brightness) {
                    firePlayerActionEvent("brightness high")
                } else {
                    firePlayerActionEvent("brightness low")
                }
            } catch (th: Throwable) {
            }
        }
        lastBrightness = brightness ?: -1
    }

    fun hidePlayerControls() {
        if (isPlaying) {
        }
    }

    override fun onEndGesture() {
        hidePlayerControls()
    }

}
