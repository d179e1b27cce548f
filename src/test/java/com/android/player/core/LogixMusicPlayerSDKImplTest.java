/*
 * Tests the music player SDK on its own: moving through the queue, editing the queue under
 * shuffle, a playback error from the local server, and an encrypted download. setUp starts the
 * local servers and configures the SDK before building the player. It then registers a local
 * broadcast receiver that records every PlayerUpdates and DOWNLOAD_STATUS_CHANGED intent. got
 * searches those intents by message type. Tests that wait on network work use await, which idles
 * the main looper between short sleeps so broadcasts and posted callbacks get delivered.
 */
package com.android.player.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.android.player.util.PlayerMessageType;
import com.logituit.musicplayer.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Servers;

@RunWith(RobolectricTestRunner.class)
public class LogixMusicPlayerSDKImplTest {

    private Application app;
    private LogixMusicPlayerSDKImpl player;
    /**
     * Every intent received since setUp, in arrival order.
     */
    private final List<Intent> updates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.start();
        app = RuntimeEnvironment.getApplication();
        // The SDK is configured before the player is constructed, and the builder's result isn't
        // kept. Both base URLs point at the same local API string.
        new LogixMusicPlayerSDKImpl.LogixMusicPlayerSDKInputBuilder()
                .setBaseUrl(app.getString(R.string.music_player_api_url))
                .setNonCacheBaseUrl(app.getString(R.string.music_player_api_url))
                .setUserId("77").setProductName("VI").build();
        player = new LogixMusicPlayerSDKImpl(app);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("PlayerUpdates");
        filter.addAction("DOWNLOAD_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    private static Song song(String id) {
        Song song = new Song();
        song.setContentId(id);
        song.setTypeId("song");
        return song;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 2400 times with 25 ms sleeps, about 60 seconds. Idling the main
        // looper each round runs what background work posted to it. The condition is asserted once
        // more after the loop, so a timeout fails with "timed out".
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private boolean got(PlayerMessageType type) {
        for (Intent intent : updates) {
            // Comparing with == is enough, because each enum constant exists once.
            if (intent.getSerializableExtra("PlayerMessageType") == type) return true;
        }
        return false;
    }

    /** A stream still being fetched would start its player in the next test, on a context gone. */
    @After
    public void tearDown() {
        player.stopPlayback();
    }

    @Test
    public void queueMovesWithNextPreviousRepeatAndKeepsThePlayingSong() {
        // Starting at index 1 makes 1002 the current song. Idling the looper delivers the queue
        // broadcast.
        player.play(Arrays.asList(song("1001"), song("1002"), song("1003")), 1);
        assertEquals("1002", player.getCurrentSong().getContentId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got(PlayerMessageType.OnRequestedCurrentQueue));

        assertTrue(player.next());
        assertEquals("1003", player.getCurrentSong().getContentId());
        // At the last song without repeat, next() returns false. With repeatAll on, the same call
        // wraps to the first song.
        assertFalse("no next at the end without repeat", player.next());
        player.repeatAll(true);
        assertTrue(player.next());
        assertEquals("1001", player.getCurrentSong().getContentId());

        // Deleting the playing song 1001 leaves all three in place. Deleting 1003 shrinks the
        // queue to two.
        player.deleteFromCurrentQueue(song("1001"));
        assertEquals("the playing song stays", 3, player.getCurrentQueue().size());
        player.deleteFromCurrentQueue(song("1003"));
        assertEquals(2, player.getCurrentQueue().size());

        // Shuffle puts the playing song first. Turning it off brings back the original order of
        // what is left, 1001 then 1002.
        player.shuffle(true);
        assertEquals("shuffle keeps the playing song first", "1001", player.getCurrentQueue().get(0).getContentId());
        player.shuffle(false);
        assertEquals(Arrays.asList("1001", "1002"), ids(player.getCurrentQueue()));
    }

    @Test
    public void aSongQueuedNextFromEarlierInTheQueueOrUnderShuffleStaysInTheQueue() {
        player.play(Arrays.asList(song("1001"), song("1002"), song("1003")), 1);
        // Queuing a song places it right after the playing one, even if it was earlier. [1001,
        // 1002, 1003] with 1002 playing becomes [1002, 1001, 1003].
        player.addToCurrentQueue(song("1001"));
        assertEquals("1002", player.getCurrentSong().getContentId());
        assertEquals(Arrays.asList("1002", "1001", "1003"), ids(player.getCurrentQueue()));

        player.shuffle(true);
        // A song added while shuffled must survive unshuffling, and the current song must not
        // change.
        player.addToCurrentQueue(song("1004"));
        player.shuffle(false);
        assertTrue(ids(player.getCurrentQueue()).contains("1004"));
        assertEquals("1002", player.getCurrentSong().getContentId());
    }

    private static List<String> ids(List<Song> songs) {
        List<String> ids = new ArrayList<>();
        for (Song song : songs) ids.add(song.getContentId());
        return ids;
    }

    @Test
    public void aSongTheServerDoesNotKnowEndsInAPlayerError() throws Exception {
        // The local server has no song with this id. The test waits for the error broadcast, and
        // the player must then be back in STATE_IDLE.
        player.play(Arrays.asList(song("999999")), 0);
        await(() -> got(PlayerMessageType.OnPlayerError));
        assertEquals(LogixMusicPlayerSDKImpl.STATE_IDLE, player.getPlayState());
    }

    @Test
    public void aDownloadIsStoredEncryptedAndDeletedWithItsFile() throws Exception {
        OfflineDLPojo pojo = new OfflineDLPojo();
        pojo.setTrackId("1002");
        pojo.setTrackTitle("River Song");
        pojo.setContainerType("songs");
        // The download runs in the background, so the row is polled until its state reads
        // COMPLETED.
        assertTrue(player.insertSong(pojo));
        await(() -> {
            OfflineDLPojo row = player.getSong("1002");
            return row != null && "COMPLETED".equals(row.getDlState());
        });

        File stored = new File(player.getSong("1002").getTrackDlPath());
        // The served tone and the stored copy must have the same length but different bytes. So
        // the kept file is encrypted in a way that keeps its length.
        byte[] original = Files.readAllBytes(new File("stubs/data/music/audio/tone_c.wav").toPath());
        byte[] kept = Files.readAllBytes(stored.toPath());
        assertEquals(original.length, kept.length);
        assertFalse("kept encrypted", Arrays.equals(original, kept));

        // Deleting must remove both the file on disk and the row.
        player.deleteSong("1002");
        assertFalse(stored.exists());
        assertEquals(null, player.getSong("1002"));
    }
}
