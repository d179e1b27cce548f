/*
 * Wraps each media catalog endpoint as one asynchronous method that answers a
 * MediaCatalogCallback. Most methods hand ApiRequest.Sender a prefix, a supplier that builds the
 * Retrofit call on the API, search or guide client, and a parse step. The sender shares callMap
 * with cancelAll. The host's section documents and the partner stream event skip the sender and go
 * through sendDocument, which checks connectivity and passes the JsonObject on as it is. The
 * analytics pixel is enqueued directly. getImageAbsolutePath runs no request and only joins a
 * cached resource profile's prefix to an image path.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.SearchSortingData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.rest.ApiRequest;
import com.evberen.ottsdk.rest.api.MediaCatalogAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The media catalog manager: each method sends one request (ApiRequest) and answers its
 * callback. Search goes to the search client, the TV guide to the guide client, the rest to the
 * API client; the host's sections and analytics pixels are fetched from the full URL they name.
 */
public class MediaCatalogManagerImpl implements MediaCatalogManager {

    /**
     * Plain tag string; no method here reads it.
     */
    public String TAG = "MediaCatalogManagerImpl";
    public Context mcontext;
    /**
     * Read on each call for the cached initial data and configuration, so those URLs and profiles
     * reflect whatever was last stored.
     */
    PreferenceManager preferenceManager;
    /** Requests in flight, keyed by a request prefix and call.toString(). */
    Map<String, Object> callMap;
    private final ApiRequest.Sender sender;

    /**
     * The sender receives the same callMap instance that cancelAll walks, so calls recorded there
     * by the sender can be cancelled from this manager.
     */
    public MediaCatalogManagerImpl(Context context, PreferenceManager preferenceManager) {
        this.mcontext = context;
        this.preferenceManager = preferenceManager;
        this.callMap = new HashMap<>();
        this.sender = new ApiRequest.Sender(context, preferenceManager, callMap);
    }

    /**
     * A new Retrofit proxy is built on each call from the shared RestAdapter. Each method calls it
     * inside its supplier, so the proxy is only built when the sender asks for the call.
     */
    private MediaCatalogAPI api() {
        return RestAdapter.getInstance(mcontext).getApiClient().create(MediaCatalogAPI.class);
    }

    private MediaCatalogAPI searchApi() {
        return RestAdapter.getInstance(mcontext).getSearchClient().create(MediaCatalogAPI.class);
    }

    private MediaCatalogAPI guideApi() {
        return RestAdapter.getInstance(mcontext).getGuideClient().create(MediaCatalogAPI.class);
    }

    /** The outcome of a request, handed to the caller's callback. */
    private static <T> ApiRequest.Result<T> result(final MediaCatalogCallback<T> callback) {
        // The callback's two methods are adapted through method references, so the same callback
        // object receives whichever outcome ApiRequest reports.
        return ApiRequest.result(callback::onSuccess, callback::onFailure);
    }

