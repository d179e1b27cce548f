/*
 * Declares the listener a player sends events to: decoder setup, input format and video size
 * changes, dropped frames, first rendered frame, loading and state changes, repeat and shuffle
 * modes, errors, position jumps, suppression, track changes, surface size and ad events. The
 * parameter types come from ExoPlayer, including Format, ExoPlaybackException, TrackGroupArray and
 * TrackSelectionArray. An implementation must accept every callback, because Java interfaces
 * require all abstract methods to be implemented.
 */
package com.android.player.player.obtevik.interfaces;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface PlayerCallbackInterface {

    /**
     * Playback state codes 1 to 4, with the same values as ExoPlayer's Player.STATE_IDLE through
     * STATE_ENDED.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    public abstract void onVideoDecoderInitialized(String decoderName, long initializedTimestislillisecond, long initializationDuration);

    public abstract void onVideoInputFormatChanged(Format format);

    public abstract void onDroppedFrames(int count, long elapsedMsd);

    public abstract void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    public abstract void onRenderedFirstFrame(@Nullable Surface surface);

    public abstract void onLoadingChanged(boolean isLoading);

    public abstract void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    public abstract void onRepeatModeChanged(int repeatMode);

    public abstract void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

    public abstract void onIsPlayingChanged(boolean isPlaying);

    public abstract void onPlayerError(ExoPlaybackException error);

    public abstract void onPositionDiscontinuity(int reason);

    public abstract void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason);

    public abstract void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    void onSurfaceSizeChanged(int width, int height);

    /**
     * Ad events arrive untyped as Object, so a receiver must check and cast them itself.
     */
    public abstract void onAdEvent(Object adEvent);

}
