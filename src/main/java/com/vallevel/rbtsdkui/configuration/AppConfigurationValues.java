/*
 * Answers the SDK's feature switches and tunables from a static map of module name to name/value
 * strings. Each getter looks up one module and key on every call and falls back to a built-in
 * default when the map, the module or the key is missing. Nothing is cached, so a change to
 * moduleConfigs shows on the next call. flag and number turn the stored text into a boolean or an
 * int. Only getApiConfig ignores the map and hands out one shared object.
 */
package com.vallevel.rbtsdkui.configuration;

import com.vallevel.rbtsdkui.application.ApiConfig;

import java.util.HashMap;

/**
 * The SDK's feature switches and tunables. They come from the host app's asset
 * AppFeatures_Config.xml (module name to name/value pairs), which RbtSdkClient.Builder.init reads
 * into moduleConfigs; a switch the asset doesn't name keeps its default here.
 */
public final class AppConfigurationValues {

    /**
     * Public and replaceable, so it may even be set to null; value() treats a null map like an
     * empty one, and every getter then gives its default.
     */
    public static HashMap<String, HashMap<String, String>> moduleConfigs = new HashMap<>();

    /**
     * Created once when the class loads; every getApiConfig call returns this same instance, so a
     * change made through one caller is seen by all.
     */
    private static final ApiConfig API_CONFIG = new ApiConfig();

    private AppConfigurationValues() {
    }

    private static String value(String module, String name) {
        // A missing module and a null map both end in null here, and a missing name does the same
        // on the next line, so callers handle a single case.
        HashMap<String, String> values = moduleConfigs == null ? null : moduleConfigs.get(module);
        return values == null ? null : values.get(name);
    }

    private static boolean flag(String module, String name, boolean fallback) {
        String value = value(module, name);
        // Absent or empty text gives the fallback. Otherwise the trimmed text is parsed, where
        // only "true" in any case counts as true: " TRUE " gives true, and "yes" or "1" gives
        // false even for a switch whose default is true.
        return value == null || value.isEmpty() ? fallback : Boolean.parseBoolean(value.trim());
    }

