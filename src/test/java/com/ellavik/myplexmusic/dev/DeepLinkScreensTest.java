/*
 * Launches the music SDK the way the host does and drives the screens it opens. The content type
 * and id go in as system properties. Start.Driver clicks views by id, waits with until or settle,
 * and the tests check the fragment in the home activity's container, its texts and error views,
 * and the player's queue. Each test starts the local servers and drops the API service instance;
 * tearDown clears the properties and stops playback. Every no-network test launches first, then
 * clears the active network on the connectivity shadow, then opens the screen under test. The
 * fixed 360x640 dp screen keeps the laid-out list rows the same on each run.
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

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.podcast.PodcastPlaybackBottomsheetFragment;
import com.obtevik.playerui.utils.LocalisationUtility;
import com.obtevik.playerui.utils.MessageConstants;
import org.robolectric.shadows.ShadowToast;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.ellavik.myplexmusic.dev.ui.MusicHomeActivity;
import com.ellavik.myplexmusic.dev.ui.account.AccountFragment;
import com.ellavik.myplexmusic.dev.ui.home.MusicHomeFragment;
import com.ellavik.myplexmusic.dev.ui.liveevent.detail.EventDetailFragment;
import com.ellavik.myplexmusic.dev.ui.liveevent.player.LiveEventPlayerFragment;
import com.ellavik.myplexmusic.dev.ui.podcast.PodcastFragment;
import com.ellavik.myplexmusic.dev.ui.podcast.moods.MoodFragment;
import com.ellavik.myplexmusic.dev.ui.podcast.viewall.ViewAllPodcastFragment;
import com.ellavik.myplexmusic.dev.ui.viewall.ViewAllFragment;
import com.ellavik.myplexmusic.dev.ui.playlists.PlaylistsFragment;
import com.ellavik.myplexmusic.dev.ui.charts.ChartsFragment;
import com.ellavik.myplexmusic.dev.ui.procenter.ProCenterFragment;
import com.ellavik.myplexmusic.dev.ui.video.VideoCollectionFragment;
import com.ellavik.myplexmusic.dev.ui.videoplayer.VideoPlayerFragment;
import com.ellavik.myplexmusic.dev.ui.webviewdeeplink.DeeplinkWebViewFragment;
import com.ellavik.myplexmusic.dev.util.Constants;
import com.ellavik.myplexmusic.dev.util.NavigationUtilKt;

import java.io.File;
import java.time.Duration;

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

/** The host launches the SDK with a deep link: after sign-in its screen opens over the home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkScreensTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh driver.
     */
    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // The API service instance is dropped so each launch builds it anew against the servers
        // just started.
        ObtevikAPIService.Companion.destroyInstance();
    }

    @After
    public void tearDown() {
        // System properties last for the whole process, so whatever a test set would otherwise
        // reach the next launch. Only the bucket test sets bucket_id.
        System.clearProperty("content_type");
        System.clearProperty("content_id");
        System.clearProperty("bucket_id");
        // getInstance hands out one shared player SDK. Playback from any test is stopped here,
        // whether or not the test started it.
        LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK().stopPlayback();
    }

    /**
     * Sets the deep link's type and id, starts the host example, and returns the first fragment in
     * the container that isn't AccountFragment. An empty id is passed for tabs that take none.
     */
    private Fragment launch(String type, String id) throws Exception {
        System.setProperty("content_type", type);
        System.setProperty("content_id", id);
        new MusicExample().start(RuntimeEnvironment.getApplication());
        // The sign-in chain ends with the user's packs; the first start in a run takes longer.
        driver.until(() -> shown() != null && !(shown() instanceof AccountFragment));
        return shown();
    }

    private Fragment shown() {
        // Returns null while the container is empty. The cast fails if an activity other than the
        // home activity is on top.
        return ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    private String text(String id) {
        // driver.view takes ids in the driver's own form. A #n suffix, as in tvTitle#1, tells
        // apart views that share an id.
        return ((TextView) driver.view(id)).getText().toString();
    }

    /** The shown screen's error title. */
    private String errorTitle() {
        // requireView throws while the fragment has no view yet. The waits below check the
        // fragment's type first, so this runs only on the expected screen.
        return ((TextView) shown().requireView().findViewById(R.id.tvErrorTitle)).getText().toString();
    }

    /** The shown screen's error view shows, with that message. */
    private boolean errorShown(String message) {
        View error = shown().requireView().findViewById(R.id.layoutError);
        // contentEquals compares the characters of the shown CharSequence directly, so styled text
        // still matches.
        return error.getVisibility() == View.VISIBLE && message.contentEquals(((TextView) error.findViewById(R.id.tvErrorMessage)).getText());
    }

    @Test
    public void aWebAddressOpensItsPageWhichClosesToTheHome() throws Exception {
        // The page address is built on the same API base string that the SDK uses, with the FAQ
        // page's path added.
        String url = RuntimeEnvironment.getApplication().getString(R.string.music_sdk_api_url) + "/pages/faq.html";
        Fragment page = launch("WEBVIEW", url);
        assertTrue(page instanceof DeeplinkWebViewFragment);
        // The web view's shadow records the last URL it was asked to load. The page content isn't
        // checked.
        assertEquals(url, shadowOf((WebView) driver.view("webView")).getLastLoadedUrl());

        // Closing the page must hand the container back to the home fragment.
        driver.step("click ivCloseWebView");
        driver.until(() -> shown() instanceof MusicHomeFragment);
        assertTrue(shown() instanceof MusicHomeFragment);
    }

    @Test
    public void theProCentreOpensThePropertiesPage() throws Exception {
        assertTrue(launch("PRO_CENTER", "") instanceof ProCenterFragment);
        // Only the end of the address is compared, since the full address depends on the
        // configured base.
        assertTrue(shadowOf((WebView) driver.view("webView")).getLastLoadedUrl().endsWith("/pages/pro.html"));
    }

    @Test
    public void thePodcastsTabShowsItsRailWhosePodcastOpensWithItsEpisodes() throws Exception {
        assertTrue(launch("TAB_PODCASTS", "") instanceof PodcastFragment);
        // tvTitle is the rail's header and tvTitle#1 is the first podcast in it. Waiting on both
        // means the rail's items have been bound.
        driver.until(() -> text("tvTitle").equals("Popular Podcasts") && text("tvTitle#1").equals("Music Makers"));
        assertEquals("Popular Podcasts", ((TextView) driver.view("tvTitle")).getText().toString());
        assertEquals("Music Makers", ((TextView) driver.view("tvTitle#1")).getText().toString());

        driver.step("click tvTitle#1");
        RecyclerView episodes = null;
        // This makes up to 240 settles of 250 ms, about a minute, until the episode list has an
        // adapter with at least two rows. The list is looked up on the top activity by the player
        // library's id, not through the container.
        for (int i = 0; i < 240 && (episodes == null || episodes.getAdapter() == null || episodes.getAdapter().getItemCount() < 2); i++) {
            driver.settle(Duration.ofMillis(250));
            episodes = (RecyclerView) driver.top().findViewById(com.logituit.musicplayer.R.id.rv_podcast_songs_list);
        }
        // The podcast's page lists its episodes (and its more-like-this row).
        assertTrue(episodes.getAdapter().getItemCount() >= 2);
        assertEquals("Music Makers", ((TextView) driver.top().findViewById(com.logituit.musicplayer.R.id.tv_podcast_title)).getText().toString());
    }

    @Test
    public void aLiveRadioPlaysItsSongs() throws Exception {
        launch("LIVE_RADIO", "7001");
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK();
        // The queue is polled until its first song is 1005. The radio must then hold exactly two
        // songs.
        for (int i = 0; i < 240 && (player.getCurrentQueue().isEmpty() || !"1005".equals(player.getCurrentQueue().get(0).getContentId())); i++) {
            driver.settle(Duration.ofMillis(250));
        }
        assertEquals("1005", player.getCurrentQueue().get(0).getContentId());
        assertEquals(2, player.getCurrentQueue().size());
    }

    @Test
    public void aLiveRadioThatIsNotThereSaysSo() throws Exception {
        launch("LIVE_RADIO", "7999");
        String message = LocalisationUtility.getTranslation(driver.top(), MessageConstants.GENERIC_ERROR_MESSAGE);
        // The expected toast is the translated generic error. When no translation exists, meaning
        // null or empty, it is the constant itself.
        String expected = message == null || message.isEmpty() ? MessageConstants.GENERIC_ERROR_MESSAGE : message;
        driver.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPodcastRailsMoreOpensItsViewAllWhosePodcastOpensAndACategoryItsPodcasts() throws Exception {
        launch("TAB_PODCASTS", "");
        // ivMore is the podcast rail's more button. It opens the rail's view-all, which must be on
        // screen with Studio Notes among its titles.
        driver.step("click ivMore");
        driver.until(() -> shown() instanceof ViewAllPodcastFragment && text("tvTitle#2").equals("Studio Notes"));
        assertTrue(shown() instanceof ViewAllPodcastFragment);
        // All the rail's podcasts, two a row (one page).
        assertEquals("Studio Notes", ((TextView) driver.view("tvTitle#2")).getText().toString());
        driver.step("click tvTitle#2");
        TextView title = null;
        // The podcast page is found on the top activity by the player library's id. It is polled
        // until its title reads Studio Notes.
        for (int i = 0; i < 240 && (title == null || !"Studio Notes".contentEquals(title.getText())); i++) {
            driver.settle(Duration.ofMillis(250));
            title = (TextView) driver.top().findViewById(com.logituit.musicplayer.R.id.tv_podcast_title);
        }
        assertEquals("Studio Notes", title.getText().toString());

        // One back leaves the podcast page and the other leaves the view-all, so the podcasts tab
        // shows again.
        driver.step("back");
        driver.step("back");
        driver.until(() -> shown() instanceof PodcastFragment);
        // ivMore#1 is the next rail's more button. Its view-all lists categories, and tvTitle#1
        // must read Stories.
        driver.step("click ivMore#1");
        driver.until(() -> shown() instanceof ViewAllPodcastFragment && text("tvTitle#1").equals("Stories"));
        assertTrue(shown() instanceof ViewAllPodcastFragment);
        // A category opens its podcasts.
        assertEquals("Stories", ((TextView) driver.view("tvTitle#1")).getText().toString());
        driver.step("click tvTitle#1");
        // The mood list must hold exactly one podcast, and its first child must already be laid
        // out with the title Story Hour.
        driver.until(() -> shown() instanceof MoodFragment && ((RecyclerView) shown().requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1
                && "Story Hour".contentEquals(((TextView) ((RecyclerView) shown().requireView().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvTitle)).getText()));
        assertTrue(shown() instanceof MoodFragment);
        RecyclerView podcasts = shown().requireView().findViewById(R.id.recyclerView);
        assertEquals(1, podcasts.getAdapter().getItemCount());
        assertEquals("Story Hour", ((TextView) podcasts.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aPodcastViewAllWithoutANetworkSaysSo() throws Exception {
        launch("TAB_PODCASTS", "");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Giving the connectivity shadow a null active network is how no connection is reported.
        // It's done after launch, so sign-in had the network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        driver.step("click ivMore");
        driver.until(() -> shown() instanceof ViewAllPodcastFragment && errorTitle().equals(RuntimeEnvironment.getApplication().getString(R.string.no_internet)));
        assertTrue(shown() instanceof ViewAllPodcastFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) shown().requireView().findViewById(R.id.tvErrorTitle)).getText().toString());
    }

    @Test
    public void thePodcastsTabWithoutANetworkSaysSo() throws Exception {
        launch("TAB_MY_MUSIC", "");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // openDeepLinkContent is called with an empty id and null extras. It puts the podcasts tab
        // in the container without a new launch.
        NavigationUtilKt.openDeepLinkContent(driver.top(), R.id.fragmentContainerView, "", Constants.CONTENT_TYPE.TAB_PODCASTS, null);
        driver.until(() -> shown() instanceof PodcastFragment && errorTitle().equals(RuntimeEnvironment.getApplication().getString(R.string.no_internet)));
        assertTrue(shown() instanceof PodcastFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) shown().requireView().findViewById(R.id.tvErrorTitle)).getText().toString());
    }

    @Test
    public void aHostsRailThatTheServerDoesntHaveShowsWhy() throws Exception {
        // This names a rail the server doesn't have. The view-all opened for it must show its
        // error layout, with a message beginning with the service error text.
        System.setProperty("bucket_id", "nothing");
        launch("BUCKET", "");
        driver.until(() -> shown() instanceof ViewAllFragment && shown().requireView().findViewById(R.id.layoutError).getVisibility() == View.VISIBLE
                && ((TextView) shown().requireView().findViewById(R.id.tvErrorMessage)).getText().toString().startsWith("Error while fetching data from service"));
        Fragment viewAll = shown();
        View error = viewAll.getView().findViewById(R.id.layoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(((TextView) error.findViewById(R.id.tvErrorMessage)).getText().toString()
                .startsWith("Error while fetching data from service"));
    }

    @Test
    public void thePlaylistsTabListsThoseInTheUsersLanguagesAndOneOpens() throws Exception {
        Fragment landing = launch("TAB_PLAYLISTS", "");
        assertTrue(landing instanceof PlaylistsFragment);
        RecyclerView list = landing.getView().findViewById(R.id.recyclerView);
        // The adapter must hold exactly the two playlists in the user's languages, with Fresh Hits
        // first.
        driver.until(() -> list.getAdapter().getItemCount() == 2 && text("tvTitle").equals("Fresh Hits"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fresh Hits", ((TextView) driver.view("tvTitle")).getText().toString());

        driver.step("click tvTitle");
        // The playlist page is added under PLAYLIST_AND_ALBUM_FRAGMENT_TAG. The wait is on that
        // tag rather than on the container.
        driver.until(() -> ((MusicHomeActivity) driver.top()).getSupportFragmentManager().findFragmentByTag("PLAYLIST_AND_ALBUM_FRAGMENT_TAG") != null);
        assertTrue(driver.top() instanceof MusicHomeActivity);
        assertTrue(((MusicHomeActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag("PLAYLIST_AND_ALBUM_FRAGMENT_TAG") != null);
    }

    @Test
    public void showAlbumFromAPlaylistSongsOptionsListsTheAlbumsSongs() throws Exception {
        launch("TAB_PLAYLISTS", "");
        driver.until(() -> text("tvTitle").equals("Fresh Hits"));
        // Opening Fresh Hits leads to its song list. Its second row's options are then used.
        driver.step("click tvTitle");
        // Fresh Hits' second song, "Morning Raga", is on the album "First Light" with "River Song".
        driver.until(() -> text("tv_playlist_song_title#1").equals("Morning Raga"));
        assertShowAlbumOpens("iv_playlist_more_vert#1", "First Light: Morning Raga, River Song");
    }

    @Test
    public void showAlbumFromAChartSongsOptionsListsTheAlbumsSongs() throws Exception {
        launch("TAB_CHARTS", "");
        driver.step("click tvChartTitle");
        // Top 5 This Week's first song, "City Lights", is on the album "Night Drive" with "Monsoon".
        driver.until(() -> text("tv_playlist_song_title").equals("City Lights"));
        assertShowAlbumOpens("iv_playlist_more_vert", "Night Drive: City Lights, Monsoon");
    }

    @Test
    public void aPlaylistSongsOptionsCloseWhenTheScreenTurns() throws Exception {
        launch("TAB_PLAYLISTS", "");
        driver.until(() -> text("tvTitle").equals("Fresh Hits"));
        driver.step("click tvTitle");
        driver.until(() -> text("tv_playlist_song_title#1").equals("Morning Raga"));
        // The sheet here is a song's options on the playlist page, which is held under the
        // playlist tag.
        assertSheetClosesWhenTheScreenTurns("iv_playlist_more_vert#1", SongItemMenuBottomSheetFragment.class, "PLAYLIST_AND_ALBUM_FRAGMENT_TAG");
    }

    @Test
    public void aPodcastPlayersMenuClosesWhenTheScreenTurns() throws Exception {
        launch("TAB_PODCASTS", "");
        driver.until(() -> text("tvTitle#1").equals("Music Makers"));
        driver.step("click tvTitle#1");
        driver.until(() -> text("tv_playlist_song_title").equals("Episode 1: Rhythm"));
        // Clicking the episode row starts it, which brings up the mini player. Clicking the mini
        // player's title opens the podcast player, which must be resumed before its menu is used.
        driver.step("click rl_playlist_song_list");
        driver.until(() -> text("tv_mini_player_title").equals("Episode 1: Rhythm"));
        driver.step("click tv_mini_player_title");
        driver.until(() -> tagged("PODCAST_PLAYER_FRAGMENT_TAG") != null && tagged("PODCAST_PLAYER_FRAGMENT_TAG").isResumed());
        assertSheetClosesWhenTheScreenTurns("iv_podcast_more_vert", PodcastPlaybackBottomsheetFragment.class, "PODCAST_PLAYER_FRAGMENT_TAG");
    }

    /** The sheet that `more` opens closes when the screen turns; the page stays, and `more` opens it again. */
    private void assertSheetClosesWhenTheScreenTurns(String more, Class<? extends Fragment> sheet, String page) throws Exception {
        driver.step("click " + more);
        driver.until(() -> sheet(sheet) != null && sheet(sheet).isResumed());
        // The activity from before recreate is kept so the wait can insist on a different instance
        // on top. Otherwise the check could pass on the old screen before it is replaced.
        FragmentActivity before = (FragmentActivity) driver.top();
        before.recreate();
        // The new activity must have restored and resumed the page, and it must hold no sheet of
        // that kind.
        driver.until(() -> driver.top() != before && tagged(page) != null && tagged(page).isResumed() && sheet(sheet) == null);
        assertNull(sheet(sheet));
        driver.step("click " + more);
        driver.until(() -> sheet(sheet) != null && sheet(sheet).isResumed());
        assertTrue(sheet(sheet).isResumed());
    }

    private Fragment tagged(String tag) {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The fragment of that kind that the screen holds, if any. */
    private Fragment sheet(Class<? extends Fragment> type) {
        // getFragments lists only the fragments of the activity's own manager, not those of child
        // managers. The first of the given type is returned, or null if there is none.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null);
    }

    /** A song's options (the three dots `more`) → Show album opens the album page: its title, then its songs. */
    private void assertShowAlbumOpens(String more, String album) throws Exception {
        driver.step("click " + more);
        // rl_show_album is the Show album row in the options sheet that the first click opens.
        driver.step("click rl_show_album");
        // The wait compares the whole summary, so both the title and every laid-out song must have
        // arrived.
        driver.until(() -> album().equals(album));
        assertEquals(album, album());
    }

    /** The album page on top (it opens over the page it came from, as the last of its tag): its title, then its songs. */
    private String album() {
        View album = ((MusicHomeActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag("PLAYLIST_AND_ALBUM_FRAGMENT_TAG").requireView();
        RecyclerView list = album.findViewById(R.id.rv_playlist_songs_list);
        StringBuilder titles = new StringBuilder();
        // Only rows laid out as children are read, so the summary holds the songs that fit on the
        // fixed screen size.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_playlist_song_title);
            if (title != null) titles.append(titles.length() == 0 ? "" : ", ").append(title.getText());
        }
        // The summary is the title, then ": ", then the titles joined by ", ". Night Drive with
        // City Lights and Monsoon gives "Night Drive: City Lights, Monsoon".
        return ((TextView) album.findViewById(R.id.tv_song_title_playlist)).getText() + ": " + titles;
    }

    @Test
    public void noPlaylistInTheUsersLanguagesSaysSo() throws Exception {
        launch("TAB_MY_MUSIC", "");
        // The user has chosen Tamil as the content language (the languages screen keeps it so).
        new PreferenceProvider(RuntimeEnvironment.getApplication()).setLanguages("tam");
        // The tab is opened again after the language is set, so the playlists fragment loads with
        // Tamil as the only language.
        NavigationUtilKt.openDeepLinkContent(driver.top(), R.id.fragmentContainerView, "", Constants.CONTENT_TYPE.TAB_PLAYLISTS, null);
        // The empty-result layout, not the error layout, must show the no_playlist_found title.
        driver.until(() -> shown() instanceof PlaylistsFragment && shown().requireView().findViewById(R.id.layoutEmptyResult).getVisibility() == View.VISIBLE
                && ((TextView) shown().requireView().findViewById(R.id.layoutEmptyResult).findViewById(R.id.tvErrorTitle)).getText().toString()
                        .equals(RuntimeEnvironment.getApplication().getString(R.string.no_playlist_found)));
        assertTrue(shown() instanceof PlaylistsFragment);
        View empty = shown().requireView().findViewById(R.id.layoutEmptyResult);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_playlist_found),
                ((TextView) empty.findViewById(R.id.tvErrorTitle)).getText().toString());
    }

    @Test
    public void theChartsTabListsTheChartsWhoseSongPlays() throws Exception {
        assertTrue(launch("TAB_CHARTS", "") instanceof ChartsFragment);
        // tvTracks lists the chart's top three as numbered "title - artist" lines joined by
        // newlines.
        driver.until(() -> text("tvTitle").equals("Top Charts")
                && text("tvTracks").equals("1. City Lights - Dev Menon\n2. Desert Wind - Kiran Das\n3. Morning Raga - Asha Rao"));
        assertEquals("Top Charts", ((TextView) driver.view("tvTitle")).getText().toString());
        assertEquals("1. City Lights - Dev Menon\n2. Desert Wind - Kiran Das\n3. Morning Raga - Asha Rao",
                ((TextView) driver.view("tvTracks")).getText().toString());

        driver.step("click tvChartTitle");
        RecyclerView songs = null;
        // The chart page is polled until its song list holds at least five rows, before its first
        // row is clicked.
        for (int i = 0; i < 240 && (songs == null || songs.getAdapter() == null || songs.getAdapter().getItemCount() < 5); i++) {
            driver.settle(Duration.ofMillis(250));
            songs = (RecyclerView) driver.top().findViewById(com.logituit.musicplayer.R.id.rv_playlist_songs_list);
        }
        driver.step("click rl_playlist_song_list");
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK();
        // The click plays the chart from its first song. The queue is polled until 1003 leads it.
        for (int i = 0; i < 240 && (player.getCurrentQueue().isEmpty() || !"1003".equals(player.getCurrentQueue().get(0).getContentId())); i++) driver.settle(Duration.ofMillis(250));
        assertEquals("1003", player.getCurrentQueue().get(0).getContentId());
    }

    @Test
    public void aChartSongsMenuQueuesIt() throws Exception {
        launch("TAB_CHARTS", "");
        driver.step("click tvChartTitle");
        driver.step("click iv_playlist_more_vert");
        // The options sheet's label is read first. The toast then confirms the add, and 1003 must
        // be somewhere in the queue.
        assertEquals("Add to queue", text("tv_add_to_que"));
        driver.step("click rl_add_to_queue");
        driver.until(() -> driver.top().getString(R.string.added_to_queue).equals(ShadowToast.getTextOfLatestToast()));
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK();
        assertTrue(player.getCurrentQueue().stream().anyMatch(song -> "1003".equals(song.getContentId())));
    }

    @Test
    public void theChartsTabWithoutANetworkSaysSo() throws Exception {
        launch("TAB_MY_MUSIC", "");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NavigationUtilKt.openDeepLinkContent(driver.top(), R.id.fragmentContainerView, "", Constants.CONTENT_TYPE.TAB_CHARTS, null);
        // Without a network, the chart list is GONE and the error title reads no_internet.
        driver.until(() -> shown() instanceof ChartsFragment && shown().requireView().findViewById(R.id.recyclerView).getVisibility() == View.GONE
                && errorTitle().equals(RuntimeEnvironment.getApplication().getString(R.string.no_internet)));
        assertTrue(shown() instanceof ChartsFragment);
        assertEquals(View.GONE, shown().requireView().findViewById(R.id.recyclerView).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) shown().requireView().findViewById(R.id.tvErrorTitle)).getText().toString());
    }

    @Test
    public void aVideoPlaysWithTheVideosLikeItUntilTheFreePreviewEnds() throws Exception {
        VideoPlayerFragment player = (VideoPlayerFragment) launch("VIDEO", "6001");
        // The title, the three rows of the similar list, playback and the hidden bottom navigation
        // each arrive on their own. The wait covers them all together.
        driver.until(() -> text("tvToolbarTitle").equals("Night Drive") && ((RecyclerView) driver.view("recyclerView")).getAdapter().getItemCount() == 3
                && player.isPlaying() && driver.top().findViewById(R.id.layoutBottomNavigation).getVisibility() == View.GONE);
        assertEquals("Night Drive", ((TextView) driver.view("tvToolbarTitle")).getText().toString());
        RecyclerView similar = (RecyclerView) driver.view("recyclerView");
        assertEquals("a header and the two other videos", 3, similar.getAdapter().getItemCount());
        assertTrue("the stream plays", player.isPlaying());
        assertEquals("the bottom navigation is hidden over the player", View.GONE, driver.top().findViewById(R.id.layoutBottomNavigation).getVisibility());

        // The stand-in's configuration gives a free user a preview of 3 seconds, then the pro plan.
        for (int i = 0; i < 240 && !(shown() instanceof ProCenterFragment); i++) {
            driver.settle(Duration.ofMillis(250));
        }
        assertTrue(shown() instanceof ProCenterFragment);
        // The same fragment instance is checked after the pro page has taken the container.
        assertFalse("the player was let go at the preview's end", player.isPlaying());
    }

    @Test
    public void aVideoTheCatalogueDoesNotHoldSaysSo() throws Exception {
        launch("VIDEO", "6999");
        // The player fragment stays in the container for an id the catalogue lacks, and shows its
        // error layout with this message.
        driver.until(() -> shown() instanceof VideoPlayerFragment && errorShown("This video is not available"));
        assertTrue(shown() instanceof VideoPlayerFragment);
        View error = shown().requireView().findViewById(R.id.layoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("This video is not available", ((TextView) error.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    @Test
    public void aLiveEventsPageOpensAndAFreeOnePlaysWithItsViewers() throws Exception {
        assertTrue(launch("LIVE_EVENT", "8002") instanceof EventDetailFragment);
        // For event 8002, the button reads Watch Now. Clicking it opens the player directly.
        driver.until(() -> text("tvToolbarTitle").equals("Open Mic Evening") && text("btnBook").equals("Watch Now"));
        assertEquals("Open Mic Evening", ((TextView) driver.view("tvToolbarTitle")).getText().toString());
        assertEquals("Watch Now", ((TextView) driver.view("btnBook")).getText().toString());

        driver.step("click btnBook");
        // The wait holds until the stream plays and the viewer count reads 1.3K.
        driver.until(() -> ((LiveEventPlayerFragment) shown()).isPlaying() && text("tvViewCount").equals("1.3K"));
        LiveEventPlayerFragment player = (LiveEventPlayerFragment) shown();
        assertTrue("the stream plays", player.isPlaying());
        // The viewers' count is asked for every interval of the properties (2 s).
        assertEquals("1.3K", ((TextView) driver.view("tvViewCount")).getText().toString());

        driver.step("back");
        // Back must return to the event's page. The old player instance must also stop playing.
        driver.until(() -> shown() instanceof EventDetailFragment && !player.isPlaying());
        assertTrue(shown() instanceof EventDetailFragment);
        assertFalse("the player was let go", player.isPlaying());
    }

    @Test
    public void anEventTheServerDoesNotHaveSaysSo() throws Exception {
        launch("LIVE_EVENT", "8999");
        driver.until(() -> shown() instanceof EventDetailFragment && errorShown("This event is not available"));
        assertTrue(shown() instanceof EventDetailFragment);
        View error = shown().requireView().findViewById(R.id.layoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("This event is not available", ((TextView) error.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    @Test
    public void theVideosTabListsTheVideosAndOneOpensInThePlayer() throws Exception {
        assertTrue(launch("TAB_VIDEOS", "") instanceof VideoCollectionFragment);
        // The list must reach four rows: the rail's header and three videos.
        driver.until(() -> ((RecyclerView) driver.view("recyclerView")).getAdapter().getItemCount() == 4);
        RecyclerView list = (RecyclerView) driver.view("recyclerView");
        assertEquals("the rail's header and its three videos", 4, list.getAdapter().getItemCount());

        // tvTitle#1 is the first video row after the header.
        driver.step("click tvTitle#1");
        driver.until(() -> shown() instanceof VideoPlayerFragment && text("tvToolbarTitle").equals("Night Drive"));
        assertTrue(shown() instanceof VideoPlayerFragment);
        // The first video's player names its album.
        assertEquals("Night Drive", ((TextView) driver.view("tvToolbarTitle")).getText().toString());
        driver.step("back");
        driver.until(() -> shown() instanceof VideoCollectionFragment);
        assertTrue(shown() instanceof VideoCollectionFragment);
    }

    @Test
    public void theVideosTabWithoutANetworkSaysSo() throws Exception {
        launch("TAB_MY_MUSIC", "");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // This is the same route as the other no-network tabs. The videos fragment must show the
        // no_internet error title.
        NavigationUtilKt.openDeepLinkContent(driver.top(), R.id.fragmentContainerView, "", Constants.CONTENT_TYPE.TAB_VIDEOS, null);
        driver.until(() -> shown() instanceof VideoCollectionFragment && errorTitle().equals(RuntimeEnvironment.getApplication().getString(R.string.no_internet)));
        assertTrue(shown() instanceof VideoCollectionFragment);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) shown().requireView().findViewById(R.id.tvErrorTitle)).getText().toString());
    }
}
