/*
 * Wraps the SDK's network requests so that each public method builds one request object, gives it
 * an anonymous callback and starts it, passing every success and final error on to the caller's
 * callback. Most public methods delegate to a private overload with a retried flag that starts
 * false. The wrapper callback calls that overload again with true when the error code is
 * SSL_ERROR, so each call chain makes at most two attempts. fetchDynamicChartV2 never repeats,
 * fetchAllUserShufflePlaylists leaves repeats to its own callback class, and isUserActive and
 * isUserActiveOrPending only read the cached subscription. The static fields enabled and apiConfig
 * are the class's shared state.
 */
package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.storeapis.GetAllUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.application.ApiConfig;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.http.GetTokenGenerationActionHandler;
import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.CGRUrlRequest;
import com.vallevel.rbtsdkui.http.api_action.CertRepoAPIRequest;
import com.vallevel.rbtsdkui.http.api_action.GetPricingOfUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.BaseAPICatalogRequestAction;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.EventPromotionRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetAppConfigRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetBannerContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetContentIdFromISRCRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetDynamicChartContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetDynamicChartRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetDynamicHomeChartRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetFAQRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetListOfSubscriptionsRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetRecommendationContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetSearchCategoryRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetSearchNameTuneRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetSearchTagsRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetShuffleContentPricingRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetShuffleContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetTnCRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.QueryParams;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.RecommnedQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.digital.DigitalInitiateRequest;
import com.vallevel.rbtsdkui.http.api_action.digital.DigitalProcessRequest;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.AssetProcessDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.InitiateResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.FeedBackResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.SearchTagItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AppUtilityNetworkRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateNameTuneRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateUserSubscriptionRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.DeletePlayRuleRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.DeletePurchasedRBTRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.DeleteSongUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.DeleteUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestAction;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetDetailUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetListPurchasedRBTRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetPlayRuleRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserHistoryRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserSubscriptionRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.ListOfPurchasedRBTParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.SetPurchaseRBTRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UnSubscriptionRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UpdateUserShufflePlaylistRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserHistoryQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchChartRequestQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.DeleteBatchRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.GetChartsBatchRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.GetContentBatchRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ProfilePurchaseComboRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequest;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.basecallback.BaselineContentPlanCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.IsrcContentModel;
import com.vallevel.rbtsdkui.model.PromoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Entry points for the SDK's network requests. A request that fails with an SSL error is issued
 * again, once.
 */
public class HttpModuleMethodManager {
    /**
     * Returned by isEnabled. No method in this class writes it, so it stays false, the default for
     * a static boolean, until code elsewhere assigns it. fetchAccessorWithFlag takes its own
     * enable argument and does not consult this field.
     */
    public static boolean enabled;

    /** The API settings in force, refreshed each time AppManager hands out the connector. */
    public static ApiConfig apiConfig;

    /**
     * Passes the enable flag to HttpModuleAPIAccessor.updateUserDefinedShuffle. An SSL error
     * repeats the whole call once with the same callback and flag. Any other error, a second SSL
     * error, and every success go straight to the caller's callback.
     */
    public static void fetchAccessorWithFlag(BaselineCallback callback, boolean enable) {
        // Starting with retried set to false is what allows the one repeat, because the wrapper's
        // SSL check requires the flag to be false.
        fetchAccessorWithFlag(callback, enable, false);
    }

