/*
 * Plays one video at a time and lists similar videos under it, in pages. The viewModel's LiveData
 * observers drive the flow. A detail result asks for the stream and for the first page of similar
 * videos. A stream result calls playContent, which builds an HLS player on a SurfaceView and
 * starts a once-a-second Handler loop for the seek bar, the stream timer and the preview limit.
 * Player callbacks, gestures and buttons share the flags isPlaying, isPlayerAlive, isFullScreen
 * and mShowing. setFullScreen rebuilds layout, orientation and the blocker banner on every mode
 * change.
 */
package com.ellavik.myplexmusic.dev.ui.videoplayer

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.player.player.obtevik.ConstructPlayer
import com.android.player.player.obtevik.PlayerConfig
import com.android.player.player.obtevik.interfaces.ObtevikPlayerInterface
import com.android.player.player.obtevik.interfaces.PlayerCallbackInterface
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse
import com.ellavik.myplexmusic.dev.data.model.VideoDetailResponse
import com.ellavik.myplexmusic.dev.databinding.VideoPlayerFragmentBinding
import com.ellavik.myplexmusic.dev.ui.epoxy.SimilarVideoController
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoClickListener
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoMoreOptionsClickListener
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.contentTypeToCommonName
import com.ellavik.myplexmusic.dev.util.prettyCount
import com.ellavik.myplexmusic.dev.util.toEventString
import com.ellavik.myplexmusic.dev.util.toStringInt
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.music.analytics.ObtevikEvent
import com.obtevik.playerui.model.StickyBannerEvent
import com.obtevik.playerui.model.UserNudgesData
import com.obtevik.playerui.ui.MiniPlayerModel
import com.obtevik.playerui.utils.AdConfigProvider
import com.obtevik.playerui.utils.CommonUtils
import com.obtevik.playerui.utils.GlideApp
import com.obtevik.playerui.utils.MusicEventAnalytics
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.utils.MusicPlayerHelperUtil
import com.obtevik.playerui.utils.MusicPlayerUtility
import com.obtevik.playerui.utils.ObtevikMusicConfig
import com.obtevik.playerui.utils.PlayerResourceUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Formatter
import java.util.Locale

/**
 * Implements PlayerGestureListener.Screen so the gesture listener created in playContent can call
 * back for tap show/hide, volume and brightness slides, double-tap zoom and the full-screen check.
 * Every view access goes through binding, which is assigned in onViewCreated, so no member
 * touching views may run before that.
 */
@AndroidEntryPoint
class VideoPlayerFragment : Hilt_VideoPlayerFragment(R.layout.video_player_fragment), PlayerGestureListener.Screen {

    /**
     * Set only in onScrubStart, so onScrubStop reports a skip event only after a real drag of the
     * time bar, and clears it again once reported.
     */
    private var userStartedSkip: Boolean = false
    /**
     * Playback position in milliseconds saved in onPause and passed to playContent, which seeks
     * there when it is not 0.
     */
    private var currentPosition: Long = 0L
    private lateinit var binding: VideoPlayerFragmentBinding
    private var contentURL: String? = null
    private var contentId : String ?= null
    private var contentType : String ?= null
    private lateinit var controller: SimilarVideoController
    private var isVolumeMuted:Boolean = false
    /**
     * Main-looper handler that runs the progress loop posted in playContent; releasePlayer and
     * releasePlayerAfterPreview clear all its callbacks.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * True while full screen was entered by a button, which requests landscape;
     * onConfigurationChanged then skips its own landscape handling so the requested orientation is
     * not reset to unspecified.
     */
    private var isManualRotateX: Boolean = false
    /**
     * Set when the list starts a drag and cleared after a page request, so only user scrolling can
     * trigger pagination.
     */
    var isScrolling = false
    /**
     * True while a later similar-video page is loading; the scroll listener makes no new request
     * while it is set.
     */
    var isLoading = false
        private set
    /**
     * Set from the total in the similar-video response once start has moved past it.
     */
    var isLastPage : Boolean = false
    /**
     * Child count of the list at the last scroll, also sent with the scroll analytics event when
     * scrolling stops.
     */
    var visibleItemCount:Int = 0
    /**
     * Poster URL shown while the player is hidden; it comes from the arguments and is replaced by
     * the first 700x394 image when a similar video is opened.
     */
    private var posterImage: String?=null
    val TAG = VideoPlayerFragment::class.java.simpleName
    /**
     * Assigned in playContent; changeVideoScalingMode and scalingWithPlayerDimen check
     * isInitialized because gestures and layout changes can come before any playback.
     */
    private lateinit var playerInterface: ObtevikPlayerInterface
    /**
     * True from the start of playContent until a release; onPause, the play button, the volume
     * button and the detail error path use it to tell whether a live player exists.
     */
    private var isPlayerAlive = false
    /**
     * Tracks whether show or hide ran last, so doShowHideControl toggles between them on each tap.
     */
    private var mShowing = false
    /**
     * Buffer and formatter made fresh in each playContent; stringForTime empties the buffer before
     * each format because Formatter appends to it.
     */
    private var mFormatBuilder: StringBuilder? = null
    private var mFormatter: Formatter? = null
    /**
     * Job of the current auto-hide coroutine started in showPlayerControls; it is cancelled before
     * a new one starts, so only the latest show sets the hide delay.
     */
    lateinit var launch: Job
    private var mAudioManager: AudioManager? = null
    /**
     * Receives the system music stream volume when the mute button mutes; unmuting sets the player
     * volume back to 1.0f without reading it.
     */
    private var currentVolume: Int = 0
    /**
     * Width divided by height of the video, applied to the surface by resetContentRatio; 0 means
     * unknown and leaves the layout untouched.
     */
    var mContentAspectRatio = 0f
        private set
    private var mGestureDetector: PlayerGestureListener? = null
    /**
     * Defaults to true so the first playContent keeps playing; onPause stores whether the video
     * was playing, and playContent pauses at once and shows the poster when it was not.
     */
    private var wasPlayingOnPause: Boolean = true
    /**
     * Listener last added to the time bar, kept so playContent can remove it before adding a new
     * one, so repeated playback never stacks several scrub handlers.
     */
    private var scrubListener: TimeBar.OnScrubListener? = null

    /**
     * Gets the player's state, playing, ad and error callbacks and maps them onto the controls,
     * poster, progress bar and analytics state; the remaining overrides do nothing.
     */
    private var playerCallbackInterface: PlayerCallbackInterface = object : PlayerCallbackInterface{
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Passed on first so the shared handler sees each state change before this fragment
            // updates its views.
            handleOnPlayerStateChanged(playWhenReady, playbackState)
            when (playbackState) {
                // While buffering the controls are hidden and the spinner shown; bufferCount rises
                // by one for each buffering report.
                Player.STATE_BUFFERING -> {
                    hidePlayerControls()
                    showProgress()
                    bufferCount++
                }

                // At the end the bar is reset to 0, the poster replaces the surface and the player
                // is released; stateEnded flips only on the first end after a start, so repeated
                // end reports change nothing.
                Player.STATE_ENDED -> {
                    binding.seekBar.hideScrubber(100)
                    binding.seekBar.setPosition(0)

                    hideProgress()
                    hidePlayer()
                    releasePlayer()
                    if (!stateEnded) {
                        stateStarted = false
                        stateEnded = true
                    }
                }

                // Ready means frames can show, so the surface replaces the poster and the controls
                // come back; stateStarted flips only once per start, mirroring the end case.
                Player.STATE_READY -> {
                    binding.seekBar.showScrubber()
                    showPlayerControls()
                    showPlayer()
                    hideProgress()
                    if (!stateStarted) {
                        stateStarted = true
                        stateEnded = false
                    }
                }
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        }

        override fun onRenderedFirstFrame(surface: Surface?) {
        }

        // Keeps the count-up timer running only while frames really play, so pauses and buffering
        // are not counted.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            this@VideoPlayerFragment.isPlaying = isPlaying
            if(isPlaying)
                countUpTimer.resume() else countUpTimer.pause()
            this@VideoPlayerFragment.exoplayerPlaying = false
            if(this@VideoPlayerFragment.isPlaying){
                binding.playButton.setImageResource(R.drawable.icon_video_pause)
            }else{
                binding.playButton.setImageResource(R.drawable.icon_video_play)
            }
            // The page-view event is sent here so that starting playback in either screen mode
            // reports the current player page.
            firePlayerEvent(isFullScreen)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        // Ads draw over the video in their overlay frame, so the player controls are hidden while
        // an ad event arrives.
        override fun onAdEvent(adEvent: Any?) {
            hidePlayerControls()
        }

        // On a playback error only the poster is shown; the player is not released here, so
        // isPlayerAlive stays true.
        override fun onPlayerError(error: ExoPlaybackException?) {
            hideProgress()
            hidePlayer()
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
        }

        override fun onVideoInputFormatChanged(format: Format?) {
        }

        override fun onVideoDecoderInitialized(decoderName: String?, initializedTimestampMs: Long, initializationDurationMs: Long) {
        }

        override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        }

