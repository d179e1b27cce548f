/*
 * Forwards every player call to one delegate held in mInterface, so screens keep a single object
 * while the engine behind it is chosen or swapped through setInterface. When a delegate is set,
 * each control method passes its arguments on unchanged and each query returns the delegate's
 * answer. With no delegate, queries fall back: 0 for numbers, false for the ad and play-when-ready
 * flags, null for the format, logs and track list, and -1 for the player state. onSeek is the only
 * method that does more than forward the call.
 */
package com.android.player.player.obtevik;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.android.player.player.obtevik.interfaces.AudioTrackChangeListener;
import com.android.player.player.obtevik.interfaces.ObtevikPlayerInterface;
import com.google.android.exoplayer2.Format;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The player that the screens hold: each call goes to the player set with setInterface (from
 * PlayerConfig). Players such as HlsPlayer extend it; with no player set, controls do nothing and
 * queries answer 0.
 */
public class ObtevikPlayer implements ObtevikPlayerInterface {

    /**
     * The delegate. It is null until setInterface is called, and while it is null every call below
     * gives its fallback instead of failing.
     */
    private ObtevikPlayerInterface mInterface;

    /**
     * Replaces any earlier delegate without releasing it or calling anything on it. Passing null
     * returns this object to its fallback behaviour.
     */
    public void setInterface(ObtevikPlayerInterface playerInterface) {
        mInterface = playerInterface;
    }

    @Override
    public void changeQuality(float maxWidth, float maxHeight, int minVideoBitrate) {
        if (mInterface != null) mInterface.changeQuality(maxWidth, maxHeight, minVideoBitrate);
    }

    @Override
    public void preparePlayer(ConstructPlayer constructPlayer, boolean isAdTaggedUri) {
        if (mInterface != null) mInterface.preparePlayer(constructPlayer, isAdTaggedUri);
    }

    @Override
    public void pausePlayer() {
        if (mInterface != null) mInterface.pausePlayer();
    }

    @Override
    public void resumePlayer() {
        if (mInterface != null) mInterface.resumePlayer();
    }

    @Override
    public void releaseAdsLoader(boolean forceReset) {
        if (mInterface != null) mInterface.releaseAdsLoader(forceReset);
    }

    @Override
    public void releasePlayer(boolean releaseMediaSession) {
        if (mInterface != null) mInterface.releasePlayer(releaseMediaSession);
    }

    @Override
    public void rewind(long duration) {
        if (mInterface != null) mInterface.rewind(duration);
    }

    @Override
    public void forward(long duration) {
        if (mInterface != null) mInterface.forward(duration);
    }

    @Override
    public void setPlayerVolume(float volume) {
        if (mInterface != null) mInterface.setPlayerVolume(volume);
    }

    @Override
    public float getPlayerVolume() {
        return mInterface != null ? mInterface.getPlayerVolume() : 0f;
    }

    @Override
    public long getDuration() {
        return mInterface != null ? mInterface.getDuration() : 0L;
    }

    /** Seeks to the position: a player without its own onSeek seeks through forward. */
    @Override
    public void onSeek(int position) {
        // With a delegate, the seek is passed on as is. With none, a subclass instance (getClass
        // differs from ObtevikPlayer) sends the position to forward, which reaches the subclass's
        // override of forward if it has one. For example, onSeek(30000) on such a subclass calls
        // forward(30000L). A plain ObtevikPlayer with no delegate does nothing.
        if (mInterface != null) {
            mInterface.onSeek(position);
        } else if (getClass() != ObtevikPlayer.class) {
            forward(position);
        }
    }

    @Override
    public void onSeekCompleted() {
        if (mInterface != null) mInterface.onSeekCompleted();
    }

    @Override
    public long getContentPosition() {
        return mInterface != null ? mInterface.getContentPosition() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        return mInterface != null ? mInterface.getCurrentPosition() : 0L;
    }

    @Override
    public long getContentBufferedPosition() {
        return mInterface != null ? mInterface.getContentBufferedPosition() : 0L;
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        if (mInterface != null) mInterface.setVideoScalingMode(videoScalingMode);
    }

    @Override
    public long getBufferedPosition() {
        return mInterface != null ? mInterface.getBufferedPosition() : 0L;
    }

    @Override
    public int getBufferedPercentage() {
        return mInterface != null ? mInterface.getBufferedPercentage() : 0;
    }

    @Override
    public long getTotalBufferedDuration() {
        return mInterface != null ? mInterface.getTotalBufferedDuration() : 0L;
    }

    @Override
    public boolean isPlayingAd() {
        // Short-circuits to false with no delegate, so isPlayingAd is never called on null.
        return mInterface != null && mInterface.isPlayingAd();
    }

    @Nullable
    @Override
    public Format getVideoFormat() {
        return mInterface != null ? mInterface.getVideoFormat() : null;
    }

    @Override
    public boolean getPlayWhenReady() {
        return mInterface != null && mInterface.getPlayWhenReady();
    }

    @Override
    public int getPlayerState() {
        // Answers -1 rather than 0 with no delegate, unlike the other numeric queries.
        return mInterface != null ? mInterface.getPlayerState() : -1;
    }

    @Override
    public void setLogLevel(int logLevel) {
        if (mInterface != null) mInterface.setLogLevel(logLevel);
    }

    @Nullable
    @Override
    public ArrayList<JSONObject> getDebugLogs() {
        // Returns null, not an empty list, with no delegate, so callers that iterate the result
        // need a null check.
        return mInterface != null ? mInterface.getDebugLogs() : null;
    }

    @Override
    public void changeAudioTrack(String trackIndex, boolean isOnlyAudio) {
        if (mInterface != null) mInterface.changeAudioTrack(trackIndex, isOnlyAudio);
    }

    /**
     * The listener is handed to the delegate as is; with no delegate it is never called.
     */
    @Override
    public void changeAudioTrack(List<String> supportedLanguages, int muxedAudioTrackIndex, AudioTrackChangeListener listener, boolean onlyAudio, boolean backGroundEnable) {
        if (mInterface != null) mInterface.changeAudioTrack(supportedLanguages, muxedAudioTrackIndex, listener, onlyAudio, backGroundEnable);
    }

    @Nullable
    @Override
    public List<String> getAudioTracks() {
        return mInterface != null ? mInterface.getAudioTracks() : null;
    }

    @Override
    public void updateSurface(Surface surface, int width, int height) {
        if (mInterface != null) mInterface.updateSurface(surface, width, height);
    }
}
