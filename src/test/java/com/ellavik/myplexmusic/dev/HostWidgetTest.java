/*
 * Calls the ObtevikMusic SDK object and ObtevikMusicEntry as a host app would, and checks their
 * JSON answers and side effects against the stub music server. setUp starts the servers, destroys
 * the API service instance, clears the "PreferenceProvider" preferences and builds an ObtevikMusic
 * with fixed host user details. Callbacks add each answer string to a shared list. answer() runs
 * the main looper until one arrives, asserts there is exactly one and removes it, so each request
 * must be matched by one answer() call.
 */
package com.ellavik.myplexmusic.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig;
import com.ellavik.myplexmusic.dev.data.model.UpdateUserStreamCountRequest;
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic;
import com.ellavik.myplexmusic.dev.ui.ObtevikMusicEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.Servers;
import stubs.music.MusicServer;

/** The host's widgets call the SDK without opening it: a circle's listing, its rails, the streams it counts. */
@RunWith(RobolectricTestRunner.class)
public class HostWidgetTest {

    private ObtevikMusic music;
    /**
     * Filled by callbacks passed as answers::add and emptied one entry at a time by answer().
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        ObtevikAPIService.Companion.destroyInstance();
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so no preference from an earlier test is left when the
        // builder runs.
        context.getSharedPreferences("PreferenceProvider", Context.MODE_PRIVATE).edit().clear().commit();
        music = new ObtevikMusic.Builder().withContext(context).appName(ObtevikMusic.APP_NAME.VI_MUSIC)
                .source("widget").userName("Host user").mobile("9000000301").secretKey("host-secret")
                .productName("VI").storeId(1).countryId("IN").languages("eng").build();
    }

    private JSONObject answer() throws Exception {
        // Up to 3000 rounds of idling the main looper for 50 ms and sleeping 20 ms, so a callback
        // posted to the main thread can run; after that the size assertion fails.
        for (int i = 0; i < 3000 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Exactly one answer is required, so a second callback for the same request also fails the
        // test.
        assertEquals(1, answers.size());
        return new JSONObject(answers.remove(0));
    }

    private static String titles(JSONObject answer) throws Exception {
        // Each item of response.data adds "title @ bucketName; ", e.g. two items give "A @ B; C @
        // B; ", with a trailing "; ".
        JSONArray data = answer.getJSONObject("response").getJSONArray("data");
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            titles.append(item.getString("title")).append(" @ ").append(item.getString("bucketName")).append("; ");
        }
        return titles.toString();
    }

    @Test
    public void aCirclesListingAndRailComeFromItsMapping() throws Exception {
        music.getApiResponse("MH", answers::add);
        String listing = titles(answer());
        assertEquals("City Lights @ Trending Playlists; Morning Raga @ Trending Playlists; "
                + "Desert Wind @ Trending Playlists; ", listing);

        music.getRailApiResponse("MH", "new_albums", answers::add);
        assertEquals("Morning Raga @ New in Maharashtra; River Song @ New in Maharashtra; ", titles(answer()));
    }

    @Test
    public void anotherCirclesListingDropsTheRailsCachedForTheFirst() throws Exception {
        // The Maharashtra rail is fetched first so it is cached before another circle's listing is
        // requested.
        music.getRailApiResponse("MH", "new_albums", answers::add);
        assertEquals("Morning Raga @ New in Maharashtra; River Song @ New in Maharashtra; ", titles(answer()));
        music.getApiResponse("DL", answers::add);
        // The Delhi listing's answer is read only to take it off the list before the next request.
        answer();
        // Delhi has no such rail: Maharashtra's must not come back for it.
        music.getRailApiResponse("DL", "new_albums", answers::add);
        assertFalse(answer().toString().contains("New in Maharashtra"));
    }

    @Test
    public void aMissingCircleOrRailIsRefusedByTheSdk() throws Exception {
        // An empty circle id is answered, not thrown, with the message inside "response".
        music.getApiResponse("", answers::add);
        assertEquals("Circle ID is mandatory", answer().getJSONObject("response").getString("message"));
        // The time-slot rail call is refused in the same way for an empty rail id.
        music.getTimeSlotRailApiResponse("MH", "", answers::add);
        assertEquals("Rail ID is mandatory", answer().getJSONObject("response").getString("message"));
    }

    @Test
    public void theStreamsTheHostCountsReachTheServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.music_ixtania_api_url) + "updateUserStreamCount";
        // Counts are compared before and after, so streams recorded for this user by earlier tests
        // do not matter.
        int before = MusicServer.INSTANCE.hostStreams("70042");
        music.updateUserStreamCount(url, new UpdateUserStreamCountRequest("70042", "1001", "song", 2));
        // Polls until the server's count changes; the assertion then requires it to have risen by
        // exactly the 2 sent in the request.
        for (int i = 0; i < 3000 && MusicServer.INSTANCE.hostStreams("70042") == before; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(before + 2, MusicServer.INSTANCE.hostStreams("70042"));
    }

    @Test
    public void aWidgetsCallLeavesTheLaunchedUserToTheNotificationsRelaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Context host = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                // FLAG_ACTIVITY_NEW_TASK is added to each start, as Android requires when an
                // activity is started from a non-activity context.
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        ObtevikMusicEntry.Companion.launchApp(host, ObtevikMusic.APP_NAME.VI_MUSIC, "Host user", "9000000301", "host", null, null, null);
        // The widget call goes through the same entry point right after the launch, with the same
        // host context.
        ObtevikMusicEntry.Companion.getApiResponse(host, "MH", answers::add);
        answer();
        // The launch's start is passed over: the relaunch's is the one read.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        ObtevikMusicEntry.Companion.launchFromNotification();
        // The relaunch's intent carries a "launcher" bundle whose "param_config" holds the config;
        // it must still carry the launched user's mobile and name after the widget call.
        ObtevikConfig config = shadowOf(app).getNextStartedActivity().getBundleExtra("launcher").getParcelable("param_config");
        assertEquals("9000000301", config.getMobile());
        assertEquals("Host user", config.getUserName());
    }
}
