/*
 * Downloads an image in the background, then posts a notification that a RichPushWorkManager has
 * prepared. The caller fills the public fields and calls execute(). doInBackground reads the
 * imageurl extra of pushIntent and fetches it through Firebase Performance's URL connection.
 * onPostExecute posts builder's notification under the owner's current NOTIFICATION_ID.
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

class RichPushImageTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Each field is set by the caller before execute(), because none is assigned in this class.
     */
    public RichPushWorkManager owner;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public Intent pushIntent;
    public String content;
    public String message;

    @Override
    public Bitmap doInBackground(Void... params) {
        Bitmap result;
        try {
            String imageUrl = pushIntent.getExtras().getString("imageurl");
            CustomLog.e("fetching image ", imageUrl);
            URL url = new URL(imageUrl);
            // getContent returns the response body, cast here to a stream that try-with-resources
            // closes. decodeStream yields null for data it cannot decode.
            try (InputStream in = (InputStream) FirebasePerfUrlConnection.getContent(url)) {
                result = BitmapFactory.decodeStream(in);
            }
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Bitmap result) {
        // A null result means no bitmap was obtained, so the builder's notification is posted as
        // it is.
        if (result == null) {
            notificationManager.notify(owner.NOTIFICATION_ID,
                    builder.build());
        } else {
            RemoteViews customView = new RemoteViews(
                    owner.mContext.getPackageName(),
                    R.layout.notif_layout_withbanner
            );
            customView.setImageViewBitmap(R.id.img_notification, result);
            customView.setTextViewText(R.id.tv_notificationContent, content);
            customView.setTextViewText(R.id.tv_notificationContent_des, message);

            Notification customNotif = builder.build();
            notificationManager.notify(owner.NOTIFICATION_ID,
                    customNotif);
        }
    }
}
