package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.AppInitialData;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Before
    public void setUp() throws Exception {
        Servers.start();
        driver = new Start.Driver(new File("target/screens/StartTest"));
    }

    @Test
    public void theSplashShowsAndTakesItsSettingsFromTheBackEnd() throws Exception {
        new OttExample().start(app);
        driver.pump();

        assertTrue(driver.top() instanceof SplashScreenActivity);
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.progressBar).getVisibility());

        // The first call, the initial info, tells the SDK where every other API is.
        AppInitialData initial = null;
        for (int slice = 0; slice < 200 && initial == null; slice++) {
            driver.settle(Duration.ofMillis(50));
            initial = OttSDK.getInstance().getPreferenceManager().getAppInitialData();
        }
        assertNotNull(initial);
        assertEquals(Uri.parse(app.getString(R.string.ott_api_url)).getPort(), Uri.parse(initial.getApi()).getPort());
        assertEquals("91-9876543210", OTTApplication.getMobileNumber());
    }
}
