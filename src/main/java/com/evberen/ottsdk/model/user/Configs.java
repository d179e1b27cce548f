/*
 * Holds the app's configuration, which arrives as one JSON object that Gson turns into this
 * object, one field per key named in that field's @SerializedName. Nearly every value is kept as
 * the raw String the server sent, and plain getters hand that text to callers, who decide how to
 * read flags, numbers and embedded JSON. A few members do more. getDistroPixelUrl prefers the V2
 * URL over the older one. Four getters at the end turn numeric text into int or long, with a fixed
 * fallback when the value is missing or malformed. There are no setters, so the state is whatever
 * Gson wrote over the field initializers, and the parsing getters re-parse on every call instead
 * of caching.
 */
package com.evberen.ottsdk.model.user;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configs {

    /**
     * This is the first of many plain String fields. When the key is missing or its value is JSON
     * null, the field stays null, so every getter of this kind can return null. A JSON number or
     * boolean under a String field is stored as its text: 30 becomes "30" and true becomes "true".
     */
    @Expose
    @SerializedName("aboutUsPageUrl")
    private String aboutUsPageUrl;

    @Expose
    @SerializedName("activeScreensTitleFromSettings")
    private String activeScreensTitleFromSettings;

    /**
     * Flag-like values such as this one are kept as text, so "true", "TRUE" and "1" are different
     * strings here. Which spellings count as enabled is decided wherever the getter's result is
     * read, not by this class.
     */
    @Expose
    @SerializedName("allowPaymentCoupons")
    private String allowPaymentCoupons;

    /**
     * A single String, even though the key speaks of a list. Nothing here splits or validates it,
     * so the separator and element format are whatever the reading code expects.
     */
    @Expose
    @SerializedName("allowedCountriesList")
    private String allowedCountriesList;

    /**
     * Mapped apart from applaunchVimtvAppInstallPopup further down. Both keys can arrive in one
     * payload, and each fills only its own field.
     */
    @Expose
    @SerializedName("applaunchVimtvAppInstallPopupV2")
    private String applaunchVimtvAppInstallPopupV2;

    @Expose
    @SerializedName("bannerAdUnitIdAndroid")
    private String bannerAdUnitIdAndroid;

    @Expose
    @SerializedName("bannerAdUnitIdPlayerAndroid")
    private String bannerAdUnitIdPlayerAndroid;

    /**
     * A timing value that is stored unparsed. Unlike maxdvrtime it has no parsing getter, so a
     * non-numeric value only causes trouble where a caller parses it, and that caller needs its
     * own fallback.
     */
    @Expose
    @SerializedName("bannersautoscrolltime")
    private String bannersautoscrolltime;

    @Expose
    @SerializedName("basicPlanMessageText")
    private String basicPlanMessageText;

    @Expose
    @SerializedName("basicPlanButtonText")
    private String basicPlanButtonText;

    @Expose
    @SerializedName("basicPlanMessageDescription")
    private String basicPlanMessageDescription;

    @Expose
    @SerializedName("buttonRecord")
    private String buttonRecord;

    @Expose
    @SerializedName("buttonStopRecord")
    private String buttonStopRecord;

    @Expose
    @SerializedName("siteUrlSuccessState")
    private String siteUrlSuccessState;

    @Expose
    @SerializedName("channelRecommendationText")
    private String channelRecommendationText;

    @Expose
    @SerializedName("complianceReport")
    private String complianceReport;

    @Expose
    @SerializedName("siteUrlErrorState")
    private String siteUrlErrorState;

    @Expose
    @SerializedName("contactUsPageUrl")
    private String contactUsPageUrl;

    @Expose
    @SerializedName("cookiePolicyPageUrl")
    private String cookiePolicyPageUrl;

    @Expose
    @SerializedName("callingNumber")
    private String callingNumber;

    /**
     * The field is spelled in constant style while its JSON key is demoGatewayErrorMessage. Gson
     * matches only the annotated key, and getDEMO_GATEWAY_ERROR_MESSAGE exposes the value under
     * the field's spelling.
     */
    @Expose
    @SerializedName("demoGatewayErrorMessage")
    private String DEMO_GATEWAY_ERROR_MESSAGE;

    @Expose
    @SerializedName("detailPlayerPagePlayIconPrefixEnabled")
    private String detailPlayerPagePlayIconPrefixEnabled;

    @Expose
    @SerializedName("deviceLimitPopup")
    private String deviceLimitPopup;

    @Expose
    @SerializedName("deviceLogoutPopup")
    private String deviceLogoutPopup;

    @Expose
    @SerializedName("enableBitrateFeature")
    private String enableBitrateFeature;

    @Expose
    @SerializedName("enableClosedcaptions")
    private String enableClosedcaptions;

    @Expose
    @SerializedName("encryptStreamApi")
    private String encryptStreamApi;

    @Expose
    @SerializedName("enableNdvr")
    private String enableNdvr;

    @Expose
    @SerializedName("enableOfflineDownloads")
    private String enableOfflineDownloads;

    @Expose
    @SerializedName("enablejuspayconfigjson")
    private String enablejuspayconfigjson;

    @Expose
    @SerializedName("enableOtpResendBtnIn")
    private String enableOtpResendBtnIn;

    @Expose
    @SerializedName("exitPopupTemplate")
    private String exitPopupTemplate;

    @Expose
    @SerializedName("faqPageUrl")
    private String faqPageUrl;

    @Expose
    @SerializedName("favbuttontxt")
    private String favbuttontxt;

    @Expose
    @SerializedName("favouritesTargetPath")
    private String favouritesTargetPath;

    @Expose
    @SerializedName("filterGenresList")
    private String filterGenresList;

    @Expose
    @SerializedName("filterLanguagesList")
    private String filterLanguagesList;

    @Expose
    @SerializedName("freeEpisodeNudgeTargetPath")
    private String freeEpisodeNudgeTargetPath;

    @Expose
    @SerializedName("grievanceRedressalUrl")
    private String grievanceRedressalUrl;

    /**
     * Values meant to carry embedded JSON must arrive as a quoted, escaped string, not as a nested
     * object. A String field under Gson accepts strings, numbers and booleans, but an object or
     * array there makes the whole Configs parse throw.
     */
    @Expose
    @SerializedName("helpJsonString")
    private String helpJsonString;

    @Expose
    @SerializedName("helpPageUrl")
    private String helpPageUrl;

    @Expose
    @SerializedName("hmenu")
    private String hmenu;

    @Expose
    @SerializedName("homePageTestUrl")
    private String homePageTestUrl;

    @Expose
    @SerializedName("homeTestButtonText")
    private String homeTestButtonText;

    @Expose
    @SerializedName("imageUrlForPaymentInstructions")
    private String imageUrlForPaymentInstructions;

    @Expose
    @SerializedName("ifaEnabledCps")
    private String ifaEnabledCps;

    @Expose
    @SerializedName("instructionsForPayment")
    private String instructionsForPayment;

    @Expose
    @SerializedName("interstitialStaticPopup")
    private String interstitialStaticPopup;

    @Expose
    @SerializedName("isCallSupported")
    private String isCallSupported;

    @Expose
    @SerializedName("isOTPSupported")
    private String isOTPSupported;

    @Expose
    @SerializedName("isFacebookLoginSupported")
    private String isFacebookLoginSupported;

    @Expose
    @SerializedName("isOTPAutoDetect")
    private String isOTPAutoDetect;

    @Expose
    @SerializedName("isPictureInPictureEnabled")
    private String isPictureInPictureEnabled;

    @Expose
    @SerializedName("isSkipIntroEnabled")
    private String isSkipIntroEnabled;

    @Expose
    @SerializedName("dortarixCbIgnoreStatusList")
    private String dortarixCbIgnoreStatusList;

    @Expose
    @SerializedName("klikkVideoAnalyticsUrl")
    private String klikkVideoAnalyticsUrl;

    /**
     * A primitive int, so a missing key or an explicit JSON null leaves it at 0, never null. Gson
     * also accepts a quoted number here, so "3" gives 3. Any non-numeric text makes Gson throw,
     * and the entire Configs object fails to parse, whereas the String fields accept any scalar.
     */
    @Expose
    @SerializedName("languageMaxCount")
    private int languageMaxCount;

    @Expose
    @SerializedName("landingPageImageMobileUrl")
    private String landingPageImageMobileUrl;

    @Expose
    @SerializedName("languageSelectionText")
    private String languageSelectionText;

    @Expose
    @SerializedName("lsdkViAppSectionCacheDuration")
    private String lsdkViAppSectionCacheDuration;

    /**
     * The popup keys with the suffixes 1 and 2 that follow are separate keys, each with its own
     * field and getter. The digit is part of the JSON key, so lsdkUnsubscribedLaunchPopup1 must
     * match exactly, or that field stays null.
     */
    @Expose
    @SerializedName("lsdkUnsubscribedLaunchPopup")
    private String lsdkUnsubscribedLaunchPopup;

    @Expose
    @SerializedName("lsdkUnsubscribedLaunchPopup1")
    private String lsdkUnsubscribedLaunchPopup1;

    @Expose
    @SerializedName("lsdkUnsubscribedLaunchPopup2")
    private String lsdkUnsubscribedLaunchPopup2;

    @Expose
    @SerializedName("lmsApiUrl")
    private String lmsApiUrl;

    @Expose
    @SerializedName("lmsEntryUrl")
    private String lmsEntryUrl;

    @Expose
    @SerializedName("lmsUserNotAvailable")
    private String lmsUserNotAvailable;

    /**
     * Raw text behind getMaxdvrtime, which parses it on every call. Keep it a plain decimal
     * integer: a JSON number sent as 7200 arrives as "7200" and parses to 7200, but 7200.0 arrives
     * as "7200.0", fails Long.parseLong, and the getter returns -1.
     */
    @Expose
    @SerializedName("maxdvrtime")
    private String maxdvrtime;

    @Expose
    @SerializedName("maxBitRate")
    private String maxBitRate;

    /**
     * Filled independently of the otpMaxLength and otpMinLength keys further down. The three keys
     * land in separate fields, and nothing in this class reconciles them if they disagree.
     */
    @Expose
    @SerializedName("maxOTPLength")
    private String maxOTPLength;

    @SerializedName("maxSessionCount")
    private Integer maxSessionCount;

    @Expose
    @SerializedName("movieDetailsRecommendationText")
    private String movieDetailsRecommendationText;

    @Expose
    @SerializedName("moviePlayerRecommendationText")
    private String moviePlayerRecommendationText;

    @Expose
    @SerializedName("myPurchasesTargetPathMobiles")
    private String myPurchasesTargetPathMobiles;

    /**
     * Exposed raw through getNextVideoDisplayType, while the two siblings that follow are exposed
     * only in parsed form near the end of the class.
     */
    @Expose
    @SerializedName("nextVideoDisplayType")
    private String nextVideoDisplayType;

    /**
     * Read by getNextVideoDisplayPercentage, which returns -1 when this is null or not an int.
     * "90" yields 90, and no range check limits the value to 0 through 100, so "150" comes back as
     * 150.
     */
    @Expose
    @SerializedName("nextVideoDisplayPercentage")
    private String nextVideoDisplayPercentage;

    /**
     * Read by getNextVideoDisplaySeconds with the same -1 fallback. "10" yields 10, while "10s" or
     * "" fall back to -1.
     */
    @Expose
    @SerializedName("nextVideoDisplaySeconds")
    private String nextVideoDisplaySeconds;

    /**
     * Read by getNextContentButtonAnimation, whose fallback is 5 rather than -1. A missing key and
     * an explicit "5" therefore look the same to callers.
     */
    @Expose
    @SerializedName("nextContentButtonAnimation")
    private String nextContentButtonAnimation;

    @Expose
    @SerializedName("noRecordedData")
    private String noRecordedData;

    @Expose
    @SerializedName("noPlanMessageText")
    private String noPlanMessageText;

    @Expose
    @SerializedName("noPlanButtonText")
    private String noPlanButtonText;

    @Expose
    @SerializedName("noPlanMessageDescription")
    private String noPlanMessageDescription;

    @Expose
    @SerializedName("nonViLoginPopup")
    private String nonViLoginPopup;

    @Expose
    @SerializedName("offlineContentExpiryTagInHours")
    private String offlineContentExpiryTagInHours;

    @Expose
    @SerializedName("offlineDownloadExpiryDays")
    private String offlineDownloadExpiryDays;

    @Expose
    @SerializedName("offlineDownloadsLimit")
    private String offlineDownloadsLimit;

    /**
     * The JSON key carries a V2 suffix that the field name drops. A payload that sends the key
     * without the suffix leaves this field null.
     */
    @Expose
    @SerializedName("onBoardingScreensV2")
    private String onBoardingScreens;

    @Expose
    @SerializedName("otppageinfo")
    private String otppageinfo;

    @Expose
    @SerializedName("otpSource")
    private String otpSource;

    @Expose
    @SerializedName("parentalControlPopupMessage")
    private String parentalControlPopupMessage;

    @Expose
    @SerializedName("paymentstatusurl")
    private String paymentstatusurl;

    @Expose
    @SerializedName("playLastChannelOnLaunch")
    private String playLastChannelOnLaunch;

    @Expose
    @SerializedName("packageOtpMandatory")
    private String packageOtpMandatory;

    @Expose
    @SerializedName("packageFreeTrailDescription")
    private String packageFreeTrailDescription;

    @Expose
    @SerializedName("packageProceedToSignup")
    private String packageProceedToSignup;

    @Expose
    @SerializedName("paidUserBranchioLink")
    private String paidUserBranchioLink;

    @Expose
    @SerializedName("parentalControlPinLength")
    private String parentalControlPinLength;

    @Expose
    @SerializedName("postPaidBillPopup")
    private String postPaidBillPopup;

    @Expose
    @SerializedName("privacyPolicyPageUrl")
    private String privacyPolicyPageUrl;

    @Expose
    @SerializedName("pageRowCount")
    private String pageRowCount;
    
    @Expose
    @SerializedName("recordStatusRecorded")
    private String recordStatusRecorded;

    @Expose
    @SerializedName("recordStatusRecording")
    private String recordStatusRecording;

    @Expose
    @SerializedName("recordStatusScheduled")
    private String recordStatusScheduled;

    @Expose
    @SerializedName("searchReplaceString")
    private String searchReplaceString;

    /**
     * Mapped apart from searchStaticMenusNew further down. Each key fills only its own field, and
     * the two are never merged here.
     */
    @Expose
    @SerializedName("searchStaticMenus")
    private String searchStaticMenus;

    @Expose
    @SerializedName("siteURL")
    private String siteURL;

    @Expose
    @SerializedName("startOverTextMessage")
    private String startOverTextMessage;

    /**
     * A boxed Integer, so a missing key leaves it null rather than 0. getSectionPageCount passes
     * that null on, and unboxing it into an int without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("sectionPageCount")
    private Integer sectionPageCount;

    @Expose
    @SerializedName("shofolioButtonsInfo")
    private String shofolioButtonsInfo;

    @Expose
    @SerializedName("showBanners")
    private String showBanners;

    @Expose
    @SerializedName("showBannerPartnerIcon")
    private String showBannerPartnerIcon;

    @Expose
    @SerializedName("showPackages")
    private String showPackages;

    @Expose
    @SerializedName("showSignup")
    private String showSignup;

    @Expose
    @SerializedName("showStreamBitRate")
    private String showStreamBitRate;

    @Expose
    @SerializedName("showvimtvappinstalledpopup")
    private String showvimtvappinstalledpopup;

    @Expose
    @SerializedName("signinPageInfo")
    private String signinPageInfo;

    @Expose
    @SerializedName("signinTitle")
    private String signinTitle;

    @Expose
    @SerializedName("signupTitle")
    private String signupTitle;

    @Expose
    @SerializedName("subscriptionAnimationConfig")
    private String subscriptionAnimationConfig;

    @Expose
    @SerializedName("supportBannerAds")
    private String supportBannerAds;

    @Expose
    @SerializedName("supportChromecast")
    private String supportChromecast;

    @Expose
    @SerializedName("supportInterstitialAds")
    private String supportInterstitialAds;

    @Expose
    @SerializedName("supportMyreco")
    private String supportMyreco;

    @Expose
    @SerializedName("supportNativeAds")
    private String supportNativeAds;

    @Expose
    @SerializedName("supportVideoAds")
    private String supportVideoAds;

    @Expose
    @SerializedName("swagUploadSupport")
    private String swagUploadSupport;

    @Expose
    @SerializedName("takeAtestButtonText")
    private String takeAtestButtonText;

    @Expose
    @SerializedName("termsConditionsPageUrl")
    private String termsConditionsPageUrl;

    @Expose
    @SerializedName("trailerSubscriptionOverlay")
    private String trailerSubscriptionOverlay;

    @Expose
    @SerializedName("tvshowDetailsRecommendationText")
    private String tvshowDetailsRecommendationText;

    @Expose
    @SerializedName("tvshowPlayerRecommendationText")
    private String tvshowPlayerRecommendationText;

    /**
     * Like the other popup and JSON-named values, this must come as an escaped string. Decoding
     * its contents is left to the caller.
     */
    @Expose
    @SerializedName("upiIdChangeErrorPopupJson")
    private String upiIdChangeErrorPopupJson;

    /**
     * Kept as pattern text that is never compiled here. A malformed expression only fails where a
     * caller compiles it.
     */
    @Expose
    @SerializedName("validMobileRegex")
    private String validMobileRegex;

    @Expose
    @SerializedName("voucherCodeParams")
    private String voucherCodeParams;

    @Expose
    @SerializedName("vimtvdeeplinkbaseurl")
    private String vimtvdeeplinkbaseurl;

    @Expose
    @SerializedName("videoQualitySettings")
    private String videoQualitySettings;

    @Expose
    @SerializedName("waterMarkInfoOnPlayer")
    private String waterMarkInfoOnPlayer;

    @Expose
    @SerializedName("maxDvrDisplayText")
    private String maxDvrDisplayText;

    @Expose
    @SerializedName("streamOtpMandatory")
    private String streamOtpMandatory;

    @Expose
    @SerializedName("amazonSubscriptionUpgradeMsg")
    private String amazonSubscriptionUpgradeMsg;

    @Expose
    @SerializedName("externalBrowserValidityTimeInSec")
    private String externalBrowserValidityTimeInSec;

    @Expose
    @SerializedName("popularSectionCodes")
    private String popularSectionCodes;
   
    @Expose
    @SerializedName("supportCoachScreen")
    private String supportCoachScreen;

    @Expose
    @SerializedName("supportCleverTap")
    private String supportCleverTap;

    @Expose
    @SerializedName("appLandingPage")
    private String appLandingPage;

    @Expose
    @SerializedName("signUpFeatureData")
    private String signUpFeatureData;

    @Expose
    @SerializedName("signinOtpMandatory")
    private String signinOtpMandatory;

    @Expose
    @SerializedName("activeScreensTitleFromPlayer")
    private String activeScreensTitleFromPlayer;

    @Expose
    @SerializedName("tvshowsTotalEpisodesMaxLimit")
    private String tvshowsTotalEpisodesMaxLimit;

    @Expose
    @SerializedName("supportLivetvEpg")
    private String supportLivetvEpg;

    @Expose
    @SerializedName("enabledMobileNumberLogin")
    private String enabledMobileNumberLogin;

    @Expose
    @SerializedName("useNewGuideAndroid")
    private String useNewGuideAndroid;

    @Expose
    @SerializedName("appConfigurationErrorMessage")
    private String appConfigurationErrorMessage;

    @Expose
    @SerializedName("cancelFlowMetaInfo")
    private String cancelFlowMetaInfo;

    @Expose
    @SerializedName("cancelFlowRedirectionUrl")
    private String cancelFlowRedirectionUrl;

    @Expose
    @SerializedName("freeTrialFeatureMessage")
    private String freeTrialFeatureMessage;

    @Expose
    @SerializedName("checkoutPublicKey")
    private String checkoutPublicKey;

    @Expose
    @SerializedName("checkoutIsLive")
    private String checkoutIsLive;

    @Expose
    @SerializedName("subscriptionUrl")
    private String subscriptionUrl;

    @Expose
    @SerializedName("apiFailedErrorMessage")
    private String apiFailedErrorMessage;

    @Expose
    @SerializedName("isTopMenuAndroidtv")
    private String isTopMenuAndroidtv;

    @Expose
    @SerializedName("attachmentSupportFormat")
    private String attachmentSupportFormat;

    @Expose
    @SerializedName("attachmentMaxSize")
    private String attachmentMaxSize;

    @Expose
    @SerializedName("androidBuyMessage")
    private String androidBuyMessage;

    @Expose
    @SerializedName("supportFirebase")
    private String supportFirebase;

    /**
     * Another value whose key names JSON but whose field is a String. The server has to send the
     * embedded document as escaped text, or the whole parse fails.
     */
    @Expose
    @SerializedName("passcodeJson")
    private String passcodeJson;

    @Expose
    @SerializedName("playLastChannelOnLaunchDevices")
    private String playLastChannelOnLaunchDevices;

    @Expose
    @SerializedName("googleInAppUpdateConfig")
    private String googleInAppUpdateConfig;

    @Expose
    @SerializedName("liveNowDelayTimeInSecs")
    private String liveNowDelayTimeInSecs;

    @Expose
    @SerializedName("payPerViewMoviesMaxLimit")
    private String payPerViewMoviesMaxLimit;

    @Expose
    @SerializedName("supportPayPerViewMovies")
    private String supportPayPerViewMovies;

    @Expose
    @SerializedName("packagesMaxLimit")
    private String packagesMaxLimit;

    @Expose
    @SerializedName("livetvChannelsMaxLimit")
    private String livetvChannelsMaxLimit;

    @Expose
    @SerializedName("moviesMaxLimit")
    private String moviesMaxLimit;

    @Expose
    @SerializedName("supportMultipleDisplayLanguages")
    private String supportMultipleDisplayLanguages;

    @Expose
    @SerializedName("videosMaxLimit")
    private String videosMaxLimit;

    @Expose
    @SerializedName("contentLanguagesMaxLimit")
    private String contentLanguagesMaxLimit;

    @Expose
    @SerializedName("displayLanguagesMaxLimit")
    private String displayLanguagesMaxLimit;

    @Expose
    @SerializedName("streamErrMsg1Pot")
    private String streamErrMsg1Pot;

    @Expose
    @SerializedName("streamErrMsg2Pot")
    private String streamErrMsg2Pot;

    @Expose
    @SerializedName("streamErrMsg1Eng")
    private String streamErrMsg1Eng;

    @Expose
    @SerializedName("streamErrMsg2Eng")
    private String streamErrMsg2Eng;

    @Expose
    @SerializedName("unCheckBoxerrorMsgEng")
    private String unCheckBoxerrorMsgEng;

    @Expose
    @SerializedName("unCheckBoxerrorMsgPot")
    private String unCheckBoxerrorMsgPot;

    @Expose
    @SerializedName("checkBoxMessage")
    private String checkBoxMessage;

    @Expose
    @SerializedName("dialCode")
    private String dialCode;

    @Expose
    @SerializedName("forwardRestrictionMessage")
    private String forwardRestrictionMessage;

    @Expose
    @SerializedName("chromecastId")
    private String chromecastId;

    @Expose
    @SerializedName("supportAppsFlyer")
    private String supportAppsFlyer;

    @Expose
    @SerializedName("enableGoogleInappupdate")
    private String enableGoogleInappupdate;

    @Expose
    @SerializedName("useNewGuideFiretv")
    private String   useNewGuideFiretv;

    @Expose
    @SerializedName("hmnNetworkPath")
    private String   hmnNetworkPath;

    @Expose
    @SerializedName("showDealCityAndroid")
    private String   showDealCityAndroid;
    @Expose
    @SerializedName("dealCityUrlMobile")
    private String   dealCityUrlMobile;

    @Expose
    @SerializedName("dealCityAndroidLicense")
    private String   dealCityAndroidLicense;
    @Expose
    @SerializedName("autologinpriority")
    private String   autologinpriority;

    @Expose
    @SerializedName("rpayLiveId")
    private String   rpayLiveId;
    @Expose
    @SerializedName("rpayTestId")
    private String   rpayTestId;

    /**
     * Exposed through getPrepaidRenewLottieJson, whose name differs from both this field and its
     * key. Searches for the getter name will not find the JSON key.
     */
    @Expose
    @SerializedName("prepaidRenewLottie")
    private String   prepaidRenewLottie;

    /**
     * The JSON key capitalises Folio while the field does not. Gson matches keys case-sensitively,
     * so the key must keep that spelling.
     */
    @Expose
    @SerializedName("movieFolioButtonsInfo")
    private String   moviefolioButtonsInfo;
    @Expose
    @SerializedName("updateCardDetails")
    private String   updateCardDetails;

    @Expose
    @SerializedName("googleInAppNonConsumableSku")
    private String   googleInAppNonConsumableSku;

    @Expose
    @SerializedName("passwordPageTitle")
    private String   passwordPageTitle;
    @Expose
    @SerializedName("passwordRegEx")
    private String   passwordRegEx;

    @Expose
    @SerializedName("signupHmnAddonPromotion")
    private String   signupHmnAddonPromotion;

    @Expose
    @SerializedName("signupFreeTrailDescriptionAmazon")
    private String signupFreeTrailDescriptionAmazon;

    @Expose
    @SerializedName("manageProfilesMessageTv")
    private String manageProfilesMessageTv;

    @Expose
    @SerializedName("settingMenuOptionTv")
    private String settingMenuOptionTv;

    @Expose
    @SerializedName("showFaqPageAmazon")
    private String showFaqPageAmazon;

    @Expose
    @SerializedName("playStoreLink")
    private String playStoreLink;

    @Expose
    @SerializedName("showCtAppInbox")
    private String showCtAppInbox;

    @Expose
    @SerializedName("supportAppleLogin")
    private String supportAppleLogin;

    @Expose
    @SerializedName("adVmapId")
    private String adVmapId;

    @Expose
    @SerializedName("adultContentWarningPopup")
    private String adultContentWarningPopup;

    @Expose
    @SerializedName("amazonApsAudioDescriptor")
    private String amazonApsAudioDescriptor;

    @Expose
    @SerializedName("amazonPaymentUnsubscribeMessage")
    private String amazonPaymentUnsubscribeMessage;

    @Expose
    @SerializedName("amazonPaymentUpgradeMessage")
    private String amazonPaymentUpgradeMessage;

    @Expose
    @SerializedName("androidUpgradeMessage")
    private String androidUpgradeMessage;

    @Expose
    @SerializedName("androidtvNoPlanMessageDescription")
    private String androidtvNoPlanMessageDescription;

    @Expose
    @SerializedName("androidtvNoPlanMessageText")
    private String androidtvNoPlanMessageText;

    @Expose
    @SerializedName("applaunchVimtvAppInstallPopup")
    private String applaunchVimtvAppInstallPopup;

    @Expose
    @SerializedName("backupStreamDelaySecs")
    private String backupStreamDelaySecs;

    @Expose
    @SerializedName("cardDetailsTitle")
    private String cardDetailsTitle;

    @Expose
    @SerializedName("catchup")
    private String catchup;

    @Expose
    @SerializedName("catchupTvMaxDays")
    private String catchupTvMaxDays;

    @Expose
    @SerializedName("defaultLanguages")
    private String defaultLanguages;

    @Expose
    @SerializedName("defaultMobileBanner")
    private String defaultMobileBanner;

    @Expose
    @SerializedName("defaultPagePath")
    private String defaultPagePath;

    @Expose
    @SerializedName("defaultTabletBanner")
    private String defaultTabletBanner;

    @Expose
    @SerializedName("defaultTvBanner")
    private String defaultTvBanner;

    @Expose
    @SerializedName("disableLanguageBar")
    private String disableLanguageBar;

    @Expose
    @SerializedName("disableSigninPasscode")
    private String disableSigninPasscode;

    @Expose
    @SerializedName("displayTabsForCatchupSectionSelectedTab")
    private String displayTabsForCatchupSectionSelectedTab;

    @Expose
    @SerializedName("faqUrlAmazon")
    private String faqUrlAmazon;

    @Expose
    @SerializedName("favouriteMenuTargetPath")
    private String favouriteMenuTargetPath;

    @Expose
    @SerializedName("flexiPlanRedirectionUrl")
    private String flexiPlanRedirectionUrl;

    @Expose
    @SerializedName("flexiPlanWebSiteUrl")
    private String flexiPlanWebSiteUrl;

    @Expose
    @SerializedName("flexiSigninUrl")
    private String flexiSigninUrl;

    @Expose
    @SerializedName("forgotPasswordViaWebportal")
    private String forgotPasswordViaWebportal;

    @Expose
    @SerializedName("googleInAppConsumableSku")
    private String googleInAppConsumableSku;

    @Expose
    @SerializedName("googleInAppSubscriptionSku")
    private String googleInAppSubscriptionSku;

    @Expose
    @SerializedName("guideDisplaySettings")
    private String guideDisplaySettings;

    @Expose
    @SerializedName("helpPageUrlWeb")
    private String helpPageUrlWeb;

    @Expose
    @SerializedName("hmnImagePath")
    private String hmnImagePath;

    @Expose
    @SerializedName("homePageTopButton")
    private String homePageTopButton;

    @Expose
    @SerializedName("idleDurationLive")
    private String idleDurationLive;

    @Expose
    @SerializedName("idleDurationLiveButtonText")
    private String idleDurationLiveButtonText;

    @Expose
    @SerializedName("idleDurationLiveExceededMessage")
    private String idleDurationLiveExceededMessage;

    @Expose
    @SerializedName("instreamSubscriptionPopup")
    private String instreamSubscriptionPopup;

    @Expose
    @SerializedName("introimageurl")
    private String introimageurl;

    @Expose
    @SerializedName("isOtpSkippable")
    private String isOtpSkippable;

    @Expose
    @SerializedName("jioStoreAppLink")
    private String jioStoreAppLink;

    @Expose
    @SerializedName("landingPageImageUrl")
    private String landingPageImageUrl;

    @Expose
    @SerializedName("liveChannelScrollInfo")
    private String liveChannelScrollInfo;

    @Expose
    @SerializedName("liveNowRandomNumberMaxInSecs")
    private String liveNowRandomNumberMaxInSecs;

    @Expose
    @SerializedName("localNowPollingInterval")
    private String localNowPollingInterval;

    @Expose
    @SerializedName("localNowPollingUrl")
    private String localNowPollingUrl;

    @Expose
    @SerializedName("maxBannersInPage")
    private String maxBannersInPage;

    @Expose
    @SerializedName("myPurchasesTargetPathTv")
    private String myPurchasesTargetPathTv;

    @Expose
    @SerializedName("orangeSmsCode")
    private String orangeSmsCode;

    @Expose
    @SerializedName("orangeSmsText")
    private String orangeSmsText;

    /**
     * Separate from maxOTPLength above. Each key fills only its own field, so which one a screen
     * uses depends on the reader.
     */
    @Expose
    @SerializedName("otpMaxLength")
    private String otpMaxLength;

    @Expose
    @SerializedName("otpMinLength")
    private String otpMinLength;

    @Expose
    @SerializedName("packagename")
    private String packagename;

    @Expose
    @SerializedName("pauseIdleDurationLive")
    private String pauseIdleDurationLive;

    @Expose
    @SerializedName("pauseIdleDurationLiveExceededButtonMessage")
    private String pauseIdleDurationLiveExceededButtonMessage;

    @Expose
    @SerializedName("pauseIdleDurationLiveExceededMessage")
    private String pauseIdleDurationLiveExceededMessage;

    @Expose
    @SerializedName("paymentStatusPageUrl")
    private String paymentStatusPageUrl;

    @Expose
    @SerializedName("pendingInAppReTryFailureMessage1")
    private String pendingInAppReTryFailureMessage1;

    @Expose
    @SerializedName("pendingInAppReTryFailureMessage2")
    private String pendingInAppReTryFailureMessage2;

    @Expose
    @SerializedName("pendingInAppReTrySuccessfulMessage")
    private String pendingInAppReTrySuccessfulMessage;

    /**
     * Stays as text, like most timing values here. The key names milliseconds, but nothing in this
     * class converts or checks the unit.
     */
    @Expose
    @SerializedName("pollIntervalInMillis")
    private String pollIntervalInMillis;

    /**
     * A separate key from postPaidBillPopup above, and only the older key has a getter shown here.
     * Both fields are filled independently when present.
     */
    @Expose
    @SerializedName("postPaidBillPopupV2")
    private String postPaidBillPopupV2;

    @Expose
    @SerializedName("profileImages")
    private String profileImages;

    @Expose
    @SerializedName("recordElementCode")
    private String recordElementCode;

    @Expose
    @SerializedName("recordFormUpgradeControl")
    private String recordFormUpgradeControl;

    @Expose
    @SerializedName("resendOtpLimit")
    private String resendOtpLimit;

    @Expose
    @SerializedName("rewindRestrictionMessage")
    private String rewindRestrictionMessage;

    @Expose
    @SerializedName("rokuGuideChannelImagePath")
    private String rokuGuideChannelImagePath;

    @Expose
    @SerializedName("rokuHmnNetworkIds")
    private String rokuHmnNetworkIds;

    @Expose
    @SerializedName("rokuPaymentUnsubscribeMessage")
    private String rokuPaymentUnsubscribeMessage;

    @Expose
    @SerializedName("rokuPaymentUpgradeMessage")
    private String rokuPaymentUpgradeMessage;

    @Expose
    @SerializedName("savedCardsImagePath")
    private String savedCardsImagePath;

    @Expose
    @SerializedName("searchStaticMenusNew")
    private String searchStaticMenusNew;

    @Expose
    @SerializedName("sectionsToBeRefreshed")
    private String sectionsToBeRefreshed;

    @Expose
    @SerializedName("showBannerTitle")
    private String showBannerTitle;

    @Expose
    @SerializedName("showCancelPackage")
    private String showCancelPackage;

    @Expose
    @SerializedName("showGuideDayshiftShortcuts")
    private String showGuideDayshiftShortcuts;

    @Expose
    @SerializedName("showPackagesInfo")
    private String showPackagesInfo;

    @Expose
    @SerializedName("showSonicDealcityAndroid")
    private String showSonicDealcityAndroid;

    @Expose
    @SerializedName("showToolbarSearch")
    private String showToolbarSearch;

    @Expose
    @SerializedName("signinWithCodePageData")
    private String signinWithCodePageData;

    @Expose
    @SerializedName("signupOtpMandatory")
    private String signupOtpMandatory;

    @Expose
    @SerializedName("streamInactiveButtonText")
    private String streamInactiveButtonText;

    @Expose
    @SerializedName("streamInactivePopupDuration")
    private String streamInactivePopupDuration;

    @Expose
    @SerializedName("stripeKey")
    private String stripeKey;

    @Expose
    @SerializedName("supportCatchupTv")
    private String supportCatchupTv;

    @Expose
    @SerializedName("supportGoogleLogin")
    private String supportGoogleLogin;

    @Expose
    @SerializedName("supportMoengage")
    private String supportMoengage;

    @Expose
    @SerializedName("taxMessage")
    private String taxMessage;

    @Expose
    @SerializedName("tenantCode")
    private String tenantCode;

    @Expose
    @SerializedName("tenantLogo")
    private String tenantLogo;

    @Expose
    @SerializedName("tenantName")
    private String tenantName;

    @Expose
    @SerializedName("themeColoursList")
    private String themeColoursList;

    /**
     * The field name does not follow its JSON key, and the same holds for the footer config below.
     * Keep each annotation with its field when renaming, because the key text appears nowhere else
     * in the class.
     */
    @Expose
    @SerializedName("torcaiInterstitialAdConfigV1")
    private String zaltetraInterstitialAdConfigV1;

    @Expose
    @SerializedName("torcaiFooterAdConfigV1")
    private String zaltetraFooterAdConfigV1;

    @Expose
    @SerializedName("tvAccountPlans")
    private String tvAccountPlans;

    @Expose
    @SerializedName("tvappPlansPage")
    private String tvappPlansPage;

    @Expose
    @SerializedName("tvappPlansPageV2")
    private String tvappPlansPageV2;

    @Expose
    @SerializedName("uspPageImageMobileUrl")
    private String uspPageImageMobileUrl;

    @Expose
    @SerializedName("uspPageImageUrl")
    private String uspPageImageUrl;

    @Expose
    @SerializedName("uspPageNewImageUrl")
    private String uspPageNewImageUrl;

    /**
     * The key writes Signup with a lowercase u, while the field writes SignUp. Only the key
     * spelling matters for parsing.
     */
    @Expose
    @SerializedName("verifyCaptchaOnSignupPage")
    private String verifyCaptchaOnSignUpPage;

    @Expose
    @SerializedName("viewallBgimageUrl")
    private String viewallBgimageUrl;

    @Expose
    @SerializedName("webPaymentUpgradeMessage")
    private String webPaymentUpgradeMessage;

    @Expose
    @SerializedName("welcomeVideoUrl")
    private String welcomeVideoUrl;

    @Expose
    @SerializedName("whoIsWatchingEnabled")
    private String whoIsWatchingEnabled;

    /**
     * Getters of this kind return the stored reference directly, with no defaulting, trimming or
     * parsing. A null result means the key was missing or explicitly null.
     */
    public String getAboutUsPageUrl() {
        return aboutUsPageUrl;
    }

    public String getActiveScreensTitleFromSettings() {
        return activeScreensTitleFromSettings;
    }


    public String getAllowPaymentCoupons() {
        return allowPaymentCoupons;
    }

    public String getAllowedCountriesList() {
        return allowedCountriesList;
    }

    public String getApplaunchVimtvAppInstallPopupV2() {
        return applaunchVimtvAppInstallPopupV2;
    }

    public String getBannerAdUnitIdAndroid() {
        return bannerAdUnitIdAndroid;
    }

    public String getBannerAdUnitIdPlayerAndroid() {
        return bannerAdUnitIdPlayerAndroid;
    }

    public String getBannersautoscrolltime() {
        return bannersautoscrolltime;
    }

    public String getBasicPlanMessageText() {
        return basicPlanMessageText;
    }

    public String getBasicPlanButtonText() {
        return basicPlanButtonText;
    }

    public String getBasicPlanMessageDescription() {
        return basicPlanMessageDescription;
    }

    public String getButtonRecord() {
        return buttonRecord;
    }

    public String getButtonStopRecord() {
        return buttonStopRecord;
    }

    public String getChannelRecommendationText() {
        return channelRecommendationText;
    }

    public String getComplianceReport() {
        return complianceReport;
    }

    public String getContactUsPageUrl() {
        return contactUsPageUrl;
    }

    public String getCookiePolicyPageUrl() {
        return cookiePolicyPageUrl;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    /**
     * Returns the value of the demoGatewayErrorMessage key. The getter follows the field's
     * constant-style spelling, not the key's.
     */
    public String getDEMO_GATEWAY_ERROR_MESSAGE() {
        return DEMO_GATEWAY_ERROR_MESSAGE;
    }

    public String getDetailPlayerPagePlayIconPrefixEnabled() {
        return detailPlayerPagePlayIconPrefixEnabled;
    }

    public String getDeviceLimitPopup() {
        return deviceLimitPopup;
    }

    public String getDeviceLogoutPopup() {
        return deviceLogoutPopup;
    }

    public String getEnableBitrateFeature() {
        return enableBitrateFeature;
    }

    public String getEnableClosedcaptions() {
        return enableClosedcaptions;
    }

    public String getEncryptStreamApi() {
        return encryptStreamApi;
    }

    public String getEnableNdvr() {
        return enableNdvr;
    }

    public String getEnableOfflineDownloads() {
        return enableOfflineDownloads;
    }

    public String getEnablejuspayconfigjson() {
        return enablejuspayconfigjson;
    }

    public String getEnableOtpResendBtnIn() {
        return enableOtpResendBtnIn;
    }

    public String getExitPopupTemplate() {
        return exitPopupTemplate;
    }

    public String getFaqPageUrl() {
        return faqPageUrl;
    }

    public String getFavbuttontxt() {
        return favbuttontxt;
    }

    public String getFavouritesTargetPath() {
        return favouritesTargetPath;
    }

    public String getFilterGenresList() {
        return filterGenresList;
    }

    public String getFilterLanguagesList() {
        return filterLanguagesList;
    }

    public String getFreeEpisodeNudgeTargetPath() {
        return freeEpisodeNudgeTargetPath;
    }

    public String getGrievanceRedressalUrl() {
        return grievanceRedressalUrl;
    }

    public String getHelpJsonString() {
        return helpJsonString;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public String getHmenu() {
        return hmenu;
    }

    public String getHomePageTestUrl() {
        return homePageTestUrl;
    }

    public String getHomeTestButtonText() {
        return homeTestButtonText;
    }

    public String getImageUrlForPaymentInstructions() {
        return imageUrlForPaymentInstructions;
    }

    public String getIfaEnabledCps() {
        return ifaEnabledCps;
    }

    public String getInstructionsForPayment() {
        return instructionsForPayment;
    }

    public String getInterstitialStaticPopup() {
        return interstitialStaticPopup;
    }

    public String getIsCallSupported() {
        return isCallSupported;
    }

    public String getIsOTPSupported() {
        return isOTPSupported;
    }

    public String getIsFacebookLoginSupported() {
        return isFacebookLoginSupported;
    }

    public String getIsOTPAutoDetect() {
        return isOTPAutoDetect;
    }

    public String getIsPictureInPictureEnabled() {
        return isPictureInPictureEnabled;
    }

    public String getIsSkipIntroEnabled() {
        return isSkipIntroEnabled;
    }

    public String getDortarixCbIgnoreStatusList() {
        return dortarixCbIgnoreStatusList;
    }

    public String getKlikkVideoAnalyticsUrl() {
        return klikkVideoAnalyticsUrl;
    }

    /**
     * Declared to return Integer, but it wraps the primitive field, so the result is never null. A
     * missing key shows up as 0, unlike getMaxSessionCount and getSectionPageCount, which can
     * return null.
     */
    public Integer getLanguageMaxCount() {
        return languageMaxCount;
    }

    public String getLandingPageImageMobileUrl() {
        return landingPageImageMobileUrl;
    }

    public String getLanguageSelectionText() {
        return languageSelectionText;
    }

    public String getLsdkViAppSectionCacheDuration() {
        return lsdkViAppSectionCacheDuration;
    }

    public String getLsdkUnsubscribedLaunchPopup() {
        return lsdkUnsubscribedLaunchPopup;
    }
    public String getLsdkUnsubscribedLaunchPopup1() {
        return lsdkUnsubscribedLaunchPopup1;
    }
    public String getLsdkUnsubscribedLaunchPopup2() {
        return lsdkUnsubscribedLaunchPopup2;
    }

    public String getLmsApiUrl() {
        return lmsApiUrl;
    }

    public String getLmsEntryUrl() {
        return lmsEntryUrl;
    }

    public String getLmsUserNotAvailable() {
        return lmsUserNotAvailable;
    }

    public String getMaxBitRate() {
        return maxBitRate;
    }

    public String getMaxOTPLength() {
        return maxOTPLength;
    }

    public Integer getMaxSessionCount() {
        return maxSessionCount;
    }

    public String getMovieDetailsRecommendationText() {
        return movieDetailsRecommendationText;
    }

    public String getMoviePlayerRecommendationText() {
        return moviePlayerRecommendationText;
    }

    public String getMyPurchasesTargetPathMobiles() {
        return myPurchasesTargetPathMobiles;
    }


    /**
     * Returns the display type as raw text. The percentage and seconds that go with it are only
     * available through the parsing getters at the end of the class.
     */
    public String getNextVideoDisplayType() {
        return nextVideoDisplayType;
    }

    public String getNoPlanMessageText() {
        return noPlanMessageText;
    }

    public String getNoPlanButtonText() {
        return noPlanButtonText;
    }

    public String getNoPlanMessageDescription() {
        return noPlanMessageDescription;
    }

    public String getNonViLoginPopup() {
        return nonViLoginPopup;
    }

    public String getOfflineContentExpiryTagInHours() {
        return offlineContentExpiryTagInHours;
    }

    public String getOfflineDownloadExpiryDays() {
        return offlineDownloadExpiryDays;
    }

    public String getOfflineDownloadsLimit() {
        return offlineDownloadsLimit;
    }

    public String getOtppageinfo() {
        return otppageinfo;
    }

    public String getOtpSource() {
        return otpSource;
    }

    public String getPackageOtpMandatory() {
        return packageOtpMandatory;
    }

    public String getPackageFreeTrailDescription() {
        return packageFreeTrailDescription;
    }

    public String getPackageProceedToSignup() {
        return packageProceedToSignup;
    }

    public String getPaidUserBranchioLink() {
        return paidUserBranchioLink;
    }

    public String getParentalControlPinLength() {
        return parentalControlPinLength;
    }

    public String getParentalControlPopupMessage() {
        return parentalControlPopupMessage;
    }

    public String getPaymentstatusurl() {
        return paymentstatusurl;
    }

    public String getPlayLastChannelOnLaunch() {
        return playLastChannelOnLaunch;
    }

    public String getPostPaidBillPopup() {
        return postPaidBillPopup;
    }

    /**
     * Reads the prepaidRenewLottie field. The Json suffix appears only in this method's name, and
     * the text is returned as is, without being parsed.
     */
    public String getPrepaidRenewLottieJson() {
        return prepaidRenewLottie;
    }

    public String getRecordStatusRecorded() {
        return recordStatusRecorded;
    }

    public String getRecordStatusRecording() {
        return recordStatusRecording;
    }

    public String getRecordStatusScheduled() {
        return recordStatusScheduled;
    }

    public String getResendOtpLimit() {
        return resendOtpLimit;
    }

    public String getSearchReplaceString() {
        return searchReplaceString;
    }

    public String getSearchStaticMenus() {
        return searchStaticMenus;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public String getStartOverTextMessage() {
        return startOverTextMessage;
    }

    /**
     * Passes on the boxed field unchanged, so null means the key was missing. Unlike the parsing
     * getters, it substitutes no default.
     */
    public Integer getSectionPageCount() {
        return sectionPageCount;
    }

    public String getShowBanners() {
        return showBanners;
    }

    public String getShowBannerPartnerIcon() {
        return showBannerPartnerIcon;
    }

    public String getShowPackages() {
        return showPackages;
    }

    public String getShowSignup() {
        return showSignup;
    }

    public String getShowStreamBitRate() {
        return showStreamBitRate;
    }

    public String getShowvimtvappinstalledpopup() {
        return showvimtvappinstalledpopup;
    }

    public String getSigninPageInfo() {
        return signinPageInfo;
    }

    public String getSigninTitle() {
        return signinTitle;
    }

    public String getSignupTitle() {
        return signupTitle;
    }

    public String getSubscriptionAnimationConfig() {
        return subscriptionAnimationConfig;
    }

    public String getSupportAppleLogin() {
        return supportAppleLogin;
    }

    public String getSupportBannerAds() {
        return supportBannerAds;
    }

    public String getSupportChromecast() {
        return supportChromecast;
    }

    public String getSupportGoogleLogin() {
        return supportGoogleLogin;
    }

    public String getSupportInterstitialAds() {
        return supportInterstitialAds;
    }

    public String getSupportMyreco() {
        return supportMyreco;
    }

    public String getSupportNativeAds() {
        return supportNativeAds;
    }

    public String getSupportVideoAds() {
        return supportVideoAds;
    }

    public String getSwagUploadSupport() {
        return swagUploadSupport;
    }

    public String getTakeAtestButtonText() {
        return takeAtestButtonText;
    }

    public String getTaxMessage() {
        return taxMessage;
    }

    public String getTermsConditionsPageUrl() {
        return termsConditionsPageUrl;
    }

    public String getTrailerSubscriptionOverlay() {
        return trailerSubscriptionOverlay;
    }

    public String getTvshowDetailsRecommendationText() {
        return tvshowDetailsRecommendationText;
    }

    public String getTvshowPlayerRecommendationText() {
        return tvshowPlayerRecommendationText;
    }

    public String getUspPageImageMobileUrl() {
        return uspPageImageMobileUrl;
    }

    public String getValidMobileRegex() {
        return validMobileRegex;
    }

    public String getVoucherCodeParams() {
        return voucherCodeParams;
    }

    public String getVimtvdeeplinkbaseurl() {
        return vimtvdeeplinkbaseurl;
    }

    public String getVideoQualitySettings() {
        return videoQualitySettings;
    }

    public String getWaterMarkInfoOnPlayer() {
        return waterMarkInfoOnPlayer;
    }


    public String getUpiIdChangeErrorPopupJson() {
        return upiIdChangeErrorPopupJson;
    }

    public String getAmazonPaymentUnsubscribeMessage() {
        return amazonPaymentUnsubscribeMessage;
    }

    public String getRokuPaymentUnsubscribeMessage() {
        return rokuPaymentUnsubscribeMessage;
    }

    public String getAmazonPaymentUpgradeMessage() {
        return amazonPaymentUpgradeMessage;
    }

    public String getRokuPaymentUpgradeMessage() {
        return rokuPaymentUpgradeMessage;
    }


    public String getPrivacyPolicyPageUrl() {
        return privacyPolicyPageUrl;
    }

    public String getPageRowCount() {
        return pageRowCount;
    }

    /**
     * Fields resume after the getter block. Declaration order has no effect on Gson, which maps
     * purely by annotation name, so new fields can be added anywhere in the class.
     */
    @Expose
    @SerializedName("displayTabsForChannelPerDayDetails")
    private String   displayTabsForChannelPerDayDetails;

    @Expose
    @SerializedName("displayTabsForChannelDetails")
    private String   displayTabsForChannelDetails;

    @Expose
    @SerializedName("displayTabsForGrouplistDetails")
    private String   displayTabsForGrouplistDetails;

    @Expose
    @SerializedName("networkSwitchPopupMsg")
    private String   networkSwitchPopupMsg;

    @Expose
    @SerializedName("cancelSubscriptionInfo")
    private String   cancelSubscriptionInfo;

    @Expose
    @SerializedName("liveProgressBarRefreshInSecs")
    private String   liveProgressBarRefreshInSecs;

    @Expose
    @SerializedName("parentalControlMessageTv")
    private String   parentalControlMessageTv;

@Expose
@SerializedName("androidtvBuyMessage")
private String   androidtvBuyMessage;

    @Expose
    @SerializedName("amazonApsProvider")
    private String   amazonApsProvider;

    @Expose
    @SerializedName("amazonLoginShowMobileUi")
    private String   amazonLoginShowMobileUi;

    @Expose
    @SerializedName("showOrderSummaryChkBox")
    private String   showOrderSummaryChkBox;

    @Expose
    @SerializedName("ulLaunchPopup")
    private String   ulLaunchPopup;

    @Expose
    @SerializedName("hmenuNewui")
    private String   hmenuNewui;

    @Expose
    @SerializedName("isTopMenuTv")
    private String   isTopMenuTv;

    @Expose
    @SerializedName("pricePointDisclaimer")
    private String   pricePointDisclaimer;

    @Expose
    @SerializedName("deeplinkurl")
    private String   deeplinkurl;

@Expose
@SerializedName("dvrExceededStreamFailureMessage")
private String   dvrExceededStreamFailureMessage;

    @Expose
    @SerializedName("dvrExceededStreamButtonText")
    private String   dvrExceededStreamButtonText;

    @Expose
    @SerializedName("streamInactiveMessage")
    private String   streamInactiveMessage;

    @Expose
    @SerializedName("enabledSplashScreenVideo")
    private String   enabledSplashScreenVideo;

    @Expose
    @SerializedName("androidSettingsRedirectionUrl")
    private String   androidSettingsRedirectionUrl;

    @Expose
    @SerializedName("hideEpgRecommendationText")
    private String   hideEpgRecommendationText;

    @Expose
    @SerializedName("showEpgRecommendationText")
    private String   showEpgRecommendationText;

    @Expose
    @SerializedName("hideMovieRecommendationText")
    private String   hideMovieRecommendationText;

    @Expose
    @SerializedName("showMovieRecommendationText")
    private String   showMovieRecommendationText;

    @Expose
    @SerializedName("hideWebseriesRecommendationText")
    private String   hideWebseriesRecommendationText;

    @Expose
    @SerializedName("showWebseriesRecommendationText")
    private String   showWebseriesRecommendationText;

    @Expose
    @SerializedName("hideChannelRecommendationText")
    private String   hideChannelRecommendationText;

    @Expose
    @SerializedName("showChannelRecommendationText")
    private String   showChannelRecommendationText;

    @Expose
    @SerializedName("accountUrl")
    private String   accountUrl;

    /**
     * Defaults to the text "false" when the key is missing. An explicit JSON null still overwrites
     * it with null, because Gson assigns null to non-primitive fields, so
     * getToolbarSubscirbedLottieEnabled can return null. Only the snake_case key, spelled exactly
     * as written, fills it.
     */
    @Expose
    @SerializedName("toolbar_subscirbed_lottie_enabled")
    private String   toolbarSubscirbedLottieEnabled = "false";

    /**
     * Returns "false" when the payload omits the key, otherwise whatever text was sent, which
     * could be "true", "1" or null.
     */
    public String getToolbarSubscirbedLottieEnabled() {
        return toolbarSubscirbedLottieEnabled;
    }

@Expose
@SerializedName("redeemVoucher")
private String   redeemVoucher;

    @Expose
    @SerializedName("redeemVoucherLink")
    private String   redeemVoucherLink;

    @Expose
    @SerializedName("encryptPackageApi")
    private String encryptPackageApi;

    @Expose
    @SerializedName("encryptAuthApi")
    private String encryptAuthApi;

    @Expose
    @SerializedName("paymentTimeout")
    private String paymentTimeout;

    /**
     * A primitive boolean that defaults to false. Gson reads JSON true or false, and also a quoted
     * string through Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false. An explicit
     * null keeps the default, while a bare number makes the whole parse throw.
     */
    @Expose
    @SerializedName("enabledBranchioSdk")
    private boolean enabledBranchioSdk=false;

    /**
     * Defaults to true, so a payload that omits the key, or sends null, leaves it enabled. Only an
     * explicit false or a string other than a true spelling turns it off.
     */
    @Expose
    @SerializedName("enabledAppsflyerSdk")
    private boolean enabledAppsflyerSdk=true;

    @Expose
    @SerializedName("webPaymentCancelInfoMessage")
    private String webPaymentCancelInfoMessage;

    public String getWebPaymentCancelInfoMessage() {
        return webPaymentCancelInfoMessage;
    }

    @Expose
    @SerializedName("rokuPaymentCancelInfoMessage")
    private String rokuPaymentCancelInfoMessage;

    @Expose
    @SerializedName("amazonPaymentCancelInfoMessage")
    private String amazonPaymentCancelInfoMessage;

    @Expose
    @SerializedName("audioDescriptorProvider")
    private String audioDescriptorProvider;

    @Expose
    @SerializedName("pnData")
    private String pnData;

    @Expose
    @SerializedName("freetrialPromotionText")
    private String freetrialPromotionText;

    @Expose
    @SerializedName("userAlreadyExistErrorMessageForAmazon")
    private String userAlreadyExistErrorMessageForAmazon;

    @Expose
    @SerializedName("imageversion")
    private String imageversion;

    @Expose
    @SerializedName("isSocialMediaSharingSupported")
    private String isSocialMediaSharingSupported;

    @Expose
    @SerializedName("showWatermark")
    private String showWatermark;

    @Expose
    @SerializedName("showAvailablecontent")
    private String showAvailablecontent;

    @Expose
    @SerializedName("alternativeSiteUrl")
    private String alternativeSiteUrl;

    @Expose
    @SerializedName("flexiPlanUrl")
    private String flexiPlanUrl;

    @Expose
    @SerializedName("herocarouselTransistionTime")
    private String herocarouselTransistionTime;

    @Expose
    @SerializedName("previewEndMsg")
    private String previewEndMsg;

    /**
     * A primitive with no initializer, so it is false unless the payload sends true. The key is
     * all lower case, unlike the field, and Gson matches it exactly.
     */
    @Expose
    @SerializedName("showtoolbarfilter")
    private boolean showToolbarFilter;

    /**
     * Returns the parsed boolean directly. It never returns null, and a missing key reads as
     * false.
     */
    public boolean isShowToolbarFilter() {
        return showToolbarFilter;
    }

    /**
     * Follows the same rules as showToolbarFilter: defaults to false, takes a lowercase key, and
     * reads quoted "true" as true.
     */
    @Expose
    @SerializedName("showsearchsuggestions")
    private boolean showSearchSuggestions;

    public boolean isShowSearchSuggestions() {
        return showSearchSuggestions;
    }

    @Expose
    @SerializedName("localAdStream")
    private String localAdStream;

    /**
     * Only this support flag in this part of the class has a getter. Its value is returned as raw
     * text for the caller to interpret.
     */
    @Expose
    @SerializedName("supportLocalAds")
    private String supportLocalAds;

    public String getSupportLocalAds() {
        return supportLocalAds;
    }

    @Expose
    @SerializedName("forgotPasswordHeadings")
    private String forgotPasswordHeadings;

    @Expose
    @SerializedName("tenantSchema")
    private String tenantSchema;

    @Expose
    @SerializedName("tivoStationIdPrefix")
    private String tivoStationIdPrefix;

    @Expose
    @SerializedName("allowedMaxHdStreamBitrate")
    private String allowedMaxHdStreamBitrate;

    @Expose
    @SerializedName("allowedPendingInAppReTryDuration")
    private String allowedPendingInAppReTryDuration;

    @Expose
    @SerializedName("allowedStreamInactiveDuration")
    private String allowedStreamInactiveDuration;

    @Expose
    @SerializedName("alphaCountryCodes")
    private String alphaCountryCodes;

    @Expose
    @SerializedName("paymentsimageversion")
    private String paymentsimageversion;

    @Expose
    @SerializedName("inAppReview")
    private String inAppReview;

    @Expose
    @SerializedName("introVideoUrl")
    private String introVideoUrl;

    @Expose
    @SerializedName("introVideoVersion")
    private String introVideoVersion;

    /**
     * The field name adds a Json suffix that the key lacks. The embedded content must still arrive
     * as an escaped string.
     */
    @Expose
    @SerializedName("splashscreenloadertext")
    private String splashscreenloadertextJson;

    @Expose
    @SerializedName("hideMainMenu")
    private String hideMainMenu;

    @Expose
    @SerializedName("tvguide")
    private String tvguide;

    @Expose
    @SerializedName("splashimageurl")
    private String splashimageurl;

    @Expose
    @SerializedName("paymentmessages")
    private String paymentmessages;

    @Expose
    @SerializedName("paymentsimageurl")
    private String paymentsimageurl;

    @Expose
    @SerializedName("passcodeUrl")
    private String passcodeUrl;

    @Expose
    @SerializedName("changePlanAvailable")
    private String changePlanAvailable;

    @Expose
    @SerializedName("activateTvPopupJson")
    private String activateTvPopupJson;

    @Expose
    @SerializedName("allowedMaxStreamBitrate")
    private String allowedMaxStreamBitrate;

    @Expose
    @SerializedName("androidSignupRedirectionUrl")
    private String androidSignupRedirectionUrl;

    @Expose
    @SerializedName("minDurationToShowUpnext")
    private String minDurationToShowUpnext;

    @Expose
    @SerializedName("supportTvshows")
    private String supportTvshows;

    @Expose
    @SerializedName("supportMovies")
    private String supportMovies;

    @Expose
    @SerializedName("supportVideos")
    private String supportVideos;

    @Expose
    @SerializedName("supportLivetv")
    private String supportLivetv;

    @Expose
    @SerializedName("externalWebsiteUrl")
    private String externalWebsiteUrl;

    @Expose
    @SerializedName("staticPagePaths")
    private String staticPagePaths;

    /**
     * Returns the raw path text with no splitting. Any list structure inside it is decoded by the
     * caller.
     */
    public String getStaticPagePaths() {
        return staticPagePaths;
    }

    @Expose
    @SerializedName("showCrashcoursePacks")
    private String showCrashcoursePacks;

    @Expose
    @SerializedName("crashcourseDurationText")
    private String crashcourseDurationText;

    @Expose
    @SerializedName("demoPackFeatureText")
    private String demoPackFeatureText;

    @Expose
    @SerializedName("signupPackagePromotion")
    private String signupPackagePromotion;

    @Expose
    @SerializedName("claimOfferSuccess")
    private String claimOfferSuccess;

    @Expose
    @SerializedName("claimOfferFailure")
    private String claimOfferFailure;

    @Expose
    @SerializedName("signupInfoData")
    private String signupInfoData;

    @Expose
    @SerializedName("guideLoadErrorMessage")
    private String guideLoadErrorMessage;

    @Expose
    @SerializedName("verifyCaptchaOnUpdateCard")
    private String verifyCaptchaOnUpdateCard;

    @Expose
    @SerializedName("verifyCaptchaOnAddCard")
    private String verifyCaptchaOnAddCard;

    @Expose
    @SerializedName("guideReloadTimeWhenPowerOff")
    private String guideReloadTimeWhenPowerOff;

    @Expose
    @SerializedName("salesTaxText")
    private String salesTaxText;

    @Expose
    @SerializedName("signupFreeTrailDescription")
    private String signupFreeTrailDescription;

    /**
     * The zone and the offset below are separate keys read independently. Nothing here checks that
     * they agree or that either one parses.
     */
    @Expose
    @SerializedName("primaryTimeZone")
    private String primaryTimeZone;


    @Expose
    @SerializedName("primaryTimeZoneOffset")
    private String primaryTimeZoneOffset;

    @Expose
    @SerializedName("packageAnnualSaveOffer")
    private String packageAnnualSaveOffer;

    @Expose
    @SerializedName("packagePromotionMessage")
    private String packagePromotionMessage;



    /**
     * Prefers distroPixelUrlV2 and falls back to distroPixelUrl. TextUtils.isEmpty treats both
     * null and "" as empty, so a V2 value of "" falls through to the older URL, which may itself
     * be null. A V2 value of " " is not empty and is returned as is. Each call re-checks, so there
     * is no cached choice.
     */
    public String getDistroPixelUrl() {
        // Both null and the zero-length string count as absent here. Without this check, a payload
        // that blanks the V2 key would hide a usable older URL.
        if (!TextUtils.isEmpty(distroPixelUrlV2)){
            return distroPixelUrlV2;
        }else {
            // Reached when V2 is null or empty. It returns the older URL unchanged, so the result
            // can still be null if both keys are missing.
            return distroPixelUrl;
        }
    }

    /**
     * Fallback for getDistroPixelUrl, used only when distroPixelUrlV2 is null or empty. It is
     * declared after the getter that reads it, which Java allows for fields.
     */
    @Expose
    @SerializedName("distroPixelUrl")
    private String distroPixelUrl;

    /**
     * Takes precedence in getDistroPixelUrl whenever it holds at least one character.
     */
    @Expose
    @SerializedName("distroPixelUrlV2")
    private String distroPixelUrlV2;




    /**
     * Parses maxdvrtime into a long on every call and returns -1 when the text is missing or not a
     * whole number. "3600" gives 3600 and "+5" gives 5. " 3600" with a space, "36.5", and
     * "9223372036854775808", which overflows long, all give -1. A caller cannot tell an explicit
     * "-1" from a missing key.
     */
    public long getMaxdvrtime() {
        // -1 is the fallback that survives when the field is null or parsing throws.
        long value=-1L;
        try {
            // Skips parsing when the key was missing. The catch below would absorb the exception
            // from Long.parseLong(null) in any case, but this check avoids it.
            if (maxdvrtime != null) {
                value = Long.parseLong(maxdvrtime);
            }
        }catch (Exception e){

        }
        // Returns either the parsed value or the untouched -1. The empty catch guarantees this
        // method never throws for bad input.
        return value;
    }

    /**
     * Parses nextContentButtonAnimation into an int, falling back to 5 when it is missing or
     * malformed. "3" gives 3, while "3.5", "" or "2147483648", which overflows int, all give 5.
     * Negative text such as "-2" parses and is returned as -2.
     */
    public int getNextContentButtonAnimation() {
        // 5 is returned whenever the field is null or Integer.parseInt throws, so 5 serves both as
        // the default and as the error value.
        int value=5;
        try {
            if (nextContentButtonAnimation != null) {
                value = Integer.parseInt(nextContentButtonAnimation);
            }
        }catch (Exception e){

        }
        return value;

    }

    /**
     * Parses nextVideoDisplayPercentage into an int with -1 as the fallback. "95" gives 95, and
     * "95%" throws inside and gives -1. The value is not clamped, so out-of-range numbers pass
     * through unchanged.
     */
    public int getNextVideoDisplayPercentage() {
        // -1 marks missing or unparsable input. Because no range check follows, a legitimate "-1"
        // from the payload is indistinguishable from it.
        int value=-1;
        try {
            if (nextVideoDisplayPercentage != null) {
                value = Integer.parseInt(nextVideoDisplayPercentage);
            }
        }catch (Exception e){

        }
        return value;
    }

    /**
     * Parses nextVideoDisplaySeconds into an int with the same -1 fallback and swallowed
     * exceptions. "15" gives 15, while null, "" or "15.0" give -1. It re-parses on each call
     * rather than storing the result.
     */
    public int getNextVideoDisplaySeconds() {
        // Stays -1 when the field is null or Integer.parseInt rejects it, including text with
        // surrounding spaces such as " 15".
        int value=-1;
        try {
            if (nextVideoDisplaySeconds != null) {
                value = Integer.parseInt(nextVideoDisplaySeconds);
            }
        }catch (Exception e){

        }
        return value;
    }
}
