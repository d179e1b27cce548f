/*
 * Gives a host app one object to configure the ring-back-tone SDK, fetch content lists and open
 * its screens. Builder.init reads the asset module config and takes the context, data flag and
 * event listener; the setters collect identity values; build() validates them and runs the private
 * constructor, which copies everything into the AppManager singleton. Most public methods first
 * load the app config or the user settings through AppManager's connector, then either pass
 * ContentDTO lists to a response handler or build an Intent for FlowManager.handleRedirectIntent.
 * Every public method relies on a client having been built, because each one reads AppManager and,
 * in some cases, the static context.
 */
package com.vallevel.rbtsdkui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallevel.rbtsdk.dto.IMsisdnInfoListener;
import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdk.exception.ExceptionConstants;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.analytics.IAnalyticsListener;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.deep.DeepConstants;
import com.vallevel.rbtsdkui.deep.DeepLinker;
import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ChartSupportedDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.SharedPrefISRCCodesProvider;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.sdkexception.ContentDTO;
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;
import com.vallevel.rbtsdkui.sdkexception.IContentResponseHandler;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;
import com.vallevel.rbtsdkui.sdkexception.IExposedFunctions;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.AppConstant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * What the host app holds of the SDK. The state lives in the AppManager singleton, so building a
 * second client overwrites the values of the first for every instance.
 */
public class RbtSdkClient implements IExposedFunctions {
    /**
     * Static, so it holds the context of the client built last. moveToPreBuyScreen builds its
     * intents from it, while the other screen-opening methods take the context from AppManager.
     */
    public static Context mContext;
    /**
     * Static copy of the purchase listener, written only by registerPurchaseCallBack.
     */
    public static OnPurchaseListenar iOnPurchaseListener;

    /**
     * The identity values go into AppManager before initialize() runs. The event listener is reset
     * to null so one left by an earlier client does not carry over; with device data and a
     * listener, the app config is fetched and its arrival reported to that listener (onStart).
     */
    private RbtSdkClient(Builder builder) {
        mContext = builder.context;
        AppManager appManager = AppManager.getInstance();
        // The decoded operator name is stored in AppManager and later tested for "movies"; build()
        // has already rejected a null or empty raw operator.
        String operatorValue = SDKUtils.decodeOperatorValue(builder.mOperator);
        appManager.setMsisdn(builder.msisdn);
        appManager.setMsisdnType(builder.msisdnType);
        appManager.setOperatorName(operatorValue);
        appManager.setSdkEventListener(null);
        if (builder.environment != null) {
            appManager.setEnvironment(builder.environment);
        }
        // A null or empty locale leaves AppManager's language as it was, so getChartContent sends
        // a language only if one was set here or earlier.
        if (!TextUtils.isEmpty(builder.mLocaleLanguage)) {
            appManager.setLanguage(builder.mLocaleLanguage);
        }
        if (builder.mIAnalyticsListener != null) {
            appManager.setAnalyticsListener(builder.mIAnalyticsListener);
        }
        UserDetails userDetails = builder.userDetails;
        // When a detail list is given, it is copied into a new ArrayList and replaces any detail
        // list in the supplied UserDetails. If no UserDetails was given, an empty one is created
        // just to carry the list.
        if (builder.msisdnDetailList != null) {
            if (userDetails == null) {
                userDetails = new UserDetails();
            }
            userDetails.setMsisdnDetail(new ArrayList<>(builder.msisdnDetailList));
        }
        if (userDetails != null) {
            appManager.setUserDetails(userDetails);
        }
        if (builder.iMsisdnInfoListener != null) {
            appManager.setMsisdnInfoListener(builder.iMsisdnInfoListener);
        }
        // initialize receives the application context when getApplicationContext returns one, and
        // the given context otherwise.
        appManager.initialize(mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext);
        // The movies builds of the SDK take their own pre-buy screen.
        SharedPrefProviderKt.INSTANCE.putBoolean("vi_movies_flow", operatorValue.toLowerCase().contains("movies"));
        // build() keeps data only when it equals "DATA" ignoring case, and it requires data and
        // listener to be both present or both absent. This branch therefore runs only for "DATA"
        // with a listener.
        if (builder.mData != null && builder.mRBTSDKEventlistener != null) {
            appManager.setSdkEventListener(builder.mRBTSDKEventlistener);
            appManager.getRbtConnector().loadAppConfig(new AppManager.AppConfigLoadCallback(appManager));
        }
    }

