package com.melrovio.defender.api.models;

/**
 * Represents a request to log a mitigation action for a specific threat.
 * This class encapsulates information such as SHA1, package name, defender user ID,
 * action name, threat ID, and the timestamp of the action.
 */
public class LogMitigationActionRequest {

    // Fields representing the properties of the mitigation action
    private final String sha1;
    private final String packageName;
    private final String defenderUserId;
    private final String actionName;
    private final String threatId;
    private final long timestamp;

    /**
     * Private constructor to create a LogMitigationActionRequest from a Builder.
     *
     * @param builder The builder instance containing the properties for the request.
     */
    private LogMitigationActionRequest(Builder builder) {
        // Builder values are copied as given with no validation. Unset strings stay null and an
        // unset timestamp stays 0.
        this.sha1 = builder.sha1;
        this.packageName = builder.packageName;
        this.defenderUserId = builder.defenderUserId;
        this.actionName = builder.actionName;
        this.threatId = builder.threatId;
        this.timestamp = builder.timestamp;
    }

    // Getters for each property

    public String getActionName() {
        return actionName;
    }

    public String getDefenderUserId() {
        return defenderUserId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSha1() {
        return sha1;
    }

    public String getThreatId() {
        return threatId;
    }

    /**
     * Returned unchanged and sent as the "Timestamp" payload field, in whatever unit the builder
     * received.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Provides a string representation of the LogMitigationActionRequest object.
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        // The output includes the user ID and SHA1, so logging it exposes those identifiers.
        return "LogMitigationActionRequest{" +
                "sha1='" + sha1 + '\'' +
                ", packageName='" + packageName + '\'' +
                ", defenderUserId='" + defenderUserId + '\'' +
                ", actionName='" + actionName + '\'' +
                ", threatId='" + threatId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * The Builder class for constructing instances of LogMitigationActionRequest.
     * This follows the Builder pattern to provide a fluent API for creating objects.
     */
    public static class Builder {
        private String sha1;
        private String packageName;
        private String defenderUserId;
        private String actionName;
        private String threatId;
        private long timestamp;

        /**
         * Every setter returns the same builder. Setting a field twice keeps the last value.
         */
        public Builder sha1(String sha1) {
            this.sha1 = sha1;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder defenderUserId(String defenderUserId) {
            this.defenderUserId = defenderUserId;
            return this;
        }

        public Builder actionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder threatId(String threatId) {
            this.threatId = threatId;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Builds and returns a new LogMitigationActionRequest instance with the set properties.
         *
         * @return A new instance of LogMitigationActionRequest.
         */
        public LogMitigationActionRequest build() {
            // Each call takes a snapshot of the builder's current fields, so later setter calls do
            // not change instances already built.
            return new LogMitigationActionRequest(this);
        }
    }
}
