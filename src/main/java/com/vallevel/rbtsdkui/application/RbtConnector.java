/*
 * Bridges the UI and the HTTP layer. Each instance method fills a query builder from the app
 * language, the user language codes and the config, then makes one HttpModuleMethodManager or
 * HttpModuleAPIAccessor request. It turns an ErrorResponse into a display message with
 * APIErrorMessageHandler and reports to an AppBaselineCallback. Static helpers answer questions
 * from cached state in UserSettingsCacheManager and from the app config. Recommendation history
 * lives in shared preferences as parallel comma-joined id and timestamp lists, written by
 * addRecommendation and read newest first by the recommendation fetches. Purchases post EventBus
 * events and refetch purchased songs, and loadAppConfig sets the page size later chart requests
 * use.
 */
package com.vallevel.rbtsdkui.application;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdk.dto.SubcriberType;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.SubDortaRixActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.event.NewRecommendation;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.event.SubscriptionChangedEvent;
import com.vallevel.rbtsdkui.http.api_action.HttpUtils;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetRecommendationContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetSearchCategoryRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.QueryParams;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.RecommnedQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.digital.SharedPrefPg;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.AssetProcessDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.SubtypeProcessDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.PricingType;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.Baseline2DTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ConsentDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.FeatureConfigDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.OtpFlowDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.RegistrationConfigManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.SearchTagItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.ListOfPurchasedRBTParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserHistoryQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchChartRequestQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.basecallback.BaselineContentPlanCallback;
import com.vallevel.rbtsdkui.http.cache.SharedPrefISRCCodesProvider;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.IPreBuyUDSCheck;
import com.vallevel.rbtsdkui.http.provider.SharedPrefProvider;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.IsrcContentModel;
import com.vallevel.rbtsdkui.model.PromoDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Several static helpers here reach the live connector through
 * AppManager.getInstance().getRbtConnector() rather than through an instance passed to them. So
 * fields such as buyInProgress and appUtility are read and written on that shared instance, and a
 * second connector built elsewhere would not see those updates.
 */
public class RbtConnector {
    /**
     * Cleared by purchaseCombo as its full purchase request is sent, and set through the static
     * setBuyInProgress. isBuyInProgress reads it back, so it is per-instance state rather than a
     * global flag.
     */
    public boolean buyInProgress = false;
    /**
     * Both context fields hold the same constructor argument. context is used to start the payment
     * activity and to create SharedPrefProvider. appContext is used to localize most error
     * messages and the daily playlist titles.
     */
    public Context context;
    public Context appContext;

    /**
     * Cache for getAppUtility. It is filled by the fetch that method starts. Each purchase flow
     * reads the network type from it for its billing info.
     */
    public AppUtilityDTO appUtility;

    /**
     * This instance is only handed out through getAppConfigDataManipulator. Every other config
     * lookup in this class goes through static AppConfigDataManipulator methods instead.
     */
    private final AppConfigDataManipulator appConfigDataManipulator = new AppConfigDataManipulator();

    public RbtConnector(Context context) {
        this.context = context;
        this.appContext = context;
    }

