package net.calnero.paytm.nativesdk.app;

/**
 * Stand-in: the payment-gateway SDK's question whether the wallet app's user is this app's user
 * (the SDK can't be had): 1 matches, 2 doesn't, 6 couldn't be asked.
 */
public interface CheckLoggedInUserMatchListener {
    void getIfUserMatched(int status);
}
