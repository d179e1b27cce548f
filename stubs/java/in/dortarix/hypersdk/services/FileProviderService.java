package in.dortarix.hypersdk.services;

import android.content.Context;
import android.util.Log;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in: the payment SDK core's file store (the core can't be had): the files it downloaded,
 * under the app's "dortarix" directory. A file that isn't stored reads as empty.
 */
public class FileProviderService {

    public String readFromFile(Context context, String path) throws IOException {
        File file = new File(context.getDir("dortarix", Context.MODE_PRIVATE), path);
        if (!file.isFile()) {
            return "";
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The core renews a file from its CDN, which isn't here: the stored copy stays. */
    public void renewFile(String endpoint, String path, long timeInterval) {
        Log.i("FileProviderService", "no CDN here, keeps " + path + " (" + endpoint + ")");
    }
}
