/*
 * Tests the music language screen: with every language switched off, saving is refused with a
 * snackbar and the screen stays. Once English is switched on, saving returns to the home screen
 * and stores "english" as language_code.
 */
package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.widget.LabeledView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content language: at least one stays chosen; the choice is kept and the store reloads. */
@RunWith(RobolectricTestRunner.class)
public class ContentLanguageTest {

    @Test
    public void noLanguageIsRefusedAndAChosenOneIsKept() throws Exception {
        RbtSession session = RbtSession.start("9000000091");
        session.steps("click action_profile; click tv_profile_language");
        // The language views fill in asynchronously, so the test waits for the map to be non-empty
        // before reading it.
        session.until(() -> !((MusicLanguageActivity) session.driver.top()).languageViews.isEmpty());
        MusicLanguageActivity screen = (MusicLanguageActivity) session.driver.top();
        for (LabeledView language : screen.languageViews.values()) {
            // Only switches that are on are tapped, so after the loop every language is off.
            if (language.getSwitchStatus()) {
                session.driver.tap(language.findViewById(R.id.labeled_view_switch));
            }
        }
        session.steps("click action_done");
        session.until(() -> session.driver.view("snackbar_text") != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.music_language_selected_none),
                ((TextView) session.driver.view("snackbar_text")).getText().toString());
        // The refusal keeps the user on the language screen.
        assertTrue(session.driver.top() instanceof MusicLanguageActivity);

        // The map is keyed by language code, the same value expected in preferences below.
        LabeledView english = screen.languageViews.get("english");
        session.driver.tap(english.findViewById(R.id.labeled_view_switch));
        session.steps("click action_done");
        session.until(() -> session.driver.top() instanceof HomeActivity);
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof HomeActivity);
        assertEquals("english", SharedPrefProviderKt.INSTANCE.getString("language_code"));
    }
}
