package in.dortarix.hypersdk.services;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in: the payment SDK core's file store (the core can't be had): the files it downloaded,
 * under the app's "dortarix" directory.
 */
public class FileProviderService {

    public String readFromFile(Context context, String path) throws IOException {
        File file = new File(context.getDir("dortarix", Context.MODE_PRIVATE), path);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
