/*
 * Requests ads for a tag through the IMA SDK and plays them on a private ExoPlayer, which an inner
 * VideoAdPlayer exposes to IMA. Call init with the display container before requestAd. Once ads
 * load, the manager is initialised, then started on its LOADED event. IMA then drives loadAd and
 * playAd. While an ad plays, a main-thread task repeats every 250 ms to push progress to the seek
 * bar, the listener and IMA's callbacks. An error, completion or skip stops playback, destroys the
 * manager and notifies the listener once.
 */
package com.obtevik.playerui.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.obtevik.playerui.ads.AdMediaListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the audio ads of a VAST tag through the IMA SDK, on an ExoPlayer of its own, and tells
 * the player screen when the ad is loaded, how far it is, and when it ends or fails.
 */
public class ImaService {

    private static final String TAG = "ImaService";
    /**
     * The most recently constructed instance; each construction replaces it.
     */
    private static ImaService current;

    private final Context context;
    private final AdMediaListener listener;
    private final SeekBar progressBar;
    /**
     * Runs the progress task on the main thread; release clears everything posted here.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * IMA's callbacks, added and removed through the AdPlayer.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();

    /**
     * One player per service, used only for ad media.
     */
    public ExoPlayer simpleExoPlayer;
    /**
     * The player that IMA is given to drive.
     */
    public final VideoAdPlayer imaVideoAdPlayer;
    private AdDisplayContainer adDisplayContainer;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    /**
     * The ad last loaded; progress and end events are reported only while it is set.
     */
    private AdMediaInfo playing;

    public ImaService(Context context, DataSource.Factory dataSourceFactory, AdMediaListener listener, SeekBar progressBar) {
        this.context = context;
        this.listener = listener;
        this.progressBar = progressBar;
        // Media comes through the supplied data source factory.
        simpleExoPlayer = new ExoPlayer.Builder(context).setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory)).build();
        // When the ExoPlayer finishes an ad, IMA is told through onEnded so it can move on.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && playing != null) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) callback.onEnded(playing);
                }
            }
        });
        // Built after the player exists, since AdPlayer uses it.
        imaVideoAdPlayer = new AdPlayer();
        // Publishing here makes getCurrent return the newest service.
        current = this;
    }

    /** The service of the player screen on show. */
    public static ImaService getCurrent() {
        return current;
    }

    /**
     * requestAd hands the loader whatever container was set here, so this call comes first.
     */
    public void init(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    /** Asks the ad server of the tag for its ads and plays them. */
    public void requestAd(String vastTag) {
        try {
            ImaSdkFactory factory = ImaSdkFactory.getInstance();
            // A new loader is made on each request.
            adsLoader = factory.createAdsLoader(context, factory.createImaSdkSettings(), adDisplayContainer);
            // Loader errors and manager errors both go to failed.
            adsLoader.addAdErrorListener(this::failed);
            adsLoader.addAdsLoadedListener(event -> {
                adsManager = event.getAdsManager();
                adsManager.addAdErrorListener(this::failed);
                adsManager.addAdEventListener(this::onAdEvent);
                // init leads IMA to send LOADED, handled in onAdEvent.
                adsManager.init();
            });
            AdsRequest request = factory.createAdsRequest();
            request.setAdTagUrl(vastTag);
            adsLoader.requestAds(request);
        } catch (Throwable e) {
            // Any failure while building or sending the request falls back to onAdFailed.
            Log.w(TAG, "no ad: " + e);
            listener.onAdFailed();
        }
    }

    private void failed(AdErrorEvent event) {
        Log.w(TAG, "ad failed: " + event.getError().getMessage());
        // Playback is stopped and the manager destroyed before the listener is told.
        release();
        listener.onAdFailed();
    }

    private void onAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                listener.onAdLoaded();
                // The listener hears LOADED first; then start has IMA play the ad through the
                // AdPlayer.
                adsManager.start();
                break;
            // A finished or skipped ad ends the session the same way.
            case ALL_ADS_COMPLETED:
            case SKIPPED:
                release();
                listener.onAdCompleted();
                break;
            default:
                break;
        }
    }

    private void release() {
        // Stops the repeating progress task.
        main.removeCallbacksAndMessages(null);
        simpleExoPlayer.stop();
        // The manager is set to null so a second release doesn't destroy it again.
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    /**
     * Reposts itself every 250 ms until removed in stopAd or release.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long duration = simpleExoPlayer.getDuration();
            // Skipped while the duration is still unknown (zero or negative), which avoids
            // division by zero.
            if (duration > 0) {
                // For example, 15000 ms played of 60000 gives 1500000 / 60000 = 25 percent.
                int percent = (int) (simpleExoPlayer.getCurrentPosition() * 100 / duration);
                if (progressBar != null) progressBar.setProgress(percent);
                listener.onProgress(percent);
            }
            // IMA receives the same progress as getAdProgress reports.
            if (playing != null) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) callback.onAdProgress(playing, imaVideoAdPlayer.getAdProgress());
            }
            main.postDelayed(this, 250);
        }
    };

    /** IMA's player of the ad media, over the ExoPlayer. */
    private class AdPlayer implements VideoAdPlayer {
        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            // Remembered so the end and progress events can name this ad.
            playing = adMediaInfo;
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(adMediaInfo.getUrl())));
            // Prepared but not started; playAd starts it.
            simpleExoPlayer.prepare();
        }

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            simpleExoPlayer.play();
            // Starts the progress loop along with playback.
            main.post(progress);
            for (VideoAdPlayerCallback callback : callbacks) callback.onPlay(adMediaInfo);
        }

        /**
         * The progress task keeps running while paused.
         */
        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
            simpleExoPlayer.pause();
            for (VideoAdPlayerCallback callback : callbacks) callback.onPause(adMediaInfo);
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            simpleExoPlayer.stop();
            // Stopping also ends the progress loop.
            main.removeCallbacks(progress);
        }

        /**
         * Stops the ExoPlayer only; the service's own release also destroys the manager.
         */
        @Override
        public void release() {
            simpleExoPlayer.stop();
        }

        @Override
        public void addCallback(VideoAdPlayerCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            long duration = simpleExoPlayer.getDuration();
            // Reports "not ready" until an ad is loaded and its duration is known.
            if (playing == null || duration <= 0) return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            return new VideoProgressUpdate(simpleExoPlayer.getCurrentPosition(), duration);
        }

        @Override
        public int getVolume() {
            // ExoPlayer's volume is 0 to 1, so 0.5 gives 50.
            return (int) (simpleExoPlayer.getVolume() * 100);
        }
    }
}