    /**
     * The app config is loaded on every call before the content lookup. If the load fails, the
     * handler gets code 901 and no content request is made.
     */
    @Override
    public void getContentList(SDKConstants.ETYPE type, String category, String mouData, IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        AppManager.getInstance().getRbtConnector().loadAppConfig(new AppBaselineCallback<String>() {
            @Override
            public void success(String result) {
                handleRequestedContent(type, category, mouData, responseHandler);
            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError("FAIL_GET_CONTENT: AppConfig couldn't fetched ", 901);
            }
        });
    }

    /**
     * Only MUSIC and NAMETUNE are handled. With any other type, including null, the handler gets
     * neither a success nor an error.
     */
    private void handleRequestedContent(SDKConstants.ETYPE type, String category, String mouData, IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        if (type == SDKConstants.ETYPE.MUSIC) {
            // mouData is the language half of the category and language pair that chooses the
            // chart.
            final ChartSupportedDTO chartDto = SDKUtils.getRequestedChart(category, mouData);
            // A null chart means this category and language pair has no configured chart.
            if (chartDto == null) {
                responseHandler.onResponseError("SDK Doesn't support this combination of Music Category and Language", 902);
                return;
            }
            // The chart is requested only after the user settings load; chartDto is final so the
            // lambda can capture it.
            afterUserSettings(responseHandler, () -> getChartContent(chartDto, responseHandler));
        } else if (type == SDKConstants.ETYPE.NAMETUNE) {
            // For NAMETUNE, category is the search text. Null fails with 902 before any network
            // call, but an empty string is passed on to the search.
            if (category == null) {
                responseHandler.onResponseError("param_1 can not be null", 902);
            } else {
                afterUserSettings(responseHandler, () -> getNametuneContent(category, responseHandler));
            }
        }
    }

    /**
     * User settings are initialized before the request runs. A failure passes the message
     * through with code 0.
     */
    private void afterUserSettings(IContentResponseHandler<?> responseHandler, Runnable request) {
        AppManager.getInstance().getRbtConnector().initializeUserSettings(new AppBaselineCallback<String>() {
            @Override
            public void success(String result) {
                // The request runs inside the success callback, so a settings failure skips it and
                // only the code-0 error reaches the handler.
                request.run();
            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError(errorMessage, 0);
            }
        });
    }

    /**
     * Requests the first page of a chart: up to 10 tones from offset 0, images 540 wide, in the
     * configured language when one is set.
     */
    private void getChartContent(ChartSupportedDTO chartDto, IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        builder.maxResults = 10;
        builder.offset = 0;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        if (!TextUtils.isEmpty(AppManager.getInstance().getLanguage())) {
            builder.language = AppManager.getInstance().getLanguage();
        }
        // The chart id from the config is passed separately from the query parameters. On success,
        // the raw ChartItemDTO is turned into MUSIC ContentDTOs.
        HttpModuleAPIAccessor.fetchChartContent(new ChartQueryParameters(builder), new BaselineCallback<ChartItemDTO>() {
            @Override
            public void success(ChartItemDTO chartItemDTO) {
                responseHandler.onResponseSuccess(SDKUtils.getContentDTOListFroRawDTO(SDKConstants.ETYPE.MUSIC, chartItemDTO));
                // The handler is served first; only then are the language preferences written.
                setDefaultLanguage();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // The ErrorResponse details are dropped and the handler always receives the fixed
                // message with 901.
                responseHandler.onResponseError("FAIL_GET_CONTENT: GetChart couldn't fetched ", 901);
            }
        }, chartDto.getChartId());
    }

    /**
     * Searches name tunes by the given text from offset 0 and delivers them as NAMETUNE content.
     */
    private void getNametuneContent(String searchQuery, final IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        // Offset 0 fetches the first page of results; the third argument is passed as null.
        AppManager.getInstance().getRbtConnector().searchByNameTune(0, searchQuery, null, new AppBaselineCallback<ChartItemDTO>() {
            @Override
            public void success(ChartItemDTO chartItemDTO) {
                responseHandler.onResponseSuccess(SDKUtils.getContentDTOListFroRawDTO(SDKConstants.ETYPE.NAMETUNE, chartItemDTO));
                setDefaultLanguage();
            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError("FAIL_GET_CONTENT: getNametuneContent couldn't fetched ", 901);
            }
        });
    }

