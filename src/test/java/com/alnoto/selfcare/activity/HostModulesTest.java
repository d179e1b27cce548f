package com.alnoto.selfcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.examples.HostExample.ScriptLayer;

@RunWith(RobolectricTestRunner.class)
public class HostModulesTest {

    private final ScriptLayer js = new ScriptLayer(RuntimeEnvironment.getApplication());

    private JSONObject lastPaymentEvent() throws Exception {
        String last = js.events.get(js.events.size() - 1);
        return new JSONObject(last.substring(last.indexOf(' ') + 1));
    }

    @Test
    public void aPaymentRunsFromInitiateToAFailedResult() throws Exception {
        js.call("DortaRix", "initSDK", "{\"requestId\":\"r-1\",\"service\":\"pay\",\"payload\":{\"action\":\"initiate\"}}");
        js.call("DortaRix", "isInitialised", js.callback("initialised"));
        js.call("DortaRix", "processSDK", "{\"requestId\":\"r-2\",\"payload\":{\"orderId\":\"o-9\"}}");

        assertEquals(true, js.answers.get("initialised")[0]);
        JSONObject result = lastPaymentEvent();
        assertEquals("process_result", result.getString("event"));
        assertTrue(result.getBoolean("error"));
        assertEquals("o-9", result.getJSONObject("payload").getString("orderId"));
    }

    @Test
    public void anInitiateWithoutItsActionLeavesTheSessionClosed() throws Exception {
        js.call("DortaRix", "initSDK", "{\"requestId\":\"r-1\",\"service\":\"pay\",\"payload\":{}}");
        js.call("DortaRix", "isInitialised", js.callback("initialised"));

        assertEquals(false, js.answers.get("initialised")[0]);
        assertTrue(lastPaymentEvent().getBoolean("error"));
    }

    @Test
    public void theShieldIsNeverReportedOn() {
        js.call("DefenderReactNativeLib", "enableDefenderAndroid", js.promise("defender"));

        assertTrue(js.answers.containsKey("defender rejected"));
        assertTrue(!js.answers.containsKey("defender"));
    }

    @Test
    public void thePartnerKeepsTheCustomerUntilLogout() {
        Context app = RuntimeEnvironment.getApplication();
        js.call("UpswingSdkModule", "invokeUpswing", "https://partner.example/home");
        assertEquals("upswingApiCall null", js.events.get(0));

        js.call("UpswingSdkModule", "upswingSuccess", "customer-1", "token-1");
        assertEquals("customer-1", app.getSharedPreferences("upswing_sdk", 0).getString("customer_id", null));

        js.call("UpswingSdkModule", "upswingLogout");
        assertEquals(null, app.getSharedPreferences("upswing_sdk", 0).getString("customer_id", null));
    }
}
