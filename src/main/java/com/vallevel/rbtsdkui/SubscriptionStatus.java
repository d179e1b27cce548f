package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

/**
 * Whether the user has a subscription that counts (active, or pending activation).
 */
public class SubscriptionStatus {

    public static boolean isSubscribed() {
        return HttpModuleMethodManager.isUserActiveOrPending();
    }
}
