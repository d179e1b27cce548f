/*
 * Adds content metadata to a start, stop or download event before it is reported. addRequestToPool
 * chooses a podcast or song details URL from the event's category and adds the content id and user
 * id as query parameters. It then hands the request to ObtevikEventAPI, passing this object as the
 * SongDetailListener. onSongDetailResponse parses the response, caches it by content id in the
 * static songDetailPool, merges selected fields into the event map, and fires the matching
 * AnalyticsImpl event: type 1 is started, 2 is stopped and 3 is download. When building the
 * request throws, the response is null, or parsing throws, the event is fired with its data as it
 * stands.
 */
package com.ellavik.obtevik.error.core;

import com.ellavik.obtevik.error.SongDetailListener;
import com.music.analytics.AnalyticsImpl;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SongDetailLogger implements SongDetailListener{

    /**
     * Default URLs with a fixed host prefix, which the constructor may replace; each ends in "&"
     * so query parameters can be appended directly.
     */
    private String SONG_DETAIL_URL = "https://capi.ixtania.com/webservice/thirdparty/content/music/song_details?store=1&country=IN&product=VI&";
    private String PODCAST_DETAIL_URL = "https://capi.ixtania.com/webservice/ixtania/content/music/podcast_details?store_id=1&country=IN&ads=true&dlang=eng&PRODUCT=VI&";

    private String tenantID = "YOUR_TENANT_ID";
    private String acceptedType = "application/json";
    private String platform = "android";
    private ObtevikEventAPI obtevikEventAPI;
    /**
     * Static and shared by every instance. It maps a content id string to the last parsed details
     * response for that id, and this class only ever adds entries.
     */
    public static HashMap<String, JSONObject> songDetailPool = new HashMap<String, JSONObject>();

    public SongDetailLogger() {
        obtevikEventAPI = new ObtevikEventAPI();
        // With no Context the default host is kept. With one, the string resource
        // music_content_api_url replaces the host prefix in both URLs, so the resource must
        // include the scheme and a trailing slash to keep the path intact.
        android.content.Context context = AnalyticsImpl.Companion.getInstance().getContext();
        if (context != null) {
            String host = context.getString(com.logituit.musicplayer.R.string.music_content_api_url);
            SONG_DETAIL_URL = SONG_DETAIL_URL.replace("https://capi.ixtania.com/", host);
            PODCAST_DETAIL_URL = PODCAST_DETAIL_URL.replace("https://capi.ixtania.com/", host);
        }
    }
    /**
     * Values are cast to String, so a non-String PRODUCT or API-KEY throws ClassCastException,
     * which the catch in addRequestToPool handles.
     */
    private HashMap<String, String> getHeaders(HashMap<String, Object> data) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", acceptedType);
        headers.put("PRODUCT", (String) data.get("PRODUCT"));
        headers.put("API-KEY", (String) data.get("API-KEY"));
        return headers;
    }

    /**
     * Changes and returns the same requestData map, reading fields from response.podcast.
     * getJSONObject throws JSONException when "podcast" is missing, and getInt throws when a value
     * can't be read as an int. Output keys use the spaced names that MouUpdate reads, e.g.
     * release_year 2019 becomes "year of release" = 2019.
     */
    public static HashMap<String, Object> mergePodcastDetails(HashMap<String, Object> requestData, JSONObject response) throws JSONException {
        if(response != null) {
            if (response.has("response")) {
                JSONObject body = response.getJSONObject("response").getJSONObject("podcast");
                if(body == null) return requestData;
                if(body.has("singers")) requestData.put("singer", body.getString("singers"));
                if(body.has("release_year")) requestData.put("year of release", body.getInt("release_year"));
                if(body.has("language")) requestData.put("language", body.getString("language"));
                if(body.has("album_id")) requestData.put("album id", body.getInt("album_id"));
                if(body.has("album_name")) requestData.put("album name", body.getString("album_name"));
                if(body.has("label")) requestData.put("label", body.getString("label"));
            }
        }
        return requestData;

    }
    /**
     * Song fields sit directly under "response", unlike the podcast shape. Each field present
     * overwrites the caller's value, e.g. relyear 2015 sets "year of release" to 2015 and singers
     * replaces "singer".
     */
    public static HashMap<String, Object> mergeSongDetails(HashMap<String, Object> requestData, JSONObject response) throws JSONException {
        if(response != null) {
            if (response.has("response")) {
                JSONObject shortDetails = response.getJSONObject("response");
                if(shortDetails.has("album_id")) requestData.put("album id", shortDetails.getInt("album_id"));
                if(shortDetails.has("album_name")) requestData.put("album name", shortDetails.getString("album_name"));
                if(shortDetails.has("attribute_tempo")) requestData.put("tempo", shortDetails.getString("attribute_tempo"));
                if(shortDetails.has("relyear")) requestData.put("year of release", shortDetails.getInt("relyear"));
                if(shortDetails.has("genre")) requestData.put("genre", shortDetails.getString("genre"));
                if(shortDetails.has("language")) requestData.put("language", shortDetails.getString("language"));
                if(shortDetails.has("label")) requestData.put("label", shortDetails.getString("label"));
                if(shortDetails.has("mood")) requestData.put("mood", shortDetails.getString("mood"));
                if(shortDetails.has("music_director")) requestData.put("music director", shortDetails.getString("music_director"));
                if(shortDetails.has("singers")) requestData.put("singer", shortDetails.getString("singers"));
                if(shortDetails.has("lyricist")) requestData.put("lyricist", shortDetails.getString("lyricist"));
            }
        }
        return requestData;
    }

    public void addRequestToPool(int eventType, HashMap<String, Object> requestData) {
        try {
            // Null or empty data returns without firing any event.
            if (null == requestData || requestData.isEmpty()) {
                return;
            }
            String stringURL;
            // Category is matched ignoring case: "110", "podcast" or "Podcast" take the podcast
            // URL, and any other value, including a missing category, takes the song URL.
            if(requestData.get("category") != null && (requestData.get("category").toString().equalsIgnoreCase("110") || requestData.get("category").toString().equalsIgnoreCase("podcast"))) {
                stringURL = PODCAST_DETAIL_URL+"content_id="+String.valueOf(requestData.get("content id"))+"&user_id="+AnalyticsImpl.Companion.getInstance().getUserId()+"&hardware_id="+AnalyticsImpl.Companion.getInstance().getUserId();
            } else {
                // Example: content id 42 and user id u1 give the song URL followed by
                // content=42&user=u1.
                stringURL = SONG_DETAIL_URL+"content="+requestData.get("content id")+"&user="+AnalyticsImpl.Companion.getInstance().getUserId();
            }
            // Headers always carry PRODUCT VI and the API key from AnalyticsImpl, while
            // requestData is passed to get unchanged.
            HashMap<String, Object> headerData = new HashMap<String, Object>();
            headerData.put("PRODUCT","VI");
            headerData.put("API-KEY",AnalyticsImpl.Companion.getInstance().getApiKey());
            obtevikEventAPI.get(stringURL,requestData, getHeaders(headerData),eventType, this);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any exception before or during the request, the event is reported without
            // details; event types other than 1 to 3 are dropped.
            if(eventType == 1) AnalyticsImpl.Companion.getInstance().fireMusicStarted(requestData);
            else if(eventType == 2) AnalyticsImpl.Companion.getInstance().fireMusicStopped(requestData);
            else if(eventType == 3) AnalyticsImpl.Companion.getInstance().fireMusicDownload(requestData);
        }
    }

    @Override
    public void onSongDetailResponse(int eventType, HashMap<String, Object> requestData, Response response) {
        try{
            // A null response means no details arrived, and the final else branch fires the event
            // with the original data.
            if(response != null) {
                // An OkHttp response body can be read only once, so the parsed JSONObject is what
                // gets cached and merged.
                JSONObject responseBody = new JSONObject(response.body().string());
                // Caching happens before the merge, so the pool keeps the raw response even if
                // merging throws later. A missing content id throws here and goes to the catch.
                songDetailPool.put(requestData.get("content id").toString(), responseBody);
                // Same category test as addRequestToPool, so the merge matches the shape of the
                // URL that was called.
                if(requestData.get("category") != null && (requestData.get("category").toString().equalsIgnoreCase("110") || requestData.get("category").toString().equalsIgnoreCase("podcast"))) {
                    if(eventType == 1) AnalyticsImpl.Companion.getInstance().fireMusicStarted(mergePodcastDetails(requestData, responseBody));
                    else if(eventType == 2) AnalyticsImpl.Companion.getInstance().fireMusicStopped(mergePodcastDetails(requestData, responseBody));
                    else if(eventType == 3) AnalyticsImpl.Companion.getInstance().fireMusicDownload(mergePodcastDetails(requestData, responseBody));
                } else {
                    if(eventType == 1) AnalyticsImpl.Companion.getInstance().fireMusicStarted(mergeSongDetails(requestData, responseBody));
                    else if(eventType == 2) AnalyticsImpl.Companion.getInstance().fireMusicStopped(mergeSongDetails(requestData, responseBody));
                    else if(eventType == 3) AnalyticsImpl.Companion.getInstance().fireMusicDownload(mergeSongDetails(requestData, responseBody));
                }
            }
            else if(eventType == 1) AnalyticsImpl.Companion.getInstance().fireMusicStarted(requestData);
            else if(eventType == 2) AnalyticsImpl.Companion.getInstance().fireMusicStopped(requestData);
            else if(eventType == 3) AnalyticsImpl.Companion.getInstance().fireMusicDownload(requestData);
        }catch (Throwable t) {
            t.printStackTrace();
            // Any Throwable, including a parse error, reports the event with requestData as it
            // stands, which may already hold fields merged before the error.
            if(eventType == 1) AnalyticsImpl.Companion.getInstance().fireMusicStarted(requestData);
            else if(eventType == 2) AnalyticsImpl.Companion.getInstance().fireMusicStopped(requestData);
            else if(eventType == 3) AnalyticsImpl.Companion.getInstance().fireMusicDownload(requestData);
        }
    }
}
