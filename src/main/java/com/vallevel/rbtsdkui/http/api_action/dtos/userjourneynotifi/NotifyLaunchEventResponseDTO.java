/*
 * The read-only answer passed to the callback of ServerSyncHelper.pushNotifyLaunchRequest. The
 * user id, event id and status are strings and read as null when the server omits them.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import java.io.Serializable;

/**
 * The notification server's answer to a launch event.
 */
public class NotifyLaunchEventResponseDTO implements Serializable {
    private String userId;
    private String eventId;
    private String status;

    public String getUserId() {
        return userId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStatus() {
        return status;
    }
}
