/*
 * Declares the Retrofit endpoints the SDK's request actions call: Retrofit builds an
 * implementation from these annotations, and each method returns an unexecuted Call that the
 * caller runs with execute() or enqueue(). Every templated method puts its first argument into
 * {url} with encoded = true, so a base address containing slashes is inserted unescaped and the
 * fixed suffix follows it, while other @Path values such as ids are percent-encoded. Each query
 * map entry becomes one query parameter, and bodies and responses pass through whatever converters
 * the Retrofit instance was built with. A Call runs only once, so repeating a request needs a
 * fresh Call or clone().
 */
package com.vallevel.rbtsdkui.http.retrofit_io;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.AuthenticationToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerListDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.CryptoPayloadDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.FreeSongCountResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPlayRulesDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSubscriptionsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PurchasedAssetList;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RequestOtpBody;
import com.vallevel.rbtsdkui.http.api_action.dtos.RequestOtpDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUDSUserStateDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserHistoryResultsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.VerifyOtpBody;
import com.vallevel.rbtsdkui.http.api_action.dtos.VerifyOtpDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigParentDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.ListOfAvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.TagResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncRequestDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncResponseDto;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.LookUpResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateUserDefinedPlaylistQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfRequestBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfResponseBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiPlayRuleDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiSubscriptionDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.model.IsrcContentModel;
import com.vallevel.rbtsdkui.model.PromoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The SDK's back end. Each call takes the base URL it goes to first (the catalogue's, the
 * store's, the notification server's, ...; see the request actions), then its path parameters,
 * query parameters and body. Batch requests name the same paths in their items, e.g.
 * "chart/{id}", "content/ringback/{id}" and "ringback/subs/playrules/{id}".
 */
public interface IHttpBaseAPIService {

    // ---- discovery and certificates

    @GET("{url}/{file}")
    Call<ResponseBody> getDiscoveryEndPointFile(@Path(value = "url", encoded = true) String url, @Path("file") String file);

    /**
     * The domain is an ordinary path value, so it is percent-encoded; a domain holding a "/"
     * arrives as one segment with "%2F" rather than as two segments.
     */
    @GET("{url}/{domain}")
    Call<CertRepoDTO> getCertRepoFingerPrints(@Path(value = "url", encoded = true) String url, @Path("domain") String domain);

    // ---- catalogue

    @GET("{url}/config/app")
    Call<AppConfigParentDTO> getAppConfigRequest(@Path(value = "url", encoded = true) String url);

