/*
 * Keeps one shared set of mutable values about the current screen, click and content item, such as
 * origin and source strings, carousel and content positions, tab names, titles and ids, so code in
 * different places can write them and later read them back. getInstance creates the shared
 * instance on its first call with a plain null check and returns that same object afterwards.
 * Because the constructor is public, an object built directly holds its own separate copy of every
 * value. Each accessor is a plain field read or write with no validation, so whatever was last
 * set, including null, is returned.
 */
package com.evberen.ott.analytics;

import com.evberen.ottsdk.OttSDK;

public class MyRecoManager {
    /**
     * Created by getInstance on its first call and kept for the rest of the process, so values set
     * once stay visible across screens until they are overwritten.
     */
    private static MyRecoManager __instance;
    /**
     * String fields start empty rather than null, so a reader that runs before any setter gets "".
     * A setter may still store null, which the getter then returns.
     */
    private String ORIGIN_SOURCE = "";
    private String SOURCE_FOR_ANALYTICS = "";
    private String SOURCE_DETAILS_FOR_ANALYTICS = "";
    private String SUB_SOURCE_DETAILS_FOR_ANALYTICS = "";
    private String ORIGIN_SOURCE_DEFAULT = "App Open";
    /**
     * Positions start at -1, meaning no position has been recorded. The setters accept any int,
     * negatives included, without a range check.
     */
    private int CAROUSEL_POSITION = -1;
    private String CAROUSEL_TITLE = "";
    private int CONTENT_POSITION = -1;
    private String POPUP_NAME="";
    private String LABEL = "";
    private String BUTTON_LABEL = "";
    private String ACTION = "";
    private String CONTENT_TITLE = "";
    private String CONTENT_TYPE = "";
    private String selectedAudioLanguage = "";
    private String CONTENT_TAG = "";
    private String CONTENT_MODEL = "";
    private String CONTENT_LANGUAGE = "";
    private String CONTENT_PARTNER_NAME = "";
    private String CONTENT_GENRE = "";
    private String CONTENT_TV_SHOW_NAME = "";
    private String CONTENT_ID = "";
    private String TARGET_PATH = "";
    private String COVERPOSTER_IMAGE_URL = "";
    private String TRACKING_ID = "";

    private String TAB_NAME = "";
    private String RECOMMENDATION_TAB_NAME = "";
    private String ORIGIN_MEDIUM = "";
    private String CLICKEDBUTTON ="";
    private String PROMOTIONAL_VIEW ="";
    private String SUB_TAB_NAME = "";
    private OttSDK ottSDK;

    /**
     * Takes the OttSDK singleton when the object is built. The null check always passes here
     * because the field has no initializer.
     */
    public MyRecoManager() {
        if (ottSDK == null) {
            ottSDK = OttSDK.getInstance();
        }
    }

    /**
     * For example, the first call builds the object and stores it in __instance. A second call
     * skips the branch and returns that same object, so a setContentTitle made by one caller is
     * seen by every other caller.
     */
    public static MyRecoManager getInstance() {
        if (__instance == null) {
            __instance = new MyRecoManager();
        }

        return __instance;
    }

    public String getACTION() {
        return ACTION;
    }

    /**
     * Overwrites the previous action without merging. Nothing here resets fields between events,
     * so a value stays until a caller sets it again.
     */
    public void setACTION(String ACTION) {
        this.ACTION = ACTION;
    }

    public String getBUTTON_LABEL() {
        return BUTTON_LABEL;
    }

    public void setBUTTON_LABEL(String BUTTON_LABEL) {
        this.BUTTON_LABEL = BUTTON_LABEL;
    }

    public int getCarouselPosition() {
        return CAROUSEL_POSITION;
    }

    /**
     * Stores the value unchanged. Passing -1 restores the not-recorded state the field starts
     * with.
     */
    public void setCarouselPosition(int carouselPosition) {
        this.CAROUSEL_POSITION = carouselPosition;
    }

    public String getCarouselTitle() {
        return CAROUSEL_TITLE;
    }

    public void setCarouselTitle(String carouselTitle) {
        this.CAROUSEL_TITLE = carouselTitle;
    }

    public String getClickedButton() {
        return CLICKEDBUTTON;
    }

    public void setClickedButton(String clickedbutton) {
        this.CLICKEDBUTTON = clickedbutton;
    }

    public String getContentGenre() {
        return CONTENT_GENRE;
    }

    public void setContentGenre(String CONTENT_GENRE) {
        this.CONTENT_GENRE = CONTENT_GENRE;
    }

    public String getContentId() {
        return CONTENT_ID;
    }

    /**
     * Spelled setContentID while the getter is getContentId. Both use the same CONTENT_ID field.
     */
    public void setContentID(String contentId) {
        this.CONTENT_ID = contentId;
    }

    public String getContentLanguage() {
        return CONTENT_LANGUAGE;
    }

    public void setContentLanguage(String CONTENT_LANGUAGE) {
        this.CONTENT_LANGUAGE = CONTENT_LANGUAGE;
    }

