/*
 * Sends logs through KibanaUtility to the KibanaServer started by Servers and checks what reaches
 * it. One shared CallBack writes either "ok " plus the returned object id or "failed " plus the
 * message into answer, so each test reads a single string. The success test finds the stored entry
 * by that id in the MIARequestResponseParams store and expects vendor "adobe" next to the module
 * sent. The other tests cover an empty vendor and input that is not JSON.
 */
package com.ralnovo.elk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Servers;
import stubs.kibana.KibanaServer;

@RunWith(RobolectricTestRunner.class)
public class KibanaUtilityTest {

    /**
     * Holds the latest callback answer and stays null until one arrives.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final KibanaUtility.CallBack callBack = new KibanaUtility.CallBack() {
        @Override
        public void onSuccess(String objectId) {
            answer.set("ok " + objectId);
        }

        @Override
        public void onFailure(String errorMessage) {
            answer.set("failed " + errorMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @Test
    public void logReachesTheLogServerWithItsVendor() throws Exception {
        KibanaUtility.log(new JSONObject().put("module", "games").put("errorCode", -2),
                RuntimeEnvironment.getApplication(), callBack);
        awaitAnswer();

        assertTrue(answer.get(), answer.get().startsWith("ok "));
        // substring(3) drops the three-character "ok " prefix, which leaves the object id.
        String id = answer.get().substring(3);
        List<JSONObject> stored = KibanaServer.INSTANCE.stored("MIARequestResponseParams");
        // get() throws if no stored entry carries this id.
        JSONObject entry = stored.stream().filter(o -> id.equals(o.optString("objectId"))).findFirst().get();
        assertEquals("adobe", entry.getString("vendor"));
        assertEquals("games", entry.getString("module"));
    }

    @Test
    public void anEmptyVendorSendsNothing() throws Exception {
        KibanaUtility.init(RuntimeEnvironment.getApplication());
        // Counted before sending, so the test can show that no entry was added.
        int before = KibanaServer.INSTANCE.stored("MIARequestResponseParams").size();

        KibanaUtility.sendLog(new JSONObject().put("module", "news"), "", callBack);
        // Waits a fixed 300 ms and idles the main looper once, giving any request time to reach
        // the server before the count is compared again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("failed vendor value should not empty or null", answer.get());
        assertEquals(before, KibanaServer.INSTANCE.stored("MIARequestResponseParams").size());
    }

    @Test
    public void aLogThatIsNotJsonIsReportedAsFailed() {
        KibanaUtility.send("{module: games", callBack);

        // Read right after send, with no wait. String.valueOf makes a null answer fail the
        // assertion with the message "null" instead of throwing.
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).startsWith("failed "));
    }

    private void awaitAnswer() throws InterruptedException {
        // 60-second deadline. The loop ends when an answer is set or the time passes, and it
        // asserts nothing; the caller checks the answer.
        long end = System.currentTimeMillis() + 60_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
