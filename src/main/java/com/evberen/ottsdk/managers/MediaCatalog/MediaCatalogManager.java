/*
 * Declares the catalog operations: page and section content, stream lookup, EPG data, search,
 * continue-watching and offline download updates, templates, recordings, deeplinks, forms and
 * analytics events. Every method except cancelAll and getImageAbsolutePath takes a
 * MediaCatalogCallback as its last parameter and reports its result through it.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.SearchSortingData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.stream.StreamResponse;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public interface MediaCatalogManager {

    /**
     * Same two-path shape as the callback in AppManager. T is fixed per method, e.g.
     * List<PageData> or StreamResponse.
     */
    public interface MediaCatalogCallback<T> {
        public void onSuccess(T response);

        public void onFailure(Error error);
    }

    public void cancelAll();

    public void getPageContent(String pageId, final MediaCatalogCallback<ContentPage> callback);

    /**
     * Overload that adds logged_toggle. The two-argument form carries no such flag.
     */
    public void getPageContent(String pageId, boolean logged_toggle, final MediaCatalogCallback<ContentPage> callback);

    /**
     * Differs from the next overload by taking sectionApiList and delivering
     * List<Section.SectionData>, where the other takes isLeftSide and delivers List<PageData>. The
     * two are told apart only by arity and parameter types.
     */
    public void getPageSectionContent(String pageId, String sectionApiList,
                                      int offset, int limit, String sortKey, String sortOrder, final MediaCatalogCallback<List<Section.SectionData>> callback);

    public void getPageSectionContent(String pageID, String sectionFlag, int offset, int limit, String sortKey, String sortOrder, boolean isLeftSide, final MediaCatalogCallback<List<PageData>> callback);

    /**
     * The Boolean parameters are boxed, so implementations may receive null for standAlone and
     * allMediaFiles as well as true or false.
     */
    public void getStreamContent(String contentId, String domainId, String userId, String catalogId, Boolean standAlone,
                                 String catalogPartId, Boolean allMediaFiles, String mediaStreamType,
                                 final MediaCatalogCallback<StreamResponse> callback);

    public void getCurrenEpochTime(final MediaCatalogCallback<String> callback);

    public void getDateTime(final MediaCatalogCallback<String> callback);

    /**
     * userId is an int here but a String in getEPGPrograms and getUserEPGData, so a caller holding
     * a String id must convert it for this call.
     */
    public void getEPGChannels(int userId, String channelIds, String devicePlatform, final MediaCatalogCallback<EPGUserChannels> callback);

    /**
     * Takes the same four arguments as getUserEPGData but delivers EPGProgramsData rather than
     * UserPrograms. fromTs and toTs are passed as strings.
     */
    public void getEPGPrograms(String fromTs, String toTs, String channelId, String userId, final MediaCatalogCallback<EPGProgramsData> callback);

    public void getUserEPGData(String fromTs, String toTs, String channelId, String userId, final MediaCatalogCallback<UserPrograms> callback);

    public void getViAppSectionsJson(boolean countryCode, final MediaCatalogCallback<JsonObject> callback);

    public void getViAppSectionsContent(String sectionName, boolean id, int offset, final MediaCatalogCallback<JsonObject> callback);

    public void getSearchSuggestions(String source, boolean platform, final MediaCatalogCallback<List<String>> callback);

    /**
     * The Integer parameters are boxed and so may be null, unlike the int offset and limit used
     * elsewhere.
     */
    public void getSearchResultsByCategory(String contentType, Integer platform, Integer filter, final MediaCatalogCallback<List<SearchCategoryData>> callback);

    public void getSearchResultsBySorting(String type, Integer subscriptionType, String category, String sortOrder, String genre, final MediaCatalogCallback<SearchSortingData> callback);

    /**
     * These JSONObject-based methods take org.json request bodies. getViAppSectionsJson,
     * getViAppSectionsContent and sendKlikkCPStreamEvents deliver Gson JsonObject instead, so two
     * JSON libraries meet in this interface.
     */
    public void deleteContentFromContinueWatch(JSONObject mainData, final MediaCatalogCallback<String> callback);

    public void offlineDownloadSalientDelete(JSONObject mainData, final MediaCatalogCallback<OfflineDownload> callback);

    public void updateOfflineDownload(JSONObject mainData, final MediaCatalogCallback<String> callback);

    public void getAllBottomTemplates(final MediaCatalogCallback<List<BottomTemplate>> callback);

    public void getBottomTemplateInfo(String templateType, String templateId, final MediaCatalogCallback<BottomTemplateInfo> callback);

    public void getNextVideo(String requestId, int limit,  final MediaCatalogCallback<Section.SectionData> callback);

    public void getNextEPGVideo(String requestId, int startTime, int limit,  final MediaCatalogCallback<Section.SectionData> callback);

    /**
     * One-argument overload taking only showId. The three-argument form adds programId and
     * recordingType.
     */
    public void updateRecording(String showId, final MediaCatalogCallback<String> callback);

    public void updateRecording(String showId, String programId, String recordingType, final MediaCatalogCallback<String> callback);

    public void getDeeplinkInfo(String deeplink, final MediaCatalogCallback<DeeplinkInfo> callback);

    public void getFormData(String typ, String formType, final MediaCatalogCallback<FormData> callback);

    public void submitData(String verificationCode, String message, String deviceName, String deviceBrand, final MediaCatalogCallback<String> callback);

    public void submitFormData(String deviceName, String deviceBrand, String typ, String userId, final MediaCatalogCallback<String> callback);

    public void getContentFiltersWithImage(final MediaCatalogCallback<List<ContentFilterWithImage>> callback);

    /**
     * Delivers the raw OkHttp ResponseBody, leaving reading and closing it to the callback.
     */
    public void sendDistroPixelAnalyticEvents(String url, final MediaCatalogCallback<ResponseBody> callback);

    public void sendKlikkCPStreamEvents(String mediaFileId, final MediaCatalogCallback<JsonObject> callback);

    /**
     * Returns a path string for profileImgId directly, without a callback.
     */
    public String getImageAbsolutePath(String profileImgId);
}
