package com.pelvedor.orichat;

import android.app.Activity;

/**
 * Stand-in: the chat-bot SDK core (it can't be had, nor its chat service). The bot is never
 * available here, so the host never launches it; the setters keep what the host hands in.
 */
public class OriChatBot {
    private final Activity activity;
    private boolean toolbar = true;
    private boolean miniToolbar = true;
    private String msisdn;
    private String appDetails;
    private String brand;
    private String stateCode;
    private String customerName;
    private String lob;

    public OriChatBot(Activity activity) {
        this.activity = activity;
    }

    /** Whether the chat service can be reached; it can't from here. */
    public static boolean isAvailable() {
        return false;
    }

    public void showToolbar(boolean show) {
        toolbar = show;
    }

    public void showMiniToolbar(boolean show) {
        miniToolbar = show;
    }

    public void setMSISDN(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setAppDetails(String appDetails) {
        this.appDetails = appDetails;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setLob(String lob) {
        this.lob = lob;
    }

    public void launchBot() {
        throw new IllegalStateException("The chat bot is not available");
    }
}
