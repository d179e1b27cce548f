/*
 * Base fragment for screens that play audio ads and image overlay ads. initAdView wires the ad
 * views, an ImaService that drives ad playback and the progress bar, and an IMA audio display
 * container with one 300x250 companion slot. Subclasses supply the callbacks this class calls but
 * does not define, such as onAdFailed, onImageAdShow and onImageAdHide. Public flags shared with
 * subclasses track whether an audio ad is active or loaded, and the back button is swallowed while
 * one is active. A separate countdown shows and later hides an image overlay on intervals read
 * from the ad configuration.
 */
package com.obtevik.playerui.ads;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.ImaService;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.ZaltetraCommonUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import zaltetra.android.sdk.SDK.ZaltetraAd;

public abstract class AudioAdFragment extends Fragment implements AdMediaListener {
    private static final String TAG = AudioAdFragment.class.getSimpleName();
    /**
     * Set only in initAdView, so getAdTotalDuration needs that call to have run first.
     */
    private ImaService imaService;

    public ViewGroup companionView;
    public View layoutAudioAd;
    public ImageView ivAdBanner;
    public TextView tvAdDuration;
    public RelativeLayout zalteTraImageAdPoster;

    public SeekBar adPlayerProgressSeekbar;

    private PreferenceProvider preferenceProvider;

    private MediaPlayer mediaPlayer;

    private boolean fullTime = false;
    private boolean halfTime = false;
    private boolean quarterTime = false;
    private boolean threeFourthTime = false;


    public boolean audioAdStarted = false;
    public boolean returningFromAudioAd = false;
    public boolean isAudioAdActive = false;
    public boolean isAudioAdLoaded = false;
    /**
     * Five seconds in milliseconds. It serves as both the duration and the tick interval of
     * countDownTimer.
     */
    private long manualAdClosedTimeout = 5 * 1000;

    /**
     * Ticks do nothing. When the timer finishes, an audio ad still marked active but not loaded is
     * treated as a failed load.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(manualAdClosedTimeout, manualAdClosedTimeout) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (isAudioAdActive && !isAudioAdLoaded) {
                adLoadingFailed();
            }


        }
    };

    /**
     * Clears the active flag first so back navigation works again. Then it stops, resets and
     * releases the MediaPlayer and nulls it so the released instance is not reused, and finally
     * reports the failure.
     */
    private void adLoadingFailed() {
        isAudioAdActive = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        onAdFailed();
    }