    /**
     * Stores one language code, the SDK default from the app config or "en" when the config has
     * none, encoded through getRecommendationIdsList as "language_code", and marks a language as
     * selected. Both successful content fetches call this, so the stored language follows the
     * config default, not the user's earlier pick.
     */
    private void setDefaultLanguage() {
        ArrayList<String> languages = new ArrayList<>();
        LanguageDTO dto = AppConfigDataManipulator.getDefaultSDKLanguage();
        languages.add(dto != null ? dto.getLanguageCode() : "en");
        SharedPrefProviderKt.INSTANCE.putString("language_code", SDKUtils.getRecommendationIdsList(languages));
        SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
    }

    /**
     * The listener is kept in both the static field and AppManager.purchaseListener; passing null
     * clears both.
     */
    public void registerPurchaseCallBack(OnPurchaseListenar onPurchaseListener) {
        iOnPurchaseListener = onPurchaseListener;
        AppManager.getInstance().purchaseListener = onPurchaseListener;
    }

    /**
     * Loads the user's settings, then opens the home screen, or the language choice first when no
     * content language is settled (AppManager.OpenHomeOnStartListener).
     */
    public void startSDK() {
        AppManager appManager = AppManager.getInstance();
        // initUser2 gets a listener that is bound to the same singleton and acts once the user is
        // set up.
        appManager.initUser2(new AppManager.OpenHomeOnStartListener(appManager));
    }

