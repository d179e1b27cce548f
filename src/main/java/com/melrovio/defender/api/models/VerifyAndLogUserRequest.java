package com.melrovio.defender.api.models;

/**
 * Represents a request to verify and log a user with device information.
 * This class encapsulates all necessary details for user verification,
 * including SHA1 hash, package name, device ID, version name, model name,
 * and operating system information.
 */
public class VerifyAndLogUserRequest {

    // Fields representing the properties of the user verification request
    private final String sha1;
    private final String packageName;
    private final String deviceId;
    private final String versionName;
    private final String modelName;
    private final OS os;

    /**
     * Private constructor to create a VerifyAndLogUserRequest from a Builder.
     *
     * @param builder The builder instance containing the properties for the request.
     */
    private VerifyAndLogUserRequest(Builder builder) {
        // Unset fields stay null. Nothing is validated here.
        this.sha1 = builder.sha1;
        this.packageName = builder.packageName;
        this.deviceId = builder.deviceId;
        this.versionName = builder.versionName;
        this.modelName = builder.modelName;
        this.os = builder.os;
    }

    // Getters for each property

    public String getDeviceId() {
        return deviceId;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * A null os makes toString, and any caller using ordinal(), throw NullPointerException.
     */
    public OS getOs() {
        return os;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSha1() {
        return sha1;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Provides a string representation of the VerifyAndLogUserRequest object.
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        // os is printed as its ordinal, the same number placed in the "OS" payload field.
        return "VerifyAndLogUserRequest{" +
                "SHA1='" + sha1 + '\'' +
                ", packageName='" + packageName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", versionName='" + versionName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", os=" + os.ordinal() +
                '}';
    }

    /**
     * The Builder class for constructing instances of VerifyAndLogUserRequest.
     * This follows the Builder pattern to provide a fluent API for creating objects.
     */
    public static class Builder {
        private String sha1;
        private String packageName;
        private String deviceId;
        private String versionName;
        private String modelName;
        private OS os;

        public Builder sha1(String sha1) {
            this.sha1 = sha1;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder modelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        /**
         * The ordinal of this constant is what finally reaches the server.
         */
        public Builder os(OS os) {
            this.os = os;
            return this;
        }

        /**
         * Builds and returns a new VerifyAndLogUserRequest instance with the set properties.
         *
         * @return A new instance of VerifyAndLogUserRequest.
         */
        public VerifyAndLogUserRequest build() {
            // Each build is an independent snapshot of the builder's fields.
            return new VerifyAndLogUserRequest(this);
        }
    }
}
