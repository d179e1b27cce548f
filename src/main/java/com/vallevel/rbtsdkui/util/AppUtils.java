/*
 * Static helpers shared by the UI code: pixel and screen-size conversions, rewriting a width
 * parameter inside image URLs, tinting icons according to a stored flag, naming a store from a
 * DTO's chart type, reading a stored comma-separated list, parsing query parameters, cropping
 * bitmaps to circles and a few lookup checks. The two static metrics fields act as a process-wide
 * cache: each is filled on first use and later calls read the cached value. The methods are
 * independent of each other and need no particular call order.
 */
package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Cached width in pixels; 0 means not measured yet. Once getScreenWidth sets it, that value is
     * returned for every later call.
     */
    public static int screenWidth = 0;
    /**
     * Cached display density; a value of 0 or below tells dpToPx to read it again from the system
     * resources.
     */
    public static float density = 0;
    public static ConnectivityManager connectivityManager;

    static {
        new SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault());
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
    }

    /**
     * Uses system resources, so no Context is needed. The result is truncated, not rounded: with
     * density 2.75, 10 dp gives 27.5, which becomes 27.
     */
    public static int dpToPx(int dp) {
        if (density <= 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return (int) (dp * density);
    }

    /**
     * Only the first call measures anything. Later calls return the cached width and ignore the
     * context passed in, so a later change in display width is not picked up.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;

        return screenWidth;
    }

    /**
     * Replaces the value after the first "width=" up to the next '&'. For example, width 300 with
     * "a?width=100&h=2" gives "a?width=300&h=2". A URL without "width=" makes res[1] throw, the
     * exception is swallowed, and the URL comes back unchanged. A null or empty URL is returned as
     * is.
     */
    public static String setUrlWidth(int width, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            if (url.length()>0) {
                String[] res;
                res = url.split("width=");
                // The limit of 2 keeps everything after the first '&' in one piece, so the rest of
                // the query string is appended back unchanged.
                String[] resSec = res[1].split("&", 2);
                url = res[0] + "width=" + width + (resSec.length > 1 ? "&" + resSec[1] : "");
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     * Applies SRC_IN, so the drawable keeps its own alpha shape but takes a single colour: mustard
     * when the stored "vi_movies_flow" flag is true, otherwise the accent colour. A null drawable
     * or a missing colour resource only prints a stack trace, and the drawable is left untinted.
     */
    public static void tintDrawable(Context context,Drawable drawable) {
        try {
            if(SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")){
                try {
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.mustard_color), PorterDuff.Mode.SRC_IN);
                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.sdkcolorAccent), PorterDuff.Mode.SRC_IN);
                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }catch (NullPointerException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the default for null input and for any object that is not a RecommendationDTO. A
     * RecommendationDTO is given a fixed store name only for the two chart types checked below;
     * any other chart type also falls back to the default.
     */
    public static String getStoreName(Object dto, String defaultSourceName) {
        if (dto == null) {
            return defaultSourceName;
        }

        String res = defaultSourceName;
        if (dto instanceof RecommendationDTO) {
            String chartType = ((RecommendationDTO)dto).getChartType();
            if ("chart_type:recommendation".equals(chartType)) {
                res = "Recommendation store";
            } else if ("chart_type:daily_playlist".equals(chartType)) {
                res = "TunesOfTheDay store";
            }
        }

        return res;
    }

    /**
     * The stored value is a single comma-separated string. Null or empty gives a new empty list.
     * Otherwise the split parts are copied into an ArrayList, because the list from Arrays.asList
     * has a fixed size and could not be added to or removed from.
     */
    public static ArrayList getRecommendationIdTimestamps() {
        String prefRecommendationIdTimestamps = SharedPrefProviderKt.INSTANCE.getString("recommendation_id_timestamps");
        if (TextUtils.isEmpty(prefRecommendationIdTimestamps)) {
            return new ArrayList();
        } else {
            return new ArrayList(Arrays.asList(prefRecommendationIdTimestamps.split(",")));
        }
    }

    /**
     * Never returns null: an empty or null URL, or an exception, yields whatever map was built so
     * far. A URL with a real query part is read through Uri, and parameters whose value is null
     * are skipped. A string with no query names, such as "a=1&b=2", falls through to the manual
     * split below.
     */
    public static HashMap parseQueryParams(String url) {
        HashMap mMap = new HashMap();

        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> params = uri.getQueryParameterNames();

                if (params.size() > 0) {
                    for (String param : params) {
                        if (param != null) {
                            String value = uri.getQueryParameter(param);
                            if (value != null) {
                                mMap.put(param, value);
                            }
                        }
                    }
                } else {
                    // Not a URI with a query part: parse it as a plain "key=value&key=value" string
                    HashMap<String, String> queryPairs = new HashMap<>();
                    if (url != null && !url.isEmpty()) {
                        try {
                            String[] pairs = url.split("&");
                            for (String pair : pairs) {
                                // A pair without a value, such as "x=", splits into a single part
                                // and is skipped. For a value that itself contains '=', only the
                                // part up to that '=' is kept: "k=a=b" maps k to "a".
                                String[] temp = pair.split("=");
                                if (temp.length > 1) {
                                    queryPairs.put(temp[0], temp[1]);
                                }
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                            Logger.ensureInstance();
                        }
                    }

                    // The whole result is replaced by the manually parsed map; this fallback is
                    // used only when Uri found no query parameter names.
                    mMap = queryPairs;
                }

            } catch (Exception ex) {
                ex.getMessage();
                Logger.ensureInstance();
            }
        }

        return mMap;
    }

    /**
     * Takes the centred square of the source and paints it as a circle. For example, a 200x100
     * bitmap gives size 100, x offset 50 and y offset 0. The output bitmap is reused from the
     * Glide pool when one is available, and created otherwise. A null input returns null.
     */
    public static Bitmap cropCircle(BitmapPool bitmapPool, Bitmap bitmap) {

        if (bitmap == null) return null;

        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);

        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling is used only as a fallback: the shader image is exactly size by size and
        // the circle fits inside it, so edge pixels are never stretched into view.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The radius is half the square side, and the circle is centred in the square, so it
        // touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }
    /**
     * Linear scan returning the key of the first matching value in HashMap iteration order, which
     * is unspecified when several keys share the value. Returns -1 when nothing matches. A null
     * value stored in the map throws NullPointerException from equals.
     */
    public static Integer getKeyByValue(HashMap<Integer, Integer> hashMap, Integer value) {
        for (Map.Entry<Integer, Integer> entry : hashMap.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Only a JSON object counts as valid. An array such as "[1]" or a bare value makes the
     * constructor throw JSONException, so the method returns false.
     */
    public static boolean isValidJson(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

}
