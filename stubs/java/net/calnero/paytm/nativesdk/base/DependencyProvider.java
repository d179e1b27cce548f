package net.calnero.paytm.nativesdk.base;

import android.os.Bundle;
import java.util.Map;

/**
 * Stand-in: the payment-gateway SDK's registry (the SDK can't be had): the merchant's listener of
 * the transaction's outcome and the SDK's event log, which the merchant's start of the SDK sets.
 */
public final class DependencyProvider {

    /** The merchant's listener of a transaction's outcome. */
    public interface CallbackListener {
        void onTransactionResponse(Bundle response, String status, String message);

        void networkError();

        void onBackPressedCancelTransaction();
    }

    /** The SDK's event log. */
    public interface EventLogger {
        void sendLogs(String category, String event, Map<String, String> values);

        void sendCrashLogs(String where, String what, Exception error);
    }

    private static CallbackListener callbackListener;
    private static EventLogger eventLogger;

    private DependencyProvider() {
    }

    public static CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public static void setCallbackListener(CallbackListener listener) {
        callbackListener = listener;
    }

    public static EventLogger getEventLogger() {
        return eventLogger;
    }

    public static void setEventLogger(EventLogger logger) {
        eventLogger = logger;
    }
}
