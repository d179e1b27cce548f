/*
 * Builds analytics events from user actions and hands them to the host's listener. Most public
 * methods fill an ArrayMap of rbtsdk_ keys, pass it through attachUserCurrentPlanAndStatus to add
 * the user's status and plan as read from UserSettingsCacheManager at that moment, and end in
 * send, which flattens every value to a string in a Bundle. User properties live in one shared map
 * that is either rebuilt from the cache or merged into, and the whole map is sent each time. A
 * single instance is reached through getInstance.
 */
package com.vallevel.rbtsdkui.analytics;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's analytics: each event goes to the host app's IAnalyticsListener (set on the client
 * builder) as a name and a Bundle of its parameters, with the user's status and plan attached.
 * Without a listener, events go nowhere.
 */
public class AnalyticsCloud implements IAnalyticsCloud {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AnalyticsCloud instance;

    /** The user properties last made, sent with "user_properties". */
    private final HashMap<String, Object> userProperties = new HashMap<>();

    public static AnalyticsCloud getInstance() {
        if (instance == null) {
            instance = new AnalyticsCloud();
        }
        return instance;
    }

    /**
     * The listener is looked up on every call, so one set or cleared later takes effect on the
     * next event. Each value becomes its String.valueOf form, e.g. a Boolean true becomes "true"
     * and an Integer 3 becomes "3"; a null value stays a null string entry, so its key is still
     * present in the Bundle.
     */
    private void send(String name, Map<String, ?> params) {
        IAnalyticsListener listener = AppManager.getInstance().getAnalyticsListener();
        if (listener == null) {
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        listener.onEvent(name, bundle);
    }

    /** The user's status as the host's analytics name it. */
    private static String userStatus() {
        // Read fresh for every event; with no cached subscription the user counts as new.
        UserSubscriptionDTO subscription = UserSettingsCacheManager.getSubscription();
        if (subscription == null) {
            return "New User";
        }
        // Any status type other than the four listed also maps to "New User".
        switch (subscription.getStatusUserType()) {
            case ACTIVE:
                return "Active";
            case ACTIVATION_PENDING:
                return "Pending";
            case GRACE:
                return "Grace";
            case SUSPENDED:
                return "Suspended";
            default:
                return "New User";
        }
    }

    private static String currentPlan() {
        UserSubscriptionDTO subscription = UserSettingsCacheManager.getSubscription();
        // Falls back to "na" when the subscription or its catalog subscription is missing;
        // otherwise the catalog name is used as is, and that name may itself be null.
        return subscription == null || subscription.getCatalog_subscription() == null ? "na"
                : subscription.getCatalog_subscription().getName();
    }

    private static void putTune(ArrayMap<String, Object> params, RingBackToneDTO tune) {
        if (tune != null) {
            params.put("rbtsdk_content_id", tune.getId());
            // Prefers the track name and falls back to the tone's name only when the track name is
            // null.
            params.put("rbtsdk_content_name", tune.getTrackName() != null ? tune.getTrackName() : tune.getName());
        }
    }

    private static void putPlan(ArrayMap<String, Object> params, PricingSubscriptionDTO subscription, PricingIndividualDTO individual) {
        if (subscription != null) {
            params.put("rbtsdk_plan_id", subscription.getCatalog_subscription_id());
            params.put("rbtsdk_plan_name", subscription.getShort_description());
            // When there is no retail price object the price key is left out entirely rather than
            // sent as null.
            if (subscription.getRetail_priceObject() != null) {
                params.put("rbtsdk_price", subscription.getRetail_priceObject().getAmount());
            }
        }
        // The plan fields and price fields are independent, so either object may be null and the
        // other's keys are still added.
        if (individual != null) {
            params.put("rbtsdk_price_id", individual.getID());
            params.put("rbtsdk_price_name", individual.getShortDescription());
        }
    }

    @Override
    public void createUserProperties() {
        // Clearing first drops any keys merged in earlier by setUserProperty, leaving only status
        // and plan.
        userProperties.clear();
        userProperties.put("rbtsdk_user_status", userStatus());
        userProperties.put("rbtsdk_current_plan", currentPlan());
        setUserProperties();
    }

    @Override
    public void updateUserProperties() {
        // Works the same as create: the map is rebuilt and resent, not patched.
        createUserProperties();
    }

    @Override
    public void setUserProperties() {
        // Sends the whole map as one "user_properties" event, not just the keys that changed.
        send("user_properties", userProperties);
    }

    @Override
    public void setUserProperty(HashMap<String, Object> properties) {
        // Incoming keys overwrite same-named ones, including status and plan, until the next
        // createUserProperties rebuilds the map.
        userProperties.putAll(properties);
        setUserProperties();
    }

    @Override
    public void sendEvent(int event, ArrayMap<String, Object> params) {
        // The event number becomes part of the name, e.g. event 12 is sent as "rbtsdk_event_12".
        send("rbtsdk_event_" + event, attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public ArrayMap<String, Object> attachUserCurrentPlanAndStatus(ArrayMap<String, Object> params) {
        // Works on a copy, so the caller's map is left unchanged; a null map starts empty. Status
        // and plan are put last, so they replace any same keys the caller set.
        ArrayMap<String, Object> all = params == null ? new ArrayMap<>() : new ArrayMap<>(params);
        all.put("rbtsdk_user_status", userStatus());
        all.put("rbtsdk_current_plan", currentPlan());
        return all;
    }

    @Override
    public void sendSearchEvent(String searchTerm, String contentId, String category, String result, boolean entry, boolean audio) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_search_term", searchTerm);
        params.put("rbtsdk_content_id", contentId);
        params.put("rbtsdk_search_category", category);
        params.put("rbtsdk_search_result", result);
        // The voice flag reaches the Bundle as "true" or "false".
        params.put("rbtsdk_search_voice", audio);
        send("search", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendSetClickEvent(String entryPoint, RingBackToneDTO tune) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        putTune(params, tune);
        send("set_click", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendSetConfirmEvent(String contentId, String entry, Object pricingStatus, PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map<String, String> callers) {
        // Routes through the full builder with no CTA location, so rbtsdk_cta_location is sent as
        // a null entry.
        send("set_confirm", getSetEventParams(contentId, entry, null, pricingStatus, subscription, individual, callers));
    }

    @Override
    public void sendSetConfirmEvent(String contentId, String entry, String ctaLocation, Object pricingStatus, PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map<String, String> callers) {
        send("set_confirm", getSetEventParams(contentId, entry, ctaLocation, pricingStatus, subscription, individual, callers));
    }

    @Override
    public ArrayMap<String, Object> getSetEventParams(String contentId, String entry, String ctaLocation, Object pricingStatus, PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map<String, String> callers) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_content_id", contentId);
        params.put("rbtsdk_entry_point", entry);
        params.put("rbtsdk_cta_location", ctaLocation);
        params.put("rbtsdk_status", pricingStatus);
        // The callers map is reduced to a count: null or empty means all callers, and e.g. a map
        // with two entries becomes "2".
        params.put("rbtsdk_callers", callers == null || callers.isEmpty() ? "all" : String.valueOf(callers.size()));
        putPlan(params, subscription, individual);
        // The returned map already carries status and plan, so both confirm senders pass it
        // straight to send.
        return attachUserCurrentPlanAndStatus(params);
    }

    @Override
    public void sendActivationEvent(String status, String entryPoint) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_status", status);
        params.put("rbtsdk_entry_point", entryPoint);
        send("rbtsdk_activation", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendDeactivationEvent(String status, String entryPoint) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_status", status);
        params.put("rbtsdk_entry_point", entryPoint);
        send("rbtsdk_deactivation", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendPlanUpgradeEvent(String entryPoint, Object pricingStatus, PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map<String, String> callers, String status, String ctaLocation, boolean activation) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        params.put("rbtsdk_status", status);
        params.put("rbtsdk_cta_location", ctaLocation);
        // The flag goes out as "true" or "false" through send.
        params.put("rbtsdk_activation", activation);
        putPlan(params, subscription, individual);
        send("plan_upgrade", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendSecondConsentEvent(String entryPoint, String consent, Object pricingStatus, PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map<String, String> callers, String contentId, String ctaLocation) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        params.put("rbtsdk_user_consent", consent);
        params.put("rbtsdk_status", pricingStatus);
        params.put("rbtsdk_content_id", contentId);
        params.put("rbtsdk_cta_location", ctaLocation);
        putPlan(params, subscription, individual);
        send("set_second_consent", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendCreateNameTuneEvent(String name, String language, String artist) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_name", name);
        params.put("rbtsdk_language", language);
        params.put("rbtsdk_artist", artist);
        send("create_name_tune", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendPreviewEvent(String entryPoint, boolean isSuccess, RingBackToneDTO tune) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        params.put("rbtsdk_status", isSuccess ? "success" : "failure");
        putTune(params, tune);
        send("preview", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendPriceDisplayEvent(String entryPoint, Object pricingStatus, String entry) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        params.put("rbtsdk_status", pricingStatus);
        params.put("rbtsdk_price_entry", entry);
        send("pricing_display", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendPersonalizedShuffleStateEvent(String contentId, boolean isEnabled) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_content_id", contentId);
        params.put("rbtsdk_status", isEnabled ? "enabled" : "disabled");
        send("personalized_shuffle", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendContactPermissionSelection(boolean allowed) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_status", allowed ? "allowed" : "denied");
        // Unlike the other events here, this one does not have status and plan attached.
        send("contact_permission", params);
    }

    @Override
    public void sendContentLanguageSelectionEvent(String entryPoint, String languages) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        params.put("rbtsdk_languages", languages);
        send("content_language", attachUserCurrentPlanAndStatus(params));
    }

    @Override
    public void sendRBTSDKLaunchedEvent(String entryPoint, String action, String contentId) {
        // Launch and exit share sendSdkEvent and differ only in the event name.
        sendSdkEvent("rbtsdk_launched", entryPoint, action, contentId);
    }

    @Override
    public void sendRBTSDKExitEvent(String entryPoint, String action, String contentId) {
        sendSdkEvent("rbtsdk_exit", entryPoint, action, contentId);
    }

    /**
     * Both events carry the same three keys plus status and plan, so their parameters line up for
     * comparison.
     */
    private void sendSdkEvent(String event, String entryPoint, String action, String contentId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("rbtsdk_entry_point", entryPoint);
        params.put("rbtsdk_action", action);
        params.put("rbtsdk_content_id", contentId);
        send(event, attachUserCurrentPlanAndStatus(params));
    }
}
