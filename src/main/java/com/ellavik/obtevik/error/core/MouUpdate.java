/*
 * Turns a playback event map into a JSON analytics payload and posts it. update rejects null or
 * empty input, formatMOUUpdateRequest copies values from lowercase, space-separated keys such as
 * "content id" into camelCase JSON properties and stamps the current time, and getHeaders builds
 * the request headers from the caller's ids and versions. The target URL is assembled on each call
 * from the configured scheme, the analytics base URL and a fixed events path. The one
 * ObtevikEventAPI created in the constructor then sends the request. Every exception is printed
 * and swallowed, so callers get no signal of failure.
 */
package com.ellavik.obtevik.error.core;

import com.music.analytics.AnalyticsImpl;

import java.util.HashMap;

import org.json.JSONObject;

public class MouUpdate {

    /**
     * Path ending in "/?", appended after the base URL; no query parameters are added to it here.
     */
    private final String hostURL = "/custom/music/v1/analytics/events/?";
    private final String hostURLStaging = "https://analytics-staging.example" + hostURL;
    private final String tenantID = "YOUR_TENANT_ID";
    private final String acceptedType = "application/json";
    private final String platform = "android";
    /**
     * Created once per instance and reused for every post.
     */
    private final ObtevikEventAPI obtevikEventAPI;


    public MouUpdate() {
        obtevikEventAPI = new ObtevikEventAPI();
    }


    /**
     * The contentType argument is sent as the userId header. sdkVersion fills X-clientVersion,
     * sdkVersion and X-obtevik-AppVersion.
     */
    private HashMap<String, String> getHeaders(String partnerSDKVersion, String deviceUniqueId, String contentType, String sdkVersion) {
        // Six headers are fixed strings: platform, tenant id, Content-Type, X-obtevik-source,
        // X-ucv and serviceName. The other six come from the arguments, and partnerSDKVersion goes
        // to X-obtevik-musicApp.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-obtevik-platform", platform);
        headers.put("x-obtevik-tenant-id", tenantID);
        headers.put("Content-Type", acceptedType);
        headers.put("clientKey", deviceUniqueId);
        headers.put("userId", contentType);
        headers.put("X-obtevik-source", "vimusic");
        headers.put("X-clientVersion", sdkVersion);
        headers.put("X-ucv", "35");
        headers.put("sdkVersion", sdkVersion);
        headers.put("X-obtevik-AppVersion", sdkVersion);
        headers.put("serviceName", "ExamplePlay");
        headers.put("X-obtevik-musicApp", partnerSDKVersion);
        return headers;
    }


    /**
     * Each get must use exactly these spaced key names. A missing key yields null, and org.json's
     * put with a null value removes the name, so an absent key just leaves that property out of
     * the payload. put can throw JSONException, for example on a non-finite double, which is why
     * the method declares Exception.
     */
    private JSONObject formatMOUUpdateRequest(HashMap<String, Object> data) throws Exception {
        JSONObject properties = new JSONObject();
        properties.put("contentId", data.get("content id"));
        properties.put("contentName", data.get("content name"));
        properties.put("playlistId", data.get("playlist id"));
        properties.put("playlistName", data.get("playlist name"));
        properties.put("albumId", data.get("album id"));
        properties.put("albumName", data.get("album name"));
        properties.put("originalAlbumName", data.get("original album name"));
        properties.put("language", data.get("language"));
        properties.put("singer", data.get("singer"));
        properties.put("genre", data.get("genre"));
        properties.put("mood", data.get("mood"));
        properties.put("releaseYear", data.get("year of release"));
        properties.put("tempo", data.get("tempo"));
        properties.put("actor", data.get("actor"));
        properties.put("musicDirector", data.get("music director"));
        properties.put("lyricist", data.get("lyricist"));
        properties.put("contentType", data.get("content type"));
        properties.put("duration", data.get("duration"));
        properties.put("durationConsumed", data.get("duration consumed"));
        properties.put("elapsedTime", data.get("duration consumed"));
        properties.put("completedPercentage", data.get("percentage completion"));
        properties.put("downloadQuality", data.get("content name"));
        properties.put("consumptionType", data.get("consumption type"));
        properties.put("lastSource", data.get("last source"));
        properties.put("shuffle", data.get("shuffle"));
        properties.put("repeat", data.get("repeat"));
        properties.put("playbackSource", data.get("playback source"));

        properties.put("subscriptionStatus", data.get("subscription status"));
        properties.put("sourceDetails", data.get("source details"));

        properties.put("audioQuality", data.get("audio quality"));
        properties.put("videoQuality", data.get("video quality"));

        properties.put("category", data.get("category"));
        properties.put("playerType", data.get("player type"));

        properties.put("playbackSource", data.get("playback source"));

        properties.put("carouselPosition", data.get("carousel position"));
        properties.put("contentPosition", data.get("content position"));
        properties.put("tab", data.get("tab"));
        properties.put("loginStatus", data.get("login status"));
        properties.put("downloadQuality", data.get("download quality"));
        properties.put("planName",data.get("plan name"));
        properties.put("planId",data.get("plan id"));
        properties.put("userState",data.get("user state"));
        // The timestamp records when the payload is built, not when the event happened.
        properties.put("timeStamp", System.currentTimeMillis());

        return properties;
    }


    public void update(HashMap<String, Object> data, String partnerSDKVersion,String deviceUniqueId,String contentType, String sdkVersion) {
        try {
            // Null or empty data sends nothing at all.
            if (null == data || data.isEmpty()) {
                return;
            }

            JSONObject properties = formatMOUUpdateRequest(data);
            if (properties == null) {
                return;
            }

            // The parts are joined by plain concatenation with no separator added, so the scheme
            // and base URL must supply their own "://" and host form for hostURL's leading "/" to
            // fit.
            String stringURL = com.obtevik.playerui.utils.ObtevikMusicConfig.INSTANCE.getSCHEME() + AnalyticsImpl.Companion.getBaseUrl() + hostURL;

            // The body is the JSON text of properties, and a new header map is built for every
            // call.
            obtevikEventAPI.post(stringURL, properties.toString(), getHeaders(partnerSDKVersion,deviceUniqueId,contentType,sdkVersion));
        } catch (Exception ex) {
            // Any exception, including one from the config lookups or from post itself, is only
            // printed.
            ex.printStackTrace();
        }
    }

}
