/*
 * Keeps one lazily created Logger in a static field. start, prepare and refresh each only make
 * sure it exists. The constructor reads the logging flag and discards the result.
 */
package com.vallevel.rbtsdkui.util;

import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;

public class Logger {

    public static Logger instance;

    public static void start() {
        Logger.ensureInstance();
    }

    public static void prepare() {
        Logger.ensureInstance();
    }

    public static void refresh() {
        Logger.ensureInstance();
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new Logger();
        }
    }

    private Logger() {
        AppConfigurationValues.isLoggingEnabled();
    }
}
