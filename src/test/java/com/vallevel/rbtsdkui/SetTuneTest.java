package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Buying or setting a tune: a plan, the confirmation, the operator's consent, and nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class SetTuneTest {

    /** The consent page sends the user to its return address, as its links do, and closes. */
    static void leaveConsentPage(RbtSession session, String status) throws Exception {
        CGWebViewActivity consent = (CGWebViewActivity) session.driver.top();
        WebView page = consent.webView;
        Uri to = Uri.parse(consent.returnUrl + "&status=" + status);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return to; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        session.until(() -> session.driver.top() != consent);
    }

    @Test
    public void aTuneForAllCallersGoesThroughConsentAndStaysUnpaid() throws Exception {
        RbtSession session = RbtSession.start("9000000001");
        session.steps("click action_search; type et_search Kabir; click btn_search_go; wait 1500;"
                + " click layout_horizontal_music_item_child; wait 1500; click btn_set_prebuy");
        // The first plan is ticked, so the tune can be confirmed at once.
        session.until(() -> session.driver.view("tv_set_bottom_sheet").isEnabled());
        assertTrue(session.driver.view("tv_set_bottom_sheet").isEnabled());
        session.steps("click tv_set_bottom_sheet; wait 1500; click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        // Leaving the operator's page without an answer keeps the plans for another try.
        session.driver.top().onBackPressed();
        session.until(() -> !(session.driver.top() instanceof CGWebViewActivity) && session.inDialogs("tv_set_bottom_sheet").isEnabled());
        assertTrue(session.inDialogs("tv_set_bottom_sheet").isEnabled());
        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        session.steps("wait 1500; click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        leaveConsentPage(session, "confirmed");
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        assertNotNull(session.inDialogs("plan_success_text_id"));
        assertFalse(session.store("ringback/subs/playrules").contains("\"2002\""));
        // The success view's OK closes the sheet, as its Close does.
        session.steps("click tv_ok_contest_bottom_sheet");
        session.until(() -> session.inDialogs("plan_success_text_id") == null);
        assertNull(session.inDialogs("plan_success_text_id"));
    }
}
