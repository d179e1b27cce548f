package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My tunes: the active tunes and the history, and deleting a tune (asked first). */
@RunWith(RobolectricTestRunner.class)
public class MyTunesTest {

    @Test
    public void aTuneIsDeletedOnlyOnceTheUserAgreesAndMovesToTheHistory() throws Exception {
        RbtSession session = RbtSession.start("9000000061");
        session.steps("click action_activity");
        session.until(() -> "Golden Fields".contentEquals(((TextView) session.driver.view("subtitle")).getText()));
        assertEquals("Golden Fields", ((TextView) session.driver.view("subtitle")).getText().toString());

        // Switching the tune off asks first: "no" keeps it.
        session.steps("click switch_button");
        session.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        session.driver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        session.driver.pump();
        assertTrue(session.store("ringback/subs/playrules").contains("\"2003\""));

        session.steps("click switch_button");
        session.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        session.driver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        session.until(() -> !session.store("ringback/subs/playrules").contains("\"2003\""));
        assertFalse(session.store("ringback/subs/playrules").contains("\"2003\""));
        // The list is loaded again: the tune is now the history's last entry.
        session.until(() -> "Golden Fields".contentEquals(last(session, R.id.subtitle)) && "Played for all callers".contentEquals(last(session, R.id.caller_textview)));
        assertEquals("Golden Fields", last(session, R.id.subtitle).toString());
        assertEquals("Played for all callers", last(session, R.id.caller_textview).toString());
    }

    /** The text of a view in the list's last row, the list scrolled to its end. */
    private static CharSequence last(RbtSession session, int id) {
        RecyclerView list = (RecyclerView) session.driver.view("activity_rbt_recycler_view");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(id)).getText();
    }
}
