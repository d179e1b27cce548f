package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import java.io.Serializable;

/**
 * A player id the SDK hands to the notification server.
 */
public class ServerSyncRequestDto implements Serializable {
    private String userId;
    private String playerId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
