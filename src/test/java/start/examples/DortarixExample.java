package start.examples;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import in.dortarix.hyper.core.BridgeComponents;
import in.dortarix.hypergpay.GPayBridge;
import in.dortarix.hypersdk.core.DortarixServices;
import in.dortarix.hypersdk.core.DortarixTrustManager;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import start.Example;

/**
 * The payment SDK core's part for its plug-ins (the core is a stand-in that takes no payment): it
 * hands the GPay bridge its components and calls it as the checkout page does (is Google Pay ready,
 * then an in-app payment; -Dparams= gives the readiness request, "not json" is the harmless
 * mistake), printing the page's callbacks; then it has its trust manager check the certificates
 * that the checkout's web view is shown (src/test/resources/dortarix: one for pay.example, not from
 * a public authority, and an expired one) for the host -Dhost= (pay.example).
 */
public class DortarixExample implements Example {

    /** The checkout page's callbacks and the core's tracked failures, as the core received them. */
    public static final List<String> PAGE = new ArrayList<>();

    public static BridgeComponents components(Context context) {
        return new BridgeComponents(context,
                (callback, data) -> log("checkout page: " + callback + "(" + data + ")"),
                (label, category, subcategory, key, message, error) -> log("tracked: " + message + ": " + error),
                (intent, requestCode, options) -> log("starts " + intent + " for " + requestCode));
    }

    private static void log(String line) {
        PAGE.add(line);
        System.out.println(line);
    }

    public static X509Certificate certificate(String name) throws Exception {
        try (InputStream in = DortarixExample.class.getResourceAsStream("/dortarix/" + name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Override
    public void start(Context context) throws Exception {
        GPayBridge gpay = new GPayBridge(components(context));
        gpay.gpay_isReadyToPay(System.getProperty("params", "{\"merchantName\":\"Movies\"}"), "onReady", "onNotReady");
        gpay.gpay_startInAppPayment("{\"amount\":\"149.00\",\"orderId\":\"o-1\"}", "onPaymentError");
        new Handler(Looper.getMainLooper()).post(() -> { });

        DortarixServices services = new DortarixServices(context);
        DortarixTrustManager trust = new DortarixTrustManager(services);
        trust.initTrustStore();
        String host = "https://" + System.getProperty("host", "pay.example") + "/checkout";
        for (String name : new String[] {"pay-example.pem", "pay-example-expired.pem"}) {
            boolean trusted = trust.testCertificate(new WebView(context), new SslCertificate(certificate(name)), host);
            log("trust manager: " + name + " for " + host + " -> " + (trusted ? "trusted" : "refused"));
        }
        for (String message : services.getSdkTracker().getTracked()) {
            log("tracked: " + message);
        }
    }
}
