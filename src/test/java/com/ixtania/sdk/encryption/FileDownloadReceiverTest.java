/*
 * Tests IxtaniaEncryptor's track download with DownloadService installed as a Robolectric shadow.
 * setUp registers a receiver that stores the completed or failed broadcast from FileCopyThread,
 * and download starts a track and advances the main looper until such a broadcast arrives. A
 * finished download must be kept only in encrypted form, be listed among the .xoh files and
 * decrypt back to the source bytes; a missing source must be announced as failed and leave no
 * file.
 */
package com.ixtania.sdk.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import com.ixtania.FileCopyThread;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import start.DownloadService;
import start.Servers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadService.class)
public class FileDownloadReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until a completed or failed broadcast arrives; download waits on it changing.
     */
    private Intent announced;
    private String music;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        // The base URL for music is read from a string resource looked up by name at run time.
        music = app.getString(app.getResources().getIdentifier("music_content_api_url", "string", app.getPackageName()));
        IntentFilter filter = new IntentFilter(FileCopyThread.ACTION_COMPLETED);
        filter.addAction(FileCopyThread.ACTION_FAILED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced = intent;
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private Intent download(IxtaniaEncryptor encryptor, String url) throws Exception {
        // tone_a is the id later used to find the decrypted file, and the one echoed in a failure
        // broadcast.
        encryptor.downloadTrack("key-1", url, null, "tone_a", true);
        // Up to 60 seconds: each pass sleeps 10 ms, then advances the main looper's clock by 50 ms
        // so posted and delayed tasks, broadcast delivery among them, get to run.
        for (long end = System.currentTimeMillis() + 60_000; announced == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull("no download announced", announced);
        return announced;
    }

    @Test
    public void aFinishedDownloadIsKeptEncryptedOnlyAndOpensWithItsKey() throws Exception {
        IxtaniaEncryptor encryptor = new IxtaniaEncryptor(app, "key-1");
        Intent done = download(encryptor, music + "audio/tone_a.wav");

        assertTrue(done.getBooleanExtra("extra_status", false));
        File kept = new File(done.getStringExtra("extra_PATH"));
        byte[] plain = Files.readAllBytes(new File("stubs/data/music/audio/tone_a.wav").toPath());
        // The kept file is exactly 20 bytes longer than the source.
        assertEquals(plain.length + 20, kept.length());
        // ISO-8859-1 maps every byte to one char, so this scans the raw bytes; a plain WAV opens
        // with the ASCII tag RIFF, and its absence shows the clear bytes are not stored.
        assertFalse(new String(Files.readAllBytes(kept.toPath()), "ISO-8859-1").contains("RIFF"));
        // The intermediate file under incoming/ is gone once the download is announced.
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "incoming/tone_a").exists());
        assertEquals(1, encryptor.getDownLoadedFiles(app, ".xoh").size());
        assertArrayEquals(plain, Files.readAllBytes(new File(encryptor.getDecryptedAudioPath(app, "tone_a")).toPath()));
        // A new encryptor with the same key returns null for an id that was never downloaded.
        assertNull(new IxtaniaEncryptor(app, "key-1").getDecryptedAudioPath(app, "tone_c"));
    }

    @Test
    public void aDownloadOfNothingFailsAndLeavesNoFile() throws Exception {
        IxtaniaEncryptor encryptor = new IxtaniaEncryptor(app, "key-1");
        // none.wav names a path with nothing behind it, which must end in the failed broadcast.
        Intent failed = download(encryptor, music + "audio/none.wav");

        assertEquals(FileCopyThread.ACTION_FAILED, failed.getAction());
        assertEquals("tone_a", failed.getStringExtra("extra_id"));
        assertTrue(encryptor.getDownLoadedFiles(app, ".xoh").isEmpty());
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "incoming/tone_a").exists());
    }
}
