package one.upswing.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import java.util.List;

/** Stand-in: the partner SDK core's SIM helper (the core can't be had): the active subscriptions. */
public final class SimUtils {

    private SimUtils() {
    }

    @SuppressLint("MissingPermission")
    public static List<SubscriptionInfo> getSubscriptionInfoList(Context context) {
        SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        return subscriptions == null ? null : subscriptions.getActiveSubscriptionInfoList();
    }
}
