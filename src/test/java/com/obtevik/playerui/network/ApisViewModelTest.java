/*
 * Exercises ApisViewModel against the music server started by Servers, covering user playlists,
 * favourites, the download threshold and song details. Before each test the servers are started,
 * the MusicServer is reset, a user id is stored in preferences and a fresh view model is built
 * over the shared API interface. Each view-model call returns LiveData, which the answer helper
 * observes while idling the main looper until a Resource that is not LOADING arrives. The tests
 * then assert on its status or data. Calls inside a test run in order, because later calls read
 * server state that earlier ones left behind.
 */
package com.obtevik.playerui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.model.userplaylists.CreatePlaylistResponse;
import com.obtevik.playerui.model.userplaylists.Playlists;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.utils.Resource;
import com.obtevik.playerui.utils.Status;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Servers;
import stubs.music.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class ApisViewModelTest {

    private ApisViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // The tests assert exact results, such as two tracks, an empty playlist list and download
        // answers starting from count 0, so the server is reset right after it is started for
        // every test.
        MusicServer.INSTANCE.reset();
        Application app = RuntimeEnvironment.getApplication();
        ObtevikEvent.Companion.setChuckerContext(app);
        new com.obtevik.playerui.preferences.PreferenceProvider(app).setUserId("501");
        viewModel = new ApisViewModel(new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface()));
    }

    /** The last answer of the call, once it is no longer loading. */
    private static <T> Resource<T> answer(LiveData<Resource<T>> call) throws InterruptedException {
        // Holds the latest emitted Resource. observeForever needs no lifecycle owner, which is
        // what lets a plain unit test watch the LiveData.
        AtomicReference<Resource<T>> last = new AtomicReference<>();
        call.observeForever(last::set);
        // At 2400 rounds of 25 ms the limit is about 60 seconds. The loop stops as soon as a value
        // arrives that is not LOADING. Idling the main looper delivers values posted to it.
        for (int i = 0; i < 2400 && (last.get() == null || last.get().getStatus() == Status.LOADING); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails only when nothing was emitted at all. A value still LOADING at the time limit is
        // returned as it is.
        assertNotNull(last.get());
        return last.get();
    }

    @Test
    public void aUserPlaylistIsCreatedFilledEmptiedAndDeleted() throws Exception {
        CreatePlaylistResponse created = answer(viewModel.callCreatePlaylistApi("Road trip", "music", "1001")).getData();
        String id = created.getResponse().getPlaylists().getId();
        // The second create uses the same name in lower case with no track, and the test expects
        // the server's duplicate-name message, so the name comparison ignores case.
        assertEquals("Playlist name already exit",
                answer(viewModel.callCreatePlaylistApi("road trip", "music", "")).getData().getMessage());

        // Two track ids go in one comma-separated string. The answer is not checked here; the read
        // that follows checks for two tracks.
        answer(viewModel.callAddToPlaylistApi(id, "music", "1003,1001", ""));
        UserPlaylistResponse playlist = answer(viewModel.callGetUserPlaylist(id, "music")).getData();
        assertEquals(2, playlist.getResponse().getTracks().size());

        // Passing a track id removes only that track, which leaves 1003 as the first remaining
        // track.
        assertEquals(Status.SUCCESS, answer(viewModel.callDeletePlaylistApi(id, "music", "1001")).getStatus());
        assertEquals("1003", answer(viewModel.callGetUserPlaylist(id, "music")).getData().getResponse().getTracks().get(0).getId());

        // An empty track id deletes the whole playlist. After that the user has no playlists, and
        // fetching this id gives ERROR.
        assertEquals(Status.SUCCESS, answer(viewModel.callDeletePlaylistApi(id, "music", "")).getStatus());
        List<Playlists> left = answer(viewModel.callUserPlaylists("music")).getData();
        assertTrue(left.isEmpty());
        assertEquals(Status.ERROR, answer(viewModel.callGetUserPlaylist(id, "music")).getStatus());
    }

    @Test
    public void favouritesAreAddedListedAndRemovedOnce() throws Exception {
        // The favourite status is 0 before the add and 1 after it.
        assertEquals(0, answer(viewModel.getContentFavStatus("2001", "album")).getData().getResponse().getUser_fav_status());
        assertTrue(answer(viewModel.callAddToFav("2001", "album")).getData());
        assertEquals(1, answer(viewModel.getContentFavStatus("2001", "album")).getData().getResponse().getUser_fav_status());
        // Page 1 of size 10 with "titleasc" ordering. The album just added is expected first, with
        // title "First Light".
        assertEquals("First Light", answer(viewModel.callSongsFragmentList("album", 1, 10, "titleasc")).getData().getContent().get(0).getTitle());

        assertTrue(answer(viewModel.callRemoveFav("2001", "album")).getData());
        // The same removal is repeated, so the second one targets content that is no longer a
        // favourite.
        assertEquals("removing what isn't a favourite fails", Status.ERROR, answer(viewModel.callRemoveFav("2001", "album")).getStatus());
    }

    @Test
    public void aFreeUserDownloadsUpToTheLimit() throws Exception {
        // The current count is sent as a string. Counts "0" and "1" are accepted and "2" is
        // refused, so this user may make two downloads.
        assertEquals("Download added.", answer(viewModel.callUpdateDownloadThresholdCount("0")).getData().getResponse().getMessage());
        assertEquals("Download added.", answer(viewModel.callUpdateDownloadThresholdCount("1")).getData().getResponse().getMessage());
        assertEquals("Download limit already reached.", answer(viewModel.callUpdateDownloadThresholdCount("2")).getData().getResponse().getMessage());
    }

    @Test
    public void songDetailsAndAnUnknownSong() throws Exception {
        assertEquals("Morning Raga", answer(viewModel.callSongDetail("1001")).getData().getTitle());
        // An id the server does not know ends with ERROR status instead of data.
        assertEquals(Status.ERROR, answer(viewModel.callSongDetail("424242")).getStatus());
    }
}
