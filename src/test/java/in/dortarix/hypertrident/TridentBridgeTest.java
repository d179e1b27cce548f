/*
 * Runs the card authentication challenge end to end under Robolectric. setUp starts the local
 * servers and puts the core files in place. It routes each text the ACS server sends into the sms
 * list and opens a plain Activity to act as the checkout. Most tests start a card payment from
 * that activity, wait with until for the ChallengeActivity and its OTP field, and drive it with
 * Start.Driver steps. They read the final result from DortarixExample.CALLBACKS under
 * "onChallenge". The other tests call TridentBridge directly and check the JSON it hands to each
 * named callback.
 */
package in.dortarix.hypertrident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import in.dortarix.trident.ui.ChallengeActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Servers;
import start.Start;
import start.examples.DortarixExample;
import stubs.acs.AcsServer;

@RunWith(RobolectricTestRunner.class)
public class TridentBridgeTest {

    @Rule
    public TemporaryFolder screens = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> sms = new ArrayList<>();
    private Start.Driver driver;
    private Activity checkout;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        DortarixExample.coreFiles(app);
        DortarixExample.CALLBACKS.clear();
        // Sends the ACS server's texts into this test's list so that a test can read the OTP.
        // tearDown clears the hook, so later tests don't write into this instance's list.
        AcsServer.INSTANCE.phone = sms::add;
        driver = new Start.Driver(screens.getRoot());
        // A bare Activity, run through its lifecycle, is the screen the payment starts from.
        checkout = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AcsServer.INSTANCE.phone = null;
    }

    /**
     * Polls for up to 60 seconds of wall time. Each pass pumps the driver, sleeps 5 ms so server
     * threads can run, and advances the paused main looper by 100 ms, which lets delayed posts
     * come due. The final assert turns a timeout into a "waited in vain" failure.
     */
    private void until(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            driver.pump();
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("waited in vain", done.getAsBoolean());
    }

    private JSONObject challengeResult() throws Exception {
        // Waits for the onChallenge callback, then parses its text as JSON.
        until(() -> DortarixExample.CALLBACKS.containsKey("onChallenge"));
        return new JSONObject(DortarixExample.CALLBACKS.get("onChallenge"));
    }

    private void onScreen() throws Exception {
        // Resolves the OTP field's id by name at run time, from the app's own package.
        until(() -> driver.top() instanceof ChallengeActivity && driver.top().findViewById(app.getResources().getIdentifier("otp_field", "id", app.getPackageName())) != null);
    }

    @Test
    public void theOtpTextedToTheCardholderIsReadFromTheSmsAndSentButNeverCountsAsAuthenticated() throws Exception {
        // With the SMS permissions granted, the challenge screen can read the incoming text
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        DortarixExample.cardPayment(checkout, "visa");
        onScreen();
        // Waits for the ACS server's text, then broadcasts the first one as an incoming SMS built
        // by DortarixExample.sms.
        until(() -> !sms.isEmpty());
        app.sendBroadcast(DortarixExample.sms("5676791", sms.get(0)));

        JSONObject result = challengeResult();
        assertEquals("completed", result.getString("event"));
        assertFalse(result.getBoolean("isAuthNCompleted"));
        // The result's sdkTransactionId must equal the sdkTransId from the authentication
        // parameters, which ties the challenge to that transaction.
        assertEquals(new JSONObject(DortarixExample.CALLBACKS.get("onAuthParams")).getString("sdkTransId"), result.getString("sdkTransactionId"));
    }

    @Test
    public void aWrongOtpIsAskedForAgainWithAWarningAndLeavingCancelsTheChallenge() throws Exception {
        DortarixExample.cardPayment(checkout, "MASTERCARD");
        onScreen();
        driver.step("type otp_field 000000");
        driver.step("click submit_button");
        // A wrong code keeps the screen open, lowers the attempts shown in the info text, and
        // makes the warning icon visible.
        until(() -> ((TextView) driver.view("challenge_info_text")).getText().toString().contains("Attempts left: 2"));
        assertEquals(View.VISIBLE, driver.view("indicator_icon").getVisibility());

        driver.step("back");
        // button2 is Android's id for a dialog's negative button; pressing it here gives the
        // cancelled result.
        driver.step("click button2");
        JSONObject result = challengeResult();
        assertEquals("cancelled", result.getString("event"));
        assertFalse(result.getBoolean("isAuthNCompleted"));
    }

    @Test
    public void aMessageVersionTheSdkCannotMakeATransactionForStillAnswersThePage() throws Exception {
        TridentBridge bridge = new TridentBridge(DortarixExample.components(checkout));
        bridge.initializeTrident(null, "init");
        bridge.getAuthenticationParameters("VISA", "2.3.1", "params");
        // Message version "2.3.1" still gets an answer: an empty JSON object.
        assertEquals("{}", DortarixExample.CALLBACKS.get("params"));
    }

    @Test
    public void theTypedOtpStaysAndIsSentWhenTheScreenTurns() throws Exception {
        DortarixExample.cardPayment(checkout, "MASTERCARD");
        onScreen();
        driver.step("type otp_field 000000");
        // Switches to landscape and tells the screen of the new configuration directly; the typed
        // text must stay in the field.
        RuntimeEnvironment.setQualifiers("+land");
        driver.top().onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("000000", ((TextView) driver.view("otp_field")).getText().toString());
        // Waits for a layout pass to give the button a width, so the click lands on a measured
        // view.
        until(() -> driver.view("submit_button").getWidth() > 0);
        driver.step("click submit_button");
        until(() -> ((TextView) driver.view("challenge_info_text")).getText().toString().contains("Attempts left: 2"));
    }

    @Test
    public void aChallengeWithoutATransactionOrWithForgedContentFallsBackToRedirection() throws Exception {
        TridentBridge bridge = new TridentBridge(DortarixExample.components(checkout));
        // Called before any initialisation or parameter request, so there is no transaction and
        // the challenge falls back to redirection.
        bridge.doChallenge("a.b.c", "ref", "acs", "server", null, "early");
        assertTrue(new JSONObject(DortarixExample.CALLBACKS.get("early")).getBoolean("fallbackToRedirection"));

        // A null second argument gets an error object instead of a fallback.
        bridge.doChallenge("a.b.c", null, "acs", "server", null, "missing");
        assertTrue(DortarixExample.CALLBACKS.get("missing").startsWith("{\"error\":\"true\""));

        bridge.initializeTrident(null, "init");
        bridge.getAuthenticationParameters("VISA", null, "params");
        // Builds a real authentication request from the parameters and splits its signed ACS
        // content into its three dot-separated parts.
        String[] signed = DortarixExample.authenticationRequest(checkout, new JSONObject(DortarixExample.CALLBACKS.get("params")))
                .getString("acsSignedContent").split("\\.");
        // Decodes the middle part as base64url JSON and points its acsURL at a local address on
        // port 1. It re-encodes the part without padding or wrapping and leaves the header and
        // signature as they were, so the signature no longer matches the content.
        String otherAcs = Base64.encodeToString(new JSONObject(new String(Base64.decode(signed[1], Base64.URL_SAFE)))
                .put("acsURL", "http://127.0.0.1:1/").toString().getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        bridge.doChallenge(signed[0] + "." + otherAcs + "." + signed[2], "ref", "acs", "server", null, "forged");
        JSONObject forged = new JSONObject(DortarixExample.CALLBACKS.get("forged"));
        assertTrue(forged.getBoolean("fallbackToRedirection"));
        // The fallback carries the ACS error as JSON inside errorMessage; its errorCode is
        // checked.
        assertEquals("203", new JSONObject(forged.getString("errorMessage")).getString("errorCode"));
    }
}
