package com.solnofen.customuisdk.base;

import net.calnero.paytm.nativesdk.base.DependencyProvider.EventLogger;

/**
 * Stand-in: the custom-UI payment SDK's registry (the SDK can't be had): its event log. This SDK is
 * another version of the payment gateway's, whose registry (net.calnero.paytm.nativesdk.base.
 * DependencyProvider) the merchant's start sets; both versions log there.
 */
public final class DependencyProvider {

    private DependencyProvider() {
    }

    public static EventLogger getEventLogger() {
        return net.calnero.paytm.nativesdk.base.DependencyProvider.getEventLogger();
    }
}
