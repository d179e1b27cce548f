/*
 * Receives each scan's list of views, posted through the delivery handler.
 */
package com.melrovio.defender.utils;

import android.view.View;

import java.util.List;

public interface HeavyComputationCallback {
    void onSuccess(List<View> result);
}
