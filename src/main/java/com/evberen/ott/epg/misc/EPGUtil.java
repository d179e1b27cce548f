package com.evberen.ott.epg.misc;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;
import com.evberen.ott.utils.APIUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Small helpers of the TV guide's view: the time bar's labels and the channel logos. */
public class EPGUtil {

    /** The time of day as the time bar shows it, e.g. "10:30". */
    public static String getShortTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(timeMillis);
    }

    /** Loads the channel logo, scaled to at most width x height, into the target. */
    @SuppressWarnings("unchecked")
    public static void loadImageInto(Context context, String url, int width, int height, BaseTarget target) {
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(APIUtils.getAbsoluteImagePath(context.getApplicationContext(), url))
                .override(width, height)
                .fitCenter()
                .into((BaseTarget<Bitmap>) target);
    }
}
