package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.rbt.RbtServer;

/** Name tunes: found from the store by a name, and set from their list through the OTP and consent. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneTest {

    @Test
    public void aNameOfThreeLettersOrMoreFindsItsTunesToSet() throws Exception {
        RbtSession session = RbtSession.start("9000000043");
        EditText name = (EditText) session.driver.view("rbtsdk_et_search");
        // Two letters are too few to search for.
        name.setText("Ra");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        session.driver.settle(Duration.ofMillis(500));
        assertTrue(session.driver.top() instanceof HomeActivity);
        name.setText("Rahul");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        session.steps("wait 1500");
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof NameTuneSeeAllActivity);

        // Its tunes can be set from there: the set sheet opens with the plans.
        session.steps("click tv_set_name_tune; wait 1500");
        assertTrue(session.inDialogs("tv_set_bottom_sheet") != null);

        // Setting it asks for the OTP sent by SMS: a wrong one is refused with the code's own
        // message and asked for again, the right one goes on to the operator's consent, unpaid.
        session.inDialogs("tv_set_bottom_sheet").performClick();
        session.steps("wait 1500");
        otp(session, "0000".equals(RbtServer.INSTANCE.lastOtp) ? "1111" : "0000");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.otp_wrong), ShadowToast.getTextOfLatestToast());
        otp(session, RbtServer.INSTANCE.lastOtp);
        session.steps("click btn_confirmation_dialog_positive; wait 1500");
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        SetTuneTest.leaveConsentPage(session, "confirmed");
        assertFalse(session.store("ringback/subs/playrules").contains("Rahul"));
    }

    /** Types an OTP into the question that is showing and verifies it. */
    static void otp(RbtSession session, String otp) throws Exception {
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question != null && question.isShowing());
        ((EditText) shadowOf(question).getView()).setText(otp);
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        session.steps("wait 1500");
    }
}
