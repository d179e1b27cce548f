/*
 * Tests the help entries of the profile tab. The FAQ and terms each open a web view, and page()
 * reads the URL last loaded into it. The feedback dialog refuses an empty comment with a field
 * error and sends a typed one, confirmed by a toast.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.rbtsdkui.activities.RBTWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Help from the profile tab: the FAQ and terms pages, and feedback (a comment is needed). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * The URL comes from Robolectric's shadow of the web view. This casts the top activity, so it
     * needs an RBTWebViewActivity on top.
     */
    private static String page(RbtSession session) {
        return shadowOf(((RBTWebViewActivity) session.driver.top()).webView).getLastLoadedUrl();
    }

    @Test
    public void faqAndTermsOpenTheirPagesAndFeedbackNeedsAComment() throws Exception {
        RbtSession session = RbtSession.start("9000000042");
        session.steps("click action_profile; click tv_profile_faq");
        session.until(() -> page(session).endsWith("pages/faq.html"));
        assertTrue(page(session), page(session).endsWith("pages/faq.html"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.more_faq), ((TextView) session.driver.view("tv_toolbar_subtitle")).getText().toString());
        // The web page is closed so the profile tab is back for the next click; the 500 ms wait
        // lets the finish settle.
        session.driver.top().finish();
        session.steps("wait 500; click tv_profile_terms");
        session.until(() -> page(session).endsWith("pages/terms.html"));
        assertTrue(page(session), page(session).endsWith("pages/terms.html"));
        session.driver.top().finish();

        // button1 is the dialog's positive button, pressed here with the comment still empty.
        session.steps("wait 500; click tv_profile_feedback; click button1");
        EditText comment = (EditText) session.driver.view("et_feedback_comment");
        // String.valueOf turns a null error into "null", so a missing error fails the comparison.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_empty_comment), String.valueOf(comment.getError()));
        // Typing a comment and pressing the button again sends the feedback.
        session.steps("type et_feedback_comment The tunes are clear; click button1");
        String sent = RuntimeEnvironment.getApplication().getString(R.string.feedback_success);
        session.until(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
