/*
 * Robolectric tests of the analytics plugin. One test sets up the plugin for a client with
 * metadata tags, creates a session, and polls the OTT server's event count until it grows. The
 * other two check that an agent code parses to its global context key, and that a setup with a
 * null callback still stores the agent token. Servers.start runs before each test.
 */
package com.evberen.analytics.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.plugin.vplayer.events.GlobalContextKeys;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Servers;
import stubs.ott.OttServer;

/**
 * The player analytics job: a play session's events reach the collector of the setting
 * ott_analytics_url.
 */
@RunWith(RobolectricTestRunner.class)
public class YuppAnalyticsTest {

    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @Test
    public void aSessionsEventsReachTheCollector() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        YuppAnalytics analytics = YuppAnalytics.getInstance(context);
        analytics.initClient(context, "session-1", false);
        Map<String, String> tags = new HashMap<>();
        tags.put("clientID", "session-1");
        tags.put("metaDataID", "movie/sky-harbor");
        tags.put("userID", "1001");
        analytics.initInternalAnalyticsMetaData(tags, "session-1", false);
        // The count is read before the session starts, so events left by earlier tests in the
        // process cannot pass the check.
        int before = OttServer.INSTANCE.analyticsEvents();

        analytics.createSession();

        // The wait is bounded at one minute, so a session that sends nothing fails the assertion
        // instead of hanging.
        long end = System.currentTimeMillis() + 60_000;
        while (OttServer.INSTANCE.analyticsEvents() == before && System.currentTimeMillis() < end) {
            // Robolectric's main looper does not run posted tasks on its own, so each pass drains
            // it; the sleep gives background senders time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no event reached the collector", OttServer.INSTANCE.analyticsEvents() > before);
    }

    @Test
    public void anAgentCodeParsesToItsGlobalContextKey() {
        assertEquals(GlobalContextKeys.USAGE_AGENT, GlobalContextKeys.parse("1"));
    }

    @Test
    public void anInitWithoutACallbackStillConfiguresThePlugin() {
        Context context = RuntimeEnvironment.getApplication();

        AndroidImplFactory.initSDK(context, YuppAnalytics.getPlayStateMachine(), false, "YOUR_ANALYTICS_APP_KEY", "session-2", null);

        // The fifth argument to initSDK, "session-2", is the value the configuration reports as
        // the agent token.
        assertEquals("session-2", Configuration.getAgentToken());
    }
}
