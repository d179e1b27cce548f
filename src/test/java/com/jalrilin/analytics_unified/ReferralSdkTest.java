/*
 * Tests the referral and analytics SDK through its screens, its script entry point and the request
 * bodies ReferralServer records. setUp clears AnalyticsHandler's static instance and
 * QueueHandler's dbAdapter by reflection, so no test inherits the instance or queue of an earlier
 * one. It then sets the host app's id and secret and grants INTERNET. Start.Driver taps views and
 * polls conditions, and waitUntil fails a test whose condition is still false when the polling
 * stops.
 */
package com.jalrilin.analytics_unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import start.Servers;
import start.Start;
import start.examples.HostExample.ScriptLayer;
import stubs.referral.ReferralServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralSdkTest {

    @Rule
    public TemporaryFolder screens = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        driver = new Start.Driver(screens.getRoot());
        for (String name : new String[] {"analyticaHandler"}) {
            Field field = AnalyticsHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target object is null because the field is static; clearing it makes getInstance
            // build a new handler.
            field.set(null, null);
        }
        Field queue = QueueHandler.class.getDeclaredField("dbAdapter");
        queue.setAccessible(true);
        queue.set(null, null);
        AnalyticsHandler.localAppId = "host-app";
        AnalyticsHandler.localSecretToken = "host-app-secret";
        // Granted by default; the test of the failing profile denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    private void waitUntil(BooleanSupplier done) throws Exception {
        driver.until(done::getAsBoolean);
        // driver.until may return without the condition holding, so the condition is checked once
        // more to fail the test there.
        assertTrue(done.getAsBoolean());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theScriptOpensTheInvitePageOfTheProfileAndItsEmptyRewards() throws Exception {
        ScriptLayer js = new ScriptLayer(app);
        // The script call starts ActivityInvite; the started intent is taken from the shadow
        // application and built so its lifecycle runs.
        js.call("ReferSDK", "pushProfileData", "9800000001");
        ActivityInvite screen = Robolectric.buildActivity(ActivityInvite.class, shadowOf(app).getNextStartedActivity()).setup().get();

        waitUntil(() -> text(screen, R.id.referWinText).equals("Refer and win"));
        // Picking the status tab with no invites must show the empty layout and hide the status
        // list.
        driver.tap(screen.findViewById(R.id.radio_button_status));
        waitUntil(() -> screen.findViewById(R.id.layout_emptyinvite).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_status).getVisibility());
    }

    @Test
    public void anInvitePageWhoseProfileCannotBeBuiltSaysSoAndShowsNoContent() throws Exception {
        // With INTERNET denied the profile cannot be built, and the page must show only the error
        // dialog.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        Intent invite = new Intent(app, ActivityInvite.class).putExtra("UNIQUE_PROFILE_ID", "9800000006");
        ActivityInvite screen = Robolectric.buildActivity(ActivityInvite.class, invite).setup().get();

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Something went wrong please try after some time!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.viewLoader).getVisibility());
    }

    @Test
    public void aCodeOfNoOneIsRefusedAndAFriendsCodeAppliedClosesTheWelcomePage() throws Exception {
        AnalyticsHandler handler = AnalyticsHandler.getInstance(app);
        HashMap<String, String> friend = new HashMap<>();
        friend.put("id", "friend");
        // The friend's profile is created first and its referral code read from preferences once
        // it is saved.
        handler.createProfileInfo(app, "friend", friend);
        waitUntil(() -> !PrefsManager.getString(app, "referral_id", "").isEmpty());
        String friendsCode = PrefsManager.getString(app, "referral_id", "");
        HashMap<String, String> me = new HashMap<>();
        me.put("id", "9800000002");
        handler.createProfileInfo(app, "9800000002", me);
        // The preference holds only the latest profile's code, so waiting for it to change keeps
        // friendsCode the friend's and not this user's.
        waitUntil(() -> !PrefsManager.getString(app, "referral_id", "").equals(friendsCode));

        Intent welcome = new Intent(app, WelcomeReferralActivity.class).putExtra(AnalyticsHandler.REFERRAL_OF_FRIEND, "REFNOONE")
                .putExtra("UNIQUE_PROFILE_ID", "9800000002");
        WelcomeReferralActivity screen = Robolectric.buildActivity(WelcomeReferralActivity.class, welcome).setup().get();
        driver.tap(screen.findViewById(R.id.btn_apply_referral));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Referral code seems to be invalid", shadowOf(refused).getMessage().toString());
        // Dismissing the refusal must leave the welcome page open.
        driver.tap(refused.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_referral_code)).setText(friendsCode);
        driver.tap(screen.findViewById(R.id.btn_apply_referral));
        // Waits for a new dialog, compared by reference with the refusal.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
        driver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the success dialog closes the welcome page.
        waitUntil(screen::isFinishing);
    }

    @Test
    public void trackedEventsAreQueuedAndSent() throws Exception {
        // The server's record is shared by all tests, so earlier trackEvent bodies are counted
        // first and skipped.
        int before = ReferralServer.INSTANCE.received("trackEvent").size();
        AnalyticsHandler handler = AnalyticsHandler.getInstance(app);
        handler.trackSingleEvent(app, "recharge_done", "299", "299", "9800000003");
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("screen", "home");
        handler.trackEvents(app, "screen_view", attributes, "9800000003");

        // Each of the two calls must arrive as its own trackEvent body.
        waitUntil(() -> ReferralServer.INSTANCE.received("trackEvent").size() == before + 2);
        List<JSONObject> sent = ReferralServer.INSTANCE.received("trackEvent");
        // The first new body holds the single event, so the order of the two sends is kept.
        assertEquals("recharge_done", sent.get(before).getJSONArray("events").getJSONObject(0).getString("name"));
    }

    @Test
    public void aProfileIsSentWithCleanedKeysAndWithoutTheValuesThatFailTheirChecks() throws Exception {
        HashMap<String, String> properties = new HashMap<>();
        // The key must arrive as name, trimmed and without the dot; the City value is trimmed, and
        // Age 150 and Phone 12ab are left out.
        properties.put(" na.me ", "Asha");
        properties.put("Age", "150");
        properties.put("Phone", "12ab");
        properties.put("City", " Pune ");
        AnalyticsHandler.getInstance(app).pushProfileData(app, "9800000004", properties);

        // Bodies are matched by profile id because other tests also send updateProfile.
        waitUntil(() -> ReferralServer.INSTANCE.received("updateProfile").stream()
                .anyMatch(body -> body.optString("unique_profile_id").equals("9800000004")));
        JSONObject body = ReferralServer.INSTANCE.received("updateProfile").stream()
                .filter(b -> b.optString("unique_profile_id").equals("9800000004")).findFirst().get();
        // profile_data travels as a JSON string inside the body and is parsed again.
        JSONObject profile = new JSONObject(body.getString("profile_data"));
        assertEquals("Asha", profile.getString("name"));
        assertEquals("Pune", profile.getString("City"));
        assertFalse(profile.has("Age"));
        assertFalse(profile.has("Phone"));
    }

    @Test
    public void aRetailerSendsItsLinkToATenDigitNumberOnly() throws Exception {
        HashMap<String, String> retailer = new HashMap<>();
        retailer.put("name", "Corner store");
        AnalyticsHandler.setRetailerProfile(app, "9800000005", retailer);
        waitUntil(() -> PrefsManager.getString(app, "retailIdProfile", "").equals("9800000005"));
        ActivityQRCodeGeneration screen = Robolectric.buildActivity(ActivityQRCodeGeneration.class).setup().get();
        // The retailer's code is shown as RT followed by its number.
        waitUntil(() -> text(screen, R.id.referral_id).equals("Referral code: RT9800000005"));

        EditText number = screen.findViewById(R.id.et_enter_msisdn);
        // Five digits are refused with an error on the field, and nothing is sent.
        number.setText("98765");
        driver.tap(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> number.getError() != null);
        assertEquals("Enter valid msisdn", number.getError().toString());

        // A ten-digit number passes the check and ends in the success dialog.
        number.setText("9811122233");
        driver.tap(screen.findViewById(R.id.btn_submit));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "SMS Sent Successfully!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
