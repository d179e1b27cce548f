package com.ixtania;

import android.content.Context;
import android.content.Intent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.json.JSONObject;

/**
 * Puts a finished download in its place, encrypted, and removes the plain file the system wrote;
 * then announces it: ".ACTION_FILE_DOWNLOAD_COMPLETED" with the encrypted file's path, or
 * ".ACTION_FILE_DOWNLOAD_FAILED" (extras extra_status, extra_PATH, extra_id).
 */
public class FileCopyThread extends Thread {

    public static final String ACTION_COMPLETED = ".ACTION_FILE_DOWNLOAD_COMPLETED";
    public static final String ACTION_FAILED = ".ACTION_FILE_DOWNLOAD_FAILED";

    private final Context context;
    private final String realPath;
    private final String attachedId;
    /** Read now: the receiver forgets the download once this thread is started. */
    private final JSONObject attached;

    public FileCopyThread(Context context, String realPath, String attachedId) {
        this.context = context;
        this.realPath = realPath;
        this.attachedId = attachedId;
        this.attached = DownloadRegistry.getAttached(context, attachedId);
    }

    @Override
    public void run() {
        File source = new File(realPath);
        File target = attached == null ? null : new File(attached.optString("target"));
        boolean done = false;
        if (target != null) {
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                done = EncryptionUtils.encrypt(attached.optString("key"), in, out);
            } catch (IOException e) {
                LogUtils.report(e);
            }
            if (!done) {
                target.delete();
            }
        }
        source.delete();
        DebugLog.print((done ? "encrypted " : "not kept ") + attachedId);
        context.sendBroadcast(new Intent(done ? ACTION_COMPLETED : ACTION_FAILED)
                .putExtra("extra_status", done)
                .putExtra("extra_PATH", done ? target.getPath() : "")
                .putExtra("extra_id", attachedId));
    }
}
