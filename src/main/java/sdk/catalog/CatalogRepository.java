/*
 * Fronts the ringback-tone catalog and purchase backend. Each public method builds a request from
 * its arguments plus shared global state: language preferences, the current msisdn, the
 * subscription and song list cached in FontHelper, and config read through
 * AppConfigDataManipulator. It then starts the request through a request object, ApiClient or
 * OfflineMode, and turns the raw ApiCallback result into a typed ResultCallback. Error responses
 * become display strings through FontHelper.getErrorMessage. Purchases choose between a combo
 * purchase and a direct PurchaseRequest based on the legacy-flow flag, primary-list membership and
 * login state. Successful purchases post EventBus events and re-fetch the song list.
 */
package sdk.catalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.application.RbtConnector$36$1;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetRecommendationContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.RecommnedQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingType;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.SubscriberBehaviorListDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ConsentDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.RegistrationConfigManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$ACCOUNT_TYPE;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$BLACKLIST_TYPE;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$CG_REQUEST;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$ConfirmationType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$EMode;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$SearchCategoryType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$UserPlanType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters$UserType;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.AppConstant;

import app.startup.AppComponent;
import app.startup.FontHelper;
import sdk.rbt.internal.config.AppState;
import sdk.rbt.internal.event.RecentSongEvent;
import sdk.rbt.internal.event.RingtoneChangedEvent;
import sdk.rbt.internal.event.SubscriptionChangedEvent;
import sdk.rbt.internal.event.UserLoggedInEvent;
import sdk.rbt.internal.listener.ResultCallback;
import sdk.rbt.internal.network.ApiClient;
import sdk.rbt.internal.network.UserSettingsCallback;
import sdk.rbt.internal.network.UserSettingsRequest;
import sdk.rbt.internal.network.callback.ApiCallback;
import sdk.rbt.internal.network.callback.BlockableApiCallback;
import sdk.rbt.internal.network.config.ApiConfig;
import sdk.rbt.internal.network.request.ApiCall;
import sdk.rbt.internal.network.request.RUrlRequest;
import sdk.rbt.internal.network.request.catalog.BannerRequest;
import sdk.rbt.internal.network.request.catalog.ChartItemRequest;
import sdk.rbt.internal.network.request.catalog.ChartSearchRequest;
import sdk.rbt.internal.network.request.catalog.RegistrationConfigRequest;
import sdk.rbt.internal.network.request.catalog.RingbackToneQuery;
import sdk.rbt.internal.network.request.catalog.RingbackToneRequest;
import sdk.rbt.internal.network.request.catalog.SearchRequest;
import sdk.rbt.internal.network.request.user.AccountIdRequest;
import sdk.rbt.internal.network.request.user.PurchaseRequest;
import sdk.rbt.internal.network.request.user.PurchasedSongsQuery;
import sdk.rbt.internal.network.request.user.PurchasedSongsRequest;
import sdk.rbt.internal.network.request.user.SongIdsRequest;
import sdk.rbt.internal.network.request.user.UdpDetailRequest;
import sdk.rbt.internal.network.request.user.UserPlaylistsRequest;
import sdk.rbt.internal.network.request.user.UserSongsRequest;
import sdk.rbt.internal.network.request.user.batch.SongIdsBatchRequest;
import sdk.rbt.internal.network.service.OfflineMode;
import sdk.rbt.internal.network.service.PricingCallback;
import sdk.rbt.internal.network.storage.AuthPreferences;
import sdk.rbt.internal.util.CacheUtils;
import sdk.rbt.internal.util.FailureHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Only getRecommendations and recordRecentSong lock the instance. The other methods share the
 * global caches without synchronization, and results reach callers only through callbacks, never
 * through return values.
 */
public class CatalogRepository {

    public static final String TAG = "g";
    public Context context;
    /**
     * Set to the same Context as context in the constructor. Most failure callbacks and the
     * recommendation labels read strings through this field. Preference access and a few messages
     * use context instead, so the two fields can be pointed at different resources independently.
     */
    public Context resourceContext;

    /**
     * Written by confirmUtility and by the background fetch that getAppUtility starts. All three
     * purchase methods read the network type from getAppUtility, so what they send depends on
     * whether one of those fetches has already completed.
     */
    public AppUtilityDTO cachedAppUtility;

    /**
     * Both context fields start as the same object; nothing else is set up, and no request is made
     * until a method is called.
     */
    public CatalogRepository(Context context) {
        this.context = context;
        this.resourceContext = context;
    }

    /**
     * Starts a status refresh only when the cached status is null or does not match ACTIVE,
     * ignoring case; an already active user costs no network call. The method is static and takes
     * the repository so that UserStatusRefreshCallback can be given it. purchaseChartItem calls it
     * after a combo purchase returns a subscription.
     */
    public static void ensureActiveUser(CatalogRepository catalogRepository) {
        String status = AppComponent.getInstance().getUserManager().getUserStatus();
        if (status == null || !status.equalsIgnoreCase(APIRequestParameters$UserType.ACTIVE.getValue())) {
            AppComponent.getInstance().getUserManager().refreshUserStatus(new UserStatusRefreshCallback(catalogRepository));
        }
    }

