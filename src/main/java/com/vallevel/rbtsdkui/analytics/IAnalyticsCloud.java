/*
 * Declares the analytics operations that the SDK UI calls. They cover creating, setting and
 * updating user properties, a generic event that takes an int code and a parameter map, and one
 * typed method per user action, such as search, set, activation, deactivation, plan upgrade,
 * preview, shuffle, contact permission, language choice and SDK launch or exit. The set, consent
 * and plan-upgrade calls take the pricing status as an Object, both pricing DTOs and a string map.
 * The interface itself fixes no shared state and no order of calls.
 */
package com.vallevel.rbtsdkui.analytics;

import androidx.collection.ArrayMap;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.HashMap;
import java.util.Map;

public interface IAnalyticsCloud {

    void updateUserProperties();

    void createUserProperties();

    void setUserProperties();

    /**
     * The event is named only by an int code, and its parameters go in an ArrayMap from parameter
     * name to value.
     */
    void sendEvent(int event, ArrayMap<String, Object> loEventParam);

    /**
     * Takes an event parameter map and returns an ArrayMap, so callers should send the returned
     * map rather than rely on the argument.
     */
    ArrayMap<String, Object> attachUserCurrentPlanAndStatus(ArrayMap<String, Object> loEventParam);

    void setUserProperty(HashMap<String, Object> loHashMap);

    void sendSearchEvent(String lsSearchTerm, String lsContentId, String lsSearchCategory, String lsSearchResult, boolean MEntry, boolean MAudio);

    void sendSetClickEvent(String ringBackToneDTO, RingBackToneDTO ringBackToneDTOIsCtaViewed);

    /**
     * This overload has six arguments; the other one inserts an extra String third, which pushes
     * the Object, both DTOs and the map back one position each.
     */
    void sendSetConfirmEvent(String ringBackToneDTO, String entry, Object pricingStatus, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO lsContentId, Map<String, String> lsCtaLocation);

    /**
     * Matches the six-argument overload with an extra String as the third argument; the remaining
     * arguments keep the same types in the same order.
     */
    void sendSetConfirmEvent(String ringBackToneDTO, String entry, String s, Object lsEntryPoint, PricingSubscriptionDTO pricingStatus, PricingIndividualDTO pricingSubscriptionDTO, Map<String, String> lsCtaLocation);

    void sendActivationEvent(String priceStatus, String lsEntryPoint);

    void sendDeactivationEvent(String priceStatus, String lsEntryPoint);

    /**
     * Starts like the six-argument sendSetConfirmEvent without its second String, then adds two
     * strings and a boolean flag.
     */
    void sendPlanUpgradeEvent(String pricingIndividual, Object pricingStatus, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO lsPlanId, Map<String, String> lsCtaId, String priceStatus, String lsEntryPoint, boolean activation);

    void sendSecondConsentEvent(String pricingIndividual, String entry, Object pricingStatus, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO lsCurrentPlan, Map<String, String> s, String ringBackToneDTO, String lsEntryPoint);

    void sendCreateNameTuneEvent(String ringBackToneDTO_CanonicalName, String nameTunesTitle, String artistName);

    void sendPreviewEvent(String ringBackToneDTO_CanonicalName, boolean isSuccess, RingBackToneDTO ringBackToneDTO);

    void sendPriceDisplayEvent(String lsEntryPoint, Object pricingStatus, String entry);

    void sendPersonalizedShuffleStateEvent(String contentId, boolean isEnabled);

    void sendContactPermissionSelection(boolean permissionSelection);
    void sendContentLanguageSelectionEvent(String lsEntryPoint, String languageSelectionEntry);
    void sendRBTSDKLaunchedEvent(String entryPoint, String action,String contentId);
    void sendRBTSDKExitEvent(String entryPoint, String action,String contentId);

    /**
     * Takes the same argument types in the same order as the seven-argument sendSetConfirmEvent,
     * but returns an ArrayMap instead of void.
     */
    ArrayMap<String, Object> getSetEventParams(String lsContentId, String entry, String s, Object pricingStatus, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO,Map<String, String> lsCtaLocation);

}
