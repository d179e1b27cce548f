/*
 * Drives the app's native modules the way the script side would and checks what comes back. Most
 * tests call a module method by module and method name through a ScriptLayer, then read the events
 * it emitted, the values its callbacks or promises received, or the screens and preferences it
 * changed. Robolectric runs the Android side, and the React Native bridge's map, array and
 * argument classes are replaced by shadows. Screen tests build a Start.Driver before the call and
 * pump it afterwards, so the activity the call started is on top. The web page tests reach the
 * page's clients through its WebView's shadow.
 */
package com.alnoto.selfcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import com.alnoto.selfcare.activity.tealium.SurveyRemoteCommand;
import com.alnoto.selfcare.activity.viweb.VICloudGameWebView;
import com.alnoto.selfcare.activity.viweb.VIUPIIntentWebView;
import com.alnoto.selfcare.activity.viweb.WebAppInterface;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.melrovio.defender.DefenderDialogFragment;
import com.ralnovo.viappwebview.NPDWebActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellInfoLteBuilder;
import start.ReactNativeMaps;
import start.Start;
import start.examples.HostExample.ScriptLayer;

/**
 * Every test here runs with these bridge shadows, so the ReactNativeMaps classes back the native
 * maps, arrays and arguments that the modules build or read, including the JavaOnlyMap arguments
 * and ReadableArray answers used below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactNativeMaps.ShadowReactBridge.class, ReactNativeMaps.ShadowArguments.class, ReactNativeMaps.ShadowNativeMap.class,
        ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class, ReactNativeMaps.ShadowNativeArray.class,
        ReactNativeMaps.ShadowReadableNativeArray.class, ReactNativeMaps.ShadowWritableNativeArray.class})
public class HostModulesTest {

    // JUnit makes a new test instance for each test method, so each test gets its own ScriptLayer
    // built on the Robolectric application, with its own events list and answers map.
    private final ScriptLayer js = new ScriptLayer(RuntimeEnvironment.getApplication());

    // Parses the newest recorded event. Each entry is an event name, a space and then a JSON body,
    // so everything after the first space is parsed: "process_result {...}" yields the object in
    // braces. It throws if nothing was emitted, because the index becomes -1. The survey test
    // reuses it, since it reads the newest event whatever module emitted it.
    private JSONObject lastPaymentEvent() throws Exception {
        String last = js.events.get(js.events.size() - 1);
        return new JSONObject(last.substring(last.indexOf(' ') + 1));
    }

    @Test
    public void aPaymentRunsFromInitiateToAFailedResult() throws Exception {
        // initSDK takes the whole request as a JSON string. The payload's action "initiate" is
        // what the next test leaves out to keep the session closed.
        js.call("DortaRix", "initSDK", "{\"requestId\":\"r-1\",\"service\":\"pay\",\"payload\":{\"action\":\"initiate\"}}");
        // The callback's arguments are stored in answers under the name given, so its first
        // argument is read back as answers.get("initialised")[0].
        js.call("DortaRix", "isInitialised", js.callback("initialised"));
        // The test expects processing an order to end in a process_result event flagged as an
        // error, with the order id echoed back in its payload.
        js.call("DortaRix", "processSDK", "{\"requestId\":\"r-2\",\"payload\":{\"orderId\":\"o-9\"}}");

        assertEquals(true, js.answers.get("initialised")[0]);
        JSONObject result = lastPaymentEvent();
        assertEquals("process_result", result.getString("event"));
        assertTrue(result.getBoolean("error"));
        assertEquals("o-9", result.getJSONObject("payload").getString("orderId"));
    }

    @Test
    public void anInitiateWithoutItsActionLeavesTheSessionClosed() throws Exception {
        // This is the same initiate as above but with an empty payload. The session stays closed
        // and the newest event carries error true.
        js.call("DortaRix", "initSDK", "{\"requestId\":\"r-1\",\"service\":\"pay\",\"payload\":{}}");
        js.call("DortaRix", "isInitialised", js.callback("initialised"));

        assertEquals(false, js.answers.get("initialised")[0]);
        assertTrue(lastPaymentEvent().getBoolean("error"));
    }

    @Test
    public void anInitiateThatIsNotJsonIsAnsweredWithAnError() throws Exception {
        // A body that isn't JSON still gets an answer. It is an initiate_result event with error
        // true, and js.call returns normally.
        js.call("DortaRix", "initSDK", "not json");

        JSONObject result = lastPaymentEvent();
        assertEquals("initiate_result", result.getString("event"));
        assertTrue(result.getBoolean("error"));
    }

    @Test
    public void theAdViewTellsJsThatNoAdCameAndLoadsNothingOfASizeTheAdLibraryRefuses() throws Exception {
        // A negative width is turned away before any load, so no event at all is recorded.
        js.render("NativeGAMView", "adUnitId", "{\"adUnitId\":\"/1234/home_banner\",\"adWidth\":-5,\"adHeight\":50}");
        assertTrue(js.events.isEmpty());

        // A 320 by 50 size goes through to a load. Exactly one onClickEvent is expected, and its
        // status false tells the script that no ad came.
        js.render("NativeGAMView", "adUnitId", "{\"adUnitId\":\"/1234/home_banner\",\"adWidth\":320,\"adHeight\":50}");
        assertEquals(1, js.events.size());
        // Stripping the event name and its space by length leaves only the JSON body.
        assertEquals(false, new JSONObject(js.events.get(0).substring("onClickEvent ".length())).getBoolean("status"));
    }

    @Test
    public void theShieldIsNeverReportedOn() {
        // The promise's outcome is recorded under its name, with " rejected" appended for a
        // rejection. The test requires the rejected key and no resolved key.
        js.call("DefenderReactNativeLib", "enableDefenderAndroid", js.promise("defender"));

        assertTrue(js.answers.containsKey("defender rejected"));
        assertTrue(!js.answers.containsKey("defender"));
    }

    @Test
    public void theShieldsDialogKeepsItsMessageWhenItsScreenIsMadeAnew() {
        ActivityController<android.app.Activity> screen = Robolectric.buildActivity(android.app.Activity.class).setup();
        // The dialog goes through the framework fragment manager of a plain activity, under the
        // tag it is later looked up by.
        new DefenderDialogFragment("Your device environment is not correct!", "61001").show(screen.get().getFragmentManager(), "alertDialogBox");
        // The pending show transaction has to run before recreate, or there would be no attached
        // dialog for the recreated activity to restore.
        screen.get().getFragmentManager().executePendingTransactions();
        screen.recreate();

        View restored = screen.get().getFragmentManager().findFragmentByTag("alertDialogBox").getView();
        // After recreation, the restored view must still show the message and the code with "Error
        // code: " put in front of it.
        assertEquals("Your device environment is not correct!", ((TextView) restored.findViewById(R.id.com_melrovio_defender_dialog_error_msg)).getText().toString());
        assertEquals("Error code: 61001", ((TextView) restored.findViewById(R.id.com_melrovio_defender_dialog_error_code)).getText().toString());
    }

    @Test
    public void thePartnerKeepsTheCustomerUntilLogout() {
        Context app = RuntimeEnvironment.getApplication();
        // Before any success, the call emits an upswingApiCall event whose body is null.
        js.call("UpswingSdkModule", "invokeUpswing", "https://partner.example/home");
        assertEquals("upswingApiCall null", js.events.get(0));

        js.call("UpswingSdkModule", "upswingSuccess", "customer-1", "token-1");
        // A success stores the customer id in the module's preferences file. Mode 0 is
        // Context.MODE_PRIVATE.
        assertEquals("customer-1", app.getSharedPreferences("upswing_sdk", 0).getString("customer_id", null));

        js.call("UpswingSdkModule", "upswingLogout");
        // Logout removes the id, so the lookup falls back to its default of null.
        assertEquals(null, app.getSharedPreferences("upswing_sdk", 0).getString("customer_id", null));
    }

    @Test
    public void whetherAnAppIsInstalledIsAnsweredWithNoScreenShowing() {
        // With the host destroyed there is no current activity. checkAppInstalled must still
        // answer, here with false for a package that isn't installed.
        js.onHostDestroy();
        js.call("ReferSDKVoda", "checkAppInstalled", "com.example.not.installed", js.callback("installed"));

        assertEquals(false, js.answers.get("installed")[0]);
    }

    @Test
    public void theStartsPhoneAnswersItsNetworkTypeSimAndTheAppsSmsHash() throws Exception {
        // The driver is built only for what its constructor sets up. No reference to it is kept.
        new Start.Driver(new File("target/screens/test"));
        js.call("Device5GCheck", "getCurrentNetworkType", js.promise("networkType"));
        js.call("SimInfo", "getSimOperators", js.callback("simOperators"));
        js.call("SmsReader", "getHash", js.promise("appHash"));

        assertEquals("4G", js.answers.get("networkType")[0]);
        // The SIM list comes back as a JSON array in a string, and only its first entry is
        // checked.
        JSONObject sim = new JSONArray((String) js.answers.get("simOperators")[0]).getJSONObject(0);
        assertEquals("Start Mobile", sim.getString("operator"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.host_mobile_number), sim.getString("number"));
        // The hash is the first element of the promise's array. The SMS Retriever app hash is 11
        // characters long.
        assertEquals(11, ((ReadableArray) js.answers.get("appHash")[0]).getString(0).length());
    }

    @Test
    public void aSurveyTagReachesTheScriptAsOneMapKeepingItsTypes() throws Exception {
        // SurveyRemoteCommand is given the ScriptLayer and invoked with one tag object. Its nested
        // array and object must arrive with their types. The number 12345678901, which is larger
        // than an int can hold, must come back as the string "12345678901".
        new SurveyRemoteCommand(js).invoke(new JSONObject("{\"form\":\"home\",\"score\":[9,{\"of\":10}],\"at\":12345678901}"));

        JSONObject payload = lastPaymentEvent().getJSONObject("payload");
        assertEquals(9, payload.getJSONArray("score").getInt(0));
        assertEquals(10, payload.getJSONArray("score").getJSONObject(1).getInt("of"));
        assertEquals("12345678901", payload.get("at"));
    }

    @Test
    public void theCloudGamesPageOpensOnItsAddressWithItsTitle() throws Exception {
        Start.Driver driver = new Start.Driver(new File("target/screens/test"));
        // The page address, title and extras are passed in the order the module method takes them.
        // Only the title and the last URL requested are checked, not page content.
        js.call("VIWebView", "startCloudGameWebview", "cloudGames", "Cloud games", "http://127.0.0.1:1/cloud-games", true, "home",
                JavaOnlyMap.of("user", "asha"), "9876543210");
        driver.pump();

        // The top screen's string form is the failure message, so a wrong screen names itself.
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof VICloudGameWebView);
        assertShows((AppCompatActivity) driver.top(), "Cloud games", "http://127.0.0.1:1/cloud-games");
    }

    @Test
    public void theUpiPageOpensOnItsAddressWithItsTitle() throws Exception {
        Start.Driver driver = new Start.Driver(new File("target/screens/test"));
        // For this module method, the upi call takes a loading text after the title and two
        // boolean flags before the number.
        js.call("VIWebView", "upiIntentWebView", "upi", "Pay by UPI", "Loading", "http://127.0.0.1:1/upi", false, false,
                "9876543210", js.callback("upiClosed"));
        driver.pump();

        assertTrue(String.valueOf(driver.top()), driver.top() instanceof VIUPIIntentWebView);
        assertShows((AppCompatActivity) driver.top(), "Pay by UPI", "http://127.0.0.1:1/upi");
    }

    @Test
    public void thePagesLocationCallAsksForThePermissionWhenNoneIsHeld() {
        // A Robolectric activity holds no runtime permissions unless granted. So getLocation has
        // to request fine location, and the activity's shadow records that request.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new WebAppInterface(page, new WebView(page)).getLocation();

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void theSignalStrengthNamesTheBandOfTheRegisteredCell() throws Exception {
        // The telephony shadow reports a single registered LTE cell. The band answer must name it
        // 4G.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true).build()));
        js.call("SimInfo", "getSignalStrength", js.callback("signal"));

        assertEquals("4G", new JSONObject((String) js.answers.get("signal")[0]).getString("band"));
    }

    @Test
    public void theSignalAndRoamingAreAnsweredWithNoScreenShowing() {
        // With no activity, both answers fall back to fixed JSON strings. These are compared
        // exactly, spacing included: an empty band and strength, and roaming false.
        js.onHostDestroy();
        js.call("SimInfo", "getSignalStrength", js.callback("signal"));
        js.call("SimInfo", "getDataRoamingStatus", js.callback("roaming"));

        assertEquals("{\"band\": \"\", \"strength\": \"\"}", js.answers.get("signal")[0]);
        assertEquals("{\"data_roaming\": false}", js.answers.get("roaming")[0]);
    }

    @Test
    public void aFileChooserThatCannotOpenIsAnsweredOnlyOnceWhenThePageAsksAgain() throws Exception {
        WebView web = npdPage().getWebViewNPD();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when an intent
        // has no activity to resolve to, so the image chooser cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // These are minimal chooser parameters for a single image. createIntent supplies the
        // intent the page's client tries to start.
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        List<Object> answers = new ArrayList<>();
        // The first request's callback records into answers. The second request comes while that
        // one has already failed. The first callback must have been answered exactly once, and not
        // again when the second request arrives.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, images);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, images);

        assertEquals(1, answers.size());
    }

    @Test
    public void anIntentLinkOnThePageOpensTheAppItNames() throws Exception {
        NPDWebActivity page = npdPage();
        WebView web = page.getWebViewNPD();
        // The intent: link's #Intent section gives the scheme and package. The started intent must
        // carry data built from that scheme with the link's host and path, and the named package.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("zxing://scan/", opened.getDataString());
        assertEquals("com.example.scanner", opened.getPackage());
    }

    // This opens the offers page through the VIWebView module, pumps the driver and returns the
    // top screen. The cast fails if another screen is on top.
    private NPDWebActivity npdPage() throws Exception {
        Start.Driver driver = new Start.Driver(new File("target/screens/test"));
        js.call("VIWebView", "npdWebview", "npd", "Offers", "http://127.0.0.1:1/offers", false, "home",
                JavaOnlyMap.of("user", "asha"), "9876543210", "ZW5j", js.callback("npdClosed"));
        driver.pump();
        return (NPDWebActivity) driver.top();
    }

    private static void assertShows(AppCompatActivity page, String title, String url) {
        assertEquals(title, page.getSupportActionBar().getTitle());
        // Both page kinds are checked through the same view id, vi_native_webView, and the
        // shadow's last loaded URL.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.vi_native_webView)).getLastLoadedUrl());
    }
}
