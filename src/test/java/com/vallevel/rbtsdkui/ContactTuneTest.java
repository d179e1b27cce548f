/*
 * Tests of a tune set for chosen callers only. openSetSheet grants the contacts permissions, sets
 * the "contacts" system property, and builds RbtExample.Contacts as the provider under the
 * "com.android.contacts" authority. It then starts a session and searches its way to a tune's set
 * sheet. find walks fragment managers to reach that sheet, so a test can read what it sends with
 * the purchase. The @After method clears the property after every test.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTunePlansBSFragmentForViMovies;
import com.vallevel.rbtsdkui.util.ContactsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import start.examples.RbtExample;

/** A tune for one caller: picked from the phone's contacts, sent with the purchase, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ContactTuneTest {

    @After
    public void forgetContacts() {
        // This keeps the seeded contacts from reaching later tests.
        System.clearProperty("contacts");
    }

    /**
     * A depth-first search: each fragment is checked first, then its child manager. The first
     * match is returned, or null when no manager holds the sheet.
     */
    static SetCallerTunePlansBSFragmentForViMovies find(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            SetCallerTunePlansBSFragmentForViMovies found = fragment instanceof SetCallerTunePlansBSFragmentForViMovies
                    ? (SetCallerTunePlansBSFragmentForViMovies) fragment : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * This phone's contacts (one caller, and one entry whose number is too short to be a caller), and
     * the set sheet of a searched tune for the user of that number.
     */
    private static RbtSession openSetSheet(String msisdn) throws Exception {
        // Both permissions are granted before the session starts, ahead of any contacts read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Two entries: "Helpline=123" has a number too short for a caller, and Meera's number
        // carries a space.
        System.setProperty("contacts", "Helpline=123,Meera=98100 22334");
        Robolectric.buildContentProvider(RbtExample.Contacts.class).create("com.android.contacts");
        // The static list is cleared before the session starts, so none left by an earlier test is
        // used.
        ContactsProvider.contacts = null;
        RbtSession session = RbtSession.start(msisdn);
        // The 1500 ms waits let the search results and then the tune's screen load before the next
        // click.
        session.steps("click action_search; type et_search Kabir; click btn_search_go; wait 1500;"
                + " click layout_horizontal_music_item_child; wait 1500; click btn_set_prebuy");
        session.until(() -> session.inDialogs("special_callers_labeled_view") != null);
        return session;
    }

    @Test
    public void theAddCallersChipShowsItsIconAndCountBesideItsWordOnceACallerIsChosen() throws Exception {
        RbtSession session = openSetSheet("9000000052");
        // No caller chosen: the chip is hidden, and its icon and count with it.
        assertNull(session.inDialogs("chip_add_more_contact_root_set_action"));
        assertNull(session.inDialogs("iv_add_more_contact_root_set_action"));
        assertNull(session.inDialogs("tv_add_more_contact_root_set_action"));
        // Tapping the switch inside the labeled view is what opens the contact picker.
        session.driver.tap(session.inDialogs("special_callers_labeled_view").findViewById(R.id.labeled_view_switch));
        // Only one of the two seeded entries is listed, the one with a caller-length number.
        session.until(() -> ((ContactViewActivity) session.driver.top()).contacts.size() == 1);
        session.steps("click root_layout; click btn_done");
        session.until(() -> session.inDialogs("chip_add_more_contact_root_set_action") != null);
        // One chosen: the icon and "1" show in the chip's row, on its line.
        View chip = session.inDialogs("chip_add_more_contact_root_set_action");
        // The icon and count share the chip's parent, which the next check shows is a horizontal
        // row.
        assertSame(chip.getParent(), session.inDialogs("iv_add_more_contact_root_set_action").getParent());
        assertSame(chip.getParent(), session.inDialogs("tv_add_more_contact_root_set_action").getParent());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) chip.getParent()).getOrientation());
    }

    @Test
    public void aTuneForOneCallerSendsThatCallerOnly() throws Exception {
        RbtSession session = openSetSheet("9000000051");
        // The sheet is found while its activity is on top, so its purchaseContacts can still be
        // read after the consent page opens.
        SetCallerTunePlansBSFragmentForViMovies sheet = find(((FragmentActivity) session.driver.top()).getSupportFragmentManager());
        // Special callers: the picker opens, with the one entry that is a caller's number.
        session.driver.tap(session.inDialogs("special_callers_labeled_view").findViewById(R.id.labeled_view_switch));
        session.until(() -> ((ContactViewActivity) session.driver.top()).contacts.size() == 1);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof ContactViewActivity);
        assertEquals(1, ((ContactViewActivity) session.driver.top()).contacts.size());
        session.steps("click root_layout; click btn_done");
        session.until(() -> "1".contentEquals(((android.widget.TextView) session.inDialogs("tv_add_more_contact_root_set_action")).getText()));
        assertEquals("1", ((android.widget.TextView) session.inDialogs("tv_add_more_contact_root_set_action")).getText().toString());

        session.driver.tap(session.inDialogs("tv_set_bottom_sheet"));
        session.steps("wait 1500; click btn_confirmation_dialog_positive");
        session.until(() -> session.driver.top() instanceof CGWebViewActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof CGWebViewActivity);
        // The seeded "98100 22334" arrives as the single key "9810022334", without its space, and
        // the short Helpline number is absent.
        assertEquals(Collections.singleton("9810022334"), sheet.purchaseContacts.keySet());
    }
}
