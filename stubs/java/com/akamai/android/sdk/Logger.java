package com.akamai.android.sdk;

import com.akamai.mpulse.core.MPLog;

/** Stand-in: the RUM SDK's log level (the library is not served); it sets the SDK's MPLog. */
public final class Logger {
    public enum LEVEL { ERROR, WARN, INFO, DEBUG }

    private Logger() {
    }

    public static void setLevel(LEVEL level) {
        MPLog.setDebug(level == LEVEL.DEBUG);
    }
}
