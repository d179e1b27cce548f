package net.calnero.paytm.nativesdk.dataSource.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import net.calnero.paytm.nativesdk.base.DependencyProvider;
import net.calnero.paytm.nativesdk.dataSource.models.UpiCollectRequestModel;
import net.calnero.paytm.nativesdk.dataSource.models.UpiDataRequestModel;
import net.calnero.paytm.nativesdk.dataSource.models.UpiIntentRequestModel;
import net.calnero.paytm.nativesdk.dataSource.models.UpiPushRequestModel;

/**
 * Stand-in: the payment-gateway SDK's UPI and wallet calls (the SDK can't be had). Each hands the
 * step to the app that does it, for a result under its request code (187 UPI intent, 188 push,
 * 189 balance, 190 PIN, 191 add money): the chosen UPI app, or the wallet app. A collect request
 * needs the SDK's server and its bank page, which can't be had: the merchant hears a network error.
 */
public final class PaymentUtility {

    private static final String WALLET = "net.calnero.paytm";

    private PaymentUtility() {
    }

    public static void startTransaction(Activity activity, UpiIntentRequestModel request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.paymentFlow))
                .setComponent(new ComponentName(request.activityInfo.packageName, request.activityInfo.name));
        activity.startActivityForResult(intent, 187);
    }

    public static void startTransaction(Activity activity, UpiPushRequestModel request) {
        activity.startActivityForResult(wallet("upi_push").putExtra("upiId", request.upiId)
                .putExtra("bankAccountJson", request.bankAccountJson).putExtra("merchantDetailsJson", request.merchantDetailsJson), 188);
    }

    public static void startTransaction(Activity activity, UpiCollectRequestModel request) {
        DependencyProvider.CallbackListener listener = DependencyProvider.getCallbackListener();
        if (listener != null) {
            listener.networkError();
        }
    }

    public static void fetchUpiBalance(Activity activity, UpiDataRequestModel request) {
        activity.startActivityForResult(wallet("fetch_balance").putExtra("upiId", request.upiId), 189);
    }

    public static void setUpiPin(Activity activity, UpiDataRequestModel request) {
        activity.startActivityForResult(wallet("set_mpin").putExtra("upiId", request.upiId), 190);
    }

    public static void openPaytmAppForAddMoneyToWallet(Activity activity) {
        activity.startActivityForResult(wallet("add_money"), 191);
    }

    private static Intent wallet(String action) {
        return new Intent(WALLET + "." + action).setPackage(WALLET);
    }
}
