package start;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * An audio track that plays in time, as a device's does. Robolectric's takes every frame written
 * as played at once, so a player ran through a song as fast as it could read it; here the head
 * moves with the clock while the track plays, no further than what was written.
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {

    @RealObject private AudioTrack track;
    private long playedMs;
    private long since = -1;

    @Implementation
    protected void play() {
        super.play();
        if (since < 0) since = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        if (since >= 0) playedMs += SystemClock.uptimeMillis() - since;
        since = -1;
    }

    @Implementation
    protected void flush() {
        super.flush();
        playedMs = 0;
        if (since >= 0) since = SystemClock.uptimeMillis();
    }

    @Implementation
    protected int getPlaybackHeadPosition() {
        long ms = playedMs + (since < 0 ? 0 : SystemClock.uptimeMillis() - since);
        return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
    }
}
