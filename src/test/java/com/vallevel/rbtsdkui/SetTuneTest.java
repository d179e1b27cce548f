package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** Buying or setting a tune: a plan, the confirmation, the operator's consent, and nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class SetTuneTest {

    /** The consent page sends the user to its return address, as its links do. */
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
        session.driver.settle(Duration.ofMillis(1500));
    }

    @Test
    public void aTuneForAllCallersGoesThroughConsentAndStaysUnpaid() throws Exception {
        RbtSession session = RbtSession.start("9000000001");
        session.steps("click action_search; type et_search Kabir; click btn_search_go; wait 1500;"
                + " click layout_horizontal_music_item_child; wait 1500; click btn_set_prebuy; wait 1500");
        // The first plan is ticked, so the tune can be confirmed at once.
        assertTrue(session.driver.view("tv_set_bottom_sheet").isEnabled());
        session.steps("click tv_set_bottom_sheet; wait 1500; click btn_confirmation_dialog_positive; wait 1500");
        // Leaving the operator's page without an answer keeps the plans for another try.
        session.driver.top().onBackPressed();
        session.driver.settle(Duration.ofMillis(1000));
        assertTrue(session.inDialogs("tv_set_bottom_sheet").isEnabled());
        session.inDialogs("tv_set_bottom_sheet").performClick();
        session.steps("wait 1500; click btn_confirmation_dialog_positive; wait 1500");
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        leaveConsentPage(session, "confirmed");
        assertNotNull(session.inDialogs("plan_success_text_id"));
        assertFalse(session.store("ringback/subs/playrules").contains("\"2002\""));
    }
}
