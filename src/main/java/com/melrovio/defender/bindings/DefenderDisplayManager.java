/*
 * Re-runs Defender.isMirroring whenever a display is added, changed or removed. It ignores the
 * display ID and discards any result.
 */
package com.melrovio.defender.bindings;

import android.hardware.display.DisplayManager;

import com.melrovio.defender.Defender;

public class DefenderDisplayManager implements DisplayManager.DisplayListener {

    @Override
    public void onDisplayAdded(int displayId) {
        Defender.isMirroring();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        Defender.isMirroring();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        Defender.isMirroring();
    }
}
