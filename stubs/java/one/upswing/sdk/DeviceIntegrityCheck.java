package one.upswing.sdk;

import android.app.Activity;

/**
 * Stand-in: the partner SDK core's device integrity check (the core and its shielding library
 * can't be had). Nothing here can vouch for the device, so it is always reported compromised.
 */
public final class DeviceIntegrityCheck {

    private DeviceIntegrityCheck() {
    }

    public static boolean isDeviceCompromised(Activity activity, boolean shieldingImported) {
        return true;
    }
}
