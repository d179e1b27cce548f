package com.akamai.mpulse.core.config;

/** Stand-in: the RUM SDK's action settings (the library is not served). */
public class MPulseSettings {
    private String actionName;
    private boolean waitForStop;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setWaitForStop() {
        waitForStop = true;
    }

    public boolean isWaitForStop() {
        return waitForStop;
    }
}
