package net.calnero.paytm.nativesdk.dataSource;

import net.calnero.paytm.nativesdk.app.CheckLoggedInUserMatchListener;

/** Stand-in: the payment-gateway SDK's shared state (the SDK can't be had): who asked for the user match. */
public final class SolnoFenUtilRepository {

    public static CheckLoggedInUserMatchListener checkLoggedInUserMatchListener;

    private SolnoFenUtilRepository() {
    }
}
