/*
 * Tests the search screen in Robolectric, starting each test on the search landing opened from the
 * bottom navigation. The tests type words, or type and press enter, then find shown text views by
 * id and text with a walk over the top window. A found or recommended song is tapped and the
 * player's queue is checked for its content id. Other tests cover suggestions while typing, the
 * no-results message, recent searches with clear all, the options sheet's add to queue, and the
 * full player hiding and then restoring the navigation. tearDown stops playback so no test leaves
 * a song playing.
 */
package com.ellavik.myplexmusic.dev.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.ellavik.myplexmusic.dev.R;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.Servers;
import start.Start;
import start.examples.MusicExample;

/**
 * Search from the SDK's bottom navigation: its landing's recommendations and recent searches (clear
 * all), suggestions as one types; a found song plays; words that match nothing say so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        Servers.start();
        ObtevikAPIService.Companion.destroyInstance();
        new MusicExample().start(RuntimeEnvironment.getApplication());
        // After a 3000 ms settle, the loop waits up to 600 times for the home fragment. The loop
        // asserts nothing; it only delays the search click until the home is up.
        driver.settle(Duration.ofMillis(3000));
        for (int i = 0; i < 600 && ((androidx.fragment.app.FragmentActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag("MusicHomeFragment") == null; i++) {
            driver.step("wait 100");
        }
        driver.step("click layoutSearch");
    }

    @After
    public void tearDown() {
        // Playback is stopped on the player SDK's shared instance so a song started in one test
        // doesn't keep playing into the next.
        LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK().stopPlayback();
    }

    private void search(String words) throws Exception {
        // Typing alone only asks for suggestions; the enter step is what runs the search.
        driver.step("type etSearch " + words);
        driver.step("enter etSearch");
    }

    /** The shown text views with that id, whose text is the given one. */
    private List<TextView> shown(int id, String text) {
        List<TextView> found = new ArrayList<>();
        // The walk starts at the top activity's decor view, so it only searches views in that
        // window.
        collect(driver.top().getWindow().getDecorView(), id, text, found);
        return found;
    }

    private static void collect(View view, int id, String text, List<TextView> found) {
        // A match needs the id, a shown view and the same characters. The id is checked first, so
        // a view with that id that isn't a TextView would make the cast throw. contentEquals
        // accepts any CharSequence, so styled text still matches.
        if (view.getId() == id && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    @Test
    public void aSongFoundByItsWordsPlays() throws Exception {
        search("raga");
        // Results arrive after the query, so the test waits for them before reading the rows.
        driver.until(() -> !shown(R.id.tvTitle, "Morning Raga").isEmpty());
        List<TextView> rows = shown(R.id.tvTitle, "Morning Raga");
        assertTrue("Morning Raga is among the results", !rows.isEmpty());

        // The tap goes to the title's parent, the result row that takes the click.
        driver.tap((View) rows.get(0).getParent());
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        // Waits up to 600 steps for the queue's head to be the song. isEmpty is checked first, so
        // get(0) never runs on an empty queue.
        for (int i = 0; i < 600 && (player.getCurrentQueue().isEmpty() || !"1001".equals(player.getCurrentQueue().get(0).getContentId())); i++) {
            driver.step("wait 100");
        }
        assertNotNull(player.getCurrentSong());
        assertEquals("1001", player.getCurrentQueue().get(0).getContentId());
    }

    @Test
    public void closingAFoundSongsPlayerBringsBackTheMiniPlayerAndTheBottomNavigation() throws Exception {
        search("raga");
        driver.until(() -> !shown(R.id.tvTitle, "Morning Raga").isEmpty());
        driver.tap((View) shown(R.id.tvTitle, "Morning Raga").get(0).getParent());
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        // The tap's click comes when the looper runs: the song's player hides the navigation.
        driver.until(() -> "1001".equals(player.getCurrentQueue().get(0).getContentId()) && !driver.top().findViewById(R.id.layoutBottomNavigation).isShown());
        assertTrue(!driver.top().findViewById(R.id.layoutBottomNavigation).isShown());

        // Back closes the full player; the wait then needs both the bottom navigation and the mini
        // player shown again.
        driver.step("back");
        driver.until(() -> driver.top().findViewById(R.id.layoutBottomNavigation).isShown() && driver.top().findViewById(R.id.miniPlayerRoot).isShown());
        assertTrue(driver.top().findViewById(R.id.layoutBottomNavigation).isShown());
        assertTrue(driver.top().findViewById(R.id.miniPlayerRoot).isShown());
    }

    @Test
    public void theLandingsRecommendedSongPlays() throws Exception {
        // Each of the landing's two headings must appear exactly once, so a doubled section fails
        // the test, and the recommended song must be laid out.
        driver.until(() -> shown(R.id.tvTitle, "Songs you may like").size() == 1 && shown(R.id.tvTitle, "Recommended Artists").size() == 1
                && !shown(R.id.tvTitle, "Morning Raga").isEmpty());
        assertEquals(1, shown(R.id.tvTitle, "Songs you may like").size());
        assertEquals(1, shown(R.id.tvTitle, "Recommended Artists").size());
        List<TextView> song = shown(R.id.tvTitle, "Morning Raga");
        // On the landing the title sits one level deeper than in a result row, so the tap goes to
        // its grandparent.
        driver.tap((View) song.get(0).getParent().getParent());
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        for (int i = 0; i < 600 && (player.getCurrentQueue().isEmpty() || !"1001".equals(player.getCurrentQueue().get(0).getContentId())); i++) {
            driver.step("wait 100");
        }
        assertEquals("1001", player.getCurrentQueue().get(0).getContentId());
    }

    @Test
    public void typedWordsSuggestTitlesThatHoldThemAndOneIsSearched() throws Exception {
        // Without enter this only asks for suggestions. "mon" must suggest the two titles that
        // contain it and must not suggest Morning Raga.
        driver.step("type etSearch mon");
        driver.until(() -> shown(R.id.tvKeyword, "Monsoon").size() == 1 && shown(R.id.tvKeyword, "Monsoon Dance").size() == 1);
        assertEquals(1, shown(R.id.tvKeyword, "Monsoon").size());
        assertEquals(1, shown(R.id.tvKeyword, "Monsoon Dance").size());
        assertTrue(shown(R.id.tvKeyword, "Morning Raga").isEmpty());

        // Tapping a suggestion runs a search for it: the suggestion is gone and a result titled
        // Monsoon is shown.
        driver.tap(shown(R.id.tvKeyword, "Monsoon").get(0));
        driver.until(() -> shown(R.id.tvKeyword, "Monsoon").isEmpty() && !shown(R.id.tvTitle, "Monsoon").isEmpty());
        assertTrue(shown(R.id.tvKeyword, "Monsoon").isEmpty());
        assertTrue(!shown(R.id.tvTitle, "Monsoon").isEmpty());

        // Words that no title holds suggest nothing.
        driver.step("click ivClear");
        driver.step("type etSearch xyz");
        // The words' suggestions are in once the list holds none.
        driver.until(() -> ((RecyclerView) driver.top().findViewById(R.id.rvSuggestions)).getAdapter().getItemCount() == 0);
        // The suggestion for the earlier letters must be gone as well.
        assertTrue(shown(R.id.tvKeyword, "Monsoon").isEmpty());
    }

    @Test
    public void theRecentSearchesShowUnderTheirHeadingAndClearAllForgetsThem() throws Exception {
        // Playing a found song is what adds it to recent searches. The test then closes the player
        // and clears the field to get back to the landing.
        search("raga");
        driver.until(() -> !shown(R.id.tvTitle, "Morning Raga").isEmpty());
        driver.tap((View) shown(R.id.tvTitle, "Morning Raga").get(0).getParent());
        // The player opens on the song; back closes it.
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        driver.until(() -> "1001".equals(player.getCurrentQueue().get(0).getContentId()) && !driver.top().findViewById(R.id.layoutBottomNavigation).isShown());
        driver.step("back");
        driver.step("click ivClear");
        // The wait needs the heading exactly once and more than one child in the recent list,
        // meaning the heading plus at least one row.
        driver.until(() -> shown(R.id.tvTitle, "Recent searches").size() == 1
                && ((ViewGroup) driver.top().findViewById(R.id.epoxyRecyclerViewRecentlySearch)).getChildCount() > 1);
        assertEquals(1, shown(R.id.tvTitle, "Recent searches").size());
        // The found song's row, one under the heading, on the screen.
        ViewGroup recent = driver.top().findViewById(R.id.epoxyRecyclerViewRecentlySearch);
        assertTrue("a row is laid out under the heading", recent.getChildCount() > 1);
        View row = recent.getChildAt(1);
        assertEquals("Morning Raga", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // Layout check: the row starts at or below the heading's bottom and ends inside the list's
        // width.
        assertTrue(row.getTop() >= recent.getChildAt(0).getBottom() && row.getRight() <= recent.getWidth());

        // Clear all removes the whole section, heading included.
        driver.step("click tvClearAll");
        driver.until(() -> shown(R.id.tvTitle, "Recent searches").isEmpty());
        assertTrue(shown(R.id.tvTitle, "Recent searches").isEmpty());
    }

    @Test
    public void aClearedSearchStaysClearedWhenSearchOpensAgain() throws Exception {
        search("raga");
        driver.until(() -> !shown(R.id.tvTitle, "Morning Raga").isEmpty());
        driver.step("click ivClear");
        driver.step("click layoutHome");
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) driver.top()).getSupportFragmentManager();
        // The wait needs the home back and no fragment under the SearchFragment tag, so leaving
        // search must remove that fragment, not just hide it.
        driver.until(() -> fragments.findFragmentByTag("MusicHomeFragment") != null && fragments.findFragmentByTag("SearchFragment") == null);
        driver.step("click layoutSearch");
        // The new search fragment is read only once its view exists. Its field must be empty and
        // the old results layout hidden.
        driver.until(() -> fragments.findFragmentByTag("SearchFragment") != null && fragments.findFragmentByTag("SearchFragment").getView() != null);
        View page = fragments.findFragmentByTag("SearchFragment").getView();
        assertEquals("", ((TextView) page.findViewById(R.id.etSearch)).getText().toString());
        assertFalse("the old results stay away", page.findViewById(R.id.layoutSearch).isShown());
    }

    @Test
    public void wordsThatMatchNothingSaySo() throws Exception {
        search("zzz");
        Activity activity = driver.top();
        // The expected text is built from the string resource with the typed words as its
        // argument, so the test follows whatever wording the resource has.
        String message = activity.getString(R.string.message_no_music_found, "zzz");
        driver.until(() -> shown(R.id.tvErrorMessage, message).size() == 1);
        assertEquals(1, shown(R.id.tvErrorMessage, message).size());
        assertTrue(shown(R.id.tvTitle, "Morning Raga").isEmpty());
    }

    @Test
    public void aSongsOptionsSheetQueuesIt() throws Exception {
        search("raga");
        driver.until(() -> !shown(R.id.tvTitle, "Morning Raga").isEmpty());
        View row = (View) shown(R.id.tvTitle, "Morning Raga").get(0).getParent();
        // The more button on the result row opens the options sheet. The toast is read right after
        // addToQueue, with no wait.
        driver.tap(row.findViewById(R.id.ivMore));
        driver.step("click addToQueue");
        assertEquals(driver.top().getString(R.string.added_to_queue), ShadowToast.getTextOfLatestToast());
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        // The song only has to be somewhere in the queue, not at its head.
        assertTrue(player.getCurrentQueue().stream().anyMatch(song -> "1001".equals(song.getContentId())));
    }
}
