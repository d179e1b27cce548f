package com.ixtania;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The downloads the SDK started, kept across restarts: for each of the system's download ids the
 * id of the file it brings (the attached id), and for each attached id where its encrypted copy
 * goes and with which key.
 */
public final class DownloadRegistry {

    private static final String DOWNLOAD = "download.";
    private static final String ATTACHED = "attached.";

    private DownloadRegistry() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("ixtania_downloads", Context.MODE_PRIVATE);
    }

    public static void track(Context context, long downloadId, String attachedId, String secretKey, String target) {
        try {
            store(context).edit()
                    .putString(DOWNLOAD + downloadId, attachedId)
                    .putString(ATTACHED + attachedId, new JSONObject().put("key", secretKey).put("target", target).toString())
                    .apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isTracked(Context context, long downloadId) {
        return store(context).contains(DOWNLOAD + downloadId);
    }

    public static String getAttachedId(Context context, long downloadId) {
        return store(context).getString(DOWNLOAD + downloadId, null);
    }

    /** Where the attached file's encrypted copy goes and its key, or null when it isn't tracked. */
    public static JSONObject getAttached(Context context, String attachedId) {
        try {
            String attached = store(context).getString(ATTACHED + attachedId, null);
            return attached == null ? null : new JSONObject(attached);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void removeDownload(Context context, long downloadId) {
        store(context).edit().remove(DOWNLOAD + downloadId).apply();
    }

    public static void removeAttachedId(Context context, String attachedId) {
        store(context).edit().remove(ATTACHED + attachedId).apply();
    }

    /** Has the system drop the download, with what it wrote of the file. */
    public static void removeDownloadId(Context context, long downloadId) {
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloads != null && downloadId != -1) {
            downloads.remove(downloadId);
        }
    }
}
