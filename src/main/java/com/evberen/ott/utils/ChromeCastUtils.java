package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.ottsdk.model.ContentPage;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * Casting: the cast framework's context for the app, the item that the cast media carries as its
 * custom data (the content page as JSON, as the player sends it), and stopping a cast.
 */
public class ChromeCastUtils {

    private static ChromeCastUtils sInstance;

    private ChromeCastUtils(Context context) {
        CastContext.getSharedInstance(context.getApplicationContext());
    }

    /**
     * Sets the cast framework up on first use; throws where the device has no cast support.
     */
    public static ChromeCastUtils getInsatnce(Context context) {
        if (sInstance == null) {
            sInstance = new ChromeCastUtils(context);
        }
        return sInstance;
    }

    /**
     * The content page that the cast media was loaded with, or null when it carries none.
     */
    public static Object getCustomDataJson(MediaInfo mediaInfo) throws JSONException {
        if (mediaInfo == null || mediaInfo.getCustomData() == null) {
            return null;
        }
        return new Gson().fromJson(mediaInfo.getCustomData().toString(), ContentPage.class);
    }

    public static void stopChromecast(CastSession castSession) {
        RemoteMediaClient client = castSession == null ? null : castSession.getRemoteMediaClient();
        if (client != null) {
            client.stop();
        }
    }
}
