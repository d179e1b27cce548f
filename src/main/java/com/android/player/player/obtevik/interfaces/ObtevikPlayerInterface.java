/*
 * Declares the playback contract a player implementation provides: preparing from a
 * ConstructPlayer (with a flag for ad-tagged URIs), pause, resume, seeking, volume, quality caps,
 * audio track switching, surface updates and release. It also declares getters for duration,
 * positions, buffering, ad state, video format, play state and debug logs. Only signatures are
 * declared here, so call order and threading are set by each implementation. The getters marked
 * nullable can return null, so callers must check the video format, debug logs and audio track
 * list before use.
 */
package com.android.player.player.obtevik.interfaces;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.android.player.player.obtevik.ConstructPlayer;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface ObtevikPlayerInterface {

    /**
     * Caps quality by a maximum width and height given as floats, together with a minimum bitrate
     * given as an int.
     */
    public void changeQuality(float maxAllowedVideoWidthInVideoQuality, float maxAllowedVideoHeightInVideoQuality, int minVideoBitrate);

    public void preparePlayer(ConstructPlayer constructPlayer, boolean isAdTaggedUri);

    public void pausePlayer();

    public void resumePlayer();

    public void releaseAdsLoader(boolean forceReset);

    public void releasePlayer(boolean releaseMediaSession);

    public void rewind(long duration);

    public void forward(long duration);

    public void setPlayerVolume(float volume);

    public float getPlayerVolume();

    public long getDuration();

    public void onSeek(int position);

    public void onSeekCompleted();

    public long getContentPosition();

    public long getCurrentPosition();

    public long getContentBufferedPosition();

    public void setVideoScalingMode(int videoScalingMode);

    public long getBufferedPosition();

    public int getBufferedPercentage();

    public long getTotalBufferedDuration();

    public boolean isPlayingAd();

    @Nullable
    public Format getVideoFormat();

    public boolean getPlayWhenReady();

    public int getPlayerState();

    public void setLogLevel(int logLevel);

    public @Nullable
    ArrayList<JSONObject> getDebugLogs();

    public void changeAudioTrack(String trackIndex, boolean isOnlyAudio);

    /**
     * One changeAudioTrack overload selects by a track index passed as a String. This one takes
     * supported languages, a muxed track index, an AudioTrackChangeListener and flags for
     * audio-only and background use.
     */
    public void changeAudioTrack(List<String> supportedLanguages, int muxedAudioTrackIndex, AudioTrackChangeListener listener, boolean onlyAudio, boolean backGroundEnable);

    public @Nullable
    List<String> getAudioTracks();

    public void updateSurface(Surface surface, int width, int height);
}
