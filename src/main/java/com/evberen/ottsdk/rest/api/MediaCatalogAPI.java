/*
 * Declares the Retrofit requests for catalog reads and content actions, each returning a Call that
 * the caller executes or enqueues. Every body is parsed into a Gson JsonObject except in getRaw,
 * which hands back the undecoded body. Boxed parameters such as Boolean and Integer are dropped
 * from the request when null, while primitive ones are always sent.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The catalog requests of MediaCatalogManagerImpl: pages, sections, streams, the TV guide,
 * search, templates, forms and downloads. Each answers with the back end's envelope, except the
 * calls on a full URL.
 */
public interface MediaCatalogAPI {

    /**
     * loggedToggle is boxed, so passing null leaves logged_toggle off the query instead of sending
     * false.
     */
    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("logged_toggle") Boolean loggedToggle);

    /**
     * offset and count are primitives and always appear in the query. A null sortKey, filter, path
     * or sectionCodes is simply omitted.
     */
    @GET("service/api/v1/section/data")
    Call<JsonObject> getSectionData(@Query("path") String path, @Query("code") String sectionCodes,
                                    @Query("offset") int offset, @Query("count") int count,
                                    @Query("orderby") String sortKey, @Query("filter") String filter);

    /**
     * All eight arguments are object types. Any one passed as null is not sent, so a caller
     * supplies only the values a given stream request needs.
     */
    @GET("service/api/v1/page/stream")
    Call<JsonObject> getStream(@Query("path") String path, @Query("domain_id") String domainId,
                               @Query("user_id") String userId, @Query("catalog_id") String catalogId,
                               @Query("stand_alone") Boolean standAlone, @Query("catalog_part_id") String catalogPartId,
                               @Query("all_media_files") Boolean allMediaFiles, @Query("stream_type") String mediaStreamType);

    @GET("service/api/current/epoch")
    Call<JsonObject> getCurrentEpoch();

    @GET("service/api/ping")
    Call<JsonObject> ping();

    /**
     * userId here is an int and always sent, whereas the two tvguide program calls take user_id as
     * text.
     */
    @GET("service/api/v1/tvguide/channels")
    Call<JsonObject> getEPGChannels(@Query("user_id") int userId, @Query("filter") String filter,
                                    @Query("platform") String platform);

    @GET("service/api/v1/static/tvguide")
    Call<JsonObject> getEPGPrograms(@Query("start_time") String fromTs, @Query("end_time") String toTs,
                                    @Query("channel_ids") String channelIds, @Query("user_id") String userId);

    /**
     * Takes the same four parameters as getEPGPrograms but sends them to the tvguide user data
     * path.
     */
    @GET("service/api/v1/tvguide/user/data")
    Call<JsonObject> getUserEPGData(@Query("start_time") String fromTs, @Query("end_time") String toTs,
                                    @Query("channel_ids") String channelIds, @Query("user_id") String userId);

    /**
     * Uses the given URL in place of a fixed path and still parses the body as JSON.
     */
    @GET
    Call<JsonObject> get(@Url String url);

    /**
     * Returns the body unparsed. The caller owns the ResponseBody and must close it after reading.
     */
    @GET
    Call<ResponseBody> getRaw(@Url String url);

    @GET("service/api/v1/search/suggestions")
    Call<JsonObject> getSearchSuggestions(@Query("query") String query);

    @GET("service/api/v1/get/search/query")
    Call<JsonObject> search(@Query("query") String query, @Query("platform") Integer platform, @Query("filter") Integer filter);

    /**
     * Shares the path of search but sends page_size, last_doc, order and category in place of
     * platform and filter. Nulls are left out.
     */
    @GET("service/api/v1/get/search/query")
    Call<JsonObject> searchSorted(@Query("query") String query, @Query("page_size") Integer pageSize,
                                  @Query("last_doc") String lastDoc, @Query("order") String sortOrder,
                                  @Query("category") String category);

    /**
     * A RequestBody is sent as given, so the caller builds the whole body, including its media
     * type.
     */
    @POST("service/api/v1/delete/continuewatch/content")
    Call<JsonObject> deleteContinueWatch(@Body RequestBody body);

    @POST("service/api/v1/get/delete/videos")
    Call<JsonObject> getDeletedVideos(@Body RequestBody body);

    @POST("service/api/v1/content/download/request")
    Call<JsonObject> requestDownload(@Body RequestBody body);

    @GET("service/api/v1/templates")
    Call<JsonObject> getTemplates();

    @GET("service/api/v1/template/data")
    Call<JsonObject> getTemplateData(@Query("template_code") String templateCode, @Query("path") String path);

    @GET("service/api/v1/next/videos")
    Call<JsonObject> getNextVideos(@Query("path") String path, @Query("count") int count, @Query("start_time") Integer startTime);

    /**
     * The three fields travel as an application/x-www-form-urlencoded body, and any field passed
     * as null is skipped.
     */
    @FormUrlEncoded
    @POST("service/api/auth/dvr/record")
    Call<JsonObject> record(@Field("show_id") String showId, @Field("program_id") String programId,
                            @Field("recording_type") String recordingType);

    @GET("service/api/v1/page/deeplink")
    Call<JsonObject> getDeeplinkInfo(@Query("url") String deeplink);

    @GET("service/api/v1/form")
    Call<JsonObject> getForm(@Query("type") String type, @Query("form_type") String formType);

    @FormUrlEncoded
    @POST("service/api/v1/submit/data")
    Call<JsonObject> submitData(@Field("code") String verificationCode, @Field("message") String message,
                                @Field("device_name") String deviceName, @Field("device_brand") String deviceBrand);

    @FormUrlEncoded
    @POST("service/api/v1/form/submit")
    Call<JsonObject> submitForm(@Field("device_name") String deviceName, @Field("device_brand") String deviceBrand,
                                @Field("type") String type, @Field("user_id") String userId);

    @GET("service/api/v1/content/filters")
    Call<JsonObject> getContentFilters();
}