    /**
     * Same path as the one-argument overload; the argument count picks the overload. Retrofit
     * rejects a null map, or a null key or value in it, with IllegalArgumentException when the
     * call is built.
     */
    @GET("{url}/config/app")
    Call<AppConfigParentDTO> getAppConfigRequest(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/config/tnc")
    Call<TnCDTO> getTnCRequest(@Path(value = "url", encoded = true) String url, @Query("language") String language);

    @GET("{url}/config/faq")
    Call<FAQDTO> getFAQ(@Path(value = "url", encoded = true) String url, @Query("language") String language);

    /**
     * The chart id is encoded before substitution, e.g. "top/10" becomes ".../chart/top%2F10", so
     * ids cannot add path segments.
     */
    @GET("{url}/chart/{id}")
    Call<ChartItemDTO> getChartContent(@Path(value = "url", encoded = true) String url, @Path("id") String chartId, @QueryMap HashMap<String, String> params);

    /**
     * This and the next two chart calls differ only in the fixed segment (dynamic, group, home)
     * and the response type; calling the wrong one still compiles but parses the reply into the
     * wrong DTO.
     */
    @GET("{url}/chart/dynamic/{id}")
    Call<DynamicChartItemDTO> getDynamicChartContent(@Path(value = "url", encoded = true) String url, @Path("id") String chartId, @QueryMap HashMap<String, String> params);

    @GET("{url}/chart/group/{id}")
    Call<DynamicChartsDTO> getDynamicCharts(@Path(value = "url", encoded = true) String url, @Path("id") String chartId, @QueryMap HashMap<String, String> params);

    @GET("{url}/chart/home/{id}")
    Call<DynamicHomeChartsDTO> getDynamicHomeCharts(@Path(value = "url", encoded = true) String url, @Path("id") String chartId, @QueryMap HashMap<String, String> params);

    @GET("{url}/banner/{id}")
    Call<BannerListDTO> getBannerContent(@Path(value = "url", encoded = true) String url, @Path("id") String contentId, @QueryMap HashMap<String, String> params);

    /**
     * Fetches a single ring-back tone by id; the reply is parsed into RingBackToneDTO, and the
     * query map carries any filters such as a sub type.
     */
    @GET("{url}/content/ringback/{id}")
    Call<RingBackToneDTO> getContentRequest(@Path(value = "url", encoded = true) String url, @Path("id") String id, @QueryMap HashMap<String, String> params);

    /**
     * Shuffle content is parsed into the same ChartItemDTO type as getChartContent, so callers
     * read both results the same way.
     */
    @GET("{url}/content/shufflelist/{id}")
    Call<ChartItemDTO> getShuffleContent(@Path(value = "url", encoded = true) String url, @Path("id") String contentId, @QueryMap HashMap<String, String> params);

    @GET("{url}/content/isrc")
    Call<IsrcContentModel> getContentIdFromISRC(@Path(value = "url", encoded = true) String url, @Query("isrc") List<String> isrcList, @QueryMap HashMap<String, String> params);

    @GET("{url}/recommendation")
    Call<RecommendationDTO> getRecommendationContent(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/search")
    Call<CategorySearchResultDTO> searchContent(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    /**
     * Name-tune search returns a ChartItemDTO, not the CategorySearchResultDTO of the general
     * search above.
     */
    @GET("{url}/search/nametune")
    Call<ChartItemDTO> searchNameTune(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/search/tags")
    Call<TagResponseDTO> getSearchTags(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/subscription/plans")
    Call<ListOfSubscriptionsDTO> getListOfSubscriptions(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/subscription/udp/pricing")
    Call<ListOfAvailabilityDTO> getPricingUdpDetailPlaylist(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET
    Call<PromoDTO> getEventPromotion(@Url String url);

    // ---- store: user, token and subscription

    @POST("{url}/token")
    Call<AuthenticationToken> getAuthenticationToken(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    /**
     * Shares its name with the plain token call but posts to "token/secure" and adds a
     * CryptoPayloadDto body; passing the payload is what selects this overload.
     */
    @POST("{url}/token/secure")
    Call<AuthenticationToken> getAuthenticationToken(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body CryptoPayloadDto payload);

    @GET("{url}/user")
    Call<UserInfoDTO> getUserInfo(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    /**
     * The body is typed Object, so its JSON shape comes from the runtime class the caller passes,
     * as serialized by the configured converter.
     */
    @POST("{url}/utility/network")
    Call<AppUtilityDTO> appUtilityRequest(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body Object body);

    /**
     * A GET on this path answers with a list of subscriptions, while the POST below on the same
     * path returns a single created subscription.
     */
    @GET("{url}/ringback/subs/subscription")
    Call<List<UserSubscriptionDTO>> getUserSubscription(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @POST("{url}/ringback/subs/subscription")
    Call<UserSubscriptionDTO> createUserSubscription(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body ComboApiSubscriptionDto subscription);

    /**
     * Unsubscribing is a PUT on the subscription id with a plain string map as body, not a DELETE.
     */
    @PUT("{url}/ringback/subs/subscription/{id}")
    Call<UserSubscriptionDTO> unsubscribe(@Path(value = "url", encoded = true) String url, @Path("id") String catalogSubscriptionId, @QueryMap HashMap<String, String> params, @Body HashMap<String, String> body);

    @POST("{url}/utility/uds")
    Call<UpdateUserDefinedShuffleResponseDTO> setUserDefinedShuffleStateForUser(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body UpdateUDSUserStateDTO body);

    /**
     * The two OTP calls take no query map; everything besides the address goes in the body.
     */
    @POST("{url}/otp")
    Call<RequestOtpDTO> getUserOtp(@Path(value = "url", encoded = true) String url, @Body RequestOtpBody body);

    @POST("{url}/otp/verify")
    Call<VerifyOtpDto> verifyUserOtp(@Path(value = "url", encoded = true) String url, @Body VerifyOtpBody body);

    // ---- store: purchases and play rules

    @POST("{url}/ringback/subs/combo")
    Call<PurchaseComboResponseDTO> purchaseCombo(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body PurchaseComboRequestDTO body);

    /**
     * Takes and returns the same types as purchaseCombo and differs only in the "/dummy" suffix,
     * so the two are interchangeable at compile time.
     */
    @POST("{url}/ringback/subs/combo/dummy")
    Call<PurchaseComboResponseDTO> dummyPurchaseCombo(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body PurchaseComboRequestDTO body);

    /**
     * GET and POST share the "ringback/subs/playrules" path; the POST returns a
     * PurchaseComboResponseDTO rather than a play rule list.
     */
    @GET("{url}/ringback/subs/playrules")
    Call<ListOfPlayRulesDTO> getPlayrules(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @POST("{url}/ringback/subs/playrules")
    Call<PurchaseComboResponseDTO> setPurchaseRbt(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body ComboApiPlayRuleDto body);

    /**
     * Call<Void> discards the response body, so success can only be judged from the HTTP status of
     * the Response.
     */
    @DELETE("{url}/ringback/subs/playrules/{id}")
    Call<Void> deletePlayRule(@Path(value = "url", encoded = true) String url, @Path("id") String ruleId, @QueryMap HashMap<String, String> params);

    @GET("{url}/ringback/subs/purchases")
    Call<PurchasedAssetList> getListOfPurchasedRBTs(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @DELETE("{url}/ringback/subs/purchases/{id}")
    Call<Void> deleteSongFromPurchasedRBTList(@Path(value = "url", encoded = true) String url, @Path("id") String id, @QueryMap HashMap<String, String> params);

    @GET("{url}/ringback/subs/history")
    Call<UserHistoryResultsDTO> getUserHistory(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/ringback/subs/freesongs")
    Call<FreeSongCountResponseDTO> getFreeSongCount(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @POST("{url}/ringback/nametune")
    Call<Void> createNameTune(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body HashMap<String, String> body);

    /**
     * One POST carries several sub-requests in its body; the reply lists the result of each item.
     */
    @POST("{url}/batch")
    Call<ListOfResponseBatchItemsDTO> getResponseOfBatchRequest(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body ListOfRequestBatchItemsDTO body);

    /**
     * Unlike the other calls, the query parameters are typed as Map, so any Map implementation is
     * accepted here.
     */
    @POST("{url}/feedback")
    Call<Void> sendFeedbackRequest(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params, @Body FeedBackRequestParameters body);

    // ---- store: user shuffles

    @GET("{url}/ringback/subs/udp")
    Call<ListOfUserDefinedPlaylistDTO> getAllUserPlaylist(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    @GET("{url}/ringback/subs/udp/{id}")
    Call<UdpDetailDTO> getUdpDetailPlaylist(@Path(value = "url", encoded = true) String url, @Path("id") String playlistId, @QueryMap HashMap<String, String> params);

    @POST("{url}/ringback/subs/udp")
    Call<UserDefinedPlaylistDTO> createUserDefinedPlaylist(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params, @Body CreateUserDefinedPlaylistQueryParams body);

    /**
     * Updating a playlist reuses the creation body type, sent with PUT to the playlist id.
     */
    @PUT("{url}/ringback/subs/udp/{id}")
    Call<UserDefinedPlaylistDTO> updateUserDefinedPlaylist(@Path(value = "url", encoded = true) String url, @Path("id") String playlistId, @QueryMap HashMap<String, String> params, @Body CreateUserDefinedPlaylistQueryParams body);

    @DELETE("{url}/ringback/subs/udp/{id}")
    Call<Void> deleteUserDefinedPlaylist(@Path(value = "url", encoded = true) String url, @Path("id") String playlistId, @QueryMap HashMap<String, String> params);

    /**
     * The response is declared as a plain String, so the Retrofit instance needs a converter able
     * to produce a String from the body.
     */
    @POST("{url}/ringback/subs/udp/{id}/contents")
    Call<String> addContentToUserDefinedPlaylist(@Path(value = "url", encoded = true) String url, @Path("id") String playlistId, @QueryMap HashMap<String, String> params, @Body AddContentToUDPQueryParameters body);

    /**
     * Both the playlist id and the content id are separate encoded path values; swapping them
     * still compiles but addresses the wrong resource.
     */
    @DELETE("{url}/ringback/subs/udp/{id}/contents/{contentId}")
    Call<Void> deleteContentToUserDefinedPlaylist(@Path(value = "url", encoded = true) String url, @Path("id") String playlistId, @Path("contentId") String contentId, @QueryMap HashMap<String, String> params);

    // ---- consent gateway, digital payment and notifications

    @GET
    Call<RUrlResponseDto> getRurlResponse(@Url String url);

    /**
     * Reads payment gateway details; like the two calls below it takes the address first.
     */
    @GET("{url}/pg/lookup")
    Call<LookUpResponseDTO> getLookup(@Path(value = "url", encoded = true) String url, @QueryMap HashMap<String, String> params);

    /**
     * Here the body comes before the query map, the reverse of the store calls, so arguments must
     * be passed in this order.
     */
    @POST("{url}/pg/initiate")
    Call<InitiateResponseDTO> digitalInitiate(@Path(value = "url", encoded = true) String url, @Body InitiateRequestDTO body, @QueryMap HashMap<String, String> params);

    /**
     * Same argument order as digitalInitiate: address, body, then query map.
     */
    @POST("{url}/pg/process")
    Call<ProcessResponceDTO> digitalProcess(@Path(value = "url", encoded = true) String url, @Body ProcessRequestDTO body, @QueryMap HashMap<String, String> params);

    /**
     * Launch events take no query map; the request DTO carries all data.
     */
    @POST("{url}/events/launch")
    Call<NotifyLaunchEventResponseDTO> notifyLaunchEvent(@Path(value = "url", encoded = true) String url, @Body NotifyLaunchEventRequestDTO body);

    /**
     * Player sync answers with a list, one response DTO per entry the server returns.
     */
    @POST("{url}/events/player")
    Call<List<ServerSyncResponseDto>> syncPlayerIdDataWithServer(@Path(value = "url", encoded = true) String url, @Body ServerSyncRequestDto body);
}
