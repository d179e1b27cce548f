/*
 * Walks the buy-and-set flow for a tune found by search: the plans sheet, the confirmation
 * question, the operator's consent page and the success view. It then checks that the store's play
 * rules for the number hold no paid entry. One test calls the sheet's purchase handler directly to
 * check which tune the sheet passes on; another checks that the preview player reports its
 * position in whole seconds. leaveConsentPage is also used by ProfileAndAzaanTest.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTunePlansBSFragmentForViMovies;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Buying or setting a tune: a plan, the confirmation, the operator's consent, and nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class SetTuneTest {

    /** A tap on the consent page's Confirm link sends the user to its return address, and the page closes. */
    static void leaveConsentPage(RbtSession session) throws Exception {
        // The consent screen is kept so the wait can tell when a different screen has come on top,
        // which means the page has closed.
        CGWebViewActivity consent = (CGWebViewActivity) session.driver.top();
        // The step follows the page's confirm link inside consent_web_view.
        session.steps("link consent_web_view confirm");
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
        // After the consent page closes, the sheet is looked up among the dialogs and tapped
        // through the driver.
        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        session.steps("wait 1500; click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        leaveConsentPage(session);
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        assertNotNull(session.inDialogs("plan_success_text_id"));
        // The quoted "2002" must be absent from the play rules after consent.
        assertFalse(session.store("ringback/subs/playrules").contains("\"2002\""));
        // The success view's OK closes the sheet, as its Close does.
        session.steps("click tv_ok_contest_bottom_sheet");
        // The success view is gone from every showing dialog once the sheet closes.
        session.until(() -> session.inDialogs("plan_success_text_id") == null);
        assertNull(session.inDialogs("plan_success_text_id"));
    }

    @Test
    public void aPurchaseThatAsksNoConsentHandsTheSheetTheTuneItself() throws Exception {
        RbtSession session = RbtSession.start("9000000006");
        session.steps("click action_search; type et_search Kabir; click btn_search_go; wait 1500;"
                + " click layout_horizontal_music_item_child; wait 1500; click btn_set_prebuy");
        session.until(() -> session.driver.view("tv_set_bottom_sheet").isEnabled());
        // ContactTuneTest.find picks the plans sheet out of the top screen's fragment manager.
        SetCallerTunePlansBSFragmentForViMovies plans = ContactTuneTest.find(((FragmentActivity) session.driver.top()).getSupportFragmentManager());
        // The sheet's own listener is kept and called from the wrapper, so the flow still reaches
        // the success view while each tune passed on is recorded.
        BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> sheet = plans.fragmentListener;
        List<RingBackToneDTO> heard = new ArrayList<>();
        plans.fragmentListener = new BottomSheetFragmentListener<BaseFragment, RingBackToneDTO>() {
            @Override
            public void onSuccess(BaseFragment step, RingBackToneDTO tune) {
                heard.add(tune);
                sheet.onSuccess(step, tune);
            }
        };
        // The store's answer when the operator asks no consent and nothing is paid online.
        plans.handlePurchaseResponse(new PurchaseComboResponseDTO());
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        // onSuccess must fire exactly once, with a tune whose id, track name and primary image
        // match the sheet's own tune.
        assertEquals(1, heard.size());
        assertEquals(plans.ringBackTone.getId(), heard.get(0).getId());
        assertEquals(plans.ringBackTone.getTrackName(), heard.get(0).getTrackName());
        assertEquals(plans.ringBackTone.getPrimaryImage(), heard.get(0).getPrimaryImage());
    }

    @Test
    public void aTunesPreviewTellsItsPositionInWholeSeconds() throws Exception {
        RbtSession session = RbtSession.start("9000000005");
        // Previews of three seconds, so the preview plays past its first second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        session.steps("click action_search; type et_search Kabir; click btn_search_go;"
                + " click layout_horizontal_music_item_child");
        BaselineMusicPlayer player = BaselineMusicPlayer.getInstance();
        // Under its first second, and after it: the same unit, whole seconds.
        session.until(() -> player.isPlaying() && player.mediaPlayer.getCurrentPosition() > 0);
        // getPosition must equal the player's millisecond position divided by 1000 with integer
        // division; for example 700 ms gives 0 and 1500 ms gives 1.
        assertEquals(player.mediaPlayer.getCurrentPosition() / 1000, player.getPosition());
        session.until(() -> player.isPlaying() && player.mediaPlayer.getCurrentPosition() >= 1000);
        assertEquals(player.mediaPlayer.getCurrentPosition() / 1000, player.getPosition());
    }
}
