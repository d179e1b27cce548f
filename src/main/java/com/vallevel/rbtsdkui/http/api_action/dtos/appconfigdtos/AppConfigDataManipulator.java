package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app config that the catalogue answered (GetAppConfigRequest stores it here) and reads
 * the settings the SDK needs out of it. Before the config has come, every reader answers null or
 * empty.
 */
public class AppConfigDataManipulator {

    private static AppConfigParentDTO appConfigParentDTO;

    /** The language of the user's subscription, when it is one the config offers. */
    private static String userLanguage;

    public static AppConfigParentDTO getAppConfigParentDTO() {
        return appConfigParentDTO;
    }

    public static void setAppConfigParentDTO(AppConfigParentDTO parentDTO) {
        appConfigParentDTO = parentDTO;
    }

    private static AppConfigDTO config() {
        return appConfigParentDTO == null ? null : appConfigParentDTO.getAppConfigDTO();
    }

    public static Baseline2DTO getBaseline2DtoAppConfig() {
        AppConfigDTO config = config();
        return config == null ? null : config.getBaseline2DTO();
    }

    public static ConsentDTO getBaseline2ConsentDTO() {
        Baseline2DTO baseline2DTO = getBaseline2DtoAppConfig();
        return baseline2DTO == null ? null : baseline2DTO.getConsent();
    }

    public static FeatureConfigDTO getFeatureConfig() {
        AppConfigDTO config = config();
        return config == null ? null : config.getFeatureConfig();
    }

    public static RecommendationConfigDTO getRecommendationConfigDTO() {
        AppConfigDTO config = config();
        return config == null ? null : config.getRecommendation();
    }

    public static UserRbtHistoryDTO getUserHistoryParams() {
        AppConfigDTO config = config();
        return config == null ? null : config.getUserRbtHistory();
    }

    public static NonNetworkCGDTO getOfflineCGConsent() {
        AppConfigDTO config = config();
        return config == null ? null : config.getOfflineCGConsent();
    }

    /** The content languages of the config, by code, with their English names; in config order. */
    public static LinkedHashMap<String, String> getConfigLanguage() {
        LinkedHashMap<String, String> languages = new LinkedHashMap<>();
        for (LanguageDTO language : getConfigLanguageDTOs().values()) {
            languages.put(language.getLanguageCode(), language.getLanguageDisplayName());
        }
        return languages;
    }

    public static Map<String, LanguageDTO> getConfigLanguageDTOs() {
        LinkedHashMap<String, LanguageDTO> languages = new LinkedHashMap<>();
        AppConfigDTO config = config();
        if (config != null && config.getLanguages() != null) {
            for (LanguageDTO language : config.getLanguages()) {
                languages.put(language.getLanguageCode(), language);
            }
        }
        return languages;
    }

    /** The languages the catalogue has content in, by code, with their names where the config has them. */
    public static LinkedHashMap getCatalogLanguage() {
        LinkedHashMap<String, String> languages = new LinkedHashMap<>();
        AppConfigDTO config = config();
        if (config != null && config.getCatalogLanguages() != null) {
            Map<String, String> names = getConfigLanguage();
            for (String code : config.getCatalogLanguages()) {
                languages.put(code, names.containsKey(code) ? names.get(code) : code);
            }
        }
        return languages;
    }

    /**
     * The language the SDK starts with when the user has chosen none: the user's subscription
     * language, else the config's default.
     */
    public static LanguageDTO getDefaultSDKLanguage() {
        Map<String, LanguageDTO> languages = getConfigLanguageDTOs();
        if (userLanguage != null && languages.containsKey(userLanguage)) {
            return languages.get(userLanguage);
        }
        AppConfigDTO config = config();
        return config == null || config.getDefaultLanguage() == null ? null : languages.get(config.getDefaultLanguage());
    }

    /** Takes the language of the user's subscription, if the config offers it. */
    public static void handleUserLanguage(UserSubscriptionDTO subscription) {
        if (subscription != null) {
            handleUserLanguage(subscription.getLanguage());
        }
    }

    public static void handleUserLanguage(String languageCode) {
        if (languageCode != null && getConfigLanguageDTOs().containsKey(languageCode)) {
            userLanguage = languageCode;
        }
    }

    public static List getContestBannersPath() {
        AppConfigDTO config = config();
        return config == null ? null : config.getContestBanners();
    }

    public static List<String> getNameTuneConfig() {
        AppConfigDTO config = config();
        return config == null || config.getNameTuneLanguages() == null ? new ArrayList<>() : config.getNameTuneLanguages();
    }

    public static HashMap<Integer, Integer> getCardIndexMap() {
        AppConfigDTO config = config();
        return config == null || config.getCardIndexMap() == null ? new HashMap<>() : config.getCardIndexMap();
    }

    /** The banner chart; the config names one for all languages. */
    public static String getBannerChartId(List languages) {
        AppConfigDTO config = config();
        return config == null ? null : config.getBannerChartId();
    }

    public static String getStoreChartId() {
        AppConfigDTO config = config();
        return config == null ? null : config.getStoreChartId();
    }

    public static String getHomeTrendingChart() {
        AppConfigDTO config = config();
        return config == null ? null : config.getHomeTrendingChart();
    }

    public static String getShuffleContent() {
        AppConfigDTO config = config();
        return config == null ? null : config.getShuffleContent();
    }

    public static String getDynamicMusicShuffleId() {
        AppConfigDTO config = config();
        return config == null ? null : config.getDynamicMusicShuffleId();
    }

    public static String getManualProfileContent() {
        AppConfigDTO config = config();
        return config == null ? null : config.getManualProfileContent();
    }

    public static String getProfileRetailId() {
        AppConfigDTO config = config();
        return config == null ? null : config.getProfileRetailId();
    }

    public static String getBestValuePack() {
        AppConfigDTO config = config();
        return config == null ? null : config.getBestValuePack();
    }

    public static String getTuneAlreadyPurchasedMessage() {
        AppConfigDTO config = config();
        return config == null ? null : config.getTuneAlreadyPurchasedMessage();
    }

    /** The charts the host app may ask for, by category and language. */
    public static List<ChartSupportedDTO> getSupportedCharts() {
        AppConfigDTO config = config();
        return config == null || config.getSupportedCharts() == null ? new ArrayList<>() : config.getSupportedCharts();
    }

    /** The way the SDK answers a user state, or null when the config names none for it. */
    public static UserStatusActionDataModel getUserStatusAction(String status) {
        AppConfigDTO config = config();
        if (config != null && config.getUserStatusActions() != null && status != null) {
            for (UserStatusActionDataModel action : config.getUserStatusActions()) {
                if (status.equalsIgnoreCase(action.getStatus())) {
                    return action;
                }
            }
        }
        return null;
    }
}