    /**
     * Reads the language list once and uses it twice: to pick the banner chart id from config and
     * as a request parameter, so the chosen chart and the filter always agree. The success value
     * is cast unchecked to List<BannerDTO>.
     */
    public void getBanners(ResultCallback<List<BannerDTO>> resultCallback) {
        List<String> languages = LanguagePrefs.getInstance(AppComponent.appContext).getLanguages();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((List<BannerDTO>) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        // The return value is ignored. The same call comes before most request constructions in
        // this class and is kept in the same position.
        ApiClient.getInstance();
        String bannerChartId = AppConfigDataManipulator.getBannerChartId(languages);
        new BannerRequest(bannerChartId, languages, callback).execute();
    }


    /**
     * A null primary list counts as "not present". Matching is exact String equality, so numeric
     * chart ids must be converted to strings first, as the purchase methods do with "" + id.
     */
    public boolean isInPrimaryList(String id) {
        List<String> ids = FontHelper.primaryIds;
        return ids != null && ids.contains(id);
    }

    public LinkedHashMap<String, String> getCatalogLanguages() {
        return AppConfigDataManipulator.getCatalogLanguage();
    }

    /**
     * Returns null when no baseline consent config is loaded. Every purchase request copies this
     * value, null included.
     */
    public String getPurchaseMode() {
        ConsentDTO consentDTO = AppConfigDataManipulator.getBaseline2ConsentDTO();
        return consentDTO == null ? null : consentDTO.getPurchaseMode();
    }

    /**
     * The global AppConstant.maxMsisdnLength is updated before the caller's success runs, so code
     * in that callback already sees the new limit. A failure leaves the previous limit in place.
     */
    public void fetchRegistrationConfig(ResultCallback<String> resultCallback) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                AppConstant.maxMsisdnLength = RegistrationConfigManipulator.getMaxMsisdnLength();
                resultCallback.success((String) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new RegistrationConfigRequest(callback, AppComponent.getInstance().getMsisdn()).execute();
    }

    /**
     * The caller's success runs before the auth token is written. Code inside that callback
     * therefore cannot read auth_token back from AuthPreferences yet. The token comes from
     * FontHelper.getAuthToken, not from the result string.
     */
    public void initializeUserSettings(ResultCallback<String> resultCallback) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((String) result);

                Context context = CatalogRepository.this.context;
                String authToken = FontHelper.getAuthToken();
                // Lazily creates the shared AuthPreferences with this repository's context if no
                // other code has created it yet.
                if (AuthPreferences.instance == null) {
                    AuthPreferences.instance = new AuthPreferences(context);
                }
                SharedPreferences.Editor editor = AuthPreferences.instance.preferences.edit();
                editor.putString("auth_token", authToken);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                System.out.println("inside initializeUserSetting() failure - " + errorResponse.getCode());
                String message = FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse);
                // When the error code is the enum constant at ordinal 3, the caller receives an
                // empty string instead of a formatted message. Reordering that enum changes which
                // code gets this treatment. A null code keeps the formatted message.
                if (errorResponse.getCode() != null && errorResponse.getCode().ordinal() == 3) {
                    message = "";
                }
                resultCallback.failure(message);
            }
        };
        ApiClient.getInstance();
        // UserSettingsCallback wraps the ApiCallback, so the request reports through it rather
        // than directly to the anonymous callback above.
        UserSettingsCallback settingsCallback = new UserSettingsCallback(callback);
        new UserSettingsRequest(settingsCallback).execute();
    }

    /**
     * Only the first behavior entry is examined. For example, with entries whose types are "X" and
     * TOTAL_BLACKLIST, the result is false because only "X" is compared. The result is also false
     * for a missing subscription, a null or empty list, or a null type. Both blacklist types are
     * compared ignoring case.
     */
    public boolean isBlacklisted() {
        UserSubscriptionDTO subscription = FontHelper.getUserSubscription();
        boolean blacklisted = false;
        if (!(subscription == null || subscription.getSubscriberBehaviorList() == null || subscription.getSubscriberBehaviorList().size() == 0 || ((SubscriberBehaviorListDTO) subscription.getSubscriberBehaviorList().get(0)).getType() == null)) {
            String type = ((SubscriberBehaviorListDTO) subscription.getSubscriberBehaviorList().get(0)).getType();
            if (type != null && (type.equalsIgnoreCase(APIRequestParameters$BLACKLIST_TYPE.TOTAL_BLACKLIST.getBlackListType()) || type.equalsIgnoreCase(APIRequestParameters$BLACKLIST_TYPE.VIRAL_BLACKLIST.getBlackListType()))) {
                blacklisted = true;
            }
        }
        return blacklisted;
    }

    /**
     * False when there is no cached subscription or no account type. Otherwise the result is a
     * case-insensitive match against the CORPORATE account type.
     */
    public boolean isCorporateAccount() {
        UserSubscriptionDTO subscription = FontHelper.getUserSubscription();
        if (subscription == null || subscription.getAccountType() == null) {
            return false;
        }
        return subscription.getAccountType().equalsIgnoreCase(APIRequestParameters$ACCOUNT_TYPE.CORPORATE.getAccountType());
    }

    /**
     * Purchase methods capture this before the request goes out. After the purchase they can then
     * tell whether the purchase itself logged the user in.
     */
    public boolean isNotLoggedIn() {
        return !OfflineMode.isUserLoggedIn();
    }

    /**
     * True only when all five conditions hold: a cached subscription, a catalog subscription, a
     * non-null catalog subscription id, the feature flag in AppState, and an active catalog in
     * OfflineMode. A failure in any of them gives false.
     */
    public boolean hasCatalogSubscription() {
        return (FontHelper.getUserSubscription() == null || FontHelper.getUserSubscription().getCatalog_subscription() == null || FontHelper.getUserSubscription().getCatalog_subscription().getId() == null || !AppState.isCatalogSubscriptionEnabled() || !OfflineMode.isCatalogActive()) ? false : true;
    }

    /**
     * Requires a logged-in user and an extra_info whose UDS_OPTIN equals "TRUE" ignoring case, so
     * "true" also counts. Any missing piece gives false.
     */
    public boolean isUdsOptedIn() {
        if (FontHelper.getUserSubscription() != null) {
            UserSubscriptionDTO.Extra_info extra_info = FontHelper.getUserSubscription().getExtra_info();
            if (OfflineMode.isUserLoggedIn() && extra_info != null) {
                return extra_info.getUDS_OPTIN() != null && extra_info.getUDS_OPTIN().equalsIgnoreCase("TRUE");
            }
        }
        return false;
    }

    /**
     * In the legacy flow the user-song response is passed through unchanged. In the non-legacy
     * flow every outcome chains a second request for the first page of active purchased songs, and
     * the caller only hears back once that second request finishes.
     */
    public void fetchSongList(ResultCallback<ListOfSongsResponseDTO> resultCallback) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) result;
                if (!AppState.isLegacyFlow()) {
                    // Passes this anonymous ApiCallback and the fetched list to
                    // PurchasedSongsMergeCallback. Completion of the non-legacy success path
                    // therefore goes through that callback rather than calling resultCallback
                    // here.
                    CatalogRepository.this.fetchPurchasedSongsPage("active", "100", "0", new PurchasedSongsMergeCallback(this, listOfSongsResponseDTO));
                    return;
                }
                resultCallback.success(listOfSongsResponseDTO);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                // In the non-legacy flow a failure of the user-song request never reaches the
                // caller. It is replaced by an empty ListOfSongsResponseDTO that may be filled
                // from the purchased-songs request.
                if (!AppState.isLegacyFlow()) {
                    final ListOfSongsResponseDTO listOfSongsResponseDTO = new ListOfSongsResponseDTO();
                    CatalogRepository.this.fetchPurchasedSongsPage("active", "100", "0", new ResultCallback<ListOfPurchasedSongsResponseDTO>() {
                        @Override
                        public void failure(String message) {
                            // If the purchased-songs request also fails, the caller still gets
                            // success, with the empty DTO created above.
                            resultCallback.success(listOfSongsResponseDTO);
                        }

                        @Override
                        public void success(ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO) {
                            // Drops every purchased item whose id is in the secondary list. For
                            // example, purchased chart items 101 and 102 with secondaryIds ["102"]
                            // leave only 101. When the server sends no list, the downloaded field
                            // is set to null rather than to an empty list.
                            ArrayList<ChartItemDTO> chartItems = null;
                            if (listOfPurchasedSongsResponseDTO.getChartItemDTO() != null) {
                                chartItems = new ArrayList<>();
                                for (ChartItemDTO chartItemDTO : listOfPurchasedSongsResponseDTO.getChartItemDTO()) {
                                    // Chart item ids are numeric, so they are turned into strings
                                    // before the list lookup. Ringback tone ids are already
                                    // strings.
                                    if (!CatalogRepository.this.isInSecondaryList("" + chartItemDTO.getId())) {
                                        chartItems.add(chartItemDTO);
                                    }
                                }
                            }
                            listOfSongsResponseDTO.setDownloadedChartItemDTO(chartItems);
                            ArrayList<RingBackToneDTO> ringBackTones = null;
                            if (listOfPurchasedSongsResponseDTO.getRingBackToneDTOS() != null) {
                                ringBackTones = new ArrayList<>();
                                for (RingBackToneDTO ringBackToneDTO : listOfPurchasedSongsResponseDTO.getRingBackToneDTOS()) {
                                    if (!CatalogRepository.this.isInSecondaryList(ringBackToneDTO.getId())) {
                                        ringBackTones.add(ringBackToneDTO);
                                    }
                                }
                            }
                            listOfSongsResponseDTO.setDownloadedRingBackToneDTOS(ringBackTones);
                            resultCallback.success(listOfSongsResponseDTO);
                        }
                    });
                    return;
                }
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new UserSongsRequest(callback).execute();
    }

    /**
     * The languages argument is used only when filterByLanguage is true; otherwise the search is
     * unfiltered. Offset and max are passed through unchecked. Execution happens here, on the
     * request returned by createSearchRequest.
     */
    public void searchSongs(int offset, int max, List<String> languages, boolean filterByLanguage, String query, ResultCallback<CategorySearchResultDTO> resultCallback) {
        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.query = query;
        builder.offset = offset;
        builder.max = max;
        builder.searchCategoryType = APIRequestParameters$SearchCategoryType.SONG;
        if (filterByLanguage) {
            builder.language = languages;
        }
        createSearchRequest(builder.build(), resultCallback).execute();
    }

    public void fetchAccountId(ResultCallback<String> resultCallback) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((String) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new AccountIdRequest(callback).execute();
    }

    /**
     * A null config value means ALL. Any other value must match an enum constant name exactly,
     * case included, or Enum.valueOf throws IllegalArgumentException. The consent config must
     * already be loaded, because it is dereferenced without a check.
     */
    public APIRequestParameters$ConfirmationType getOptNetworkConfirmationType() {
        String confirmationOptNetwork = AppConfigDataManipulator.getBaseline2ConsentDTO().getConfirmationOptNetwork();
        return confirmationOptNetwork == null ? APIRequestParameters$ConfirmationType.ALL : APIRequestParameters$ConfirmationType.valueOf(confirmationOptNetwork);
    }

    /**
     * Works the same way as the opt-network variant, but reads the non-opt-network field of the
     * same consent config.
     */
    public APIRequestParameters$ConfirmationType getNonOptNetworkConfirmationType() {
        String confirmationNonOptNetwork = AppConfigDataManipulator.getBaseline2ConsentDTO().getConfirmationNonOptNetwork();
        return confirmationNonOptNetwork == null ? APIRequestParameters$ConfirmationType.ALL : APIRequestParameters$ConfirmationType.valueOf(confirmationNonOptNetwork);
    }

    /**
     * Builds recommendations from the recent-song ids that recordRecentSong stores. A null or
     * empty id list fails at once with the no-data message and no request. Only the first page
     * (offset 0) can come from or go into the FontHelper cache. The lock covers only the setup;
     * the network callback runs outside it.
     */
    public synchronized void getRecommendations(int offset, String filter, ResultCallback<RecommendationDTO> resultCallback) {
        List<String> ids = LanguagePrefs.getInstance(this.context).getRecommendationIds();
        if (ids != null) {
            if (ids.size() != 0) {
                // The ids are stored oldest first, so reversing them puts the most recent songs
                // first before they are trimmed below.
                Collections.reverse(ids);
                RecommendationDTO recommendationDTO = FontHelper.cachedRecommendation;
                // The first page is served from cache until it expires
                if (!(offset != 0 || CacheUtils.isExpired(this.context, recommendationDTO))) {
                    // Labels are written onto the shared cached DTO itself, so every caller served
                    // from the cache receives the same instance.
                    recommendationDTO.setChartName(this.resourceContext.getString(R.string.card_title_recommendations));
                    recommendationDTO.setCanonicalName(this.resourceContext.getString(R.string.card_title_recommendations));
                    resultCallback.success(recommendationDTO);
                    return;
                }
                RecommnedQueryParameters.Builder builder = new RecommnedQueryParameters.Builder();
                builder.offset = offset;
                // For example, offset 0 requests FIRST_PAGE_SIZE items, while offset 20 requests
                // 10.
                builder.max = offset == 0 ? CatalogConstants.FIRST_PAGE_SIZE : 10;
                builder.detailed = true;
                if (filter != null) {
                    builder.filter = filter;
                }
                // Only the three most recent songs seed the query. For example, stored [a,b,c,d,e]
                // becomes [e,d,c,b,a] after the reverse and [e,d,c] here.
                if (ids.size() > 3) {
                    ids = ids.subList(0, 3);
                }
                builder.ids = ids;
                builder.languages = LanguagePrefs.getInstance(this.context).getLanguages();
                OfflineMode.fetchRecommendations(new ApiCallback() {
                    @Override
                    public void success(Object result) {
                        RecommendationDTO dto = (RecommendationDTO) result;
                        LanguagePrefs prefs = LanguagePrefs.getInstance(AppComponent.appContext);
                        long currentTimeMillis = System.currentTimeMillis();
                        SharedPreferences.Editor editor = prefs.preferences.edit();
                        // The time of every successful fetch is saved under
                        // recommendation_last_update_timestamp, including fetches for later pages.
                        editor.putLong("recommendation_last_update_timestamp", currentTimeMillis);
                        editor.apply();
                        dto.setChartName(CatalogRepository.this.resourceContext.getString(R.string.card_title_recommendations));
                        dto.setCanonicalName(CatalogRepository.this.resourceContext.getString(R.string.card_title_recommendations));
                        dto.setChartType("chart_type:recommendation");
                        // Only the first page replaces the cache, so paging further never
                        // overwrites what offset 0 will serve next time.
                        if (offset == 0) {
                            FontHelper.cachedRecommendation = dto;
                        }
                        resultCallback.success(dto);
                    }

                    @Override
                    public void failure(ErrorResponse errorResponse) {
                        resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
                    }
                }, builder.build(GetRecommendationContentRequest.RecommendationType.TRACK));
                return;
            }
        }
        // Reached only when the stored id list is null or empty.
        resultCallback.failure(this.context.getString(R.string.app_error_no_data_title));
    }

    /**
     * Requests the config-defined shuffle collection with 10 items per chart, shuffling on, and
     * the user's languages and msisdn. The result is cast and passed on without any check for
     * emptiness.
     */
    public void fetchDynamicCharts(ResultCallback<DynamicChartsDTO> resultCallback) {
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.languages = LanguagePrefs.getInstance(AppComponent.appContext).getLanguages();
        builder.itemCount = 10;
        builder.shuffle = true;
        builder.msisdn = AppComponent.getInstance().getMsisdn();
        OfflineMode.fetchDynamicCharts(AppConfigDataManipulator.getDynamicMusicShuffleId(), new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((DynamicChartsDTO) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        }, builder.build());
    }

    /**
     * Null when there is no cached subscription; otherwise the raw status string, unchanged.
     */
    public String getSubscriptionStatus() {
        UserSubscriptionDTO subscription = FontHelper.getUserSubscription();
        if (subscription != null) {
            return subscription.getStatus();
        }
        return null;
    }

    public boolean isLoggedIn() {
        return OfflineMode.isUserLoggedIn();
    }

    /**
     * A null secondary list counts as "not present". fetchSongList uses this to hide purchased
     * items whose ids are in the list.
     */
    public boolean isInSecondaryList(String id) {
        List<String> ids = FontHelper.secondaryIds;
        return ids != null && ids.contains(id);
    }

    /**
     * Same construction as searchSongs, with the ARTIST category. The order of builder assignments
     * has no effect until build().
     */
    public void searchArtists(int offset, int max, List<String> languages, boolean filterByLanguage, String query, ResultCallback<CategorySearchResultDTO> resultCallback) {
        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.query = query;
        builder.offset = offset;
        builder.max = max;
        if (filterByLanguage) {
            builder.language = languages;
        }
        builder.searchCategoryType = APIRequestParameters$SearchCategoryType.ARTIST;
        createSearchRequest(builder.build(), resultCallback).execute();
    }

    /**
     * Pages of 10 without shuffling, with FIRST_PAGE_SIZE as the item count. A successful response
     * with an empty item list is turned into a failure carrying the empty_chart_item string, so
     * callers never receive an empty page as success.
     */
    public void fetchDynamicChartItem(int offset, String chartId, ResultCallback<DynamicChartItemDTO> resultCallback) {
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.offset = offset;
        builder.max = 10;
        builder.itemCount = CatalogConstants.FIRST_PAGE_SIZE;
        builder.languages = LanguagePrefs.getInstance(AppComponent.appContext).getLanguages();
        builder.shuffle = false;
        builder.msisdn = AppComponent.getInstance().getMsisdn();

        OfflineMode.fetchDynamicChartItem(chartId, new ApiCallback() {
            @Override
            public void success(Object result) {
                DynamicChartItemDTO dynamicChartItemDTO = (DynamicChartItemDTO) result;
                if (dynamicChartItemDTO.getItems().size() > 0) {
                    resultCallback.success(dynamicChartItemDTO);
                } else {
                    resultCallback.failure(CatalogRepository.this.context.getString(R.string.empty_chart_item));
                }
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        }, builder.build());
    }

    /**
     * The page size is fixed at 10 and both paging values go to the request as strings. For
     * example, offset 20 is sent as "20".
     */
    public void fetchUserPlaylists(int offset, ResultCallback<ListOfUserDefinedPlaylistDTO> resultCallback) {
        String pageSize = String.valueOf(10);
        String pageOffset = String.valueOf(offset);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((ListOfUserDefinedPlaylistDTO) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new UserPlaylistsRequest(pageSize, pageOffset, callback).execute();
    }

    public void fetchUdpDetail(String udpId, ResultCallback<UdpDetailDTO> resultCallback) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((UdpDetailDTO) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new UdpDetailRequest(udpId, callback).execute();
    }

    /**
     * Sorts price entries into UDS, OFFER and NORMAL by case-insensitive type. Entries of any
     * other type are dropped from the result. Each group keeps its input order, and the groups are
     * joined in the order below.
     */
    public void categorizePricing(List<PricingIndividualDTO> list, PricingCallback pricingCallback) {
        ApiConfig apiConfig = ApiClient.config;
        ArrayList sorted = new ArrayList();
        ArrayList offerList = new ArrayList();
        ArrayList udsList = new ArrayList();
        ArrayList normalList = new ArrayList();
        boolean hasNormal = false;
        boolean hasUds = false;
        boolean hasOffer = false;
        for (PricingIndividualDTO pricingIndividualDTO : list) {
            if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                hasNormal = true;
                normalList.add(pricingIndividualDTO);
            } else if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                hasUds = true;
                udsList.add(pricingIndividualDTO);
            } else if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                hasOffer = true;
                offerList.add(pricingIndividualDTO);
            }
        }
        // UDS prices first, then offers, then normal prices
        if (!udsList.isEmpty()) {
            sorted.addAll(udsList);
        }
        if (!offerList.isEmpty()) {
            sorted.addAll(offerList);
        }
        if (!normalList.isEmpty()) {
            sorted.addAll(normalList);
        }
        // Any UDS or OFFER entry leads to onSpecialPricing, whether or not normal entries exist.
        // For example, [NORMAL a, OFFER b, UDS c] gives [c, b, a] to onSpecialPricing. An empty
        // list, or one with only unknown types, goes to onNormalPricing with an empty list.
        if ((hasUds || hasOffer) && hasNormal) {
            pricingCallback.onSpecialPricing(sorted);
        } else if (hasUds || hasOffer) {
            pricingCallback.onSpecialPricing(sorted);
        } else {
            pricingCallback.onNormalPricing(sorted);
        }
    }

    /**
     * Looks up rules in the cached song list. Ringback tones match by string id and chart items by
     * their id converted to a string. Every match is collected, tones first. For example, if
     * songId "55" matches one tone and one chart item, two rules are returned. With no cache or no
     * match, the result is null rather than an empty list.
     */
    public List<PlayRuleDTO> getPlayRules(String songId) {
        List<PlayRuleDTO> result;
        ListOfSongsResponseDTO songs = FontHelper.listOfSongs;
        List<PlayRuleDTO> rules = null;
        if (songs != null) {
            if (songs.getRingBackToneDTOS() != null) {
                for (RingBackToneDTO ringBackToneDTO : songs.getRingBackToneDTOS()) {
                    if (ringBackToneDTO.getId().equals(songId)) {
                        if (rules == null) {
                            rules = new ArrayList<>();
                        }
                        rules.add(ringBackToneDTO.getPlayRuleDTO());
                    }
                }
            }
            if (songs.getChartItemDTO() != null) {
                for (ChartItemDTO chartItemDTO : songs.getChartItemDTO()) {
                    if (String.valueOf(chartItemDTO.getId()).equals(songId)) {
                        if (rules == null) {
                            rules = new ArrayList<>();
                        }
                        rules.add(chartItemDTO.getPlayRuleDTO());
                    }
                }
            }
            result = rules;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Re-fetches the user's songs after a purchase so the cached list used by getPlayRules and
     * resolveSongIds can pick up the new item. It is static and takes the repository so that it
     * can be called from inner callbacks.
     */
    public static void refreshAfterPurchase(CatalogRepository catalogRepository) {
        catalogRepository.fetchSongList(new SongListRefreshCallback(catalogRepository));
    }

    /**
     * Loads the chart id configured as manual profile content, 20 items per page, with images
     * requested at width 540 and the RINGBACK mode.
     */
    public void fetchChartItem(int offset, ResultCallback<ChartItemDTO> resultCallback) {
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.max = 20;
        builder.offset = offset;
        builder.imageWidth = 540;
        builder.type = APIRequestParameters$EMode.RINGBACK;
        ChartQueryParameters parameters = builder.build();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((ChartItemDTO) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        ApiClient.fetchChart(AppConfigDataManipulator.getManualProfileContent(), callback, parameters);
    }

    public void checkUserStatus(final ResultCallback<Boolean> resultCallback) {
        // The stored check time defaults to 0, so the first call always refreshes. The interval is
        // in seconds. For example, with an interval of 300 and a last check 200 seconds ago,
        // 200000 ms is not greater than 300000 ms, so success comes at once with no network call.
        boolean expired = System.currentTimeMillis() - LanguagePrefs.getInstance(AppComponent.appContext).preferences.getLong("user_status_check_in_millies", 0) > AppState.getUserStatusCheckInterval() * 1000;
        if (expired) {
            AppComponent.getInstance().getUserManager().refreshUserStatus(new ResultCallback<String>() {
                @Override
                public void success(String status) {
                    // The refreshed status itself is discarded; a completed refresh is reported
                    // only as true.
                    resultCallback.success(true);
                }

                @Override
                public void failure(String message) {
                    resultCallback.failure(message);
                }
            });
        } else {
            resultCallback.success(true);
        }
    }

    /**
     * Copies every builder value onto a new SearchRequest and adds the global result-set size. The
     * request is returned without being executed, so the search methods must call execute()
     * themselves. SearchResultCallback sits between the request and the caller's callback.
     */
    public final ApiCall createSearchRequest(SearchAPIRequestParameters searchAPIRequestParameters, ResultCallback<CategorySearchResultDTO> resultCallback) {
        SearchResultCallback searchResultCallback = new SearchResultCallback(this, resultCallback);
        ApiClient.getInstance();
        SearchRequest searchRequest = new SearchRequest(searchResultCallback);
        searchRequest.imageWidth = searchAPIRequestParameters.getImageWidth();
        searchRequest.max = searchAPIRequestParameters.getMax();
        searchRequest.offset = searchAPIRequestParameters.getOffset();
        searchRequest.query = searchAPIRequestParameters.getQuery();
        searchRequest.language = searchAPIRequestParameters.getLanguage();
        searchRequest.searchCategoryType = searchAPIRequestParameters.getSearchCategoryType();
        searchRequest.resultSetSize = SearchAPIRequestParameters.getResultSetSizeForSearchAPI();
        // Must run after all the fields above are assigned, so that the built query reflects them.
        searchRequest.buildQuery();
        return searchRequest;
    }

    /**
     * Same construction as searchSongs, with the ALBUM category.
     */
    public void searchAlbums(int offset, int max, List<String> languages, boolean filterByLanguage, String query, ResultCallback<CategorySearchResultDTO> resultCallback) {
        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.query = query;
        builder.offset = offset;
        builder.max = max;
        if (filterByLanguage) {
            builder.language = languages;
        }
        builder.searchCategoryType = APIRequestParameters$SearchCategoryType.ALBUM;
        createSearchRequest(builder.build(), resultCallback).execute();
    }

    /**
     * At most one language filter. A null language sends no filter at all, while a non-null value
     * is sent as a one-element list. Pages of 10, and no search category is set, unlike the song,
     * artist and album searches.
     */
    public void searchChartItem(int offset, String query, String language, final ResultCallback<ChartItemDTO> resultCallback) {
        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.max = 10;
        builder.offset = offset;
        builder.query = query;
        ArrayList<String> languages = new ArrayList<>();
        if (!(language == null)) {
            languages.add(language);
            builder.language = languages;
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((ChartItemDTO) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        SearchAPIRequestParameters parameters = builder.build();
        ApiClient.getInstance();
        ChartSearchRequest chartSearchRequest = new ChartSearchRequest(callback);
        chartSearchRequest.max = parameters.getMax();
        chartSearchRequest.offset = parameters.getOffset();
        chartSearchRequest.query = parameters.getQuery();
        chartSearchRequest.language = parameters.getLanguage();
        chartSearchRequest.buildQuery();
        chartSearchRequest.execute();
    }

    public void fetchRingbackTone(String toneId, String contentType, boolean checkPlan, AppBaselineContentPlanCallback<RingBackToneDTO> appBaselineContentPlanCallback) {
        // When checkPlan is true and the plan blocks, isBlockedByPlan has already reported through
        // blocked() and no request is made. Passing checkPlan as false skips the local check; the
        // flag is still forwarded to RingbackToneRequest.
        if (!checkPlan || !isBlockedByPlan(appBaselineContentPlanCallback)) {
            String msisdn = AppComponent.getInstance().getMsisdn();
            // Both identity fields receive the same msisdn. They are set only when it is
            // non-empty, so an anonymous user sends neither.
            String userId = AppComponent.getInstance().getMsisdn();
            RingbackToneQuery.Params params = new RingbackToneQuery.Params();
            if (!(msisdn == null || msisdn.isEmpty())) {
                params.msisdn = msisdn;
                params.userId = userId;
            }
            if (!(contentType == null)) {
                params.contentType = contentType;
            }
            RingbackToneQuery query = new RingbackToneQuery(params);
            boolean pricingRequired = AppState.isPricingRequired();
            // The blockable callback lets the request report a block through blocked(), separate
            // from failure(), after the local plan check has passed.
            BlockableApiCallback callback = new BlockableApiCallback() {
                @Override
                public void blocked(String message) {
                    appBaselineContentPlanCallback.blocked(message);
                }

                @Override
                public void success(Object result) {
                    appBaselineContentPlanCallback.success((RingBackToneDTO) result);
                }

                @Override
                public void failure(ErrorResponse errorResponse) {
                    appBaselineContentPlanCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
                }
            };
            ApiClient.getInstance();
            new RingbackToneRequest(toneId, query, pricingRequired, checkPlan, callback).execute();
        }
    }

    /**
     * Blocks only users whose cached plan type equals MESSAGE; no cached subscription means false.
     * With a null callback the result is true and no one is notified. Otherwise blocked() receives
     * the disabled message configured for the current status, or null when no action is
     * configured.
     */
    public boolean isBlockedByPlan(AppBaselineContentPlanCallback appBaselineContentPlanCallback) {
        if (FontHelper.getUserSubscription() != null) {
            if (FontHelper.getUserSubscription().getUserPlanType().equals(APIRequestParameters$UserPlanType.MESSAGE)) {
                if (appBaselineContentPlanCallback == null) {
                    return true;
                }
                UserSubscriptionDTO subscription = FontHelper.getUserSubscription();
                UserStatusActionDataModel userStatusActionDataModel = null;
                if (subscription != null) {
                    userStatusActionDataModel = FontHelper.getUserStatusAction(subscription.getStatus());
                }
                appBaselineContentPlanCallback.blocked(userStatusActionDataModel != null ? userStatusActionDataModel.getSetDisabledMessage() : null);
                return true;
            }
        }
        return false;
    }

    /**
     * Always applies the plan check, unlike fetchRingbackTone, where the check is optional. A
     * blocked user triggers blocked() and no request.
     */
    public void fetchChartItemById(String chartId, AppBaselineContentPlanCallback<ChartItemDTO> appBaselineContentPlanCallback) {
        if (!isBlockedByPlan(appBaselineContentPlanCallback)) {
            ApiCallback callback = new ApiCallback() {
                @Override
                public void success(Object result) {
                    appBaselineContentPlanCallback.success((ChartItemDTO) result);
                }

                @Override
                public void failure(ErrorResponse errorResponse) {
                    appBaselineContentPlanCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
                }
            };
            new ChartItemRequest(chartId, callback).execute();
        }
    }

    public void purchaseRingback(RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map, Map<String, String> billingExtras, final ResultCallback<PurchaseComboResponseDTO> resultCallback) {
        // A null tone fails at once with the general error string. The direct PurchaseRequest is
        // used only when all three hold: non-legacy flow, tone id in the primary list, and a
        // logged-in user. For example, a logged-out user buying a primary-list tone still goes
        // through the combo path.
        if (ringBackToneDTO != null) {
            if (AppState.isLegacyFlow() || !isInPrimaryList(ringBackToneDTO.getId()) || !OfflineMode.isUserLoggedIn()) {
                // Captured before the purchase so that ComboPurchaseCallback can compare it with
                // the login state afterwards.
                boolean notLoggedIn = isNotLoggedIn();
                PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
                purchaseComboRequestParameters.setRingbackDTO(ringBackToneDTO);
                purchaseComboRequestParameters.setPricingIndividualDTO(pricingIndividualDTO);
                purchaseComboRequestParameters.setPricingSubscriptionDTO(pricingSubscriptionDTO);
                purchaseComboRequestParameters.setPurchaseMode(getPurchaseMode());
                purchaseComboRequestParameters.setRetailIdRequired(AppState.isRetailIdRequired());
                if (!(map == null || map.isEmpty())) {
                    purchaseComboRequestParameters.setContacts(map);
                }
                ComboApiBillingInfoDto comboApiBillingInfoDto = new ComboApiBillingInfoDto();
                // The network type comes from whatever getAppUtility has cached at this moment. It
                // does not wait for a fetch to finish.
                comboApiBillingInfoDto.setNetworkType(getAppUtility().getNetworkType());
                // Auto-renew is sent as the string "true" only for auto-renewal packs; otherwise
                // the field is left unset.
                if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
                    comboApiBillingInfoDto.setAutoRenew("true");
                }
                OfflineMode.purchaseCombo(purchaseComboRequestParameters, comboApiBillingInfoDto, billingExtras, new ComboPurchaseCallback(this, notLoggedIn, pricingSubscriptionDTO, pricingIndividualDTO, resultCallback));
                return;
            }
            // The direct path sends no billing info and ignores billingExtras.
            // DirectPurchaseCallback receives the same pricing objects as the combo callback.
            PurchaseComboRequestParameters directRequestParameters = new PurchaseComboRequestParameters();
            directRequestParameters.setRingbackDTO(ringBackToneDTO);
            directRequestParameters.setPricingIndividualDTO(pricingIndividualDTO);
            directRequestParameters.setPricingSubscriptionDTO(pricingSubscriptionDTO);
            directRequestParameters.setPurchaseMode(getPurchaseMode());
            directRequestParameters.setRetailIdRequired(AppState.isRetailIdRequired());
            if (!(map == null || map.isEmpty())) {
                directRequestParameters.setContacts(map);
            }
            DirectPurchaseCallback directPurchaseCallback = new DirectPurchaseCallback(this, pricingSubscriptionDTO, pricingIndividualDTO, resultCallback);
            ApiClient.getInstance();
            new PurchaseRequest(directRequestParameters, directPurchaseCallback).execute();
            return;
        }
        resultCallback.failure(this.context.getString(R.string.error_handler_general_error));
    }

    public void purchaseChartItem(ChartItemDTO chartItemDTO, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map, Map<String, String> billingExtras, final ResultCallback<PurchaseComboResponseDTO> resultCallback) {
        // Parameters and billing info are built once for both paths below. The subscription
        // pricing is attached only when it is non-null.
        PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
        purchaseComboRequestParameters.setChartItemDTO(chartItemDTO);
        if (pricingSubscriptionDTO != null) {
            purchaseComboRequestParameters.setPricingSubscriptionDTO(pricingSubscriptionDTO);
        }
        purchaseComboRequestParameters.setPricingIndividualDTO(pricingIndividualDTO);
        purchaseComboRequestParameters.setRetailIdRequired(AppState.isRetailIdRequired());
        if (!(map == null || map.isEmpty())) {
            purchaseComboRequestParameters.setContacts(map);
        }
        purchaseComboRequestParameters.setPurchaseMode(getPurchaseMode());
        purchaseComboRequestParameters.setRetailIdRequired(AppState.isRetailIdRequired());
        ComboApiBillingInfoDto comboApiBillingInfoDto = new ComboApiBillingInfoDto();
        comboApiBillingInfoDto.setNetworkType(getAppUtility().getNetworkType());
        if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
            comboApiBillingInfoDto.setAutoRenew("true");
        }
        // Path choice here ignores login state, unlike purchaseRingback. For example, in the
        // non-legacy flow with id 42 in primaryIds, the direct PurchaseRequest is used even for a
        // logged-out user. The numeric id is turned into a string for the list lookup.
        if (AppState.isLegacyFlow() || !isInPrimaryList("" + chartItemDTO.getId())) {
            boolean notLoggedIn = isNotLoggedIn();
            OfflineMode.purchaseCombo(purchaseComboRequestParameters, comboApiBillingInfoDto, billingExtras, new ApiCallback() {
                @Override
                public void success(Object result) {
                    PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) result;
                    // Posts UserLoggedInEvent only when the user was logged out before the
                    // purchase, is logged in now, and the response carries a subscription.
                    if (notLoggedIn) {
                        if (OfflineMode.isUserLoggedIn() && purchaseComboResponseDTO != null && purchaseComboResponseDTO.getSubscription() != null) {
                            EventBus.getDefault().post(new UserLoggedInEvent(true));
                        }
                    }
                    // A returned subscription triggers SubscriptionChangedEvent and a status
                    // check. The caller is then notified before the song-list refresh is started.
                    if (purchaseComboResponseDTO != null && purchaseComboResponseDTO.getSubscription() != null) {
                        EventBus.getDefault().post(new SubscriptionChangedEvent(true));
                        CatalogRepository.ensureActiveUser(CatalogRepository.this);
                    }
                    resultCallback.success(purchaseComboResponseDTO);
                    CatalogRepository.refreshAfterPurchase(CatalogRepository.this);
                }

                @Override
                public void failure(ErrorResponse errorResponse) {
                    resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
                }
            });
        } else {
            // The direct path posts no events. It notifies the caller and then refreshes the song
            // list.
            ApiCallback callback = new ApiCallback() {
                @Override
                public void success(Object result) {
                    resultCallback.success((PurchaseComboResponseDTO) result);
                    CatalogRepository.refreshAfterPurchase(CatalogRepository.this);
                }

                @Override
                public void failure(ErrorResponse errorResponse) {
                    resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.context, errorResponse));
                }
            };
            ApiClient.getInstance();
            new PurchaseRequest(purchaseComboRequestParameters, callback).execute();
        }
    }

    public void purchaseUdpRingback(RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map, Map<String, String> billingExtras, UdpAssetDTO udpAssetDTO, ResultCallback<PurchaseComboResponseDTO> resultCallback) {
        // Always uses the combo purchase, with the SHUFFLE_LIST type, the tone's sub type and the
        // playlist asset. The tone must be non-null, because its sub type is read unconditionally.
        boolean notLoggedIn = isNotLoggedIn();
        PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
        purchaseComboRequestParameters.setType(APIRequestParameters$EMode.SHUFFLE_LIST);
        purchaseComboRequestParameters.setSubType(ringBackToneDTO.getSubType());
        purchaseComboRequestParameters.setUdpAssetDTO(udpAssetDTO);
        if (pricingSubscriptionDTO != null) {
            purchaseComboRequestParameters.setPricingSubscriptionDTO(pricingSubscriptionDTO);
        }
        purchaseComboRequestParameters.setPricingIndividualDTO(pricingIndividualDTO);
        // The UDS option is set only for individual pricing whose type is UDS, ignoring case. For
        // example, "uds" sets it, while null, an empty type or "NORMAL" leave it unset.
        if (!(pricingIndividualDTO == null || TextUtils.isEmpty(pricingIndividualDTO.getType()) || !PricingType.UDS.toString().equalsIgnoreCase(pricingIndividualDTO.getType()))) {
            purchaseComboRequestParameters.setUdsOption(true);
        }
        if (!(map == null || map.isEmpty())) {
            purchaseComboRequestParameters.setContacts(map);
        }
        purchaseComboRequestParameters.setRetailIdRequired(AppState.isRetailIdRequired());
        purchaseComboRequestParameters.setPurchaseMode(getPurchaseMode());
        ComboApiBillingInfoDto comboApiBillingInfoDto = new ComboApiBillingInfoDto();
        comboApiBillingInfoDto.setNetworkType(getAppUtility().getNetworkType());
        if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
            comboApiBillingInfoDto.setAutoRenew("true");
        }
        OfflineMode.purchaseCombo(purchaseComboRequestParameters, comboApiBillingInfoDto, billingExtras, new ApiCallback() {
            @Override
            public void success(Object result) {
                PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) result;
                if (notLoggedIn) {
                    if (OfflineMode.isUserLoggedIn() && purchaseComboResponseDTO != null && purchaseComboResponseDTO.getSubscription() != null) {
                        EventBus.getDefault().post(new UserLoggedInEvent(true));
                    }
                }
                // Posts the same events as purchaseChartItem's combo path, but does not call
                // ensureActiveUser.
                if (purchaseComboResponseDTO != null && purchaseComboResponseDTO.getSubscription() != null) {
                    EventBus.getDefault().post(new SubscriptionChangedEvent(true));
                }
                resultCallback.success(purchaseComboResponseDTO);
                CatalogRepository.refreshAfterPurchase(CatalogRepository.this);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        });
    }

    /**
     * The success value is cast to RUrlResponseDto; the url and the CG request type go to the
     * request unchanged.
     */
    public void fetchRUrl(ResultCallback<RUrlResponseDto> resultCallback, String url, APIRequestParameters$CG_REQUEST cgRequest) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((RUrlResponseDto) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new RUrlRequest(callback, url, cgRequest).execute();
    }

    /**
     * Paging values and the status filter are passed as strings. For example, fetchSongList asks
     * for status "active", max "100" and offset "0".
     */
    public void fetchPurchasedSongsPage(String status, String max, String offset, final ResultCallback<ListOfPurchasedSongsResponseDTO> resultCallback) {
        PurchasedSongsQuery.Params params = new PurchasedSongsQuery.Params();
        params.max = max;
        params.offset = offset;
        params.status = status;
        PurchasedSongsQuery query = new PurchasedSongsQuery(params);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO = (ListOfPurchasedSongsResponseDTO) result;
                // If the response is null, neither success nor failure reaches the caller.
                if (listOfPurchasedSongsResponseDTO != null) {
                    resultCallback.success(listOfPurchasedSongsResponseDTO);
                }
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new PurchasedSongsRequest(query, callback).execute();
    }

    public void fetchSongIds(String playRuleId, ResultCallback<String> resultCallback) {
        // Play-rule ids are mapped to song ids from the cached song list before the request is
        // sent, so the mapping reflects the list as it was at call time.
        final List<String> songIds = resolveSongIds(new String[]{playRuleId});
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((String) result);
                // In the legacy flow only, RingtoneChangedEvent is posted after the caller's
                // success, carrying the song ids resolved beforehand.
                if (AppState.isLegacyFlow()) {
                    if (songIds != null) {
                        EventBus.getDefault().post(new RingtoneChangedEvent(false, songIds));
                    }
                }
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new SongIdsRequest(playRuleId, callback).execute();
    }

    public void fetchSongsByIds(List<String> list, ResultCallback<List<String>> resultCallback) {
        // A single id goes through fetchSongIds. Events on that path therefore follow the
        // legacy-only rule, while the batch path below posts on every success. An empty list takes
        // the batch path.
        if (list.size() == 1) {
            fetchSongIds(list.get(0), new ResultCallback<String>() {
                @Override
                public void success(String songId) {
                    // A RbtConnector$36$1 built from the returned string is passed as the
                    // List<String> result.
                    resultCallback.success(new RbtConnector$36$1(this, songId));
                }

                @Override
                public void failure(String message) {
                    resultCallback.failure(message);
                }
            });
            return;
        }
        // Resolved before the batch request, from the cached song list, in the same way as the
        // single-id path.
        final List<String> songIds = resolveSongIds(list.toArray(new String[0]));
        ApiCallback callback = new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((List<String>) result);
                if (songIds != null) {
                    EventBus.getDefault().post(new RingtoneChangedEvent(false, songIds));
                }
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        };
        ApiClient.getInstance();
        new SongIdsBatchRequest(list, callback).execute();
    }

    /**
     * Same request as fetchDynamicChartItem except that the item count is 8 and shuffling is on.
     * An empty item list is passed on as success, not turned into a failure.
     */
    public void fetchShuffleChartItem(int offset, String chartId, ResultCallback<DynamicChartItemDTO> resultCallback) {
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.offset = offset;
        builder.max = 10;
        builder.itemCount = 8;
        builder.languages = LanguagePrefs.getInstance(AppComponent.appContext).getLanguages();
        builder.shuffle = true;
        builder.msisdn = AppComponent.getInstance().getMsisdn();

        OfflineMode.fetchDynamicChartItem(chartId, new ApiCallback() {
            @Override
            public void success(Object result) {
                resultCallback.success((DynamicChartItemDTO) result);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        }, builder.build());
    }

    /**
     * Keeps two parallel comma-joined lists in LanguagePrefs, song ids and record times, oldest
     * first. The newest song always ends up last, and getRecommendations reads these ids. The
     * whole update runs under the instance lock so that concurrent records cannot interleave the
     * two lists. Nothing happens when context is null.
     */
    public void recordRecentSong(String previewUrl, String songId, RingBackToneDTO ringBackToneDTO) {
        synchronized (this) {
            Context context = this.context;
            if (context != null) {
                List<String> ids = LanguagePrefs.getInstance(context).getRecommendationIds();
                List timestamps = LanguagePrefs.getInstance(this.context).getRecommendationTimestamps();
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                // Older data may have ids without timestamps; give them all the current time
                if (timestamps == null || timestamps.size() < 1) {
                    ArrayList filled = new ArrayList<>();
                    timestamps = filled;
                    if (ids.size() > 0) {
                        String[] values = new String[ids.size()];
                        Arrays.fill(values, String.valueOf(System.currentTimeMillis()));
                        filled.addAll(Arrays.asList(values));
                    }
                }
                int index;
                long previousTimestamp;
                // A new song gets index -1 and previous timestamp 0. A known song is removed,
                // together with the timestamp at the same index, so that it can be appended again
                // as the newest entry.
                if (!ids.contains(songId)) {
                    index = -1;
                    previousTimestamp = 0L;
                } else {
                    // Returns early when the song is already at position 8 or 9, among the newest
                    // entries of a full list. In that case nothing is reordered or saved, and no
                    // event is sent. In a list of eight or fewer ids this branch can never be
                    // taken.
                    if (ids.indexOf(songId) > 7) {
                        return;
                    }
                    index = ids.indexOf(songId);
                    ids.remove(index);
                    // Assumes the timestamp list is aligned index for index with the id list and
                    // holds values Long.parseLong can read.
                    previousTimestamp = Long.parseLong((String) timestamps.remove(index));
                }
                // Keeps at most ten recent ids with their timestamps
                if (ids.size() == 10) {
                    ids.remove(0);
                }
                if (timestamps.size() == 10) {
                    timestamps.remove(0);
                }
                ids.add(songId);
                timestamps.add(String.valueOf(System.currentTimeMillis()));
                LanguagePrefs idPrefs = LanguagePrefs.getInstance(this.context);
                String joinedTimestamps = null;
                String joinedIds;
                // Saved as "id1,id2,...", oldest first, with null stored when the list is empty.
                // Ids that contain commas would be split apart on reading.
                if (ids.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < ids.size(); i++) {
                        if (i == 0) {
                            builder.append(ids.get(i));
                        } else {
                            builder.append(",");
                            builder.append(ids.get(i));
                        }
                    }
                    joinedIds = builder.toString();
                } else {
                    joinedIds = null;
                }
                SharedPreferences.Editor editor = idPrefs.preferences.edit();
                editor.putString("recommendation_ids", joinedIds);
                editor.apply();
                LanguagePrefs timestampPrefs = LanguagePrefs.getInstance(this.context);
                if (timestamps.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < timestamps.size(); i++) {
                        if (i == 0) {
                            builder.append((String) timestamps.get(i));
                        } else {
                            builder.append(",");
                            builder.append((String) timestamps.get(i));
                        }
                    }
                    joinedTimestamps = builder.toString();
                }
                SharedPreferences.Editor timestampEditor = timestampPrefs.preferences.edit();
                timestampEditor.putString("recommendation_id_timestamps", joinedTimestamps);
                timestampEditor.apply();
                // RecentSongEvent is posted for new songs (index -1) and for moved songs, except
                // one that was found at position 0.
                if (index != 0) {
                    EventBus.getDefault().post(new RecentSongEvent(songId));
                }
                // The preview analytics event needs at least 10 whole seconds since the song's
                // previous record, a non-empty preview url and a tone. For a new song the previous
                // timestamp is 0, so the time test passes. For example, records at T and then at
                // T+4s give 4, which is under 10, so no event is sent.
                if (previousTimestamp >= 0L && (System.currentTimeMillis() - previousTimestamp) / 1000L >= 10L && !TextUtils.isEmpty(previewUrl) && ringBackToneDTO != null) {
                    AnalyticsCloud.getInstance().sendPreviewEvent(previewUrl, true, ringBackToneDTO);
                }
            }
        }
    }

    /**
     * For each play-rule id, ringback tones are searched first and chart items only when no tone
     * matched, and the first match wins. Ids that match nothing are skipped, so the output can be
     * shorter than the input and positions do not line up. With null input or no cached song list,
     * the result is an empty list, never null.
     */
    public final List<String> resolveSongIds(String... playRuleIds) {
        ArrayList<String> songIds = new ArrayList<>();
        ListOfSongsResponseDTO songs = FontHelper.listOfSongs;
        if (playRuleIds != null && songs != null) {
            for (String playRuleId : playRuleIds) {
                boolean found = false;
                if (songs.getRingBackToneDTOS() != null) {
                    for (RingBackToneDTO ringBackToneDTO : songs.getRingBackToneDTOS()) {
                        // An entry without a play rule or rule id throws NullPointerException. It
                        // is caught here and printed, and the scan moves on to the next entry.
                        try {
                            if (ringBackToneDTO.getPlayRuleDTO().getId().equals(playRuleId)) {
                                songIds.add(ringBackToneDTO.getId());
                                found = true;
                                break;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!found && songs.getChartItemDTO() != null) {
                    for (ChartItemDTO chartItemDTO : songs.getChartItemDTO()) {
                        try {
                            if (chartItemDTO.getPlayRuleDTO().getId().equals(playRuleId)) {
                                songIds.add(String.valueOf(chartItemDTO.getId()));
                                break;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return songIds;
    }

    /**
     * Always fetches fresh utility data, even when a cached copy exists. On success it replaces
     * the cache, sends the set-confirm analytics event with the fetched network type and the given
     * purchase details, and only then notifies the caller. A failure leaves the cache unchanged.
     */
    public void confirmUtility(final String objectToString, final Object obj, final PricingSubscriptionDTO pricingSubscriptionDTO, final PricingIndividualDTO pricingIndividualDTO, final Map<String, String> map, final ResultCallback<AppUtilityDTO> resultCallback) {
        OfflineMode.fetchAppUtility(new ApiCallback() {
            @Override
            public void success(Object result) {
                AppUtilityDTO appUtilityDTO = (AppUtilityDTO) result;
                CatalogRepository.this.cachedAppUtility = appUtilityDTO;
                AnalyticsCloud.getInstance().sendSetConfirmEvent(objectToString, appUtilityDTO.getNetworkType(), obj, pricingSubscriptionDTO, pricingIndividualDTO, map);
                resultCallback.success(appUtilityDTO);
            }

            @Override
            public void failure(ErrorResponse errorResponse) {
                resultCallback.failure(FontHelper.getErrorMessage(CatalogRepository.this.resourceContext, errorResponse));
            }
        });
    }

    /**
     * Returns the cached value when there is one. Otherwise it starts a background fetch and
     * returns the field as it stands right after that call, which is still null unless the fetch
     * completed synchronously. A later success fills the cache for the next caller; a failure only
     * calls FailureHandler.report().
     */
    public AppUtilityDTO getAppUtility() {
        if (cachedAppUtility != null) {
            return cachedAppUtility;
        }
        OfflineMode.fetchAppUtility(new AppUtilityCallback(this, new ResultCallback<AppUtilityDTO>() {
            @Override
            public void success(AppUtilityDTO appUtilityDTO) {
                CatalogRepository.this.cachedAppUtility = appUtilityDTO;
            }

            @Override
            public void failure(String message) {
                FailureHandler.report();
            }
        }));
        return cachedAppUtility;
    }


}