    public String getContentModel() {
        return CONTENT_MODEL;
    }

    public void setContentModel(String CONTENT_MODEL) {
        this.CONTENT_MODEL = CONTENT_MODEL;
    }

    public String getContentPartnerName() {
        return CONTENT_PARTNER_NAME;
    }

    public void setContentPartnerName(String CONTENT_PARTNER_NAME) {
        this.CONTENT_PARTNER_NAME = CONTENT_PARTNER_NAME;
    }

    public int getContentPosition() {
        return CONTENT_POSITION;
    }

    public void setContentPosition(int contentPosition) {
        this.CONTENT_POSITION = contentPosition;
    }

    public String getContentTag() {
        return CONTENT_TAG;
    }

    public void setContentTag(String contentTag) {
        this.CONTENT_TAG = contentTag;
    }

    public String getContentTitle() {
        return CONTENT_TITLE;
    }

    public void setContentTitle(String contentTitle) {
        this.CONTENT_TITLE = contentTitle;
    }

    public String getContentTvShowName() {
        return CONTENT_TV_SHOW_NAME;
    }

    public void setContentTvShowName(String CONTENT_TV_SHOW_NAME) {
        this.CONTENT_TV_SHOW_NAME = CONTENT_TV_SHOW_NAME;
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }

    public void setContentType(String CONTENT_TYPE) {
        this.CONTENT_TYPE = CONTENT_TYPE;
    }

    public String getCoverposterImageUrl() {
        return COVERPOSTER_IMAGE_URL;
    }

    public void setCoverposterImageUrl(String coverposterImageUrl) {
        this.COVERPOSTER_IMAGE_URL = coverposterImageUrl;
    }

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String label) {
        this.LABEL = label;
    }

    public String getOriginMedium() {
        return ORIGIN_MEDIUM;
    }

    /**
     * The argument, named currentMenu, is stored as the origin medium exactly as given.
     */
    public void setOriginMedium(String currentMenu) {
        this.ORIGIN_MEDIUM = currentMenu;
    }

    public String getOriginSource() {
        return ORIGIN_SOURCE;
    }

    public void setOriginSource(String originSource) {
        this.ORIGIN_SOURCE = originSource;
    }

    public String getPOPUP_NAME() {
        return POPUP_NAME;
    }

    public void setPOPUP_NAME(String POPUP_NAME) {
        this.POPUP_NAME = POPUP_NAME;
    }

    public String getPROMOTIONAL_VIEW() {
        return PROMOTIONAL_VIEW;
    }

    public void setPROMOTIONAL_VIEW(String PROMOTIONAL_VIEW) {
        this.PROMOTIONAL_VIEW = PROMOTIONAL_VIEW;
    }

    public String getRecommendationTabName() {
        return RECOMMENDATION_TAB_NAME;
    }

    /**
     * Writes RECOMMENDATION_TAB_NAME, which is a separate field from TAB_NAME. Setting one leaves
     * the other untouched.
     */
    public void setRecommendationTabName(String tabName) {
        this.RECOMMENDATION_TAB_NAME = tabName;
    }

    public String getSelectedAudioLanguage() {
        return selectedAudioLanguage;
    }

    /**
     * Unlike the other fields this one is camel case, but it is read and written the same way.
     */
    public void setSelectedAudioLanguage(String selectedAudioLanguage) {
        this.selectedAudioLanguage = selectedAudioLanguage;
    }

    public String getSourceDetailsForAnalytics() {
        return SOURCE_DETAILS_FOR_ANALYTICS;
    }

    public void setSourceDetailsForAnalytics(String sourceDetailsForAnalytics) {
        this.SOURCE_DETAILS_FOR_ANALYTICS = sourceDetailsForAnalytics;
    }

    public String getSourceForAnalytics() {
        return SOURCE_FOR_ANALYTICS;
    }

    public void setSourceForAnalytics(String sourceForAnalytics) {
        this.SOURCE_FOR_ANALYTICS = sourceForAnalytics;
    }

    public String getSubSourceDetailsForAnalytics() {
        return SUB_SOURCE_DETAILS_FOR_ANALYTICS;
    }

    public void setSubSourceDetailsForAnalytics(String subSourceDetailsForAnalytics) {
        this.SUB_SOURCE_DETAILS_FOR_ANALYTICS = subSourceDetailsForAnalytics;
    }

    public String getTAB_NAME() {
        return TAB_NAME;
    }

    public void setTAB_NAME(String TAB_NAME) {
        this.TAB_NAME = TAB_NAME;
    }

    public String getTRACKING_ID() {
        return TRACKING_ID;
    }

    public void setTRACKING_ID(String TRACKING_ID) {
        this.TRACKING_ID = TRACKING_ID;
    }

    public String getTargetPath() {
        return TARGET_PATH;
    }

    public void setTargetPath(String targetPath) {
        this.TARGET_PATH = targetPath;
    }

}
