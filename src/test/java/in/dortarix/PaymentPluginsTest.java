/*
 * Checks two payment plugins under Robolectric. The first is a Google Pay bridge that answers a
 * checkout page's readiness and in-app payment calls through named page callbacks. The second is a
 * trust manager that judges a WebView's SSL certificate against a URL. Page calls are read back
 * from DortarixExample.PAGE, which setUp clears, so index 0 is each test's first call.
 */
package in.dortarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.http.SslCertificate;
import android.os.Looper;
import android.webkit.WebView;
import in.dortarix.hypergpay.GPayBridge;
import in.dortarix.hypersdk.core.DortarixServices;
import in.dortarix.hypersdk.core.DortarixTrustManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.examples.DortarixExample;

@RunWith(RobolectricTestRunner.class)
public class PaymentPluginsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DortarixExample.PAGE.clear();
    }

    @Test
    public void googlePayReadinessAnswersThePageAndABadRequestGoesToItsErrorCallback() {
        GPayBridge gpay = new GPayBridge(DortarixExample.components(app));
        gpay.gpay_isReadyToPay("{}", "onReady", "onNotReady");
        gpay.gpay_isReadyToPay("not json", "onReady", "onNotReady");
        // Runs the work queued on the main looper before PAGE is read; the two answers then appear
        // in call order.
        shadowOf(Looper.getMainLooper()).idle();

        // Valid JSON gets the ready callback with all three flags false.
        assertEquals("checkout page: onReady({\"inAppSdk\":false,\"upiIntent\":false,\"inAppSupported\":false})", DortarixExample.PAGE.get(0));
        // Text that is not JSON gets the not-ready callback, with an error_msg added after the
        // flags.
        assertTrue(DortarixExample.PAGE.get(1).startsWith("checkout page: onNotReady({\"inAppSdk\":false,\"upiIntent\":false,\"error_msg\""));
    }

    @Test
    public void anInAppPaymentEndsInThePagesErrorCallback() {
        new GPayBridge(DortarixExample.components(app)).gpay_startInAppPayment("{\"amount\":\"1.00\"}", "onPaymentError");

        // Only the last page call is checked, so any earlier calls in the list don't matter.
        assertTrue(DortarixExample.PAGE.get(DortarixExample.PAGE.size() - 1).startsWith("checkout page: onPaymentError("));
    }

    @Test
    public void theTrustManagerRefusesAnExpiredCertificateAnotherHostAndAChainOfNoAuthority() throws Exception {
        DortarixServices services = new DortarixServices(app);
        DortarixTrustManager trust = new DortarixTrustManager(services);
        // The trust store is loaded before any testCertificate call.
        trust.initTrustStore();
        WebView view = new WebView(app);
        SslCertificate current = new SslCertificate(DortarixExample.certificate("pay-example.pem"));

        assertFalse(trust.testCertificate(view, new SslCertificate(DortarixExample.certificate("pay-example-expired.pem")), "https://pay.example/"));
        assertFalse(trust.testCertificate(view, current, "https://other.example/"));
        assertFalse(trust.testCertificate(view, current, "https://pay.example/"));
        // Three certificates are refused, but only two events are tracked: the date failure, then
        // the host failure. The refusal of the valid certificate on its own host adds no event.
        assertEquals(2, services.getSdkTracker().getTracked().size());
        assertTrue(services.getSdkTracker().getTracked().get(0).startsWith("certificate_date_not_valid"));
        assertTrue(services.getSdkTracker().getTracked().get(1).startsWith("certificate_host_not_valid"));
    }
}
