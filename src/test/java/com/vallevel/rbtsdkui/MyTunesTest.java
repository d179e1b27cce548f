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
        session.steps("click action_activity; wait 1500");
        assertEquals("Golden Fields", ((TextView) session.driver.view("subtitle")).getText().toString());

        // Switching the tune off asks first: "no" keeps it.
        session.steps("click switch_button; wait 500");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        session.steps("wait 1000");
        assertTrue(session.store("ringback/subs/playrules").contains("\"2003\""));

        session.steps("click switch_button; wait 500");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        session.steps("wait 3000");
        assertFalse(session.store("ringback/subs/playrules").contains("\"2003\""));
        // The list is loaded again: the tune is now the history's last entry.
        RecyclerView list = (RecyclerView) session.driver.view("activity_rbt_recycler_view");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        session.steps("wait 500");
        int last = list.getChildCount() - 1;
        assertEquals("Golden Fields", ((TextView) list.getChildAt(last).findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Played for all callers", ((TextView) list.getChildAt(last).findViewById(R.id.caller_textview)).getText().toString());
    }
}
