/*
 * Listens for incoming SMS broadcasts. For each message part whose sender matches one of the bound
 * sender strings, it forwards the body to a listener. bindListener stores the listener and the
 * sender list in static fields shared by every receiver instance, so it must run before messages
 * arrive; until then nothing is forwarded.
 */
package com.evberen.ott.messaging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsMessage;

import com.evberen.ott.messaging.interfaces.OTPListener;
import com.evberen.ott.utils.CustomLog;

public class OTPReceiver extends BroadcastReceiver {
    private static OTPListener otpListener;
    private static String[] receiverString;

    public static void bindListener(OTPListener otpListener, String[] receiverString) {
        OTPReceiver.otpListener = otpListener;
        OTPReceiver.receiverString = receiverString;


    }

    /**
     * Matches the sender against each bound string, ignoring case; a null or empty list rejects
     * every sender.
     */
    private boolean validReceiverId(String messageSender) {

        if (receiverString == null || receiverString.length == 0) {
            return false;
        } else {
            for (int i = 0; i < receiverString.length; i++) {
                if (messageSender.equalsIgnoreCase(receiverString[i].toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        BaseBundle bundle = intent.getExtras();
        String message = "";
        SmsMessage msg;
        String senderNum = "";
        if (bundle != null) {
            // Any exception, such as a failed cast, is swallowed and stops processing of the
            // remaining PDUs.
            try {
                Object[] pdu = (Object[]) bundle.get("pdus");
                if (pdu != null) {
                    // Each PDU is one SMS part, so a message split into parts reaches the listener
                    // once per matching part.
                    for (int i = 0; i < pdu.length; i++) {
                        msg = SmsMessage.createFromPdu((byte[]) pdu[i]);
                        senderNum = msg.getDisplayOriginatingAddress();
                        message = msg.getDisplayMessageBody();
                        CustomLog.e("OTPReceiver", "senderNum: " + senderNum);
                        if (senderNum != null && validReceiverId(senderNum)) {
                            if (otpListener != null) {
                                otpListener.otpReceived(message);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }


}
