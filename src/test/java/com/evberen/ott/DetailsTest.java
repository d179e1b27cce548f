package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.player.ExoPlayerFragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.Start;

/**
 * A network's details page with a tab per row, a show's seasons under the player, the catch-up
 * tab, a host's deep link and picture-in-picture, each walked from the start over the stand-in's
 * catalog (stubs/data/ott/catalog.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Start.Driver driver;

    @Before
    public void start() throws Exception {
        driver = MainScreenTest.toTheMainScreen(app, new File("target/screens/DetailsTest"));
    }

    @After
    public void end() {
        if (driver != null) {
            driver.end();
        }
    }

    /** The movies tab's rows: New movies (cards 0-2), Classics (3), Networks (4: Studio Nine). */
    @Test
    public void aNetworkOpensItsDetailsWithATabPerRowAndItsPaidTitleShowsTheServersRefusal() throws Exception {
        tab("movies");
        open("poster_root#4");
        driver.until(() -> content() instanceof DetailsFragment && tabTitles((TabLayout) content().getView().findViewById(R.id.tabs)).equals(List.of("Movies", "Shows")));
        assertTrue(content() instanceof DetailsFragment);
        assertEquals(List.of("Movies", "Shows"), tabTitles((TabLayout) content().getView().findViewById(R.id.tabs)));

        // The Movies tab lists Sky Harbor and The Old Lighthouse (after the cards of the rows under
        // the page), then the Shows tab's one card.
        driver.step("click poster_root#" + (count("poster_root") - 2));
        driver.until(() -> text("metadata_title").equals("The Old Lighthouse") && text("error_text_view").equals("Subscribe to watch The Old Lighthouse"));
        assertEquals("The Old Lighthouse", text("metadata_title"));
        assertEquals("Subscribe to watch The Old Lighthouse", text("error_text_view"));
    }

    /** Home's first row: River Town is card 1; its season's episodes follow under the player. */
    @Test
    public void aShowsSeasonIsATabUnderThePlayerWhoseEpisodesPlay() throws Exception {
        open("poster_root#1");
        driver.until(() -> text("metadata_title").equals("River Town") && tabTitles(upNextTabs()).equals(List.of("Season 1")));
        assertEquals("River Town", text("metadata_title"));
        TabLayout seasons = upNextTabs();
        assertEquals(List.of("Season 1"), tabTitles(seasons));

        int rows = count("poster_root") - 2;
        driver.step("click poster_root#" + rows);
        driver.until(() -> text("metadata_title").equals("Riverside Fair") && total().equals("00:01"));
        assertEquals("Riverside Fair", text("metadata_title"));
        assertEquals("00:01", total());
    }

    /** Home's Live TV row: News 24 is card 6; under its live picture, yesterday's programmes. */
    @Test
    public void aChannelListsItsCatchUpInATabUnderThePlayer() throws Exception {
        open("poster_root#6");
        driver.until(() -> text("metadata_title").equals("News 24") && tabTitles(upNextTabs()).equals(List.of("Yesterday on News 24")));
        assertEquals("News 24", text("metadata_title"));
        TabLayout tabs = upNextTabs();
        assertEquals(List.of("Yesterday on News 24"), tabTitles(tabs));

        driver.step("click poster_root#" + (count("poster_root") - 2));
        driver.until(() -> text("metadata_title").equals("World Tonight"));
        assertEquals("World Tonight", text("metadata_title"));
    }

    /** A channel plays as live: no next episode, not even the one that a movie played before it was offered. */
    @Test
    public void aChannelOffersNoNextEpisode() throws Exception {
        open("poster_root#3");
        driver.until(() -> player().nextEpisodeButton.isShown());
        ExoPlayer movie = player().player;
        driver.step("back");
        open("poster_root#6");
        driver.until(() -> player().player != movie && player().player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals("News 24", text("metadata_title"));
        assertFalse(player().nextEpisodeButton.isShown());
    }

    @Test
    public void theCatchUpTabListsYesterdaysProgrammesAndAPaidOneIsRefused() throws Exception {
        tab("catchup");
        int home = count("poster_root") - 3;
        open("poster_root#" + home);
        driver.until(() -> text("metadata_title").equals("World Tonight") && total().equals("00:01"));
        assertEquals("World Tonight", text("metadata_title"));
        assertEquals("00:01", total());

        // The open player covers the tab: back docks it.
        driver.step("back");
        driver.step("click poster_root#" + (home + 2));
        driver.until(() -> text("metadata_title").equals("Story Time") && text("error_text_view").equals("Subscribe to watch Story Time"));
        assertEquals("Story Time", text("metadata_title"));
        assertEquals("Subscribe to watch Story Time", text("error_text_view"));
    }

    /** Leaving the app while a title plays shrinks it into picture-in-picture; leaving the home screen doesn't. */
    @Test
    public void leavingWhileATitlePlaysGoesPictureInPicture() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        FusionViliteMainActivity main = (FusionViliteMainActivity) driver.top();
        main.onUserLeaveHint();
        assertFalse(main.isInPictureInPictureMode());

        // Sky Harbor lasts a second: caught while it plays (from the top again once it has ended).
        driver.step("click poster_root#3");
        for (int i = 0; i < 1200 && !playing(main); i++) {
            ExoPlayer player = ((ExoPlayerFragment) main.mPlayerFragment).player;
            if (player != null && player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            driver.settle(Duration.ofMillis(50));
        }
        main.onUserLeaveHint();
        assertTrue(main.isInPictureInPictureMode());
    }

    private ExoPlayerFragment player() {
        return (ExoPlayerFragment) ((FusionViliteMainActivity) driver.top()).mPlayerFragment;
    }

    private static boolean playing(FusionViliteMainActivity main) {
        ExoPlayerFragment player = (ExoPlayerFragment) main.mPlayerFragment;
        return player != null && player.player != null && player.player.isPlaying();
    }

    /** Opens a card; the main screen drops a card tap that comes within a second of it. */
    private void open(String card) throws Exception {
        driver.step("click " + card);
        driver.settle(Duration.ofSeconds(2));
    }

    /** The tabs under the player (a show's seasons, a channel's catch-up). */
    private TabLayout upNextTabs() {
        return driver.top().findViewById(R.id.up_next_fragment_container).findViewById(R.id.tabs);
    }

    private Fragment content() {
        return ((FusionViliteMainActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    private void tab(String code) throws Exception {
        TabLayout tabs = driver.top().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (code.equals(String.valueOf(tabs.getTabAt(i).getTag()))) {
                tabs.getTabAt(i).select();
            }
        }
        // Its page shows its cards before they are counted or tapped.
        driver.until(() -> page(code).isVisible() && page(code).getView().findViewById(R.id.poster_root).isShown());
    }

    /** The page of a tab whose code has no sub-tabs (the main screen tags it so). */
    private Fragment page(String code) {
        return ((FusionViliteMainActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("HomeFragment" + code);
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private int count(String idName) {
        for (int i = 0; ; i++) {
            try {
                driver.view(idName + "#" + i);
            } catch (IllegalStateException end) {
                return i;
            }
        }
    }

    private String text(String idName) {
        return ((TextView) driver.view(idName)).getText().toString();
    }

    /** The player's total time, without its separator. */
    private String total() {
        return text("total").replace("/", "").trim();
    }
}
