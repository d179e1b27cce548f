/*
 * Holds Custom Tabs wiring. The constructor resolves a colour resource against the activity and
 * discards the value. A nested service connection forwards the client it receives to the static
 * setClient method.
 */
package com.vallevel.rbtsdkui.util;

import android.content.ComponentName;

import androidx.annotation.ColorRes;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;

import com.vallevel.rbtsdkui.activities.base.BaseActivity;

public class CustomTabService {

    /**
     * An unknown colour id makes ContextCompat.getColor throw Resources.NotFoundException, so
     * construction fails.
     */
    public CustomTabService(BaseActivity activity, @ColorRes int primaryColorId) {
        ContextCompat.getColor(activity, primaryColorId);
    }

    public static void setClient(CustomTabsClient client) {
        throw null;
    }

    static class TabsClientConnection extends CustomTabsServiceConnection {
        @Override
        public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            CustomTabService.setClient(client);
            throw null;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            throw null;
        }
    }
}
