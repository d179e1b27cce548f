/*
 * Builds a value from an HDMI audio plug broadcast and compares reports by content, so a listener
 * can tell whether the output really changed. The encodings array is copied and sorted, which lets
 * equals and hashCode ignore the order the broadcast listed them in.
 */
package com.evberen.ott.player.audiofocus;

import android.media.AudioManager;

import java.util.Arrays;

/**
 * What the audio output can play, read from the HDMI audio plug broadcast: whether a sink is
 * connected, its encodings and its number of channels.
 */
public final class AudioCapabilities {

    private final boolean sinkConnected;
    private final int[] encodings;
    private final int maxChannelCount;

    public AudioCapabilities(boolean sinkConnected, int[] encodings, int maxChannelCount) {
        this.sinkConnected = sinkConnected;
        // A null encodings extra becomes an empty array; sorting means {6, 2} and {2, 6} both end
        // up as {2, 6}, and so compare equal.
        this.encodings = encodings != null ? encodings.clone() : new int[0];
        Arrays.sort(this.encodings);
        this.maxChannelCount = maxChannelCount;
    }

    /** The capabilities that an ACTION_HDMI_AUDIO_PLUG intent tells of; null means the built-in output. */
    public static AudioCapabilities from(android.content.Intent intent) {
        // A missing plug-state extra reads as 0, which is handled as unplugged.
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            // sinkConnected is true only for a null intent; a plug-out broadcast gives false. Both
            // cases report no encodings and 2 channels.
            return new AudioCapabilities(intent == null, null, 2);
        }
        return new AudioCapabilities(true, intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
    }

    public boolean isSinkConnected() {
        return sinkConnected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) o;
        // Arrays.equals compares the sorted arrays element by element, not by identity.
        return sinkConnected == that.sinkConnected && maxChannelCount == that.maxChannelCount
                && Arrays.equals(encodings, that.encodings);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal values get equal hash
        // codes.
        return 31 * (31 * Boolean.hashCode(sinkConnected) + maxChannelCount) + Arrays.hashCode(encodings);
    }

    @Override
    public String toString() {
        return "AudioCapabilities[sinkConnected=" + sinkConnected + ", maxChannelCount=" + maxChannelCount
                + ", encodings=" + Arrays.toString(encodings) + "]";
    }
}
