/*
 * Drives the mini player view from the player's local broadcasts. The constructor finds the views
 * and wires the taps. It registers one receiver for "PlayerUpdates", which is removed when the
 * host's lifecycle is destroyed or when an update arrives after its activity is gone.
 * onPlayerUpdate handles progress, the current queue and state changes: it moves the progress bar,
 * stores and binds the playing song, sets the shared play flags and icon, and re-shows the view.
 * Visibility goes through showPlayerMiniController, which remembers each request so a later change
 * to playing can apply it again. While music plays, each progress broadcast feeds the minutes
 * quota through checkStreamTimerToUpdate, which can stop playback and ask for the blocker.
 */
package com.obtevik.playerui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.MusicProgressInfo;
import com.android.player.data.Song;
import com.android.player.util.PlayerMessageType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.interfaces.MiniPlayerClickListener;
import com.obtevik.playerui.interfaces.MiniPlayerVisibilityListener;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.utils.AdConfigProvider;
import com.obtevik.playerui.utils.GlideApp;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.PlayerResourceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import zaltetra.android.sdk.SDK.Listeners.VideoMuteListener;
import com.android.player.core.LogixMusicPlayerSDKImpl;

/**
 * The mini player: the playing song's art, title and play button over the screens, kept in step
 * with the player's broadcasts. A tap opens the full player (or, outside the SDK, tells the
 * host). It also keeps the free user's streamed minutes: while the quota is on, each minute
 * played is taken from the minutes left, and with none left only previews play.
 */
public class MiniPlayerBase {

    private static final String TAG = "MiniPlayer";

    /**
     * Decides whether a tap opens the player fragment here or is only reported to
     * miniPlayerClickListener.
     */
    private final boolean isExternal;
    private final RelativeLayout layout;
    private final Context context;
    private final MiniPlayerClickListener miniPlayerClickListener;
    private final MiniPlayerVisibilityListener miniPlayerVisibilityListener;
    /**
     * Holds the last queue as JSON and the minutes left as text, which outlive this object.
     */
    private final PreferenceProvider preferenceProvider;

    /**
     * Views stay null when there is no layout or the layout lacks them, so every use checks first.
     */
    private ImageView ivPoster;
    private ImageView ivPlay;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ProgressBar progressBar;

    /** What plays now, as the screens know it. */
    public ContentMetadata currentPlayingMetadata;
    /** The last played song was started by the player on its own, not by a tap. */
    public static boolean isLastPlayedSongStartedAuto;
    /** The ad in a list whose sound the player mutes while music plays. */
    public VideoMuteListener videoMuteListener;
    public boolean isFirstPlay = true;
    public boolean isMiniPlayerPerformClick;

    /**
     * Needed for the stopped event. Until setSongDetail is called, musicStoppedSendToAnalytics
     * sends nothing.
     */
    private SongDetail songDetail;
    /**
     * Seconds counted toward the next minute, from 0 to 59. They are kept in memory only, so a new
     * instance starts the partial minute again.
     */
    private int streamedSeconds;
    /**
     * The last requested visibility. A change to playing applies it again.
     */
    private boolean wantsVisible;

