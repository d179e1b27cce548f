package com.evberen.ott.player.audiofocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/** Listens for an HDMI audio sink being plugged in or out, and tells the listener what it can play. */
public class AudioDeviceEventReceiver extends BroadcastReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;

    public AudioDeviceEventReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts listening, and returns the capabilities that hold now. */
    public AudioCapabilities register() {
        Intent sticky = context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        return AudioCapabilities.from(sticky);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
            listener.onAudioCapabilitiesChanged(AudioCapabilities.from(intent));
        }
    }
}
