/*
 * Bridges an ExoPlayer to an analytics StateMachine: as a Player.Listener it turns playback-state
 * callbacks into StateMachine player states, a SeekBar listener reports positions around user
 * seeks, and a TimerTask counts seconds for live streams. One shared instance holds the player,
 * the state machine and the flags (initPlay, isbufferStarted, isContentSet, isPlayWhenReady) that
 * the callbacks read and update. intiExoAnalyticsInterface must set a non-null state machine
 * before attachPlayer, updateBitrate or updateError can report anything, since those call it
 * without a null check; the other callbacks skip reporting while it is null. Positions are in
 * milliseconds, with -1 meaning unknown.
 */
package com.evberen.playerinterface;

import android.content.Context;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.impl.StateMachine.PlayerState;

import java.util.TimerTask;

public class YuppPlayerExoAnalyticsInterface implements Player.Listener {

    /**
     * Shared instance created lazily by getInstance, whose Context argument is not used, and
     * dropped by releaseYuppExoAnalyticsInterface.
     */
    public static YuppPlayerExoAnalyticsInterface mInstance;
    public final String TAG = YuppPlayerExoAnalyticsInterface.class.toString();

    public boolean initPlay = false;
    public boolean isbufferStarted = false;
    public StateMachine stateMachine = null;
    public ExoPlayer mPlayer = null;
    public boolean isContentSet = false;
    public boolean mTrackProgressing = false;
    /**
     * Seconds counted by timerTaskObj and reset by attachPlayer; getCurrentPosition uses it as the
     * position of live items.
     */
    public int livePlayerSeconds = 0;


    /**
     * Mirrors the player's playWhenReady through onPlayWhenReadyChanged; it decides whether
     * STATE_READY is reported as playing or paused and whether the timer counts.
     */
    public boolean isPlayWhenReady = true;

