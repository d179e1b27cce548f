/*
 * Declares one callback that delivers a list of float cue times.
 */
package com.android.player.player.obtevik.interfaces;

import java.util.List;

public interface AdCallbackProvider {
    public void onCuePointsAvailable(List<Float> cueTimes);
}
