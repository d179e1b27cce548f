/*
 * Builds and sends a store "dummy" combo purchase request through Retrofit, then reports the
 * outcome to a BaselineCallback. The constructor copies the asset, pricing and mode inputs out of
 * PurchaseComboRequestParameters and immediately calls executeRequest, which assembles the request
 * body and stores an unsent Call in purchaseCall; a caller must then call enqueueCall to send it.
 * The body combines a top-level asset, an optional subscription from buildSubscription, and, when
 * any asset is given, a play rule and a purchase charge. Non-success replies go to
 * handleErrorResponse, which on an expired token fetches a new one, rebuilds the Call and resends
 * it, for at most three sends in all.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.BaseAPIRequestAction;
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
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class
PurchaseDummyComboRequest extends BaseAPIStoreRequestAction {

    public PurchaseComboRequestParameters requestParams;

    public ChartItemDTO chartItem;
    public RingBackToneDTO ringBackTone;
    public UdpAssetDTO udpAsset;
    public final ComboApiBillingInfoDto billingInfo;
    public PricingIndividualDTO individualPricing;

    /**
     * Set only when the request carries a ringBackTone; otherwise both lists stay null and pricing
     * comes only from the single individualPricing and subscriptionPricing fields.
     */
    public List<PricingIndividualDTO> individualPricings;
    public List<PricingSubscriptionDTO> subscriptionPricings;
    public PricingSubscriptionDTO subscriptionPricing;

    public final BaselineCallback<PurchaseComboResponseDTO> callback;

    public final APIRequestParameters.EMode mode;

    public final APIRequestParameters.EModeSubType modeSubType;


    /**
     * Counts sends: enqueueCall increments it before each enqueue, and handleErrorResponse only
     * retries while it is below 3.
     */
    public int retryCount = 0;

    /**
     * Replaced on every executeRequest, so a retry after a token refresh sends a freshly built
     * Call that reads the cached token again, rather than resending the old one.
     */
    public Call<PurchaseComboResponseDTO> purchaseCall;

    public PurchaseDummyComboRequest(final ComboApiBillingInfoDto billingInfo, final PurchaseComboRequestParameters requestParams, final BaselineCallback callback) {
        this.requestParams = requestParams;
        this.billingInfo = billingInfo;
        this.ringBackTone = requestParams.getRingBackTone();
        this.chartItem = requestParams.getChartItem();
        this.mode = requestParams.getMode();
        this.modeSubType = requestParams.getModeSubType();
        this.udpAsset = requestParams.getUdpAsset();

        if (ringBackTone!=null){
            individualPricings = ringBackTone.getPricingIndividualDTOS();
            subscriptionPricings = ringBackTone.getPricingSubscriptionDTOS();
        }
        this.individualPricing = requestParams.getIndividualPricing();
        this.subscriptionPricing = requestParams.getSubscriptionPricing();

        this.callback = callback;
        // The constructor only builds the Call; nothing is sent until enqueueCall runs.
        executeRequest();
    }

    /**
     * Lets the anonymous Retrofit callback in enqueueCall reach this request's callback.
     */
    public static BaselineCallback getCallback(PurchaseDummyComboRequest request) {
        return request.callback;
    }

    public final void executeRequest() {
        IHttpBaseAPIService service = BaseAPIRequestAction.createServiceForServer(RetrofitProvider.ServerType.STORE);

        String serverUrl = BaseAPIStoreRequestAction.getServerUrl();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("store_id", Configuration.getStoreId());
        // The cached auth token wins; requestParams.authToken is used only when the cache returns
        // null.
        queryMap.put("cred.token", (UserSettingsCacheManager.getAuthToken() == null ? requestParams.authToken : UserSettingsCacheManager.getAuthToken()));
        PurchaseComboRequestDTO purchaseComboRequestDTO = new PurchaseComboRequestDTO();

        // Built only when at least one of ringBackTone, chartItem or udpAsset is present; with
        // none, the body carries no asset, play rule or purchase section.
        if (ringBackTone != null || chartItem != null || udpAsset != null) {
            ComboApiAssetDto assetDto = new ComboApiAssetDto();

            // A chart item whose type matches RINGBACK_STATION is sent as RBTSTATION; anything
            // else is SHUFFLE_LIST when a mode was supplied and SONG when mode is null, e.g. a
            // ring back tone with a null mode becomes SONG.
            if (chartItem != null && chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                assetDto.setType(APIRequestParameters.EMode.RBTSTATION.value());
            } else {
                assetDto.setType((mode != null) ? APIRequestParameters.EMode.SHUFFLE_LIST.value() : APIRequestParameters.EMode.SONG.value());
            }

            // Id precedence is ringBackTone, then chartItem, then udpAsset; chart and UDP ids are
            // turned into strings.
            if (ringBackTone != null) {
                assetDto.setId(ringBackTone.getId());
            } else if (chartItem != null) {
                assetDto.setId(String.valueOf(chartItem.getId()));
            } else if (udpAsset != null) {
                assetDto.setId(String.valueOf(udpAsset.getId()));
            }

            assetDto.setStatus("AVAILABLE");

            // The subtype comes from the ring back tone when it has one, otherwise from the chart
            // item, and for a UDP asset only when both mode and modeSubType are set; in every
            // other case no subtype is attached.
            if (ringBackTone != null && ringBackTone.getSubType() != null) {
                APIRequestParameters.EModeSubType eModeSubType = ringBackTone.getSubType();

                Subtype subtype = new Subtype();
                subtype.setType(eModeSubType);

                assetDto.setSubType(subtype);
            } else if (chartItem != null) {
                APIRequestParameters.EModeSubType eModeSubType = chartItem.getSubType();

                Subtype subtype = new Subtype();
                subtype.setType(eModeSubType);

                assetDto.setSubType(subtype);
            } else if (udpAsset != null && mode != null) {
                if (modeSubType != null) {
                    Subtype subtype = new Subtype();
                    subtype.setType(modeSubType);

                    assetDto.setSubType(subtype);
                }
            }

            purchaseComboRequestDTO.setAsset(assetDto);
        }

        buildSubscription();

        // The subscription section is attached only when buildSubscription resolved a catalog
        // subscription id from the pricing data; buildSubscription itself attaches billingInfo
        // whenever it is non-null.
        if (buildSubscription().getCatalogSubscriptionId() != null) {
            buildSubscription().setComboApiBillingInfoDto(billingInfo);
            purchaseComboRequestDTO.setSubscription(buildSubscription());
        }

        // A second asset object, built with the same type and id rules, belongs to the play rule
        // rather than to the top-level asset.
        if (ringBackTone != null || chartItem != null || udpAsset != null) {
            ComboApiAssetDto assetDto = new ComboApiAssetDto();

            if (chartItem != null && chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                assetDto.setType(APIRequestParameters.EMode.RBTSTATION.value());
            } else {
                assetDto.setType((mode != null) ? APIRequestParameters.EMode.SHUFFLE_LIST.value() : APIRequestParameters.EMode.SONG.value());
            }

            if (ringBackTone != null) {
                assetDto.setId(ringBackTone.getId());
            } else if (chartItem != null) {
                assetDto.setId(String.valueOf(chartItem.getId()));
            } else if (udpAsset != null) {
                assetDto.setId(String.valueOf(udpAsset.getId()));
            }

            CallingParty callingParty = new CallingParty();
            if (requestParams.extraParams != null && !requestParams.extraParams.isEmpty()) {
                // Only the first entry of the map is used.
                Map.Entry<String, String> callingPartyEntry = requestParams.extraParams.entrySet().iterator().next();
                callingParty.setId(callingPartyEntry.getValue());
                callingParty.setType(APIRequestParameters.CallingParty.CALLER.toString());
            } else {
                // With no caller map, or an empty one, the play rule is sent with id "0" and the
                // DEFAULT party type.
                callingParty.setId("0");
                callingParty.setType(APIRequestParameters.CallingParty.DEFAULT.toString());
            }

            ComboApiPlayRuleDto playRuleDto = new ComboApiPlayRuleDto();
            playRuleDto.setCallingparty(callingParty);
            // createSchedule gives the play rule the configured schedule type and id.
            playRuleDto.setSchedule(createSchedule());
            playRuleDto.setAsset(assetDto);


            // Same subtype precedence as above, except that a UDP asset gets modeSubType only when
            // its own type equals SHUFFLE_LIST, whatever the mode; a null modeSubType is then
            // still wrapped in a Subtype.
            if (ringBackTone != null && ringBackTone.getSubType() != null) {
                APIRequestParameters.EModeSubType eModeSubType = ringBackTone.getSubType();

                Subtype subtype = new Subtype();
                subtype.setType(eModeSubType);

                assetDto.setSubType(subtype);
            } else if (chartItem != null) {
                APIRequestParameters.EModeSubType eModeSubType = chartItem.getSubType();

                Subtype subtype = new Subtype();
                subtype.setType(eModeSubType);

                assetDto.setSubType(subtype);
            } else if (udpAsset!= null){
                String type =udpAsset.getType();

                if (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(type)){
                    Subtype subtype = new Subtype();
                    subtype.setType(modeSubType);

                    assetDto.setSubType(subtype);
                }
            }

            playRuleDto.setReverse(false);

            purchaseComboRequestDTO.setPlayrule(playRuleDto);

            // currency and retailPriceID are resolved by four blocks in order, each later matching
            // block overwriting earlier values; retailPriceID stays the empty string whenever
            // useRetailPriceId is false.
            String currency = null;
            String retailPriceID ="";

            // The first individual price in the list applies only when the tone has no
            // subscription list at all; an explicit requestParams.retailPriceId beats the
            // pricing's own id.
            if (individualPricings != null && !individualPricings.isEmpty() && subscriptionPricings == null) {
                PricingIndividualDTO indivisualPricing = individualPricings.get(0);
                currency = indivisualPricing.getCurrency();
                if (requestParams.useRetailPriceId){
                    if (requestParams.retailPriceId!= null){
                        retailPriceID = requestParams.retailPriceId;
                    } else if (indivisualPricing.getID()!= null){
                        retailPriceID =  indivisualPricing.getID();
                    }
                }

            }

            // A non-empty subscription list uses its first entry; without an explicit
            // retailPriceId, the first song price's retail price supplies both id and currency
            // when it has an amount, otherwise the subscription's own retail price id is used.
            if (subscriptionPricings != null && !subscriptionPricings.isEmpty()) {
                PricingSubscriptionDTO subscriptionPricing = subscriptionPricings.get(0);
                currency = subscriptionPricing.getRetail_priceObject().getCurrency();
                if (requestParams.useRetailPriceId) {
                    if (requestParams.retailPriceId != null) {
                        retailPriceID = requestParams.retailPriceId;
                    } else {
                        if (subscriptionPricing.getSong_prices() != null && !subscriptionPricing.getSong_prices().isEmpty()) {
                            UserSubscriptionDTO.Song_prices songPrice = (UserSubscriptionDTO.Song_prices) subscriptionPricing.getSong_prices().get(0);
                            if (songPrice.getRetail_price() != null && songPrice.getRetail_price().getAmount() != null) {
                                retailPriceID = songPrice.getRetail_price().getId();
                                currency = songPrice.getRetail_price().getCurrency();
                            } else if (subscriptionPricing.getRetail_priceObject().getId() != null) {
                                retailPriceID = subscriptionPricing.getRetail_priceObject().getId();
                            }
                        } else if (subscriptionPricing.getRetail_priceObject().getId() != null) {
                            retailPriceID = subscriptionPricing.getRetail_priceObject().getId();
                        }
                    }
                }
            }
            // The single pricing fields from requestParams override anything taken from the lists,
            // e.g. a tone with a subscription list plus an individualPricing and a null
            // subscriptionPricing ends with the individual pricing's currency.
            if (individualPricing != null && subscriptionPricing == null) {
                currency = individualPricing.getCurrency();
                if (requestParams.useRetailPriceId){
                    if (requestParams.retailPriceId!= null){
                        retailPriceID = requestParams.retailPriceId;
                    } else if (individualPricing.getID()!= null){
                        retailPriceID =  individualPricing.getID();
                    }
                }
            }

            // Mirrors the subscription-list rules for a lone subscriptionPricing; when both single
            // fields are set, neither of these last two blocks runs and the list-derived values
            // stand.
            if (individualPricing == null && subscriptionPricing != null) {
                currency = subscriptionPricing.getRetail_priceObject().getCurrency();
                if(requestParams.useRetailPriceId) {
                    if (requestParams.retailPriceId != null) {
                        retailPriceID = requestParams.retailPriceId;
                    } else{
                        if(subscriptionPricing.getSong_prices()!= null && !subscriptionPricing.getSong_prices().isEmpty()){
                            UserSubscriptionDTO.Song_prices songPrice = (UserSubscriptionDTO.Song_prices) subscriptionPricing.getSong_prices().get(0);
                            if (songPrice.getRetail_price()!= null && songPrice.getRetail_price().getAmount() != null) {
                                retailPriceID = songPrice.getRetail_price().getId();
                                currency = songPrice.getRetail_price().getCurrency();
                            } else if (subscriptionPricing.getRetail_priceObject().getId()!= null){
                                retailPriceID = subscriptionPricing.getRetail_priceObject().getId();
                            }
                        } else if (subscriptionPricing.getRetail_priceObject().getId()!= null){
                            retailPriceID = subscriptionPricing.getRetail_priceObject().getId();
                        }
                    }

                }
            }
            // currency may still be null here when no pricing source matched.
            ComboApiPurchaseDto comboChargesDto = new ComboApiPurchaseDto(currency, "1", "34");
            comboChargesDto.setRetailPriceId(retailPriceID);
            comboChargesDto.setComboApiBillingInfoDto(billingInfo);
            ComboAPIExtraInfoDto extraInfoDto = null;

            // purchase_mode is written only when requestParams.purchaseMode is non-null; the same
            // extra-info object is reused below.
            if (requestParams.purchaseMode != null) {
                extraInfoDto = new ComboAPIExtraInfoDto();
                extraInfoDto.setPurchase_mode(requestParams.purchaseMode);
                comboChargesDto.setComboApiExtraInfoDto(extraInfoDto);
            }

            boolean udsOption = requestParams.uds;
            // An extra-info object is always attached to the charge, carrying the store id and,
            // only when uds is true, udsOption "TRUE".
            extraInfoDto = extraInfoDto != null ? extraInfoDto : new ComboAPIExtraInfoDto();
            if (udsOption) {
                extraInfoDto.setUdsOption("TRUE");
            }

            extraInfoDto.setStoreid(Configuration.getStoreId());
            comboChargesDto.setComboApiExtraInfoDto(extraInfoDto);
            purchaseComboRequestDTO.setPurchase(comboChargesDto);
        }

        // Only creates the Call; enqueueCall sends it.
        purchaseCall = service.dummyPurchaseCombo(serverUrl, queryMap, purchaseComboRequestDTO);

    }

    /**
     * Builds the play rule's schedule from the DEFAULT schedule type plus
     * Configuration.scheduleType, with the configured schedule id as a string.
     */
    public ScheduleDTO createSchedule(){
        ScheduleDTO schedule = new ScheduleDTO(APIRequestParameters.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(String.valueOf(Configuration.scheduleID));
        return schedule;
    }


    /**
     * retryCount is raised before sending, so the first send leaves it at 1. Success hands the
     * body to the callback when one exists; an HTTP error body is read as a string and passed to
     * handleErrorResponse; a failure to read it, or a transport failure, is converted by
     * toErrorResponse and reported through onError.
     */
    public final void enqueueCall() {
        retryCount++;
        purchaseCall.enqueue(new Callback<PurchaseComboResponseDTO>() {
            @Override
            public void onResponse(Call<PurchaseComboResponseDTO> call, Response<PurchaseComboResponseDTO> response) {
                if (response.isSuccessful()) {

                    if (getCallback(PurchaseDummyComboRequest.this) != null) {
                        getCallback(PurchaseDummyComboRequest.this).success(response.body());
                    }
                } else {
                    try {
                        String jsonString = response.errorBody().string();

                        handleErrorResponse(jsonString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(PurchaseDummyComboRequest.this).onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchaseComboResponseDTO> call, Throwable t) {

                t.getMessage();

                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }


    /**
     * Resolves the catalog subscription id with the same four ordered rules as the pricing in
     * executeRequest: list individual price, then first list subscription, then the lone
     * individualPricing, then the lone subscriptionPricing, later rules overwriting earlier ones.
     * A subscription without catalog_subscription_id falls back to its own id. The id may end up
     * null, which executeRequest uses to leave the subscription out. Each call returns a new
     * object whose extra info holds the store id and the purchase mode, possibly null.
     */
    public final ComboApiSubscriptionDto buildSubscription() {

        String catalogSubscriptionId = null;

        if (individualPricings != null && !individualPricings.isEmpty() && subscriptionPricings == null) {
            catalogSubscriptionId = individualPricings.get(0).getCatalogSubscriptionId();
        }

        if (subscriptionPricings != null && !subscriptionPricings.isEmpty()) {
            PricingSubscriptionDTO subscriptionPricing = subscriptionPricings.get(0);
            catalogSubscriptionId = subscriptionPricing.getCatalog_subscription_id();

            if (catalogSubscriptionId == null) {
                catalogSubscriptionId = subscriptionPricing.getId();
            }
        }

        if (individualPricing != null && subscriptionPricing == null) {
            catalogSubscriptionId = individualPricing.getCatalogSubscriptionId();
        }

        if (individualPricing == null && subscriptionPricing != null) {
            catalogSubscriptionId = subscriptionPricing.getCatalog_subscription_id();

            if (catalogSubscriptionId == null) {
                catalogSubscriptionId = subscriptionPricing.getId();
            }
        }

        ComboApiSubscriptionDto subscriptionDto = new ComboApiSubscriptionDto(null, catalogSubscriptionId);

        if (billingInfo != null) {
            subscriptionDto.setComboApiBillingInfoDto(billingInfo);
        }

        ComboApiSubscriptionDto.ExtraInfoDto extraInfoDto = new ComboApiSubscriptionDto.ExtraInfoDto();
        extraInfoDto.setStoreid(Configuration.getStoreId());
        extraInfoDto.setPurchase_mode(requestParams.purchaseMode);

        subscriptionDto.setExtraInfoDto(extraInfoDto);

        return subscriptionDto;
    }

    /**
     * Parses the error body with Gson and tags it as PURCHASE_COMBO_API. For an expired token with
     * retryCount below 3, a new token is fetched and its success rebuilds the Call and sends it
     * again; trace: sends 1 and 2 expire and retry, send 3 expires with retryCount at 3 and the
     * error goes to the callback, so at most three sends. If the token fetch fails, the callback
     * gets the original expired-token error, not the fetch error. Any other code, and any
     * exception while parsing, is reported at once.
     */
    public final void handleErrorResponse(final String jsonString) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();

            final ErrorResponse errorResponse = gson.fromJson(jsonString, type);
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);

            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String result) {

                        executeRequest();
                        enqueueCall();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (callback != null) {
                            callback.onError(errorResponse);

                        }
                    }
                };
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else {
                    callback.onError(errorResponse);
                }
            } else {

                callback.onError(errorResponse);
            }
        } catch (Exception je) {
            callback.onError(toErrorResponse(je));

        }
    }

}
