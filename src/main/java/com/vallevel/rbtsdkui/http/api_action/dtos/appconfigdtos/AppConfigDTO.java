/*
 * Holds the whole app config as read-only fields with one getter each and no setters, so every
 * value comes from whatever builds the object. AppConfigDataManipulator reaches it through
 * AppConfigParentDTO and wraps many of these getters in null checks. When name-tune languages,
 * supported charts or the card index map are missing, it supplies an empty list or map instead.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.APIConfigDTO;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's app config: store layout, charts, languages, banners and operator settings.
 */
public class AppConfigDTO implements Serializable {
    private Baseline2DTO baseline2DTO;
    private APIConfigDTO apiConfigDTO;
    private NametuneDTO nametuneDTO;
    private Banners banners;
    private FeatureConfigDTO featureConfig;
    /**
     * The manipulator keys each entry by its language code. If two entries share a code, only the
     * later one's data remains, though it keeps the first one's position.
     */
    private List<LanguageDTO> languages;
    /**
     * This is a code that is looked up among languages; a code not listed there makes the default
     * SDK language null.
     */
    private String defaultLanguage;
    /**
     * These are codes only. The manipulator pairs each code with its display name from languages,
     * and a code that languages lacks maps to itself, for example a code listed here but absent
     * there comes back as both key and name.
     */
    private List<String> catalogLanguages;
    private List<ChartSupportedDTO> supportedCharts;
    private String storeChartId;
    private String homeTrendingChart;
    /**
     * A single id serves every language, and the language argument of the manipulator's reader
     * does not change it.
     */
    private String bannerChartId;
    private String shuffleContent;
    private String dynamicMusicShuffleId;
    private String manualProfileContent;
    private String profileRetailId;
    private String bestValuePack;
    private String tuneAlreadyPurchasedMessage;
    private List<String> contestBanners;
    private List<String> nameTuneLanguages;
    private NonNetworkCGDTO offlineCGConsent;
    private RecommendationConfigDTO recommendation;
    private UserRbtHistoryDTO userRbtHistory;
    /**
     * The manipulator searches this list in order, matching status without regard to case. The
     * first match wins, so a later entry with the same status is never used.
     */
    private List<UserStatusActionDataModel> userStatusActions;
    private HashMap<Integer, Integer> cardIndexMap;
    /**
     * This is a primitive int, so if it is never assigned it reads as 0, not null.
     */
    private int maxMsisdnLength;

    public Baseline2DTO getBaseline2DTO() {
        return baseline2DTO;
    }

    public APIConfigDTO getApiConfigDTO() {
        return apiConfigDTO;
    }

    public NametuneDTO getNametuneDTO() {
        return nametuneDTO;
    }

    public Banners getBanners() {
        return banners;
    }

    public FeatureConfigDTO getFeatureConfig() {
        return featureConfig;
    }

    public List<LanguageDTO> getLanguages() {
        return languages;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public List<String> getCatalogLanguages() {
        return catalogLanguages;
    }

    public List<ChartSupportedDTO> getSupportedCharts() {
        return supportedCharts;
    }

    public String getStoreChartId() {
        return storeChartId;
    }

    public String getHomeTrendingChart() {
        return homeTrendingChart;
    }

    public String getBannerChartId() {
        return bannerChartId;
    }

    public String getShuffleContent() {
        return shuffleContent;
    }

    public String getDynamicMusicShuffleId() {
        return dynamicMusicShuffleId;
    }

    public String getManualProfileContent() {
        return manualProfileContent;
    }

    public String getProfileRetailId() {
        return profileRetailId;
    }

    public String getBestValuePack() {
        return bestValuePack;
    }

    public String getTuneAlreadyPurchasedMessage() {
        return tuneAlreadyPurchasedMessage;
    }

    public List<String> getContestBanners() {
        return contestBanners;
    }

    public List<String> getNameTuneLanguages() {
        return nameTuneLanguages;
    }

    public NonNetworkCGDTO getOfflineCGConsent() {
        return offlineCGConsent;
    }

    public RecommendationConfigDTO getRecommendation() {
        return recommendation;
    }

    public UserRbtHistoryDTO getUserRbtHistory() {
        return userRbtHistory;
    }

    public List<UserStatusActionDataModel> getUserStatusActions() {
        return userStatusActions;
    }

    public HashMap<Integer, Integer> getCardIndexMap() {
        return cardIndexMap;
    }

    public int getMaxMsisdnLength() {
        return maxMsisdnLength;
    }
}
