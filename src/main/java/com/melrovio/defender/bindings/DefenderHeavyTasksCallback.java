/*
 * Forwards the view list it receives on success straight to Defender.doHeavyComputationUIChecks.
 */
package com.melrovio.defender.bindings;

import android.view.View;

import com.melrovio.defender.Defender;
import com.melrovio.defender.utils.HeavyComputationCallback;

import java.util.List;

public class DefenderHeavyTasksCallback implements HeavyComputationCallback {
    @Override
    public void onSuccess(List<View> viewList) {
        Defender.doHeavyComputationUIChecks(viewList);
    }
}
