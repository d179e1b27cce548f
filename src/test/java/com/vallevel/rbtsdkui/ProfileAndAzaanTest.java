/*
 * Drives three user flows through RbtSession against the local servers: setting a profile tune and
 * picking an avatar, choosing a profile tune's duration, and setting an azaan tune. Each purchase
 * path goes through the bottom sheet, the confirmation question, an OTP where one is asked, the
 * operator's consent page and the success view. It then reads the store's play rules for the
 * session's number to check that no paid rule was written. The question, OTP and consent steps
 * come from NameTuneTest and SetTuneTest, so these flows depend on those helpers. Each test starts
 * a session for its own number, and store() reads only that number's rows.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.fragment.FragmentHomeProfile;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.http.cache.SharedPrefProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.rbt.RbtServer;

/** Profile tunes and the avatar; azaan tunes: each set from the store's row, nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAzaanTest {

    /**
     * Reads the stored avatar index for the profile key from the app's shared preferences; -1 is
     * the default when nothing is stored, and the test reads it as "no avatar picked".
     */
    private static int avatar() {
        return SharedPrefProvider.getInstance(RuntimeEnvironment.getApplication()).prefs.getInt(FragmentHomeProfile.profileKey(), -1);
    }

    @Test
    public void aProfileTuneGoesThroughTheOtpAndConsentAndAnAvatarIsKeptOnceOneIsPicked() throws Exception {
        RbtSession session = RbtSession.start("9000000081");
        session.tap("In a meeting");
        // The wait holds until the sheet's title shows the tapped name; contentEquals compares the
        // CharSequence as it is, without building a String.
        session.until(() -> "In a meeting".contentEquals(((TextView) session.inDialogs("tv_profile_name_profile_tune")).getText()));
        assertEquals("In a meeting", ((TextView) session.inDialogs("tv_profile_name_profile_tune")).getText().toString());
        // The tune's choices, plans and Set show once the tune is fetched.
        session.until(() -> session.inDialogs("tv_set_bottom_sheet").isEnabled());
        // The Set view is found inside a dialog, so it is tapped through the driver directly
        // rather than by a step that searches the top screen.
        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        NameTuneTest.question(session);
        // The OTP is taken from the server's last issued value at this point, after the question
        // step has run.
        NameTuneTest.otp(session, RbtServer.INSTANCE.lastOtp);
        session.steps("click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        // The failure message prints the actual top activity, so a wrong screen shows up in the
        // report.
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        SetTuneTest.leaveConsentPage(session);
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        // The quoted "4001" must not appear in the play rules; the quotes keep it from matching
        // inside a longer value.
        assertFalse(session.store("ringback/subs/playrules").contains("\"4001\""));

        // The avatar: closing the picker keeps none; a picked one is kept for the number.
        session.steps("click action_profile; click iv_profile_avatar; click ic_close");
        // Closing the picker with ic_close leaves the preference unset, so the default -1 comes
        // back.
        assertEquals(-1, avatar());
        // Picking iv_profile_pic3 and confirming is expected to store the index 2.
        session.steps("click iv_profile_avatar; click iv_profile_pic3; click tv_ok_contest_bottom_sheet");
        session.until(() -> avatar() == 2);
        assertEquals(2, avatar());
    }

    @Test
    public void aProfileTuneOfOneMinuteShowsItsDurationInWords() throws Exception {
        RbtSession session = RbtSession.start("9000000083");
        session.tap("In a meeting");
        session.until(() -> session.inDialogs("time_layout") != null && session.inDialogs("tv_set_bottom_sheet").isEnabled());
        // Days 0, hours 0, minutes 1 must read as "1 minute"; then days 1 with no hours or minutes
        // must read as "1 day", both in the singular.
        pickDuration(session, 0, 0, 1);
        assertEquals("1 minute", ((TextView) session.inDialogs("tv_duration_choice_profile_tune")).getText().toString());
        pickDuration(session, 1, 0, 0);
        assertEquals("1 day", ((TextView) session.inDialogs("tv_duration_choice_profile_tune")).getText().toString());
    }

    /** Picks a duration in the sheet's picker, once it shows, and waits for the sheet to take it. */
    private static void pickDuration(RbtSession session, int days, int hours, int minutes) throws Exception {
        // The text before the pick is kept so the final wait can tell when the sheet has taken the
        // new value; a pick that yields the same text would never end that wait.
        String before = ((TextView) session.inDialogs("tv_duration_choice_profile_tune")).getText().toString();
        session.driver.tap(session.inDialogs("time_layout"));
        // The newest showing dialog counts as the picker only once its minute control exists, so
        // an older dialog is not mistaken for it.
        session.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.minute_picker_control) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.day_picker_control)).setValue(days);
        ((NumberPicker) picker.findViewById(R.id.hour_picker_control)).setValue(hours);
        ((NumberPicker) picker.findViewById(R.id.minute_picker_control)).setValue(minutes);
        // The values set on the three pickers reach the sheet only through ib_done.
        session.driver.tap(picker.findViewById(R.id.ib_done));
        session.until(() -> !before.contentEquals(((TextView) session.inDialogs("tv_duration_choice_profile_tune")).getText()));
    }

    @Test
    public void anAzaanTuneIsConfirmedFirstAndStaysUnpaid() throws Exception {
        RbtSession session = RbtSession.start("9000000082");
        session.tap("Fajr azaan");
        // An azaan tune opens the pre-buy screen first, rather than going straight to a sheet.
        session.until(() -> session.driver.top() instanceof PreBuyActivity);
        assertTrue(session.driver.top() instanceof PreBuyActivity);
        session.steps("click btn_set_prebuy");
        session.until(() -> session.inDialogs("tv_title_bottom_sheet") != null);
        assertEquals("Set azaan tune", ((TextView) session.inDialogs("tv_title_bottom_sheet")).getText().toString());
        // Cancelling at the question sends nothing; confirming goes to the operator's consent.
        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        // Answering no at the question leaves the pre-buy screen on top, so nothing has moved on
        // to consent.
        session.steps("wait 1000; click btn_confirmation_dialog_negative");
        assertTrue(session.driver.top() instanceof PreBuyActivity);
        // The answered question uncovers the sheet, whose Set takes the driver's tap again.
        session.steps("click tv_set_bottom_sheet; wait 1000; click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        SetTuneTest.leaveConsentPage(session);
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        // As in the profile test, the quoted "5001" must be absent from the number's play rules.
        assertFalse(session.store("ringback/subs/playrules").contains("\"5001\""));
    }
}