        override fun onPositionDiscontinuity(reason: Int) {
        }
    }
    /**
     * Paging window for similar videos: start is the 1-based index of the next item to ask for and
     * length the page size. With 25 items in total, start goes 1, 11, 21, 31, and isLastPage turns
     * true after the third page because 31 >= 25.
     */
    var start = 1
    val length = 10

    /**
     * Opening a similar video records the analytics source, then loads its details through the
     * same detail observer as the first video.
     */
    private val videoClickListener = object : SimilarVideoClickListener{
        override fun onClick(view: View, contentSong: SimilarVideoResponse.Response.Content) {
           try {
                // Read before anything changes, so the source details name the video being left.
                currentSourceDetails = binding.fragToolbar.tvToolbarTitle.text.toString()
                currentSource = "similar videos"
                fireMusicArtworkTabbedEvent(contentSong,
                    "Music Video Landing",
                    contentTypeToCommonName(contentSong.type_id.toStringInt()),"na")
           } catch (ignored: Throwable) {

           }

            /*
             * Plays the tapped similar video: stops tracking of the current content,
             * clears the preview blocker and requests the details of the new video.
             */
            contentSong.content_id?.toInt()?.let {

                // contentStop takes the outgoing content so the tracking that stops afterwards
                // refers to the video that was playing.
                if (contentInitialized()){
                    contentStop = content
                }
                binding.ivBlockerBanner.visibility = View.GONE
                MusicPlayerConstants.isDisplayVideoBlockerBanner = false
                // Pass-through touch listeners undo the consuming ones set by blockVideoPlayer, so
                // taps reach the click handlers again; the surface loses its gesture listener
                // until playContent sets it again.
                binding.playButton.setOnTouchListener { view, motionEvent -> return@setOnTouchListener false  }
                binding.fullscreenPlayPause.setOnTouchListener { view, motionEvent -> return@setOnTouchListener false  }
                binding.seekBar.setOnTouchListener { view, motionEvent -> return@setOnTouchListener false  }
                binding.surfaceView.setOnTouchListener { view, motionEvent -> return@setOnTouchListener false  }
                // Leaves full screen by request, so the orientation is locked back to portrait
                // before the new details arrive.
                setFullScreen(false, true)
                viewModel.getVideoDetail(obtevikConfig = obtevikConfig, it.toString())
            }
            // Makes showVideoDetails take its poster from the incoming details; until then the
            // poster is cleared.
            isFromSimilarVideos = true
            posterImage = ""
            GlideApp.instance(requireContext()).load(posterImage).into(binding.videoPoster)
        }
    }

    private val videoMoreOptionsClickListener = object : SimilarVideoMoreOptionsClickListener {
        override fun onClick(view: View, content: SimilarVideoResponse.Response.Content) {
            showBottomSheetDialog(content.content_id.toStringInt(),content.type.toStringInt())
        }
    }

    /**
     * Pages similar videos on scroll and reports scroll analytics when scrolling stops.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isScrolling = true
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               try {
                    fireHomePageScroll(tab = "Music Video Landing",
                        visibleItemCount, screenName = "Music Video Landing"
                    )
               } catch (_: Throwable) {

               }

            }
        }

        // Asks for the next page only when not loading, not on the last page, the last item is on
        // screen, the list holds at least 8 items, the user dragged, and start is past 1, so the
        // first page is always left to the detail observer. Example: first visible 5, 6 children,
        // 11 items: 5 + 6 >= 11, so once start is 11 the next page is asked for.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val isNotLoadingAndNotLastPage = !isLoading && !isLastPage
            val isAtLastItem = (firstVisibleItemPosition + visibleItemCount) >= totalItemCount
            val isNotAtBeginning = firstVisibleItemPosition >= 0
            val isTotalMoreThanVisible = totalItemCount >= 8
            val shouldPaginate = isNotLoadingAndNotLastPage && isAtLastItem && isNotAtBeginning &&
                    isTotalMoreThanVisible && isScrolling

            if (shouldPaginate && start != 1) {
                contentId?.let { viewModel.getSimilarVideo(obtevikConfig, it,start,length)}
                isScrolling = false
            }
        }
    }

    /**
     * Two markers for the scaling mode, compared only with each other: ZOOM_OUT fits the video to
     * its own aspect ratio, ZOOM_IN stretches the surface to the whole display.
     */
    val ZOOM_IN = 111
    val ZOOM_OUT = 222
    var videoScaleType = ZOOM_OUT
        private set

    /* last levels reported by the volume and brightness gestures */
    private var lastVolLevel = -1
    private var lastBrightness = -1

    /**
     * Keeps isLoading and the bottom loader in step, so the scroll listener never asks for a page
     * while the loader shows.
     */
    private fun enablePagingLoader(show: Boolean) {
        isLoading = show
        if (show) {
            binding.pagingLoader.root.visibility = View.VISIBLE
        } else {
            binding.pagingLoader.root.visibility = View.GONE
        }
    }

    /**
     * Sends a page-view event only while a video plays; the full-screen event goes out on every
     * call, the portrait one only when the last recorded page view was not already portrait, so
     * portrait views are not repeated. Errors are swallowed so analytics can never break playback
     * or layout.
     */
    private fun firePlayerEvent(fullScreen: Boolean) {
        try {
            if (!isPlaying) {
               return
            }
        }catch (ex: Throwable){
            return
        }
        try {
            if (fullScreen) {
                ObtevikEvent.previousPageViewEvent = "player_video_fullscreen"
                ObtevikEvent.fireMusicPageViewEvent("Full Video Player", "Video", preferenceProvider.getPackageCustomerType(),if(contentInitialized()) content.title.toString() else "")
            } else {
                if(ObtevikEvent.previousPageViewEvent != "player_video_portrait") {
                    ObtevikEvent.previousPageViewEvent = "player_video_portrait"
                    ObtevikEvent.fireMusicPageViewEvent("Portrait Video Player", "Video", preferenceProvider.getPackageCustomerType(),if(contentInitialized()) content.title.toString() else "")
                }
            }
        }catch (e:Throwable){
        }

    }
    /**
     * Method used to generate current-position to formatted time.
     */
    private fun generateTime(time: Long): String {
        // Works in whole seconds and always pads to two digits: 3,725,000 ms gives 3725 s, which
        // is 1 h, 2 min (62 % 60), 5 s, so "01:02:05"; 65,000 ms gives "01:05". The progress loop
        // compares the result with "00:00" to skip the very start.
        val totalSeconds = (time / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        return if (hours > 0) {
            "%02d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%02d:%02d".format(minutes, seconds)
        }
    }

    /**
     * Registers the back handler under the view lifecycle so it goes away with the view. In full
     * screen, back only leaves full screen; otherwise the callback disables itself before calling
     * onBackPressed, so the dispatcher skips it and goes to the next handler instead of calling
     * this one again.
     */
    private fun handleBackNavigation() {
        val activity = activity as? ComponentActivity?: return
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isFullScreen) {
                        isEnabled = false
                        isFromSimilarVideos = false
                        requireActivity().onBackPressed()
                    } else {
                        setFullScreen(fullScreen = !isFullScreen, isManualRotate = true)
                    }
                }
            })
    }

    /**
     * INVISIBLE rather than GONE keeps the surface laid out while the poster is shown over its
     * space.
     */
    private fun hidePlayer() {
        binding.surfaceView.visibility = View.INVISIBLE
        binding.videoPoster.visibility = View.VISIBLE
        GlideApp.instance(requireContext()).load(posterImage).into(binding.videoPoster)
    }

    /**
     * The controller must exist before setupObservers, because the similar-video observer writes
     * into it and reads its header.
     */
    private fun initSetup() {
        controller = SimilarVideoController()

        controller.setVideoClickListener(videoClickListener)
        controller.setVideoMoreOptionsClickListener(videoMoreOptionsClickListener)

        binding.recyclerView.apply {
            adapter = controller.adapter

            layoutManager = LinearLayoutManager (context, RecyclerView.VERTICAL, false)
            addOnScrollListener(scrollListener)
        }

        setupObservers()
    }

    /**
     * Shows the header with a count of 0 and no rows when the first page fails.
     */
    private fun noSimilarVideoAvailable() {
        val header = resources.getString(R.string.similar_videos) + " (0)"
        controller.setData(header,null)
    }

    /**
     * Drives the whole load for a video: a success resets paging and the list, asks for the first
     * page from start 1, and passes the content to showVideoDetails, which asks for the stream. An
     * error releases any live player and shows the error view. The first request is sent after the
     * observer is in place so its result is observed.
     */
    private fun setDetailObserver() {
        viewModel.videoDetail.observe(viewLifecycleOwner) { resource->
            when (resource) {
                is Resource.Success -> {
                    resource.data?.content?.let { content ->
                        contentId = content.content_id.toStringInt()

                        // Paging is reset before the clear and the request, so pages from the
                        // previous video are never appended to the new one.
                        start = 1
                        viewModel.clearSimilarVideoData()

                        controller.setData(null,null)

                        contentId?.let { viewModel.getSimilarVideo(obtevikConfig, it, start, length)}

                        showVideoDetails(content)
                    }
                    showShimmerLoader(false)
                }
                is Resource.Error -> {
                    // Releasing only when alive avoids releasing a player that was never built.
                    resource.message?.let { message ->
                        if(isPlayerAlive){
                            releasePlayer()
                        }
                        hideProgress()
                        hidePlayer()
                        showErrorMessage(message, "Music Video Landing")
                    }
                    showShimmerLoader(false)
                }
                is Resource.Loading-> {
                    showShimmerLoader(true)
                }
            }
        }
        contentId?.let {
            viewModel.getVideoDetail(obtevikConfig, it)
        }
    }

    /**
     * Sizes the surface to the full display in pixels, ignoring the video's aspect ratio, which
     * gives the stretched ZOOM_IN view.
     */
    private fun setFrameAspectRatio() {
        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
        val heightPixels = Resources.getSystem().displayMetrics.heightPixels

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        if(binding.surfaceView.holder != null) {
            binding.surfaceView.layoutParams = layoutParams
            binding.surfaceView.holder.setFixedSize(widthPixels, heightPixels)
        }
    }

    /**
     * A success replaces the list, moves start on by length and sets isLastPage from the total.
     * While loading, the first page (no header yet) shows an empty list, and later pages show the
     * bottom loader instead. An error on the first page shows the "(0)" header.
     */
    private fun setSimilarVideoObserver() {
        viewModel.similarVideoListing.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // The count in the header is the server's total, not the rows loaded so far,
                    // e.g. "… (25)" after the first 10 rows.
                    val header = "${resources.getString(R.string.similar_videos)} (${resource.data?.response?.total})"
                    controller.setData(header,resource.data?.response?.contentList)
                    start += length
                    resource.data?.response?.total?.let { total ->
                        isLastPage = start >= total.toInt()
                    }

                    enablePagingLoader(false)
                }
                is Resource.Error -> {
                    resource.message?.let {
                        if(controller.headerText == null){
                            noSimilarVideoAvailable()
                        }
                    }
                    enablePagingLoader(false)
                }
                is Resource.Loading -> {
                    if(controller.headerText == null)
                        controller.setData(null,null)
                    else
                        enablePagingLoader(true)
                }
            }
        }
    }

    /**
     * Turns a stream URL result into playback through playContent at the saved position, and asks
     * for the stream of contentId straight away. With autoplay off it is only registered on the
     * first play tap; until then the stream requests made by showVideoDetails have no observer
     * here and start nothing.
     */
    private fun setVideoStreamDetailObserver() {
        viewModel.videoStream.observe(viewLifecycleOwner) { resource->
            when (resource) {
                is Resource.Success -> {
                    // toString makes a missing URL into the text "null", so playContent's null
                    // check does not catch it.
                    contentURL = resource.data?.url.toString()
                    playContent(contentURl = contentURL,contentId, currentPosition)
                    showShimmerLoader(false)
                }
                is Resource.Error -> {
                    resource.message?.let { message ->
                        showErrorMessage(message, "videoStream")
                    }
                    showShimmerLoader(false)
                }
                is Resource.Loading-> {
                    showShimmerLoader(true)
                }
            }
        }

        contentId?.let {
            viewModel.getVideoStreamDetail(
                obtevikConfig = obtevikConfig,
                contentId = it
            )
        }
    }

    /**
     * The detail observer is always set; the stream observer only with autoplay, otherwise the
     * controls are shown and playback waits for the play button.
     */
    private fun setupObservers() {
        setDetailObserver()
        if(preferenceProvider.isVideoAutoPlay()){
            setVideoStreamDetailObserver()
        } else {
            showPlayerControls()
        }
        setSimilarVideoObserver()
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.fragToolbar.toolbar
        setCustomToolbar(toolbar)
        setNavigationOnClickListener(this)
    }

    /**
     * The sheet's own background is made transparent when shown, so only the layout's drawn shape
     * is visible. Share dismisses the sheet and runs the share flow with the loading overlay,
     * passing the album name only once content is set.
     */
    private fun showBottomSheetDialog(id : String,type: String) {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.bottom_sheet_video_options)

        dialog.setOnShowListener { shownDialog ->
            val bottomSheetDialog = shownDialog as BottomSheetDialog
            val bottomSheetInternal: View? = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheetInternal?.setBackgroundColor(Color.TRANSPARENT)
        }

        val ivClose = dialog.findViewById<View>(R.id.ivClose)
        val layoutShare = dialog.findViewById<View>(R.id.layoutShare)


        dialog.show()

        ivClose?.setOnClickListener {
            dialog.dismiss()
        }

        layoutShare?.setOnClickListener {
            dialog.dismiss()
            binding.loading.tvLoadingMessage.text = resources.getString(R.string.please_wait)
            MusicPlayerHelperUtil.initiateShare(requireActivity(), viewLifecycleOwner, id ,binding.loading.obtevikLayoutLoading,
                "video",
                if (contentInitialized()) content.album_name else "")
        }
    }

    /**
     * Hides the list and player and shows the error layout, which handleError fills in with the
     * message and source.
     */
    private fun showErrorMessage(errorMessage:String, sourceDetail: String) {
        binding.recyclerView.visibility = View.GONE
        binding.layoutPlayer.visibility = View.GONE
        binding.layoutError.root.visibility = View.VISIBLE

        handleError(binding.layoutError.root,errorMessage, "Music Video Landing",sourceDetail)
    }

    private fun showPlayer() {
        binding.surfaceView.visibility = View.VISIBLE
        binding.videoPoster.visibility = View.INVISIBLE
    }

    /**
     * Stores the content first, since analytics, the share sheet and the full-screen title read
     * it. The previous playlist name and id are copied to the "_old" keys before the new ones are
     * written, so the event details still hold both, and only then is the detail view event fired.
     */
    private fun showVideoDetails(content: VideoDetailResponse.Content) {
        this.content = content
        if (isFromSimilarVideos) {
            posterImage = content.images?.image_700x394?.get(0)
            GlideApp.instance(requireContext()).load(posterImage).into(binding.videoPoster)
        }
        /*
        * analytics details of the current video
        * */
        try {
            MusicPlayerUtility.saveEventContentDetails(
                context,
                MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                "playlist_name_old"
            )
            MusicPlayerUtility.saveEventContentDetails(
                context,
                MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                "playlist_id_old"
            )
            MusicPlayerUtility.saveEventContentDetails(context, toEventString(content.title), "playlist_name")
            MusicPlayerUtility.saveEventContentDetails(context, toEventString(content.content_id), "playlist_id")
            MusicPlayerUtility.saveEventContentDetails(context, "video", "pType")
            fireMusicDetailViewEvent()
        } catch (ignore : Throwable){
        }
        // A new stream is asked for on every detail result, so opening a similar video also
        // replaces the playing stream once the stream observer is set.
        viewModel.getVideoStreamDetail(obtevikConfig,content.content_id.toStringInt())
        binding.fragToolbar.tvToolbarTitle.text = content.album_name

        // Only the first singer before a comma is shown, with the pretty play count added when it
        // is above 0: singers "A,B" and 1500 plays give "A | " followed by prettyCount's text; a
        // missing or 0 count shows just "A".
        content.singers?.let { singers->
            val singerStr = if (singers.contains(",")) singers.split(",")[0] else singers
            val playsCount = content.plays_count?.toLong()
            val songInfo = if (playsCount != null && playsCount > 0L) {
                "$singerStr | ${prettyCount(playsCount, true)}"
            } else {
                singerStr
            }
            binding.fragToolbar.tvToolbarSubTitle.text = songInfo
        }
    }

    /**
     * Like generateTime but without padding the hours, so 3,725,000 ms gives "1:02:05"; the result
     * is "null" if no formatter was made yet by playContent.
     */
    private fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        mFormatBuilder?.setLength(0)
        return if (hours > 0) {
            mFormatter?.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter?.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * For users under preview rules, once isDisplayVideoBlockerBanner is set, stops tracking and
     * shows the nudge banner for the current orientation. The four player views then get touch
     * listeners that return true, which consume every touch so their clicks and drags no longer
     * fire. setFullScreen calls this on every mode change, so the banner is laid out again on
     * rotation.
     */
    fun blockVideoPlayer() {
        if (MiniPlayerModel.getInstance().isUserEnable3030() || MiniPlayerModel.getInstance().isUserEnableOnlyPreview()) {
            if (MusicPlayerConstants.isDisplayVideoBlockerBanner) {
                if (contentInitialized()) {
                    contentStop = content
                }

                // The current playlist name and id are kept as "_old" before tracking stops, as in
                // onDestroyView.
                MusicPlayerUtility.saveEventContentDetails(
                    context,
                    MusicPlayerUtility.getEventContentDetails(
                        context,
                        "playlist_name"
                    ),
                    "playlist_name_old"
                )
                MusicPlayerUtility.saveEventContentDetails(
                    context,
                    MusicPlayerUtility.getEventContentDetails(
                        context,
                        "playlist_id"
                    ),
                    "playlist_id_old"
                )
                stopMOUTracking()

                val userNudgesDataString = preferenceProvider.getUserNudgesData()
                // A missing or unparsable preference may give null here, in which case no banner
                // is shown and ref stays empty.
                val userNudgesData: UserNudgesData? = Gson().fromJson(userNudgesDataString, UserNudgesData::class.java)

                binding.ivBlockerBanner.visibility = View.GONE

                var ref = ""
                if (isFullScreen) {
                    if (userNudgesData != null) {
                        if (userNudgesData.video_landscape_player_banner != null && userNudgesData.video_landscape_player_banner!!.image_url != null) {

                            // Landscape banner: 296 by 126 dp, centred in the player; the
                            // full-screen play button is hidden so it cannot show through.
                            val layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                            binding.ivBlockerBanner.setLayoutParams(layoutParams)
                            binding.ivBlockerBanner.layoutParams.height = CommonUtils.dpToPx(
                                    126,
                                    requireContext()
                            )
                            binding.ivBlockerBanner.layoutParams.width = CommonUtils.dpToPx(
                                    296,
                                    requireContext()
                            )
                            Glide.with(requireContext())
                                    .load(userNudgesData.video_landscape_player_banner!!.image_url)
                                    .into(binding.ivBlockerBanner)
                            binding.ivBlockerBanner.visibility = View.VISIBLE
                            binding.fullscreenPlayPause.visibility = View.INVISIBLE

                            // The "viewed" nudge event is sent once while the ObtevikEvent flag
                            // stays set, not on every rotation.
                            if (!ObtevikEvent.isVideoBlockerLandscapeNudgeDISPLAYED) {
                                val musicNudgesEventValues: HashMap<String, Any> = MusicEventAnalytics.getMusicNudgesEventValues("video blocker landscape nudge", "viewed", MusicPlayerUtility.getFreeUsageQuota())
                                ObtevikEvent.musicNudges(musicNudgesEventValues)
                                ObtevikEvent.isVideoBlockerLandscapeNudgeDISPLAYED = true
                            }
                        }

                        // The plan identifier is read even when there is no image, so a click on
                        // an older banner still sends it.
                        userNudgesData.video_landscape_player_banner?.plan_identifier?.let { ref = it }
                    }

                } else {
                    if (userNudgesData != null) {
                        if (userNudgesData.video_portrait_player_banner != null && userNudgesData.video_portrait_player_banner!!.image_url != null) {
                            val layoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            // Portrait banner: 204 by 94 dp, centred horizontally, pushed down by
                            // 30 scaled by the width factor.
                            layoutParams.setMargins(
                                    0, (30 * MusicPlayerUtility.getWidthFactor()).toInt(),
                                    0, 0
                            )
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                            binding.ivBlockerBanner.layoutParams = layoutParams
                            binding.ivBlockerBanner.layoutParams.height = CommonUtils.dpToPx(
                                    94,
                                    requireContext()
                            )
                            binding.ivBlockerBanner.layoutParams.width = CommonUtils.dpToPx(
                                    204,
                                    requireContext()
                            )
                            Glide.with(requireContext())
                                    .load(userNudgesData.video_portrait_player_banner!!.image_url)
                                    .into(binding.ivBlockerBanner)
                            binding.ivBlockerBanner.visibility = View.VISIBLE
                            if (!ObtevikEvent.isVideoBlockerPortraitNudgeDISPLAYED) {
                                val musicNudgesEventValues: HashMap<String, Any> = MusicEventAnalytics.getMusicNudgesEventValues("video blocker portrait nudge", "viewed", MusicPlayerUtility.getFreeUsageQuota())
                                ObtevikEvent.musicNudges(musicNudgesEventValues)
                                ObtevikEvent.isVideoBlockerPortraitNudgeDISPLAYED = true
                            }
                        }
                        userNudgesData.video_portrait_player_banner?.plan_identifier?.let { ref = it }
                    }
                }
                // Records which orientation's banner was clicked, stores the plan identifier and
                // posts "nudges_click" on the EventBus for whichever subscriber handles the
                // upgrade flow.
                binding.ivBlockerBanner.setOnClickListener {
                    val musicNudgesEventValues: HashMap<String, Any> = MusicEventAnalytics.getMusicNudgesEventValues(
                            if (isFullScreen) "video blocker landscape nudge" else "video blocker portrait nudge",
                            "clicked",
                            MusicPlayerUtility.getFreeUsageQuota()
                    )
                    ObtevikEvent.musicNudges(musicNudgesEventValues)
                    ObtevikEvent.nudgesPlanIdentifier = ref
                    EventBus.getDefault().post("nudges_click")
                }

                binding.playButton.setOnTouchListener { view, motionEvent -> return@setOnTouchListener true  }
                binding.fullscreenPlayPause.setOnTouchListener { view, motionEvent -> return@setOnTouchListener true  }
                binding.seekBar.setOnTouchListener { view, motionEvent -> return@setOnTouchListener true  }
                binding.surfaceView.setOnTouchListener { view, motionEvent -> return@setOnTouchListener true  }


            }
        }
    }

    /**
     * Does nothing before the first playContent, so layout code can call it at any time.
     */
    fun changeVideoScalingMode(videoScalingMode: Int) {
        if(::playerInterface.isInitialized) {
            playerInterface.setVideoScalingMode(videoScalingMode)
        }
    }

    override fun doShowHideControl() {
        if (mShowing) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Creates the AudioManager on first use and returns the same one afterwards.
     */
    override fun getAudioManger(mContext: Context): AudioManager? {
        if (mAudioManager == null) {
            mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        return mAudioManager
    }

    /**
     * Toggles between the two scaling modes on double tap.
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
     * mShowing is cleared even if hidePlayerControls left the controls up because the video was
     * paused.
     */
    fun hide() {
        if (mShowing) {
            hidePlayerControls()
            mShowing = false
        }
    }

    /**
     * Hides only while playing and while the seek bar is enabled, so a paused video keeps its
     * controls on screen.
     */
    fun hidePlayerControls() {
        if(isPlaying) {
            if (binding.seekBar.isEnabled) {
                binding.rectangle2.visibility = View.GONE
                binding.fullscreenHeaderRL.visibility = View.GONE
                binding.fullscreenPlayPause.visibility = View.GONE
                binding.appVideoCenterBox.visibility = View.GONE
            }
        }
    }

    /**
     * Reports "brightness high" or "brightness low" only when the level changed from the last
     * reading; a null percent counts as "low" and resets the baseline to -1. The brightness box
     * replaces the volume box in the centre overlay.
     */
    override fun onBrightnessSlide(percent: Int?) {
        if (lastBrightness != -1) {
            if (percent == lastBrightness) return
            try {
                if (percent != null && lastBrightness < percent.toInt()) {
                    firePlayerActionEvent("brightness high")
                } else {
                    firePlayerActionEvent("brightness low")
                }
            } catch (_: Throwable) {

            }
        }
        lastBrightness = percent?.toInt() ?: -1

        binding.appVideoBrightness.text = percent.toString()
        binding.appVideoVolumeBox.visibility = View.INVISIBLE
        binding.appVideoBrightnessBox.visibility = View.VISIBLE
        binding.appVideoBrightness.visibility = View.VISIBLE
        binding.appVideoCenterBox.visibility = View.VISIBLE

    }

    /**
     * Follows the device: portrait always leaves full screen; landscape enters it unless a button
     * already did so. Any other orientation enters full screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> { // Code for portrait mode
                setFullScreen(fullScreen = false, isManualRotate = false)
            }
            Configuration.ORIENTATION_LANDSCAPE -> { // Code for landscape mode
                if (!isManualRotateX) {
                    setFullScreen(fullScreen = true, isManualRotate = false)
                }
            }
            else -> {
                setFullScreen(fullScreen = true, isManualRotate = false)

            }
        }
    }

    /**
     * Reads content_id and content_type from the arguments, plus the optional poster and analytics
     * event map, before any view exists; the view setup then uses contentId for its first
     * requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getString("content_id")
            contentType = it.getString("content_type")
            if (it.containsKey("poster_image"))
                posterImage = it.getString("poster_image")
            if(it.containsKey("event_map"))
                map = it.getSerializable("event_map") as HashMap<String, Any>
        }
    }

    /**
     * Shows the system UI again in case the fragment goes away while full screen hid it.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().showSystemUI()
        releasePlayer()
    }

    /**
     * Releases the player with the view; tracking is stopped only if a player ever started, after
     * the last played content and playlist keys are saved as the "_old" values.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
        if (playerStarted) {
            if (contentInitialized()) {
                contentStop = content
            }

            MusicPlayerUtility.saveEventContentDetails(
                    context,
                    MusicPlayerUtility.getEventContentDetails(
                            context,
                            "playlist_name"
                    ),
                    "playlist_name_old"
            )
            MusicPlayerUtility.saveEventContentDetails(
                    context,
                    MusicPlayerUtility.getEventContentDetails(
                            context,
                            "playlist_id"
                    ),
                    "playlist_id_old"
            )
            stopMOUTracking()
        }
    }

    /**
     * Pauses without releasing and records the position and play state, so a later playContent can
     * seek back and keep a paused video paused.
     */
    override fun onPause() {
        super.onPause()
        if (isPlayerAlive) {
            player.pausePlayer()
            elapsedTime = player.currentPosition.toInt()
            wasPlayingOnPause = isPlaying
            currentPosition = player.currentPosition
        }
    }

    /**
     * Three cases: playing pauses, a live paused player resumes, and no player starts one. With
     * autoplay off the first tap registers the stream observer, which asks for the stream; with
     * autoplay on it replays the known URL from the saved position.
     */
    fun onPlayPauseButtonClick() {
        if (isPlaying) {
            try {
                firePlayerActionEvent("pause")
            }catch (_: Throwable){
            }
            player.pausePlayer()
            elapsedTime = player.currentPosition.toInt()
            binding.playButton.setImageResource(R.drawable.icon_video_play)
            binding.fullscreenPlayPause.setImageResource(R.drawable.new_control_play)
        } else {
            if (isPlayerAlive) {
                try {
                    firePlayerActionEvent("play")
                }catch (_: Throwable){
                }
                player.resumePlayer()
                binding.playButton.setImageResource(R.drawable.icon_video_pause)
                binding.fullscreenPlayPause.setImageResource(R.drawable.new_control_pause)
            } else {
                hidePlayer()
                if (!preferenceProvider.isVideoAutoPlay()) {
                    setVideoStreamDetailObserver()
                } else {
                    playContent(contentURL,contentId,currentPosition)
                }
            }
        }
    }

    /**
     * Order matters: binding comes first, initSetup sets the observers and first requests,
     * setFullScreen lays out the player for the current mode, and the back handler is added once
     * the view lifecycle exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = VideoPlayerFragmentBinding.bind(view)

        GlideApp.instance(requireContext()).load(posterImage).into(binding.videoPoster)

        setupToolbar()

        initSetup()
        // Resets the blocker flag so a new view starts unblocked; the progress loop sets it again
        // when the preview limit is reached.
        MusicPlayerConstants.isDisplayVideoBlockerBanner = false
        setFullScreen(isFullScreen, true)
        binding.rootConstraint.setOnClickListener {

        }

        binding.playButton.setOnClickListener {
            onPlayPauseButtonClick()
        }
        binding.fullscreenPlayPause.setOnClickListener {
            onPlayPauseButtonClick()
        }

        // Mute and unmute only change the player's own volume between 0 and 1, not the system
        // volume, and do nothing without a live player.
        binding.volumeButton.setOnClickListener {
            if (isPlayerAlive) {
                val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if(isVolumeMuted){
                    isVolumeMuted = false
                    binding.volumeButton.setImageResource(R.drawable.icon_volume)
                    playerInterface.setPlayerVolume(1.0f)
                }else{
                    isVolumeMuted = true
                    binding.volumeButton.setImageResource(R.drawable.icon_mute)
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    playerInterface.setPlayerVolume(0.0f)
                }
                try {
                    firePlayerActionEvent(if (isVolumeMuted) "mute" else "unmute")
                }catch (_: Throwable){
                }
            }
        }

        binding.fullscreenButton.setOnClickListener {
            try {
                firePlayerActionEvent(if (isFullScreen) "minimize" else "fullscreen")
            }catch (_: Throwable){
            }
            // Passing true marks this as a manual switch, so orientation is locked to landscape or
            // portrait instead of following the sensor.
            setFullScreen(!isFullScreen, true)
        }
        binding.fragToolbar.ivMore.setOnClickListener {
            val id = contentId
            val type = contentType
            if(id != null && type != null){
                showBottomSheetDialog(id, type)
            }
        }
        // Works out isStreamMinutesExpired: from the minutes left being "0" for one user kind,
        // otherwise from the preview-only flag.
        if(MiniPlayerModel.getInstance().isUserEnable3030()) {
            MusicPlayerConstants.isStreamMinutesExpired = preferenceProvider.getMusicStreamedMinutesLeft() == "0"
        }else {
            MusicPlayerConstants.isStreamMinutesExpired =
                MiniPlayerModel.getInstance().isUserEnableOnlyPreview()
        }
        handleBackNavigation()
        // Draws the nudge banner and time label from the minutes left stored in preferences.
        updateTimeLeft(preferenceProvider.getMusicStreamedMinutesLeft())

    }

    /**
     * Any non-zero level sets the player to full volume and 0 mutes it, so the gesture works as a
     * mute switch while the system volume is changed elsewhere. Up or down events fire only on a
     * change from the last reading. Icon bands: 0 or below muted, 1 to 5 low, 6 to 10 medium,
     * above 10 high; 0 is shown as "off".
     */
    override fun onVolumeSlide(percent: Int) {
        if (lastVolLevel != -1) {
            if (percent == lastVolLevel)
                return
            try {
                if (lastVolLevel < percent) {
                    firePlayerActionEvent("volume up")
                } else {
                    firePlayerActionEvent("volume down")
                }
            } catch (_: Throwable) {

            }
        }
        lastVolLevel = percent
        var volumeStr = percent.toString()
        if (percent == 0) {
            isVolumeMuted = true
            playerInterface.setPlayerVolume(0.0f)
            binding.volumeButton.setImageResource(R.drawable.icon_mute)
            volumeStr = "off"
        } else {
            isVolumeMuted = false
            playerInterface.setPlayerVolume(1.0f)
            binding.volumeButton.setImageResource(R.drawable.icon_volume)
        }

        binding.appVideoBrightnessBox.visibility = View.INVISIBLE
        binding.appVideoVolumeBox.visibility = View.VISIBLE

        if (percent <= 0) {
            binding.appVideoVolumeIcon.setImageResource(R.drawable.volume_muted)
        } else if (percent in 1..5) {
            binding.appVideoVolumeIcon.setImageResource(R.drawable.volume_low)
        } else if (percent in 6..10) {
            binding.appVideoVolumeIcon.setImageResource(R.drawable.volume_medium)
        } else {
            binding.appVideoVolumeIcon.setImageResource(R.drawable.volume_high)
        }
        binding.appVideoVolume.text = volumeStr

        binding.appVideoVolume.visibility = View.VISIBLE
        binding.appVideoCenterBox.visibility = View.VISIBLE

    }

    /**
     * Video format width over height gives the ratio, e.g. 1280 by 720 gives about 1.78, which
     * resetContentRatio then fits into the root view.
     */
    fun scalingWithPlayerDimen() {
        if(!::playerInterface.isInitialized) return
        playerInterface.videoFormat?.let {
            setAspectRatio(it.width.toFloat() / playerInterface.videoFormat!!.height)
        }
    }

    fun setAspectRatio(contentAspectRatio: Float) {
        mContentAspectRatio = contentAspectRatio
        resetContentRatio()
    }

    /**
     * Switches between full screen and the portrait player. The page-view event goes out first,
     * while isFullScreen still holds the old mode. Full screen hides the system UI and toolbar and
     * fills the parent; portrait restores them and sizes the player to 16:9 of the display width.
     * Both branches rescale the video after a delay, then the shared tail stores the mode, redraws
     * any blocker banner and applies the layout params.
     */
    fun setFullScreen(fullScreen: Boolean, isManualRotate: Boolean) {
        firePlayerEvent(fullScreen)
        val playerLayoutParams: ConstraintLayout.LayoutParams
        val loaderLayoutParams: ConstraintLayout.LayoutParams
        val videoLayoutParams: RelativeLayout.LayoutParams
        val imageLayoutParams: RelativeLayout.LayoutParams
        if (fullScreen) {
            requireActivity().hideSystemUI()
            binding.fullscreenButton.setImageResource(R.drawable.icon_minimize)
            binding.fullscreenPlayPause.visibility = View.VISIBLE
            binding.volumeButton.visibility = View.GONE
            binding.playButton.visibility = View.GONE
            binding.mCurrentTime.visibility = View.VISIBLE
            binding.mEndTime.visibility = View.VISIBLE
            binding.fullscreenHeaderRL.visibility = View.VISIBLE
            if (getContentObject() != null) {
                binding.tvToolbarTitleFS.text = if (contentInitialized()) content.album_name else ""
            }
            binding.ivToolBarBackFS.setOnClickListener {
                setFullScreen(fullScreen = !fullScreen, isManualRotate = true)
            }
            disableToolbar()

            // A manual switch locks landscape and sets isManualRotateX; a sensor-driven one leaves
            // the orientation unspecified so the device may rotate back.
            if (isManualRotate) {
                isManualRotateX = true
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            loaderLayoutParams = binding.shimmerViewContainer.layoutParams as ConstraintLayout.LayoutParams
            playerLayoutParams = binding.layoutPlayer.layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParams = binding.videoPlayerLayout.layoutParams as RelativeLayout.LayoutParams
            imageLayoutParams = binding.videoPoster.layoutParams as RelativeLayout.LayoutParams
            playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            loaderLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            loaderLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The delay gives the new layout time to be measured, since the scaling code reads the
            // root view's size.
            lifecycleScope.launch { // Launch a coroutine
                delay(500) // Wait for half a second
                if (videoScaleType == ZOOM_OUT) {
                    changeVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    scalingWithPlayerDimen()
                } else {
                    scalingWithLayoutDimen()
                }
            }
            // Tells subscribers to hide the sticky banner while in full screen; the portrait
            // branch posts true to show it again.
            EventBus.getDefault().post(StickyBannerEvent(false))
        } else {
            requireActivity().showSystemUI()
            binding.fullscreenButton.setImageResource(R.drawable.icon_fullscreen)
            binding.fullscreenPlayPause.visibility = View.GONE
            binding.playButton.visibility = View.VISIBLE
            binding.volumeButton.visibility = View.VISIBLE
            binding.fullscreenHeaderRL.visibility = View.GONE
            binding.mCurrentTime.visibility = View.GONE
            binding.mEndTime.visibility = View.GONE
            enableToolbar()
            isManualRotateX = false
            if (isManualRotate) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            loaderLayoutParams = binding.shimmerViewContainer.layoutParams as ConstraintLayout.LayoutParams
            playerLayoutParams = binding.layoutPlayer.layoutParams as ConstraintLayout.LayoutParams
            videoLayoutParams = binding.videoPlayerLayout.layoutParams as RelativeLayout.LayoutParams
            imageLayoutParams = binding.videoPoster.layoutParams as RelativeLayout.LayoutParams
            // Height is width * 9 / 16 in integer pixels: a 1080 px wide display gives 607 px, the
            // .5 being dropped.
            playerLayoutParams.width = Resources.getSystem().displayMetrics.widthPixels
            videoLayoutParams.width = Resources.getSystem().displayMetrics.widthPixels
            imageLayoutParams.width = Resources.getSystem().displayMetrics.widthPixels
            loaderLayoutParams.width = Resources.getSystem().displayMetrics.widthPixels
            playerLayoutParams.height =
                Resources.getSystem().displayMetrics.widthPixels * 9 / 16
            videoLayoutParams.height =
                Resources.getSystem().displayMetrics.widthPixels * 9 / 16
            imageLayoutParams.height =
                Resources.getSystem().displayMetrics.widthPixels * 9 / 16
            loaderLayoutParams.height =
                Resources.getSystem().displayMetrics.widthPixels * 9 / 16
            isFullScreen = fullScreen

            lifecycleScope.launch { // Launch a coroutine
                delay(500) // Wait for half a second
                if (videoScaleType == ZOOM_OUT) {
                    changeVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    scalingWithPlayerDimen()
                } else {
                    scalingWithLayoutDimen()
                }
            }
            EventBus.getDefault().post(StickyBannerEvent(true))
        }
        isFullScreen = fullScreen
        // Runs after isFullScreen is stored so the banner picks the layout for the new
        // orientation.
        blockVideoPlayer()
        binding.layoutPlayer.layoutParams = playerLayoutParams
        binding.videoPlayerLayout.layoutParams = videoLayoutParams
        binding.shimmerViewContainer.layoutParams = loaderLayoutParams
        binding.videoPoster.layoutParams = imageLayoutParams
        // The keep-screen-on flag is added one second after every mode switch.
        lifecycleScope.launch {
            // Delay execution for 1000 milliseconds (1 second)
            delay(1000)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onNavClick(v: View?) {
        requireActivity().onBackPressed()
    }

    fun show() {
        if (!mShowing) {
            showPlayerControls()
            mShowing = true
        }
    }

    /**
     * Shows the bar background at once and, in full screen, the centre button and header, then
     * hides them after 3 seconds; hidePlayerControls leaves them up if the video is paused by
     * then.
     */
    fun showPlayerControls() {
        if(::launch.isInitialized && launch.isActive){
            launch.cancel()
        }
        launch = lifecycleScope.launch {
            binding.rectangle2.visibility = View.VISIBLE
            if(isFullScreen) {
                binding.fullscreenPlayPause.visibility = View.VISIBLE
                binding.fullscreenHeaderRL.visibility = View.VISIBLE
            }
            delay(2000 + 1000)
            hidePlayerControls()
        }
    }

    override fun checkIsFullScreen(): Boolean {
        return isFullScreen
    }

    override fun onEndGesture() {
        hidePlayerControls()
    }

    /**
     * For the one user kind checked here, shows either the quota-expired banner when time is "0"
     * (and releases the player) or the countdown banner with the label from preferences, where "#"
     * is replaced by the time: "# min left" with "12" becomes "12 min left". An empty label hides
     * the timer row and a null label leaves it as it was.
     */
    fun updateTimeLeft(time: String) {
        if(MiniPlayerModel.getInstance().isUserEnable3030()) {
            binding.includeSoftBanner.llTimerDisplayBanner.visibility = View.GONE
            binding.includeSoftBanner.rootCl.visibility = View.GONE

            val userNudgesDataString = preferenceProvider.getUserNudgesData()
            val userNudgesData: UserNudgesData? =
                Gson().fromJson(userNudgesDataString, UserNudgesData::class.java)

            var ref = ""
            if (time == "0") {
                if (userNudgesData != null) {
                    if (userNudgesData.video_player_quota_expired != null && userNudgesData.video_player_quota_expired!!.image_url != null) {
                        Glide.with(requireContext())
                            .load(userNudgesData.video_player_quota_expired!!.image_url)
                            .into(binding.includeSoftBanner.ivSoftNudge)
                        binding.includeSoftBanner.rootCl.visibility = View.VISIBLE
                    }
                    userNudgesData.video_player_quota_expired?.plan_identifier?.let { ref = it }
                }
                releasePlayerAfterPreview()
            } else {
                if (userNudgesData != null) {
                    if (userNudgesData.show_count_down_banner != null && userNudgesData.show_count_down_banner!!.image_url != null) {
                        Glide.with(requireContext())
                            .load(userNudgesData.show_count_down_banner!!.image_url)
                            .into(binding.includeSoftBanner.ivSoftNudge)
                        binding.includeSoftBanner.rootCl.visibility = View.VISIBLE
                    }

                    userNudgesData.show_count_down_banner?.plan_identifier?.let { ref = it }
                }


                val timeString: String? = preferenceProvider.getTimeLeftLabel()
                if (timeString != null) {
                    if (timeString.isNotEmpty()) {
                        binding.includeSoftBanner.llTimerDisplayBanner.visibility = View.VISIBLE
                        binding.includeSoftBanner.tvTimeLeft.text =
                            timeString.replace("#", time)
                    } else {
                        binding.includeSoftBanner.llTimerDisplayBanner.visibility = View.GONE
                    }
                }

            }

            // The "viewed" event goes out once while the ObtevikEvent flag stays set, not on every
            // call.
            if (!ObtevikEvent.isVideoPlayerNudgeDISPLAYED) {
                val musicNudgesEventValues: HashMap<String, Any> =
                    MusicEventAnalytics.getMusicNudgesEventValues(
                        "video player nudge",
                        "viewed",
                        MusicPlayerUtility.getFreeUsageQuota()
                    )
                ObtevikEvent.musicNudges(musicNudgesEventValues)
                ObtevikEvent.isVideoPlayerNudgeDISPLAYED = true
            }
            // The "pro" identifier is swapped for the timer variant name before the click is
            // posted, and playback is paused so the video does not run behind the upgrade flow.
            binding.includeSoftBanner.ivSoftNudge.setOnClickListener {
                ObtevikEvent.nudgesPlanIdentifier =
                    if (ref == "pro") {
                        PlayerResourceUtil.PRO_CENTER_VARIANT.TIMER.toString()
                    } else {
                        ref
                    }
                player.pausePlayer()
                EventBus.getDefault().post("nudges_click")
                val musicNudgesEventValues: HashMap<String, Any> =
                    MusicEventAnalytics.getMusicNudgesEventValues(
                        "video player nudge",
                        "clicked",
                        MusicPlayerUtility.getFreeUsageQuota()
                    )
                ObtevikEvent.musicNudges(musicNudgesEventValues)
            }
        }
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Builds and starts a new player for the URL, releasing any live one first, then sets up the
     * seek bar, progress loop, scaling and gestures. A null URL or id only shows a toast.
     * fromResume false means a fresh start, so earlier tracking is stopped.
     */
    private fun playContent(contentURl: String?,contentID: String?,currentPosition:Long,fromResume: Boolean = false) {
        if(contentURl == null || contentID == null){
            Toast.makeText(requireContext(), "Error while playing video", Toast.LENGTH_SHORT).show()
            return
        }

        if (isPlayerAlive) {
            releasePlayer()
        }
        showProgress()
        showPlayer()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        isPlayerAlive = true
        val mContext: Context = requireContext()

        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())

        // Two configs are built: this one without ads, and the next one with DFP on, the VAST tag
        // and the ad overlay frame; canShowAds picks which one prepares the player.
        val playerConfig = ConstructPlayer.PlayerConfigBuilder(mContext)
            .setContentId(contentID.toStringInt())
            .setPlayUrl(contentURl)
            .setPreferSecureDecoders(false)
            .setShouldEnableDFP(false)
            .setPlayerSurfaceHolder(binding.surfaceView.holder)
            .setPlayerCallbackInterface(playerCallbackInterface)

        val mPlayerConfig =
            ConstructPlayer.PlayerConfigBuilder(mContext)
                .setContentId(contentID.toStringInt())
                .setPlayUrl(contentURl)
                .setPreferSecureDecoders(false)
                .setmAdsOverlayFrameLayout(binding.frameLayoutMyMusic)
                .setAdTagUri(Uri.parse(preferenceProvider.getVideoVastTag()))
                .setShouldEnableDFP(true)
                .setPlayerSurfaceHolder(binding.surfaceView.holder)
                .setPlayerCallbackInterface(playerCallbackInterface)

        val hlsPlayer = PlayerConfig().getPlayerInstance(PlayerConfig.PlayerType.HLS_PLAYER)
        playerInterface = hlsPlayer

        // The player wrapper and the gesture listener are given the new interface before prepare,
        // so the callbacks and gestures act on this instance.
        player.setInterface(playerInterface)
        mGestureDetector = PlayerGestureListener(player, activity, this)

        if (!fromResume) {
            if(playerStarted)
                stopMOUTracking()
        }

        if (preferenceProvider.canShowAds()) {
            player.preparePlayer(mPlayerConfig.build(), false)
        }else{
            player.preparePlayer(playerConfig.build(), false)
        }
        binding.seekBar?.let { seekbar ->
            seekbar.setDuration(player.duration)

            // A non-zero position resumes where onPause left off.
            if(currentPosition != 0L) {
                seekbar.setPosition(currentPosition)
                player.onSeek(currentPosition.toInt())
                player.forward(currentPosition)
            }

            binding.playButton.setImageResource(R.drawable.icon_video_pause)
            binding.fullscreenPlayPause.setImageResource(R.drawable.new_control_pause)
            // Keeps a video that was paused before onPause paused after rebuilding, with the play
            // icons and poster shown.
            if(!wasPlayingOnPause) {
                player.pausePlayer()
                elapsedTime = player.currentPosition.toInt()
                binding.playButton.setImageResource(R.drawable.icon_video_play)
                binding.fullscreenPlayPause.setImageResource(R.drawable.new_control_play)
                hidePlayer()
            }

            scrubListener?.let { seekbar.removeListener(it) }
            val newScrubListener = object : TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    userStartedSkip = true
                }

                override fun onScrubMove(timeBar: TimeBar, position: Long) {}

                // The progress loop keeps the bar in seconds, so the scrub position is multiplied
                // by 1000 to seek in milliseconds. The controls show again unless the player
                // reports position 0. Skip direction compares the position before the seek with
                // the target, e.g. 10,000 ms before and a target of 30 s gives "skip forward".
                override fun onScrubStop(
                    timeBar: TimeBar,
                    position: Long,
                    canceled: Boolean
                ) {
                    val currentPosition = player.currentPosition
                    if (currentPosition == 0L) {
                        hidePlayerControls()
                    } else {
                        showPlayerControls()
                    }
                    player.onSeek(position.toInt() * 1000)
                    player.forward(position * 1000)
                    if (!userStartedSkip) {
                        return
                    }
                    try {
                        if(currentPosition < position.toInt() * 1000) {
                            firePlayerActionEvent("skip forward")
                        }else{
                            firePlayerActionEvent("skip backward")
                        }
                    }catch (_: Throwable){
                    }
                    userStartedSkip = false
                }
            }
            scrubListener = newScrubListener
            seekbar.addListener(newScrubListener)

            seekbar.setOnFocusChangeListener(object : SeekBar.OnSeekBarChangeListener,
                View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {}
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    player.onSeek(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            // This runs once a second on the main looper and re-posts itself at the end. It stops
            // when releasePlayer or releasePlayerAfterPreview clears the handler, or when the `?:
            // return` exits before the re-post. When the preview quota is reached inside run, the
            // loop returns after releasePlayerAfterPreview without re-posting.
            handler.post(object : Runnable {
                // Each tick, while playing with an enabled bar, sets duration and position in
                // seconds, updates the stream timer after the first second and writes the time
                // labels. When the elapsed seconds equal the preview quota and an ad follows the
                // preview, the player is released, the blocker is shown, the ad screen is loaded
                // and the loop ends without posting again. After the preview check, the bar
                // rejects touches while an ad follows the preview.
                override fun run() {
                    if (isPlaying) {
                        if (binding.seekBar.isEnabled) {
                            binding.seekBar.setDuration((player ?: return).duration / 1000)
                            val elapsedSeconds = player.currentPosition.toInt() / 1000
                            binding.seekBar.setPosition(elapsedSeconds.toLong())
                            val currentTime = generateTime(
                                player.currentPosition
                            )
                            if(currentTime != "00:00"){
                                MiniPlayerModel.getInstance().checkStreamTimerToUpdate()

                            }
                            if (elapsedSeconds==AdConfigProvider.getIxtaniaStreamPreviewQuota() && MiniPlayerModel.getInstance().isShowAdAfterPreview()){
                                MusicPlayerConstants.isDisplayVideoBlockerBanner = true
                                releasePlayerAfterPreview()

                                blockVideoPlayer()

                                val userExpirePageUrl =
                                if (preferenceProvider.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && (ObtevikMusicConfig.IS_VI_MOV_TV)) {
                                    preferenceProvider.getProCenterUrlViMtv().toString()
                                } else  {
                                    preferenceProvider.getProCenterUrlViApp().toString()
                                }

                                userExpirePageUrl.length
                                if(MiniPlayerModel.getInstance().isShowAdAfterPreview()){
                                    MusicPlayerConstants.isVideoAdLoaded = true
                                    MiniPlayerModel.getInstance().loadAudioBlockerScreen()
                                }
                                return
                            }
                            if(MiniPlayerModel.getInstance().isShowAdAfterPreview()){
                                binding.seekBar.setOnTouchListener { v, event -> return@setOnTouchListener true }
                            }else{
                                binding.seekBar.setOnTouchListener { v, event -> return@setOnTouchListener false }

                            }
                            // Keeps the 00:00 label until a full second has played.
                            if(elapsedSeconds > 0) {
                                binding.mCurrentTime?.text = currentTime
                            }
                            binding.mEndTime?.text = stringForTime((player ?: return).duration.toInt())
                        }
                    }
                    handler.postDelayed(this, 1000) // Run every 1000 milliseconds
                }
            })

            // Each new video starts in ZOOM_OUT, fitted to its own aspect ratio.
            videoScaleType = ZOOM_OUT
            changeVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            scalingWithPlayerDimen()
            // Touches on the surface go to the gesture listener made above for taps, slides and
            // double taps.
            binding.surfaceView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    return mGestureDetector?.onTouchEvent(event)!!
                }
            })

            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        }

    }

    /**
     * Full teardown: saves elapsedTime, stops the progress loop, releases the player, clears
     * keep-screen-on, shows the play icons and the control background and locks portrait.
     */
    private fun releasePlayer() {
        player.pausePlayer()
        elapsedTime = player.currentPosition.toInt()
        handler.removeCallbacksAndMessages(null)

        this.isPlaying = false
        this.exoplayerPlaying = false
        player.releasePlayer(true)
        isPlayerAlive = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.playButton.setImageResource(R.drawable.icon_video_play)
        binding.fullscreenPlayPause.setImageResource(R.drawable.new_control_play)
        if (isFullScreen) {
            binding.fullscreenPlayPause.visibility = View.VISIBLE
        } else {
            binding.rectangle2.visibility = View.VISIBLE
        }
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * Same release as releasePlayer but keeps the controls' visibility and the orientation as they
     * are, so the blocker banner can be shown in the current mode.
     */
    private fun releasePlayerAfterPreview() {
        player.pausePlayer()
        elapsedTime = player.currentPosition.toInt()
        handler.removeCallbacksAndMessages(null)

        this.isPlaying = false
        this.exoplayerPlaying = false
        player.releasePlayer(true)
        isPlayerAlive = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.playButton.setImageResource(R.drawable.icon_video_play)
        binding.fullscreenPlayPause.setImageResource(R.drawable.new_control_play)
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showShimmerLoader(status: Boolean) {
    }

    /**
     * Runs as a coroutine so the root size is read later on the main thread. The surface is fitted
     * inside the root keeping the video ratio: a 2340 by 1080 root has ratio about 2.17, so a 1.78
     * video gets 1920 by 1080; a 1080 by 1920 root has ratio 0.5625, so it gets 1080 by 607.
     * Nothing changes while either ratio is 0.
     */
    private fun resetContentRatio() {
        lifecycleScope.launch {
            val lHeight = binding.root.width.toFloat() / binding.root.height
            if (mContentAspectRatio != 0f && lHeight != 0f) {
                if (mContentAspectRatio <= lHeight) {
                    val widthContent = (binding.root.height * mContentAspectRatio).toInt()
                    val layoutParams =
                        RelativeLayout.LayoutParams(widthContent, binding.root.height)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    if (binding.surfaceView.holder != null) {
                        binding.surfaceView.layoutParams = layoutParams
                        binding.surfaceView.holder.setFixedSize(widthContent, binding.root.height)
                    }
                } else {
                    val heightContent =
                        (binding.root.width * (1 / mContentAspectRatio)).toInt()
                    val layoutParams =
                        RelativeLayout.LayoutParams(binding.root.width, heightContent)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    if (binding.surfaceView.holder != null) {
                        binding.surfaceView.layoutParams = layoutParams
                        binding.surfaceView.holder.setFixedSize(binding.root.width, heightContent)
                    }
                }
            }
        }
    }

    /**
     * ZOOM_IN mode: the surface takes the full display size.
     */
    fun scalingWithLayoutDimen() {
        setFrameAspectRatio()
    }
}
