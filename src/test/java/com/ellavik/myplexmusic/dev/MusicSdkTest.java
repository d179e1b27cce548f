/*
 * Robolectric tests start the host example app against local stub servers and sign in with a
 * number passed through the "msisdn" system property. They drive the UI by view id names through
 * the driver's steps and its polled until conditions. Each test launches fresh: setUp starts the
 * servers and drops the API service instance, and tearDown clears the property and stops the
 * shared player. The play tests read that player's queue and current song. Helpers find the
 * fragment in the home activity's container and read a view's text, giving "" for a view the
 * driver can't find.
 */
package com.ellavik.myplexmusic.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment;
import com.ellavik.myplexmusic.dev.ui.liveevent.AllEventsFragment;
import com.ellavik.myplexmusic.dev.ui.liveevent.detail.EventDetailFragment;
import com.ellavik.myplexmusic.dev.ui.liveevent.history.TicketHistoryFragment;
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment;
import com.obtevik.playerui.ui.fragments.my_music.ArtistsTabFragment;
import com.obtevik.playerui.ui.fragments.my_music.SongsTabFragment;
import com.obtevik.playerui.utils.LocalisationUtility;
import com.obtevik.playerui.utils.MessageConstants;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Servers;
import start.Start;
import start.examples.MusicExample;

