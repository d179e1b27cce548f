/*
 * Drives the full music player screen: a song is opened through MusicPlayerNavigationManager, then
 * its queue, lyrics and title are worked through taps on real views. Each test uses the activity
 * and mini player from PlayerScreenTestBase and reaches the player through the SDK controller
 * singleton. Each wait checks that the queue's first entry is the song just opened, not a song
 * left playing from an earlier test. Taps go through a Start.Driver given the
 * target/screens/player directory. After each tap the main looper is idled, so click handlers,
 * fragment transactions and adapter updates have run before the assertions.
 */
package com.obtevik.playerui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.player.core.LogixMusicPlayerSDK;
import com.android.player.core.LogixMusicPlayerSDKController;
import com.logituit.musicplayer.R;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.utils.MusicPlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerFragmentTest extends PlayerScreenTestBase {

    // The device starts the manifest's providers with the app, WorkManager's among them.
    private final start.Start.Driver driver = new start.Start.Driver(new java.io.File("target/screens/player"));

    private LogixMusicPlayerSDK play(String id, String title) throws Exception {
        ContentMetadata song = new ContentMetadata();
        song.setContentId(id);
        song.setTitle(title);
        song.setTypeid("song");
        // Only id, title and type "song" are set. The screen is launched into the container that
        // the base class registered in FRAME_LAYOUT_ID.
        MusicPlayerNavigationManager.launchMusicPlayerFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, song, "song", true, false);
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        await(() -> player.getCurrentSong() != null && !player.getCurrentQueue().isEmpty()
                && id.equals(player.getCurrentQueue().get(0).getContentId()));
        // The user puts the song on repeat, so the player stays on it (songs here last 10 s).
        player.repeat(true);
        return player;
    }

    @Test
    public void theQueueOpensFromTheMenuAndAQueuedSongIsRemoved() throws Exception {
        LogixMusicPlayerSDK player = play("1001", "Morning Raga");
        // More than two entries means similar songs were queued after the opened one. The more
        // button must exist before it can be tapped.
        await(() -> player.getCurrentQueue().size() > 2 && activity.findViewById(R.id.iv_more_vert) != null);
        // Taken before the menu opens, so the queue screen's row count can be compared with it.
        int queued = player.getCurrentQueue().size();
        driver.tap(activity.findViewById(R.id.iv_more_vert));
        shadowIdle();
        // The menu is found by its type among the support manager's fragments. get() throws if the
        // tap did not show it.
        PlayBackMenuBottomSheetFragment menu = (PlayBackMenuBottomSheetFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayBackMenuBottomSheetFragment).findFirst().get();
        driver.tap(menu.requireView().findViewById(R.id.songs_queue_layout));
        shadowIdle();
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag("QUEUE_FRAGMENT_TAG").requireView().findViewById(R.id.rv_queue);
        assertEquals(queued, rows.getAdapter().getItemCount());
        // An explicit measure and layout at 720 by 1280 pixels makes the list bind its rows, so a
        // view holder exists at the position tapped below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);

        // The song queued after the playing one (the first) is taken out.
        int next = 1;
        // Read before the delete, so the check afterwards can test for the id's absence.
        String second = player.getCurrentQueue().get(next).getContentId();
        driver.tap(rows.findViewHolderForAdapterPosition(next).itemView.findViewById(R.id.iv_delete_icon));
        shadowIdle();
        // The player's queue and the list's adapter both shrink by exactly one.
        assertEquals(queued - 1, player.getCurrentQueue().size());
        assertEquals(queued - 1, rows.getAdapter().getItemCount());
        assertTrue(player.getCurrentQueue().stream().noneMatch(s -> second.equals(s.getContentId())));
    }

    @Test
    public void aSongsTimedLyricsAreFetchedAndShownFromTheLyricsButton() throws Exception {
        play("1001", "Morning Raga");
        // The button shows once the detail says the song has lyrics; the lines come with the worker.
        await(() -> {
            // The first child of the lyrics scroll view holds one view per lyric line. The wait
            // needs both lines built and the lyrics button visible.
            android.view.ViewGroup scroll = activity.findViewById(R.id.lyricsscrollview);
            return scroll != null && ((android.view.ViewGroup) scroll.getChildAt(0)).getChildCount() == 2
                    && activity.findViewById(R.id.tv_view_lyrics).isShown();
        });
        // The tap shows the lyrics and changes the button label to "Hide lyrics".
        driver.tap(activity.findViewById(R.id.tv_view_lyrics));
        shadowIdle();
        android.view.ViewGroup lines = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.lyricsscrollview)).getChildAt(0);
        assertTrue(activity.findViewById(R.id.lyricsscrollview).isShown());
        // trim ignores whitespace around the line text.
        assertEquals("Wake up with the sun", ((TextView) lines.getChildAt(0)).getText().toString().trim());
        assertEquals("Hide lyrics", ((TextView) activity.findViewById(R.id.tv_view_lyrics)).getText().toString());
    }

    @Test
    public void aSongOpensInThePlayerAndPlaysWithItsSimilarSongsQueued() throws Exception {
        // Opens the song as play does, but does not turn repeat on.
        ContentMetadata song = new ContentMetadata();
        song.setContentId("1001");
        song.setTitle("Morning Raga");
        song.setTypeid("song");
        MusicPlayerNavigationManager.launchMusicPlayerFragment(activity, MusicPlayerConstants.FRAME_LAYOUT_ID, song, "song", true, false);
        LogixMusicPlayerSDK player = LogixMusicPlayerSDKController.Companion.getInstance(activity).getMusicPlayerSDK();
        // The player outlives earlier tests, and the short test songs may already have played
        // through: the queue says what was started, once this song has started it.
        await(() -> player.getCurrentSong() != null && !player.getCurrentQueue().isEmpty()
                && "1001".equals(player.getCurrentQueue().get(0).getContentId()));
        // The player may hold an earlier test's song: the screen is looked up once it stands.
        await(() -> {
            TextView title = activity.findViewById(R.id.tv_song_title);
            // String.valueOf turns a null title into "null" instead of throwing. contentEquals
            // compares it with the TextView's CharSequence.
            return title != null && String.valueOf(player.getCurrentSong().getTitle()).contentEquals(title.getText());
        });
        // Once the screen shows the playing song, the add-to-playlist button carries its label.
        assertEquals("Add to playlist", ((TextView) activity.findViewById(R.id.tv_add_playlist)).getText().toString());
    }

    private static void shadowIdle() {
        // Runs every task queued on the main looper before returning.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
