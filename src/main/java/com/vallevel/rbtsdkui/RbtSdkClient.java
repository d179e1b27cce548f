package com.vallevel.rbtsdkui;

import app.startup.AppComponent;
import app.startup.AppConfigCallback;
import app.startup.FontHelper;
import app.startup.ViewAllRequest;
import rbt.sdk.core.api.ApiClient;
import sdk.catalog.CatalogRepository;
import rbt.sdk.core.catalog.ChartResultHandler;
import sdk.catalog.LanguagePrefs;
import rbt.sdk.core.config.AppState;
import rbt.sdk.core.deeplink.DeepLinkIntents;
import rbt.sdk.core.listener.ResultCallback;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.vallevel.rbtsdk.dto.IMsisdnInfoListener;
import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.analytics.IAnalyticsListener;
import com.vallevel.rbtsdkui.deep.DeepConstants;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ChartSupportedDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.sdkexception.ContentDTO;
import com.vallevel.rbtsdkui.sdkexception.IContentResponseHandler;
import com.vallevel.rbtsdkui.sdkexception.IExposedFunctions;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Client state is held in static fields and in the AppComponent singleton, so building a second
 * client overwrites the values of the first for every instance.
 */
public class RbtSdkClient implements IExposedFunctions {
    private static String _Data = null;
    public static Context mContext;
    private static String mMsisdn;
    private static MsisdnType mMsisdnType;
    private static String mOperator;
    private static String mSdkLocaleLanguage;
    public static OnPurchaseListenar iOnPurchaseListener;

    private ArrayList<String> songPreviewedList;

