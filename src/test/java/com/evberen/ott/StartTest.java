package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.User;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Servers;
import start.Start;
import start.examples.OttExample;

/** The video app's start, as its host launches it: the splash shows and asks the back end first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        // The app's singletons live as long as the process; each test is a new start.
        OTTApplication.sInstance = null;
        OTTApplication.context = null;
        OttSDK.sInstance = null;
        SplashScreenActivity.mOttSDK = null;
        Servers.start();
        driver = new Start.Driver(new File("target/screens/StartTest"));
    }

    /**
     * The splash goes on until it hands over to the main screen (which is not created here); its
     * answers would otherwise arrive in the next test. What the driver started ends with the test.
     */
    @After
    public void letTheSplashFinish() throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; splash != null && !splash.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
        }
        driver.end();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSplashShowsAndTakesItsSettingsFromTheBackEnd() throws Exception {
        new OttExample().start(app);
        driver.pump();

        splash = driver.top();
        assertTrue(splash instanceof SplashScreenActivity);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());

        // The first call, the initial info, tells the SDK where every other API is.
        AppInitialData initial = null;
        for (long end = System.currentTimeMillis() + 60_000; initial == null && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(50));
            initial = OttSDK.getInstance().getPreferenceManager().getAppInitialData();
        }
        assertNotNull(initial);
        assertEquals(Uri.parse(app.getString(R.string.ott_api_url)).getPort(), Uri.parse(initial.getApi()).getPort());
        assertEquals("91-9876543210", OTTApplication.getMobileNumber());
    }

    @Test
    public void anotherNumberFromTheHostSignsTheCachedUserOutAndTheNewOneIn() throws Exception {
        APIUtils.getUtilPreferenceManager(app).setLoggedInUser(
                "{\"userId\":1001,\"name\":\"Asha Rao\",\"phoneNumber\":\"91-9876543210\",\"status\":1}");

        OTTApplication host = OTTApplication.getInstance(app);
        host.setMobileNumber("9123456780");
        host.launchViLite();
        Intent launch = shadowOf(app).getNextStartedActivity();
        splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // Only the splash runs here: the main screen that it starts afterwards is not created.
        User user = null;
        for (long end = System.currentTimeMillis() + 60_000; (user == null || user.getUserId() != 1002) && System.currentTimeMillis() < end; ) {
            idle();
            user = OttSDK.getInstance() == null ? null : OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        }
        assertEquals("91-9123456780", user.getPhoneNumber());
    }

    @Test
    public void aCachedUserWithoutANumberIsSignedOutAndTheHostsNumberSignedIn() throws Exception {
        // A user signed in by e-mail has no phone number.
        APIUtils.getUtilPreferenceManager(app).setLoggedInUser(
                "{\"userId\":1001,\"name\":\"Asha Rao\",\"email\":\"asha.rao@example.com\",\"status\":1}");

        OTTApplication host = OTTApplication.getInstance(app);
        host.setMobileNumber("9876543210");
        host.launchViLite();
        Intent launch = shadowOf(app).getNextStartedActivity();
        splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        User user = null;
        for (long end = System.currentTimeMillis() + 60_000; (user == null || user.getPhoneNumber() == null) && System.currentTimeMillis() < end; ) {
            idle();
            user = OttSDK.getInstance() == null ? null : OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        }
        assertEquals("91-9876543210", user.getPhoneNumber());
    }
}