    /**
     * Collects the play rule of every cached entry whose id equals the given id, from both the
     * ringback list and the chart list of UserSettingsCacheManager.songsList. It returns null, not
     * an empty list, when the cache is missing or nothing matches, so callers must null-check the
     * result before iterating it.
     */
    public static ArrayList getPlayRulesById(@NonNull String id) {
        // Created lazily on the first match so that the no-match result stays null instead of an
        // empty list.
        ArrayList list = null;
        ListOfSongsResponseDTO songsResponseDTO = UserSettingsCacheManager.songsList;
        if(songsResponseDTO!=null) {
            if (songsResponseDTO.getRingBackToneDTOS() != null) {
                for (RingBackToneDTO ringBackToneDTO : songsResponseDTO.getRingBackToneDTOS()) {
                    // Entries with a null id, or null entries, are skipped instead of failing the
                    // equality test.
                    if (ringBackToneDTO != null && ringBackToneDTO.getId() != null) {
                        if (ringBackToneDTO.getId().equals(id)) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(ringBackToneDTO.getPlayRuleDTO());
                        }
                    }
                }
            }
            if (songsResponseDTO.getChartItemDTO() != null) {
                for (ChartItemDTO chartItemDTO : songsResponseDTO.getChartItemDTO()) {
                    // Chart ids are not strings, so they are converted with String.valueOf before
                    // comparing. For example, id "42" matches a chart whose id is 42. One id can
                    // match several entries in either list and so yield several play rules, in
                    // list order: tones first, then charts.
                    if (String.valueOf(chartItemDTO.getId()).equals(id)) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(chartItemDTO.getPlayRuleDTO());
                    }
                }
            }
        }
        return list;
    }

    
    /**
     * True only when the id is in UserSettingsCacheManager.songIds. A missing cache (null list)
     * counts as not downloaded rather than failing. fetchPurchasedSongs uses this to filter its
     * purchased lists.
     */
    public static boolean isDownloaded(@NonNull String id) {
        ArrayList ids = UserSettingsCacheManager.songIds;
        return ids != null && ids.contains(id);
    }

    
    /**
     * Same check against UserSettingsCacheManager.purchasedSongIds. purchaseCombo and
     * purchaseChartCombo use it to choose the set-only path for tunes the user already owns.
     */
    public static boolean isPurchased(@NonNull String id) {
        ArrayList ids = UserSettingsCacheManager.purchasedSongIds;
        return ids != null && ids.contains(id);
    }

    
    /**
     * Delegates to the static config reader. The result is a LinkedHashMap, whose iteration
     * follows insertion order, so callers see the languages in the order the reader inserted them.
     */
    public static LinkedHashMap getCatalogLanguages() {
        return AppConfigDataManipulator.getCatalogLanguage();
    }

    /**
     * This method checks if OTP flow is enabled or not
     * @return boolean
     */

    public static boolean isOtpFlowEnabled() {
        // Assumes the baseline consent config is loaded, because getOtpFlow is called on it
        // directly. A missing OTP flow section counts as disabled, and so does a flow whose enable
        // flag is false.
        OtpFlowDTO otpFlowDTO = AppConfigDataManipulator.getBaseline2ConsentDTO().getOtpFlow();
        return otpFlowDTO != null && otpFlowDTO.getEnable();
    }

    
    /**
     * Languages from the app config as opposed to the catalog languages returned above; both come
     * from the same static config reader.
     */
    public static LinkedHashMap getConfigLanguages() {
        return AppConfigDataManipulator.getConfigLanguage();
    }

    public static ArrayList<String> getRecommendationIds() {
        // The stored value is a comma-joined list of tone ids, in the order addRecommendation
        // appended them, oldest first. The recommendation fetches reverse it to put the newest
        // first.
        String recommendationIds = SharedPrefProviderKt.INSTANCE.getString("recommendation_ids");
        ArrayList<String> ids;

        // An empty or absent preference yields a fresh empty list rather than a list holding one
        // empty string, which splitting an empty value would give.
        if (TextUtils.isEmpty(recommendationIds)) {
            ids = new ArrayList<>();
        } else {
            // For example, "12,34,56" becomes [12, 34, 56]. The returned list is a new mutable
            // ArrayList copy, so callers may reverse it or cut it down without touching the stored
            // preference.
            String[] split = recommendationIds.split(",");
            ids = new ArrayList<>(Arrays.asList(split));
        }

        return ids;
    }

    /**
     * Check if User is Blacklisted or Not
     *
     * @return true|false
     */

    
    public static boolean isBlacklisted() {
        boolean blackListed = false;
        UserSubscriptionDTO userSubscriptionDTO = UserSettingsCacheManager.getSubscription();
        String blackListType = null;
        // Only the first subscriber behavior entry is examined. Its type must equal the total or
        // viral blacklist type, ignoring case, for the user to count as blacklisted. No
        // subscription, an empty behavior list or a null type all give false.
        if (userSubscriptionDTO != null && userSubscriptionDTO.getSubscriberBehaviorList() != null && userSubscriptionDTO.getSubscriberBehaviorList().size() != 0 && userSubscriptionDTO.getSubscriberBehaviorList().get(0).getType() != null) {
            blackListType = userSubscriptionDTO.getSubscriberBehaviorList().get(0).getType();
            if (blackListType != null &&
                    (blackListType.equalsIgnoreCase(APIRequestParameters.BLACKLIST_TYPE.TOTAL_BLACKLIST.getBlackListType())
                    || blackListType.equalsIgnoreCase(APIRequestParameters.BLACKLIST_TYPE.VIRAL_BLACKLIST.getBlackListType()))) {
                blackListed = true;
            }
        }
        return blackListed;
    }

    public static boolean isCorporateAccount() {
        boolean isCorporate = false;
        UserSubscriptionDTO userSubscriptionDTO = UserSettingsCacheManager.getSubscription();
        String accountType = null;
        // Corporate only when the cached subscription has an account type that equals the
        // CORPORATE type, ignoring case. A missing subscription or a null account type means not
        // corporate.
        if (userSubscriptionDTO != null && userSubscriptionDTO.getAccountType() != null) {
            accountType = userSubscriptionDTO.getAccountType();
            if (accountType.equalsIgnoreCase(APIRequestParameters.ACCOUNT_TYPE.CORPORATE.getAccountType())) {
                isCorporate = true;
            }
        }
        return isCorporate;
    }

    /**
     * Counts active tunes (azan and profile tunes excluded) and tells if exactly one is active.
     */
    public static boolean hasSingleActiveTune() {
        // Reads the cached song list directly. Active means the play rule status equals the ACTIVE
        // user type value, compared case-sensitively with equals.
        ListOfSongsResponseDTO songsResponseDTO = UserSettingsCacheManager.songsList;
        int count = 0;

        // Counts over the tone list first. Azan and profile subtypes do not count, and the loop
        // stops as soon as a second active tone is seen, since the answer is already false.
        if (songsResponseDTO.getRingBackToneDTOS() != null) {
            for (RingBackToneDTO ringBackToneDTO : songsResponseDTO.getRingBackToneDTOS()) {
                if (ringBackToneDTO.getPlayRuleDTO().getStatus().equals(APIRequestParameters.UserType.ACTIVE.getValue())) {
                    if (ringBackToneDTO.getSubType() != APIRequestParameters.EModeSubType.RINGBACK_AZAN
                            && ringBackToneDTO.getSubType() != APIRequestParameters.EModeSubType.RINGBACK_PROFILE) {
                        count++;
                        if (count > 1) {
                            break;
                        }
                    }
                }
            }
            if (count > 1) {
                return false;
            }
        }
        // The chart count continues from the tone count, so one active tone plus one active chart
        // makes two and gives false. Chart items are not filtered by subtype the way tones are.
        if (songsResponseDTO.getChartItemDTO() != null) {
            for (ChartItemDTO chartItemDTO : songsResponseDTO.getChartItemDTO()) {
                if (chartItemDTO.getPlayRuleDTO().getStatus().equals(APIRequestParameters.UserType.ACTIVE.getValue())) {
                    count++;
                    if (count > 1) {
                        break;
                    }
                }
            }
            if (count > 1) {
                return false;
            }
        }
        // Exactly one counted entry gives true. Zero active entries, as with an empty cache list,
        // gives false.
        return count == 1;
    }

    /**
     * This method checks if subscription is supported or not
     * @return true/false
     */

    public static boolean isSubscriptionSupported() {
        // Needs both the subscription feature flag in config and a user whose status is active or
        // pending. Either one alone is not enough.
        return AppConfigurationValues.isSubscriptionEnabled() && HttpModuleMethodManager.isUserActiveOrPending();
    }

    public static boolean hasCatalogSubscription() {
        // Requires a cached catalog subscription with a non-null id, catalog subscription enabled
        // in config, and a strictly active user. Pending is not enough here, unlike
        // isSubscriptionSupported.
        return UserSettingsCacheManager.getSubscription() != null
                && UserSettingsCacheManager.getSubscription().getCatalog_subscription() != null
                && UserSettingsCacheManager.getSubscription().getCatalog_subscription().getId() != null
                && AppConfigurationValues.isCatalogSubscriptionEnabled()
                && HttpModuleMethodManager.isUserActive();
    }

    /**
     * This method checks if UDS optin is success or not
     * @return true/false
     */

    public static boolean isUdsOptedIn() {
        // Opt-in means the extra info's UDS_OPTIN string equals "TRUE", ignoring case, and counts
        // only for an active or pending user. No cached subscription, no extra info or a null flag
        // all give false.
        if(UserSettingsCacheManager.getSubscription()!=null) {
            UserSubscriptionDTO.Extra_info extra_info = UserSettingsCacheManager.getSubscription().getExtra_info();
            return HttpModuleMethodManager.isUserActiveOrPending() && extra_info != null
                    && extra_info.getUDS_OPTIN() != null
                    && extra_info.getUDS_OPTIN().equalsIgnoreCase("TRUE");
        }
        return false;
    }

    /**
     * This method fetches Ringback tunes based on the maximum contents to be fetched
     * @param callback
     * @param id
     */
    
    public final void fetchRingbackChart(final AppBaselineCallback callback, String id) {
        // Requests up to 100 ringback-mode tones from offset 0 for the given chart id in the app
        // language, with 540-pixel-wide images.
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.maxItems = 100;
        builder.offset = 0;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        builder.language = AppManager.getInstance().getLanguage();
        HttpModuleMethodManager.fetchChart(new ChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void success(Object data) {
                // The raw tone list is wrapped in a single ChartItemDTO named "Searched Ringback".
                // The callback therefore receives a one-element list of charts, not the tones
                // themselves.
                List<RingBackToneDTO> chart = ((List<RingBackToneDTO>) data);
                List<ChartItemDTO> newChart = new ArrayList<>();
                ChartItemDTO chartItemDTO = new ChartItemDTO();
                chartItemDTO.setChartName("Searched Ringback");
                chartItemDTO.setRingBackToneDTOS(chart);
                newChart.add(chartItemDTO);
                callback.success(newChart);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Failures reach the caller as the localized message from APIErrorMessageHandler,
                // never as the ErrorResponse itself. Every request method below follows the same
                // pattern.
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }
        }, id);

    }

    /**
     * This method fetches chart data from the given offset; without an id the store chart is used
     * @param offset
     * @param callback
     * @param id
     */

    
    public final void fetchChartByMode(int offset, final AppBaselineCallback callback, String id) {
        // Pages of three chart-mode items starting at the caller's offset. The user language codes
        // are sent along with the app language.
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.maxItems = 3;
        builder.offset = offset;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.CHART;
        builder.language = AppManager.getInstance().getLanguage();
        builder.userLanguage = SDKUtils.getUserLanguageCode();
        String chartId;
        // Chart id choice: a non-empty id always wins. Otherwise one specific operator name gets a
        // fixed chart id, and every other operator uses the store chart id from the app config.
        if (!TextUtils.isEmpty(id)) {
            chartId = id;
        } else {
            if (AppManager.getInstance().operatorName.equals("VODAFONE")) {
                chartId = "13416";
            } else {
                chartId = AppConfigDataManipulator.getStoreChartId();
            }
        }

        HttpModuleMethodManager.fetchChart(new ChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void success(Object data) {
                List<ChartItemDTO> newChart = new ArrayList<>();
                ChartItemDTO chartItemDTO = new ChartItemDTO();
                // Wrapped the same way as fetchRingbackChart, but the single chart is titled "Top
                // Ringbacks".
                chartItemDTO.setChartName("Top Ringbacks");
                chartItemDTO.setRingBackToneDTOS((List<RingBackToneDTO>) data);
                newChart.add(chartItemDTO);
                callback.success(newChart);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }
        }, chartId);
    }

    
    public final void fetchDynamicHomeCharts(final AppBaselineCallback<DynamicHomeChartsDTO> callback) {
        // Home layout request through the V2 dynamic chart call: 14 items, 4 per page, dynamic,
        // from offset 0, against the home trending chart id taken from config.
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.userLanguage = SDKUtils.getUserLanguageCode();
        builder.offset = 0;
        builder.maxItems = 14;
        builder.pageSize = 4;
        builder.isDynamic = true;
        builder.language = AppManager.getInstance().getLanguage();

        String homeTrendingChart = AppConfigDataManipulator.getHomeTrendingChart();

        HttpModuleMethodManager.fetchDynamicChartV2(new DynamicChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                DynamicHomeChartsDTO dynamicHomeChartsDTO = (DynamicHomeChartsDTO) data;
                dynamicHomeChartsDTO.toString();
                callback.success(dynamicHomeChartsDTO);
            }
        }, homeTrendingChart);
    }

    
    public final void fetchDynamicCharts(final AppBaselineCallback<DynamicChartsDTO> callback) {
        // One chart item with up to 20 entries per page from the same trending chart id as
        // fetchDynamicHomeCharts. This goes through fetchDynamicChart rather than the V2 call.
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.userLanguage = SDKUtils.getUserLanguageCode();
        builder.offset = 0;
        builder.maxItems = 1;
        builder.pageSize = 20;
        builder.isDynamic = true;
        builder.language = AppManager.getInstance().getLanguage();

        String homeTrendingChart = AppConfigDataManipulator.getHomeTrendingChart();

        HttpModuleMethodManager.fetchDynamicChart(new DynamicChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                DynamicChartsDTO dynamicChartsDTO = (DynamicChartsDTO) data;
                // Reads the shared recommendation id preference through a static call. Any
                // existing history means nothing is seeded below, so only a first-time user gets
                // trending tunes recorded.
                boolean add = AppManager.getInstance().getRbtConnector().getRecommendationIds().size() != 0;
                // The item count arrives as a string and is parsed here. A count of zero skips
                // seeding but still delivers the charts to the caller.
                if (Integer.parseInt(dynamicChartsDTO.getItem_count()) > 0) {
                    // The seeding runs inside a try whose catch ignores every exception, such as
                    // an empty items list. Because of that, seeding problems cannot stop the
                    // charts from being delivered.
                    try {
                        List<RingBackToneDTO> recommendations = dynamicChartsDTO.getItems().get(0).getItems();

                        // Seed the recommendation history with up to three trending tunes when it is empty
                        if (!add) {
                            if (recommendations != null && recommendations.size() > 0) {
                                int count = 0;
                                for (RingBackToneDTO ringBackToneDTO : recommendations) {
                                    // Seeding passes a null source, so addRecommendation records
                                    // each new id and posts NewRecommendation but never sends a
                                    // preview analytics event. At most three ids are recorded, in
                                    // the chart's order.
                                    RbtConnector rbtConnector = AppManager.getInstance().getRbtConnector();
                                    rbtConnector.addRecommendation(null, ringBackToneDTO.getId(), null);
                                    if (++count == 3)
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                callback.success(dynamicChartsDTO);
            }
        }, homeTrendingChart);
    }

    
    public final void loadAppConfig(final AppBaselineCallback<String> callback) {

        // Loads the app config. The String delivered on success is the service id from the
        // response, and the globals below are set before the caller hears back.
        HttpModuleMethodManager.fetchAppConfig(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // Network-level failures are also sent as an "api_app_config" analytics event
                // before the mapped message is delivered.
                if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_app_config", errorResponse.getGeneralNetworkError());
                }
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                String serviceId = (String) data;
                // 32 is the fallback page size used when the feature config is absent or throws
                // while being read; the catch is empty on purpose of keeping this default.
                int maxItemsPerChart = 32;
                try {
                    maxItemsPerChart = AppManager.getInstance().getRbtConnector().getFeatureConfig().getStoreMaxItemPerChart();

                } catch (Exception e) {
                }

                // This global feeds later requests: the page size of fetchDynamicChart, the item
                // count of fetchBatchCharts, and the first page of track and daily
                // recommendations. Those requests use the configured value only when they run
                // after this success.
                ApiConfig.maxItemsPerChart = maxItemsPerChart;
                // The maximum phone number length comes from the registration config. It is set
                // before callback.success, so the caller's success handler already sees it.
                AppConstant.maxMsisdnLength = RegistrationConfigManipulator.getMaxMsisdnLength();
                callback.success(serviceId);
            }
        });
    }

    
    public final void initializeUserSettings(final AppBaselineCallback<String> callback) {
        // Loads user info with the stored token. On success the settings string goes to the caller
        // first, and the auth token from the cache is persisted afterwards.
        HttpModuleAPIAccessor.loadUserInfoWithToken(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                System.out.println("inside initializeUserSetting() failure - " + errorResponse.getCode());
                String message = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                // An INVALID_PARAMETER error is reported with an empty message, which lets the
                // caller fail without showing text. Other codes keep the mapped message.
                if (errorResponse.getCode()!=null && errorResponse.getCode() == ErrorCode.INVALID_PARAMETER) {
                    message = "";
                }
                callback.failure(message);
            }

            @Override
            public void success(Object data) {
                String userSettings = (String) data;
                callback.success(userSettings);
                String authToken = UserSettingsCacheManager.getAuthToken();
                // SharedPrefProvider is created on demand from this connector's context when no
                // shared instance exists yet. purchaseComboWithToken and fetchTokenAndAction use
                // the same lazy pattern before reading the token.
                if (SharedPrefProvider.instance == null) {
                    SharedPrefProvider.instance = new SharedPrefProvider(context);
                }
                // Runs after callback.success returns, so the token is persisted only once the
                // caller's success handler has finished.
                SharedPrefProvider.instance.saveAuthToken(authToken);
            }
        });
    }

    
    public static String getPurchaseMode() {
        // Null when the baseline consent config is missing. Purchase requests built here then
        // carry a null purchase mode.
        ConsentDTO consentDTO = AppConfigDataManipulator.getBaseline2ConsentDTO();
        if (consentDTO == null) {
            return null;
        }
        return consentDTO.getPurchaseMode();
    }

    
    public static String getAlreadyPurchasedMessage() {
        return AppConfigDataManipulator.getTuneAlreadyPurchasedMessage();
    }

    
    public final void fetchTermsAndConditions(final AppBaselineCallback<TnCDTO> callback) {
        String lang = AppManager.getInstance().getLanguage();
        HttpModuleMethodManager.fetchTermsAndConditions(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success((TnCDTO) data);
            }
        }, lang);
    }

    
    public final void fetchStringConfig(final AppBaselineCallback<String> callback) {

        // Despite the String result, this refreshes the user subscription through
        // fetchUserSubscription. refreshUserStatus and checkUserStatus call it and ignore the
        // returned string.
        HttpModuleMethodManager.fetchUserSubscription(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                String userSettings = (String) data;
                callback.success(userSettings);
            }
        });

    }

    
    public final void fetchManualProfileTune(int offset, final AppBaselineCallback<ChartItemDTO> callback) {
        // Manual profile tunes: 20 ringback-mode items per page from the given offset. No language
        // is set on this builder, unlike most chart requests here.
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.maxItems = 20;
        builder.offset = offset;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        HttpModuleMethodManager.fetchManualProfileChart(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // Network failures are reported as an "api_manual_profile_tune" analytics event
                // before the message goes back to the caller.
                if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_manual_profile_tune", errorResponse.getGeneralNetworkError());
                }
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                ChartItemDTO manualProfileTune = (ChartItemDTO) data;
                callback.success(manualProfileTune);
            }
        }, new ChartQueryParameters(builder));
    }

    
    public final void fetchShuffleContent(int offset, final AppBaselineCallback<ChartItemDTO> callback) {
        // The config reader is given the user language "bn" before each shuffle request, so this
        // setting is reapplied on every call.
        AppConfigDataManipulator.handleUserLanguage("bn");
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        // 16 ringback-station items per page from the given offset, again without an app language.
        builder.maxItems = 16;
        builder.offset = offset;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK_STATION;
        HttpModuleMethodManager.fetchShuffleChart(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_shuffle_content", errorResponse.getGeneralNetworkError());
                }
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                ChartItemDTO shuffleContent = (ChartItemDTO) data;
                callback.success(shuffleContent);
            }
        }, new ChartQueryParameters(builder));
    }

    
    public final void fetchContentDetails(final AppBaselineCallback callback, String id) {
        // Fetches the detail of the user shuffle playlist with the given id. The payload is passed
        // on untyped, so the caller must know its type.
        HttpModuleMethodManager.fetchUserShufflePlaylistDetail(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, id);
    }

    
    public final void fetchBooleanFlag(final AppBaselineCallback<Boolean> callback) {

        // Calls the unsubscribe request, which takes no query parameters, and forwards its Boolean
        // result as the success value.
        HttpModuleMethodManager.unsubscribe(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success((Boolean) data);
            }
        });
    }

    /**
     * This method initiate payment if User's balance is low
     * @param callback
     */

    
    public final void initiatePaymentIfLowBalance(final AppBaselineCallback<Boolean> callback) {
        // Postpaid users never pay here: success(true) is returned without any request.
        UserDetails userDetails = AppManager.getInstance().userDetails;
        if (userDetails != null && userDetails.getSubscriberType() != null && userDetails.getSubscriberType().equals(SubcriberType.POSTPAID)) {
            callback.success(true);
            return;
        }

        // An active or pending user also skips payment and gets success(true).
        if(HttpModuleMethodManager.isUserActiveOrPending()) {
            callback.success(true);
            return;
        }

        // Reads the user details again, while baseline2 config supplies the minimum prepaid
        // balance. Without either one, shouldPay stays false.
        UserDetails details = AppManager.getInstance().userDetails;
        Baseline2DTO baseline2DTO = AppManager.getInstance().getRbtConnector().getBaseline2Config();

        boolean shouldPay = false;
        if (details != null && baseline2DTO != null) {
            // Only prepaid and COCP subscribers are compared against the minimum balance. Other
            // subscriber types leave shouldPay false.
            if ((details.getSubscriberType() != null && details.getSubscriberType() == SubcriberType.PREPAID) ||
                    details.getSubscriberType() == SubcriberType.COCP) {
                String minPrepaidBal;
                // An empty minimum defaults to "0.00". Example: a balance of "5.50" against a
                // minimum of "10.00" gives 5.5 < 10.0, so shouldPay is true; a balance of "12"
                // gives false.
                if (TextUtils.isEmpty(baseline2DTO.getMinPrepaidBal())) {
                    minPrepaidBal = "0.00";
                } else {
                    minPrepaidBal = baseline2DTO.getMinPrepaidBal();
                }
                shouldPay = !TextUtils.isEmpty(minPrepaidBal) &&
                        Double.parseDouble(details.getBalance()) < Double.parseDouble(minPrepaidBal);
            }
        }

        // Without a payment need the flow succeeds, except for a user whose type is "cocp",
        // ignoring case. That user continues into the digital initiation below even with enough
        // balance, and so does any case where userDetails is null.
        if (!shouldPay && AppManager.getInstance().userDetails != null && !AppManager.getInstance().userDetails.getUserType().equalsIgnoreCase("cocp")) {
            callback.success(true);
            return;
        }

        // Starts the digital payment. On success the payment screen is opened and the callback
        // reports true right away, without waiting for that screen's outcome.
        HttpModuleMethodManager.initiateDigital(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                Objects.toString(errorResponse.getCode());
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(AppManager.getInstance().context, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                InitiateResponseDTO responseDTO = (InitiateResponseDTO) data;
                responseDTO.toString();
                Intent intent = new Intent();
                intent.setClass(context, SubDortaRixActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
                responseDTO.getRequestId();
                callback.success(true);
            }
        });
    }

    /**
     * Static setter for the flag on the given instance; isBuyInProgress reads it back from the
     * same field.
     */
    public static void setBuyInProgress(RbtConnector rbtConnector, boolean buyInProgress) {
        rbtConnector.buyInProgress = buyInProgress;
    }

    public static void refreshUserStatus(RbtConnector connector) {
        // Status comes from the cached subscription of the AppManager connector, whichever
        // connector is passed in.
        UserSubscriptionDTO userSubscriptionDTO = AppManager.getInstance().getRbtConnector().getUserSubscription();

        String userStatus = null;
        if (userSubscriptionDTO != null) {
            userStatus = userSubscriptionDTO.getStatus();
        }
        // Any status other than ACTIVE, including a missing subscription or a pending one,
        // triggers a subscription refetch. Both its success and its failure are ignored.
        if (userStatus == null ||
                !userStatus.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                @Override
                public void failure(String error) {
                }

                @Override
                public void success(Object data) {
                }
            });
        }
    }

    /**
     * This method fetches chart for the user
     * @param callback
     * @param chartID
     */

    
    public final void fetchChartForUser(final AppBaselineCallback callback, String chartID) {
        // 16 ringback-mode items from offset 0 for the given chart. The language is set only when
        // the app language is non-empty; otherwise the builder default is kept.
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.maxItems = 16;
        builder.offset = 0;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;

        if (AppManager.getInstance().getLanguage() != null && !AppManager.getInstance().getLanguage().isEmpty()) {
            builder.language = AppManager.getInstance().getLanguage();
        }

        HttpModuleMethodManager.fetchChart(new ChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void success(Object data) {
                List<ChartItemDTO> newChart = new ArrayList<>();
                ChartItemDTO chartItemDTO = new ChartItemDTO();
                // The wrapper chart gets a caption, "Ringbacks for You", rather than a chart name,
                // unlike fetchRingbackChart and fetchChartByMode.
                chartItemDTO.setCaption("Ringbacks for You");
                chartItemDTO.setRingBackToneDTOS((List<RingBackToneDTO>) data);
                newChart.add(chartItemDTO);
                callback.success(newChart);

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }
        }, chartID);
    }

    
    public final void fetchUserHistory(int offset, final AppBaselineCallback<ListOfSongsResponseDTO> callback) {
        // User history pages of 16 items from the given offset. The reply is cast to
        // ListOfSongsResponseDTO before delivery.
        UserHistoryQueryParameters.Builder builder = new UserHistoryQueryParameters.Builder();
        builder.maxItems = 16;
        builder.offset = offset;
        HttpModuleMethodManager.fetchUserHistory(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                ListOfSongsResponseDTO userHistory = (ListOfSongsResponseDTO) data;
                callback.success(userHistory);
            }
        }, new UserHistoryQueryParameters(builder));
    }

    
    public static String getBestValuePack() {
        return AppConfigDataManipulator.getBestValuePack();
    }

    
    /**
     * Feature config from the app config; loadAppConfig reads the store's per-chart item count
     * from it.
     */
    public static FeatureConfigDTO getFeatureConfig() {
        return AppConfigDataManipulator.getFeatureConfig();
    }

    
    public final void fetchFaq(final AppBaselineCallback<FAQDTO> callback) {
        String lang = AppManager.getInstance().getLanguage();
        HttpModuleMethodManager.fetchFaq(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success((FAQDTO) data);
            }
        }, lang);
    }

    
    public final void fetchRecommendationsByKey(final AppBaselineCallback callback, String key) {
        // The key is forwarded to fetchShuffleContent as given, and the untyped payload is passed
        // back unchanged.
        HttpModuleMethodManager.fetchShuffleContent(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, key);
    }

    /**
     * This method is used as a check for the users who can access content for confirmation type
     * @return APIRequestParameters.ConfirmationType
     * @see APIRequestParameters
     */

    
    public static APIRequestParameters.ConfirmationType getOptInConfirmationType() {
        // Confirmation type for opted-in networks. A null config string means ALL; any other
        // string must match a ConfirmationType constant name exactly, or Enum.valueOf throws
        // IllegalArgumentException to the caller. The consent config itself must be loaded.
        String confirmationOptNetwork = AppConfigDataManipulator.getBaseline2ConsentDTO().getConfirmationOptNetwork();
        if (confirmationOptNetwork == null)
            return APIRequestParameters.ConfirmationType.ALL;
        return APIRequestParameters.ConfirmationType.valueOf(confirmationOptNetwork);
    }

    
    public final void fetchDynamicChart(int offset, final AppBaselineCallback callback, String chartId) {
        // Non-dynamic chart content: 16 items from the given offset, with a page size taken from
        // ApiConfig.maxItemsPerChart as set by loadAppConfig.
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.offset = offset;
        builder.maxItems = 16;
        builder.pageSize = ApiConfig.maxItemsPerChart;
        builder.userLanguage = SDKUtils.getUserLanguageCode();
        builder.isDynamic = false;
        builder.language = AppManager.getInstance().getLanguage();

        HttpModuleMethodManager.fetchDynamicChartContent(new DynamicChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, chartId);
    }

    /**
     * Posts the list wrapped in an RBTStatus event on the default EventBus. A null list posts
     * nothing.
     */
    public static void postRbtStatus(RbtConnector connector, List list) {
        if (list != null) {
            EventBus.getDefault().post(new RBTStatus(list));
        }
    }

    
    public final void fetchPurchasedSongs(final AppBaselineCallback<ListOfSongsResponseDTO> callback) {
        // Builds the user's song list in two steps. Play rules come first, then, when the
        // purchased check is enabled, up to 100 active purchased tunes from offset 0 that are not
        // already in the downloaded list.
        HttpModuleMethodManager.fetchPlayRules(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // When play rules fail but the purchased check is on, the result is built from
                // purchases alone into an empty response. The caller sees a failure only when the
                // check is disabled.
                if (!AppConfigurationValues.isPurchasedCheckDisabled()) {
                    final ListOfSongsResponseDTO songsResponseDTO = new ListOfSongsResponseDTO();

                    final AppBaselineCallback callback1 = new AppBaselineCallback() {
                        @Override
                        public void failure(String error) {
                            // A failed purchase fetch still reports success, with the response as
                            // built so far, which here is the empty DTO.
                            callback.success(songsResponseDTO);
                        }

                        @Override
                        public void success(Object data) {
                            ListOfPurchasedSongsResponseDTO responseDTO = (ListOfPurchasedSongsResponseDTO) data;

                            ArrayList<ChartItemDTO> mChartsList = null;
                            // Purchased charts whose stringified id is not in
                            // UserSettingsCacheManager.songIds are kept. A null source list leaves
                            // the field null rather than setting an empty list.
                            if (responseDTO.getChartItemDTO() != null) {
                                mChartsList = new ArrayList<>();
                                for (ChartItemDTO chartItemDTO : responseDTO.getChartItemDTO()) {
                                    String id = "" + chartItemDTO.getId();
                                    if (!isDownloaded(id)) {
                                        mChartsList.add(chartItemDTO);
                                    }
                                }
                            }

                            songsResponseDTO.setDownloadedChartItemDTO(mChartsList);
                            ArrayList<RingBackToneDTO> ringBackToneDTOS = null;
                            if (responseDTO.getRingBackToneDTOS() != null) {
                                ringBackToneDTOS = new ArrayList<>();
                                for (RingBackToneDTO ringBackToneDTO : responseDTO.getRingBackToneDTOS()) {
                                    if (!isDownloaded(ringBackToneDTO.getId()))
                                        ringBackToneDTOS.add(ringBackToneDTO);
                                }
                            }

                            songsResponseDTO.setDownloadedRingBackToneDTOS(ringBackToneDTOS);
                            callback.success(songsResponseDTO);
                        }
                    };

                    ListOfPurchasedRBTParams.Builder builder = new ListOfPurchasedRBTParams.Builder();
                    builder.maxItems = "100";
                    builder.offset = "0";
                    builder.status = "active";
                    HttpModuleMethodManager.fetchPurchasedRbts(new ListOfPurchasedRBTParams(builder), new BaselineCallback() {
                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                            callback1.failure(apiErrorMessage);
                        }

                        @Override
                        public void success(Object data) {
                            callback1.success(data);
                        }
                    });
                } else {
                    String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                    callback.failure(apiErrorMessage);
                }
            }

            @Override
            public void success(Object data) {
                final ListOfSongsResponseDTO songsResponseDTO = (ListOfSongsResponseDTO) data;
                // With the purchased check disabled the play rules are returned directly, without
                // a second request.
                if (!AppConfigurationValues.isPurchasedCheckDisabled()) {
                    final AppBaselineCallback purchasedCallback = new AppBaselineCallback() {
                        @Override
                        public void failure(String error) {
                            // A failed purchase fetch still delivers the play rules, so the caller
                            // always gets the data from the first step.
                            callback.success(songsResponseDTO);
                        }

                        @Override
                        public void success(Object purchasedData) {
                            ListOfPurchasedSongsResponseDTO purchasedSongsResponseDTO = ((ListOfPurchasedSongsResponseDTO) purchasedData);
                            ArrayList<ChartItemDTO> mChartsList = null;
                            if (purchasedSongsResponseDTO.getChartItemDTO() != null) {
                                mChartsList = new ArrayList<>();
                                for (ChartItemDTO chartItemDTO : purchasedSongsResponseDTO.getChartItemDTO()) {
                                    String id = "" + chartItemDTO.getId();
                                    // Same filter as in the error branch: ids already found in
                                    // UserSettingsCacheManager.songIds are left out of both
                                    // purchased lists.
                                    if (!isDownloaded(id)) {
                                        mChartsList.add(chartItemDTO);
                                    }
                                }
                            }
                            songsResponseDTO.setDownloadedChartItemDTO(mChartsList);
                            ArrayList<RingBackToneDTO> ringBackToneDTOS = null;
                            if (purchasedSongsResponseDTO.getRingBackToneDTOS() != null) {
                                ringBackToneDTOS = new ArrayList<>();
                                for (RingBackToneDTO ringBackToneDTO : purchasedSongsResponseDTO.getRingBackToneDTOS()) {
                                    String ringbackID = ringBackToneDTO.getId();
                                    if (!isDownloaded(ringbackID))
                                        ringBackToneDTOS.add(ringBackToneDTO);
                                }

                            }
                            songsResponseDTO.setDownloadedRingBackToneDTOS(ringBackToneDTOS);
                            callback.success(songsResponseDTO);
                        }
                    };
                    ListOfPurchasedRBTParams.Builder builder = new ListOfPurchasedRBTParams.Builder();
                    builder.maxItems = "100";
                    builder.offset = "0";
                    builder.status = "active";
                    HttpModuleMethodManager.fetchPurchasedRbts(new ListOfPurchasedRBTParams(builder), new BaselineCallback() {
                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                            purchasedCallback.failure(apiErrorMessage);
                        }

                        @Override
                        public void success(Object purchasedData) {
                            purchasedCallback.success(purchasedData);
                        }
                    });
                } else {
                    callback.success(songsResponseDTO);
                }
            }
        });
    }

    
    public final void fetchSearchTags(final AppBaselineCallback<List<SearchTagItemDTO>> callback) {
        String language = AppManager.getInstance().getLanguage();
        List<String> languages = new ArrayList<>();
        if (AppConfigurationValues.isSearchTagLanguageEnabled()) {
            if (language != null && !language.isEmpty()) {
                String languageCode = AppManager.getInstance().getLanguage();
                languages.add(languageCode);
            }
        }

        HttpModuleMethodManager.searchTags(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // Network failures are also reported as an "api_search_tag" analytics event before
                // the message is delivered.
                if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_search_tag", errorResponse.getGeneralNetworkError());
                }
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                callback.success((List) data);
            }
        }, (List) null);
    }

    
    public static void checkUserStatus(final AppBaselineCallback callback) {
        // The interval from config is in seconds. For example, 300 gives 300000 ms.
        final long CHECK_STATUS_TIMEOUT = AppConfigurationValues.getUserStatusCheckInterval() * 1000L;
        long lastCheck = SharedPrefProviderKt.INSTANCE.getLong("user_status_check_in_millies");
        // Refreshes only when more time than the interval has passed since the stored check time.
        // Example: a last check 200 s ago with a 300 s interval reports TRUE without any request.
        if (System.currentTimeMillis() - lastCheck > CHECK_STATUS_TIMEOUT) {
            AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                @Override
                public void failure(String error) {
                    callback.failure(error);
                }


                @Override
                public void success(Object data) {
                    String result = (String) data;
                    // Success always reports TRUE. The subscription string itself is not passed
                    // on.
                    callback.success(Boolean.TRUE);
                }
            });
        } else {
            callback.success(Boolean.TRUE);
        }
    }

    
    public static UserSubscriptionDTO getUserSubscription() {
        return UserSettingsCacheManager.getSubscription();
    }

    
    public static APIRequestParameters.ConfirmationType getOptOutConfirmationType() {
        // Mirror of getOptInConfirmationType for non-opted networks. Null means ALL, and any other
        // string goes through ConfirmationType.valueOf, which throws on an unknown name.
        String confirmationNonOptNetwork = AppConfigDataManipulator.getBaseline2ConsentDTO().getConfirmationNonOptNetwork();
        if (confirmationNonOptNetwork == null)
            return APIRequestParameters.ConfirmationType.ALL;
        return APIRequestParameters.ConfirmationType.valueOf(confirmationNonOptNetwork);
    }

    
    /**
     * Synchronized on the connector, like addRecommendation and the recommendation fetches. Only
     * one of these runs at a time on a given instance.
     */
    public final synchronized void fetchIsrcContent(ArrayList<String> isrcList, final AppBaselineCallback<ArrayList<String>> callback) {
        // Only the first ISRC code decides the cached path. An empty or null list, or a null first
        // code, fails at once with "ISRC code is not valid".
        if (isrcList != null && isrcList.size() > 0) {
            if (isrcList.get(0) == null) {
                callback.failure("ISRC code is not valid");
                return;
            }
            try {
                Context appManagerContext = AppManager.getInstance().context;
                String operatorName = AppManager.getInstance().operatorName;
                // The cache is per operator. A stored id means content exists, "-1" means the
                // server had none, and null means the code was never looked up. A cached id
                // returns the input list as given without a request, and a cached "-1" fails with
                // "ISRC code not available".
                String id = new SharedPrefISRCCodesProvider(appManagerContext, operatorName).getCode(isrcList.get(0));
                if (id == null) {
                    // Uncached: all codes in the list are looked up together in one request.
                    HttpModuleMethodManager.fetchContentIdFromIsrc(new BaselineCallback() {
                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                                KibanaManager.INSTANCE.sendEvent("api_content_isrc", errorResponse.getGeneralNetworkError());
                            }
                            String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                            callback.failure(apiErrorMessage);

                        }

                        @Override
                        public void success(Object data) {
                            IsrcContentModel isrcContent = (IsrcContentModel) data;
                            ArrayList<String> ringbackIds = new ArrayList<>();
                            if (isrcContent != null && isrcContent.getContents() != null) {
                                // Cache every ISRC code; codes without content are stored as "-1"
                                for (IsrcContentModel.Content content : isrcContent.getContents()) {
                                    new SharedPrefISRCCodesProvider(AppManager.getInstance().context, AppManager.getInstance().operatorName)
                                            .putCode(content.getIsrc(), content.getId() != null ? content.getId() : "-1");

                                    // The success list holds ISRC codes, not content ids, and only
                                    // the codes that resolved to content. For input [A, B] where
                                    // only A has content, the caller gets [A], while both A and B
                                    // are cached.
                                    if (content.getId() != null) {
                                        ringbackIds.add(content.getIsrc());
                                    }
                                }
                            }
                            callback.success(ringbackIds);

                        }
                    }, isrcList);

                } else if (!id.equalsIgnoreCase("-1"))
                    callback.success(isrcList);
                else
                    callback.failure("ISRC code not available");
            } catch (Exception e) {
                // Any exception, for example from the preference cache, becomes a failure message
                // with the exception text appended.
                callback.failure("ISRC code is not valid, " + e);
            }
        } else {
            callback.failure("ISRC code is not valid");
        }
    }

    
    public final GetSearchCategoryRequest searchContent(SearchAPIRequestParameters searchParams, final AppBaselineCallback callback) {
        // Returns whatever request object searchCategory hands back, so the caller holds a
        // reference to the search request. The result itself still arrives through the callback.
        return HttpModuleMethodManager.searchCategory(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(RbtConnector.this.appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, searchParams);
    }

    /**
     * This method is used to fetch content plan chart items
     * @param id
     * @param callback
     */

    
    public final void fetchContentPlanChartItem(String id, final AppBaselineContentPlanCallback<ChartItemDTO> callback) {
        // A message-plan user gets callback.blocked, and no request is made.
        if (isBlockedByPlan(callback)) return;
        HttpModuleMethodManager.fetchShuffleContentPricing(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                callback.success((ChartItemDTO) data);
            }
        }, id);
    }

    
    public final void searchByNameTune(int offset, String tuneName, String tags, final AppBaselineCallback<ChartItemDTO> callback) {
        // Name tune search with type 8, using the search text and offset from the arguments. A
        // single tag becomes a one-element tag list, and a null tag leaves tags unset.
        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.type = 8;
        builder.offset = offset;
        builder.searchText = tuneName;
        ArrayList<String> tagsList = new ArrayList<>();
        if (tags != null) {
            tagsList.add(tags);
            builder.tags = tagsList;
        }
        HttpModuleMethodManager.searchNameTune(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // Network failures are reported as an "api_search_name_tune" analytics event
                // before the message goes back.
                if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_search_name_tune", errorResponse.getGeneralNetworkError());
                }
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                ChartItemDTO searchResult = (ChartItemDTO) data;
                callback.success(searchResult);
            }
        }, new SearchAPIRequestParameters(builder));
    }

    
    public static Baseline2DTO getBaseline2Config() {
        return AppConfigDataManipulator.getBaseline2DtoAppConfig();
    }

    
    public final void fetchPromo(final AppBaselineCallback<PromoDTO> callback, String eventName) {
        // The event name selects the promotion. The reply is cast to PromoDTO and passed to
        // success.
        HttpModuleMethodManager.fetchEventPromotion(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String  apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                PromoDTO promoDTO = (PromoDTO) data;
                callback.success(promoDTO);
            }
        }, eventName);
    }

    
    public final void fetchStringResult(String id, String songId, final AppBaselineCallback<String> callback) {
        // Deletes a purchased tune identified by id and song id. The server's message string is
        // delivered on success.
        HttpModuleMethodManager.deletePurchasedRbt(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String  apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                String message = (String) data;
                callback.success(message);
            }
        }, id, songId);
    }

    
    public final void fetchBatchCharts(ArrayList<String> recommendationsChart, final AppBaselineCallback callback) {
        // Batch chart request: ApiConfig.maxItemsPerChart items per chart from offset 0 with
        // 64-pixel-wide images, in the app language when one is set.
        BatchChartRequestQueryParameters.Builder builder = new BatchChartRequestQueryParameters.Builder();
        builder.offset = 0;
        builder.maxItems = ApiConfig.maxItemsPerChart;
        builder.imageWidth = 64;
        if (AppManager.getInstance().getLanguage() != null && !AppManager.getInstance().getLanguage().isEmpty()) {
            builder.language = AppManager.getInstance().getLanguage();
        }

        HttpModuleMethodManager.fetchBatchCharts(new BatchChartRequestQueryParameters(builder), new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, recommendationsChart);
    }

    
    /**
     * A page of a chart's content (16 tones from offset 0), delivered as the chart itself.
     */
    public final void getChartContent(final AppBaselineCallback<ChartItemDTO> callback, String chartId) {
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.maxItems = 16;
        builder.offset = 0;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        builder.language = AppManager.getInstance().getLanguage();
        // Goes through HttpModuleAPIAccessor with a typed callback, so no cast is needed on
        // success.
        HttpModuleAPIAccessor.fetchChartContent(new ChartQueryParameters(builder), new BaselineCallback<ChartItemDTO>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }

            @Override
            public void success(ChartItemDTO data) {
                callback.success(data);
            }
        }, chartId);
    }

    /**
     * The full details of the given tones (only their id and type need be set), in one batch.
     */
    public final void getListOfSongs(List<RingBackToneDTO> songs, final AppBaselineCallback<ListOfSongsResponseDTO> callback) {
        // Sends the given tones in one batch request and casts the reply to
        // ListOfSongsResponseDTO.
        HttpModuleMethodManager.fetchContentBatch(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }

            @Override
            public void success(Object data) {
                callback.success((ListOfSongsResponseDTO) data);
            }
        }, songs);
    }

    /**
     * Batch-fetches the given ids and wraps only the returned tones in one chart named "Shared
     * Ringbacks". The caller receives a one-element list of charts.
     */
    public final void fetchChartsForList(ArrayList<String> list, final AppBaselineCallback callback) {
        HttpModuleMethodManager.fetchContentBatch(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                ListOfSongsResponseDTO batch = (ListOfSongsResponseDTO) data;
                List<ChartItemDTO> newChart = new ArrayList<>();
                ChartItemDTO chartItemDTO = new ChartItemDTO();
                chartItemDTO.setChartName("Shared Ringbacks");
                chartItemDTO.setRingBackToneDTOS(batch.getRingBackToneDTOS());
                newChart.add(chartItemDTO);
                callback.success(newChart);
            }
        }, list);
    }

    
    public final void fetchAvailability(String toneID, final AppBaselineContentPlanCallback<List<AvailabilityDTO>> callback) {
        // Availability is the user shuffle playlist pricing for the tone. Message-plan users are
        // stopped before any request is made.
        if (isBlockedByPlan(callback)) return;

        HttpModuleMethodManager.fetchUserShufflePlaylistPricing(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                List dto = (List) data;
                callback.success(dto);

            }
        }, toneID);
    }

    
    public final synchronized void fetchPreviewRecommendations(final AppBaselineCallback callback, final String source) {
        RecommnedQueryParameters.Builder builder = new RecommnedQueryParameters.Builder();
        builder.maxItems = 10;
        // Double-brace initialization: an anonymous ArrayList subclass is filled with every
        // recorded id and then reversed, so the newest preview comes first. Unlike the track and
        // daily fetches, this list is not cut down to three.
        builder.ids = new ArrayList<String>() {
            {
                addAll(getRecommendationIds());
                Collections.reverse(this);
            }
        };
        builder.userLanguage = SDKUtils.getUserLanguageCode();

        HttpModuleMethodManager.fetchRecommendations(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }

            @Override
            public void success(Object data) {
                RecommendationDTO recommendationDTO = (RecommendationDTO) data;
                if (recommendationDTO != null) {
                    // Stores the result in the same cache that fetchTrackRecommendations serves
                    // its first page from.
                    UserSettingsCacheManager.recommendation = recommendationDTO;
                    callback.success(recommendationDTO);
                } else {
                    // A null reply is reported as the fixed failure text "RECOM_ERROR".
                    callback.failure("RECOM_ERROR");
                }
            }
        }, new RecommnedQueryParameters(builder, GetRecommendationContentRequest.RecommendationType.PREVIEW));
    }

    
    public final synchronized void fetchTrackRecommendations(final int page, final AppBaselineCallback callback, final String source) {
        // The ids are reversed so the most recent previews come first.
        final ArrayList<String> recos = RbtConnector.getRecommendationIds();
        Collections.reverse(recos);

        final RecommendationDTO _recommendation = UserSettingsCacheManager.recommendation;
        boolean needsRefresh = true;

        // The first page is served from cache unless it is stale or newer previews were recorded
        if (page == 0) {
            if (_recommendation != null && _recommendation.getItemCount() > 0) {
                ArrayList<String> timestamps = AppUtils.getRecommendationIdTimestamps();
                // The timestamps are reversed too, so index 0 is the newest preview time, in the
                // same order as the ids.
                if (timestamps.size() > 0) {
                    Collections.reverse(timestamps);
                    long ts = System.currentTimeMillis();
                    long li = SharedPrefProviderKt.INSTANCE.getLong("recommendation_last_update_timestamp");
                    long diff = ts - li;

                    // The refresh rate defaults to 30 seconds when the recommendation config is
                    // missing or throws.
                    int rateInSeconds = 30;
                    try {
                        rateInSeconds = AppConfigDataManipulator.getRecommendationConfigDTO().getRefreshRateInSeconds();
                    } catch (Exception e) {
                    }

                    // The cache is kept when the last update is younger than the rate, or newer
                    // than the latest preview. Example with rate 30: an update 10 s ago keeps it;
                    // an update 60 s ago with the latest preview 120 s ago keeps it; an update 60
                    // s ago with a preview 20 s ago refreshes.
                    boolean cond1 = diff < rateInSeconds * 1000;
                    boolean cond2 = li > Long.parseLong(timestamps.get(0));
                    needsRefresh = !(cond1 || cond2);
                } else {
                    // Without preview timestamps the cached page is not served and a request is
                    // made.
                    needsRefresh = true;
                }
            }
            if (!needsRefresh) {
                callback.success(_recommendation);
                return;
            }
        }

        RecommnedQueryParameters.Builder builder = new RecommnedQueryParameters.Builder();
        builder.index = page;
        // The first page uses the configured per-chart size and later pages use 16.
        builder.maxItems = page == 0 ? ApiConfig.maxItemsPerChart : 16;
        builder.isEnable = true;

        if (source != null) {
            builder.sourceKey = source;
        }

        // At most the three newest ids seed the request. subList is a view backed by recos, not a
        // copy.
        builder.ids = recos.size() > 3 ? recos.subList(0, 3) : recos;

        builder.userLanguage = SDKUtils.getUserLanguageCode();
        HttpModuleMethodManager.fetchRecommendations(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }

            @Override
            public void success(Object data) {
                RecommendationDTO recommendationDTO = (RecommendationDTO) data;
                if (recommendationDTO != null) {
                    if (page == 0) {
                        // Only page 0 replaces the cache, so paging further does not overwrite
                        // what the first page serves.
                        UserSettingsCacheManager.recommendation = recommendationDTO;
                    }
                    callback.success(recommendationDTO);
                } else {
                    callback.failure("RECOM_ERROR");
                }
            }
        }, new RecommnedQueryParameters(builder, GetRecommendationContentRequest.RecommendationType.TRACK));
    }

    
    public final void fetchRingbackTone(RingBackToneDTO ringBackToneDTO, @NonNull final AppBaselineContentPlanCallback callback) {
        // Blocked message-plan users stop here and get callback.blocked.
        if (isBlockedByPlan(callback)) return;

        String language = AppManager.getInstance().getLanguage();
        // The app language goes into both the first and the second query parameter, and only when
        // it is non-empty.
        String firstParam = AppManager.getInstance().getLanguage();
        QueryParams.Builder builder = new QueryParams.Builder();
        if (language != null && !language.isEmpty()) {
            builder.secondParam = language;
            builder.firstParam = firstParam;
        }
        QueryParams queryParams = new QueryParams(builder);
        // The content call is told whether pricing is enabled in the config.
        boolean pricingEnabled = AppConfigurationValues.isPricingEnabled();
        HttpModuleMethodManager.fetchContentForTone(queryParams, ringBackToneDTO, new BaselineContentPlanCallback<RingBackToneDTO>() {
            @Override
            public void onSuccess(RingBackToneDTO data) {
                callback.success(data);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void blocked(String errorMessage) {
                callback.blocked(errorMessage);
            }

        }, pricingEnabled, true);
    }

    
    public final void fetchRingbackToneFiltered(String toneId, String shuffleSubtType, boolean valiation, @NonNull final AppBaselineContentPlanCallback<RingBackToneDTO> callback) {
        // The plan check runs only when valiation is true. The same flag is also passed on to
        // fetchContent.
        if (valiation == true) {
            if (isBlockedByPlan(callback)) return;
        }

        String language = AppManager.getInstance().getLanguage();
        String firstParam = AppManager.getInstance().getLanguage();
        QueryParams.Builder builder = new QueryParams.Builder();
        if (language != null && !language.isEmpty()) {
            builder.secondParam = language;
            builder.firstParam = firstParam;
        }

        // A non-null shuffle subtype travels as the third query parameter.
        if (shuffleSubtType != null) {
            builder.thirdParam = shuffleSubtType;
        }

        QueryParams queryParams = new QueryParams(builder);
        boolean pricingEnabled = AppConfigurationValues.isPricingEnabled();
        HttpModuleMethodManager.fetchContent(queryParams, new BaselineContentPlanCallback<RingBackToneDTO>() {
            @Override
            public void onSuccess(RingBackToneDTO data) {
                callback.success(data);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void blocked(String errorMessage) {
                callback.blocked(errorMessage);
            }
        }, toneId, pricingEnabled, valiation);
    }

    /**
     * The same check for a caller that waits: failure with the plan's message when the user's
     * message plan blocks setting tunes, success(false) otherwise.
     */
    public final void isBlockedByPlan(final AppBaselineCallback<Boolean> callback) {
        // Adapts the static check for a waiting caller. The static method only ever calls blocked,
        // which is forwarded here as a failure; the adapter's success and failure are never
        // invoked.
        boolean blocked = isBlockedByPlan(new AppBaselineContentPlanCallback() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void failure(String message) {
            }

            @Override
            public void blocked(String message) {
                callback.failure(message);
            }
        });
        if (!blocked) {
            callback.success(false);
        }
    }

    public static boolean isBlockedByPlan(AppBaselineContentPlanCallback callback) {
        // A MESSAGE plan type blocks. The message is the set-disabled text for the user's status
        // from HttpUtils.getUserStatusAction, or null when no action model exists.
        if (UserSettingsCacheManager.getSubscription() != null && UserSettingsCacheManager.getSubscription().getUserPlanType().equals(APIRequestParameters.UserPlanType.MESSAGE)) {
            UserSubscriptionDTO userSubscriptionDTO = UserSettingsCacheManager.getSubscription();
            UserStatusActionDataModel userStatusActionDataModel = null;
            if (userSubscriptionDTO != null) {
                userStatusActionDataModel = HttpUtils.getUserStatusAction(userSubscriptionDTO.getStatus());
            }
            callback.blocked(userStatusActionDataModel != null ? userStatusActionDataModel.getSetDisabledMessage() : null);
            // Returning true tells the caller to stop; callback.blocked has already run by then.
            return true;
        }
        return false;
    }

    
    public final void fetchBanners(final AppBaselineCallback<List<BannerDTO>> callback) {
        // Banners are requested for the user's language codes.
        List<String> userLanguageCode = SDKUtils.getUserLanguageCode();
        HttpModuleMethodManager.fetchBannerContent(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                // Network failures are also reported as an "api_banner_content" analytics event.
                if (errorResponse != null && errorResponse.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_banner_content", errorResponse.getGeneralNetworkError());
                }
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                List banners = (List) data;
                callback.success(banners);
            }
        }, userLanguageCode);
    }

    
    public final synchronized void fetchDailyRecommendations(final int page, final AppBaselineCallback callback, final String source) {
        // Same cache-or-refresh rule as fetchTrackRecommendations. It uses the
        // secondRecommendation cache, the "daily_recommendation_last_update_timestamp" preference
        // and the DAILY recommendation type.
        final ArrayList<String> recos = RbtConnector.getRecommendationIds();
        Collections.reverse(recos);

        final RecommendationDTO _recommendation = UserSettingsCacheManager.secondRecommendation;
        boolean needsRefresh = true;

        if (page == 0) {
            if (_recommendation != null && _recommendation.getItemCount() > 0) {
                ArrayList<String> timestamps = AppUtils.getRecommendationIdTimestamps();
                if (timestamps.size() > 0) {
                    Collections.reverse(timestamps);
                    long ts = System.currentTimeMillis();
                    long li = SharedPrefProviderKt.INSTANCE.getLong("daily_recommendation_last_update_timestamp");
                    long diff = ts - li;

                    int rateInSeconds = 30;
                    try {
                        rateInSeconds = AppConfigDataManipulator.getRecommendationConfigDTO().getRefreshRateInSeconds();
                    } catch (Exception e) {
                    }

                    boolean cond1 = diff < rateInSeconds * 1000;
                    boolean cond2 = li > Long.parseLong(timestamps.get(0));
                    needsRefresh = !(cond1 || cond2);
                } else {
                    needsRefresh = true;
                }
            }
            if (!needsRefresh) {
                if (appContext != null) {
                    // A cached result is retitled with the localized daily playlist string each
                    // time it is served, but only when a context exists.
                    _recommendation.setChartName(appContext.getString(R.string.card_title_daily_playlist));
                    _recommendation.setCanonicalName(appContext.getString(R.string.card_title_daily_playlist));
                }
                callback.success(_recommendation);
                return;
            }
        }

        RecommnedQueryParameters.Builder builder = new RecommnedQueryParameters.Builder();
        builder.index = page;
        builder.maxItems = page == 0 ? ApiConfig.maxItemsPerChart : 16;
        builder.isEnable = true;

        // Here an empty source is ignored as well as a null one.
        if (!TextUtils.isEmpty(source)) {
            builder.sourceKey = source;
        }

        builder.ids = recos.size() > 3 ? recos.subList(0, 3) : recos;

        builder.userLanguage = SDKUtils.getUserLanguageCode();
        HttpModuleMethodManager.fetchRecommendations(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }

            @Override
            public void success(Object data) {
                RecommendationDTO recommendationDTO = (RecommendationDTO) data;
                if (recommendationDTO != null) {
                    if (page == 0) {
                        // Page 0 replaces only the daily cache; the track recommendation cache is
                        // untouched.
                        UserSettingsCacheManager.secondRecommendation = recommendationDTO;
                    }
                    if (appContext != null) {
                        recommendationDTO.setChartName(appContext.getString(R.string.card_title_daily_playlist));
                        recommendationDTO.setCanonicalName(appContext.getString(R.string.card_title_daily_playlist));
                    }
                    callback.success(recommendationDTO);
                } else {
                    callback.failure("RECOM_ERROR");
                }
            }
        }, new RecommnedQueryParameters(builder, GetRecommendationContentRequest.RecommendationType.DAILY));
    }

    
    /**
     * Fetches by play rule id without a plan check, with pricing turned off.
     */
    public final void fetchRingbackById(String playRuleId, @NonNull final AppBaselineContentPlanCallback<RingBackToneDTO> callback) {

        String language = AppManager.getInstance().getLanguage();
        String firstParam = AppManager.getInstance().getLanguage();
        QueryParams.Builder builder = new QueryParams.Builder();
        if (language != null && !language.isEmpty()) {
            builder.secondParam = language;
            builder.firstParam = firstParam;
        }
        HttpModuleMethodManager.fetchContent(new QueryParams(builder), new BaselineContentPlanCallback<RingBackToneDTO>() {
            @Override
            public void onSuccess(RingBackToneDTO data) {
                callback.success(data);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void blocked(String errorMessage) {
                callback.blocked(errorMessage);
            }
        }, playRuleId, false, true);
    }

    
    public final void deletePlayRule(final AppBaselineCallback callback, String playRuleId) {
        // Collects the matching ringback ids from the cached song list before deleting. That list
        // is cleared after success has been delivered.
        final ArrayList<String> ringbackIdsByPlayRuleIds = getRingbackIdsByPlayRuleIds(new String[]{playRuleId});
        HttpModuleMethodManager.deletePlayRule(new BaselineCallback() {
            @Override
            public void success(Object data) {
                callback.success(data);
                ringbackIdsByPlayRuleIds.clear();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }
        }, playRuleId);
    }

    
    public final void fetchRingbacksByIds(ArrayList<String> ids, final AppBaselineCallback callback) {
        // A single id goes through deletePlayRule. Any other count, including zero, uses the batch
        // delete with the full list.
        if (ids.size() == 1) {
            String id = ids.get(0);
            deletePlayRule(new AppBaselineCallback() {
                @Override
                public void success(Object data) {
                    callback.success(data);
                }

                @Override
                public void failure(String error) {
                    callback.failure(error);
                }
            }, id);
            return;
        }
        final ArrayList<String> ringbackIdsByPlayRuleIds = getRingbackIdsByPlayRuleIds(ids.toArray(new String[0]));
        HttpModuleMethodManager.deleteBatch(new BaselineCallback() {
            @Override
            public void success(Object data) {
                callback.success(data);
                ringbackIdsByPlayRuleIds.clear();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }
        }, ids);
    }

    
    public final void submitFeedback(FeedBackRequestParameters feedBackRequestParameters, final AppBaselineCallback<String> callback) {
        // Feedback submission; the server's reply string is passed to success.
        HttpModuleMethodManager.sendFeedback(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                callback.success((String) data);
            }
        }, feedBackRequestParameters);
    }

    
    public final void fetchSongsByPage(int offset, final AppBaselineCallback callback) {
        String lang = AppManager.getInstance().getLanguage();
        // Fetches a page of subscriptions in the app language from the given offset. The payload
        // is untyped.
        HttpModuleMethodManager.fetchSubscriptions(new BaselineCallback() {
            @Override
            public void success(Object data) {
                callback.success(data);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }
        }, lang, offset);
    }

    
    public final void fetchStringByIds(String ringbackId, String playrule, final AppBaselineCallback<String> callback) {
        // Removes one tone, given by ringback id and play rule, from the user's shuffle playlist.
        HttpModuleMethodManager.deleteSongFromUserShufflePlaylist(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                String message = (String) data;
                callback.success(message);
            }
        }, ringbackId, playrule);
    }

    
    public final void fetchDynamicShuffle(final AppBaselineCallback callback, String id, boolean valiation) {
        // A true valiation asks for 3 items per page, and false asks for 16.
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.userLanguage = SDKUtils.getUserLanguageCode();
        if (valiation == true) {
            builder.pageSize = 3;
        } else {
            builder.pageSize = 16;
        }
        builder.isDynamic = true;
        builder.language = AppManager.getInstance().getLanguage();

        String dynamicShuffleID;
        // An empty id falls back to the dynamic music shuffle id from the app config.
        if (TextUtils.isEmpty(id)) {
            dynamicShuffleID = AppConfigDataManipulator.getDynamicMusicShuffleId();
        } else {
            dynamicShuffleID = id;
        }
        HttpModuleMethodManager.fetchDynamicChart(new DynamicChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, dynamicShuffleID);
    }

    
    public final void fetchFirstShuffleItem(final AppBaselineCallback<DynamicChartItemDTO> callback, Boolean valiation, String id) {
        // Two chained requests: the shuffle list first, then the content of its first item from
        // offset 0.
        fetchDynamicShuffle(new AppBaselineCallback() {
            @Override
            public void success(Object data) {
                DynamicChartsDTO dynamicChartsDTO = (DynamicChartsDTO) data;
                if (dynamicChartsDTO != null && dynamicChartsDTO.getItems() != null && dynamicChartsDTO.getItems().size() > 0) {
                    String toneIds = dynamicChartsDTO.getItems().get(0).getId();
                    fetchDynamicChartById(0, new AppBaselineCallback<DynamicChartItemDTO>() {
                        @Override
                        public void success(DynamicChartItemDTO dynamicChartItemDTO) {
                            callback.success(dynamicChartItemDTO);
                        }

                        @Override
                        public void failure(String error) {
                            callback.failure(error);
                        }
                    }, toneIds);
                } else {
                    // An empty or missing item list fails with the general error string, or with
                    // an empty message when there is no context.
                    callback.failure(appContext == null ? "" : appContext.getString(R.string.error_handler_general_error));
                }
            }

            @Override
            public void failure(String error) {
                callback.failure(error);
            }
        }, id, valiation.booleanValue());
    }

    
    public final void fetchDynamicChartById(int offset, final AppBaselineCallback callback, String id) {
        // Dynamic chart content: 16 items, 8 per page, from the given offset.
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.offset = offset;
        builder.maxItems = 16;
        builder.pageSize = 8;
        builder.userLanguage = SDKUtils.getUserLanguageCode();
        builder.isDynamic = true;
        builder.language = AppManager.getInstance().getLanguage();

        HttpModuleMethodManager.fetchDynamicChartContent(new DynamicChartQueryParameters(builder), new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, id);
    }

    /**
     * This method creates Name Tune
     * @param ringbackTone
     * @param category
     * @param name
     * @param callback
     */

    
    public final void createNameTune(String ringbackTone, String category, String name, final AppBaselineCallback<String> callback) {
        // Only ringbackTone and category are sent. The name is used in the analytics event, which
        // fires on success before the caller hears back.
        HttpModuleMethodManager.createNameTune(new BaselineCallback() {
            @Override
            public void success(Object data) {
                String responseId = (String) data;
                AnalyticsCloud.getInstance().sendCreateNameTuneEvent(ringbackTone, category, name);
                callback.success(responseId);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }
        }, ringbackTone, category);
    }

    
    public final void fetchRUrl(final AppBaselineCallback<RUrlResponseDto> callback, String ringBackTone, APIRequestParameters.CG_REQUEST tone_type) {
        // Requests a URL for the tone and request type. The reply is cast to RUrlResponseDto.
        HttpModuleMethodManager.fetchRUrl(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);

            }

            @Override
            public void success(Object data) {
                callback.success((RUrlResponseDto) data);
            }
        }, ringBackTone, tone_type);
    }

    
    public final void fetchRingbackSettings(final AppBaselineCallback callback, String toneId, final boolean isSet) {
        // Passes only the isSet flag to fetchAccessorWithFlag and forwards the untyped reply.
        HttpModuleMethodManager.fetchAccessorWithFlag(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, isSet);
    }

    
    public final void purchaseComboWithToken(RingBackToneDTO dto, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, String token, final AppBaselineCallback callback) {
        // Captured before the request, so the success handler can tell whether this purchase moved
        // the user from inactive to active or pending.
        final boolean wasModuleDisabled = isModuleDisabled();
        PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
        purchaseComboRequestParameters.ringBackTone = dto;
        purchaseComboRequestParameters.operatorPricingIndividual = pricingIndividualDTO;
        purchaseComboRequestParameters.catalogPricingIndividual = pricingSubscriptionDTO;
        purchaseComboRequestParameters.token = token;
        if (SharedPrefProvider.instance == null) {
            SharedPrefProvider.instance = new SharedPrefProvider(context);
        }
        // The auth token is read from the shared "auth_token" preference, and is an empty string
        // when absent.
        purchaseComboRequestParameters.authToken = SharedPrefProvider.instance.prefs.getString("auth_token", "");
        purchaseComboRequestParameters.purchaseMode = getPurchaseMode();
        purchaseComboRequestParameters.purchaseSource = AppConfigurationValues.getPurchaseSource();
        // A profile retail price id from config, when present, is attached and flagged for use.
        if (AppConfigDataManipulator.getProfileRetailId() != null) {
            purchaseComboRequestParameters.retailPriceId = AppConfigDataManipulator.getProfileRetailId();
            purchaseComboRequestParameters.useRetailPriceId = true;
        }

        ComboApiBillingInfoDto billingInfoDto = new ComboApiBillingInfoDto();
        // The billing info carries the network type from getAppUtility. Auto-renew is set to
        // "true" only for auto-renewal packs.
        billingInfoDto.setNetworkType(getAppUtility().getNetworkType());
        if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
            billingInfoDto.setAutoRenew("true");
        }

        HttpModuleMethodManager.purchaseComboForProfile(billingInfoDto, purchaseComboRequestParameters, new BaselineCallback() {
            @Override
            public void success(Object data) {
                PurchaseComboResponseDTO responseDTO = (PurchaseComboResponseDTO) data;
                // A store refresh is posted only when the user was inactive before, is active or
                // pending now, and the reply carries a subscription.
                if (wasModuleDisabled && isModuleEnabled()) {
                    if (responseDTO != null && responseDTO.getSubscription() != null) {
                        EventBus.getDefault().post(new RefreshStoreEvent());
                    }
                }
                if (responseDTO != null && responseDTO.getSubscription() != null) {
                    // Any reply with a subscription also announces the change and rechecks the
                    // user status.
                    EventBus.getDefault().post(new SubscriptionChangedEvent());
                    refreshUserStatus(RbtConnector.this);
                }
                callback.success(responseDTO);
                // Purchased songs are refetched after the caller has been notified. The result of
                // that refresh is discarded.
                refreshSubscription(RbtConnector.this);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }
        }, null);
    }

    /**
     * Refetches play rules and purchased tunes through fetchPurchasedSongs and ignores both
     * outcomes.
     */
    public static void refreshSubscription(RbtConnector rbtConnector) {
        rbtConnector.fetchPurchasedSongs(new AppBaselineCallback<ListOfSongsResponseDTO>() {
            @Override
            public void failure(String error) {

            }

            @Override
            public void success(ListOfSongsResponseDTO data) {

            }
        });
    }

    
    public final void purchaseCombo(RingBackToneDTO dto, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> extraParams, Map<String, String> httpParams, final AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        if (dto != null) {
            // The set-only path needs the purchased check enabled, the tune already purchased, and
            // a user who is active or pending.
            if (!AppConfigurationValues.isPurchasedCheckDisabled() && isPurchased(dto.getId()) && HttpModuleMethodManager.isUserActiveOrPending()) {
                // Already purchased: only set the tune
                PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
                purchaseComboRequestParameters.ringBackTone = dto;
                purchaseComboRequestParameters.operatorPricingIndividual = pricingIndividualDTO;
                purchaseComboRequestParameters.catalogPricingIndividual = pricingSubscriptionDTO;
                purchaseComboRequestParameters.purchaseMode = getPurchaseMode();
                purchaseComboRequestParameters.purchaseSource = AppConfigurationValues.getPurchaseSource();
                if (extraParams != null && !extraParams.isEmpty()) {
                    purchaseComboRequestParameters.extraParams = extraParams;
                }
                // This path sends no billing info or HTTP params and posts no subscription events.
                HttpModuleMethodManager.setPurchaseRbt(purchaseComboRequestParameters, new BaselineCallback() {
                    @Override
                    public void success(Object data) {
                        PurchaseComboResponseDTO responseDTO = (PurchaseComboResponseDTO) data;
                        callback.success(responseDTO);
                        refreshSubscription(RbtConnector.this);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                        callback.failure(apiErrorMessage);
                    }
                });
            } else {
                // Full purchase: the same parameters plus billing info, sent with the caller's
                // HTTP params.
                final boolean wasModuleDisabled = isModuleDisabled();
                PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
                purchaseComboRequestParameters.ringBackTone = dto;
                purchaseComboRequestParameters.operatorPricingIndividual = pricingIndividualDTO;
                purchaseComboRequestParameters.catalogPricingIndividual = pricingSubscriptionDTO;
                purchaseComboRequestParameters.purchaseMode = getPurchaseMode();
                purchaseComboRequestParameters.purchaseSource = AppConfigurationValues.getPurchaseSource();
                if (extraParams != null && !extraParams.isEmpty()) {
                    purchaseComboRequestParameters.extraParams = extraParams;
                }

                ComboApiBillingInfoDto billingInfoDto = new ComboApiBillingInfoDto();
                billingInfoDto.setNetworkType(getAppUtility().getNetworkType());
                if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
                    billingInfoDto.setAutoRenew("true");
                }
                // The in-progress flag is cleared as the combo request is sent.
                buyInProgress = false;

                HttpModuleMethodManager.purchaseCombo(billingInfoDto, purchaseComboRequestParameters, new BaselineCallback() {
                    @Override
                    public void success(Object data) {
                        PurchaseComboResponseDTO responseDTO = (PurchaseComboResponseDTO) data;

                        if (wasModuleDisabled && isModuleEnabled()) {
                            if (responseDTO != null && responseDTO.getSubscription() != null) {
                                EventBus.getDefault().post(new RefreshStoreEvent());
                            }
                        }

                        if (responseDTO != null && responseDTO.getSubscription() != null) {
                            EventBus.getDefault().post(new SubscriptionChangedEvent());
                            refreshUserStatus(RbtConnector.this);
                        }

                        callback.success(responseDTO);
                        refreshSubscription(RbtConnector.this);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                        callback.failure(apiErrorMessage);
                    }
                }, httpParams);
            }
        } else {
            // A null tune fails at once with the general error string, or with an empty message
            // when there is no context.
            callback.failure(context == null ? "" : context.getString(R.string.error_handler_general_error));
        }

    }

    
    public final void purchaseSubscription(PricingSubscriptionDTO pricingSubscriptionDTO, Map<String, String> httpParams, final AppBaselineCallback<UserSubscriptionDTO> callback) {
        // Creates a catalog subscription. The module state before the call decides whether a store
        // refresh is posted afterwards.
        final boolean wasModuleDisabled = isModuleDisabled();
        ComboApiBillingInfoDto billingInfoDto = new ComboApiBillingInfoDto();
        billingInfoDto.setNetworkType(getAppUtility().getNetworkType());
        if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
            billingInfoDto.setAutoRenew("true");
        }
        UserSubscriptionQueryParams.Builder builder = new UserSubscriptionQueryParams.Builder();
        // The pricing object must be non-null here, since its catalog subscription id is read
        // directly.
        builder.catalogSubscriptionId = pricingSubscriptionDTO.getCatalog_subscription_id();
        builder.billingInfo = billingInfoDto;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        builder.purchaseMode = getPurchaseMode();
        // Digital payment is requested when the behavioral attributes allow it with the string
        // "true", ignoring case.
        if (pricingSubscriptionDTO.getBehavioralAttributes() != null
                && pricingSubscriptionDTO.getBehavioralAttributes().getAllowDigitalPaymentMode().equalsIgnoreCase("true")) {
            builder.digitalPayment = true;
        }
        HttpModuleMethodManager.createUserSubscription(new BaselineCallback() {
            @Override
            public void success(Object data) {
                UserSubscriptionDTO userSubscriptionDTO = (UserSubscriptionDTO) data;
                if (wasModuleDisabled) {
                    if (isModuleEnabled() && userSubscriptionDTO != null) {
                        EventBus.getDefault().post(new RefreshStoreEvent());
                    }
                }
                if (userSubscriptionDTO != null) {
                    EventBus.getDefault().post(new SubscriptionChangedEvent());
                    refreshUserStatus(RbtConnector.this);
                }
                callback.success(userSubscriptionDTO);
                refreshSubscription(RbtConnector.this);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // This failure path localizes with context rather than appContext; both hold the
                // constructor argument.
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(context, errorResponse);
                callback.failure(apiErrorMessage);
            }
        }, new UserSubscriptionQueryParams(builder), httpParams);
    }

    
    public final void purchaseChartCombo(ChartItemDTO dto, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> extraParams, Map<String, String> httpParams, final AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
        // Charts are sent as chartItem. The catalog pricing is attached only when present.
        purchaseComboRequestParameters.chartItem = dto;
        if (pricingSubscriptionDTO != null) {
            purchaseComboRequestParameters.catalogPricingIndividual = pricingSubscriptionDTO;
        }
        purchaseComboRequestParameters.operatorPricingIndividual = pricingIndividualDTO;
        purchaseComboRequestParameters.purchaseSource = AppConfigurationValues.getPurchaseSource();
        if (extraParams != null && !extraParams.isEmpty()) {
            purchaseComboRequestParameters.extraParams = extraParams;
        }
        purchaseComboRequestParameters.purchaseMode = getPurchaseMode();
        purchaseComboRequestParameters.purchaseSource = AppConfigurationValues.getPurchaseSource();

        ComboApiBillingInfoDto billingInfoDto = new ComboApiBillingInfoDto();
        billingInfoDto.setNetworkType(getAppUtility().getNetworkType());
        if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
            billingInfoDto.setAutoRenew("true");
        }

        // Here the set-only path needs only the purchased check and ownership, without the
        // active-user condition. The chart id is stringified for the lookup.
        if (!AppConfigurationValues.isPurchasedCheckDisabled() && isPurchased("" + dto.getId())) {
            HttpModuleMethodManager.setPurchaseRbt(purchaseComboRequestParameters, new BaselineCallback() {
                @Override
                public void onError(ErrorResponse errorResponse) {
                    String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(context, errorResponse);
                    callback.failure(apiErrorMessage);
                }

                @Override
                public void success(Object data) {
                    PurchaseComboResponseDTO responseDTO = (PurchaseComboResponseDTO) data;
                    callback.success(responseDTO);
                    refreshSubscription(RbtConnector.this);
                }
            });
        } else {
            // Captured just before the purchase, so a change to active or pending can trigger a
            // store refresh.
            final boolean wasModuleDisabled = isModuleDisabled();
            HttpModuleMethodManager.purchaseCombo(billingInfoDto, purchaseComboRequestParameters, new BaselineCallback() {
                @Override
                public void success(Object data) {
                    PurchaseComboResponseDTO responseDTO = (PurchaseComboResponseDTO) data;
                    if (wasModuleDisabled) {
                        if (isModuleEnabled() && responseDTO != null && responseDTO.getSubscription() != null) {
                            EventBus.getDefault().post(new RefreshStoreEvent());
                        }
                    }
                    if (responseDTO != null && responseDTO.getSubscription() != null) {
                        EventBus.getDefault().post(new SubscriptionChangedEvent());
                        refreshUserStatus(RbtConnector.this);
                    }

                    callback.success(responseDTO);
                    refreshSubscription(RbtConnector.this);

                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                    callback.failure(apiErrorMessage);
                }
            }, httpParams);
        }
    }

    
    public final void purchaseUdpCombo(RingBackToneDTO dto, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> extraParams, Map<String, String> httpParams, UdpAssetDTO udpAsset, final AppBaselineCallback<PurchaseComboResponseDTO> callback) {
        // UDP purchases use SHUFFLE_LIST mode with the tone's subtype and the given asset.
        final boolean wasModuleDisabled = isModuleDisabled();
        PurchaseComboRequestParameters purchaseComboRequestParameters = new PurchaseComboRequestParameters();
        purchaseComboRequestParameters.mode = APIRequestParameters.EMode.SHUFFLE_LIST;
        purchaseComboRequestParameters.subType = dto.getSubType();
        purchaseComboRequestParameters.udpAsset = udpAsset;
        if (pricingSubscriptionDTO != null) {
            purchaseComboRequestParameters.catalogPricingIndividual = pricingSubscriptionDTO;
        }
        purchaseComboRequestParameters.operatorPricingIndividual = pricingIndividualDTO;
        // The UDS flag is set when the operator pricing type equals UDS, ignoring case.
        if (pricingIndividualDTO != null && !TextUtils.isEmpty(pricingIndividualDTO.getType()) && PricingType.UDS.toString().equalsIgnoreCase(pricingIndividualDTO.getType())) {
            purchaseComboRequestParameters.uds = true;
        }
        if (extraParams != null && !extraParams.isEmpty()) {
            purchaseComboRequestParameters.extraParams = extraParams;
        }
        purchaseComboRequestParameters.purchaseSource = AppConfigurationValues.getPurchaseSource();
        purchaseComboRequestParameters.purchaseMode = getPurchaseMode();

        ComboApiBillingInfoDto billingInfoDto = new ComboApiBillingInfoDto();
        billingInfoDto.setNetworkType(getAppUtility().getNetworkType());
        if (pricingSubscriptionDTO != null && pricingSubscriptionDTO.isAutoRenewalPack()) {
            billingInfoDto.setAutoRenew("true");
        }

        HttpModuleMethodManager.purchaseCombo(billingInfoDto, purchaseComboRequestParameters, new BaselineCallback() {
            @Override
            public void success(Object data) {
                PurchaseComboResponseDTO responseDTO = (PurchaseComboResponseDTO) data;

                if (wasModuleDisabled) {
                    if (isModuleEnabled() && responseDTO != null && responseDTO.getSubscription() != null) {
                        EventBus.getDefault().post(new RefreshStoreEvent());
                    }
                }

                // Unlike the other purchase flows, this one posts SubscriptionChangedEvent without
                // a user status recheck.
                if (responseDTO != null && responseDTO.getSubscription() != null) {
                    EventBus.getDefault().post(new SubscriptionChangedEvent());
                }

                callback.success(responseDTO);
                refreshSubscription(RbtConnector.this);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }
        }, httpParams);
    }

    
    /**
     * Records a previewed tone id in the recommendation history and may send a preview analytics
     * event. The fetches above read this history newest first.
     */
    public final void addRecommendation(String source, String id, RingBackToneDTO ringBackToneDTO) {
        // Synchronized on the connector, so concurrent calls cannot interleave their
        // read-modify-write of the two preference lists. Without a context nothing is recorded.
        synchronized (this) {
            if (context != null) {
                ArrayList<String> reco = RbtConnector.getRecommendationIds();

                ArrayList<String> recommendationIdTimestamps = AppUtils.getRecommendationIdTimestamps();
                // Timestamps are kept in step with the ids. If none exist yet but ids do, each id
                // gets the current time so the two lists have equal length.
                if (recommendationIdTimestamps.size() < 1) {
                    recommendationIdTimestamps = new ArrayList<>();
                    if (reco.size() > 0) {
                        String[] oldts = new String[reco.size()];
                        Arrays.fill(oldts, String.valueOf(System.currentTimeMillis()));
                        recommendationIdTimestamps.addAll(Arrays.asList(oldts));
                    }
                }

                // Keeps the last 10 ids; an id already in the first eight places is moved to the end
                int opos = -1;
                long ts = 0;
                // An id already at index 0 to 7 is removed along with its timestamp, whose value
                // is kept in ts. An id at index 8 or 9 leaves everything unchanged. Example: [a,
                // b, c] plus b gives [a, c, b].
                if (reco.contains(id)) {
                    if (reco.indexOf(id) <= 7) {
                        opos = reco.indexOf(id);
                        reco.remove(opos);
                        ts = Long.parseLong(recommendationIdTimestamps.remove(opos));
                    } else return;
                }

                // A full list of 10 drops its oldest entry at index 0 before the new id is
                // appended, so neither list exceeds 10.
                if (reco.size() == 10) reco.remove(0);
                if (recommendationIdTimestamps.size() == 10) recommendationIdTimestamps.remove(0);
                reco.add(id);
                recommendationIdTimestamps.add(String.valueOf(System.currentTimeMillis()));

                // Both lists are stored comma-joined, the ids under "recommendation_ids", the key
                // getRecommendationIds reads, and the times under "recommendation_id_timestamps".
                String recommendationIdsList = SDKUtils.getRecommendationIdsList(reco);
                assert (recommendationIdsList != null);
                SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
                sharedPrefProvider.putString("recommendation_ids", recommendationIdsList);

                String recommendationIdsTsList = SDKUtils.getRecommendationIdsList(recommendationIdTimestamps);
                assert (recommendationIdsTsList != null);
                sharedPrefProvider.putString("recommendation_id_timestamps", recommendationIdsTsList);

                // NewRecommendation is posted for new ids and for moved ids, except an id moved
                // from index 0.
                if(opos!=0){
                    EventBus.getDefault().post(new NewRecommendation());
                }

                // For a new id ts is 0, so the gap is huge and the preview event fires. A moved id
                // fires only if its previous record is at least 10 seconds old. Both cases need a
                // non-empty source and a tone.
                if (ts >= 0) {
                    long diff = (System.currentTimeMillis() - ts) / 1000;
                    if (diff >= 10) {
                        if (!TextUtils.isEmpty(source) && ringBackToneDTO != null) {
                            AnalyticsCloud.getInstance().sendPreviewEvent(source, true, ringBackToneDTO);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each play rule id, the first tone whose play rule id matches wins; charts are searched
     * only when no tone matched. Example: [p1, p2] with p1 on tone "100" and p2 on chart 7 gives
     * ["100", "7"]. Unmatched ids add nothing.
     */
    public static ArrayList<String> getRingbackIdsByPlayRuleIds(@NonNull String... playRuleIds) {
        ArrayList<String> ringbackIds = new ArrayList<>();
        ListOfSongsResponseDTO songsResponseDTO = UserSettingsCacheManager.songsList;
        if (playRuleIds != null && songsResponseDTO != null) {
            for (String playRuleID : playRuleIds) {
                boolean contains = false;
                if (songsResponseDTO.getRingBackToneDTOS() != null) {
                    for (RingBackToneDTO ringBackToneDTO : songsResponseDTO.getRingBackToneDTOS()) {
                        try {
                            if (ringBackToneDTO.getPlayRuleDTO().getId().equals(playRuleID)) {
                                ringbackIds.add(ringBackToneDTO.getId());
                                contains = true;
                                break;
                            }
                        } catch (NullPointerException nle) {
                            // An entry without a play rule or id throws NullPointerException,
                            // which is logged, and the scan continues with the next entry.
                            nle.printStackTrace();
                        }
                    }
                }
                if (!contains) {
                    if (songsResponseDTO.getChartItemDTO() != null) {
                        for (ChartItemDTO chartItemDTO : songsResponseDTO.getChartItemDTO()) {
                            try {
                                if (chartItemDTO.getPlayRuleDTO().getId().equals(playRuleID)) {
                                    ringbackIds.add(String.valueOf(chartItemDTO.getId()));
                                    break;
                                }
                            } catch (NullPointerException nle) {
                                nle.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return ringbackIds;
    }

    /**
     * Orders the pricing as UDS, offer, then normal, and reports special pricing when UDS or offer
     * pricing is present.
     */
    public static void checkPricingTypes(List<PricingIndividualDTO> pricing, @NonNull IPreBuyUDSCheck preBuyUDSCheck) {
        ArrayList<PricingIndividualDTO> pricingIndividualDTOS = new ArrayList<>();
        List<PricingIndividualDTO> mUDSPricingIndivitualList = new ArrayList<PricingIndividualDTO>();
        List<PricingIndividualDTO> mNormalProductList = new ArrayList<PricingIndividualDTO>();
        List<PricingIndividualDTO> mOfferPricingList = new ArrayList<PricingIndividualDTO>();
        boolean isCanReturnSuccess = true;
        boolean containsUDS = false;
        boolean containsOffer = false;
        boolean containsNormal = false;
        // Types are matched ignoring case. Entries of any other type are left out of the result.
        for (PricingIndividualDTO pricingIndividualDTO : pricing) {
            if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                mNormalProductList.add(pricingIndividualDTO);
                containsNormal = true;
            } else if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                mUDSPricingIndivitualList.add(pricingIndividualDTO);
                containsUDS = true;
            } else if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                mOfferPricingList.add(pricingIndividualDTO);
                containsOffer = true;
            }
        }
        isCanReturnSuccess &= !mUDSPricingIndivitualList.isEmpty();
        if (isCanReturnSuccess) {
            pricingIndividualDTOS.addAll(mUDSPricingIndivitualList);
        }
        if (!mOfferPricingList.isEmpty()) {
            pricingIndividualDTOS.addAll(mOfferPricingList);
        }
        if (!mNormalProductList.isEmpty()) {
            pricingIndividualDTOS.addAll(mNormalProductList);
        }
        // Example: [NORMAL a, UDS b, OFFER c] becomes [b, c, a] and goes to onSpecialPricing.
        // [NORMAL a] goes to onPlainPricing, and an empty input gives onPlainPricing with an empty
        // list.
        if ((containsUDS || containsOffer) && containsNormal) {
            preBuyUDSCheck.onSpecialPricing(pricingIndividualDTOS);

        } else if (containsUDS || containsOffer) {
            preBuyUDSCheck.onSpecialPricing(pricingIndividualDTOS);

        } else {
            preBuyUDSCheck.onPlainPricing(pricingIndividualDTOS);

        }
    }

    
    public final void purchaseWithDigitalPayment(String subscriptionID, Serializable serializable,
                                                 PricingSubscriptionDTO catalogPricingSubscription,
                                                 PricingIndividualDTO operatorNormalPricingIndividual,
                                                 HashMap mUrlParamsList,
                                                 final AppBaselineCallback baselineCallback) {
        boolean isDigitalRequired = false;
        // Digital payment applies only when the catalog pricing allows it with "true". Its catalog
        // subscription id is saved under "sub_id" whenever the attribute is present.
        if (catalogPricingSubscription != null &&
                catalogPricingSubscription.getBehavioralAttributes() != null &&
                catalogPricingSubscription.getBehavioralAttributes().getAllowDigitalPaymentMode() != null) {
            isDigitalRequired = catalogPricingSubscription.getBehavioralAttributes().getAllowDigitalPaymentMode().equalsIgnoreCase("true");
            String id = catalogPricingSubscription.getCatalog_subscription_id();
            SharedPrefPg.INSTANCE.putString("sub_id", id);
        }
        if (!isDigitalRequired) {
            // Without digital payment the app utility is fetched and handed to the caller as the
            // success payload.
            HttpModuleMethodManager.fetchAppUtility(new BaselineCallback() {
                @Override
                public void onError(ErrorResponse errorResponse) {
                    String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                    baselineCallback.failure(apiErrorMessage);
                }

                @Override
                public void success(Object data) {
                    baselineCallback.success(data);
                }
            });
        } else {
            AppBaselineCallback<Boolean> processCallBack = new AppBaselineCallback<Boolean>() {
                @Override
                public void failure(String error) {
                    baselineCallback.failure(error);
                }

                @Override
                public void success(Boolean data) {
                    baselineCallback.success(data);
                }
            };

            AssetProcessDTO assetProcessDTO = new AssetProcessDTO();
            // Asset details come from a tone or a chart. Any other object leaves the asset as
            // constructed.
            if (serializable instanceof RingBackToneDTO) {
                RingBackToneDTO ringBackToneDTO = ((RingBackToneDTO) serializable);
                assetProcessDTO.setAssetId(!TextUtils.isEmpty(ringBackToneDTO.getId()) ? ringBackToneDTO.getId() : "");
                assetProcessDTO.setType(!TextUtils.isEmpty(ringBackToneDTO.getType()) ? ringBackToneDTO.getType() : "");

                // Shuffle lists and stations take the category, or the track name when there is
                // none, as title, and the first item's track name as label. Plain tones use their
                // own track and label names, empty when missing.
                if (ringBackToneDTO.getType() != null && (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(ringBackToneDTO.getType()) || APIRequestParameters.EMode.RBTSTATION.value().equalsIgnoreCase(ringBackToneDTO.getType()))) {
                    assetProcessDTO.setTitle(ringBackToneDTO.getCategory() == null ? ringBackToneDTO.getTrackName() : ringBackToneDTO.getCategory());
                    if (ringBackToneDTO.getItems() != null && ringBackToneDTO.getItems().get(0) != null) {
                        assetProcessDTO.setLabelName(!TextUtils.isEmpty(ringBackToneDTO.getItems().get(0).getTrackName()) ? ringBackToneDTO.getItems().get(0).getTrackName() : "");
                    }
                } else {
                    assetProcessDTO.setTitle(!TextUtils.isEmpty(ringBackToneDTO.getTrackName()) ? ringBackToneDTO.getTrackName() : "");
                    assetProcessDTO.setLabelName(!TextUtils.isEmpty(ringBackToneDTO.getLabelName()) ? ringBackToneDTO.getLabelName() : "");
                }
                SubtypeProcessDTO subtypeProcessDTO = new SubtypeProcessDTO();


                if (ringBackToneDTO.getSubType() != null) {
                    subtypeProcessDTO.setValue(ringBackToneDTO.getSubType().value());
                }

                assetProcessDTO.setSubtype(subtypeProcessDTO);
            } else if (serializable instanceof ChartItemDTO) {
                ChartItemDTO chartItemDTO = ((ChartItemDTO) serializable);
                // The chart id is stringified. The title prefers the caption over the chart name,
                // and the label is the first tone's track name.
                assetProcessDTO.setAssetId("" + chartItemDTO.getId());

                if (chartItemDTO.getType() != null) {
                    assetProcessDTO.setType(chartItemDTO.getType());
                }

                assetProcessDTO.setTitle(chartItemDTO.getCaption() == null ? chartItemDTO.getChartName() : chartItemDTO.getCaption());
                if (chartItemDTO.getRingBackToneDTOS() != null && chartItemDTO.getRingBackToneDTOS().get(0) != null) {
                    assetProcessDTO.setLabelName(!TextUtils.isEmpty(chartItemDTO.getRingBackToneDTOS().get(0).getTrackName()) ? chartItemDTO.getRingBackToneDTOS().get(0).getTrackName() : "");
                }
                SubtypeProcessDTO subtypeProcessDTO = new SubtypeProcessDTO();

                if (chartItemDTO.getSubType() != null) {
                    subtypeProcessDTO.setValue(chartItemDTO.getSubType().value());
                }

                assetProcessDTO.setSubtype(subtypeProcessDTO);
            }

            // processPayment is called with isDigitalRequired true here, so it goes to the digital
            // branch.
            processPayment(isDigitalRequired, processCallBack, assetProcessDTO);
        }
    }

    
    public final void fetchSubscriptionStatus(PricingSubscriptionDTO catalogPricingSubscription, final AppBaselineCallback baselineCallback) {
        // Fetches the app utility and returns it as the success payload.
        HttpModuleMethodManager.fetchAppUtility(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                baselineCallback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                baselineCallback.success(data);
            }
        });
    }

    
    public final void fetchTokenAndAction(String subcriptionID, RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO catalogPricingSubscription, PricingIndividualDTO operatorNormalPricingIndividual, final AppBaselineCallback callback) {
        if (SharedPrefProvider.instance == null) {
            SharedPrefProvider.instance = new SharedPrefProvider(this.context);
        }
        // The stored auth token keys the app utility lookup.
        String auth_token = SharedPrefProvider.instance.prefs.getString("auth_token", "");
        HttpModuleMethodManager.fetchAppUtilityByKey(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                callback.failure(apiErrorMessage);
            }

            @Override
            public void success(Object data) {
                callback.success(data);
            }
        }, auth_token);
    }

    
    public final AppUtilityDTO getAppUtility() {
        // Returns the cached value when present. Otherwise it starts a fetch whose success stores
        // the reply in appUtility for later calls, and returns the field as it stands when the
        // method returns.
        if (this.appUtility != null) {
            return this.appUtility;
        } else {
            final AppBaselineCallback baselineCallback = new AppBaselineCallback() {
                @Override
                public void failure(String error) {
                    // Failure only calls Logger.start, so appUtility stays null and the next call
                    // starts another fetch.
                    Logger.start();
                }

                @Override
                public void success(Object data) {
                    appUtility = (AppUtilityDTO) data;
                }
            };
            HttpModuleMethodManager.fetchAppUtility(new BaselineCallback() {
                @Override
                public void onError(ErrorResponse errorResponse) {
                    baselineCallback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
                }

                @Override
                public void success(Object data) {
                    baselineCallback.success(data);
                }
            });

            return appUtility;
        }
    }

    
    public final void processPayment(boolean isDigitalRequired, final AppBaselineCallback<Boolean> baselineCallback, AssetProcessDTO assetProcessDTO) {
        // Without digital payment this succeeds at once.
        if (!isDigitalRequired) {
            baselineCallback.success(true);
            return;
        }
        // Processing runs only when SharedPrefPg reports initiate data; otherwise the fixed retry
        // message is reported.
        if (SharedPrefPg.INSTANCE.hasInitiateData()) {
            HttpModuleMethodManager.processDigital(new BaselineCallback() {
                @Override
                public void onError(ErrorResponse errorResponse) {
                    APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse);
                    String apiErrorMessage = APIErrorMessageHandler.getApiErrorMessage(AppManager.getInstance().context, errorResponse);

                    baselineCallback.failure(apiErrorMessage);
                }

                @Override
                public void success(Object data) {
                    ProcessResponceDTO responseDTO = (ProcessResponceDTO) data;
                    responseDTO.toString();
                    responseDTO.getOrderId();
                    // Success reports true once processing returns; the response is not passed on.
                    baselineCallback.success(true);
                }
            }, assetProcessDTO);
        } else {
            baselineCallback.failure("Payment failed. You can retry after sometime.");
        }

    }

    
    public static boolean isModuleEnabled() {
        // Module enabled means the user is active or pending. The purchase flows compare this
        // before and after a request.
        return HttpModuleMethodManager.isUserActiveOrPending();
    }

    
    public static boolean isModuleDisabled() {
        return !isModuleEnabled();
    }

    public static void clearRecommendation() {
        // Drops the cached track recommendations, so the next first-page fetch goes to the server.
        UserSettingsCacheManager.recommendation = null;
    }

    public final boolean isBuyInProgress() {
        return buyInProgress;
    }

    /**
     * Loads the event promotion the app config points at (its URL).
     */
    public final void fetchEventPromotion(final AppBaselineCallback callback, String url) {
        // Same request as fetchPromo, with the URL in place of the event name and a typed
        // callback.
        HttpModuleMethodManager.fetchEventPromotion(new BaselineCallback<PromoDTO>() {
            @Override
            public void success(PromoDTO promo) {
                callback.success(promo);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.failure(APIErrorMessageHandler.getApiErrorMessage(appContext, errorResponse));
            }
        }, url);
    }

    /**
     * The reader of the app config the connector works from.
     */
    public final AppConfigDataManipulator getAppConfigDataManipulator() {
        // Returns the same instance for the connector's lifetime, created together with the field.
        return appConfigDataManipulator;
    }
}
