package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import start.Servers;
import start.Start;
import start.examples.HostExample.ScriptLayer;

/** The host's bridge module "CallerTune", registered by its package and called as the host's script layer calls it. */
@RunWith(RobolectricTestRunner.class)
public class HostBridgeTest {

    /** A brand value the bridge module names, passed on as given. */
    private static final String BRAND = "aWRlYQ==";

    @Test
    public void theScriptLayerStartsTheSdkListsAChartAndSetsASong() throws Exception {
        Servers.start();
        Start.Driver driver = new Start.Driver(new File("target/screens/test"));
        ScriptLayer js = new ScriptLayer(RuntimeEnvironment.getApplication());

        // A number too short: the client isn't built and the script layer hears that it failed.
        js.call("CallerTune", "viewAll", "90000", BRAND, false, js.callback("viewAll"));
        driver.pump();
        assertEquals(false, js.answers.remove("viewAll")[0]);
        js.call("CallerTune", "viewAll", "9000000011", BRAND, false, js.callback("viewAll"));
        driver.until(() -> js.answers.get("viewAll") != null && driver.top() instanceof HomeActivity);
        assertEquals(true, js.answers.get("viewAll")[0]);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof HomeActivity);

        // A category and language with no chart fails; a configured one answers its songs.
        js.call("CallerTune", "getContentList", "9000000011", BRAND, false, "bollywood", "tamil", js.callback("none"));
        js.call("CallerTune", "getContentList", "9000000011", BRAND, false, "bollywood", "hindi", js.callback("songs"));
        driver.until(() -> js.answers.get("none") != null && js.answers.get("songs") != null);
        assertEquals("FAILURE", new JSONObject((String) js.answers.get("none")[0]).getString("status"));
        JSONObject answer = new JSONObject((String) js.answers.get("songs")[0]);
        assertEquals("SUCCESS", answer.getString("status"));
        JSONArray songs = new JSONArray(answer.getString("songs"));

        js.call("CallerTune", "setCallerTune", "9000000011", BRAND, false, songs.getJSONObject(0).toString());
        driver.until(() -> driver.top() instanceof PreBuyActivity);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof PreBuyActivity);
    }
}
