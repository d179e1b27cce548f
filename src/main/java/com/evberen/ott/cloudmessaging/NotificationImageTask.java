/*
 * Downloads the image named by the push intent's imageurl extra on a background thread, then posts
 * the prepared builder's notification on the main thread through the given manager. The public
 * fields must all be assigned before the task runs, because both steps read them without null
 * checks.
 */
package com.evberen.ott.cloudmessaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evberen.ott.R;
import com.evberen.ott.utils.CustomLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class NotificationImageTask extends AsyncTask<Void, Void, Bitmap> {
    public RichPushService service;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public Intent pushIntent;
    public String msg;
    public String message;

    @Override
    public Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = null;
        try {
           // Only IOException is caught. A malformed URL or a network failure therefore leaves
           // bitmap null, and onPostExecute takes the plain notification path.
           String url = pushIntent.getExtras().getString("imageurl");
           CustomLog.e("fetching image ", url);

            try (InputStream in = (InputStream) FirebasePerfUrlConnection.getContent(new URL(url))) {
                // decodeStream returns null for data it cannot decode, which also leads to the
                // plain path. Try-with-resources closes the stream in both cases.
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Posts the notification under the service's NOTIFICATION_ID, replacing any earlier one
     * with the same id. When the image was loaded, the banner views are filled with it,
     * but the notification itself is built from the builder alone.
     */
    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            notificationManager.notify(service.NOTIFICATION_ID, builder.build());
        } else {
            RemoteViews bigViews = new RemoteViews(service.getPackageName(), R.layout.notif_layout_withbanner);
            bigViews.setImageViewBitmap(R.id.img_notification, bitmap);
            bigViews.setTextViewText(R.id.tv_notificationContent, msg);
            bigViews.setTextViewText(R.id.tv_notificationContent_des, message);
            Notification notification = builder.build();
            notificationManager.notify(service.NOTIFICATION_ID, notification);
        }
    }
}
