/*
 * Robolectric tests of user playlists drive the example app against stub servers, and the music
 * server is reset before each test. setUp waits for the home, so each test starts from its song
 * rails. addToPlaylist and create make a playlist from the player. openNewPlaylist, openSongSearch
 * and newPlaylistWithItsSecondMostPlayedSong build on each other to reach my music's new-playlist
 * page and its song search. Screen turns are made with Activity.recreate(); tests then wait for a
 * different top activity and look fragments up again by tag, since views held from before belong
 * to the old activity. The results of adds and removes are read from ShadowToast's latest toast.
 */
package com.ellavik.myplexmusic.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.ellavik.myplexmusic.dev.data.api.myplexretrofit.ObtevikAPIService;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.model.userplaylists.SearchResponse;
import com.obtevik.playerui.preferences.PreferenceProvider;
import com.obtevik.playerui.ui.fragments.DownloadOverMobileBottomSheetFragment;
import com.obtevik.playerui.ui.fragments.user_playlists.SearchFragment;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.RecentSearchesProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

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
import stubs.music.MusicServer;

/**
 * The user's own playlists, from the player and my music: one is made with the playing song, the
 * song is taken out, another song is added to it; a second one of the same name is refused; it is
 * opened from the library's row and deleted from the library's playlists. The playlist's edit page stays with its
 * songs, and the add-to-playlist sheet closes, when the screen turns. A new one's "Add songs" opens the song search, whose "Add
 * songs from library" opens my music in it, which stays when the screen turns; its search key finds songs, a tap adds one (words that find no song list what they find under its kind);
 * an album it finds opens its songs, which stay when the screen turns; the recent searches show, a tap adds one.
 * On a new playlist's page a song of the playlist plays itself, and its download over mobile data with downloads for
 * Wi-Fi only says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserPlaylistsTest {

    private final Start.Driver driver = new Start.Driver(new File("target/screens/test"));

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // The music server is reset so a playlist from an earlier test, such as "Road Trip", can't
        // make the name taken or change the counts.
        MusicServer.INSTANCE.reset();
        // Drops the API service instance so the app's start builds a new one.
        ObtevikAPIService.Companion.destroyInstance();
        new MusicExample().start(RuntimeEnvironment.getApplication());
        // After settling for 3000 ms, up to 600 passes of "wait 100" poll for the home fragment,
        // and then one more wait of 500 follows.
        driver.settle(Duration.ofMillis(3000));
        for (int i = 0; i < 600 && fragment("MusicHomeFragment") == null; i++) {
            driver.step("wait 100");
        }
        driver.step("wait 500");
    }

    @After
    public void tearDown() {
        // Stops the shared player so a playing song doesn't carry into the next test.
        LogixMusicPlayerSDKController.Companion.getInstance(RuntimeEnvironment.getApplication()).getMusicPlayerSDK().stopPlayback();
    }

    private Fragment fragment(String tag) {
        // Null while no fragment with that tag is added, which the polled conditions rely on.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(String id) {
        // Nothing is caught here, so whatever driver.view does for an id it can't find reaches the
        // caller.
        return ((TextView) driver.view(id)).getText().toString();
    }

    /**
     * Plays the home's n-th song and opens the player's add-to-playlist sheet for the song that
     * plays then (songs here last 10 s, and the songs like it follow): its title.
     */
    private String addToPlaylist(int song) throws Exception {
        // The playing title is read only once it's non-empty and before the sheet opens, so it
        // names the song the sheet adds.
        driver.step("click tvTitle#" + song);
        driver.until(() -> !text("tv_song_title").isEmpty());
        String playing = text("tv_song_title");
        driver.step("click iv_add_to_playlist");
        return playing;
    }

    private void create(String name) throws Exception {
        // Opens the sheet's new-playlist form, types the name and submits it.
        driver.step("click rl_add_new_playlist_btn");
        driver.step("type et_new_playlist_input_name " + name);
        driver.step("click btn_create_new_playlist");
    }

    @Test
    public void aPlaylistIsMadeWithTheSongThenChangedAndItsNameIsNotTakenTwice() throws Exception {
        String playing = addToPlaylist(1);
        create("Road Trip");
        // Creating from the sheet lands on the edit page, with the playing song as its one row.
        driver.until(() -> text("tv_edit_playlist_title").equals("Road Trip") && text("tv_personal_playlist_song_title").equals(playing));
        assertEquals("Road Trip", text("tv_edit_playlist_title"));
        assertEquals(playing, text("tv_personal_playlist_song_title"));

        // On the edit page the row's more button removes the song, as the toast shows.
        driver.step("click iv_personal_playlist_more_vert");
        driver.until(() -> "Removed from Road Trip".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Removed from Road Trip", ShadowToast.getTextOfLatestToast());
        // Two backs return to the page with the home's tvTitle rows, which addToPlaylist taps
        // next.
        driver.step("back");
        driver.step("back");

        addToPlaylist(2);
        // The sheet now lists the existing playlist; tapping its row adds the new playing song.
        driver.until(() -> text("tv_user_playlist_title").equals("Road Trip"));
        assertEquals("Road Trip", text("tv_user_playlist_title"));
        driver.step("click rl_user_playlist_item");
        driver.until(() -> "1 song added to Road Trip".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 song added to Road Trip", ShadowToast.getTextOfLatestToast());

        driver.step("click iv_add_to_playlist");
        // A name that differs only in letter case is refused. The toast is matched by its start
        // only.
        create("road trip");
        driver.until(() -> ShadowToast.getTextOfLatestToast().startsWith("Playlist name already exi"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Playlist name already exi"));
    }

    @Test
    public void aPlaylistsEditPageStaysWithItsSongsWhenTheScreenTurns() throws Exception {
        String playing = addToPlaylist(1);
        create("Road Trip");
        driver.until(() -> text("tv_edit_playlist_title").equals("Road Trip") && text("tv_personal_playlist_song_title").equals(playing));

        FragmentActivity before = (FragmentActivity) driver.top();
        before.recreate();
        // The page is looked up again in the new activity once it is resumed.
        driver.until(() -> driver.top() != before && fragment("NEW_PLAYLIST_FRAGMENT_TAG") != null && fragment("NEW_PLAYLIST_FRAGMENT_TAG").isResumed());
        View page = fragment("NEW_PLAYLIST_FRAGMENT_TAG").requireView();
        RecyclerView songs = page.findViewById(R.id.rv_edit_playlist);
        // The song list is awaited until it is bound again with its one row.
        driver.until(() -> songs.getChildCount() == 1);
        assertEquals("Road Trip", ((TextView) page.findViewById(R.id.tv_edit_playlist_title)).getText().toString());
        assertEquals(playing, ((TextView) songs.getChildAt(0).findViewById(R.id.tv_personal_playlist_song_title)).getText().toString());
    }

    @Test
    public void theAddToPlaylistSheetClosesWhenTheScreenTurns() throws Exception {
        addToPlaylist(1);
        driver.until(() -> fragment("AddNewPlaylistBottomSheetFragment") != null && fragment("AddNewPlaylistBottomSheetFragment").isResumed());

        FragmentActivity before = (FragmentActivity) driver.top();
        before.recreate();
        // After the turn the player is back, but the sheet is not restored.
        driver.until(() -> driver.top() != before && fragment("MUSIC_PLAYER_FRAGMENT_TAG") != null && fragment("MUSIC_PLAYER_FRAGMENT_TAG").isResumed()
                && fragment("AddNewPlaylistBottomSheetFragment") == null);
        assertNull(fragment("AddNewPlaylistBottomSheetFragment"));
        // The player's add button opens the sheet again.
        driver.step("click iv_add_to_playlist");
        driver.until(() -> fragment("AddNewPlaylistBottomSheetFragment") != null && fragment("AddNewPlaylistBottomSheetFragment").isResumed());
        assertTrue(fragment("AddNewPlaylistBottomSheetFragment").isResumed());
        // Back closes the reopened sheet.
        driver.step("back");
        driver.until(() -> fragment("AddNewPlaylistBottomSheetFragment") == null);
    }

    @Test
    public void aPlaylistIsDeletedFromTheLibrary() throws Exception {
        addToPlaylist(1);
        create("Road Trip");
        driver.until(() -> text("tv_edit_playlist_title").equals("Road Trip"));
        // Two backs leave the edit page and the player for the home, whose bottom navigation opens
        // my music.
        driver.step("back");
        driver.step("back");
        driver.step("click layoutMyMusic");
        driver.step("click tv_user_name");
        // The library's grid title is compared ignoring case.
        driver.until(() -> text("grid_text").equalsIgnoreCase("Road Trip"));
        driver.step("click grid_image");
        driver.until(() -> text("tv_personal_playlist_title").equals("Road Trip"));
        driver.step("back");
        driver.step("click rl_playlists");
        // The playlists page counts the user's playlists in its header text.
        driver.until(() -> text("playlist_txt").equals("1 playlist"));
        assertEquals("1 playlist", text("playlist_txt"));

        // Here the second grid image, "#1", is Road Trip's.
        driver.step("click grid_image#1");
        driver.until(() -> text("tv_personal_playlist_title").equals("Road Trip"));
        assertEquals("Road Trip", text("tv_personal_playlist_title"));
        // The first song row's more menu offers delete, and tv_delete_new_playlist confirms it;
        // the count then drops to "0 playlists".
        driver.step("click iv_personal_playlist_more_vert#0");
        driver.step("click rl_personal_playlist_delete");
        driver.step("click tv_delete_new_playlist");
        driver.until(() -> text("playlist_txt").equals("0 playlists"));
        assertEquals("0 playlists", text("playlist_txt"));
    }

    /** My music's downloads → charts → Create new playlist "Road Trip": the new playlist's page. */
    private void openNewPlaylist() throws Exception {
        driver.step("click layoutMyMusic");
        driver.step("click iv_toolbar_download");
        driver.step("click charts");
        driver.step("click chartsnew_layout");
        // The new playlist is named "Road Trip", which the add toasts in later tests name.
        driver.step("type et_new_playlist_input_name Road Trip");
        driver.step("click btn_create_new_playlist");
        driver.until(() -> fragment("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG") != null);
    }

    /** The new playlist's page → its Add songs: the song search. */
    private void openSongSearch() throws Exception {
        openNewPlaylist();
        // The page's Add songs row opens the song search over it.
        driver.step("click rl_actions_add_songs_to_new_personal_playlist");
        driver.until(() -> fragment("SEARCH_FRAGMENT_TAG") != null);
    }

    @Test
    public void aNewPlaylistsAddSongsOpensTheSongSearchWhoseLibraryRowOpensMyMusic() throws Exception {
        openSongSearch();
        driver.step("click rl_add_songs_from_library");
        driver.until(() -> fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG") != null);
        assertTrue(fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG").isAdded());
    }

    @Test
    public void theSongSearchShowsTheRecentSearchesWhoseSongIsAddedToTheNewPlaylist() throws Exception {
        // One recent search, song 1002 "River Song", is stored before the search page opens, so
        // its recent list shows it.
        SearchResponse.ItemResponse recent = new SearchResponse.ItemResponse();
        recent.setContentId("1002");
        recent.setTitle("River Song");
        recent.setType("song");
        ArrayList<SearchResponse.ItemResponse> recents = new ArrayList<>();
        recents.add(recent);
        RecentSearchesProvider.setRecentSearches(recents);
        try {
            openSongSearch();
            RecyclerView recentRows = fragment("SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.recent_searches_rv);
            driver.until(() -> recentRows.getChildCount() > 0);
            assertEquals("River Song", ((TextView) recentRows.getChildAt(0).findViewById(R.id.tv_playlist_song_title)).getText().toString());
            // Tapping the recent song adds it to the new playlist.
            driver.tap(recentRows.getChildAt(0));
            driver.until(() -> "Added to Road Trip".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Added to Road Trip", ShadowToast.getTextOfLatestToast());
        } finally {
            // The recent searches are set through a static call, so they are cleared even on
            // failure to keep them out of later tests.
            RecentSearchesProvider.setRecentSearches(null);
        }
    }

    @Test
    public void theSongSearchsKeyFindsSongsThatAreAddedToTheNewPlaylist() throws Exception {
        openSongSearch();
        driver.step("type search_editText river");
        // The key on the keyboard runs the search on the typed words.
        driver.step("enter search_editText");
        RecyclerView found = fragment("SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.searchData_rv);
        driver.until(() -> found.getChildCount() > 0);
        assertEquals("River Song", ((TextView) found.getChildAt(0).findViewById(R.id.tv_playlist_song_title)).getText().toString());
        driver.tap(found.getChildAt(0));
        driver.until(() -> "Added to Road Trip".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Added to Road Trip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordsThatFindNoSongListWhatTheyFindUnderItsKind() throws Exception {
        openSongSearch();
        // "night" finds no song, so results show under the first kind that has some; the
        // fragment's selected field is read directly.
        driver.step("type search_editText night");
        driver.step("enter search_editText");
        RecyclerView found = fragment("SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.searchData_rv);
        driver.until(() -> found.getChildCount() > 0);
        assertEquals("Night Drive", ((TextView) found.getChildAt(0).findViewById(R.id.tv_playlist_song_title)).getText().toString());
        assertEquals("Albums", ((SearchFragment) fragment("SEARCH_FRAGMENT_TAG")).selected);
    }

    /**
     * The new playlist's page with the most-played list's second song added (its add button): the
     * playlist's songs, which now hold that one.
     */
    private RecyclerView newPlaylistWithItsSecondMostPlayedSong() throws Exception {
        openNewPlaylist();
        View page = fragment("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG").requireView();
        RecyclerView mostPlayed = page.findViewById(R.id.rv_new_personal_playlist_songs_list);
        RecyclerView added = page.findViewById(R.id.rv_new_personal_playlist_added_songs_list);
        driver.until(() -> mostPlayed.getChildCount() > 1);
        // The add button of the most-played list's second row adds that song; the method waits
        // until the added list holds exactly one row.
        driver.tap(mostPlayed.getChildAt(1).findViewById(R.id.iv_playlist_more_vert));
        driver.until(() -> added.getChildCount() == 1);
        return added;
    }

    @Test
    public void aNewPlaylistsSongPlaysItselfAndAMostPlayedSongsTapDoesNotEndTheScreen() throws Exception {
        RecyclerView added = newPlaylistWithItsSecondMostPlayedSong();
        String song = ((TextView) added.getChildAt(0).findViewById(R.id.tv_personal_playlist_song_title)).getText().toString();
        // Tapping the added song's row plays that song.
        driver.tap(added.getChildAt(0).findViewById(R.id.rl_personal_playlist_song_list));
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(driver.top()).getMusicPlayerSDK();
        driver.until(() -> player.getCurrentSong() != null && song.equals(player.getCurrentSong().getTitle()));
        assertEquals(song, player.getCurrentSong().getTitle());
        // The play is told with the song that plays.
        assertEquals(player.getCurrentSong().getContentId(), MusicPlayerUtility.getEventContentDetails(driver.top(), "playlist_id"));

        // A row of the most-played list past the playlist's one song.
        RecyclerView mostPlayed = fragment("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG").requireView().findViewById(R.id.rv_new_personal_playlist_songs_list);
        // The tap on the second most-played row is followed by a wait of 1000, after which the
        // page must still be resumed.
        driver.tap(mostPlayed.getChildAt(1).findViewById(R.id.rl_playlist_song_list));
        driver.step("wait 1000");
        assertTrue(fragment("NEW_PERSONAL_PLAYLIST_FRAGMENT_TAG").isResumed());
    }

    @Test
    public void aNewPlaylistsSongsDownloadOverMobileDataWithWifiOnlySaysSo() throws Exception {
        RecyclerView added = newPlaylistWithItsSecondMostPlayedSong();
        // Downloads are set to Wi-Fi only after the playlist is built, just before the download
        // button is tapped.
        new PreferenceProvider(driver.top()).setDownloadOnlyOnWifi(true);
        driver.tap(added.getChildAt(0).findViewById(R.id.iv_personal_playlist_song_download));
        driver.until(() -> sheet() != null && sheet().isResumed());
        assertEquals(driver.top().getString(com.ellavik.myplexmusic.dev.R.string.download_over_mobile_settings),
                ((TextView) sheet().requireView().findViewById(R.id.tv_settings)).getText().toString());
    }

    /** The sheet that offers the settings when downloads are for Wi-Fi only. */
    private Fragment sheet() {
        // The first download-over-mobile sheet among the top activity's fragments, or null, so it
        // can be polled.
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadOverMobileBottomSheetFragment).findFirst().orElse(null);
    }

    @Test
    public void theLibrarysSongsForANewPlaylistStayWhenTheScreenTurns() throws Exception {
        // A favourite, which my music lists.
        driver.step("click tvTitle#1");
        driver.until(() -> !text("tv_song_title").isEmpty());
        // The playing song is made a favourite so my music has a song to list, then back leaves
        // the player.
        driver.step("click iv_favourite");
        driver.step("back");
        openSongSearch();
        driver.step("click rl_add_songs_from_library");
        // The library list is awaited until it has rows before the turn, so the check after it is
        // about keeping them.
        driver.until(() -> fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG") != null
                && ((RecyclerView) fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.songsrecyclerview)).getChildCount() > 0);

        FragmentActivity before = (FragmentActivity) driver.top();
        before.recreate();
        driver.until(() -> driver.top() != before && fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG") != null && fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG").isResumed());
        RecyclerView songs = fragment("MY_MUSIC_SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.songsrecyclerview);
        driver.until(() -> songs.getChildCount() > 0);
        // Tapping the library's first song adds it to the new playlist.
        driver.tap(songs.getChildAt(0));
        driver.until(() -> "Added to Road Trip".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Added to Road Trip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlbumsSongsFromTheSongSearchStayWhenTheScreenTurns() throws Exception {
        openSongSearch();
        driver.step("type search_editText light");
        driver.step("enter search_editText");
        RecyclerView kinds = fragment("SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.category_rv);
        // Results for "light" come with more than one kind chip.
        driver.until(() -> kinds.getAdapter().getItemCount() > 1);
        // The kinds' row scrolls to its Albums chip, which is tapped.
        kinds.scrollToPosition(((SearchFragment) fragment("SEARCH_FRAGMENT_TAG")).categories.indexOf("Albums"));
        // After the scroll the Albums chip is awaited as the row's first laid-out child, which is
        // the one tapped.
        driver.until(() -> "Albums".contentEquals(((TextView) kinds.getChildAt(0).findViewById(R.id.tv_category)).getText()));
        driver.tap(kinds.getChildAt(0).findViewById(R.id.rl_search_category_list));
        RecyclerView found = fragment("SEARCH_FRAGMENT_TAG").requireView().findViewById(R.id.searchData_rv);
        // The album result "First Light" is awaited as the first row; tapping it opens the album's
        // songs.
        driver.until(() -> "First Light".contentEquals(((TextView) found.getChildAt(0).findViewById(R.id.tv_playlist_song_title)).getText()));
        driver.tap(found.getChildAt(0));
        driver.until(() -> fragment("SEARCH_ITEM_TYPE_FRAGMENT_TAG") != null && fragment("SEARCH_ITEM_TYPE_FRAGMENT_TAG").isResumed());

        FragmentActivity before = (FragmentActivity) driver.top();
        before.recreate();
        driver.until(() -> driver.top() != before && fragment("SEARCH_ITEM_TYPE_FRAGMENT_TAG") != null && fragment("SEARCH_ITEM_TYPE_FRAGMENT_TAG").isResumed());
        RecyclerView songs = fragment("SEARCH_ITEM_TYPE_FRAGMENT_TAG").requireView().findViewById(R.id.rv_search_list);
        driver.until(() -> songs.getChildCount() > 0);
        // After the turn, tapping the album's first song still adds it to the new playlist.
        driver.tap(songs.getChildAt(0));
        driver.until(() -> "Added to Road Trip".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Added to Road Trip", ShadowToast.getTextOfLatestToast());
    }
}
