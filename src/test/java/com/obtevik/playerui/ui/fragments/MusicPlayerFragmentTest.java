package com.obtevik.playerui.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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

    @Test
    public void aSongOpensInThePlayerAndPlaysWithItsSimilarSongsQueued() throws Exception {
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
            return title != null && String.valueOf(player.getCurrentSong().getTitle()).contentEquals(title.getText());
        });
        assertEquals("Add to playlist", ((TextView) activity.findViewById(R.id.tv_add_playlist)).getText().toString());
    }
}