    /**
     * Kept in a field so that the very object registered is the one unregistered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPlayerUpdate(intent);
        }
    };

    /**
     * The layout may be null. Then nothing is shown, but the receiver is still registered and the
     * quota still counts.
     */
    public MiniPlayerBase(boolean isExternal, RelativeLayout relativeLayout, Context context,
                          MiniPlayerClickListener miniPlayerClickListener,
                          MiniPlayerVisibilityListener miniPlayerVisibilityListener) {
        this.isExternal = isExternal;
        this.layout = relativeLayout;
        this.context = context;
        this.miniPlayerClickListener = miniPlayerClickListener;
        this.miniPlayerVisibilityListener = miniPlayerVisibilityListener;
        this.preferenceProvider = new PreferenceProvider(context);
        if (layout != null) {
            ivPoster = layout.findViewById(R.id.iv_mini_player_poster);
            ivPlay = layout.findViewById(R.id.iv_mini_player_play);
            tvTitle = layout.findViewById(R.id.tv_mini_player_title);
            tvSubTitle = layout.findViewById(R.id.tv_mini_player_subtitle);
            progressBar = layout.findViewById(R.id.pb_mini_player_progress);
            // A tap anywhere on the bar opens the player. The play button has its own listener and
            // only toggles playback.
            layout.setOnClickListener(v -> openPlayer());
            if (ivPlay != null) {
                ivPlay.setOnClickListener(v -> sdk().toggle());
            }
        }
        // The receiver hears only in-process broadcasts with the "PlayerUpdates" action.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("PlayerUpdates"));
        // When the context has no lifecycle, the receiver is removed only by the
        // destroyed-activity check in onPlayerUpdate.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                }
            });
        }
    }

    /**
     * Fetched from the controller each time, never held in a field.
     */
    private com.android.player.core.LogixMusicPlayerSDK sdk() {
        return LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK();
    }

    private void onPlayerUpdate(Intent intent) {
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed()) {
            // The screen of this mini player is gone (another took its place): it stops listening.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            return;
        }
        // Duration and position arrive in milliseconds and are cut to whole seconds. For example,
        // 215400 and 61000 give a max of 215 and a progress of 61. The max is kept at least 1, so
        // a zero duration cannot give a zero max.
        if (intent.hasExtra("MusicProgressInfo")) {
            Bundle bundle = intent.getBundleExtra("MusicProgressInfo");
            MusicProgressInfo info = bundle == null ? null : bundle.getParcelable("MusicProgressInfo");
            if (info != null && progressBar != null) {
                progressBar.setMax((int) Math.max(1, info.getDuration() / 1000));
                progressBar.setProgress((int) (info.getCurrentPosition() / 1000));
            }
            // Only progress while playing counts toward the quota.
            if (sdk().getIsPlaying()) {
                checkStreamTimerToUpdate();
            }
        }
        // The three checks are separate ifs, so a single intent carrying progress and a message
        // type is handled by both.
        if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnRequestedCurrentQueue) {
            Bundle bundle = intent.getBundleExtra("requestedInfo");
            // With no bundle or no current song, the message is ignored and the view keeps its
            // song.
            Song song = bundle == null ? null : bundle.getParcelable("CURRENT_SONG_KEY");
            if (song != null) {
                currentPlayingMetadata = MusicPlayerUtility.createContentMetadataFromSong(song);
                MusicPlayerUtility.saveCurrentPlayingToSharedPref(context, currentPlayingMetadata);
                // Stored as JSON for getLastPlayedSongQueue to read back on a later run.
                ArrayList<Song> queue = bundle.getParcelableArrayList("SONG_LIST_KEY");
                if (queue != null) {
                    preferenceProvider.setMusicSongQueue(new Gson().toJson(queue));
                }
                bind(currentPlayingMetadata);
            }
        }
        if (intent.getSerializableExtra("PlayerMessageType") == PlayerMessageType.OnPlayerStateChanged) {
            // With no state extra, 0 is read, which is taken as neither playing nor paused below.
            int state = intent.getIntExtra("PlayerState", 0);
            // Shared flags that other screens read for the player's state.
            MusicPlayerConstants.isMusicPlaying = state == LogixMusicPlayerSDKImpl.STATE_PLAYING;
            MusicPlayerConstants.isMusicPaused = state == LogixMusicPlayerSDKImpl.STATE_PAUSED;
            if (ivPlay != null) {
                ivPlay.setImageResource(state == LogixMusicPlayerSDKImpl.STATE_PLAYING ? R.drawable.lg_ic_pause : R.drawable.lg_ic_play);
            }
            // Only a change to playing re-shows the view. Pausing or stopping leaves the
            // visibility as it is.
            if (state == LogixMusicPlayerSDKImpl.STATE_PLAYING) {
                showPlayerMiniController(wantsVisible);
            }
        }
    }

    /**
     * Without metadata or a layout, the view keeps what it shows.
     */
    private void bind(ContentMetadata metadata) {
        if (metadata == null || layout == null) return;
        if (tvTitle != null) tvTitle.setText(metadata.getTitle());
        // Falls back to the singers when there is no artist name.
        if (tvSubTitle != null) tvSubTitle.setText(metadata.getArtistName() != null ? metadata.getArtistName() : metadata.getSingers());
        if (ivPoster != null) {
            // Prefers the 500 image over the 200 one. When both are empty, the placeholder
            // resource is loaded in their place.
            String image = !TextUtils.isEmpty(metadata.getImage500()) ? metadata.getImage500() : metadata.getImage200();
            GlideApp.instance(context).load(TextUtils.isEmpty(image) ? (Object) R.drawable.lg_ic_default_placeholder_poster : image)
                    .placeholder(R.drawable.lg_ic_default_placeholder_poster).into(ivPoster);
        }
    }

    /** Opens the full player of what plays; outside the SDK the host is told instead. */
    private void openPlayer() {
        if (isExternal) {
            if (miniPlayerClickListener != null) miniPlayerClickListener.onMiniPlayerClicked();
            return;
        }
        // With nothing known to play, or a context that cannot host fragments, the tap does
        // nothing.
        if (currentPlayingMetadata == null || !(context instanceof FragmentActivity)) return;
        String type = currentPlayingMetadata.getTypeid();
        // A podcast type in any case, or the type id "110", opens the podcast player with that
        // type. Everything else opens the music player as a song.
        if ("podcast".equalsIgnoreCase(type) || "110".equals(type)) {
            MusicPlayerNavigationManager.launchPodcastPlayerFragment((FragmentActivity) context,
                    MusicPlayerConstants.FRAME_LAYOUT_ID, currentPlayingMetadata, type, false, false);
        } else {
            MusicPlayerNavigationManager.launchMusicPlayerFragment((FragmentActivity) context,
                    MusicPlayerConstants.FRAME_LAYOUT_ID, currentPlayingMetadata, "song", false, false);
        }
    }

    /** Shows the mini player when asked and something is there to show; hides it otherwise. */
    public void showPlayerMiniController(boolean show) {
        // Remembered even when there is no layout, so a later play state uses it.
        wantsVisible = show;
        if (layout == null) return;
        // Shown only on request and when there is something to show. For example, with show true,
        // no metadata and a queue of three, the view is shown and the metadata is taken from the
        // current song.
        boolean visible = show && (currentPlayingMetadata != null || !sdk().getCurrentQueue().isEmpty());
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && currentPlayingMetadata == null) {
            Song song = sdk().getCurrentSong();
            if (song != null) currentPlayingMetadata = MusicPlayerUtility.createContentMetadataFromSong(song);
        }
        bind(currentPlayingMetadata);
        // The icon follows the SDK's state now, not the last broadcast.
        if (ivPlay != null) ivPlay.setImageResource(sdk().getIsPlaying() ? R.drawable.lg_ic_pause : R.drawable.lg_ic_play);
        // The listener gets the computed visibility, which can be false even when showing was
        // asked for.
        if (miniPlayerVisibilityListener != null) miniPlayerVisibilityListener.onMiniPlayerVisibilityChanged(visible);
    }

    /** Shows the song that played last, from an earlier run, without playing it. */
    public void showLastPlayedSong() {
        // Metadata already in memory wins over the copy saved in shared preferences.
        if (currentPlayingMetadata == null) {
            currentPlayingMetadata = MusicPlayerUtility.getCurrentPlayingFromSharedPref(context);
        }
        showPlayerMiniController(true);
    }

    /** The queue that played last, from an earlier run. */
    public ArrayList<Song> getLastPlayedSongQueue() {
        // An empty, null-parsing or unreadable stored queue gives an empty list, never null.
        String stored = preferenceProvider.getMusicSongQueue();
        if (TextUtils.isEmpty(stored)) return new ArrayList<>();
        try {
            List<Song> songs = new Gson().fromJson(stored, new TypeToken<List<Song>>() {
            }.getType());
            return songs == null ? new ArrayList<>() : new ArrayList<>(songs);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }

    public boolean isMiniPlayerPerformClick() {
        return isMiniPlayerPerformClick;
    }

    public void setMiniPlayerPerformClick(boolean performClick) {
        isMiniPlayerPerformClick = performClick;
    }

    public void setSongDetail(SongDetail songDetail) {
        this.songDetail = songDetail;
    }

    /** The free-minutes quota applies: a user who isn't pro, while the quota is switched on. */
    public boolean isUserEnable3030() {
        // Both a non-pro user and the config switch are needed. Turning either off stops counting
        // and previews.
        return !preferenceProvider.getObtevikProUser() && AdConfigProvider.INSTANCE.getIxtaniaEnableMinutesQuota();
    }

    /** The quota applies and no minute is left: only previews play. */
    public boolean isUserEnableOnlyPreview() {
        if (!isUserEnable3030()) return false;
        try {
            // Minutes are stored as text. Text that does not parse does not force previews.
            return Integer.parseInt(preferenceProvider.getMusicStreamedMinutesLeft().trim()) <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A preview ends in the blocker that offers the pro plan. */
    public boolean isShowAdAfterPreview() {
        // Uses the same test as isUserEnableOnlyPreview.
        return isUserEnableOnlyPreview();
    }

    /** Counts one second of play; each full minute is taken from the minutes left. */
    public void checkStreamTimerToUpdate() {
        // With the quota off, nothing is counted, and the partial minute is kept for when it comes
        // back on.
        if (!isUserEnable3030()) return;
        streamedSeconds++;
        // The sixtieth counted broadcast resets the count to 0 and takes one minute.
        if (streamedSeconds < 60) return;
        streamedSeconds = 0;
        int left;
        try {
            left = Integer.parseInt(preferenceProvider.getMusicStreamedMinutesLeft().trim());
        } catch (NumberFormatException e) {
            // Text that does not parse is treated as the full configured quota. For example, a
            // quota of 30 leaves 29.
            left = AdConfigProvider.INSTANCE.getIxtaniaStreamMinutesQuota();
        }
        // Never stored below 0, so later minutes keep it at 0.
        left = Math.max(0, left - 1);
        preferenceProvider.setUserStreamedMinutesLeft(String.valueOf(left));
        // A shared flag that tells other screens the minutes are gone.
        MusicPlayerConstants.isStreamMinutesExpired = left == 0;
        // Playback is paused here first. loadAudioBlockerScreen then sees the player stopped and
        // does not toggle it back on.
        if (left == 0 && sdk().getIsPlaying()) {
            sdk().toggle();
            loadAudioBlockerScreen();
        }
    }

    /** The free minutes are over: the player stops and the pro plan is offered. */
    public void loadAudioBlockerScreen() {
        // Toggles only while playing, so a paused player is not started.
        if (sdk().getIsPlaying()) sdk().toggle();
        // The plan identifier is set to the timer variant before "nudges_click" is posted on the
        // default EventBus, so it is in place when the event is handled.
        com.music.analytics.ObtevikEvent.Companion.setNudgesPlanIdentifier(PlayerResourceUtil.PRO_CENTER_VARIANT.TIMER.toString());
        EventBus.getDefault().post("nudges_click");
    }

    /**
     * Plays the audio ad of the tag in the player on screen, before its music; the player goes on
     * with the music when the ad ends or fails.
     */
    public void startAudioAd(String vastTag) {
        // Does nothing without a fragment host or a tag.
        if (!(context instanceof FragmentActivity) || TextUtils.isEmpty(vastTag)) return;
        for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            // Uses the first added AudioAdFragment. If the IMA service is missing, the search goes
            // on to the next fragment.
            if (fragment instanceof com.obtevik.playerui.ads.AudioAdFragment && fragment.isAdded()) {
                com.obtevik.playerui.ads.AudioAdFragment player = (com.obtevik.playerui.ads.AudioAdFragment) fragment;
                com.obtevik.playerui.utils.ImaService ima = com.obtevik.playerui.utils.ImaService.getCurrent();
                if (ima == null) continue;
                // The fragment is marked active and not loaded, and its countdown is started,
                // before the ad is requested.
                player.isAudioAdActive = true;
                player.isAudioAdLoaded = false;
                player.countDownTimer.start();
                ima.requestAd(vastTag);
                return;
            }
        }
    }

    /** Sends the stopped event of what played, when the full player is left or replaced. */
    public void musicStoppedSendToAnalytics(boolean fromAppKill) {
        // Sends nothing without metadata, song detail or a content id.
        if (currentPlayingMetadata == null || songDetail == null || TextUtils.isEmpty(currentPlayingMetadata.getContentId())) return;
        try {
            // Position and duration are read from the SDK at this moment, and the event names
            // "mini" as its source.
            com.music.analytics.ObtevikEvent.Companion.musicStopped(
                    com.obtevik.playerui.utils.MusicEventAnalytics.getMusicStoppedEventValues(
                            com.obtevik.playerui.utils.MusicEventAnalytics.musicStoppedEvent(
                                    MusicPlayerUtility.getEventContentDetails(context, "playlist_id"),
                                    MusicPlayerUtility.getEventContentDetails(context, "playlist_name"),
                                    MusicPlayerUtility.getEventContentDetails(context, "pType"),
                                    com.music.analytics.EventPref.INSTANCE.getTab(context), currentPlayingMetadata, songDetail,
                                    sdk().getCurrentPosition(), sdk().getDuration(), false,
                                    MusicPlayerUtility.getSelectedAudioQualityFromSharedPref(context), "mini",
                                    preferenceProvider.getMusicPlayerSource(), preferenceProvider.getMusicPlayerSourceDetails())),
                    fromAppKill);
        } catch (Exception e) {
            // A failure while building or sending the event is printed and not thrown, so the
            // caller goes on.
            e.printStackTrace();
        }
    }
}
