package start.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import in.dortarix.hyper.core.BridgeComponents;
import in.dortarix.hypergpay.GPayBridge;
import in.dortarix.hypersdk.core.DortarixServices;
import in.dortarix.hypersdk.core.DortarixTrustManager;
import in.dortarix.hypertrident.TridentBridge;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import start.Example;
import stubs.acs.AcsServer;

/**
 * The payment SDK core's part for its plug-ins (the core is a stand-in that takes no payment): it
 * hands the GPay bridge its components and calls it as the checkout page does (is Google Pay ready,
 * then an in-app payment; -Dparams= gives the readiness request, "not json" is the harmless
 * mistake), printing the page's callbacks; then it has its trust manager check the certificates
 * that the checkout's web view is shown (src/test/resources/dortarix: one for pay.example, not from
 * a public authority, and an expired one) for the host -Dhost= (pay.example).
 * Last, a card payment's 3-D Secure check through the trident bridge, as the checkout page runs it:
 * the 3DS2 SDK is set up, gives its authentication parameters for the card scheme -Dscheme= (VISA),
 * the checkout's 3DS server sends them to the issuer's ACS (the stand-in on acs_url), which asks
 * for a challenge; the challenge screen opens, and the ACS texts the OTP. With the SMS permissions
 * the screen reads it from the SMS (two seconds later) and sends it; -Dsms=off keeps the
 * permissions back, so the OTP (printed) is typed: type otp_field ...; click submit_button (a
 * wrong one is the harmless mistake: the ACS asks again). The page's onChallenge callback never
 * says authenticated: the stand-in ACS can't vouch for a card.
 */
public class DortarixExample implements Example {

    /** The checkout page's callbacks and the core's tracked failures, as the core received them. */
    public static final List<String> PAGE = new ArrayList<>();
    /** The data of the page's callbacks, the last one by name. */
    public static final Map<String, String> CALLBACKS = new LinkedHashMap<>();

    public static BridgeComponents components(Context context) {
        return new BridgeComponents(context,
                (callback, data) -> {
                    CALLBACKS.put(callback, data);
                    log("checkout page: " + callback + "(" + data + ")");
                },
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

        coreFiles(context);
        boolean readsSms = !"off".equals(System.getProperty("sms"));
        if (readsSms) {
            shadowOf((Application) context).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        }
        Handler main = new Handler(Looper.getMainLooper());
        AcsServer.INSTANCE.phone = text -> {
            log("phone: SMS from the bank: " + text);
            main.postDelayed(() -> context.sendBroadcast(sms("5676791", text)), 2000);
        };
        cardPayment(Robolectric.buildActivity(Activity.class).setup().get(), System.getProperty("scheme", "VISA"));
    }

    /** The 3DS2 SDK core's files (its script bundle, the directory servers' roots), as its file store keeps them. */
    public static void coreFiles(Context context) throws IOException {
        File store = new File(context.getDir("dortarix", Context.MODE_PRIVATE), "trident");
        store.mkdirs();
        for (File file : new File("stubs/data/dortarix/trident").listFiles()) {
            Files.copy(file.toPath(), new File(store, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * The checkout page's part of a card payment on the checkout's activity: it sets up the 3DS2
     * SDK, takes its authentication parameters, has the 3DS server send the authentication request
     * (AReq) to the ACS and starts the challenge with the ACS's answer.
     */
    public static TridentBridge cardPayment(Activity checkout, String scheme) throws Exception {
        TridentBridge bridge = new TridentBridge(components(checkout));
        bridge.initializeTrident("{\"txnTimeout\":5,\"autoSubmitTimeInSeconds\":3}", "onInit");
        bridge.getAuthenticationParameters(scheme, "2.2.0", "onAuthParams");
        bridge.registerForTridentLoaderEvents("onLoader");
        JSONObject aRes = authenticationRequest(checkout, new JSONObject(CALLBACKS.getOrDefault("onAuthParams", "{}")));
        log("3DS server: ACS answers " + aRes.optString("messageType") + " " + aRes.optString("transStatus"));
        bridge.doChallenge(aRes.optString("acsSignedContent"), aRes.optString("acsReferenceNumber"), aRes.optString("acsTransID"),
                aRes.optString("threeDSServerTransID"), null, "onChallenge");
        return bridge;
    }

    /** The 3DS server's authentication request (AReq) to the ACS, with the SDK's parameters; the ACS's answer. */
    public static JSONObject authenticationRequest(Context context, JSONObject device) throws Exception {
        JSONObject aReq = new JSONObject()
                .put("messageType", "AReq").put("messageVersion", "2.2.0").put("deviceChannel", "01")
                .put("threeDSServerTransID", UUID.randomUUID().toString())
                .put("sdkTransID", device.optString("sdkTransId")).put("sdkAppID", device.optString("sdkAppId"))
                .put("sdkEncData", device.optString("EncData")).put("sdkReferenceNumber", device.optString("SdkReferenceNumber"))
                .put("sdkEphemPubKey", new JSONObject().put("kty", device.optString("Kty")).put("crv", device.optString("Crv"))
                        .put("x", device.optString("X")).put("y", device.optString("Y")));
        return post(context.getString(context.getResources().getIdentifier("acs_url", "string", context.getPackageName())) + "areq", aReq);
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** An SMS as the phone network hands it to the phone: one SMS-DELIVER PDU, in UCS-2. */
    public static Intent sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        pdu.write(from.length());
        pdu.write(0x81); // a national number
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}); // sent 2026-12-17 12:00:00
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()})
                .putExtra("format", "3gpp");
    }
}
