/*
 * Drives the ring-back store's shuffle screens under Robolectric through an RbtSession. Each test
 * starts a session for its own subscriber number and waits for the store's "Romantic shuffle"
 * card. It then taps through to the see-all list, to the Set sheet with its OTP and consent steps,
 * or to a shuffle's own see-all. The helper withText searches a view tree for an exact text, and
 * up climbs to a list's row; seeAll and shuffle combine them with session.until waits. The last
 * test calls the playlist requests directly and collects their callbacks in a concurrent map that
 * it polls.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.shuffle.DynamicShuffleChartActivity;
import com.vallevel.rbtsdkui.shuffle.MusicShuffleSeeAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.rbt.RbtServer;

/** Shuffles: the store's shuffle row, its see-all list, and a shuffle set from its Set button. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleTest {

    /**
     * Depth-first, pre-order search. It returns the view itself if it is a TextView whose
     * characters equal text (contentEquals compares content, so a styled CharSequence matches
     * too). Otherwise it returns the first match among the children in index order, or null when
     * the tree has none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view's ancestor that stands in the list with this id (its row, or its item). */
    private static View up(View view, int id) {
        // Climbs until the parent's id is the given one, so the result is that container's direct
        // child: the row or item that holds the view. Some ancestor must carry the id, because the
        // loop has no other stop.
        while (((View) view.getParent()).getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The store's shuffle row's See all: the shuffles, a row each, once they are listed. */
    private static RecyclerView seeAll(RbtSession session, View shuffle) throws Exception {
        // Takes the home store row that holds the card, then that row's See all button, so the tap
        // opens this row's chart and not another row's.
        session.driver.tap(up(shuffle, R.id.recycler_home_store).findViewById(R.id.btn_item_see_all_store_main));
        // Waiting on the new activity's list, and not just on the activity, makes sure the list
        // has been filled before the caller counts it.
        session.until(() -> withText(((DynamicShuffleChartActivity) session.driver.top()).recyclerView, "Romantic shuffle") != null);
        return ((DynamicShuffleChartActivity) session.driver.top()).recyclerView;
    }

    /** The store's "Romantic shuffle" card, once the store shows it. */
    private static View shuffle(RbtSession session) throws Exception {
        // Searches the top activity's decor view, so the card is found wherever the window lays it
        // out. The search is repeated below because until returns no value.
        session.until(() -> withText(session.driver.top().getWindow().getDecorView(), "Romantic shuffle") != null);
        return withText(session.driver.top().getWindow().getDecorView(), "Romantic shuffle");
    }

    @Test
    public void aShuffleIsListedAndSetThroughTheOtpAndConsentAndStaysUnpaid() throws Exception {
        RbtSession session = RbtSession.start("9000000091");
        View shuffle = shuffle(session);
        // See all lists each shuffle of the music shuffles with its tunes.
        RecyclerView shuffles = seeAll(session, shuffle);
        // The adapter count less one is taken as the number of shuffles, so the adapter holds one
        // item besides the three shuffle rows.
        assertEquals(3, shuffles.getAdapter().getItemCount() - 1);
        assertNotNull(withText(shuffles, "Romantic shuffle"));
        // Returns to the store so that the card view found before See all is on screen again for
        // the Set tap.
        session.steps("back; wait 500");

        // Here the ancestor is the card inside its row's child list, so the Set button found
        // belongs to this card.
        session.driver.tap(up(shuffle, R.id.recycler_view_frag_store_item_child).findViewById(R.id.tv_set_store_item_child));
        // Polls the sheet's tune list until it holds three tunes, which shows that the shuffle's
        // content has loaded.
        session.until(() -> ((RecyclerView) session.inDialogs("rv_horizontal_simple")).getAdapter().getItemCount() == 3);
        assertEquals("Set shuffle", ((TextView) session.inDialogs("tv_title_bottom_sheet")).getText().toString());
        assertEquals(3, ((RecyclerView) session.inDialogs("rv_horizontal_simple")).getAdapter().getItemCount());
        // A wrong OTP is asked for again; the right one leads to the operator's consent.
        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        NameTuneTest.question(session);
        // Sends a code that is sure to be wrong: whichever of "0000" and "1111" differs from the
        // server's last OTP. A correct code therefore cannot pass by chance.
        NameTuneTest.otp(session, "0000".equals(RbtServer.INSTANCE.lastOtp) ? "1111" : "0000");
        // Reads the toast text from the app's resources, so the check follows the string whatever
        // its wording.
        String wrong = RuntimeEnvironment.getApplication().getString(R.string.otp_wrong);
        session.until(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        // Now the OTP the server last issued goes in.
        NameTuneTest.otp(session, RbtServer.INSTANCE.lastOtp);
        session.steps("click btn_confirmation_dialog_positive");
        // Waits for the consent page. The assertion message is the top activity, so a failure
        // shows what was on screen instead.
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        SetTuneTest.leaveConsentPage(session);
        session.until(() -> session.inDialogs("plan_success_text_id") != null);
        assertNotNull(session.inDialogs("plan_success_text_id"));
        // Searches the server's stored play rules for the quoted id "6001"; finding it fails the
        // test.
        assertFalse(session.store("ringback/subs/playrules").contains("\"6001\""));
    }

    @Test
    public void theShuffleSheetShowsTheSetOfEachTuneOfAPlainChart() throws Exception {
        RbtSession session = RbtSession.start("9000000093");
        View shuffle = shuffle(session);
        session.driver.tap(up(shuffle, R.id.recycler_view_frag_store_item_child).findViewById(R.id.tv_set_store_item_child));
        // The stand-in answers the shuffle's tunes as a plain chart, not a ringback station.
        session.until(() -> ((RecyclerView) session.inDialogs("rv_horizontal_simple")).getChildCount() == 3);
        RecyclerView tunes = (RecyclerView) session.inDialogs("rv_horizontal_simple");
        // Every laid-out tune row must show its set frame.
        for (int i = 0; i < tunes.getChildCount(); i++) {
            assertEquals(View.VISIBLE, tunes.getChildAt(i).findViewById(R.id.set_frame_view).getVisibility());
        }
    }

    @Test
    public void aShuffleOfMoreThanFiveTunesListsThemInItsOwnSeeAll() throws Exception {
        RbtSession session = RbtSession.start("9000000092");
        View shuffle = shuffle(session);
        RecyclerView shuffles = seeAll(session, shuffle);
        // Only a shuffle of more than five tunes has its own See all.
        assertEquals(View.INVISIBLE, up(withText(shuffles, "Romantic shuffle"), shuffles.getId()).findViewById(R.id.btn_item_see_all_store_main).getVisibility());
        // withText only searches children that are laid out, so the list scrolls to position 1 to
        // bring the Travel row into view before searching.
        shuffles.scrollToPosition(1);
        session.until(() -> withText(shuffles, "Travel shuffle") != null);
        session.driver.tap(up(withText(shuffles, "Travel shuffle"), shuffles.getId()).findViewById(R.id.btn_item_see_all_store_main));
        // Waits until the new screen's list holds six tunes, one more than the five a row shows.
        session.until(() -> ((RecyclerView) session.driver.top().findViewById(R.id.recycler_music_shuffle)).getAdapter().getItemCount() == 6);
        assertTrue(session.driver.top() instanceof MusicShuffleSeeAllActivity);
        RecyclerView tunes = session.driver.top().findViewById(R.id.recycler_music_shuffle);
        assertEquals(6, tunes.getAdapter().getItemCount());
        // A single tune's card has no tunes of its own to set as a shuffle: the code says so.
        session.driver.tap(tunes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_set_music_shuffle_item_child));
        // The snackbar's text must equal the app's something_went_wrong string.
        session.until(() -> session.driver.view("snackbar_text") != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong),
                ((TextView) session.driver.view("snackbar_text")).getText().toString());
    }

    /** Puts the shuffle a request answers, or its error, under the name. */
    private static BaselineCallback into(Map<String, Object> ends, String name) {
        return new BaselineCallback() {
            @Override
            public void success(Object result) {
                ends.put(name, result);
            }

            @Override
            public void onError(ErrorResponse error) {
                ends.put(name, "error " + error.getCode());
            }
        };
    }

    @Test
    public void aShuffleOfTheUsersOwnIsMadeAndRenamedUnderTheNameGiven() throws Exception {
        RbtSession session = RbtSession.start("9000000093");
        Map<String, Object> ends = new ConcurrentHashMap<>();
        // Creates a playlist named "Gym", then waits for either callback to fire.
        new CreateUserShufflePlaylistRequest(into(ends, "made"), "Gym").execute();
        session.until(() -> ends.containsKey("made"));
        assertTrue(String.valueOf(ends.get("made")), ends.get("made") instanceof UserDefinedPlaylistDTO);
        // The server's stored user-defined playlists must now hold the new name.
        assertTrue(session.store("ringback/subs/udp"), session.store("ringback/subs/udp").contains("\"name\":\"Gym\""));

        // Renames the playlist by the id that the create answer carried; the last argument is left
        // empty.
        HttpModuleMethodManager.updateUserShufflePlaylist(into(ends, "renamed"), ((UserDefinedPlaylistDTO) ends.get("made")).getId(), "Morning run", "");
        session.until(() -> ends.containsKey("renamed"));
        String shuffles = session.store("ringback/subs/udp");
        // Requires both the new name and the absence of "Gym", so the rename must replace the name
        // and not add a second playlist.
        assertTrue(shuffles, shuffles.contains("\"name\":\"Morning run\"") && !shuffles.contains("\"name\":\"Gym\""));
    }
}
