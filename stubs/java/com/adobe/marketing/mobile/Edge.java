package com.adobe.marketing.mobile;

import android.util.Log;

/**
 * Stand-in: Adobe Experience Edge (the library is not served). No Edge network is configured
 * here, so an event is logged and goes no further, as with an SDK that has no configuration.
 */
public final class Edge {
    private Edge() {
    }

    public static void sendEvent(ExperienceEvent event, EdgeCallback callback) {
        if (event == null) {
            Log.w("Edge", "sendEvent: the event is null");
            return;
        }
        Log.d("Edge", "not sent (no Edge configuration): " + event.getXdmSchema() + " " + event.getData());
    }
}
