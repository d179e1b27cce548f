package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.rbt.RbtServer;

/** Name tunes: found from the store by a name, and set from their list through the OTP and consent. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneTest {

    @Test
    public void aNameOfThreeLettersOrMoreFindsItsTunesToSet() throws Exception {
        RbtSession session = RbtSession.start("9000000043");
        session.until(() -> session.driver.view("rbtsdk_et_search") != null);
        EditText name = (EditText) session.driver.view("rbtsdk_et_search");
        // Two letters are too few to search for.
        name.setText("Ra");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        session.driver.pump();
        assertTrue(session.driver.top() instanceof HomeActivity);
        name.setText("Rahul");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        session.until(() -> session.driver.top() instanceof NameTuneSeeAllActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof NameTuneSeeAllActivity);

        // Its tunes can be set from there: the set sheet opens with the plans.
        session.steps("click tv_set_name_tune");
        session.until(() -> session.inDialogs("tv_set_bottom_sheet") != null);
        assertTrue(session.inDialogs("tv_set_bottom_sheet") != null);

        // Setting it asks for the OTP sent by SMS: a wrong one is refused with the code's own
        // message and asked for again, the right one goes on to the operator's consent, unpaid.
        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        question(session);
        otp(session, "0000".equals(RbtServer.INSTANCE.lastOtp) ? "1111" : "0000");
        String wrong = RuntimeEnvironment.getApplication().getString(R.string.otp_wrong);
        session.until(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        otp(session, RbtServer.INSTANCE.lastOtp);
        session.steps("click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        SetTuneTest.leaveConsentPage(session);
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        assertFalse(session.store("ringback/subs/playrules").contains("Rahul"));
    }

    @Test
    public void theSearchButtonSearchesTheTypedName() throws Exception {
        RbtSession session = RbtSession.start("9000000044");
        session.until(() -> session.driver.view("rbtsdk_et_search") != null);
        ((EditText) session.driver.view("rbtsdk_et_search")).setText("Anita");
        session.steps("click tv_name_search_store_item_child");
        session.until(() -> session.driver.top() instanceof NameTuneSeeAllActivity);
        assertEquals("Anita", session.driver.top().getIntent().getStringExtra("key:search-query"));
        session.until(() -> "Anita".contentEquals(((TextView) session.driver.view("name_tune_info_text")).getText()));
        assertEquals("Anita", ((TextView) session.driver.view("name_tune_info_text")).getText().toString());
    }

    /** The OTP question, once it shows (the OTP has then been sent). */
    static AlertDialog question(RbtSession session) throws Exception {
        session.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types an OTP into the question once it shows and verifies it. */
    static void otp(RbtSession session, String otp) throws Exception {
        AlertDialog question = question(session);
        assertTrue(question != null && question.isShowing());
        ((EditText) shadowOf(question).getView()).setText(otp);
        session.driver.tap(question.getButton(AlertDialog.BUTTON_POSITIVE));
        session.driver.pump();
    }
}
