package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.Map;

/**
 * What a purchase is of and how it is made: the tone, chart or user shuffle, the chosen prices,
 * the callers it plays to (extraParams: number to calling party id), purchase mode and source,
 * and the token and retail price it goes with.
 */
public class PurchaseComboRequestParameters {
    public RingBackToneDTO ringBackTone;
    public ChartItemDTO chartItem;
    public UdpAssetDTO udpAsset;
    public APIRequestParameters.EMode mode;
    public APIRequestParameters.EModeSubType subType;
    public PricingIndividualDTO operatorPricingIndividual;
    public PricingSubscriptionDTO catalogPricingIndividual;
    public Map<String, String> extraParams;
    public String purchaseMode;
    public String purchaseSource;
    public String token;
    public String authToken;
    public String retailPriceId;
    public boolean useRetailPriceId;
    public boolean uds;
    public String duration;

    public RingBackToneDTO getRingBackTone() {
        return ringBackTone;
    }

    public ChartItemDTO getChartItem() {
        return chartItem;
    }

    public UdpAssetDTO getUdpAsset() {
        return udpAsset;
    }

    public APIRequestParameters.EMode getMode() {
        return mode;
    }

    public APIRequestParameters.EModeSubType getModeSubType() {
        return subType;
    }

    public PricingIndividualDTO getIndividualPricing() {
        return operatorPricingIndividual;
    }

    public PricingSubscriptionDTO getSubscriptionPricing() {
        return catalogPricingIndividual;
    }
}
