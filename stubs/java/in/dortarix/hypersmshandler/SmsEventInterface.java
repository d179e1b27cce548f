package in.dortarix.hypersmshandler;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in: the payment SDK core's SMS listener (the core can't be had). Messages come as a JSON
 * array of {"from", "body", "time"}; a consent result as one such object, or "DENIED".
 */
public interface SmsEventInterface {

    enum RetrieverEvents { STARTED, FAILED, TIMEOUT, RECEIVED }

    void onSmsReceiverEvent(String data);

    void onSmsConsentEvent(Intent intent, int requestCode, Bundle bundle);

    void onActivityResultEvent(String result);

    void onSentReceiverEvent(int resultCode);

    void onSmsRetrieverEvent(RetrieverEvents event, String data);
}
