/*
 * Holds process-wide settings: fixed endpoint and platform strings, an isLive flag, and a
 * Properties table read once from the classpath resource config.properties when the class loads.
 * Static getters and setters share that one table, so a setter changes what every later getter
 * call in the process returns.
 */
package com.evberen.analytics.plugin.config;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Configuration {
    public static String OS = "android";
    public static String TEST_BASE_URL = "https://adv-analytics-collector-test.videograph.ai/analytics/v1/aggregation/aggregate";
    public static String PRODUCTION_BASE_URL = "https://adv-analytics-collector.videograph.ai/analytics/v1/aggregation/aggregate";
    public static String VERSION = "v2";
    /**
     * Declared before PROPERTIES so it is already set when load() runs during static
     * initialization; otherwise the catch block would reach a null logger.
     */
    private final static Logger LOG = Logger.getLogger(Configuration.class.getSimpleName());
    /**
     * When false, EventQueueManager logs each GET address before sending it.
     */
    public static boolean isLive = false;
    private static final Properties PROPERTIES = load();

    private static Properties load() {
        try {
            Properties properties = new Properties();

            if (properties.isEmpty()) {
                // A missing resource yields a null stream, which load rejects; the catch then
                // falls through to an empty table.
                properties.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("config.properties"));
            }
            return properties;

        } catch (final Throwable pThrowable) {
            LOG.log(Level.SEVERE, "Could not load configuration from 'config.properties'");
        }

        return (new Properties());
    }

    private Configuration() {
    }

    public static String getAgentToken() {
        return (PROPERTIES.getProperty("agent.auth.token"));
    }

    public static String getAnalyticsId() {
        return (PROPERTIES.getProperty("agent.analytics.id"));
    }

    public static String getHttpMethod() {
        return (PROPERTIES.getProperty("http.default.method"));
    }

    public static String getServerURL() {
        return (PROPERTIES.getProperty("server.aggregation.point"));
    }

    /**
     * Properties refuses null values, so passing null throws NullPointerException.
     */
    public static void setAgentToken(final String pAgentToken) {
        PROPERTIES.setProperty("agent.auth.token", pAgentToken);
    }

    public static void setAnalyticsId(String pAnalyticsId) {
        PROPERTIES.setProperty("agent.analytics.id", pAnalyticsId);
    }

    public static void setHttpMethod(final String pHttpMethod) {
        PROPERTIES.setProperty("http.default.method", pHttpMethod);
    }

    public static void setServerURL(final String pURL) {
        PROPERTIES.setProperty("server.aggregation.point", pURL);
    }

}
