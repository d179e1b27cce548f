/*
 * The write-only body that ServerSyncHelper.pushNotifyLaunchRequest fills with the user's number,
 * the event "launch" and the source channel from resources. The class declares no getters.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import java.io.Serializable;

/**
 * The launch event the SDK tells the notification server about.
 */
public class NotifyLaunchEventRequestDTO implements Serializable {
    private String msisdn;
    private String event;
    private String source;

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
