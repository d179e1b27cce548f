package net.calnero.paytm.nativesdk.common;

/** Stand-in: the payment-gateway SDK's constants (the SDK can't be had) that its screens use. */
public final class Constants {

    private Constants() {
    }

    public static final class SDKConstants {
        public static final String RESPONSE = "response";

        private SDKConstants() {
        }
    }
}
