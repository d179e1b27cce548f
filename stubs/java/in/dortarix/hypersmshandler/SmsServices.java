package in.dortarix.hypersmshandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the payment SDK core's SMS handler (the core can't be had). Its receiver hook hears the
 * SMSs that arrive (with the SMS permissions) and scans the inbox from a given time; its consent
 * hook waits for Play services' one-message consent and reads the message the user allowed. One
 * hook listens at a time; what it hears goes to the listener.
 */
public class SmsServices {

    public static final int CONSENT_REQUEST_CODE = 4410;
    private static final String TAG = "SmsServices";

    private SmsEventInterface listener;
    private DortarixDuiHook attached;
    private Activity attachedTo;

    public void setListener(SmsEventInterface listener) {
        this.listener = listener;
    }

    public DortarixDuiHook createSMSReceiver() {
        return new ReceiverHook();
    }

    public DortarixDuiHook createSmsReceiverForConsent() {
        return new ConsentHook();
    }

    private static JSONObject message(String from, String body, long time) throws JSONException {
        return new JSONObject().put("from", from).put("body", body).put("time", time);
    }

    private void listen(DortarixDuiHook hook, Activity activity) {
        if (attached != null && attached != hook) {
            attached.detach(attachedTo);
        }
        attached = hook;
        attachedTo = activity;
    }

    private abstract class Hook extends DortarixDuiHook {
        private BroadcastReceiver receiver;

        abstract String action();

        abstract void received(Intent intent) throws Exception;

        @Override
        public void attach(Activity activity) {
            if (receiver != null) {
                return;
            }
            listen(this, activity);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        received(intent);
                    } catch (Exception e) {
                        Log.w(TAG, "unreadable SMS broadcast", e);
                    }
                }
            };
            // The messages come from the system or Play services, outside the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, new IntentFilter(action()), Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(receiver, new IntentFilter(action()));
            }
        }

        @Override
        public void detach(Activity activity) {
            if (receiver != null) {
                try {
                    activity.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                }
                receiver = null;
            }
        }

        @Override
        public String execute(Activity activity, String command, JSONObject params) {
            return "[]";
        }
    }

    private final class ReceiverHook extends Hook {
        @Override
        String action() {
            return Telephony.Sms.Intents.SMS_RECEIVED_ACTION;
        }

        @Override
        void received(Intent intent) throws Exception {
            // The parts of one message come in order; they are joined per sender.
            Map<String, JSONObject> bySender = new LinkedHashMap<>();
            for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                String from = part.getOriginatingAddress();
                JSONObject known = bySender.get(from);
                if (known == null) {
                    bySender.put(from, message(from, part.getMessageBody(), part.getTimestampMillis()));
                } else {
                    known.put("body", known.getString("body") + part.getMessageBody());
                }
            }
            if (listener != null && !bySender.isEmpty()) {
                listener.onSmsReceiverEvent(new JSONArray(bySender.values()).toString());
            }
        }

        /** Reads the inbox from params' smsReadStartTime (ms); "[]" when none or not readable. */
        @Override
        public String execute(Activity activity, String command, JSONObject params) {
            JSONArray found = new JSONArray();
            String since = params.optString("smsReadStartTime", "0");
            try (Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] {"address", "body", "date"}, "date >= ?", new String[] {since}, "date ASC")) {
                while (cursor != null && cursor.moveToNext()) {
                    found.put(message(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                }
            } catch (Exception e) {
                Log.w(TAG, "inbox not readable: " + e);
            }
            return found.toString();
        }
    }

    private final class ConsentHook extends Hook implements OnResultHook {
        @Override
        String action() {
            return SmsRetriever.SMS_RETRIEVED_ACTION;
        }

        @Override
        public void attach(Activity activity) {
            super.attach(activity);
            try {
                SmsRetriever.getClient(activity).startSmsUserConsent(null);
            } catch (Throwable e) {
                Log.w(TAG, "Play services' SMS consent isn't available: " + e);
            }
        }

        @Override
        void received(Intent intent) {
            Bundle extras = intent.getExtras();
            Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && listener != null) {
                Intent consent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                listener.onSmsConsentEvent(consent, CONSENT_REQUEST_CODE, null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (listener == null || requestCode != CONSENT_REQUEST_CODE) {
                return;
            }
            String body = data == null ? null : data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (resultCode != Activity.RESULT_OK || body == null) {
                listener.onActivityResultEvent("DENIED");
                return;
            }
            try {
                listener.onActivityResultEvent(message("", body, System.currentTimeMillis()).toString());
            } catch (JSONException e) {
                listener.onActivityResultEvent("DENIED");
            }
        }
    }
}
