package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account: the plan, changing it (through consent, nothing bought) and unsubscribing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aPlanChangeWaitsForConsentAndUnsubscribingAsksFirst() throws Exception {
        RbtSession session = RbtSession.start("9000000002");
        session.steps("click action_profile; click tv_profile_my_account");
        session.until(() -> "Monthly".contentEquals(((TextView) session.driver.view("tv_plan_title")).getText()));
        assertTrue(session.driver.top() instanceof MyAccountActivity);
        assertEquals("Monthly", ((TextView) session.driver.view("tv_plan_title")).getText().toString());

        session.steps("click tv_change_plan; wait 1500; click plan_view#1; click tv_save_bottom_sheet");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        assertTrue(session.store("ringback/subs/subscription").contains("thirdpartyconsent"));
        SetTuneTest.leaveConsentPage(session);
        session.until(() -> !session.store("ringback/subs/subscription").contains("thirdpartyconsent"));
        String plan = session.store("ringback/subs/subscription");
        assertTrue(plan, plan.contains("\"Monthly\"") && !plan.contains("thirdpartyconsent"));

        // Keeping the plan at the question sends nothing; agreeing ends it.
        session.steps("click tv_unsubscribe; click btn_confirmation_dialog_negative");
        assertFalse(session.store("ringback/subs/subscription").contains("DEACT_PENDING"));
        session.steps("click tv_unsubscribe; click btn_confirmation_dialog_positive");
        session.until(() -> session.store("ringback/subs/subscription").contains("DEACT_PENDING"));
        assertTrue(session.store("ringback/subs/subscription").contains("DEACT_PENDING"));
        session.steps("click ok_btn");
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
        assertTrue(message.getWidth() + "px", ((View) message.getParent()).getWidth() >= 280 * dp);
    }
}