    private void handleBackNavigation() {
        // The callback is bound to the view lifecycle owner, so it is removed along with the view.
        // This must run after the view exists, which calling it from onViewCreated ensures.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // While an ad is active the press is swallowed. Otherwise the callback
                        // disables itself before re-dispatching, so the press reaches the next
                        // handler instead of looping back here.
                        if (!isAudioAdActive) {
                            setEnabled(false);
                            requireActivity().onBackPressed();
                        }
                    }
                });
    }

    public XMLModels xmlModel = new XMLModels();


    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .writeTimeout(1, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    public CountDownTimer imageAdTimer;
    public boolean isImageAdTimerStarted = false;
    public boolean canCallOnImageAdShow = false;
    public boolean playerOverlayAdCalled = false;

    /**
     * Calls onFinish by hand after cancel, because cancel alone skips it; this resets the overlay
     * flags and hides the overlay. Nothing happens if no timer is running.
     */
    public void cancelImageAd() {
        if (imageAdTimer != null && isImageAdTimerStarted) {
            imageAdTimer.cancel();
            imageAdTimer.onFinish();
            isImageAdTimerStarted = false;
        }
    }

    /**
     * ExoPlayer's duration is in milliseconds and is narrowed to int here; the method returns 0
     * when no player exists.
     */
    public int getAdTotalDuration() {
        if (imaService.simpleExoPlayer != null) {
            return (int) imaService.simpleExoPlayer.getDuration();
        }
        return 0;
    }

    public void initAdView(View audioAdView) {
        companionView = audioAdView.findViewById(R.id.companionView);
        layoutAudioAd = audioAdView.findViewById(R.id.layoutAudioAd);
        ivAdBanner = audioAdView.findViewById(R.id.ivAdBanner);
        tvAdDuration = audioAdView.findViewById(R.id.tv_ad_duration);


        adPlayerProgressSeekbar = audioAdView.findViewById(R.id.ad_player_progress_seekbar);
        // Returning true consumes every touch, so the ad's progress bar can't be dragged; the same
        // listener on the ad layout stops touches reaching views beneath it.
        adPlayerProgressSeekbar.setOnTouchListener((view, event) -> true);
        layoutAudioAd.setOnTouchListener((view, event) -> true);


        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), ""));
        // This fragment is passed as the listener, so ImaService reports ad events through the
        // callbacks this class and its subclasses implement.
        imaService = new ImaService(requireContext(), dataSourceFactory, this, adPlayerProgressSeekbar);

        ImaSdkFactory imaSdkFactory = ImaSdkFactory.getInstance();

        AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAudioAdDisplayContainer(requireContext(), imaService.imaVideoAdPlayer);

        CompanionAdSlot companionAdSlot = imaSdkFactory.createCompanionAdSlot();
        companionAdSlot.setContainer(companionView);
        // The slot asks for 300x250 companion creatives and renders them inside companionView.
        companionAdSlot.setSize(300, 250);

        ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<CompanionAdSlot>();
        companionAdSlots.add(companionAdSlot);
        adDisplayContainer.setCompanionSlots(companionAdSlots);

        imaService.init(adDisplayContainer);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in the constructor, because requireContext needs the fragment
        // to be attached.
        preferenceProvider = new PreferenceProvider(requireContext());
        handleBackNavigation();
    }

    public void showInterstitialAd() {
        Context context = requireContext();
        ZaltetraAd zaltetraAd = new ZaltetraAd(context);

        // The staging flag in the shared config chooses between the staging and production ad unit
        // names.
        ZaltetraCommonUtils.Companion.zaltetraAdCall(context, zaltetraAd, ObtevikMusicConfig.INSTANCE.getSTAGING_ADS() ?
                "Staging_HungmaMusic_Vi_Audio_Interstitial" :
                "HungmaMusic_Vi_Audio_Interstitial", true, true);
    }

    /**
     * Restarts the overlay cycle: any running timer is cancelled without its onFinish, and a new
     * one is built from the configured seconds.
     */
    public void startTimerImageAd() {
        //cancel previous running timer
        if (imageAdTimer != null) {
            imageAdTimer.cancel();
            imageAdTimer = null;
        }
        isImageAdTimerStarted = true;
        // The config holds seconds as strings. requireNonNull throws on a missing value, and
        // parseInt throws on non-numeric text.
        int appearAfterSeconds = Integer.parseInt(Objects.requireNonNull(AdConfigProvider.INSTANCE.getInstance().getResponse().getHungmamusic_vi_audio_player_overlay_300x250().getAppear_after_seconds())) * 1000;
        int appearForSeconds = Integer.parseInt(Objects.requireNonNull(AdConfigProvider.INSTANCE.getInstance().getResponse().getHungmamusic_vi_audio_player_overlay_300x250().getAppear_for_seconds())) * 1000;

        // The duration is the show period and the tick interval is the delay. For example, "10"
        // and "30" give 10000 and 30000 ms: on a fresh start the immediate first tick only arms
        // canCallOnImageAdShow, the tick about 10 s later shows the overlay unless it is already
        // visible or already called, and onFinish at 30 s hides it.
        imageAdTimer = new CountDownTimer(appearForSeconds, appearAfterSeconds) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Without a poster view no flag changes, so showing waits until a poster view is
                // assigned.
                if (zalteTraImageAdPoster == null) return;
                if (canCallOnImageAdShow && zalteTraImageAdPoster.getVisibility() != View.VISIBLE && !playerOverlayAdCalled) {
                    onImageAdShow();
                }
                canCallOnImageAdShow = true;
            }

            @Override
            public void onFinish() {
                // Resets every overlay flag so the next startTimerImageAd begins unarmed.
                canCallOnImageAdShow = false;
                isImageAdTimerStarted = false;
                playerOverlayAdCalled = false;
                onImageAdHide();
            }
        }.start();
    }

}
