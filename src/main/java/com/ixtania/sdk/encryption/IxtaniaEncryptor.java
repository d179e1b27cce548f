/*
 * Wraps an EncryptionUtils built from the given context and secret key, forwarding download,
 * encryption and decrypted-path calls to it. It also lists downloaded files by extension. The
 * stored context is passed to the encrypt calls and is exposed statically through getContext for
 * DownloadProgressTask.
 */
package com.ixtania.sdk.encryption;

import android.content.Context;
import android.os.Environment;

import com.ixtania.DebugLog;
import com.ixtania.EncryptionUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.OutputStream;
import java.util.ArrayList;

public class IxtaniaEncryptor {
    private Context context;
    private EncryptionUtils utils;

    public IxtaniaEncryptor(Context context, String secretKey) {
        this.context = context;
        utils = new EncryptionUtils(this, context, secretKey);
    }

    public ArrayList<String> getDownLoadedFiles(Context context, final String extension) {
        // Only ".xoh" selects the audio folder. Any other extension searches the video folder; for
        // example, ".mp4" looks in the app's external Download/video directory.
        String path_ext = extension.equals(".xoh") ? "/audio" : "/video";
        File f = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + path_ext);
        File[] files = f.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Matching is by path suffix, so a directory whose name ends with the extension is
                // listed too.
                return pathname.getPath().endsWith(extension);
            }
        });

        ArrayList<String> list = new ArrayList<String>();

        // listFiles returns null when the directory cannot be read. In that case the list comes
        // back empty.
        if (files != null)
            for (File inFile : files) {
                DebugLog.print("::::: " + inFile.getAbsolutePath());
                list.add(inFile.getAbsolutePath());

            }

        return list;
    }

    /**
     * Static accessor through which DownloadProgressTask reaches the private context to post work
     * on the UI thread.
     */
    public static Context getContext(IxtaniaEncryptor encryptor) {
        return encryptor.context;
    }

    public void downloadTrack(String secretKey, String url, String filePath, String fileNeme,
                              boolean isDefaultDirectory) {
        utils.downloadTrack(secretKey, url, filePath, fileNeme, isDefaultDirectory);
    }

    public boolean encryptionAudio(String secretKey, OutputStream secreteFile, String path) {
        return utils.encryptAudio(secretKey, secreteFile, path, context);
    }

    public boolean encryptionVideo(String secretKey, OutputStream secreteFile, String path) {
        return utils.encryptVideo(secretKey, secreteFile, path, context);
    }

    /**
     * Uses the passed context, not the one stored at construction.
     */
    public String getDecryptedAudioPath(Context con, String key_value) {
        return utils.getDecryptedAudioPath(con, key_value);
    }

}
