/*
 * Opens each kind of player screen (radio, playlist, chart, podcast episode, podcast album)
 * through MusicPlayerNavigationManager or the podcast open helper. Each test then waits until the
 * list or the player shows the expected content. Screens go into the container set up by
 * PlayerScreenTestBase, and the player is reached through the SDK controller singleton. content
 * builds the minimal ContentMetadata each launch needs. rows counts a RecyclerView's items by id
 * and gives zero while the list or its adapter is missing, so waits can poll it before the screen
 * is built.
 */
package com.obtevik.playerui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent;
import com.ellavik.myplexmusic.dev.util.OpenContentKt;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.RadioMetadata;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest extends PlayerScreenTestBase {

    private static ContentMetadata content(String id, String title, String type) {
        ContentMetadata metadata = new ContentMetadata();
        metadata.setContentId(id);
        metadata.setTitle(title);
        metadata.setTypeid(type);
        return metadata;
    }

    private int rows(int list) {
        RecyclerView recyclerView = activity.findViewById(list);
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void aRadioPlaysItsSongsOneAfterAnother() throws Exception {
        RadioMetadata radio = new RadioMetadata();
        // The radio is given by its content type and bucket. The bucket "calm" is also the content
        // id passed to the launch.
        radio.setContentType("mood_radio");
        radio.setBucketId("calm");
        MusicPlayerNavigationManager.launchRadioFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, content("calm", "Calm", "mood_radio"), radio, true, false);
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        // Waits for exactly two queued songs. Then the current song is expected to be "1002", and
        // the list shows the same two rows.
        await(() -> player.getCurrentQueue().size() == 2);
        assertEquals("1002", player.getCurrentSong().getContentId());
        assertEquals(2, rows(R.id.rv_radio_songs));
    }

    @Test
    public void aPlaylistOpensWithItsSongs() throws Exception {
        MusicPlayerNavigationManager.launchFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, content("3001", "Fresh Hits", "playlist"),
                MusicPlayerConstants.FragmentTypeId.PLAYLIST, false);
        // Waits on a lower bound, so extra rows in the list do not fail the test.
        await(() -> rows(R.id.rv_playlist_songs_list) >= 3);
    }

    @Test
    public void aChartOpensWithItsSongs() throws Exception {
        MusicPlayerNavigationManager.launchFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, content("4001", "Top 5 This Week", "topcharts"),
                MusicPlayerConstants.FragmentTypeId.TOP_CHART, false);
        await(() -> rows(R.id.rv_playlist_songs_list) >= 5);
    }

    /** The chart's last song, past its ad row, is the one marked as playing. */
    @Test
    public void aChartsSongPastItsAdRowIsTheOneMarkedPlaying() throws Exception {
        MusicPlayerNavigationManager.launchFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, content("4001", "Top 5 This Week", "topcharts"),
                MusicPlayerConstants.FragmentTypeId.TOP_CHART, false);
        await(() -> rows(R.id.rv_playlist_songs_list) >= 6);
        RecyclerView list = activity.findViewById(R.id.rv_playlist_songs_list);
        // Only the first adapter of the ConcatAdapter is counted. With five chart songs the last
        // one would sit at index 4, so an index above 4 means another row comes before it.
        int last = ((androidx.recyclerview.widget.ConcatAdapter) list.getAdapter()).getAdapters().get(0).getItemCount() - 1;
        assertTrue("an ad row comes before the last song", last > 4);
        // Scrolling binds the row at that position. The wait that follows lets its view holder
        // appear.
        list.scrollToPosition(last);
        await(() -> list.findViewHolderForAdapterPosition(last) != null);
        // The click goes to the row's inner layout, which carries the handler. The song it starts
        // is then read back from shared preferences.
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.rl_playlist_song_list).performClick();
        assertEquals("1002", com.obtevik.playerui.utils.MusicPlayerUtility.getCurrentPlayingFromSharedPref(activity).getContentId());
    }

    /** The mini player opens an episode of type 110: the episodes like it follow it in the queue. */
    @Test
    public void anEpisodeOfType110IsFollowedByTheEpisodesLikeIt() throws Exception {
        // The type "110" is passed both in the metadata and as an argument. The wait passes once
        // "6102" appears anywhere in the queue.
        MusicPlayerNavigationManager.launchPodcastPlayerFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, content("6101", "Episode 1", "110"), "110", false, false);
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        await(() -> player.getCurrentQueue().stream().anyMatch(song -> "6102".equals(song.getContentId())));
    }

    /** An episode of a podcast "view all" opened with auto-play on: its page plays it. */
    @Test
    public void anEpisodeFromAViewAllWithAutoPlayPlays() throws Exception {
        PodcastCommonContent episode = new PodcastCommonContent();
        episode.setContentId("6101");
        episode.setTypeid("110");
        episode.setTitle("Episode 1");
        // The final true turns auto-play on. The wait then needs "6101" to be the current song,
        // not just queued.
        OpenContentKt.openPodcastViewAllContent(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, episode, true);
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        await(() -> player.getCurrentSong() != null && "6101".equals(player.getCurrentSong().getContentId()));
    }

    @Test
    public void aPodcastOpensWithItsEpisodes() throws Exception {
        MusicPlayerNavigationManager.launchFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, content("6001", "Music Makers", "podcast"),
                MusicPlayerConstants.FragmentTypeId.PODCAST_ALBUM, false);
        // At least two episode rows must be listed.
        await(() -> rows(R.id.rv_podcast_songs_list) >= 2);
    }
}
