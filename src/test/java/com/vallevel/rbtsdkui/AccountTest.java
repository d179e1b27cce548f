/*
 * Tests of the account screen, each on a session that RbtSession starts for its own number. They
 * drive the app by scripted steps and check both the views and the subscription record that
 * session.store reads. The first test changes the plan through the consent page, then answers the
 * unsubscribe question once with no and once with yes. The second checks the width of the
 * unsubscribe question. The third points the store's server name at a local HttpServer from
 * store(), records request outcomes through into(), and puts the saved server name back in finally
 * blocks so later code sees it again.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetPlayRuleRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserInfoRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserSubscriptionRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UnSubscriptionRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The account: the plan, changing it (through consent, nothing bought) and unsubscribing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aPlanChangeWaitsForConsentAndUnsubscribingAsksFirst() throws Exception {
        RbtSession session = RbtSession.start("9000000002");
        session.steps("click action_profile; click tv_profile_my_account");
        // The plan loads asynchronously, so the title is polled until it reads Monthly before any
        // assertion.
        session.until(() -> "Monthly".contentEquals(((TextView) session.driver.view("tv_plan_title")).getText()));
        assertTrue(session.driver.top() instanceof MyAccountActivity);
        assertEquals("Monthly", ((TextView) session.driver.view("tv_plan_title")).getText().toString());

        // The 1500 ms wait lets the plan list appear before the step picks plan_view#1 and saves.
        session.steps("click tv_change_plan; wait 1500; click plan_view#1; click tv_save_bottom_sheet");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        // While consent is pending, the record carries "thirdpartyconsent", so the new plan is not
        // yet final.
        assertTrue(session.store("ringback/subs/subscription").contains("thirdpartyconsent"));
        SetTuneTest.leaveConsentPage(session);
        // The marker goes only after the consent page is left through SetTuneTest's helper.
        session.until(() -> !session.store("ringback/subs/subscription").contains("thirdpartyconsent"));
        String plan = session.store("ringback/subs/subscription");
        // The record itself is the failure message, so a failed check shows what the store holds.
        assertTrue(plan, plan.contains("\"Monthly\"") && !plan.contains("thirdpartyconsent"));

        // Keeping the plan at the question sends nothing; agreeing ends it.
        session.steps("click tv_unsubscribe; click btn_confirmation_dialog_negative");
        // This is checked at once with no wait, because the negative answer is expected to send no
        // request.
        assertFalse(session.store("ringback/subs/subscription").contains("DEACT_PENDING"));
        session.steps("click tv_unsubscribe; click btn_confirmation_dialog_positive");
        // After a yes, the record is polled until the deactivation shows as pending.
        session.until(() -> session.store("ringback/subs/subscription").contains("DEACT_PENDING"));
        assertTrue(session.store("ringback/subs/subscription").contains("DEACT_PENDING"));
        session.steps("click ok_btn");
        // Dismissing the result with ok_btn takes the account screen off the top.
        session.until(() -> !(session.driver.top() instanceof MyAccountActivity));
        assertFalse(session.driver.top() instanceof MyAccountActivity);
    }

    @Test
    public void theUnsubscribeQuestionShowsItsWholeMessage() throws Exception {
        RbtSession session = RbtSession.start("9000000003");
        session.steps("click action_profile; click tv_profile_my_account; click tv_unsubscribe");
        session.until(() -> session.inDialogs("tv_confirmation_dialog_message") != null);
        TextView message = (TextView) session.inDialogs("tv_confirmation_dialog_message");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unsubscribe_dialog_message), message.getText().toString());
        // It stands as wide as a dialog (280dp), not in a narrow column where its lines were cut.
        float dp = message.getResources().getDisplayMetrics().density;
        // The density turns 280dp into pixels, e.g. 280 px at density 1.0 or 560 px at 2.0. The
        // check is on the parent's width, and the message's own width is the failure text.
        assertTrue(message.getWidth() + "px", ((View) message.getParent()).getWidth() >= 280 * dp);
    }

    /** A store that hands out tokens and answers everything else with this status and body. */
    private static HttpServer store(String msisdn, int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort(). A backlog of 0 uses the system default.
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            // Only paths ending in /token get a token, built from the number: "9000000004" gives
            // {"token":"token-9000000004"}. Every other path gets the given status and body.
            boolean token = exchange.getRequestURI().getPath().endsWith("/token");
            byte[] answer = (token ? "{\"token\":\"token-" + msisdn + "\"}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length passed is the byte count of the UTF-8 encoding, so it matches what is
            // written.
            exchange.sendResponseHeaders(token ? 200 : status, answer.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        // The server is started before it is returned, and the caller must stop it.
        store.start();
        return store;
    }

    /** Records what a request ends in, under its name. */
    private static <T> BaselineCallback<T> into(Map<String, String> ends, String name) {
        // Each end is stored under the callback's name, and a second end under the same name
        // overwrites the first.
        return new BaselineCallback<T>() {
            @Override
            public void success(T result) {
                ends.put(name, "success");
            }

            @Override
            public void onError(ErrorResponse error) {
                // The code is prefixed with "error " so callers can compare against ErrorCode
                // values.
                ends.put(name, "error " + error.getCode());
            }
        };
    }

    @Test
    public void aNumberWithNoPlanAndAStoreThatKeepsRefusingTheTokenGetAnAnswer() throws Exception {
        RbtSession session = RbtSession.start("9000000004");
        // The current server name is saved so each finally block can put it back.
        String serverName = Configuration.getServerNameStore();
        // The callbacks write into this map while the test thread reads it inside until().
        Map<String, String> ends = new ConcurrentHashMap<>();
        // A number with no plan: the store lists none, and the fetch still ends.
        HttpServer noPlan = store(session.msisdn, 200, "[]");
        try {
            Configuration.setServerNameStore("http://127.0.0.1:" + noPlan.getAddress().getPort() + "/");
            new GetUserSubscriptionRequest(into(ends, "no plan")).sendRequest();
            // The wait runs inside the try, so the server name is restored and the server stopped
            // even if the wait fails.
            session.until(() -> ends.containsKey("no plan"));
        } finally {
            Configuration.setServerNameStore(serverName);
            noPlan.stop(0);
        }
        // An empty list "[]" still ends the fetch in success.
        assertEquals("success", ends.get("no plan"));

        // The store takes each new token as expired again: each request ends in that error.
        HttpServer refusing = store(session.msisdn, 401, "{\"code\":\"authentication_token_expired\",\"description\":\"The session has expired\"}");
        try {
            Configuration.setServerNameStore("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
            new GetUserSubscriptionRequest(into(ends, "plan")).sendRequest();
            new UnSubscriptionRequest(into(ends, "unsubscribe")).sendRequest();
            new GetUserInfoRequest(into(ends, "user")).fetchUserInfo();
            new GetPlayRuleRequest(into(ends, "tunes")).fetchPlayRules();
            // The map already holds "no plan", so a size of 5 means all four new requests have
            // ended.
            session.until(() -> ends.size() == 5);
        } finally {
            Configuration.setServerNameStore(serverName);
            refusing.stop(0);
        }
        for (String name : new String[]{"plan", "unsubscribe", "user", "tunes"}) {
            // The request name is the assertion message, so a failure names the request that
            // answered differently.
            assertEquals(name, "error " + ErrorCode.authentication_token_expired, ends.get(name));
        }
    }
}
