package com.melrovio.defender;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the shielding SDK's native core (a device-side library that can't be had). Without
 * it no check can be run, so nothing here reports the device as safe: enable fails, and loading
 * the core fails as a missing native library does. The plain Java parts (collecting the views of
 * a screen) do their work.
 */
public final class Defender {
    public static Context context;

    private Defender() {
    }

    /** Loads the native core; it is not on this machine. */
    public static void load() {
        throw new UnsatisfiedLinkError("The Defender native core is not on this machine");
    }

    /** Turns the shield on and answers its state; without the core it can't be turned on. */
    public static byte[] enable() {
        throw new IllegalStateException("Defender can't be enabled: its native core is not on this machine");
    }

    public static boolean getThreatLensStatus() {
        return false;
    }

    public static void isMirroring() {
    }

    public static void disableCapture(Activity activity) {
        throw new IllegalStateException("Screen capture can't be checked: the Defender core is not loaded");
    }

    public static void startHeavyComputationUIThread(Activity activity) {
    }

    public static void doHeavyComputationUIChecks(List<View> views) {
    }

    /** Every view of the tree under root, root first. */
    public static List<View> getAllViews(Object root) {
        List<View> views = new ArrayList<>();
        if (root instanceof View) {
            collect((View) root, views);
        }
        return views;
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }
}
