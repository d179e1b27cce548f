/*
 * Builds one purchase-combo call and reports its outcome to a BaselineCallback. The call can
 * bundle a subscription, a play rule for a tone and a purchase record. The constructor copies the
 * asset, pricing and mode from the request parameters into fields, then calls prepareRequest.
 * prepareRequest reads those fields and uses buildSubscription, buildSchedule and isCocp to
 * assemble the headers and body, storing the ready Retrofit Call in call. execute enqueues that
 * call: a successful body goes to the callback and may update the cached user subscription, and an
 * error body goes to handleErrorResponse. On an expired auth token, handleErrorResponse fetches a
 * new token and runs prepareRequest and execute again, with retryCount capping the retries.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.BaseAPIRequestAction;
import com.vallevel.rbtsdkui.http.api_action.digital.SharedPrefPg;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserSubscriptionRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseComboRequest extends BaseAPIStoreRequestAction {

    /**
     * Set by prepareRequest and replaced whenever a token-refresh retry rebuilds the request.
     * execute enqueues whichever Call is stored here last, so prepareRequest must run before
     * execute, and the constructor ensures it does.
     */
    public Call<PurchaseComboResponseDTO> call;
    public RingBackToneDTO ringBackTone;
    public PricingIndividualDTO individualPricing;
    public PricingSubscriptionDTO subscriptionPricing;
    public List<PricingIndividualDTO> individualPricings;
    public List<PricingSubscriptionDTO> subscriptionPricings;
    public ChartItemDTO chartItem;
    public UdpAssetDTO udpAsset;
    public final BaselineCallback<PurchaseComboResponseDTO> callback;
    public PurchaseComboRequestParameters parameters;
    /**
     * Incremented at the start of every execute, so it counts sends rather than failures.
     * handleErrorResponse stops fetching tokens once it reaches 3: a first send makes it 1, two
     * retries make it 2 and then 3, and a third expired-token reply is reported as an error.
     */
    public int retryCount = 0;
    public final ComboApiBillingInfoDto billingInfo;
    public final APIRequestParameters.EModeSubType subType;
    public final APIRequestParameters.EMode mode;


    /**
     * Handed to buildSubscription. When it is non-null it goes into the subscription extra info as
     * third-party billing info, and when it is null no such entry is set.
     */
    public final Map<String, String> thirdPartyBillingInfo;

    /**
     * Requires non-null requestParameters. The explicit individual and subscription pricing are
     * read after the ring back tone's lists, and both prepareRequest and buildSubscription let
     * these explicit values override whatever the lists supplied. prepareRequest runs last, so
     * every field it reads must already be assigned.
     */
    public PurchaseComboRequest(ComboApiBillingInfoDto comboApiBillingInfoDto,
                                PurchaseComboRequestParameters requestParameters,
                                BaselineCallback<PurchaseComboResponseDTO> callback,
                                Map<String, String> thirdPartyBillingInfo) {
        this.parameters = requestParameters;
        this.billingInfo = comboApiBillingInfoDto;
        this.ringBackTone = requestParameters.getRingBackTone();
        this.chartItem = requestParameters.getChartItem();
        this.mode = requestParameters.getMode();
        this.thirdPartyBillingInfo = thirdPartyBillingInfo;
        this.subType=requestParameters.getModeSubType();
        this.udpAsset = requestParameters.getUdpAsset();
        // The pricing lists come only from the ring back tone. Without one they stay null, and
        // only the explicit individual and subscription pricing can set price and subscription.
        if (ringBackTone != null) {
            individualPricings = ringBackTone.getPricingIndividualDTOS();
            subscriptionPricings = ringBackTone.getPricingSubscriptionDTOS();
        }
        individualPricing = requestParameters.getIndividualPricing();
        subscriptionPricing = requestParameters.getSubscriptionPricing();
        this.callback = callback;
        prepareRequest();
    }

    /**
     * Assembles the headers and the PurchaseComboRequestDTO from the current fields and stores the
     * resulting Call. The retry callback runs it again after a fresh token is fetched, so the new
     * cached token goes into the header. With no ring back tone, chart item or UDP asset, the body
     * carries at most a subscription, and then only if a catalog subscription id resolves.
     */
    public final void prepareRequest() {
        final IHttpBaseAPIService service = createService();
        final String url = getServerUrl();
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("store_id", Configuration.getStoreId());
        // The cached auth token takes precedence, and parameters.authToken is used only when the cache
        // holds none.
        headers.put("cred.token", UserSettingsCacheManager.getAuthToken() == null ?
                parameters.authToken : UserSettingsCacheManager.getAuthToken());



        final PurchaseComboRequestDTO request = new PurchaseComboRequestDTO();
        if (ringBackTone != null || chartItem != null || udpAsset != null) {
            final ComboApiAssetDto assetDto = new ComboApiAssetDto();
            // The type is RBTSTATION when the chart item's type equals RINGBACK_STATION, ignoring
            // case. Otherwise it is SHUFFLE_LIST whenever a mode is set, and SONG when none is.
            // For example, a ring back tone with mode null gives SONG. A chart item must have a
            // non-null type, because equalsIgnoreCase is called on it.
            assetDto.setType(chartItem != null &&
                    chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value()) ?
                    APIRequestParameters.EMode.RBTSTATION.value() :
                    mode != null ?
                            APIRequestParameters.EMode.SHUFFLE_LIST.value() :
                            APIRequestParameters.EMode.SONG.value());
            // The id comes from the first source present, in the order ring back tone, chart item,
            // UDP asset. The chart item and UDP asset ids are converted with String.valueOf.
            if (ringBackTone != null) {
                assetDto.setId(ringBackTone.getId());
            } else if (chartItem != null) {
                assetDto.setId(String.valueOf(chartItem.getId()));
            } else if (udpAsset != null) {
                assetDto.setId(String.valueOf(udpAsset.getId()));
            }
            assetDto.setStatus("AVAILABLE");
            // The subtype comes from the ring back tone when it has one, and otherwise from the
            // chart item, whose subtype is copied even if it is null. A UDP asset gets the
            // parameters' subtype only when both a mode and that subtype are set.
            if (ringBackTone != null && ringBackTone.getSubType() != null) {
                APIRequestParameters.EModeSubType subType = ringBackTone.getSubType();

                Subtype subtypeList = new Subtype();
                subtypeList.setType(subType);
                assetDto.setSubType(subtypeList);

            } else if (chartItem != null) {


                APIRequestParameters.EModeSubType subType = chartItem.getSubType();
                Subtype subtypeList = new Subtype();
                subtypeList.setType(subType);
                assetDto.setSubType(subtypeList);
            }else if(udpAsset!=null && mode!=null){
                if(subType!=null) {
                    Subtype subtypeList = new Subtype();
                    subtypeList.setType(subType);
                    assetDto.setSubType(subtypeList);
                }
            }

            // This asset becomes the request's top-level asset. A separate asset object with the
            // same type and id is built further down for the play rule.
            request.setAsset(assetDto);
        }

        buildSubscription();
        // Every buildSubscription call builds a fresh DTO from the current pricing fields. The
        // request gets a subscription only when a catalog subscription id resolved, so with no
        // pricing at all the body has none.
        if (buildSubscription().getCatalogSubscriptionId() != null) {
            buildSubscription().setComboApiBillingInfoDto(billingInfo);
            request.setSubscription(buildSubscription());
        }
        // The play rule and the purchase are added only when an asset source exists.
        if (ringBackTone != null || chartItem != null || udpAsset != null) {
            final ComboApiAssetDto assetDto = new ComboApiAssetDto();
            assetDto.setType(chartItem != null &&
                    chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value()) ?
                    APIRequestParameters.EMode.RBTSTATION.value() :
                    mode != null ?
                            APIRequestParameters.EMode.SHUFFLE_LIST.value() :
                            APIRequestParameters.EMode.SONG.value());
            if (ringBackTone != null) {
                assetDto.setId(ringBackTone.getId());
            } else if (chartItem != null) {
                assetDto.setId(String.valueOf(chartItem.getId()));
            } else if (udpAsset != null) {
                assetDto.setId(String.valueOf(udpAsset.getId()));
            }

            String callingPartyNumber = "";
            String callingPartyType = "";
            CallingParty callingParty = new CallingParty();
            // A non-empty extraParams supplies the calling party: the entry's value becomes the
            // id, its key goes into callingPartyNumber, and the type is CALLER. Without it the
            // calling party is id "0" with type DEFAULT.
            if (parameters.extraParams != null && !parameters.extraParams.isEmpty()) {
                // only the first calling party entry is used
                Map.Entry<String, String> entry = parameters.extraParams.entrySet().iterator().next();
                callingPartyNumber = entry.getKey();
                callingParty.setId(entry.getValue());
                callingPartyType = APIRequestParameters.CallingParty.CALLER.toString();
                callingParty.setType(callingPartyType);
            } else {
                callingParty.setId("0");
                callingParty.setType(APIRequestParameters.CallingParty.DEFAULT.toString());
            }


            // The play rule combines the calling party, the default schedule from buildSchedule
            // and the play-rule asset, and reverse is always false.
            final ComboApiPlayRuleDto comboApiPlayRuleDto=new ComboApiPlayRuleDto();

            comboApiPlayRuleDto.setCallingparty(callingParty);
            comboApiPlayRuleDto.setSchedule(buildSchedule());
            comboApiPlayRuleDto.setAsset(assetDto);


            // This matches the top-level subtype rule for a ring back tone and a chart item. A UDP
            // asset differs: its own type, not the mode, decides. When that type equals
            // SHUFFLE_LIST ignoring case, the parameters' subtype is set even if it is null.
            if (ringBackTone != null && ringBackTone.getSubType() != null) {
                APIRequestParameters.EModeSubType subType = ringBackTone.getSubType();

                Subtype subtypeList = new Subtype();
                subtypeList.setType(subType);
                assetDto.setSubType(subtypeList);

            } else if (chartItem != null) {


                APIRequestParameters.EModeSubType subType = chartItem.getSubType();
                Subtype subtypeList = new Subtype();
                subtypeList.setType(subType);
                assetDto.setSubType(subtypeList);
            }else if(udpAsset!=null){
                String udpAssetTyp = udpAsset.getType();
                if(APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(udpAssetTyp)) {
                    Subtype subtypeList = new Subtype();
                    subtypeList.setType(subType);
                    assetDto.setSubType(subtypeList);
                }

            }

            comboApiPlayRuleDto.setReverse(false);
            request.setPlayrule(comboApiPlayRuleDto);


            // The four pricing blocks run in order and each later match overwrites currency and
            // priceId. The ring back tone's lists are read first, then the explicit
            // individualPricing or subscriptionPricing, which wins. priceId stays empty unless
            // parameters.useRetailPriceId is true. When it is set, parameters.retailPriceId takes precedence over any id
            // found in the pricing. currency stays null when no block matches.
            String currency = null;
            String priceId = "";
            // This block runs only when the tone's subscription list is null. If that list is
            // merely empty, neither this block nor the next one runs, and currency stays null
            // unless explicit pricing supplies it.
            if (individualPricings != null && !individualPricings.isEmpty() && subscriptionPricings == null) {
                PricingIndividualDTO individual = individualPricings.get(0);
                currency = individual.getCurrency();
                if (parameters.useRetailPriceId){
                    if(parameters.retailPriceId!=null)
                    {
                        priceId=parameters.retailPriceId;
                    }else if (individual.getID() != null)
                        priceId = individual.getID();
                }
            }
            if (subscriptionPricings != null && !subscriptionPricings.isEmpty()) {
                PricingSubscriptionDTO subscription = subscriptionPricings.get(0);

                // The first subscription entry must have a non-null retail price object. With
                // useRetailPriceId set and no retailPriceId, a first song price whose amount is
                // non-null supplies both priceId and currency, overriding the currency read here.
                // Otherwise the retail price object's id is used.
                currency = subscription.getRetail_priceObject().getCurrency();

                if (parameters.useRetailPriceId){
                    if(parameters.retailPriceId!=null)
                    {
                        priceId=parameters.retailPriceId;

                    } else if (subscription.getSong_prices() != null && !subscription.getSong_prices().isEmpty()) {
                        UserSubscriptionDTO.Song_prices retail_price = subscription.getSong_prices().get(0);
                        if (retail_price.getRetail_price() != null && retail_price.getRetail_price().getAmount() != null) {
                            priceId = retail_price.getRetail_price().getId();
                            currency= retail_price.getRetail_price().getCurrency();
                        }else if (subscription.getRetail_priceObject().getId() != null)
                            priceId = subscription.getRetail_priceObject().getId();
                    } else if (subscription.getRetail_priceObject().getId() != null)
                        priceId = subscription.getRetail_priceObject().getId();
                }
            }

            // Explicit individual pricing counts only when no explicit subscription pricing is
            // set. When both explicit values are set, neither this block nor the next runs, and
            // the values from the tone's lists remain.
            if (individualPricing != null && subscriptionPricing == null) {
                currency = individualPricing.getCurrency();

                if (parameters.useRetailPriceId) {
                    if(parameters.retailPriceId!=null)
                    {
                        priceId=parameters.retailPriceId;
                    } else if (individualPricing.getID() != null)
                        priceId = individualPricing.getID();
                }
            }
            // Mirrors the list subscription block for the explicit subscription pricing, including
            // the song-price preference and the fallback to the retail price object's id.
            if (individualPricing == null && subscriptionPricing != null) {
                PricingSubscriptionDTO subscription = subscriptionPricing;

                currency = subscription.getRetail_priceObject().getCurrency();
                if (parameters.useRetailPriceId ) {
                    if(parameters.retailPriceId!=null)
                    {
                        priceId=parameters.retailPriceId;

                    } else if (subscription.getSong_prices() != null && !subscription.getSong_prices().isEmpty()) {
                        UserSubscriptionDTO.Song_prices retail_price = subscription.getSong_prices().get(0);
                        if (retail_price.getRetail_price() != null && retail_price.getRetail_price().getAmount() != null) {
                            priceId = retail_price.getRetail_price().getId();
                            currency= retail_price.getRetail_price().getCurrency();
                        } else if (subscription.getRetail_priceObject().getId() != null) {
                            priceId = subscription.getRetail_priceObject().getId();
                        }
                    } else if (subscription.getRetail_priceObject().getId() != null) {
                        priceId = subscription.getRetail_priceObject().getId();
                    }
                }
            }

            // The purchase carries the resolved currency, which may be null, and the priceId,
            // which is an empty string when none was chosen. It gets the same billing info as the
            // subscription.
            ComboApiPurchaseDto purchaseDto = new ComboApiPurchaseDto(currency, "1", "34");
            purchaseDto.setRetailPriceId(priceId);
            purchaseDto.setComboApiBillingInfoDto(billingInfo);

            // The extra info object is created by whichever step first needs it. The purchase
            // mode, the uds option "TRUE" and an explicit null OTP id are each added only under
            // their own condition. The store id and the cocp flag are always set, so the purchase
            // always carries extra info.
            ComboAPIExtraInfoDto extraInfoDto = null;
            if (parameters.purchaseMode != null) {

                extraInfoDto = new ComboAPIExtraInfoDto();
                extraInfoDto.setPurchase_mode(parameters.purchaseMode);
                purchaseDto.setComboApiExtraInfoDto(extraInfoDto);
            }

            if (parameters.uds) {

                if (extraInfoDto == null)
                    extraInfoDto = new ComboAPIExtraInfoDto();

                extraInfoDto.setUdsOption("TRUE");
            }

            if (AppManager.getInstance().getRbtConnector().isOtpFlowEnabled()) {

                if (extraInfoDto == null)
                    extraInfoDto = new ComboAPIExtraInfoDto();

                extraInfoDto.setOtpId(null);
            }

            if (extraInfoDto == null)
                extraInfoDto = new ComboAPIExtraInfoDto();

            extraInfoDto.setStoreid(Configuration.getStoreId());

            UserDetails user = AppManager.getInstance().userDetails;

            extraInfoDto.setIsCocp(isCocp() ? "yes" : "no");

            purchaseDto.setComboApiExtraInfoDto(extraInfoDto);

            request.setPurchase(purchaseDto);
        }
        // This only builds the Retrofit call; nothing is sent until execute enqueues it.
        call = service.purchaseCombo(url, headers, request);

    }

    /**
     * Creates a DEFAULT schedule from Configuration's schedule type and sets its id to
     * Configuration.scheduleID converted to a string. It is used only for the play rule.
     */
    public ScheduleDTO buildSchedule() {

        ScheduleDTO scheduleDto = new ScheduleDTO(APIRequestParameters.ScheduleType.DEFAULT, Configuration.scheduleType);
        scheduleDto.setId(String.valueOf(Configuration.scheduleID));


        return scheduleDto;

    }

    /**
     * Resolves the catalog subscription id from the same four sources, in the same order, as the
     * pricing in prepareRequest, and a later match overwrites an earlier one. For a subscription
     * entry whose catalog_subscription_id is null, the entry's own id is used; for example,
     * explicit subscription pricing with a null catalog id and id "S1" gives "S1". Returns a new
     * DTO on every call.
     */
    public final ComboApiSubscriptionDto buildSubscription() {
        String subCatId = null;

        if (individualPricings != null && !individualPricings.isEmpty() && subscriptionPricings == null) {
            subCatId = individualPricings.get(0).getCatalogSubscriptionId();
        }
        if (subscriptionPricings != null && !subscriptionPricings.isEmpty()) {
            PricingSubscriptionDTO dto = subscriptionPricings.get(0);
            subCatId = dto.getCatalog_subscription_id();
            if (subCatId == null) {
                subCatId = dto.getId();
            }
        }

        if (individualPricing != null && subscriptionPricing == null) {
            subCatId = individualPricing.getCatalogSubscriptionId();
        }
        if (individualPricing == null && subscriptionPricing != null) {
            PricingSubscriptionDTO dto = subscriptionPricing;
            subCatId = dto.getCatalog_subscription_id();
            if (subCatId == null) {
                subCatId = dto.getId();
            }
        }

        final ComboApiSubscriptionDto subscriptionDto = new ComboApiSubscriptionDto(null, subCatId);
        if (billingInfo != null)
            subscriptionDto.setComboApiBillingInfoDto(billingInfo);

        // The extra info is always created and attached, but third-party billing info is added
        // only when the map is non-null. The purchase mode from the parameters is always set, even
        // when it is null.
        ComboApiSubscriptionDto.ExtraInfoDto extraInfo = null;
        if (thirdPartyBillingInfo != null) {
            extraInfo = new ComboApiSubscriptionDto.ExtraInfoDto();
            extraInfo.setThirdparty_billing_info(thirdPartyBillingInfo);
            subscriptionDto.setExtraInfoDto(extraInfo);
        }

        if (extraInfo == null)
            extraInfo = new ComboApiSubscriptionDto.ExtraInfoDto();
        extraInfo.setStoreid(BaseAPIRequestAction.getStoreId());
        extraInfo.setPurchase_mode(parameters.purchaseMode);

        if (AppManager.getInstance().getRbtConnector().isOtpFlowEnabled()) {
            extraInfo.setOtpId(null);
        }

        if (AppManager.getInstance().getRbtConnector().isOtpFlowEnabled()) {
            extraInfo.setOtpId(null);
        }

        ///digital pg
        if (subscriptionPricing != null && subscriptionPricing.getBehavioralAttributes() != null && subscriptionPricing.getBehavioralAttributes().getAllowDigitalPaymentMode().equalsIgnoreCase("true")) {
            // Applies only when the explicit subscription pricing allows digital payment mode,
            // meaning "true" ignoring case. That flag must be non-null. The code relies on a
            // stored "pg_process_data" entry that parses to an object with a payload. Its order id
            // and payload amount go into the extra info, and the purchase mode is replaced by the
            // pg_digital string resource.
            String response = SharedPrefPg.INSTANCE.getString("pg_process_data");
            Gson gson = new Gson();
            ProcessResponceDTO pendingDto = gson.fromJson(response, ProcessResponceDTO.class);

            extraInfo.setOrder_id(pendingDto.getOrderId());
            extraInfo.setOrder_amt(pendingDto.getPayload().getAmount());
            extraInfo.setPurchase_mode(AppManager.getInstance().getContext().getResources().getString(R.string.pg_digital));
        }

        // Set last, so the cocp flag is present whether or not the digital payment branch ran.
        extraInfo.setIsCocp(isCocp() ? "yes" : "no");
        subscriptionDto.setExtraInfoDto(extraInfo);

        return subscriptionDto;
    }

    /**
     * Returns true only when the cached user details exist, the user type is non-empty and it
     * equals "cocp" ignoring case. Missing details or an empty type give false.
     */
    public static boolean isCocp() {
        UserDetails user = AppManager.getInstance().userDetails;
        if (user == null || TextUtils.isEmpty(user.getUserType()))
            return false;

        return user.getUserType().equalsIgnoreCase("cocp");
    }

    /**
     * Increments retryCount before sending, then enqueues the stored call asynchronously. The
     * result arrives in Retrofit's callback rather than being returned.
     */
    public final void execute() {
        retryCount++;
        call.enqueue(new Callback<PurchaseComboResponseDTO>() {
            @Override
            public void onResponse(Call<PurchaseComboResponseDTO> call, Response<PurchaseComboResponseDTO> response) {
                // On success the callback's success runs first, before any cache work. A
                // subscription counts as valid when its status is ACTIVE or ACTIVATION_PENDING,
                // ignoring case, and its class of service is non-null. A valid subscription
                // updates the cached user subscription, but only if one is already cached. An
                // invalid one constructs a GetUserSubscriptionRequest whose callbacks ignore the
                // result. A body without a subscription triggers neither.
                if (response.isSuccessful()) {
                        if (getCallback(PurchaseComboRequest.this) != null) {
                            getCallback(PurchaseComboRequest.this).success(response.body());
                            boolean isValid = false;
                            String status = null;
                            if (response.body().getSubscription() != null) {
                                if (response.body().getSubscription().getStatus() != null) {
                                    status = response.body().getSubscription().getStatus();
                                    if (status.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue()) || status.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {

                                        if (response.body().getSubscription().getClass_of_service() != null) {
                                            isValid=true;
                                        }
                                    }

                                }

                                if (response.body().getSubscription() != null) {
                                    if (isValid) {
                                        PurchaseComboResponseDTO.Subscription subscription = response.body().getSubscription();
                                        UserSubscriptionDTO sub = UserSettingsCacheManager.getSubscription();
                                        if (sub != null) {
                                            sub.setCatalog_subscription_id(String.valueOf(subscription.getCatalog_subscription_id()));
                                            sub.setStatus(subscription.getStatus());
                                            sub.setClass_of_service(subscription.getClass_of_service());
                                            UserSettingsCacheManager.setSubscription(sub);
                                        }
                                    } else {
                                        new GetUserSubscriptionRequest(new BaselineCallback<String>() {
                                            @Override
                                            public void success(String data) {

                                            }

                                            @Override
                                            public void onError(ErrorResponse error) {

                                            }
                                        });
                                    }
                                }
                            }

                        }

                } else {
                    // A non-successful reply's error body is read as a string and parsed by
                    // handleErrorResponse. If reading it throws IOException, that exception is
                    // converted and reported through the callback.
                    try {
                        handleErrorResponse(response.errorBody().string());

                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(PurchaseComboRequest.this).onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchaseComboResponseDTO> call, Throwable t) {
                // Handles transport or conversion failures: the throwable is converted with
                // toErrorResponse and passed to the callback when one is set.
                t.getMessage();
                if (callback != null)
                    callback.onError(toErrorResponse(t));
            }
        });
    }

    /**
     * Returns the given request's callback field.
     */
    public static BaselineCallback getCallback(PurchaseComboRequest purchaseComboRequest) {
        return purchaseComboRequest.callback;
    }


    /**
     * Parses the error JSON into an ErrorResponse and tags it with PURCHASE_COMBO_API. For an
     * expired token with retryCount below 3, it fetches a new token; on success it rebuilds the
     * call with prepareRequest, so the new cached token is used, and runs execute again. If the
     * token fetch fails, the original purchase error is reported, not the token error. Other codes
     * are reported directly. Any exception while handling, such as a malformed body, is converted
     * with toErrorResponse.
     */
    public final void handleErrorResponse(String string) {
        try {
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            final ErrorResponse errorResponse = new Gson().fromJson(string, type);
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                final BaselineCallback<String> retryCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        prepareRequest();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (callback != null)
                            callback.onError(errorResponse);
                    }
                };
                if (retryCount < 3)
                    HttpModuleMethodManager.fetchToken(retryCallback);
                else if (callback != null)
                    callback.onError(errorResponse);
            } else {
                if (callback != null)
                    callback.onError(errorResponse);
            }
        } catch (Exception ex) {
            if (callback != null)
                callback.onError(toErrorResponse(ex));
        }
    }
}