    /**
     * Each invocation creates a fresh anonymous callback that captures this call's retried value.
     * The first attempt's callback therefore sees false and the repeat's sees true. Nothing
     * outside the call chain records whether a repeat has happened.
     */
    private static void fetchAccessorWithFlag(BaselineCallback callback, boolean enable, boolean retried) {
        // The enable flag is the accessor's last argument, after the wrapper callback, and is
        // passed unchanged to the repeat.
        HttpModuleAPIAccessor.updateUserDefinedShuffle(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                // Only SSL_ERROR starts a repeat. The repeat is a fresh call with identical
                // arguments and is made at most once. The caller's callback hears nothing until an
                // attempt ends in success, in a non-SSL error, or in an SSL error on the repeat.
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchAccessorWithFlag(callback, enable, true);
                } else {
                    // Reached for any non-SSL code on either attempt and for an SSL code on the
                    // repeat. An SSL error from the first attempt is never shown to the caller;
                    // only the repeat's outcome is.
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                // Results are forwarded untyped. This raw BaselineCallback does no casting, so the
                // caller decides how to read the object.
                callback.success(result);
            }
        }, enable);
    }

    /**
     * Public entry for chart content by explicit chart id. The ChartQueryParameters object is held
     * by reference and reused on the repeat, so changes the caller makes to it before the repeat
     * runs are picked up.
     */
    public static void fetchChart(ChartQueryParameters parameters, BaselineCallback callback, String chartId) {
        fetchChart(parameters, callback, chartId, false);
    }

    /**
     * Trace: the public call runs this overload with retried false. An SSL_ERROR makes the wrapper
     * call it again with true. If that attempt also returns SSL_ERROR, the condition is false and
     * the error goes to the callback. A non-SSL error on the first attempt skips the repeat
     * entirely, so at most two requests are sent.
     */
    private static void fetchChart(ChartQueryParameters parameters, BaselineCallback callback, String chartId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // fetchChartContent is also used by fetchShuffleChart and fetchManualProfileChart. Only
        // the source of the chart id differs: here it is the caller's chartId, there it is a value
        // from AppConfigDataManipulator.
        HttpModuleAPIAccessor.fetchChartContent(parameters, new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    // Passing true here is what stops a further repeat. Passing false would let
                    // every SSL error start another request with no limit.
                    HttpModuleMethodManager.fetchChart(parameters, callback, chartId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, chartId);
    }

    /**
     * Takes the chart id for shuffle content from app configuration instead of from the caller.
     * The typed callback delivers a ChartItemDTO.
     */
    public static void fetchShuffleChart(BaselineCallback<ChartItemDTO> callback, ChartQueryParameters parameters) {
        fetchShuffleChart(callback, parameters, false);
    }

    private static void fetchShuffleChart(BaselineCallback<ChartItemDTO> callback, ChartQueryParameters parameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // Read again on each attempt. A repeat after an SSL error uses whatever value the
        // configuration holds at that moment, which may differ from the first attempt's value.
        String shuffleContent = AppConfigDataManipulator.getShuffleContent();
        HttpModuleAPIAccessor.fetchChartContent(parameters, new BaselineCallback<ChartItemDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    // The callback and parameters are reused as they are, while the shuffle chart
                    // id is read again inside the repeat.
                    HttpModuleMethodManager.fetchShuffleChart(callback, parameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(ChartItemDTO chartItem) {
                callback.success(chartItem);
            }
        }, shuffleContent);
    }

    /**
     * Asks AppUtilityNetworkRequest for one configuration entry named by configKey.
     * fetchAppUtility uses the same request class without a key and with a typed AppUtilityDTO
     * callback.
     */
    public static void fetchAppUtilityByKey(BaselineCallback callback, String configKey) {
        fetchAppUtilityByKey(callback, configKey, false);
    }

    private static void fetchAppUtilityByKey(BaselineCallback callback, String configKey, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The key is the constructor's second argument. execute() starts the request as soon as it
        // is built, so nothing is configured on it afterwards.
        new AppUtilityNetworkRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchAppUtilityByKey(callback, configKey, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, configKey).execute();
    }

    /**
     * Sends an unsubscription with no argument besides the callback. The Boolean outcome is
     * forwarded as received.
     */
    public static void unsubscribe(BaselineCallback<Boolean> callback) {
        unsubscribe(callback, false);
    }

    private static void unsubscribe(BaselineCallback<Boolean> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // sendRequest() starts this request class. The start method differs from one request class
        // to another (execute, enqueueCall, enqueueRequest, sendRequest and others), so a change
        // of request type needs that class's own start call.
        new UnSubscriptionRequest(new BaselineCallback<Boolean>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.unsubscribe(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Boolean result) {
                callback.success(result);
            }
        }).sendRequest();
    }

    /**
     * Looks up search tags for the given names. The same list instance is handed to the repeat, so
     * if the caller clears it before the repeat, the repeat sends the emptied list.
     */
    public static void searchTags(BaselineCallback<List<SearchTagItemDTO>> callback, List<String> tagNames) {
        searchTags(callback, tagNames, false);
    }

    private static void searchTags(BaselineCallback<List<SearchTagItemDTO>> callback, List<String> tagNames, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The tag list is the constructor's second argument after the wrapper, and execute()
        // starts the lookup immediately.
        new GetSearchTagsRequest(new BaselineCallback<List<SearchTagItemDTO>>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.searchTags(callback, tagNames, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(List<SearchTagItemDTO> tags) {
                callback.success(tags);
            }
        }, tagNames).execute();
    }

    /**
     * Fetches the app configuration as a String for the SDK's current language.
     */
    public static void fetchAppConfig(BaselineCallback<String> callback) {
        fetchAppConfig(callback, false);
    }

    private static void fetchAppConfig(BaselineCallback<String> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The language argument is read from AppManager when this attempt's request is built. A
        // repeat reads it again rather than reusing the first attempt's value.
        new GetAppConfigRequest(new BaselineCallback<String>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchAppConfig(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(String config) {
                callback.success(config);
            }
        }, AppManager.getInstance().getLanguage()).enqueueCall();
    }

    /**
     * Requests a token through GetTokenGenerationActionHandler. fetchTokenAccessor reaches a token
     * through HttpModuleAPIAccessor.getToken instead, with the same single SSL repeat.
     */
    public static void fetchToken(BaselineCallback<String> callback) {
        fetchToken(callback, false);
    }

    private static void fetchToken(BaselineCallback<String> callback, boolean retried) {
        // requestToken() starts the handler once the wrapper callback is attached. The token
        // String is forwarded without change.
        new GetTokenGenerationActionHandler(new BaselineCallback<String>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchToken(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(String token) {
                callback.success(token);
            }
        }).requestToken();
    }

    /**
     * Fetches shuffle content. contentId is handed to the request as given, and
     * again unchanged on each SSL retry.
     */
    public static void fetchShuffleContent(BaselineCallback callback, String contentId) {
        fetchShuffleContent(callback, contentId, false);
    }

    private static void fetchShuffleContent(BaselineCallback callback, String contentId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // fetchShuffle() starts the request as soon as the wrapper callback is attached. The raw
        // callback forwards whatever object the request produces.
        new GetShuffleContentRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchShuffleContent(callback, contentId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, contentId).fetchShuffle();
    }

    /**
     * Fetches pricing for shuffle content. It takes the same contentId string as
     * fetchShuffleContent and forwards it unchanged.
     */
    public static void fetchShuffleContentPricing(BaselineCallback callback, String contentId) {
        fetchShuffleContentPricing(callback, contentId, false);
    }

    private static void fetchShuffleContentPricing(BaselineCallback callback, String contentId, boolean retried) {
        // fetchPricing() starts the request. Pricing arrives as an untyped object, so callers cast
        // it themselves.
        new GetShuffleContentPricingRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchShuffleContentPricing(callback, contentId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, contentId).fetchPricing();
    }

    /**
     * Creates a subscription from the query parameters plus extra headers. headerMap is reused by
     * reference on the repeat, so the second attempt carries the same header entries.
     */
    public static void createUserSubscription(BaselineCallback<UserSubscriptionDTO> callback, UserSubscriptionQueryParams parameters, Map<String, String> headerMap) {
        createUserSubscription(callback, parameters, headerMap, false);
    }

    private static void createUserSubscription(BaselineCallback<UserSubscriptionDTO> callback, UserSubscriptionQueryParams parameters, Map<String, String> headerMap, boolean retried) {
        // The wrapper is kept in a local because this request is configured in several steps
        // before it starts, unlike the single-expression pattern most methods here use.
        BaselineCallback<UserSubscriptionDTO> requestCallback = new BaselineCallback<UserSubscriptionDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.createUserSubscription(callback, parameters, headerMap, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(UserSubscriptionDTO subscription) {
                callback.success(subscription);
            }
        };
        // The constructor receives the parameters and their billingInfo. The next two lines copy
        // catalogSubscriptionId and billingInfo onto the request's fields.
        CreateUserSubscriptionRequest request = new CreateUserSubscriptionRequest(requestCallback, parameters, parameters.billingInfo, headerMap);
        request.catalogSubscriptionId = parameters.catalogSubscriptionId;
        request.billingInfo = parameters.billingInfo;
        // prepareRequest runs after the field assignments and before execute. Moving it earlier
        // would let it run before those fields hold the caller's values.
        request.prepareRequest();
        request.execute();
    }

    /**
     * Fetches terms and conditions identified by tncKey. fetchTnC() starts the request, and the
     * untyped result goes straight to the caller.
     */
    public static void fetchTermsAndConditions(BaselineCallback callback, String tncKey) {
        fetchTermsAndConditions(callback, tncKey, false);
    }

    private static void fetchTermsAndConditions(BaselineCallback callback, String tncKey, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetTnCRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchTermsAndConditions(callback, tncKey, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, tncKey).fetchTnC();
    }

    /**
     * Fetches a promotion by id. The typed PromoDTO result passes through unchanged, and
     * fetchPromotion() starts the request.
     */
    public static void fetchEventPromotion(BaselineCallback<PromoDTO> callback, String promotionId) {
        fetchEventPromotion(callback, promotionId, false);
    }

    private static void fetchEventPromotion(BaselineCallback<PromoDTO> callback, String promotionId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new EventPromotionRequest(new BaselineCallback<PromoDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchEventPromotion(callback, promotionId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(PromoDTO promo) {
                callback.success(promo);
            }
        }, promotionId).fetchPromotion();
    }

    /**
     * Works like fetchShuffleChart but uses the manual profile chart id taken from app
     * configuration.
     */
    public static void fetchManualProfileChart(BaselineCallback<ChartItemDTO> callback, ChartQueryParameters parameters) {
        fetchManualProfileChart(callback, parameters, false);
    }

    private static void fetchManualProfileChart(BaselineCallback<ChartItemDTO> callback, ChartQueryParameters parameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // Read on each attempt, so the repeat picks up the value configured at that moment.
        String manualProfileContent = AppConfigDataManipulator.getManualProfileContent();
        HttpModuleAPIAccessor.fetchChartContent(parameters, new BaselineCallback<ChartItemDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchManualProfileChart(callback, parameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(ChartItemDTO chartItem) {
                callback.success(chartItem);
            }
        }, manualProfileContent);
    }

    /**
     * Loads the whole app utility DTO. Compare fetchAppUtilityByKey, which sends a key and returns
     * an untyped result.
     */
    public static void fetchAppUtility(BaselineCallback<AppUtilityDTO> callback) {
        fetchAppUtility(callback, false);
    }

    private static void fetchAppUtility(BaselineCallback<AppUtilityDTO> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new AppUtilityNetworkRequest(new BaselineCallback<AppUtilityDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchAppUtility(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(AppUtilityDTO appUtility) {
                callback.success(appUtility);
            }
        }).execute();
    }

    /**
     * Fetches banner content for a list of content ids. The list is a raw type, so its element
     * types are not checked at compile time.
     */
    public static void fetchBannerContent(BaselineCallback callback, List contentIds) {
        fetchBannerContent(callback, contentIds, false);
    }

    private static void fetchBannerContent(BaselineCallback callback, List contentIds, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // AppConfigDataManipulator derives the banner chart id from contentIds on each attempt,
        // before the request exists. Both the derived id and the original list reach the request.
        String bannerChartId = AppConfigDataManipulator.getBannerChartId(contentIds);
        BaselineCallback requestCallback = new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchBannerContent(callback, contentIds, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        };
        // The constructor order is chart id, list, callback, which differs from the callback-first
        // order of most request classes here. enqueueCall() then starts it.
        new GetBannerContentRequest(bannerChartId, contentIds, requestCallback).enqueueCall();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Requests a URL for the given content id and CG_REQUEST kind. Both arguments are resent
     * unchanged on the repeat.
     */
    public static void fetchRUrl(BaselineCallback<RUrlResponseDto> callback, String contentId, APIRequestParameters.CG_REQUEST cgRequest) {
        fetchRUrl(callback, contentId, cgRequest, false);
    }

    private static void fetchRUrl(BaselineCallback<RUrlResponseDto> callback, String contentId, APIRequestParameters.CG_REQUEST cgRequest, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The content id and request kind follow the wrapper in the constructor, and execute()
        // starts the request right away.
        new CGRUrlRequest(new BaselineCallback<RUrlResponseDto>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchRUrl(callback, contentId, cgRequest, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(RUrlResponseDto rUrlResponse) {
                callback.success(rUrlResponse);
            }
        }, contentId, cgRequest).execute();
    }

    /**
     * Unlike the void entry points, this one returns the request object, so the caller can keep a
     * reference to it.
     */
    public static GetSearchCategoryRequest searchCategory(BaselineCallback callback, SearchAPIRequestParameters parameters) {
        return searchCategory(callback, parameters, false);
    }

    /**
     * The returned request is the first attempt's. If an SSL error triggers the repeat, the
     * repeat's request is created inside the callback and its return value is dropped, so the
     * caller's reference never points to it.
     */
    private static GetSearchCategoryRequest searchCategory(BaselineCallback callback, SearchAPIRequestParameters parameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetSearchCategoryRequest request = new GetSearchCategoryRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.searchCategory(callback, parameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        });
        // filter is cleared on every call, whatever the parameters hold. offset, maxItems and
        // query are copied straight from the parameters.
        request.filter = null;
        request.offset = parameters.offset;
        request.maxItems = parameters.maxItems;
        request.query = parameters.query;
        // The language is only sent for a specific category, or when it is explicitly required.
        if (!parameters.type.equals(APIRequestParameters.SearchCategoryType.ALL) || parameters.languageRequired) {
            // Example: type ALL with languageRequired false leaves request.language at the
            // request's own default. Type ALL with languageRequired true, or any other type,
            // copies parameters.language.
            request.language = parameters.language;
        }
        // type is assigned after the language check, which reads parameters.type and not the
        // request's field, so these two steps can be in either order.
        request.type = parameters.type;
        // The same fixed item-count string is sent for every search, whatever parameters.maxItems
        // holds.
        request.itemCounts = "8|8|8";
        // execute() runs before the return, so the request has already started when the caller
        // receives it.
        request.execute();
        return request;
    }

    /**
     * Searches name tunes. Results come back as a single ChartItemDTO.
     */
    public static void searchNameTune(BaselineCallback<ChartItemDTO> callback, SearchAPIRequestParameters parameters) {
        searchNameTune(callback, parameters, false);
    }

    private static void searchNameTune(BaselineCallback<ChartItemDTO> callback, SearchAPIRequestParameters parameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetSearchNameTuneRequest request = new GetSearchNameTuneRequest(new BaselineCallback<ChartItemDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.searchNameTune(callback, parameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(ChartItemDTO chartItem) {
                callback.success(chartItem);
            }
        });
        // The language is copied unconditionally here, unlike in searchCategory, and no type,
        // filter or item counts are set.
        request.offset = parameters.offset;
        request.maxItems = parameters.maxItems;
        request.query = parameters.query;
        request.language = parameters.language;
        // createCall() comes after the four assignments and before execute(), the same order the
        // dynamic chart and recommendation requests use below.
        request.createCall();
        request.execute();
    }

    /**
     * Buys a combo with billing info, request parameters and extra headers. All four are passed
     * unchanged to the repeat, so a purchase whose first attempt failed with an SSL error is sent
     * a second time.
     */
    public static void purchaseCombo(ComboApiBillingInfoDto billingInfo, PurchaseComboRequestParameters parameters, BaselineCallback callback, Map headerMap) {
        purchaseCombo(billingInfo, parameters, callback, headerMap, false);
    }

    private static void purchaseCombo(ComboApiBillingInfoDto billingInfo, PurchaseComboRequestParameters parameters, BaselineCallback callback, Map headerMap, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // Argument order is billing info, parameters, wrapper, headers. execute() starts the
        // request at once.
        new PurchaseComboRequest(billingInfo, parameters, new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.purchaseCombo(billingInfo, parameters, callback, headerMap, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, headerMap).execute();
    }

    /**
     * Fetches a ring back tone by content id. The two flags are forwarded to GetContentRequest
     * without being read here.
     */
    public static void fetchContent(QueryParams queryParams, BaselineContentPlanCallback callback, String contentId, boolean isRefreshRequired, boolean isForInitiatingDigital) {
        fetchContent(queryParams, callback, contentId, isRefreshRequired, isForInitiatingDigital, false);
    }

    private static void fetchContent(QueryParams queryParams, BaselineContentPlanCallback callback, String contentId, boolean isRefreshRequired, boolean isForInitiatingDigital, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // BaselineContentPlanCallback has three outcomes, and only onError takes part in the
        // repeat logic.
        new GetContentRequest(queryParams, new BaselineContentPlanCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchContent(queryParams, callback, contentId, isRefreshRequired, isForInitiatingDigital, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onSuccess(RingBackToneDTO result) {
                callback.onSuccess(result);
            }

            // A blocked result goes straight to the caller and never triggers a repeat, even on
            // the first attempt.
            @Override
            public void blocked(String errorMsg) {
                callback.blocked(errorMsg);
            }
        }, contentId, isRefreshRequired, isForInitiatingDigital).executeRequest();
    }

    /**
     * A variant of fetchContent that passes a known RingBackToneDTO to GetContentRequest. It takes
     * no contentId.
     */
    public static void fetchContentForTone(QueryParams queryParams, RingBackToneDTO tone, BaselineContentPlanCallback callback, boolean isRefreshRequired, boolean isForInitiatingDigital) {
        fetchContentForTone(queryParams, tone, callback, isRefreshRequired, isForInitiatingDigital, false);
    }

    private static void fetchContentForTone(QueryParams queryParams, RingBackToneDTO tone, BaselineContentPlanCallback callback, boolean isRefreshRequired, boolean isForInitiatingDigital, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The tone object goes to the constructor in place of a content id. The same instance is
        // given to the repeat, along with both flags.
        new GetContentRequest(queryParams, tone, new BaselineContentPlanCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchContentForTone(queryParams, tone, callback, isRefreshRequired, isForInitiatingDigital, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onSuccess(RingBackToneDTO result) {
                callback.onSuccess(result);
            }

            @Override
            public void blocked(String errorMsg) {
                callback.blocked(errorMsg);
            }
        }, isRefreshRequired, isForInitiatingDigital).executeRequest();
    }

    /**
     * Fetches several contents in one batch request. The raw list is passed unchanged to both
     * attempts.
     */
    public static void fetchContentBatch(BaselineCallback callback, List contentIds) {
        fetchContentBatch(callback, contentIds, false);
    }

    private static void fetchContentBatch(BaselineCallback callback, List contentIds, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetContentBatchRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchContentBatch(callback, contentIds, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, contentIds).enqueueRequest();
    }

    /**
     * Deletes several items in one batch request. On an SSL error the same deletion is requested
     * once more with the same list.
     */
    public static void deleteBatch(BaselineCallback callback, List contentIds) {
        deleteBatch(callback, contentIds, false);
    }

    private static void deleteBatch(BaselineCallback callback, List contentIds, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new DeleteBatchRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.deleteBatch(callback, contentIds, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, contentIds).enqueueRequest();
    }

    /**
     * Fetches one page of the user's history. Only offset and pageSize are taken from the
     * parameters.
     */
    public static void fetchUserHistory(BaselineCallback<ListOfSongsResponseDTO> callback, UserHistoryQueryParameters parameters) {
        fetchUserHistory(callback, parameters, false);
    }

    private static void fetchUserHistory(BaselineCallback<ListOfSongsResponseDTO> callback, UserHistoryQueryParameters parameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetUserHistoryRequest request = new GetUserHistoryRequest(new BaselineCallback<ListOfSongsResponseDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchUserHistory(callback, parameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(ListOfSongsResponseDTO songs) {
                callback.success(songs);
            }
        });
        // Both paging fields are assigned before requestUserHistory(), which runs before
        // fetchUserHistory(), so the paging values are in place for both steps.
        request.offset = parameters.offset;
        request.pageSize = parameters.pageSize;
        request.requestUserHistory();
        request.fetchUserHistory();
    }

    /**
     * Deletes one play rule by id. The repeat sends the same id.
     */
    public static void deletePlayRule(BaselineCallback callback, String ruleId) {
        deletePlayRule(callback, ruleId, false);
    }

    private static void deletePlayRule(BaselineCallback callback, String ruleId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new DeletePlayRuleRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.deletePlayRule(callback, ruleId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, ruleId).execute();
    }

    /**
     * Lists the user's own shuffle playlists, a page of max from offset;
     * UserShufflePlaylistsRetryCallback sends it again after an SSL error.
     */
    public static void fetchAllUserShufflePlaylists(BaselineCallback callback, String max, String offset) {
        // This path has no retried flag. The wrapper callback also receives max and offset, so a
        // repeat can rebuild a request for the same page.
        HttpModuleAPIAccessor.getInstance();
        new GetAllUserShufflePlaylistRequest(new UserShufflePlaylistsRetryCallback(callback, max, offset), max, offset).sendRequest();
    }

    /**
     * Fetches one user shuffle playlist by id. sendRequest() starts it.
     */
    public static void fetchUserShufflePlaylistDetail(BaselineCallback callback, String playlistId) {
        fetchUserShufflePlaylistDetail(callback, playlistId, false);
    }

    private static void fetchUserShufflePlaylistDetail(BaselineCallback callback, String playlistId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetDetailUserShufflePlaylistRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchUserShufflePlaylistDetail(callback, playlistId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, playlistId).sendRequest();
    }

    /**
     * Fetches pricing for one user shuffle playlist. This request class starts with
     * enqueueRequest().
     */
    public static void fetchUserShufflePlaylistPricing(BaselineCallback callback, String playlistId) {
        fetchUserShufflePlaylistPricing(callback, playlistId, false);
    }

    private static void fetchUserShufflePlaylistPricing(BaselineCallback callback, String playlistId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetPricingOfUserShufflePlaylistRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchUserShufflePlaylistPricing(callback, playlistId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, playlistId).enqueueRequest();
    }

    /**
     * Gets a token through the accessor's static getToken. The String is forwarded unchanged.
     */
    public static void fetchTokenAccessor(BaselineCallback<String> callback) {
        fetchTokenAccessor(callback, false);
    }

    private static void fetchTokenAccessor(BaselineCallback<String> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        HttpModuleAPIAccessor.getToken(new BaselineCallback<String>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchTokenAccessor(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(String token) {
                callback.success(token);
            }
        });
    }

    /**
     * Sends feedback and reports a String to the caller rather than the server's DTO.
     */
    public static void sendFeedback(BaselineCallback<String> callback, FeedBackRequestParameters feedBackRequestParameters) {
        sendFeedback(callback, feedBackRequestParameters, false);
    }

    private static void sendFeedback(BaselineCallback<String> callback, FeedBackRequestParameters feedBackRequestParameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The inner callback is typed to FeedBackResponseDTO while the caller's is typed to
        // String, which is why success does not forward its argument.
        new FeedBackRequestAction(new BaselineCallback<FeedBackResponseDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.sendFeedback(callback, feedBackRequestParameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(FeedBackResponseDTO feedBackResponse) {
                // Every success yields the literal "SUCCESS". The response DTO's content does not
                // reach the caller.
                callback.success("SUCCESS");
            }
        }, feedBackRequestParameters).sendFeedback();
    }

    /**
     * Lists subscription plans for a language and an integer catalog type. Both are resent
     * unchanged on the repeat.
     */
    public static void fetchSubscriptions(BaselineCallback<List<PricingSubscriptionDTO>> callback, String language, int catalogType) {
        fetchSubscriptions(callback, language, catalogType, false);
    }

    private static void fetchSubscriptions(BaselineCallback<List<PricingSubscriptionDTO>> callback, String language, int catalogType, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetListOfSubscriptionsRequest(new BaselineCallback<List<PricingSubscriptionDTO>>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchSubscriptions(callback, language, catalogType, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(List<PricingSubscriptionDTO> subscriptions) {
                callback.success(subscriptions);
            }
        }, language, catalogType).execute();
    }

    /**
     * Fetches FAQ content for faqKey. execute() starts the request, and the untyped result is
     * forwarded.
     */
    public static void fetchFaq(BaselineCallback callback, String faqKey) {
        fetchFaq(callback, faqKey, false);
    }

    private static void fetchFaq(BaselineCallback callback, String faqKey, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetFAQRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchFaq(callback, faqKey, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, faqKey).execute();
    }

    /**
     * Fetches certificate data through CertRepoAPIRequest. The wrapper forwards the untyped
     * result.
     */
    public static void fetchCertificate(BaselineCallback callback, String url) {
        fetchCertificate(callback, url, false);
    }

    private static void fetchCertificate(BaselineCallback callback, String url, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new CertRepoAPIRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchCertificate(callback, url, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }).execute();
    }

    /**
     * Fetches the user's play rules. The request class's own fetchPlayRules() starts it.
     */
    public static void fetchPlayRules(BaselineCallback<ListOfSongsResponseDTO> callback) {
        fetchPlayRules(callback, false);
    }

    private static void fetchPlayRules(BaselineCallback<ListOfSongsResponseDTO> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetPlayRuleRequest(new BaselineCallback<ListOfSongsResponseDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchPlayRules(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(ListOfSongsResponseDTO songs) {
                callback.success(songs);
            }
        }).fetchPlayRules();
    }

    /**
     * Fetches the items of one dynamic chart. chartId goes to the constructor, and the rest is
     * copied from the parameters.
     */
    public static void fetchDynamicChartContent(DynamicChartQueryParameters parameters, BaselineCallback callback, String chartId) {
        fetchDynamicChartContent(parameters, callback, chartId, false);
    }

    private static void fetchDynamicChartContent(DynamicChartQueryParameters parameters, BaselineCallback callback, String chartId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetDynamicChartContentRequest request = new GetDynamicChartContentRequest(chartId, new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchDynamicChartContent(parameters, callback, chartId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        });
        request.imageWidth = parameters.imageWidth;
        request.type = parameters.type;
        request.language = parameters.language;
        // startIndex is always 0 and filter is always cleared, whatever the parameters hold.
        // Paging is expressed through offset and maxItems.
        request.startIndex = 0;
        request.offset = parameters.offset;
        request.maxItems = parameters.maxItems;
        request.filter = null;
        request.showDynamicContent = parameters.showDynamicContent;
        // createCall() comes after every field assignment, so the call is built once all values
        // are set. execute() then starts it.
        request.createCall();
        request.execute();
    }

    /**
     * Fetches the dynamic chart itself. It sets the same fields as fetchDynamicChartContent except
     * startIndex and filter, which this request leaves at its own defaults.
     */
    public static void fetchDynamicChart(DynamicChartQueryParameters parameters, BaselineCallback callback, String chartId) {
        fetchDynamicChart(parameters, callback, chartId, false);
    }

    private static void fetchDynamicChart(DynamicChartQueryParameters parameters, BaselineCallback callback, String chartId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetDynamicChartRequest request = new GetDynamicChartRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchDynamicChart(parameters, callback, chartId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, chartId);
        request.imageWidth = parameters.imageWidth;
        request.maxItems = parameters.maxItems;
        request.offset = parameters.offset;
        request.type = parameters.type;
        request.language = parameters.language;
        request.showDynamicContent = parameters.showDynamicContent;
        request.createCall();
        request.execute();
    }

    /**
     * Same field setup as fetchDynamicChart but on GetDynamicHomeChartRequest. Here every error, SSL
     * included, goes straight to the caller, and no retry is made.
     */
    public static void fetchDynamicChartV2(DynamicChartQueryParameters parameters, BaselineCallback callback, String chartId) {
        HttpModuleAPIAccessor.getInstance();
        GetDynamicHomeChartRequest request = new GetDynamicHomeChartRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                callback.onError(response);
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, chartId);
        // The field assignments and the createCall order match fetchDynamicChart, so apart from
        // the class the two requests are configured the same way.
        request.imageWidth = parameters.imageWidth;
        request.maxItems = parameters.maxItems;
        request.offset = parameters.offset;
        request.type = parameters.type;
        request.language = parameters.language;
        request.showDynamicContent = parameters.showDynamicContent;
        request.createCall();
        request.execute();
    }

    /**
     * Fetches several charts in one request. The list of chart ids goes to the constructor, and
     * paging and language come from the parameters.
     */
    public static void fetchBatchCharts(BatchChartRequestQueryParameters parameters, BaselineCallback callback, List chartIds) {
        fetchBatchCharts(parameters, callback, chartIds, false);
    }

    private static void fetchBatchCharts(BatchChartRequestQueryParameters parameters, BaselineCallback callback, List chartIds, boolean retried) {
        GetChartsBatchRequest request = new GetChartsBatchRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchBatchCharts(parameters, callback, chartIds, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, chartIds);
        request.imageWidth = parameters.imageWidth;
        request.maxItems = parameters.maxItems;
        request.offset = parameters.offset;
        // This request's language field is userLanguage, copied from the parameters' userLanguage,
        // unlike the language field of the other chart requests.
        request.userLanguage = parameters.userLanguage;
        request.createCall();
        request.createCall();
        // enqueueRequest() starts the batch after the call has been created.
        request.enqueueRequest();
    }

    /**
     * Reads only the cached subscription and makes no request. It returns false when no
     * subscription is cached or its status is null. Otherwise it compares the status with the
     * ACTIVE value, ignoring letter case.
     */
    public static boolean isUserActive() {
        UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
        // Example: a cached status equal to ACTIVE's value in any letter case gives true. A status
        // matching ACTIVATION_PENDING gives false here but true in isUserActiveOrPending.
        return subscriptionDTO != null && subscriptionDTO.getStatus() != null && subscriptionDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue());
    }

    /**
     * Accepts either ACTIVE or ACTIVATION_PENDING, ignoring letter case, with the same null checks
     * as isUserActive.
     */
    public static boolean isUserActiveOrPending() {
        UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
        return subscriptionDTO != null && subscriptionDTO.getStatus() != null && (subscriptionDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue()) || subscriptionDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue()));
    }

    /**
     * Fetches recommendations. Seven fields are copied from the parameters and filter is cleared
     * before the call is created.
     */
    public static void fetchRecommendations(BaselineCallback<RecommendationDTO> callback, RecommnedQueryParameters parameters) {
        fetchRecommendations(callback, parameters, false);
    }

    private static void fetchRecommendations(BaselineCallback<RecommendationDTO> callback, RecommnedQueryParameters parameters, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetRecommendationContentRequest request = new GetRecommendationContentRequest(new BaselineCallback<RecommendationDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                // A general network error is reported to KibanaManager under the event name
                // api_recommendation_content before the repeat decision. An SSL error that leads
                // to a repeat is still logged, so each attempt can log once.
                if (response != null && response.getGeneralNetworkError() != null) {
                    KibanaManager.INSTANCE.sendEvent("api_recommendation_content", response.getGeneralNetworkError());
                }
                // Example: the first attempt gets SSL_ERROR, which is logged if it carries a
                // general network error, and the request is repeated. If the repeat also gets
                // SSL_ERROR, that error is logged again and delivered to the caller.
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchRecommendations(callback, parameters, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(RecommendationDTO recommendation) {
                callback.success(recommendation);
            }
        });
        request.maxItems = parameters.maxItems;
        request.offset = parameters.offset;
        request.filter = null;
        request.imageWidth = parameters.imageWidth;
        request.language = parameters.language;
        request.contentId = parameters.contentId;
        request.type = parameters.type;
        request.source = parameters.source;
        request.createCall();
        request.execute();
    }

    /**
     * Sets a purchased RBT from combo parameters and forwards the typed PurchaseComboResponseDTO.
     */
    public static void setPurchaseRbt(PurchaseComboRequestParameters parameters, BaselineCallback<PurchaseComboResponseDTO> callback) {
        setPurchaseRbt(parameters, callback, false);
    }

    private static void setPurchaseRbt(PurchaseComboRequestParameters parameters, BaselineCallback<PurchaseComboResponseDTO> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new SetPurchaseRBTRequest(parameters, new BaselineCallback<PurchaseComboResponseDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.setPurchaseRbt(parameters, callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(PurchaseComboResponseDTO purchaseResponse) {
                callback.success(purchaseResponse);
            }
        }).sendRequest();
    }

    /**
     * Profile variant of purchaseCombo with the same argument order, built on
     * ProfilePurchaseComboRequest instead.
     */
    public static void purchaseComboForProfile(ComboApiBillingInfoDto billingInfo, PurchaseComboRequestParameters parameters, BaselineCallback callback, Map headerMap) {
        purchaseComboForProfile(billingInfo, parameters, callback, headerMap, false);
    }

    private static void purchaseComboForProfile(ComboApiBillingInfoDto billingInfo, PurchaseComboRequestParameters parameters, BaselineCallback callback, Map headerMap, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new ProfilePurchaseComboRequest(billingInfo, parameters, new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.purchaseComboForProfile(billingInfo, parameters, callback, headerMap, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, headerMap).execute();
    }

    /**
     * Fetches the list of purchased RBTs described by listOfPurchasedRBTParams. The same params
     * object is resent on the repeat, and enqueueCall() starts each attempt.
     */
    public static void fetchPurchasedRbts(ListOfPurchasedRBTParams listOfPurchasedRBTParams, BaselineCallback<ListOfPurchasedSongsResponseDTO> callback) {
        fetchPurchasedRbts(listOfPurchasedRBTParams, callback, false);
    }

    private static void fetchPurchasedRbts(ListOfPurchasedRBTParams listOfPurchasedRBTParams, BaselineCallback<ListOfPurchasedSongsResponseDTO> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetListPurchasedRBTRequest(listOfPurchasedRBTParams, new BaselineCallback<ListOfPurchasedSongsResponseDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchPurchasedRbts(listOfPurchasedRBTParams, callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(ListOfPurchasedSongsResponseDTO purchasedSongs) {
                callback.success(purchasedSongs);
            }
        }).enqueueCall();
    }

    /**
     * Removes one song from a user shuffle playlist. id and contentId are passed through as
     * given and resent unchanged on retry.
     */
    public static void deleteSongFromUserShufflePlaylist(BaselineCallback callback, String id, String contentId) {
        deleteSongFromUserShufflePlaylist(callback, id, contentId, false);
    }

    private static void deleteSongFromUserShufflePlaylist(BaselineCallback callback, String id, String contentId, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        // The constructor order is callback, id, contentId. Swapping the two strings would still
        // compile, since both are String.
        new DeleteSongUserShufflePlaylistRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.deleteSongFromUserShufflePlaylist(callback, id, contentId, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, id, contentId).execute();
    }

    /**
     * Deletes a whole user shuffle playlist by id, resending the same id on the repeat.
     */
    public static void deleteUserShufflePlaylist(BaselineCallback callback, String id) {
        deleteUserShufflePlaylist(callback, id, false);
    }

    private static void deleteUserShufflePlaylist(BaselineCallback callback, String id, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new DeleteUserShufflePlaylistRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.deleteUserShufflePlaylist(callback, id, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, id).execute();
    }

    /**
     * Updates a playlist's title and description. All three strings go to the constructor in that
     * order, and because they share a type, a swapped argument would still compile.
     */
    public static void updateUserShufflePlaylist(BaselineCallback callback, String id, String title, String description) {
        updateUserShufflePlaylist(callback, id, title, description, false);
    }

    private static void updateUserShufflePlaylist(BaselineCallback callback, String id, String title, String description, boolean retried) {
        new UpdateUserShufflePlaylistRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.updateUserShufflePlaylist(callback, id, title, description, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, id, title, description).enqueueRequest();
    }

    /**
     * Creates a name tune from text and a language, resending both on the repeat.
     */
    public static void createNameTune(BaselineCallback callback, String text, String language) {
        createNameTune(callback, text, language, false);
    }

    private static void createNameTune(BaselineCallback callback, String text, String language, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new CreateNameTuneRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.createNameTune(callback, text, language, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, text, language).execute();
    }

    /**
     * Deletes one purchased RBT. requestType is forwarded as a plain String without checks here.
     */
    public static void deletePurchasedRbt(BaselineCallback callback, String contentId, String requestType) {
        deletePurchasedRbt(callback, contentId, requestType, false);
    }

    private static void deletePurchasedRbt(BaselineCallback callback, String contentId, String requestType, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new DeletePurchasedRBTRequest(new BaselineCallback() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.deletePurchasedRbt(callback, contentId, requestType, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(Object result) {
                callback.success(result);
            }
        }, contentId, requestType).execute();
    }

    /**
     * Fetches the user's subscription as a String. isUserActive reads the separately cached
     * UserSubscriptionDTO and does not call this.
     */
    public static void fetchUserSubscription(BaselineCallback<String> callback) {
        fetchUserSubscription(callback, false);
    }

    private static void fetchUserSubscription(BaselineCallback<String> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new GetUserSubscriptionRequest(new BaselineCallback<String>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchUserSubscription(callback, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(String subscription) {
                callback.success(subscription);
            }
        }).sendRequest();
    }

    /**
     * Maps ISRC codes to content ids. The result is an IsrcContentModel.
     */
    public static void fetchContentIdFromIsrc(BaselineCallback<IsrcContentModel> callback, List<String> isrcList) {
        fetchContentIdFromIsrc(callback, isrcList, false);
    }

    private static void fetchContentIdFromIsrc(BaselineCallback<IsrcContentModel> callback, List<String> isrcList, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        GetContentIdFromISRCRequest request = new GetContentIdFromISRCRequest(new BaselineCallback<IsrcContentModel>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.fetchContentIdFromIsrc(callback, isrcList, true);
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void success(IsrcContentModel isrcContent) {
                callback.success(isrcContent);
            }
        });
        // contentIds is set to the ISRC list so the call built below can read it back from the
        // request.
        request.contentIds = isrcList;
        HashMap<String, String> queryMap = new HashMap<>();
        // A new map is built on each attempt, so the repeat sends the same single query entry.
        queryMap.put("ignoreClearance", "true");
        // The call is built directly from the API interface instead of through createCall(), using
        // the catalogue URL and the ISRC list assigned just above.
        request.call = request.getApiService().getContentIdFromISRC(BaseAPICatalogRequestAction.getCatalogUrl(), request.contentIds, queryMap);
        // executeRequest() runs the call assigned just above.
        request.executeRequest();
    }

    /**
     * Starts the digital flow with no input and returns an InitiateResponseDTO. enqueue() starts
     * the request.
     */
    public static void initiateDigital(BaselineCallback<InitiateResponseDTO> callback) {
        initiateDigital(callback, false);
    }

    private static void initiateDigital(BaselineCallback<InitiateResponseDTO> callback, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new DigitalInitiateRequest(new BaselineCallback<InitiateResponseDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.initiateDigital(callback, true);
                } else {
                    Objects.toString(response.getCode());
                    callback.onError(response);
                }
            }

            @Override
            public void success(InitiateResponseDTO initiateResponse) {
                callback.success(initiateResponse);
            }
        }).enqueue();
    }

    /**
     * Processes a digital asset. The same AssetProcessDTO instance is handed to the repeat.
     */
    public static void processDigital(BaselineCallback<ProcessResponceDTO> callback, AssetProcessDTO asset) {
        processDigital(callback, asset, false);
    }

    private static void processDigital(BaselineCallback<ProcessResponceDTO> callback, AssetProcessDTO asset, boolean retried) {
        HttpModuleAPIAccessor.getInstance();
        new DigitalProcessRequest(new BaselineCallback<ProcessResponceDTO>() {
            @Override
            public void onError(ErrorResponse response) {
                if (response.getCode() == ErrorCode.SSL_ERROR && !retried) {
                    response.getDescription();
                    HttpModuleMethodManager.processDigital(callback, asset, true);
                } else {
                    Objects.toString(response.getCode());
                    response.getDescription();
                    callback.onError(response);
                }
            }

            @Override
            public void success(ProcessResponceDTO processResponse) {
                callback.success(processResponse);
            }
        }, asset).enqueue();
    }
}