/**
 * The SDK as its host starts it: sign-in by number, the home's rails, a song played from them;
 * my music's live events and the user's tickets, the library's web page of the properties; my
 * music's songs and artists without a network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicSdkTest {

    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // The API service instance is dropped so each test's sign-in builds a new one instead of
        // reusing one left from an earlier test.
        ObtevikAPIService.Companion.destroyInstance();
    }

    @After
    public void tearDown() {
        // Cleared so a later launch only sees the number it sets itself.
        System.clearProperty("msisdn");
        // The player is stopped so a song still playing when one test ends doesn't carry into the
        // next test's queue checks.
        LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK().stopPlayback();
    }

    private void launch(String msisdn) throws Exception {
        // The number reaches the sign-in through this property, which tearDown clears.
        System.setProperty("msisdn", msisdn);
        new MusicExample().start(RuntimeEnvironment.getApplication());
        // The sign-in ends on the home, or on its error.
        driver.until(() -> ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("MusicHomeFragment") != null
                || driver.view("layoutError").isShown());
    }

    /**
     * The page now in fragmentContainerView; tests check its class to see where a tap led.
     */
    private Fragment shown() {
        return ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    private String text(String id) {
        try {
            return ((TextView) driver.view(id)).getText().toString();
        } catch (IllegalStateException absent) {
            return "";
        }
    }

    @Test
    public void aNumberSignsInToTheHomeWhoseSongPlaysWithTheSongsLikeItQueuedAfterIt() throws Exception {
        launch("9000000101");
        // The home's rail title is awaited before the activity and its fragment are checked.
        driver.until(() -> text("tvTitle").equals("Top Songs"));
        MusicHomeActivity activity = (MusicHomeActivity) driver.top();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MusicHomeFragment") instanceof MusicHomeFragment);
        assertEquals("Top Songs", ((TextView) driver.view("tvTitle")).getText().toString());

        // "#1" is the second view with that id, as "#0" is the first; here it is the rail's second
        // song.
        driver.step("click tvTitle#1");
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        // The song starts a queue of its own; the songs like it follow once the server names them.
        for (int i = 0; i < 600 && !(player.getCurrentQueue().size() > 1 && "1001".equals(player.getCurrentQueue().get(0).getContentId())); i++) {
            // Each pass steps the driver by "wait 100". After 600 passes the loop gives up, and
            // the asserts below report what was missing.
            driver.step("wait 100");
        }
        // The tapped song, content id 1001, heads the queue, with the similar songs after it.
        assertEquals("1001", player.getCurrentQueue().get(0).getContentId());
        assertTrue(player.getCurrentQueue().size() > 1);
    }

    @Test
    public void aQueuedSongsRowPlaysItWhenTapped() throws Exception {
        launch("9000000101");
        driver.step("click tvTitle#1");
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        // Once the player shows with the songs like it queued, its next plays a later one; the first's row is tapped back.
        driver.until(() -> driver.view("iv_next").isShown() && player.getCurrentQueue().size() > 1);
        // The head of the queue before next is tapped; the test taps its row later to go back to
        // it.
        String first = player.getCurrentQueue().get(0).getContentId();
        driver.step("click iv_next");
        // Next has taken effect once the current song differs from the first.
        driver.until(() -> !first.equals(player.getCurrentSong().getContentId()));
        driver.step("click iv_more_vert");
        driver.step("click songs_queue_layout");
        // Row 0 of the queue list is the first song's row.
        driver.step("click queue_container#0");
        driver.until(() -> first.equals(player.getCurrentSong().getContentId()));
        assertEquals(first, player.getCurrentSong().getContentId());
    }

    @Test
    public void aHomeSongsPlayerHidesTheBottomNavigationSoItsLyricsButtonTakesTheTap() throws Exception {
        launch("9000000101");
        driver.until(() -> text("tvTitle").equals("Top Songs"));
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        // The song is kept on repeat, then stopped, as its end would close the lyrics again however
        // slow the machine.
        player.repeat(true);
        driver.step("click tvTitle#1");
        driver.until(() -> driver.view("tv_view_lyrics").isShown());
        // The full player hides the bottom navigation, so it can't cover the lyrics button the
        // next step taps.
        assertFalse(driver.top().findViewById(R.id.layoutBottomNavigation).isShown());
        player.stopPlayback();
        driver.step("click tv_view_lyrics");
        driver.until(() -> text("tv_view_lyrics").equals("Hide lyrics"));
        assertEquals("Hide lyrics", text("tv_view_lyrics"));

        // Back closes the full player; the bottom navigation and the mini player show again.
        driver.step("back");
        driver.until(() -> driver.top().findViewById(R.id.layoutBottomNavigation).isShown() && driver.top().findViewById(R.id.miniPlayerRoot).isShown());
        assertTrue(driver.top().findViewById(R.id.miniPlayerRoot).isShown());
    }

    @Test
    public void aNumberTheSdkCantSignInShowsWhyAndNoHome() throws Exception {
        // A number the sign-in refuses, so the activity shows the registration error instead of
        // the home.
        launch("12345");
        MusicHomeActivity activity = (MusicHomeActivity) driver.top();
        driver.until(() -> text("tvErrorMessage").equals(activity.getString(R.string.device_registration_error)));
        // No home fragment is ever added for a failed sign-in.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MusicHomeFragment"));
        View error = driver.view("layoutError");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.device_registration_error),
                ((TextView) error.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    @Test
    public void aRailsMoreButtonListsAllItsItemsAndOneOpens() throws Exception {
        launch("9000000101");
        // The first ivMore is the Top Songs rail's button, which opens the view-all page.
        driver.step("click ivMore");
        MusicHomeActivity activity = (MusicHomeActivity) driver.top();
        // Title and item count are polled together, because the list's adapter may still be
        // filling after the title shows.
        driver.until(() -> {
            View page = activity.getSupportFragmentManager().findFragmentByTag("ViewAllFragment").getView();
            return "Top Songs".contentEquals(((TextView) page.findViewById(R.id.tvToolbarTitle)).getText())
                    && ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 6;
        });
        View viewAll = activity.getSupportFragmentManager().findFragmentByTag("ViewAllFragment").getView();
        assertEquals("Top Songs", ((TextView) viewAll.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(6, ((RecyclerView) viewAll.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The second row of the view-all list is content id 1002.
        driver.step("click tvTitle#1");
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        // The empty check comes first so get(0) is never called on an empty queue.
        for (int i = 0; i < 600 && (player.getCurrentQueue().isEmpty() || !"1002".equals(player.getCurrentQueue().get(0).getContentId())); i++) {
            driver.step("wait 100");
        }
        assertEquals("1002", player.getCurrentQueue().get(0).getContentId());
    }

    @Test
    public void myMusicsTicketsListTheEventsWhoseOneOpensAsItsDeepLinkDoes() throws Exception {
        launch("9000000101");
        driver.step("click layoutMyMusic");
        driver.step("click iv_ticket");
        // Events are listed in order: row 0 is "Monsoon Nights Live" and row 1 is "Open Mic
        // Evening".
        driver.until(() -> shown() instanceof AllEventsFragment && text("tvTitle#1").equals("Open Mic Evening"));
        assertEquals("Live events", text("tvToolbarTitle"));
        assertEquals("Monsoon Nights Live", text("tvTitle#0"));

        // Tapping the first event's image opens its detail page, with the event's title in the
        // toolbar.
        driver.step("click ivImage#0");
        driver.until(() -> shown() instanceof EventDetailFragment && text("btnBook").equals("Book Now"));
        assertEquals("Monsoon Nights Live", text("tvToolbarTitle"));
    }

    @Test
    public void theLibrarysTicketsShowTheTicketHistoryWhichHasNone() throws Exception {
        launch("9000000101");
        driver.step("click layoutMyMusic");
        // The user name opens the library, whose my tickets row leads to the events page with its
        // history link.
        driver.step("click tv_user_name");
        driver.step("click rl_my_tickets");
        driver.until(() -> shown() instanceof AllEventsFragment && !text("tvViewHistory").isEmpty());

        driver.step("click tvViewHistory");
        // With no tickets, the history page shows its empty message.
        driver.until(() -> shown() instanceof TicketHistoryFragment && !text("tvErrorTitle").isEmpty());
        assertEquals("Ticket history", text("tvToolbarTitle"));
        assertEquals("You have no tickets yet.", text("tvErrorTitle"));
    }

    @Test
    public void theLibrarysServiceRowOpensThePropertiesPage() throws Exception {
        launch("9000000101");
        driver.step("click layoutMyMusic");
        driver.step("click tv_user_name");
        driver.step("click rl_provision_webview");
        driver.until(() -> shown() instanceof DeeplinkWebViewFragment);
        // The web view's last loaded URL is read from Robolectric's shadow.
        assertTrue(shadowOf((WebView) driver.view("webView")).getLastLoadedUrl().endsWith("/pages/provision.html"));
    }

    @Test
    public void myMusicsSongsAndArtistsWithoutANetworkStopLoadingAndTheArtistsSaySo() throws Exception {
        launch("9000000101");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection. It is cleared after launch, so
        // the sign-in and the home still load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        driver.step("click layoutMyMusic");
        // The tabs are child fragments of my music and are checked only once the artists tab has a
        // view.
        driver.until(() -> tab(ArtistsTabFragment.class) != null && tab(ArtistsTabFragment.class).getView() != null);
        View songs = tab(SongsTabFragment.class).requireView();
        View artists = tab(ArtistsTabFragment.class).requireView();
        // Both tabs share the pb_loader_songs id; with no network each loader is gone.
        assertEquals(View.GONE, songs.findViewById(com.logituit.musicplayer.R.id.pb_loader_songs).getVisibility());
        assertEquals(View.GONE, artists.findViewById(com.logituit.musicplayer.R.id.pb_loader_songs).getVisibility());
        assertEquals(View.VISIBLE, artists.findViewById(com.logituit.musicplayer.R.id.artistemptyyout).getVisibility());
        assertEquals(LocalisationUtility.getTranslation(driver.top(), MessageConstants.NO_INTERNET_MESSAGE),
                ((TextView) artists.findViewById(com.logituit.musicplayer.R.id.tv_empty_string)).getText().toString());
    }

    /** My music's tab of that class. */
    private Fragment tab(Class<? extends Fragment> type) {
        // Gives null when my music isn't added yet or holds no tab of that class, so polled
        // conditions can call it early.
        Fragment myMusic = ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("MY_MUSIC_FRAGMENT_TAG");
        return myMusic == null ? null : myMusic.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }
}
