package start.examples;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;
import com.ixtania.FileCopyThread;
import com.ixtania.ProgressListener;
import com.ixtania.sdk.encryption.IxtaniaEncryptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import start.Example;

/**
 * The media SDK's host: a screen that downloads a track for offline play with the SDK's key
 * (-Dkey=). The device's download service (the start's DownloadService) fetches it from the music
 * stand-in (-Durl=, tone_a.wav); the SDK's receiver encrypts it into Downloads/audio/NAME.xoh and
 * deletes the plain file; the screen shows the progress, the encrypted file and a playable copy.
 * A URL with nothing behind it (-Durl=.../audio/none.wav) is the harmless mistake: the download
 * fails and nothing is kept.
 */
public class IxtaniaExample implements Example {

    @Override
    public void start(Context context) {
        String music = context.getString(context.getResources().getIdentifier("music_content_api_url", "string", context.getPackageName()));
        context.startActivity(new Intent(context, Host.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("url", System.getProperty("url", music + "audio/tone_a.wav"))
                .putExtra("name", "tone_a")
                .putExtra("key", System.getProperty("key", "offline-media-key")));
    }

    /** The host's download screen. */
    public static class Host extends Activity implements ProgressListener {
        private TextView status;
        private IxtaniaEncryptor encryptor;
        private String name;
        private String progress = "";
        private String result = "";

        private final BroadcastReceiver done = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getStringExtra("extra_PATH");
                if (!intent.getBooleanExtra("extra_status", false)) {
                    show("Download of " + intent.getStringExtra("extra_id") + " failed; nothing kept.");
                    return;
                }
                String copy = encryptor.getDecryptedAudioPath(context, name);
                show("Saved encrypted: " + path + " (starts " + head(path) + ")\nDownloads: " + encryptor.getDownLoadedFiles(context, ".xoh")
                        + "\nPlayable copy: " + copy + " (starts " + head(copy) + ")");
            }
        };

        private static String head(String path) {
            try (InputStream in = new FileInputStream(path)) {
                return new String(in.readNBytes(4), java.nio.charset.StandardCharsets.ISO_8859_1).replaceAll("[^\\p{Print}]", "?");
            } catch (IOException | NullPointerException e) {
                return "-";
            }
        }

        private void show(String text) {
            System.out.println("host: " + text);
            // The progress line stays above the outcome, which a late 100% doesn't hide.
            if (text.startsWith("Downloading")) {
                progress = text;
            } else {
                result = "\n" + text;
            }
            status.setText(progress + result);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            status = new TextView(this);
            status.setPadding(32, 32, 32, 32);
            setContentView(status);
            IntentFilter filter = new IntentFilter(FileCopyThread.ACTION_COMPLETED);
            filter.addAction(FileCopyThread.ACTION_FAILED);
            registerReceiver(done, filter, Context.RECEIVER_NOT_EXPORTED);
            String key = getIntent().getStringExtra("key");
            name = getIntent().getStringExtra("name");
            encryptor = new IxtaniaEncryptor(this, key);
            encryptor.downloadTrack(key, getIntent().getStringExtra("url"), null, name, true);
            show("Downloading " + name + "…");
        }

        @Override
        protected void onDestroy() {
            unregisterReceiver(done);
            super.onDestroy();
        }

        @Override
        public void onProgress(int percent) {
            if (percent >= 0) {
                show("Downloading " + name + ": " + percent + "%");
            }
        }
    }
}
