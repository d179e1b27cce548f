/*
 * Replaces DownloadManager in Robolectric with one that really downloads. enqueue records each
 * request in a static, id-keyed map and starts a thread that fetches it. query reports the map as
 * a cursor with the platform's column names, and remove drops entries and deletes their files. The
 * fetch thread writes status, reason and byte counts to volatile fields that query reads from the
 * test thread, and it ends by posting the completion broadcast to the main looper. The map is
 * shared by every manager instance, and only the resetter empties it between tests.
 */
package start;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device's download service (Robolectric's DownloadManager downloads nothing, and its
 * cursor names no columns): each request's URL is fetched into its destination on a thread of its
 * own, then ACTION_DOWNLOAD_COMPLETE is sent, as the system does. An HTTP error fails the download
 * with the status code as its reason; a broken connection with ERROR_HTTP_DATA_ERROR. Removing a
 * download deletes what it wrote.
 */
@Implements(DownloadManager.class)
public class DownloadService {

    private static final Map<Long, Download> DOWNLOADS = new ConcurrentHashMap<>();
    /**
     * Ids start at 1; the resetter never resets them, so ids keep rising across tests.
     */
    private static final AtomicLong IDS = new AtomicLong();

    /**
     * Holds one download's state. id, uri, destination and title are set once in enqueue. The
     * volatile fields are written by the fetch thread and read by query on another thread.
     */
    private static final class Download {
        long id;
        Uri uri;
        Uri destination;
        String title;
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile int reason;
        volatile long bytes;
        volatile long total = -1;
    }

    @Resetter
    public static void reset() {
        DOWNLOADS.clear();
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        Download download = new Download();
        download.id = IDS.incrementAndGet();
        // Reads the URI, destination and title from the request's private fields by reflection.
        download.uri = ReflectionHelpers.getField(request, "mUri");
        download.destination = ReflectionHelpers.getField(request, "mDestinationUri");
        CharSequence title = ReflectionHelpers.getField(request, "mTitle");
        // A request may have no title; it is then kept as null.
        download.title = title == null ? null : title.toString();
        DOWNLOADS.put(download.id, download);
        Context app = RuntimeEnvironment.getApplication();
        // Fetches on a thread named after the id, so enqueue returns the id at once.
        new Thread(() -> fetch(download, app), "download-" + download.id).start();
        return download.id;
    }

    private static void fetch(Download download, Context app) {
        download.status = DownloadManager.STATUS_RUNNING;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(download.uri.toString()).openConnection();
            // Any status of 400 or above fails without reading a body, and the code itself becomes
            // the reason: a 404, for example, gives COLUMN_REASON 404.
            if (connection.getResponseCode() >= 400) {
                download.reason = connection.getResponseCode();
                download.status = DownloadManager.STATUS_FAILED;
            } else {
                // total first takes Content-Length, which is -1 when the server sends none. After
                // the copy it is set to the bytes actually written, so a finished download reports
                // bytes equal to total.
                download.total = connection.getContentLengthLong();
                File file = new File(download.destination.getPath());
                // Creates the parent directories first, so a nested destination can be opened.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        // bytes grows after each chunk is written, so a query made during the copy
                        // sees the progress.
                        download.bytes += read;
                    }
                }
                download.total = download.bytes;
                download.status = DownloadManager.STATUS_SUCCESSFUL;
            }
        } catch (IOException e) {
            // Connection errors and failures in the middle of the copy both end here; any partly
            // written file stays in place.
            download.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
            download.status = DownloadManager.STATUS_FAILED;
        }
        // Posting to the main looper means receivers run only when the test idles or advances it.
        // The status is already final by then, so a receiver that queries the id sees the result.
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download.id)));
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // mIds is null when the query sets no id filter, and then every download is listed.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
                DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
        for (Download d : DOWNLOADS.values()) {
            // Rows come out in the map's iteration order, not sorted by id.
            if (ids == null || java.util.Arrays.stream(ids).anyMatch(id -> id == d.id)) {
                // COLUMN_LOCAL_URI carries the destination URI as a string, or null when none was
                // set.
                cursor.addRow(new Object[] {d.id, d.title, d.uri.toString(), d.destination == null ? null : d.destination.toString(),
                        d.status, d.reason, d.bytes, d.total});
            }
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        // Counts only ids that were present, so unknown or repeated ids add nothing. Each removed
        // download's file is deleted even if its fetch is still running.
        int removed = 0;
        for (long id : ids) {
            Download gone = DOWNLOADS.remove(id);
            if (gone != null) {
                removed++;
                if (gone.destination != null) {
                    new File(gone.destination.getPath()).delete();
                }
            }
        }
        return removed;
    }
}
