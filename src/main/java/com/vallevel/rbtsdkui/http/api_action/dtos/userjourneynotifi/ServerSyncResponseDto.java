package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import java.io.Serializable;

/**
 * The notification server's answer to a player id sync.
 */
public class ServerSyncResponseDto implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