    /**
     * Fetches the app config first and opens the screen for the link type: a chart or a tone by
     * id, or the home store at the card of profile tunes, azaan tunes, shuffles or recommendations.
     * If the fetch fails, nothing opens.
     */
    public void openDeepLink(SDKConstants.DEEPLINK_TYPE type, String id) {
        AppManager.getInstance().getRbtConnector().loadAppConfig(new AppBaselineCallback<String>() {
            @Override
            public void success(String result) {
                // The null check comes after the config load, so a null type still triggers a
                // fetch and then opens nothing.
                if (type == null) return;
                Context context = AppManager.getInstance().getContext();
                // An id is required only for CHART and RINGBACK; the home-card types ignore it.
                if ((type == SDKConstants.DEEPLINK_TYPE.CHART || type == SDKConstants.DEEPLINK_TYPE.RINGBACK)
                        && TextUtils.isEmpty(id)) {
                    Toast.makeText(context, "Content Id can not be empty for CHART and RINGBACK type", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent;
                switch (type) {
                    case CHART:
                        // A chart link carries the chart id and the label "Contents";
                        // viewAllContent passes the category in that position instead.
                        intent = DeepLinker.buildIntent(context, "chart", id, "Contents");
                        break;
                    case RINGBACK:
                        // RINGBACK opens the pre-buy screen for the tone id with an empty fourth
                        // argument, just as moveToPreBuyScreen does.
                        intent = DeepLinker.buildIntent(context, "prebuy", id, "");
                        break;
                    case PROFILE_TUNES:
                        intent = homeCardIntent(context, DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_PROFILE_TUNES.value());
                        break;
                    case AZAAN:
                        intent = homeCardIntent(context, DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_AZAAN.value());
                        break;
                    case SHUFFLE:
                        intent = homeCardIntent(context, DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_SHUFFLE.value());
                        break;
                    // Every type not listed above, RECOMMENDATION among them, lands on the
                    // recommendation card.
                    default:
                        intent = homeCardIntent(context, DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_RECOMMENDATION.value());
                        break;
                }
                // Only DeepLinker.buildIntent can give null here, since homeCardIntent always
                // returns a new Intent.
                if (intent != null) {
                    // Each launched intent is tagged with the SDK's source-channel string as its
                    // caller source.
                    intent.putExtra("key:intent-caller-source", context.getString(R.string.source_channel));
                    FlowManager.handleRedirectIntent(intent, context);
                } else {
                    Toast.makeText(context, context.getString(R.string.error_general_sdk), Toast.LENGTH_SHORT).show();
                }
            }

            // A config failure is silent: no toast, no callback.
            @Override
            public void failure(String errorMessage) {
            }
        });
    }

    /**
     * Opens HomeActivity on the store tab, scrolled to the card index DeepLinker assigns to the
     * subtype, and names HomeActivity as the redirect target for FlowManager.
     */
    private static Intent homeCardIntent(Context context, String subType) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("key:home-default-tab", HomeActivity.TAB_STORE);
        intent.putExtra("key:card-index", DeepLinker.getCardIndex(subType));
        intent.putExtra("key:class-redirect-activity", HomeActivity.class.getName());
        return intent;
    }

    /**
     * A music tune opens the pre-buy screen by content id. A name tune first searches by its
     * title, then opens the name-tune list to set it at once. A null content or any other subtype
     * does nothing.
     */
    public void moveToPreBuyScreen(ContentDTO contentDTO) {
        // Both checks are needed, since the subtype is compared right after and a null content
        // would throw on getSubType.
        if (contentDTO == null || contentDTO.getSubType() == null) return;
        if (contentDTO.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE) {
            // Unlike openDeepLink, no app config is loaded first, and the intent is built from the
            // static mContext.
            FlowManager.handleRedirectIntent(DeepLinker.buildIntent(mContext, "prebuy", contentDTO.getContentID(), ""), mContext);
        } else if (contentDTO.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE) {
            // The search runs on the tune's title; its result goes into the intent as the data
            // item.
            AppManager.getInstance().getRbtConnector().searchByNameTune(0, contentDTO.getTitle(), null, new AppBaselineCallback<ChartItemDTO>() {
                @Override
                public void success(ChartItemDTO data) {
                    // If the content cannot be turned into a RingBackToneDTO, nothing opens and no
                    // message is shown.
                    RingBackToneDTO dto = SDKUtils.getRingbackDTOFromExposedContentDTO(contentDTO);
                    if (dto != null) {
                        Intent intent = new Intent(mContext, NameTuneSeeAllActivity.class);
                        intent.putExtra("key:data-item", data);
                        intent.putExtra("key:search-query", dto.getCaption());
                        // isDirectSet together with the tone DTO marks the screen to set this name
                        // tune directly.
                        intent.putExtra("isDirectSet", true);
                        intent.putExtra("ringback_dto_nametune", dto);
                        intent.putExtra("key:class-redirect-activity", NameTuneSeeAllActivity.class.getName());
                        intent.putExtra("key:intent-caller-source", mContext.getString(R.string.source_channel));
                        FlowManager.handleRedirectIntent(intent, mContext);
                    }
                }

                // A failed search opens nothing and reports nothing.
                @Override
                public void failure(String errorMessage) {
                }
            });
        }
    }

    /**
     * Opens the whole list behind a category: the chart configured for a music category and
     * language, or the name tunes found for a name.
     */
    public void viewAllContent(SDKConstants.ETYPE type, String category, String subCategory) {
        AppManager.getInstance().getRbtConnector().loadAppConfig(new AppBaselineCallback<String>() {
            @Override
            public void success(String result) {
                Context context = AppManager.getInstance().getContext();
                Intent intent = null;
                if (type == SDKConstants.ETYPE.MUSIC) {
                    // subCategory plays the role of the language in the chart lookup, as mouData
                    // does in getContentList.
                    ChartSupportedDTO chart = SDKUtils.getRequestedChart(category, subCategory);
                    if (chart != null) {
                        // The category becomes the fourth argument of the chart link, where
                        // openDeepLink passes "Contents".
                        intent = DeepLinker.buildIntent(context, "chart", chart.getChartId(), category);
                    }
                } else if (type == SDKConstants.ETYPE.NAMETUNE && !TextUtils.isEmpty(category)) {
                    intent = new Intent(context, NameTuneSeeAllActivity.class);
                    intent.putExtra("key:search-query", category);
                    intent.putExtra("key:class-redirect-activity", NameTuneSeeAllActivity.class.getName());
                }
                if (intent != null) {
                    FlowManager.handleRedirectIntent(intent, context);
                } else {
                    // Reached when no chart matches, the name is empty, or the type is neither
                    // MUSIC nor NAMETUNE.
                    Toast.makeText(context, context.getString(R.string.error_general_sdk), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String errorMessage) {
            }
        });
    }

    /**
     * Opens the pre-buy screen for the tune of a song (by its ISRC code). The status listener hears
     * 902 when the song has no tune or the lookup fails, 910 when the tune has expired, 911 when the
     * user's plan blocks it, and onSuccess when the screen opens.
     */
    public void openPrebuy(String isrc, IContentStatusListener statusListener, IRBTPreviewListener previewListener) {
        final AppManager appManager = AppManager.getInstance();
        // The lookup API takes a list, so the single code is wrapped in one.
        ArrayList<String> isrcList = new ArrayList<>();
        isrcList.add(isrc);
        // The list of supported codes passed to success is not read; the content id comes from the
        // ISRC cache instead.
        appManager.getRbtConnector().fetchIsrcContent(isrcList, new AppBaselineCallback<ArrayList<String>>() {
            @Override
            public void success(ArrayList<String> supported) {
                // The cache is keyed by context and operator name. A missing entry and the stored
                // "-1" both end the flow with 902.
                String contentId = new SharedPrefISRCCodesProvider(appManager.context, appManager.operatorName).getCode(isrc);
                if (contentId == null || contentId.equals("-1")) {
                    statusListener.onFailed(902, "ISRC code not available");
                    return;
                }
                appManager.getRbtConnector().initializeUserSettings(new AppBaselineCallback<String>() {
                    @Override
                    public void success(String result) {
                        // Settings load before the tone is fetched. The plan callback gets the
                        // content id and preview listener, and it reports the 910, 911 or success
                        // outcome.
                        appManager.getRbtConnector().fetchRingbackToneFiltered(contentId, null, false,
                                new AppManager.ContentPlanPreBuyCallback(appManager, statusListener, contentId, previewListener));
                    }

                    @Override
                    public void failure(String errorMessage) {
                        statusListener.onFailed(902, errorMessage);
                    }
                });
            }

            @Override
            public void failure(String errorMessage) {
                statusListener.onFailed(902, errorMessage);
            }
        });
    }

    /**
     * init() must be called first, since it sets the context and loads the module config; the
     * setters and build() follow.
     */
    public static class Builder {

        /**
         * Required; build() throws CONTEXT_NULL without it.
         */
        private Context context;
        private String msisdn;
        private MsisdnType msisdnType;
        private String mOperator;
        private List<MSISDNDetail> msisdnDetailList;
        private IMsisdnInfoListener iMsisdnInfoListener;
        private IRBTSDKEventlistener mRBTSDKEventlistener;
        /**
         * After build(), holds "DATA" in its original case or null; any other value is dropped.
         */
        private String mData;
        private IAnalyticsListener mIAnalyticsListener;
        private String mLocaleLanguage;
        private UserDetails userDetails;
        /**
         * Passed to AppManager only when set, so a null leaves its current environment as it is.
         */
        private Environment environment;

        /**
         * The locale is set after delegating, because the three-argument init does not touch it.
         * As a result, a later init(context) keeps a locale set here.
         */
        public Builder init(Context context, String data, String localeLanguage, IRBTSDKEventlistener eventlistener) {
            init(context, data, eventlistener);
            this.mLocaleLanguage = localeLanguage;
            return this;
        }

        /**
         * Without data or an event listener, build() makes a client that fetches nothing yet.
         */
        public Builder init(Context context) {
            return init(context, null, null);
        }

        /**
         * Every call reparses the asset config and overwrites the data and listener, with null
         * when called through init(context).
         */
        public Builder init(Context context, String data, IRBTSDKEventlistener eventlistener) {
            this.context = context;
            loadModuleConfigs(context);
            this.mRBTSDKEventlistener = eventlistener;
            this.mData = data;
            return this;
        }

        /**
         * Parses AppFeatures_Config.xml into AppConfigurationValues.moduleConfigs as module name
         * mapped to child name and value. For example, a module "m" with child name="k" value="v"
         * becomes {"m": {"k": "v"}}. If the file can't be read, the previous map stays.
         */
        private static void loadModuleConfigs(Context context) {
            AssetManager am = context.getAssets();
            try (InputStream inputStream = am.open("AppFeatures_Config.xml")) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
                // normalize merges adjacent text nodes before the tree is walked.
                doc.getDocumentElement().normalize();
                // Matches module elements at any depth in the document, not only direct children
                // of the root.
                NodeList nList = doc.getElementsByTagName("module");
                HashMap<String, HashMap<String, String>> modules = new HashMap<>();
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    // The type check guards the cast to Element.
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        NodeList mainNode = eElement.getChildNodes();
                        HashMap<String, String> values = new HashMap<>();
                        for (int tmp = 0; tmp < mainNode.getLength(); tmp++) {
                            Node child = mainNode.item(tmp);
                            // Text and whitespace between children are skipped, so only element
                            // children become entries.
                            if (child.getNodeType() == Node.ELEMENT_NODE) {
                                Element childElement = (Element) child;
                                // If two children share a name, the later one's value overwrites
                                // the earlier.
                                values.put(childElement.getAttribute("name"), childElement.getAttribute("value"));
                            }
                        }
                        // Modules that share a name overwrite one another in the same way, and the
                        // last one read wins.
                        modules.put(eElement.getAttribute("name"), values);
                    }
                }
                AppConfigurationValues.moduleConfigs = modules;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        /**
         * A null type is ignored, so an earlier non-null type stays.
         */
        public Builder setMsisdnType(MsisdnType msisdnType) {
            if (msisdnType != null) {
                this.msisdnType = msisdnType;
            }
            return this;
        }

        public Builder setOperator(String operator) {
            mOperator = operator;
            return this;
        }

        public Builder setMsisdnDetailList(List<MSISDNDetail> msisdnDetails) {
            this.msisdnDetailList = msisdnDetails;
            return this;
        }

        public Builder setMsisdnInfoListener(IMsisdnInfoListener listener) {
            iMsisdnInfoListener = listener;
            return this;
        }

        /**
         * A null listener is ignored, so an earlier one stays.
         */
        public Builder setAnalyticsListener(IAnalyticsListener analyticsListener) {
            if (analyticsListener != null) {
                mIAnalyticsListener = analyticsListener;
            }
            return this;
        }

        public Builder setUserDetails(UserDetails userDetails) {
            this.userDetails = userDetails;
            return this;
        }

        /**
         * Which server set the SDK talks to; production when never called.
         */
        public Builder setUpEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        /**
         * The checks run in order and the first failure throws. Codes: CONTEXT_NULL,
         * MSISDN_INVALID for empty, short or untyped numbers, 3 for a missing operator, 5 for an
         * unsupported one, 6 for a listener without data or data without a listener, and 7 for a
         * detail list without an info listener.
         */
        public RbtSdkClient build() throws RbtSdkInitialisationException {
            if (context == null) {
                throw new RbtSdkInitialisationException(null, "Context can not be null", ExceptionConstants.CONTEXT_NULL);
            } else if (msisdn == null || msisdn.isEmpty()) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.msisdn_empty), ExceptionConstants.MSISDN_INVALID);
            } else if (msisdn.length() < AppConstant.MSISDN_LENGTH) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.msisdn_invalid), ExceptionConstants.MSISDN_INVALID);
            } else if (msisdnType == null) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.msisdn_type), ExceptionConstants.MSISDN_INVALID);
            } else if (mOperator == null || mOperator.isEmpty()) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.operator_type), 3);
            } else if (!SDKUtils.isSDKSupportOperator(context, mOperator)) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.operator_not_supported), 5);
            } else if (mRBTSDKEventlistener == null && mData != null || mRBTSDKEventlistener != null && mData == null) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.listener_can_not_null), 6);
            } else if (msisdnDetailList != null && iMsisdnInfoListener == null) {
                throw new RbtSdkInitialisationException(context, "MsisdnInfoListener has to be registered in case of msisdn list is getting passed", 7);
            }
            // Device data other than "DATA" gives a client that fetches nothing until asked.
            if (mData != null && !mData.equalsIgnoreCase("DATA")) {
                mData = null;
            }
            // The constructor applies every value to AppManager, so this returns only after
            // AppManager.initialize has run.
            return new RbtSdkClient(this);
        }

        /**
         * Builds the client and asks which of the songs (by ISRC code) are available as tunes; the
         * answer goes to the listener (902 when none is, 901 when the lookup fails).
         */
        public RbtSdkClient getContentIdSupport(ArrayList<String> contentIds, IContentIdSupportlistener listener) throws RbtSdkInitialisationException {
            RbtSdkClient client = build();
            AppManager.getInstance().setContentIdSupportListener(listener);
            AppManager.getInstance().initializeData(contentIds);
            return client;
        }
    }
}