    private static int number(String module, String name, int fallback) {
        String value = value(module, name);
        try {
            // " 10 " trims to 10. Text that doesn't parse, such as "ten" or an empty value, throws
            // NumberFormatException and falls back to the default; a negative number is returned
            // as it is.
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static ApiConfig getApiConfig() {
        return API_CONFIG;
    }

    /** Where purchases come from, sent with every combo purchase. */
    public static String getPurchaseSource() {
        String source = value("purchase", "source");
        // The default applies only when the key is absent; an empty value in the asset is returned
        // as an empty string.
        return source == null ? "SDK" : source;
    }

    /** The SMS keyword pattern of the offline consent for a shuffle, e.g. "SET %s". */
    public static String getSmsKeywordFormat() {
        String format = value("purchase", "sms_keyword_format");
        // The pattern is returned as text; applying it to a shuffle is left to the caller.
        return format == null ? "SET %s" : format;
    }

    /** Seconds between two user status checks while an activation is pending. */
    public static long getUserStatusCheckInterval() {
        // Read through number(), so the int result (5 when unset) is widened to long.
        return number("activity", "user_status_check_seconds", 5);
    }

    /**
     * Called when a new app utility answer is stored on the connector. None of these switches
     * follows that answer, so there is nothing to re-read.
     */
    public static void updateAppUtility() {
    }

    public static boolean useServerNameOverride() {
        return flag("network", "server_name_override", true);
    }

    public static boolean isDiscoveryEnabled() {
        return flag("network", "discovery", false);
    }

    public static boolean isDynamicDiscoveryEnabled() {
        return flag("network", "dynamic_discovery", false);
    }

    public static boolean isCertRepoEnabled() {
        return flag("network", "cert_repo", false);
    }

    public static boolean isCertificateFetchEnabled() {
        return flag("network", "certificate_fetch", false);
    }

    public static boolean isCertPinningEnabled() {
        return flag("network", "cert_pinning", true);
    }

    public static boolean useCatalogServerNameForSsl() {
        return flag("network", "catalog_server_for_ssl", false);
    }

    public static boolean isAuthHeaderEnabled() {
        return flag("network", "auth_header", false);
    }

    public static boolean isAuthInterceptorEnabled() {
        return flag("network", "auth_interceptor", false);
    }

    public static boolean isLoggingEnabled() {
        return flag("network", "logging", true);
    }

    public static boolean isSubscriptionEnabled() {
        return flag("purchase", "subscription", true);
    }

    public static boolean isCatalogSubscriptionEnabled() {
        return flag("purchase", "catalog_subscription", true);
    }

    public static boolean isPricingEnabled() {
        return flag("purchase", "pricing", true);
    }

    /**
     * Named in the negative: true turns the purchased check off, and the default false keeps it
     * on.
     */
    public static boolean isPurchasedCheckDisabled() {
        return flag("purchase", "purchased_check_disabled", false);
    }

    public static boolean isRepurchaseEnabled() {
        return flag("purchase", "repurchase", false);
    }

    public static boolean isPreBuyCheckEnabled() {
        return flag("purchase", "prebuy_check", true);
    }

    public static boolean isPlanUpgradeCheckEnabled() {
        return flag("purchase", "plan_upgrade_check", true);
    }

    public static boolean isPlanSelectionAlwaysShown() {
        return flag("purchase", "plan_selection_always_shown", true);
    }

    public static boolean isPlanFooterEnabled() {
        return flag("purchase", "plan_footer", true);
    }

    public static boolean isUpgradeDialogEnabled() {
        return flag("purchase", "upgrade_dialog", true);
    }

    public static boolean isShuffleUpgradeEnabled() {
        return flag("purchase", "shuffle_upgrade", true);
    }

    public static boolean isShuffleUpgradeDialogEnabled() {
        return flag("purchase", "shuffle_upgrade_dialog", true);
    }

    public static boolean isInlineConfirmationEnabled() {
        return flag("purchase", "inline_confirmation", false);
    }

    public static boolean isDigitalPaymentEnabled() {
        return flag("purchase", "digital_payment", true);
    }

    public static boolean isOneTimePackOfferEnabled() {
        return flag("purchase", "one_time_pack_offer", false);
    }

    public static boolean isProfileTuneFree() {
        return flag("purchase", "profile_tune_free", false);
    }

    public static boolean isMultiTuneEnabled() {
        return flag("purchase", "multi_tune", true);
    }

    public static boolean isDirectActivationEnabled() {
        return flag("activity", "direct_activation", true);
    }

    public static boolean isActivePlanManagementEnabled() {
        return flag("activity", "active_plan_management", true);
    }

    public static boolean isActivityHistoryEnabled() {
        return flag("activity", "history", true);
    }

    public static boolean isDeleteLastSelectionAllowed() {
        return flag("activity", "delete_last_selection", true);
    }

    public static boolean isMyAccountPlanEnabled() {
        return flag("activity", "my_account_plan", true);
    }

    public static boolean isMyAccountLaunchedFromActivity() {
        return flag("activity", "my_account_from_activity", true);
    }

    public static boolean isMsisdnZeroPrefixEnabled() {
        return flag("activity", "msisdn_zero_prefix", false);
    }

    public static boolean isUserSongsPreloadEnabled() {
        return flag("activity", "user_songs_preload", true);
    }

    public static boolean shouldCloseOnChildResult() {
        return flag("activity", "close_on_child_result", true);
    }

    public static boolean isAutoDismissEnabled() {
        return flag("activity", "auto_dismiss", false);
    }

    public static boolean isRecommendationEnabled() {
        return flag("store", "recommendation", true);
    }

    public static boolean isLanguageFilterEnabled() {
        return flag("store", "language_filter", true);
    }

    public static boolean isSearchTagLanguageEnabled() {
        return flag("store", "search_tag_language", true);
    }

    public static boolean isLoadMoreEnabled() {
        return flag("store", "load_more", true);
    }

    public static boolean isFreeTagEnabled() {
        return flag("store", "free_tag", true);
    }

    public static boolean isContestFeatureEnabled() {
        return flag("store", "contest", false);
    }

    public static boolean isCrossPromotionEnabled() {
        return flag("store", "cross_promotion", false);
    }

    /**
     * Also negative: true disables pre-buy, false (the default) leaves it on.
     */
    public static boolean isPreBuyDisabled() {
        return flag("store", "prebuy_disabled", false);
    }

    public static boolean isRecordPermissionRequired() {
        return flag("store", "record_permission", false);
    }

    public static boolean isCustomRadioTintEnabled() {
        return flag("store", "custom_radio_tint", false);
    }

    /**
     * 30 seconds unless the activity module sets refresh_delay_seconds; the value is not
     * range-checked.
     */
    public static int getActivityRefreshDelaySeconds() {
        return number("activity", "refresh_delay_seconds", 30);
    }

    /**
     * 300 seconds unless set; like every number() value it may be zero or negative if the asset
     * says so.
     */
    public static int getPendingActivationTimeoutSeconds() {
        return number("activity", "pending_activation_timeout_seconds", 300);
    }
    /** Whether the store offers the content language choice (with more than one language). */
    public static boolean isMusicLanguageEnabled() {
        // The key sits in the activity module, not the store module, although the switch concerns
        // the store.
        return flag("activity", "music_language", true);
    }
}
