/*
 * Process-wide single instance that carries the SDK's customer-initiation callback from the object
 * the SDK calls to the bridge methods that later answer it; each set replaces the previous
 * callback.
 */
package com.alnoto.selfcare.activity.upswing;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import one.upswing.sdk.CustomerInitiationResponse;

public class Holder {
    private static Holder instance;

    @NonNull
    private Function1<? super CustomerInitiationResponse, Unit> callback;

    private Holder() {
    }

    public static Holder getInstance() {
        if (instance == null) {
            instance = new Holder();
        }
        return instance;
    }

    @NonNull
    public Function1<? super CustomerInitiationResponse, Unit> getUpswingCallback() {
        // Null until the first setUpswingCallback.
        return callback;
    }

    public void setUpswingCallback(@NonNull Function1<? super CustomerInitiationResponse, Unit> callback) {
        this.callback = callback;
    }
}
