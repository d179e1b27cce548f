package com.evberen.ott.player.detail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.evberen.ott.ErrorTextUtils;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Detail-page fragment for the player screen. It builds the action-button grid, starts the
 * subscribe and payment flows and sends CleverTap click, watchlist and download events.
 */
public class MetaInfoFragment extends Fragment implements AdapterCallbacks {

    public OttSDK ottsdk;

    private TextView watchlist_text, share_text;
    public String subscriptionSource;
    private FusionViliteMainActivity activity;
    private RelativeLayout subValLayout;

    private String path = "";
    String  pagePath = "";

    private LottieDrawable mLottieDrawable;
    private ImageView subscribe_gifanimation_iv;
    private boolean isTransactionalPack;
    private Object item;

    /**
     * Payment lookup result. Only the first package response and its first package are used.
     * Navigation to PAYMENTS with request code 10 happens only when that package list is non-empty
     * and item is a ContentPage. Otherwise a successful response just hides the progress bar.
     */
    public PaymentManager.PaymentCallback<PackageGeneric> callBack = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onSuccess(PackageGeneric packageGeneric) {

            // Hidden before any checks, so the spinner clears even when the response is null or
            // empty.
            showProgressBar(false);
            if(packageGeneric != null) {

                if(packageGeneric != null && packageGeneric.getPackageResponse().size() >= 1){

                    String VAL_TITLE = "";
                    String VAL_INPUTSTRING = "";
                    String VAL_WEBURL = "";
                    double VAL_PURCHASEVALUE = 0.0;
                    String VAL_PURCHASEGATEWAY = "";
                    int VAL_PACKID= 0;
                    int VAL_MASTERPACKID = 0;
                    long VAL_EXPERYDATE = 0L;

                    HashMap<String, Object> PAYMENT_DATA = new HashMap<>();
                    if(packageGeneric.getPackageResponse().get(0).getPackageInfo() != null
                            && packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages() != null
                            && packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().size() > 0){
                        VAL_TITLE = packageGeneric.getPackageResponse().get(0).getPackageInfo().getMaster().getName();
                        VAL_INPUTSTRING = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getName();
                        VAL_PACKID = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getId();
                        VAL_MASTERPACKID = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getPackageMasterId();
                        VAL_PURCHASEGATEWAY = packageGeneric.getPackageResponse().get(0).getSupportedGateway().get(0).getCode();
                        VAL_PURCHASEVALUE = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getSalePrice();
                        VAL_EXPERYDATE = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getExpiryDate();


                        PAYMENT_DATA.put(NavigationConstants.TITLE, VAL_TITLE);
                        PAYMENT_DATA.put(NavigationConstants.INPUT_STRING,VAL_INPUTSTRING);
                        PAYMENT_DATA.put(NavigationConstants.PURCHASE_VALUE,VAL_PURCHASEVALUE);
                        PAYMENT_DATA.put(NavigationConstants.PURCHASE_GATEWAY,VAL_PURCHASEGATEWAY);
                        PAYMENT_DATA.put(NavigationConstants.PACK_ID,VAL_PACKID);
                        PAYMENT_DATA.put(NavigationConstants.MASTER_PACK_ID,VAL_MASTERPACKID);
                        PAYMENT_DATA.put(NavigationConstants.EXPIRY_DATE,VAL_EXPERYDATE);

                        if (item != null && item instanceof ContentPage) {
                            PageInfo pageInfo = null;
                            ContentPage content = (ContentPage) item;
                            if(content.getPageInfo()!= null){
                                pageInfo = content.getPageInfo();
                            }
                            // The background image of the first pane whose type is "content"
                            // becomes WEB_URL. If no such pane exists, the WEB_URL key is left out
                            // of PAYMENT_DATA.
                            for(int i = 0; i< content.getPageData().size(); i++){
                                if(content.getPageData().get(i).getPaneType().equalsIgnoreCase("content")){
                                    VAL_WEBURL = APIUtils.getAbsoluteImagePath(getActivity().getApplicationContext(), content.getPageData().get(i).getContent().getBackgroundImage());
                                    PAYMENT_DATA.put(NavigationConstants.WEB_URL,VAL_WEBURL);
                                    break;
                                }
                            }

                            String contentType = "";
                            if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null){
                                contentType = pageInfo.getAttributes().getContentType();
                            }

                            // payment for movies - TVOD
                            if (!isTransactionalPack) {
                                // Once isTransactionalPack is true it is never recomputed here. It
                                // is derived only for movies, from the isTransactional attribute
                                // ("true", any case). If that attribute is absent, the current
                                // value is kept.
                                if (contentType != null && contentType.equalsIgnoreCase("movie")) {
                                    if (((ContentPage) item).getPageInfo() != null
                                            && ((ContentPage) item).getPageInfo().getAttributes() != null
                                            && ((ContentPage) item).getPageInfo().getAttributes().getIsTransactional() != null) {
                                        if (((ContentPage) item).getPageInfo().getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                                            isTransactionalPack=true;
                                        }else{
                                            isTransactionalPack=false;
                                        }
                                    }
                                }
                            }

                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, pagePath, 10, false, isTransactionalPack, PAYMENT_DATA);
                        }
                    }
                }
            }
        }
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            showProgressBar(false);
            // Logged before the activity check, so failures are recorded even when the fragment is
            // already detached.
            NavigationUtils.logKibanaError("MetaInfoFragment","API","/package/api/v2/packages/for/content","NA","NA","NA",ErrorTextUtils.errorCodeText(error, new StringBuilder("")),error.getMessage());

            // The callback can arrive after the fragment has left its activity, and the dialog
            // needs a live activity.
            if (getActivity() == null) {
                return;
            }
            ErrorDialogHelper.show(error, getActivity(), 1);
        }
    };

    public String shareText = "";

    private Long programEndTime = 0L;
    /**
     * Copies the value programEndTime holds at construction, which is 0. Later assignments to
     * programEndTime do not change testStartTime.
     */
    private Long testStartTime = programEndTime;


    private Object offlineContentItem;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler progressHandler = new Handler();
    /**
     * Each run queues a fresh GetOfflineDataAsyncTask for the current path, then calls
     * updateOfflineDownloadProgress.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            new UiUtils.GetOfflineDataAsyncTask
                    (MetaInfoFragment.this, path, false, getActivity()).execute();
            updateOfflineDownloadProgress();
        }
    };

    /**
     * Holds parentLinear, the container that createDynamicButtons fills with button rows.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public LinearLayout parentLinear;

        public ButtonViewHolder(Context context, View view) {
            super(view);
            parentLinear = view.findViewById(R.id.parentLinear);
            this.context = context;
        }
    }


    /**
     * isFirst gives a full-width button with selected styling, and isSelected is ignored in that
     * case. Other buttons take an equal share of their row, with 6 dp margins on both sides.
     */
    private LinearLayout createButton(boolean isFirst, boolean isSelected, Content.Elements element, View.OnClickListener clickListener) {
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setTag(element);
        buttonLayout.setOnClickListener(clickListener);

        float scale = getContext().getResources().getDisplayMetrics().density;
        int buttonHeight = (int) getActivity().getResources().getDimension(R.dimen._30sdp); // Button height

        // Check configuration settings
        Configs configs = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
        // The play-icon prefix is added only when the config flag is "true" (any case) and the
        // element subtype is neither "startover" nor "resume".
        if (configs != null && configs.getDetailPlayerPagePlayIconPrefixEnabled() != null &&
                configs.getDetailPlayerPagePlayIconPrefixEnabled().equalsIgnoreCase("true") &&
                !element.getElementSubtype().equalsIgnoreCase("startover") &&
                !element.getElementSubtype().equalsIgnoreCase("resume")) {

            ImageView playIcon = new ImageView(activity);
            playIcon.setImageResource(R.drawable.watch_now_icon);

            // Set layout parameters for the play icon
            int iconSize = (int) getActivity().getResources().getDimension(R.dimen._24sdp);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            // Raw pixels, not converted from dp.
            iconParams.setMarginEnd(5);
            playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            playIcon.setLayoutParams(iconParams);
            buttonLayout.addView(playIcon);
        }

        TextView buttonText = new TextView(activity);
        buttonText.setText(element.getData());
        buttonText.setTextSize(UiUtils.getDimension(getResources(), R.dimen._14ssp));
        buttonText.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_medium));
        buttonText.setGravity(Gravity.CENTER);
        buttonLayout.addView(buttonText);

        LinearLayout.LayoutParams layoutParams;

        if (isFirst) {
            // Full width button
            layoutParams = new LinearLayout.LayoutParams(-1, buttonHeight);
            buttonLayout.setBackground(activity.getResources().getDrawable(R.drawable.selected_button_bg));
            buttonText.setTextColor(getActivity().getResources().getColor(R.color.upgrade_popup_bg));
        } else {
            // Other columns, set equal weight
            layoutParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
            layoutParams.setMarginEnd(dpToPx(6));
            layoutParams.setMarginStart(dpToPx(6));

            if (isSelected) {
                // Selected button styling
                buttonLayout.setBackground(activity.getResources().getDrawable(R.drawable.selected_button_bg));
                buttonText.setTextColor(getActivity().getResources().getColor(R.color.upgrade_popup_bg));
            } else {
                // Unselected button styling
                buttonLayout.setBackground(activity.getResources().getDrawable(R.drawable.unselected_button_bg));
                buttonText.setTextColor(getActivity().getResources().getColor(R.color.white80));
            }
        }

        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setGravity(Gravity.CENTER);

        return buttonLayout;
    }


    /**
     * Rebuilds the grid from scratch. Odd counts put element 0 in its own full-width row and pair
     * the rest, e.g. 5 elements give rows [0], [1,2], [3,4]. Even counts only pair, e.g. 4 give
     * [0,1], [2,3], with element 0 styled as selected. An empty list leaves the container empty.
     */
    private void createDynamicButtons(ButtonViewHolder holder, List<Content.Elements> elements, View.OnClickListener listener) {
        int totalElements = elements.size();

        // Clear existing rows before adding new buttons
        if (holder != null) {
            ViewGroup parentLinear = holder.parentLinear;
            if (parentLinear != null) {
                parentLinear.removeAllViews();
            }
        }

        if (holder.parentLinear != null && totalElements % 2 != 0) {
            // If the element count is odd
            LinearLayout firstButton = createButton(true, false, elements.get(0), listener);
            holder.parentLinear.addView(firstButton);

            // Starts at 1 because element 0 already has its own row.
            for (int i = 1; i < totalElements; i += 2) {
                LinearLayout columnLayout = new LinearLayout(activity);
                columnLayout.setOrientation(LinearLayout.HORIZONTAL);
                columnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 8 dp top padding separates each row from the one above.
                columnLayout.setPadding(0, dpToPx(8), 0, 0);

                LinearLayout button1 = createButton(false, false, elements.get(i), listener);
                columnLayout.addView(button1);

                if (i + 1 < totalElements) {
                    LinearLayout button2 = createButton(false, false, elements.get(i + 1), listener);
                    columnLayout.addView(button2);
                }

                holder.parentLinear.addView(columnLayout);
            }
        } else {
            // Even element count: two buttons per row
            for (int i = 0; i < totalElements; i += 2) {
                LinearLayout columnLayout = new LinearLayout(activity);
                columnLayout.setOrientation(LinearLayout.HORIZONTAL);
                columnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                columnLayout.setPadding(0, dpToPx(8), 0, 0);

                Content.Elements element1 = elements.get(i);
                // In the even layout, only the very first button gets selected styling.
                if (i == 0) {
                    LinearLayout button1 = createButton(false, true, element1, listener);
                    columnLayout.addView(button1);
                } else {
                    LinearLayout button1 = createButton(false, false, element1, listener);
                    columnLayout.addView(button1);
                }

                if (i + 1 < totalElements) {
                    LinearLayout button2 = createButton(false, false, elements.get(i + 1), listener);
                    columnLayout.addView(button2);
                }

                holder.parentLinear.addView(columnLayout);
            }
        }
    }


    /**
     * Rounds to the nearest pixel, e.g. 6 dp at density 2.75 is 16.5, which becomes 17 px.
     */
    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Times are compared in whole seconds. Example: testStartTime 1,000,000 ms gives 1000 s, and
     * the condition holds from 1060 s up to programEndTime's second inclusive. Both branches hide
     * subValLayout; only the flag passed to setBackgroundImage differs.
     */
    private void enableTestButton() {
        // Convert milliseconds to seconds
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        long testStartTimeInSeconds = testStartTime / 1000;
        long programEndTimeInSeconds = programEndTime / 1000;

        // Check if current time is at least one minute after testStartTime and not past programEndTime
        if ((currentTimeInSeconds - 60) >= testStartTimeInSeconds && currentTimeInSeconds <= programEndTimeInSeconds) {
            subValLayout.setVisibility(View.GONE);
            if(activity != null) {
                ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("",true);
            }
        } else {
            subValLayout.setVisibility(View.GONE);
            if(activity != null) {
                ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("",false);
            }
        }
    }

    /**
     * The label reflects the state after the click. If the item was already added
     * (isCurrentStatusAdded true), the event reports "removed".
     */
    private void eventCTAddToRemoveWatchlist(ContentPage contentPage, boolean isCurrentStatusAdded) {
        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentAssetType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();

        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentEntryId = MyRecoManager.getInstance().getContentId();
        int tileSequence = MyRecoManager.getInstance().getContentPosition();
        int rowSequence = MyRecoManager.getInstance().getCarouselPosition();
        CleverTap.moviesEventAddedRemovedToWatchlist(
                MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics(), MyRecoManager.getInstance().getSubSourceDetailsForAnalytics(),
                !isCurrentStatusAdded?"added":"removed", rowSequence, tileSequence, contentEntryId, contentTitle,
                contentLanguage, contentModel, contentPartnerName, contentAssetType, contentTag, contentGenre);
    }

    /**
     * The tracking module is "MyReco" only when a tracking id exists; otherwise both the id and
     * the module are "na". The branches below are tested in order, so "subscribe" and "content
     * subscribe" match before the generic "watch" check.
     */
    private void eventCTClickEvent(ContentPage contentPage, String action) {
        String TRACKING_ID = MyRecoManager.getInstance().getTRACKING_ID();
        String tracking_module_name = "na";
        if(!TextUtils.isEmpty(TRACKING_ID)){
            tracking_module_name = "MyReco";
        }else{
            TRACKING_ID = "na";
        }

        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentAssetType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentEntryId = MyRecoManager.getInstance().getContentId();
        String seasontxt = MyRecoManager.getInstance().getContentTvShowName();
        int tileSequence = MyRecoManager.getInstance().getContentPosition();
        int rowSequence = MyRecoManager.getInstance().getCarouselPosition();
        String p_source = MyRecoManager.getInstance().getSourceForAnalytics();
        String p_source_details = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String p_subSourceDetails = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
        String promotional_VIEW = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();

        String tabName = "";
        if (getActivity() != null) {
            // Assumes the host activity is FusionViliteMainActivity.
            tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        }

        String type = "thumbnail";
        String name = action;
        if(action.equalsIgnoreCase("wishlist")){
            name = watchlist_text.getText().toString();
            type = "button";
        }else if(action.equalsIgnoreCase("share")){
            name = share_text.getText().toString();
            type = "button";
        } else if (action.equalsIgnoreCase("readmore")) {
            name = "Read More";
            type = "button";
        } else if (action.equalsIgnoreCase("subscribe")) {
            name = "Subscribe Now";
            p_source = action;
            type = "thumbnail";
        }else if (action.equalsIgnoreCase("content subscribe")) {
            name = action;
            p_source = action;
            type = "thumbnail";
        } else if(action.toLowerCase().contains("watch") || action.equalsIgnoreCase("resume") || action.equalsIgnoreCase("start over")){
            p_source = "content watch now";
            type = "button";
        }

        CleverTap.moviesEventClicked(promotional_VIEW, type, name, contentTitle, contentGenre, contentAssetType, contentLanguage,
                contentPartnerName, contentEntryId, p_source, p_source_details, p_subSourceDetails, tabName, 0,
                seasontxt, contentModel, contentTag, tileSequence, rowSequence, TRACKING_ID, tracking_module_name);
    }

    /**
     * Duration is sent as whole seconds, e.g. 5,400,000 ms becomes "5400". It is empty when there
     * is no stream status. For items that are not a ContentPage, only the language is filled, as
     * "na".
     */
    private void eventCTDownload(String action) {
        String duration = "";
        String assetName = "";
        String contentEntryId = "";
        String contentLanguage = "";
        String contentPartnerName = "";
        String contentAssetType = "";
        String genre = "";
        if (item != null && item instanceof ContentPage) {
            duration = ((ContentPage) item).getStreamStatus() != null ?
                    String.valueOf(TimeUnit.MILLISECONDS.toSeconds(((ContentPage) item).getStreamStatus().getTotalDurationInMillis())) : "";
            assetName = MyRecoManager.getInstance().getContentTitle();
            genre = MyRecoManager.getInstance().getContentGenre();
            contentLanguage = MyRecoManager.getInstance().getContentLanguage();
            contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
            contentAssetType = MyRecoManager.getInstance().getContentType();
            contentEntryId = MyRecoManager.getInstance().getContentId();
        } else {
            contentLanguage = "na";
        }

        String tabName = "";
        if (getActivity() != null) {
            tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        }

        CleverTap.moviesEventDownload(
                MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics(),
                MyRecoManager.getInstance().getSubSourceDetailsForAnalytics(), action, 0L, "na", "na",
                duration, false, assetName, contentEntryId, contentLanguage, contentPartnerName, tabName, contentAssetType, genre);
    }

    /**
     * Users with no current user holder, or with a logged-user status of 0, go to sign-in with
     * request code 12 instead of the plans page.
     */
    private void onSubscribeClick(View view){
        FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();

        // Checked before getPreferenceManager is used in the sign-in test below.
        if (OttSDK.getInstance() == null) {
            return; // return if the SDK isn't initialized.
        }

        if (CurrentUserHolder.get() == null
                || OttSDK.getInstance().getPreferenceManager().getLoggedUser().getStatus() == 0) {
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
            NavigationUtils.loadScreenActivityForResult(activity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "", "");
            return;
        }

        if (activity != null ) {
            String webUrl = "";
            if (item != null &&
                    (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
                ContentPage content;
                // A downloaded item takes its page data from offlineContentItem when that holds a
                // ContentPage.
                if(item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage) {
                    content = (ContentPage) offlineContentItem;
                }else{
                    content = (ContentPage) item;
                }
                if (content.getPageInfo() != null) {
                    webUrl = content.getPageInfo().getPath();
                }
                eventCTClickEvent(content, subscriptionSource);
            }
            // Playback is flagged paused and the player is paused before the plans web view opens.
            // webUrl stays empty when the page has no page info.
            OTTApplication.isPlayerPage = true;
            OTTApplication.PAUSE_PLAY_BACK = true;
            activity.pausePlayer();
            activity.launchWebviewPlansPage(webUrl, null , subscriptionSource);
        }
    }


    /**
     * A null composition keeps whatever composition the drawable already has, but the drawable is
     * still started and the subscribe layout is still shown. The animation loops forever and loads
     * its image assets from the "images" folder.
     */
    private void applySubscribeComposition(LottieComposition comp){
        if (comp != null) {
            mLottieDrawable.setComposition(comp);
        }
        mLottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        mLottieDrawable.setImagesAssetsFolder("images");

        subscribe_gifanimation_iv.setImageDrawable(mLottieDrawable);
        mLottieDrawable.start();
        setSubscribeRLVisibility(true);
    }


    /**
     * Runs LottieCompositionFactory.fromUrlSync, which blocks while the animation downloads, so
     * this must be called off the main thread. The handler must run on the main looper, because
     * applySubscribeComposition touches views. The result is applied 200 ms later.
     */
    private void loadSubscribeComposition(String url,Handler handler){
        LottieResult result = LottieCompositionFactory.fromUrlSync(getActivity(), url);
        LottieComposition comp = (LottieComposition) result.getValue();
        handler.postDelayed(() -> applySubscribeComposition(comp), 200);
    }

}
