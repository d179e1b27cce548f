/*
 * Flipper setup hook that accepts a context and an instance manager and does nothing with either.
 */
package com.alnoto.selfcare.activity;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {

    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        /* This implementation is intentionally empty */
    }
}
