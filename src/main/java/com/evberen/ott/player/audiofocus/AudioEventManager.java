/*
 * Turns Android audio-focus changes and audio-output capability events into player commands sent
 * to one AudioEventManagerCallbackListener. register must come first: it stores the callback and
 * requests music-stream focus. Only if focus is granted does it start an AudioDeviceEventReceiver
 * and feed its first capabilities through the same handler used for later changes. Every path
 * shares the flags mInitialized, mHasAudioFocus, mSinkConnected and mDucking, and each maybeSend
 * method checks them so a command fires only in a matching state. unregister undoes register once.
 */
package com.evberen.ott.player.audiofocus;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.evberen.ott.utils.CustomLog;

public class AudioEventManager implements AudioDeviceEventReceiver.Listener, AudioManager.OnAudioFocusChangeListener {

    private final String TAG = "AudioEventManager";

    private final Context mContext;

    private boolean mDucking = false;
    public final float DUCKING_VOLUME = 0.5f;
    private boolean mInitialized = false;
    private boolean mSinkConnected = true;
    private boolean mHasAudioFocus = false;

    private boolean DEBUG = false;

    private AudioCapabilities mLastAudioCapabilities;

    private AudioDeviceEventReceiver mAudioDeviceEventReceiver;
    private AudioEventManagerCallbackListener mAudioEventManagerCallback;
    private AudioManager mAudioManager;

    /**
     * Set only after focus is granted, so unregister does nothing after a failed register or a
     * second unregister.
     */
    private boolean unregisterRequired = false;

    public AudioEventManager(Context context) {
        mContext = context;
    }

    /**
     * A disconnected sink only pauses. A connected sink with capabilities equal to the last ones
     * resumes play. New capabilities release the player without force and create it again.
     */
    private void handleNewAudioCapabilities(AudioCapabilities audioCapabilities) {
        if(!audioCapabilities.isSinkConnected()) {
            CustomLog.i(TAG, "SINK (HDMI) DISCONNECTED");
            mSinkConnected = false;
            maybeSendPauseCommand();
        } else {
            mSinkConnected = true;
            if(audioCapabilities.equals(mLastAudioCapabilities)) {
                maybeSendPlayCommand();
            } else {
                mLastAudioCapabilities = audioCapabilities;
                toastAndLog("Audio Capabilities changed! " + mLastAudioCapabilities);
                maybeSendReleaseCommand(false);
                maybeSendCreateCommand();
            }
        }
    }

    /**
     * Create needs all three: not yet created, focus held and sink connected. It sets mInitialized
     * before calling back.
     */
    private void maybeSendCreateCommand() {
        if(!mInitialized && mHasAudioFocus && mSinkConnected) {
            mInitialized = true;
            mAudioEventManagerCallback.CommandCreate();
        }
    }

    private void maybeSendDuckCommand() {
        if(mInitialized && !mDucking) {
            mAudioEventManagerCallback.CommandVolume(DUCKING_VOLUME);
            mDucking = true;
        }
    }

    /**
     * Pause skips the focus and sink checks, so it fires whenever the player exists.
     */
    private void maybeSendPauseCommand() {
        if(!mInitialized) return;
        mAudioEventManagerCallback.CommandPause();
    }

    private void maybeSendPlayCommand() {
        if(mInitialized && mHasAudioFocus && mSinkConnected) {
            mAudioEventManagerCallback.CommandPlay();
        }
    }

    /**
     * Clearing mInitialized after the callback lets a later maybeSendCreateCommand run again.
     */
    private void maybeSendReleaseCommand(boolean force) {
        if(!mInitialized) return;
        mAudioEventManagerCallback.CommandRelease(force);
        mInitialized = false;
    }

    private void maybeSendUnduckCommand() {
        if(mInitialized && mDucking) {
            mAudioEventManagerCallback.CommandVolume(1.0f);
            mDucking = false;
        }
    }

    private void toastAndLog(String message) {
        CustomLog.i(TAG, message);
        if (DEBUG) {
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        CustomLog.i(TAG, "onAudioCapabilitiesChanged callback");
        handleNewAudioCapabilities(audioCapabilities);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A loss that allows ducking lowers the volume to DUCKING_VOLUME (0.5) and clears focus,
        // so no play or create is sent until focus returns.
        if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            toastAndLog("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            mHasAudioFocus = false;
            maybeSendDuckCommand();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            toastAndLog("AUDIOFOCUS_LOSS_TRANSIENT");
            mHasAudioFocus = false;
            maybeSendPauseCommand();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            toastAndLog("AUDIOFOCUS_LOSS");
            mHasAudioFocus = false;
            // Forcing mInitialized true makes the following release go out with force=true even if
            // no create was sent; the release leaves mInitialized false.
            mInitialized = true;
            maybeSendReleaseCommand(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            toastAndLog("AUDIOFOCUS_GAIN");
            mHasAudioFocus = true;
            // Create first, then restore full volume, then play. Unduck and play act only once
            // mInitialized is set, so this order lets one gain both create and start playback.
            maybeSendCreateCommand();
            maybeSendUnduckCommand();
            maybeSendPlayCommand();
        }
    }

    public boolean register(AudioEventManagerCallbackListener audioEventCallback) {
        if(audioEventCallback == null) {
            throw new RuntimeException("Callback parameter must be set!");
        }
        mAudioEventManagerCallback = audioEventCallback;
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // On refusal the request is abandoned and no receiver is started, so unregisterRequired
        // stays false.
        if (result != AudioManager.AUDIOFOCUS_GAIN) {
            mAudioManager.abandonAudioFocus(this);
            return false;
        }

        unregisterRequired = true;

        toastAndLog("Audio Focus request granted");
        mHasAudioFocus = true;

        mAudioDeviceEventReceiver = new AudioDeviceEventReceiver(mContext, this);

        handleNewAudioCapabilities(mAudioDeviceEventReceiver.register());

        return true;
    }

    public void unregister() {
        if(!unregisterRequired) return;
        unregisterRequired = false;
        mAudioDeviceEventReceiver.unregister();
        mAudioDeviceEventReceiver = null;
        mAudioEventManagerCallback = null;
        mAudioManager.abandonAudioFocus(this);
        mAudioManager = null;
    }
}