    public static YuppPlayerExoAnalyticsInterface getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new YuppPlayerExoAnalyticsInterface();
        }
        return mInstance;
    }

    /**
     * Returns without changes if either argument is null; a non-ExoPlayer object makes the cast
     * throw ClassCastException.
     */
    public void intiExoAnalyticsInterface(StateMachine _stateMachine, Object exoPlayer) {
        if (_stateMachine == null) {
            return;
        }
        if (exoPlayer == null) return;
        mPlayer = (ExoPlayer) exoPlayer;
        stateMachine = _stateMachine;
        stateMachine.setPlayerName("ExoPlayer");
        stateMachine.setPlayerVersion("2.17.1");
    }

    /**
     * Resetting initPlay makes the next playing READY report PLAYING rather than RESUMED. With a
     * null state machine the first call throws, so mPlayer is not replaced and the exception only
     * reaches Log.
     */
    public void attachPlayer(Object player) {
        try {
            stateMachine.setPlayerState(PlayerState.LOAD);
            mPlayer = (ExoPlayer) player;
            livePlayerSeconds = 0;
            initPlay = false;
        } catch (Exception e) {
            Log(e.toString());
        }
    }

    /**
     * Clears the state machine and isContentSet, so later callbacks report nothing until
     * intiExoAnalyticsInterface runs again; mPlayer is kept.
     */
    public void cleanup() {
        stateMachine = null;
        isContentSet = false;
        if (mPlayer != null) {
            stateMachine = null;

        }
    }

    public long getCurrentPosition() {
        if (mPlayer != null) {
            // Live streams report the seconds counted by timerTaskObj
            if (mPlayer.isCurrentMediaItemDynamic()) {
                // Example: 90 counted seconds give 90000 ms.
                return livePlayerSeconds * 1000L;
            }

            return mPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * Live items and any non-positive duration from the player both give -1.
     */
    public long getTotalDuration() {
        long totalduration = -1;
        if (mPlayer != null) {
            if (mPlayer.isCurrentMediaItemDynamic()) {
                totalduration = -1;
            } else {
                if (mPlayer.getDuration() > 0) {
                    totalduration = mPlayer.getDuration();
                } else
                    totalduration = -1;
            }
        }
        return totalduration;
    }

    public SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Position when the current touch began; stays -1 until the first touch.
        public long seekStartPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Values set in code (fromUser false) are always reported; user drags are reported only
            // between the start and stop of a touch.
            if ((fromUser && !mTrackProgressing) || stateMachine == null) return;
            stateMachine.setCurrentDuration(getCurrentPosition());
            stateMachine.setTotalDuration(getTotalDuration());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTrackProgressing = true;

            if (stateMachine != null) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                // Saved so onStopTrackingTouch can send start and end of the seek together.
                seekStartPosition = getCurrentPosition();
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTrackProgressing = false;
            if (stateMachine != null) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                // Both seek ends are sent at stop time, and the end is read from the player, not
                // from the SeekBar progress.
                stateMachine.setSeekEndDuration(getCurrentPosition());
                stateMachine.setSeekStartDuration(seekStartPosition);
            }
        }

    };
    /**
     * Each run adds one second while playWhenReady is set; with no player it cancels itself, which
     * stops later runs.
     */
    public TimerTask timerTaskObj = new TimerTask() {
        @Override
        public void run() {
            if (mPlayer == null) {
                cancel();
            }
            if (isPlayWhenReady)
                livePlayerSeconds++;
        }
    };


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        try {

            // Positions are pushed only once the first playing READY has set isContentSet.
            if (stateMachine != null) {
                if (isContentSet) {
                    stateMachine.setCurrentDuration(getCurrentPosition());
                    stateMachine.setTotalDuration(getTotalDuration());
                }
            }
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // BUFFERSTART is sent once per buffering spell; repeated BUFFERING callbacks
                    // are ignored until a READY clears the flag.
                    if (!isbufferStarted) {
                        isbufferStarted = true;
                        if (stateMachine != null) {
                            stateMachine.setPlayerState(PlayerState.BUFFERSTART);
                        }
                    }
                    break;
                case Player.STATE_READY:
                    if (isPlayWhenReady) {
                        if (isbufferStarted) {
                            isbufferStarted = false;
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(PlayerState.BUFFEREND);
                            }
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(PlayerState.CONTINUE_PLAYING);
                            }
                            // After playback has started, a rebuffer reports only BUFFEREND and
                            // CONTINUE_PLAYING. On first load it falls through, so BUFFERING then
                            // READY sends BUFFERSTART, then BUFFEREND, CONTINUE_PLAYING, PLAYING,
                            // CONTINUE_PLAYING.
                            if (initPlay)
                                break;
                        }
                        if (!initPlay) {
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(PlayerState.PLAYING);
                            }
                            initPlay = true;
                        } else {
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(PlayerState.RESUMED);
                            }
                        }
                        if (!isContentSet) {
                            isContentSet = true;
                        }
                        if (stateMachine != null) {
                            stateMachine.setPlayerState(PlayerState.CONTINUE_PLAYING);
                        }

                    } else {
                        // Not playing: a buffer spell ends as BUFFEREND_PAUSED and then PAUSED
                        // through updatePauseStateProgramChange; otherwise only PAUSED is sent.
                        if (isbufferStarted) {
                            isbufferStarted = false;
                            if (stateMachine != null) {
                                stateMachine.setPlayerState(PlayerState.BUFFEREND_PAUSED);
                            }
                            updatePauseStateProgramChange();
                        } else {

                            if (stateMachine != null) {
                                stateMachine.setPlayerState(PlayerState.PAUSED);
                            }

                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    if (stateMachine != null) {
                        stateMachine.setPlayerState(PlayerState.STOPPED);
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions from reporting are caught here, so they do not leave this callback.
            Log("Player state exception");
        }
    }


    @Override
    public void onPlayerError(PlaybackException error) {
        // Reports the error's string form through updateError.
        updateError(error.toString());
    }

    // Logging is disabled
    public void Log(String message) {


    }

    /**
     * The value is forwarded as kbps; a null state machine throws, and the exception only reaches
     * Log.
     */
    public void updateBitrate(int bitRate) {
        try {
            stateMachine.setBitrateKbps(bitRate);
        } catch (Exception e) {
            Log(e.toString());
        }

    }

    /**
     * Audio track errors are sent with no state change; player, render-initialization and load
     * errors first set STOPPED; any other text is only sent. Matching ignores case but needs the
     * exact text, and a null message throws NullPointerException, which is caught, so nothing is
     * sent.
     */
    public void updateError(String errorMessage) {
        try {
            if (errorMessage.equalsIgnoreCase("Audio Track Initialization Error")
                    || errorMessage.equalsIgnoreCase("Audio Track Write Error")) {
                stateMachine.sendError(errorMessage);
                return;
            } else if (errorMessage.equalsIgnoreCase("Player Error")
                    || errorMessage.equalsIgnoreCase("Render Initialization Error")
                    || errorMessage.equalsIgnoreCase("Load Error")) {
                stateMachine.setPlayerState(PlayerState.STOPPED);
            }
            stateMachine.sendError(errorMessage);

        } catch (Exception e) {
            Log(e.toString());
        }

    }

    // Sends the cause's message when there is a cause, else the error's own message.
    public void updateErrorCause(PlaybackException error) {
        updateError(error.getCause() != null ? error.getCause().getMessage() : error.getMessage());
    }
    /**
     * The temporary play state is set to PAUSED before the player state.
     */
    public void updatePauseStateProgramChange() {
        if (stateMachine != null) {
            stateMachine.updateTempPlaystate(PlayerState.PAUSED);
            stateMachine.setPlayerState(PlayerState.PAUSED);
        }
    }

    /**
     * Loading changes are not reported.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {  }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Only the flag is stored; nothing is sent until the next playback-state callback reads
        // it.
        isPlayWhenReady = playWhenReady;
    }


    public SeekBar.OnSeekBarChangeListener getmSeekListener() {
        return mSeekListener;
    }

    /**
     * Only the shared reference is dropped, so the next getInstance builds a fresh object; this
     * object's fields and timer task are left as they are.
     */
    public void releaseYuppExoAnalyticsInterface() {
        mInstance = null;
    }


}
