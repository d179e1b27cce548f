package com.google.android.gms.fitness;

import android.content.Context;

/** Stand-in: the on-device fitness recording entry (play-services-fitness is not served). */
public final class FitnessLocal {
    private FitnessLocal() {
    }

    public static LocalRecordingClient getLocalRecordingClient(Context context) {
        return new LocalRecordingClient(context);
    }
}