    /** A JSON document that is not in the envelope (the host's sections), handed on as it is. */
    private void sendDocument(Call<JsonObject> call, final MediaCatalogCallback<JsonObject> callback) {
        // Without connectivity, no request is made and the failure carries code 1 with the
        // check-internet message.
        if (!ValidatorUtils.hasInternet(mcontext)) {
            callback.onFailure(new Error(1, mcontext.getResources().getString(R.string.error_checkinternet)));
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only status 200 with a parsed body counts as success. A 204, or a 200 whose body
                // did not parse, goes to onFailure with the HTTP code and message.
                if (response.code() == 200 && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Every transport failure is reported with the same code and the timeout text,
                // whatever the Throwable was. These calls are not put in callMap, so cancelAll
                // does not reach them.
                callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    @Override
    public void cancelAll() {
        // The loop runs over a snapshot of the values, so entries removed from callMap while calls
        // are cancelled do not disturb it. Every value is cast to Call, so callMap must hold only
        // Retrofit calls.
        for (Object call : new ArrayList<>(callMap.values())) {
            ((Call<?>) call).cancel();
        }
        // Clearing afterwards drops the keys even if the sender did not remove them on
        // cancellation.
        callMap.clear();
    }

    @Override
    public void getPageContent(String pageId, MediaCatalogCallback<ContentPage> callback) {
        // The logged-in toggle is passed as null here. The overload below sends the caller's
        // value.
        sender.model("pagecontent", () -> api().getPageContent(pageId, null), ContentPage.class, result(callback));
    }

    @Override
    public void getPageContent(String pageId, boolean logged_toggle, MediaCatalogCallback<ContentPage> callback) {
        sender.model("pagecontent", () -> api().getPageContent(pageId, logged_toggle), ContentPage.class, result(callback));
    }

    @Override
    public void getPageSectionContent(String pageId, String sectionApiList, int offset, int limit, String sortKey, String sortOrder, MediaCatalogCallback<List<Section.SectionData>> callback) {
        sender.list("sectiondata", () -> api().getSectionData(pageId, sectionApiList, offset, limit, sortKey, sortOrder), Section.SectionData.class, result(callback));
    }

    @Override
    public void getPageSectionContent(String pageID, String sectionFlag, int offset, int limit, String sortKey, String sortOrder, boolean isLeftSide, MediaCatalogCallback<List<PageData>> callback) {
        // This overload hits the same section endpoint as the one above; only the element type of
        // the parsed list differs (PageData instead of SectionData).
        sender.list("sectiondata", () -> api().getSectionData(pageID, sectionFlag, offset, limit, sortKey, sortOrder), PageData.class, result(callback));
    }

    @Override
    public void getStreamContent(String contentId, String domainId, String userId, String catalogId, Boolean standAlone, String catalogPartId, Boolean allMediaFiles, String mediaStreamType, MediaCatalogCallback<StreamResponse> callback) {
        sender.model("stream", () -> api().getStream(contentId, domainId, userId, catalogId, standAlone, catalogPartId, allMediaFiles, mediaStreamType), StreamResponse.class, result(callback));
    }

    @Override
    public void getCurrenEpochTime(MediaCatalogCallback<String> callback) {
        // Returned as a plain string; the caller must parse the epoch itself.
        sender.string("epoch", () -> api().getCurrentEpoch(), result(callback));
    }

    @Override
    public void getDateTime(MediaCatalogCallback<String> callback) {
        sender.string("ping", () -> api().ping(), result(callback));
    }

    @Override
    public void getEPGChannels(int userId, String channelIds, String devicePlatform, MediaCatalogCallback<EPGUserChannels> callback) {
        // The guide endpoints use the guide client, not the main API client.
        sender.model("epgchannels", () -> guideApi().getEPGChannels(userId, channelIds, devicePlatform), EPGUserChannels.class, result(callback));
    }

    // The guide's callers pass the channel ids first, then the start and end times.
    @Override
    public void getEPGPrograms(String channelIds, String fromTs, String toTs, String userId, MediaCatalogCallback<EPGProgramsData> callback) {
        // The API takes the times before the channel ids. Passing the arguments in the method's
        // own order would send the channel list as the start time.
        sender.model("epgprograms", () -> guideApi().getEPGPrograms(fromTs, toTs, channelIds, userId), EPGProgramsData.class, result(callback));
    }

    @Override
    public void getUserEPGData(String channelIds, String fromTs, String toTs, String userId, MediaCatalogCallback<UserPrograms> callback) {
        // Same argument reordering as getEPGPrograms.
        sender.model("epguserdata", () -> guideApi().getUserEPGData(fromTs, toTs, channelIds, userId), UserPrograms.class, result(callback));
    }

    /**
     * The host's section layout, from the initial info's section URL (the second version when
     * useV2 is set and one is given).
     */
    @Override
    public void getViAppSectionsJson(boolean useV2, MediaCatalogCallback<JsonObject> callback) {
        AppInitialData data = preferenceManager.getAppInitialData();
        String url = null;
        // Without cached initial data, url stays null and the request fails below.
        if (data != null) {
            // Example: useV2 true with an empty V2 URL falls back to the first URL. useV2 false
            // always takes the first URL.
            url = useV2 && !TextUtils.isEmpty(data.getViAppSectionApiUrlV2()) ? data.getViAppSectionApiUrlV2() : data.getViAppSectionApiUrl();
        }
        // An empty or missing URL fails at once with the no-init-url message, without touching the
        // network.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getResources().getString(R.string.error_no_init_url)));
            return;
        }
        sendDocument(api().get(url), callback);
    }

    /**
     * The host's sections from the URL that the layout names, through the client that caches
     * for cacheDurationInMins minutes when cacheEnabled.
     */
    @Override
    public void getViAppSectionsContent(String sectionUrl, boolean cacheEnabled, int cacheDurationInMins, MediaCatalogCallback<JsonObject> callback) {
        // Cache settings choose which API client builds the call. The URL is passed as given, so
        // it must be a full URL.
        sendDocument(RestAdapter.getInstance(mcontext).getApiClient(cacheEnabled, cacheDurationInMins).create(MediaCatalogAPI.class).get(sectionUrl), callback);
    }

    @Override
    public void getSearchSuggestions(String query, boolean platform, MediaCatalogCallback<List<String>> callback) {
        // Uses send with a custom parse step rather than list, because the suggestions come back
        // as a bare JSON array of strings.
        sender.send("suggestions", () -> searchApi().getSearchSuggestions(query), response -> {
            List<String> suggestions = new ArrayList<>();
            // A response that is not a JSONArray yields an empty list rather than a failure.
            if (response instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) response).length(); i++) {
                    // Each element is read with optString, so the list keeps the array's order and
                    // length.
                    suggestions.add(((JSONArray) response).optString(i));
                }
            }
            return suggestions;
        }, result(callback));
    }

    @Override
    public void getSearchResultsByCategory(String query, Integer platform, Integer filter, MediaCatalogCallback<List<SearchCategoryData>> callback) {
        sender.list("search", () -> searchApi().search(query, platform, filter), SearchCategoryData.class, result(callback));
    }

    @Override
    public void getSearchResultsBySorting(String query, Integer pageSize, String lastDoc, String sortOrder, String category, MediaCatalogCallback<SearchSortingData> callback) {
        sender.model("searchsorted", () -> searchApi().searchSorted(query, pageSize, lastDoc, sortOrder, category), SearchSortingData.class, result(callback));
    }

    @Override
    public void deleteContentFromContinueWatch(JSONObject mainData, MediaCatalogCallback<String> callback) {
        // The JSONObject is turned into the request body by ApiRequest.json. The same holds for
        // the two offline-download requests below.
        sender.string("continuewatch", () -> api().deleteContinueWatch(ApiRequest.json(mainData)), result(callback));
    }

    @Override
    public void offlineDownloadSalientDelete(JSONObject mainData, MediaCatalogCallback<OfflineDownload> callback) {
        sender.model("deletedvideos", () -> api().getDeletedVideos(ApiRequest.json(mainData)), OfflineDownload.class, result(callback));
    }

    @Override
    public void updateOfflineDownload(JSONObject mainData, MediaCatalogCallback<String> callback) {
        sender.string("download", () -> api().requestDownload(ApiRequest.json(mainData)), result(callback));
    }

    @Override
    public void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> callback) {
        sender.list("templates", () -> api().getTemplates(), BottomTemplate.class, result(callback));
    }

    @Override
    public void getBottomTemplateInfo(String templateType, String templateId, MediaCatalogCallback<BottomTemplateInfo> callback) {
        sender.model("templatedata", () -> api().getTemplateData(templateType, templateId), BottomTemplateInfo.class, result(callback));
    }

    @Override
    public void getNextVideo(String requestId, int limit, MediaCatalogCallback<Section.SectionData> callback) {
        // A null start time is what separates this request from getNextEPGVideo, which sends one
        // on the same endpoint.
        sender.model("nextvideo", () -> api().getNextVideos(requestId, limit, null), Section.SectionData.class, result(callback));
    }

    @Override
    public void getNextEPGVideo(String requestId, int startTime, int limit, MediaCatalogCallback<Section.SectionData> callback) {
        sender.model("nextvideo", () -> api().getNextVideos(requestId, limit, startTime), Section.SectionData.class, result(callback));
    }

    @Override
    public void updateRecording(String showId, MediaCatalogCallback<String> callback) {
        // The short overload sends null program id and recording type to the same record endpoint.
        sender.string("record", () -> api().record(showId, null, null), result(callback));
    }

    @Override
    public void updateRecording(String showId, String programId, String recordingType, MediaCatalogCallback<String> callback) {
        sender.string("record", () -> api().record(showId, programId, recordingType), result(callback));
    }

    @Override
    public void getDeeplinkInfo(String deeplink, MediaCatalogCallback<DeeplinkInfo> callback) {
        sender.model("deeplink", () -> api().getDeeplinkInfo(deeplink), DeeplinkInfo.class, result(callback));
    }

    @Override
    public void getFormData(String typ, String formType, MediaCatalogCallback<FormData> callback) {
        sender.model("form", () -> api().getForm(typ, formType), FormData.class, result(callback));
    }

    @Override
    public void submitData(String verificationCode, String message, String deviceName, String deviceBrand, MediaCatalogCallback<String> callback) {
        sender.string("submitdata", () -> api().submitData(verificationCode, message, deviceName, deviceBrand), result(callback));
    }

    @Override
    public void submitFormData(String deviceName, String deviceBrand, String typ, String userId, MediaCatalogCallback<String> callback) {
        sender.string("submitform", () -> api().submitForm(deviceName, deviceBrand, typ, userId), result(callback));
    }

    @Override
    public void getContentFiltersWithImage(MediaCatalogCallback<List<ContentFilterWithImage>> callback) {
        sender.list("contentfilters", () -> api().getContentFilters(), ContentFilterWithImage.class, result(callback));
    }

    /** Fires an analytics pixel: the URL is fetched and its raw body handed back. */
    @Override
    public void sendDistroPixelAnalyticEvents(String url, MediaCatalogCallback<ResponseBody> callback) {
        // Goes straight to enqueue, skipping the sender, callMap and the connectivity check.
        // MediaCatalogResponseCallback gets this manager and the caller's callback through its
        // fields.
        MediaCatalogResponseCallback responseCallback = new MediaCatalogResponseCallback();
        responseCallback.mediaCatalogManager = this;
        responseCallback.mediaCatalogCallback = callback;
        api().getRaw(url).enqueue(responseCallback);
    }

    /** Reports a stream start of a partner's media file to the URL that the configuration names. */
    @Override
    public void sendKlikkCPStreamEvents(String mediaFileId, MediaCatalogCallback<JsonObject> callback) {
        Configuration configuration = preferenceManager.getConfigurationData();
        // Each step is null-checked, so a missing configuration or configs block leaves url null
        // and the request fails below.
        String url = configuration != null && configuration.getConfigs() != null ? configuration.getConfigs().getKlikkVideoAnalyticsUrl() : null;
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(new Error(Constants.API_REQUEST_FAILED, "Request url not available"));
            return;
        }
        // The id is appended directly to the configured URL. Example: a URL ending in "/stream/"
        // and id "42" gives ".../stream/42", so the configured URL must already end where the id
        // belongs.
        sendDocument(api().get(url + mediaFileId), callback);
    }

    /**
     * The full URL of an image path. A path "code,relative" takes the prefix of the resource
     * profile with that code; any other relative path takes the default profile's prefix; a full
     * URL stays as it is.
     */
    @Override
    public String getImageAbsolutePath(String profileImgId) {
        // Null and absolute http or https paths come back unchanged, before any configuration is
        // read.
        if (profileImgId == null || profileImgId.startsWith("http://") || profileImgId.startsWith("https://")) {
            return profileImgId;
        }
        Configuration configuration = preferenceManager.getConfigurationData();
        List<ResourceProfile> profiles = configuration != null ? configuration.getResourceProfile() : null;
        // Without profiles the input is returned whole, code prefix included. This differs from
        // the no-match case at the end, which strips the code.
        if (profiles == null) {
            return profileImgId;
        }
        String code = null;
        String path = profileImgId;
        int comma = profileImgId.indexOf(',');
        // The comma must come after at least one character. ",img.jpg" has its comma at index 0,
        // so it is treated as a path with no code and keeps the leading comma.
        if (comma > 0) {
            code = profileImgId.substring(0, comma);
            path = profileImgId.substring(comma + 1);
        }
        for (ResourceProfile profile : profiles) {
            // With a code, the first profile whose code matches case-insensitively wins. Without a
            // code, the first profile marked default wins; a null isDefault counts as not default.
            boolean match = code != null ? code.equalsIgnoreCase(profile.getCode()) : Boolean.TRUE.equals(profile.getIsDefault());
            // A matching profile with no prefix is skipped, so a later profile can still match.
            if (match && profile.getUrlPrefix() != null) {
                return profile.getUrlPrefix() + path;
            }
        }
        // Example: "poster,img/a.jpg" with no profile coded "poster" returns "img/a.jpg". The code
        // is stripped but no prefix is added.
        return path;
    }
}
