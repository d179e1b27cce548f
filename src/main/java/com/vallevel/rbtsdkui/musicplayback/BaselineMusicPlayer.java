/*
 * Plays an audio preview from a URL through one shared MediaPlayer and reports start, progress,
 * completion, stop and errors to a single MusicPreviewListener. Callers set the listener and
 * source URL, then call prepare. prepare resets the player, sets the data source (with an auth
 * header when configured) and prepares asynchronously. onPrepared starts playback and begins
 * polling progress on a Handler every 100 ms. stop and natural completion both release the player
 * and set it to null, and the next prepare or getAudioSessionId creates a new one.
 */
package com.vallevel.rbtsdkui.musicplayback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.Configuration;

import java.util.HashMap;

public class BaselineMusicPlayer {

    /**
     * Created lazily by getInstance, which has no synchronization.
     */
    public static BaselineMusicPlayer instance;
    public MediaPlayer mediaPlayer = null;
    public String sourceUrl;
    public MusicPreviewListener previewListener;
    /**
     * Length in milliseconds from getDuration. It is 0 until onPrepared sets it, and progressTask
     * does not reschedule itself while it is 0 or less.
     */
    public int duration;
    /**
     * A Handler built without a Looper binds to the creating thread's looper, so the singleton
     * must first be created on a thread that has one, such as the main thread.
     */
    public final Handler handler = new Handler();

    private BaselineMusicPlayer() {
        createPlayer();
    }

    /**
     * Returns a Singleton instance.
     */
    public static BaselineMusicPlayer getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new BaselineMusicPlayer();
        return instance;
    }

    /**
     * Sets a callback interface for sending information back to the Consumer/Client.
     */
    public final void setPreviewListener(MusicPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Sets the URL of the audio to play.
     */
    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final void prepare(Context context) {
        // Cleared so that progress polling cannot restart until the new source reports its length.
        duration = 0;
        try {
            // After stop or completion the field is null, so a fresh player is made here.
            if (mediaPlayer == null) {
                createPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to the idle state, where setDataSource is allowed. Failures
            // in this block are only logged.
            mediaPlayer.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (AppConfigurationValues.isAuthHeaderEnabled()) {
                // The configured auth key and value are sent as an HTTP header with the stream
                // request.
                mediaPlayer.setDataSource(context, Uri.parse(sourceUrl), new HashMap<String, String>() {{
                    put(Configuration.getAuthKey(), Configuration.getAuthValue());
                }});
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(sourceUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the Uri form throws, the plain path string is tried. If that also fails, the
            // listener gets onPreviewError and prepare returns without preparing.
            try {
                mediaPlayer.setDataSource(sourceUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (previewListener != null) {
                    previewListener.onPreviewError();
                }
                return;
            }
        }

        try {
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // prepareAsync returns at once and onPrepared runs later, so onPreviewStarted fires
            // before any sound plays.
            mediaPlayer.prepareAsync();
            if (previewListener != null) {
                previewListener.onPreviewStarted();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (previewListener != null) {
                previewListener.onPreviewError();
            }
        }
    }

    public final void stop() {
        // Removes any pending progress update first, so no progress callbacks arrive after the
        // stop.
        handler.removeCallbacks(progressTask);

        // When the player is already null, nothing is released and onPreviewStopped is not sent.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (previewListener != null) {
                previewListener.onPreviewStopped();
            }
            System.gc();
        }
    }

    public final void createPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * In whole seconds: 2500 ms returns 2, and 800 ms returns 0.
     */
    public final long getPosition() {
        long currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
        return currentPosition / 1000;
    }

    /**
     * Creates an idle player with no source when none exists, so the call never runs on a null
     * player.
     */
    public final int getAudioSessionId() {
        if (mediaPlayer == null) {
            createPlayer();
        }
        return mediaPlayer.getAudioSessionId();
    }

    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final Runnable progressTask = new Runnable() {
        @Override
        public final void run() {
            // Polling ends when playback stops, the player is gone or no listener is set, because
            // the task then does not post itself again.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && previewListener != null) {
                try {
                    if (duration > 0) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // Posted again before progress is reported, so while playing the
                            // listener gets roughly ten updates a second.
                            handler.postDelayed(progressTask, 100);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Percentage of elapsed time: at 15000 ms of a 30000 ms track, 15000 / 30000 * 100
                // gives 50.
                int progress = (int) (((float) mediaPlayer.getCurrentPosition() / duration) * 100);
                previewListener.onProgress(progress);
            }
        }
    };

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as preparation ends.
            mp.start();
            // MediaPlayer reports -1 when the length is unknown, and in that case progress polling
            // never starts.
            duration = mp.getDuration();
            try {
                if (duration > 0) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        handler.postDelayed(progressTask, 100);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer mp) {
            // Releases the player as stop does, but sends onPreviewCompleted instead of
            // onPreviewStopped. With mediaPlayer null, the next progressTask run reports nothing
            // and stops.
            mp.stop();
            mp.reset();
            mp.release();
            mediaPlayer = null;
            if (previewListener != null) {
                previewListener.onPreviewCompleted();
            }
        }
    };

    /**
     * Buffering percentages are ignored.
     */
    public final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };

    public final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            // reset returns the player to idle after the error. Returning true tells MediaPlayer
            // the error was handled, so the completion listener does not run.
            if (mp != null) {
                mp.reset();
            }
            if (previewListener != null) {
                previewListener.onPreviewError();
            }
            return true;
        }
    };

    /**
     * onProgress receives the elapsed share of the track as a percentage from 0 to 100.
     */
    public interface MusicPreviewListener {
        void onPreviewStarted();

        void onPreviewCompleted();

        void onPreviewStopped();

        void onPreviewError();

        void onProgress(int progress);
    }
}
