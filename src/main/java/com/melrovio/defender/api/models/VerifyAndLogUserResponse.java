package com.melrovio.defender.api.models;

/**
 * Represents the response from a user verification request.
 * This class contains the defender user ID returned from the verification process.
 */
public class VerifyAndLogUserResponse {

    // Field representing the properties of the user verification response
    private final String defenderUserId;

    /**
     * Private constructor to create a VerifyAndLogUserResponse from a Builder.
     *
     * @param builder The builder instance containing the properties for the response.
     */
    private VerifyAndLogUserResponse(Builder builder) {
        // Copied without a check; null if the builder setter was never called.
        this.defenderUserId = builder.defenderUserId;
    }

    /**
     * Callers store this as the user ID. A non-empty stored ID stops further verification
     * requests.
     */
    public String getDefenderUserId() {
        return defenderUserId;
    }

    /**
     * Provides a string representation of the VerifyAndLogUserResponse object.
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        return "VerifyAndLogUserResponse{" +
                "defenderUserId='" + defenderUserId + '\'' +
                '}';
    }

    /**
     * The Builder class for constructing instances of VerifyAndLogUserResponse.
     * This follows the Builder pattern to provide a fluent API for creating objects.
     */
    public static class Builder {

        private String defenderUserId;

        public Builder defenderUserId(String defenderUserId) {
            this.defenderUserId = defenderUserId;
            return this;
        }

        /**
         * Builds and returns a new VerifyAndLogUserResponse instance with the set properties.
         *
         * @return A new instance of VerifyAndLogUserResponse.
         */
        public VerifyAndLogUserResponse build() {
            // Each call returns a new instance; the builder can be reused.
            return new VerifyAndLogUserResponse(this);
        }

    }
}