    /**
     * The order matters: the identity values go into AppComponent before initialize() runs. The
     * event listener is reset to null so one left by an earlier client does not carry over.
     */
    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, String operator, String localeLanguage) {
        mContext = context;
        mMsisdn = msisdn;
        mMsisdnType = msisdnType;
        mOperator = operator;
        mSdkLocaleLanguage=localeLanguage;
        songPreviewedList = new ArrayList<>();
        // The operator string is passed through SDKUtils before AppComponent gets it; mOperator
        // keeps the raw value.
        String operatorValue = SDKUtils.decodeOperatorValue(mOperator);

        AppComponent.getInstance().setMsisdn(mMsisdn);
        AppComponent.getInstance().setMsisdnType(mMsisdnType);
        AppComponent.getInstance().setOperator(operatorValue);
        AppComponent.getInstance().setEventListener(null);
        AppComponent.getInstance().setLocale(mSdkLocaleLanguage);

        AppComponent.getInstance().initialize(mContext);
    }

    /**
     * The registration config is fetched only when both device data and an event listener are
     * given. The listener is registered first, so it is in place when the fetch starts.
     */
    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, List<MSISDNDetail> msisdnDetailList, IMsisdnInfoListener iMsisdnInfoListener, String operator, String mDeviceData, IRBTSDKEventlistener eventlistener,String localeLanguage) {
        this(context, msisdn, msisdnType, operator,localeLanguage);
        _Data = mDeviceData;
        if (msisdnDetailList != null) {
            AppComponent.getInstance().setMsisdnDetails(msisdnDetailList);
        }
        if (iMsisdnInfoListener != null) {
            AppComponent.getInstance().setMsisdnInfoListener(iMsisdnInfoListener);
        }
        if (_Data != null && eventlistener != null) {
            AppComponent.getInstance().setEventListener(eventlistener);
            initializeRBTSDK();
        }
    }

    /**
     * Same as the constructor above, with the analytics listener also registered before the
     * optional config fetch.
     */
    private RbtSdkClient(Context context, String msisdn, MsisdnType msisdnType, List<MSISDNDetail> msisdnDetailList, IMsisdnInfoListener iMsisdnInfoListener, String operator, String mDeviceData, IRBTSDKEventlistener eventlistener, IAnalyticsListener iAnalyticsListener,String localeLanguage) {
        this(context, msisdn, msisdnType, operator,localeLanguage);
        _Data = mDeviceData;
        if (iAnalyticsListener != null) {
            AppComponent.getInstance().setAnalyticsListener(iAnalyticsListener);
        }
        if (msisdnDetailList != null) {
            AppComponent.getInstance().setMsisdnDetails(msisdnDetailList);
        }
        if (iMsisdnInfoListener != null) {
            AppComponent.getInstance().setMsisdnInfoListener(iMsisdnInfoListener);
        }
        if (_Data != null && eventlistener != null) {
            AppComponent.getInstance().setEventListener(eventlistener);
            initializeRBTSDK();
        }
    }


    private void initializeRBTSDK() {
        AppComponent appComponent = AppComponent.getInstance();
        CatalogRepository catalogRepository = appComponent.getCatalogRepository();
        catalogRepository.fetchRegistrationConfig(new AppConfigCallback(appComponent));
    }


    @Override
    public void getContentList(SDKConstants.ETYPE type, String category, String mouData, IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        CatalogRepository catalogRepository = AppComponent.getInstance().getCatalogRepository();

        catalogRepository.fetchRegistrationConfig(new ResultCallback() {
            @Override
            public void success(Object o) {
                String language = (String) o;
                handleRequestedContent(type, category, mouData, responseHandler);

            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError("FAIL_GET_CONTENT: AppConfig couldn't fetched ", 901);
            }
        });


    }

    /**
     * Only MUSIC and NAMETUNE are served. For any other type, including null, responseHandler
     * receives no call.
     */
    private void handleRequestedContent(SDKConstants.ETYPE type, String category, String mouData, IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        if (type != null && type == SDKConstants.ETYPE.MUSIC) {
            final ChartSupportedDTO chartDto = SDKUtils.getRequestedChart(category, mouData);
            // A null chart means this category and language pair has no configured chart; it is
            // reported as 902.
            if (chartDto == null) {
                responseHandler.onResponseError("SDK Doesn't support this combination of Music Category and Language", 902);
                return;
            }
            handleMusicContent(chartDto, responseHandler);

        } else if (type != null && type == SDKConstants.ETYPE.NAMETUNE) {

            if (category == null) {
                responseHandler.onResponseError("param_1 can not be null", 902);
            } else {
                handleNametuneContent(category, responseHandler);
            }
        }
    }

    /**
     * User settings are initialized before the name-tune search runs. A failure passes the message
     * through with code 0.
     */
    private void handleNametuneContent(String category, final IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        final CatalogRepository catalogRepository = AppComponent.getInstance().getCatalogRepository();
        ResultCallback callback = new ResultCallback() {


            @Override
            public void success(Object desiredChart) {
                String response = (String) desiredChart;
                getNametuneContent(category, responseHandler);
            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError(errorMessage, 0);
            }
        };
        catalogRepository.initializeUserSettings(callback);
    }

    /**
     * User settings are initialized before the chart request. A failure passes the message through
     * with code 0.
     */
    private void handleMusicContent(final ChartSupportedDTO chartDto, final IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {
        final CatalogRepository catalogRepository = AppComponent.getInstance().getCatalogRepository();
        ResultCallback callback = new ResultCallback() {

            @Override
            public void success(Object o) {
                String response = (String) o;
                getChartContent(chartDto, responseHandler);
            }

            @Override
            public void failure(String errorMessage) {

                responseHandler.onResponseError(errorMessage, 0);
            }
        };
        catalogRepository.initializeUserSettings(callback);
    }

    /**
     * Requests the first page of a chart. On success, the list is delivered first, then the
     * default language is stored, then content-loaded is signalled.
     */
    private void getChartContent( ChartSupportedDTO chartDto, IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {

        CatalogRepository catalogRepository = AppComponent.getInstance().getCatalogRepository();

        String id = chartDto.getChartId();

        ResultCallback callback = new ResultCallback() {
            @Override
            public void success(Object result) {
                ChartItemDTO chartItemDTO = (ChartItemDTO) result;
                ArrayList<ContentDTO> contentDTOArrayList =
                        SDKUtils.getContentDTOListFroRawDTO(SDKConstants.ETYPE.MUSIC, chartItemDTO);
                responseHandler.onResponseSuccess(contentDTOArrayList);
                // This replaces any stored language list with the single default language.
                setDefaultLanguage();
                AppComponent.getInstance().onContentLoaded();

            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError("FAIL_GET_CONTENT: GetChart couldn't fetched ", 901);
            }

        };

        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        // First page only: up to 10 items from offset 0, with images requested 540 wide, in
        // ringback mode.
        builder.maxResults = 10;
        builder.offset = 0;
        builder.imageWidth = 540;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        // restrict the chart to the configured language when one is set
        if (AppComponent.getInstance().getLanguage() != null && !AppComponent.getInstance().getLanguage().isEmpty()) {
            builder.language = AppComponent.getInstance().getLanguage();
        }
        ChartResultHandler resultHandler = new ChartResultHandler(catalogRepository, callback);
        ChartQueryParameters parameters = builder.build();
        // Only the side effect of this call is needed; the returned instance is not used.
        ApiClient.getInstance();
        ApiClient.requestChart(id, resultHandler, parameters);

    }

    /**
     * Searches name tunes by the given text from offset 0 and delivers the results as NAMETUNE
     * content.
     */
    private void getNametuneContent(String searchQuery, final IContentResponseHandler<ArrayList<ContentDTO>> responseHandler) {

        CatalogRepository catalogRepository = AppComponent.getInstance().getCatalogRepository();

        ResultCallback callback = new ResultCallback() {
            @Override
            public void success(Object result) {
                ChartItemDTO chartItemDTO = (ChartItemDTO) result;
                ArrayList<ContentDTO> contentDTOArrayList =
                        SDKUtils.getContentDTOListFroRawDTO(SDKConstants.ETYPE.NAMETUNE, chartItemDTO);

                responseHandler.onResponseSuccess(contentDTOArrayList);
                setDefaultLanguage();
                AppComponent.getInstance().onContentLoaded();
            }

            @Override
            public void failure(String errorMessage) {
                responseHandler.onResponseError("FAIL_GET_CONTENT: getNametuneContent couldn't fetched ", 901);
            }
        };
        // The search starts at offset 0.
        catalogRepository.searchChartItem(0, searchQuery, null, callback);

    }

    /**
     * Stores exactly one language code, falling back to "en", and marks the language as set so
     * later starts skip language selection.
     */
    private void setDefaultLanguage() {
        ArrayList<String> languages = new ArrayList<>();
        LanguageDTO dto = AppConfigDataManipulator.getDefaultSDKLanguage();

        /*if no language is specified by app; we are defaulting it to english*/
        if(dto!=null){
            languages.add(dto.getLanguageCode());
        }else{
            languages.add("en");
        }
        LanguagePrefs.getInstance(mContext).setLanguages(languages);
        LanguagePrefs.getInstance(mContext).setLanguageSet(true);
    }

    /**
     * The listener is kept both in the static field and on AppComponent, so every client instance
     * shares it.
     */
    public void registerPurchaseCallBack(OnPurchaseListenar onPurchaseListener) {
        iOnPurchaseListener = onPurchaseListener;
        AppComponent.getInstance().purchaseListener = iOnPurchaseListener;
    }

    /**
     * Resolves the stored language list, then opens the start screen.
     */
    public void startSDK() {
        AppComponent appComponent = AppComponent.getInstance();
        Context context = AppComponent.appContext;
        LanguagePrefs sharedPref = LanguagePrefs.getInstance(context);

        if (!sharedPref.isLanguageSet()) {
            appComponent.getCatalogRepository();
            Map<String, ?> map = AppConfigDataManipulator.getConfigLanguage();

            // A language is chosen automatically only when exactly one is configured. With zero or
            // several, the stored flag is left unset here.
            if (map.size() == 1) {
                ArrayList<String> langList = new ArrayList<>();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    langList.add(key);
                    LanguagePrefs.getInstance(context).setLanguages(langList);
                    LanguagePrefs.getInstance(context).setLanguageSet(true);
                }
            }
        }

        ArrayList<String> defaultLanguages = new ArrayList<String>();
        // languages aliases defaultLanguages, so the code added in the else branch is what
        // setLanguages stores below. For example, with no default configured, ["en"] is stored.
        List<String> languages = defaultLanguages;

        if (LanguagePrefs.getInstance(context).isLanguageSet()) {
            languages = LanguagePrefs.getInstance(context).getLanguages();
        } else {
            LanguageDTO dto = AppConfigDataManipulator.getDefaultSDKLanguage();

            /*if no language is specified by app; we are defaulting it to english*/
            if(dto!=null){
                defaultLanguages.add(dto.getLanguageCode());
            }else{
                defaultLanguages.add("en");
            }
            LanguagePrefs.getInstance(context).setLanguageSet(true);
        }

        LanguagePrefs.getInstance(context).setLanguages(languages);

        if (LanguagePrefs.getInstance(context).isLanguageSet()) {
            FontHelper.openScreen(context, HomeActivity.class, null, false, false);

        } else {
            FontHelper.openScreen(context, MusicLanguageActivity.class, null, false, false);
        }
    }

    /**
     * Fetches the registration config first and opens the screen for the link type. If the fetch
     * fails, nothing opens and nothing is shown.
     */
    public void openDeepLink(SDKConstants.DEEPLINK_TYPE type, String id) {

        AppComponent appComponent = AppComponent.getInstance();
        CatalogRepository catalogRepository = appComponent.getCatalogRepository();

        catalogRepository.fetchRegistrationConfig(new ResultCallback() {
            @Override
            public void success(Object o) {
                String language = (String) o;
                if (type != null) {
                    if (type != SDKConstants.DEEPLINK_TYPE.CHART && type != SDKConstants.DEEPLINK_TYPE.RINGBACK
                            || id != null && !id.isEmpty()) {
                        CatalogRepository repository = AppComponent.catalogRepository;
                        Intent intent = null;
                        String source = repository.context.getResources().getString(R.string.source_channel);
                        // the target screen is chosen by the position of the type in DEEPLINK_TYPE
                        switch (type.ordinal()) {
                            case 0:
                                if (id != null && !id.isEmpty()) {
                                    intent = DeepLinkIntents.createIntent(repository.context, "chart", id, "Contents");
                                }
                                break;
                            case 1:
                                intent = DeepLinkIntents.createIntentFromUrl(repository.context,
                                        "tones://app.example/content?type="
                                                + DeepConstants.DeepLinkType.CONTENT_TYPE_CHART.value() + "&sub_type="
                                                + DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_PROFILE_TUNES.value()
                                                + "&source=" + source);
                                break;
                            case 2:
                                intent = DeepLinkIntents.createIntentFromUrl(repository.context,
                                        "tones://app.example/content?type="
                                                + DeepConstants.DeepLinkType.CONTENT_TYPE_CHART.value() + "&sub_type="
                                                + DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_AZAAN.value()
                                                + "&source=" + source);
                                break;
                            case 3:
                                intent = DeepLinkIntents.createIntentFromUrl(repository.context,
                                        "tones://app.example/content?type="
                                                + DeepConstants.DeepLinkType.CONTENT_TYPE_CHART.value() + "&sub_type="
                                                + DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_SHUFFLE.value()
                                                + "&source=" + source);
                                break;
                            case 4:
                                intent = DeepLinkIntents.createIntentFromUrl(repository.context,
                                        "tones://app.example/content?type="
                                                + DeepConstants.DeepLinkType.CONTENT_TYPE_CHART.value() + "&sub_type="
                                                + DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_RECOMMENDATION.value()
                                                + "&source=" + source);
                                break;
                            case 5:
                                if (id != null && !id.isEmpty()) {
                                    intent = DeepLinkIntents.createIntentFromUrl(repository.context,
                                            "tones://app.example/content?type="
                                                    + DeepConstants.DeepLinkType.CONTENT_TYPE_RINGBACK.value()
                                                    + "&id=" + id + "&source=" + source);
                                }
                                break;
                            default:
                                break;
                        }
                        // A null intent at this point means an empty id in case 0 or 5, or an
                        // ordinal above 5, and it produces the general error toast.
                        if (intent != null) {
                            FontHelper.launchIntent(intent, AppComponent.appContext);
                        } else {
                            Context appContext = AppComponent.appContext;
                            Toast.makeText(appContext, appContext.getString(R.string.error_general_sdk), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AppComponent.appContext, "Content Id can not be empty for CHART and RINGBACK type", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every successful config fetch, even when type is null and nothing is
                // opened.
                AppComponent.getInstance().onContentLoaded();

            }

            @Override
            public void failure(String errorMessage) {
            }
        });
    }

    /**
     * A music tune opens the pre-buy screen by content id. A name tune first searches by its
     * title, then opens the name-tune list with the results. A null content or any other subtype
     * does nothing.
     */
    public void moveToPreBuyScreen(ContentDTO contentDTO) {

        if(contentDTO!=null && contentDTO.getSubType()!=null
                && contentDTO.getSubType()== APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE){

            String selectedChartId = contentDTO.getContentID();
            String contentType = "prebuy";
            Intent intent=DeepLinkIntents.createIntent(mContext,contentType,selectedChartId,"");
            FontHelper.launchIntent(intent,mContext);

        }
        else if(contentDTO!=null && contentDTO.getSubType()!=null
                && contentDTO.getSubType()== APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE){

            LanguagePrefs preferences = LanguagePrefs.getInstance(AppComponent.appContext);
            List<String> languages = preferences.getLanguages();
            AppComponent.getInstance().getCatalogRepository().searchChartItem(0, contentDTO.getTitle(), null, new ResultCallback() {
                @Override
                public void success(Object result) {
                    ChartItemDTO data = (ChartItemDTO) result;

                    Context context= mContext;
                    ContentDTO saactContentDTO=contentDTO;

                    Intent intent=null;
                    int flags= DeepLinkIntents.flags;

                    RingBackToneDTO dto = SDKUtils.getRingbackDTOFromExposedContentDTO(saactContentDTO);
                    // No screen opens when the content cannot be converted to a ringback DTO.
                    if(dto!=null) {
                        String caller = context.getResources().getString(R.string.source_channel);
                        intent = new Intent(context,NameTuneSeeAllActivity.class);
                        intent.putExtra("key:data-item",data);
                        intent.putExtra("key:search-query", dto.getCaption());
                        intent.putExtra("isDirectSet", true);
                        intent.putExtra("ringback_dto_nametune", dto);
                        // NEW_TASK is required to start an activity from a context that may not be
                        // an Activity. CLEAR_TASK replaces the task the activity opens in.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // getComponent() is non-null here because the intent names its target
                        // class.
                        intent.putExtra("key:class-redirect-activity", intent.getComponent().getClassName());
                        intent.putExtra("key:intent-caller-source", caller);
                    }
                    if(intent!=null){
                        FontHelper.launchIntent(intent,mContext);
                    }

                }

                @Override
                public void failure(String errorMessage) {
                }
            });
    }

    }

    /**
     * Fetches the config, then initializes user settings, and hands the result to ViewAllRequest.
     */
    public void viewAllContent(SDKConstants.ETYPE type, String category, String subCategory) {
        AppComponent appComponent = AppComponent.getInstance();
        CatalogRepository catalogRepository = appComponent.getCatalogRepository();

        catalogRepository.fetchRegistrationConfig(new ResultCallback() {
            @Override
            public void success(Object o) {
                String language = (String) o;
                // Here "this" is the anonymous ResultCallback, not RbtSdkClient.
                ResultCallback callback = new ViewAllRequest(this);
                AppComponent.getInstance().getCatalogRepository().initializeUserSettings(callback);

            }

            @Override
            public void failure(String errorMessage) {
            }
        });

    }

    /**
     * init() must be called first, since it sets the context and loads module config; the setters
     * and build() follow.
     */
    public static class Builder {

        public LanguagePrefs sharedPrefProvider;

        private Context context;
        private String msisdn;
        private MsisdnType msisdnType;
        private String mOperator;
        private List<MSISDNDetail> msisdnDetailList;
        private IMsisdnInfoListener iMsisdnInfoListener;
        private IRBTSDKEventlistener mRBTSDKEventlistener;
        private String mData;
        private IAnalyticsListener mIAnalyticsListener;
        private String mLocaleLanguage;

        /**
         * Parses AppFeatures_Config.xml into AppState.moduleConfigs as module name mapped to child
         * name and value. For example, a module "m" with child name="k" value="v" becomes {"m":
         * {"k": "v"}}.
         */
        public Builder init(Context context, String data, String localeLanguage,
                            IRBTSDKEventlistener eventlistener) {
            this.context = context;
            this.sharedPrefProvider = LanguagePrefs.getInstance(context);
            AssetManager am = context.getAssets();

            InputStream inputStream;
            try {
                inputStream = am.open("AppFeatures_Config.xml");
                DocumentBuilder dBuilder;
                dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(inputStream);
                doc.getDocumentElement().normalize();
                // getElementsByTagName returns matching elements at any depth, including nested
                // modules.
                NodeList nList = doc.getElementsByTagName("module");
                // The map is replaced only after the file opens and parses. If that fails, the
                // exception is printed and the previous map stays.
                AppState.moduleConfigs = new HashMap<String, HashMap<String, String>>();
                for (int temp = 0; temp < nList.getLength(); temp++) {

                    Node nNode = nList.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element eElement = (Element) nNode;
                        NodeList mainNode = eElement.getChildNodes();
                        HashMap<String, String> moduleingeration = new HashMap<>();
                        for (int tmp = 0; tmp < mainNode.getLength(); tmp++) {
                            Node optimizeNote = mainNode.item(tmp);
                            if (optimizeNote.getNodeType() == Node.ELEMENT_NODE) {
                                Element optimizeEle = (Element) optimizeNote;
                                // A repeated child name keeps the last value.
                                moduleingeration.put(optimizeEle.getAttribute("name"), optimizeEle.getAttribute("value"));
                            }
                        }
                        // A repeated module name keeps the last module's entries.
                        AppState.moduleConfigs.put(eElement.getAttribute("name"), moduleingeration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mLocaleLanguage = localeLanguage;
            this.mRBTSDKEventlistener = eventlistener;
            this.mData = data;
            return this;
        }

        /**
         * Without data or an event listener, build() takes the basic constructor. The locale is
         * not set by this overload.
         */
        public Builder init(Context context) {
            this.context = context;
            this.sharedPrefProvider = LanguagePrefs.getInstance(context);
            AssetManager am = context.getAssets();

            InputStream is;
            try {
                is = am.open("AppFeatures_Config.xml");
                DocumentBuilder dBuilder;
                dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                NodeList nList = doc.getElementsByTagName("module");
                AppState.moduleConfigs = new HashMap<String, HashMap<String, String>>();
                for (int temp = 0; temp < nList.getLength(); temp++) {

                    Node nNode = nList.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        NodeList mainNode = eElement.getChildNodes();
                        HashMap<String, String> moduleingeration = new HashMap<>();
                        for (int tmp = 0; tmp < mainNode.getLength(); tmp++) {
                            Node optimizeNote = mainNode.item(tmp);
                            if (optimizeNote.getNodeType() == Node.ELEMENT_NODE) {
                                Element optimizeEle = (Element) optimizeNote;
                                moduleingeration.put(optimizeEle.getAttribute("name"), optimizeEle.getAttribute("value"));

                            }
                        }
                        AppState.moduleConfigs.put(eElement.getAttribute("name"), moduleingeration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clears any pair set by an earlier init so build() does not fail the listener/data
            // check.
            this.mRBTSDKEventlistener = null;
            this.mData = null;
            return this;
        }

        /**
         * Like the first overload, but it does not set the locale language.
         */
        public Builder init(Context context, String data, IRBTSDKEventlistener eventlistener) {
            this.context = context;
            this.sharedPrefProvider = LanguagePrefs.getInstance(context);
            AssetManager am = context.getAssets();

            InputStream is;
            try {
                is = am.open("AppFeatures_Config.xml");
                DocumentBuilder dBuilder;
                dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(is);
                doc.getDocumentElement().normalize();
                NodeList nList = doc.getElementsByTagName("module");
                AppState.moduleConfigs = new HashMap<String, HashMap<String, String>>();
                for (int temp = 0; temp < nList.getLength(); temp++) {

                    Node nNode = nList.item(temp);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        NodeList mainNode = eElement.getChildNodes();
                        HashMap<String, String> moduleingeration = new HashMap<>();
                        for (int tmp = 0; tmp < mainNode.getLength(); tmp++) {
                            Node optimizeNote = mainNode.item(tmp);
                            if (optimizeNote.getNodeType() == Node.ELEMENT_NODE) {
                                Element optimizeEle = (Element) optimizeNote;
                                moduleingeration.put(optimizeEle.getAttribute("name"), optimizeEle.getAttribute("value"));

                            }
                        }
                        AppState.moduleConfigs.put(eElement.getAttribute("name"), moduleingeration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            this.mRBTSDKEventlistener = eventlistener;
            this.mData = data;
            return this;
        }

        public Builder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public Builder setMsisdnType(MsisdnType msisdnType) {
            if (msisdnType != null) {
                // A null argument is ignored and leaves any earlier value.
                this.msisdnType = MsisdnType.valueOf(msisdnType.name());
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

        public Builder setAnalyticsListener(IAnalyticsListener analyticsListener) {
            // A null argument is ignored and leaves any earlier listener.
            if (analyticsListener != null) {
                mIAnalyticsListener = analyticsListener;
            }
            return this;
        }

        /**
         * Checks run in a fixed order and the first failure is thrown. The codes are 1 for
         * context, 2 for msisdn value or type, 3 for a missing operator, 5 for an unsupported
         * operator, 6 for the data/listener pair, and 7 for a detail list without an info
         * listener.
         */
        public RbtSdkClient build() throws RbtSdkInitialisationException {
            if (context == null) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.context_cannot_null), 1);
            } else if (msisdn == null || msisdn.isEmpty()) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.msisdn_empty), 2);
            } else if (msisdn.length() < 10) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.msisdn_invalid), 2);
            } else if (msisdnType == null) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.msisdn_type), 2);
            } else if (mOperator == null || mOperator.isEmpty()) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.operator_type), 3);
            } else if (!SDKUtils.isSDKSupportOperator(context, mOperator)) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.operator_not_supported), 5);
            } else if (mRBTSDKEventlistener == null && mData != null || mRBTSDKEventlistener != null && mData == null) {
                throw new RbtSdkInitialisationException(context, context.getString(R.string.listener_can_not_null), 6);
            } else if (msisdnDetailList != null && iMsisdnInfoListener == null) {
                throw new RbtSdkInitialisationException(context, "MsisdnInfoListener has to be registered in case of msisdn list is getting passed", 7);
            } else if (mData != null && mData.equalsIgnoreCase("DATA")) {
                return mIAnalyticsListener != null ? (new RbtSdkClient(context, msisdn, msisdnType, msisdnDetailList, iMsisdnInfoListener, mOperator, mData, mRBTSDKEventlistener,mIAnalyticsListener,mLocaleLanguage))
                        : (new RbtSdkClient(context, msisdn, msisdnType, msisdnDetailList, iMsisdnInfoListener, mOperator, mData, mRBTSDKEventlistener,mLocaleLanguage));
            }
            return new RbtSdkClient(context, msisdn, msisdnType, mOperator, mLocaleLanguage);
        }
    }
}
