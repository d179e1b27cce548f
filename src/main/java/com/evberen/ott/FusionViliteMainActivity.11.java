package com.evberen.ott;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.SubscriptionAnimationConfig;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    public PreferenceManager preferenceManager;
    public String bottomTabSelected = "home";
    private AppCompatImageView subscribe_button_iv, gif_view;
    private RelativeLayout container_lottie,download_container_lottie,subscribed_container_lottie,gif_container;
    private AppCompatButton payButton,callButton, signoutButton;
    private RecyclerView menuListRecyclerView;
    private View loginLayout, loggedInLayout;
    private ImageView subscriber_menu;
    private ActionBarDrawerToggle toggle;

     /**
      * This field is static, so every instance of the activity shares it.
      */
     private static JSONObject mCastObject;
        private CastContext mCastContext;
        private CastSession mCastSession;
        private Object itemObjTemp;
        private Object itemObject;
        private boolean isComingFromChromeCast = false;
        private long seekValue = 0;
    private boolean
            isClicked = false,
            isChromeCastMinimized = false, isPrepaidRenewLottieVisible = false;


    private void showToolBarButtons() {
        // Set the Call Button and Pay button invisible
        if (callButton != null)
            callButton.setVisibility(View.GONE);
        // Both buttons are reset to hidden first, so a config change can hide them again.
        if (payButton != null)
            payButton.setVisibility(View.GONE);

        // Flags are compared to "true" ignoring case. A null config or a null flag leaves the
        // buttons hidden.
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        // show call button if Call to buy is enabled in App configuration for the operator;
        // the pay button stays hidden even if Show packages is enabled
        if (configs != null && configs.getIsCallSupported() != null &&
                configs.getIsCallSupported().equalsIgnoreCase("true")) {
            if (callButton != null) {
                callButton.setVisibility(View.VISIBLE);
            }
        }
        if (configs != null && configs.getShowPackages() != null &&
                configs.getShowPackages().equalsIgnoreCase("true")) {
            if (payButton != null) {
                payButton.setVisibility(View.GONE);
            }
        }
    }




    // show subscription popup for users

    private Dialog dialog;

    final void showUserSubscriptionOfferDialog(UserSubscriptionOffer userSubscriptionOffer){
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.user_subscription_offer_popup);
        // A transparent window background leaves only the popup layout's own background visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        // The back key cancels the popup, but a touch outside it doesn't.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog takes 80% of the screen width. On a 1080 px screen that is 864 px. The height
        // wraps its content.
        int width = (int)(metrics.widthPixels * 0.80);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        AppCompatImageView offerImage = dialog.findViewById(R.id.offerimage);
        AppCompatImageView closeButton = dialog.findViewById(R.id.closeDialogIv);
        AppCompatButton exploreButton = dialog.findViewById(R.id.explorebtn);
        AppCompatTextView description = dialog.findViewById(R.id.offerdescription);

        // Null and blank text such as "  " both count as absent. In that case the view keeps its
        // layout visibility.
        if( userSubscriptionOffer.getDescription() != null &&
                userSubscriptionOffer.getDescription().trim().length() > 0 ) {
            description.setVisibility(View.VISIBLE);
            description.setText(userSubscriptionOffer.getDescription());
        }
        if(userSubscriptionOffer.getImgUrl() != null && userSubscriptionOffer.getImgUrl().trim().length() > 0){
            offerImage.setVisibility(View.VISIBLE);
            String imgUrl = userSubscriptionOffer.getImgUrl();
            // A relative image path is resolved to an absolute one. When that returns null, the
            // path is used as given.
            if(APIUtils.getAbsoluteImagePath(getApplicationContext(), imgUrl) != null){
                imgUrl = APIUtils.getAbsoluteImagePath(getApplicationContext(), imgUrl);
            }
            Glide.with(getApplicationContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.default_banner)
                    .error(R.drawable.default_banner)
                    .into(offerImage);
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                dismissInterstitialDialog();
            }
        });

        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                  // The plans page opens with the offer's target path and the
                                  // source "home subscribe", then the popup closes.
                                  launchWebviewPlansPage(null,
                                                   userSubscriptionOffer.getTargetPath(), "home subscribe");
                                     dismissInterstitialDialog();
            }
        });

        // The show time in milliseconds is stored before show(), each time the popup is built.
        Preferences.instance(this).setLongPreference("USRSUB_OFFER_POPUP_SHOWTIME", System.currentTimeMillis() );

        dialog.show();
    }

/*
Asks the user to confirm the logout and logs the user out when confirmed
 */
    private void signOutUser() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msg2", "");

        // The confirmation title depends on whether offline downloads are enabled. The second
        // message is always empty.
        if(Configurations.enableOfflineDownloads){
            params.put("msg1",
                    OTTApplication.getContext().getResources().getString(R.string.logout_confirmation_title));
        }else{
            params.put("msg1",
                    OTTApplication.getContext().getResources().getString(R.string.logout_confirmation_sub_title));
        }

        // The "popup displayed" event is logged before the dialog opens.
        CleverTap.moviesEventPopUp("no", "SignOut", "popup displayed", "SignOut",
                "", "", "", "",
                "", "",
                "hamburger menu", "", bottomTabSelected,
                "", "", -1, -1, "", "");

            NavigationUtils.showDialog(this, DialogType.CONTINUE_LOGOUT_DIALOG, params, new DialogListener() {
                @Override
                public void itemClicked(boolean isButton, int position, int buttonPosition) {
                }

                @Override
                public void itemClicked(boolean isButton, int position, HashMap params) {
                    // isClicked is reset whichever choice is made.
                    isClicked = false;
                    // Position 0 is "No". Any other position counts as "Yes" and logs the user
                    // out.
                    if (position == 0) {
                        CleverTap.moviesEventPopUp("no", "SignOut", "button clicked", "SignOut",
                                "No", "", "", "",
                                "", "",
                                "hamburger menu", "", bottomTabSelected,
                                "", "", -1, -1, "", "");
                    } else {
                        CleverTap.moviesEventPopUp("no", "SignOut", "button clicked", "SignOut",
                                "Yes", "", "", "",
                                "", "",
                                "hamburger menu", "", bottomTabSelected,
                                "", "", -1, -1, "", "");
                        logOut();
                    }
                }
            });

    }

   // show back arrow icon in the tool bar instead of menu
    private void toggleBackButton(boolean showBackButton) {
        // This requires the support action bar to be set. The false branch also needs toggle to be
        // initialized.
        if (showBackButton) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_menu);
            // The drawer toggle's own indicator is turned off so the menu drawable set as the up
            // indicator is what shows. syncState then applies the change.
            toggle.setDrawerIndicatorEnabled(false);
            toggle.syncState();
        }

    }

    // Track player page events with an added/removed action
    private void trackEvents(String event, int TOVTimer, ContentPage contentPage) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // A TOVTimer of 0 records "removed". Any other value, negatives included, records
            // "added".
            params.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, TOVTimer == 0 ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + TOVTimer);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, contentPage, null,
                    event, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, params);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Track hamburger menu events.
     */
    private void trackHamburgerEvents(String page, String section, String action) {
        // page must be non-null, because it is read outside the try block. The CleverTap event is
        // sent only for the hamburger page.
        if (page.equalsIgnoreCase(AnalyticsUtils.EVENT_PAGE_HAMBURGER))
            CleverTap.moviesEventHamburgerMenu(section);

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AnalyticsUtils.ATTRIBUTE_MENU_NAME, section);
            CustomLog.e("TAG", "#ATTRIBUTE_MENU_NAME : " + section);
            // A null or blank action is sent as NOT_AVAILABLE.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HAMBURGER, null, null, null,
                    page, (action != null && action.trim().length() > 0) ? action : AnalyticsUtils.NOT_AVAILABLE, params);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * Track player events.
     */
    private void trackPlayerEvents(String playerEvent, String section, Object playableItem) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The params map is always empty here. A null or blank section becomes NOT_AVAILABLE.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, playableItem, null,
                    playerEvent, (section != null && section.trim().length() > 0) ? section : AnalyticsUtils.NOT_AVAILABLE, params);
        } catch (NullPointerException e) {

        }
    }
/*
    Opens the detail screen for the item playing on Chromecast.
 */
    private void updateCastPlayer(boolean shouldStart) {

        // A false argument makes the whole method a no-op.
        if (!shouldStart) {
            return;
        }
        // Opening the detail screen clears the minimized cast state.
        isChromeCastMinimized = false;
        if (mCastContext.getSessionManager().getCurrentCastSession() != null &&
                mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null &&
                mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().hasMediaSession() &&
                mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo() != null) {
            String url = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentId();
        }
        // The position is read only when the stream reports a positive duration. When the duration
        // is zero or unknown, seekValue starts at 0. This line expects a current cast session with
        // a remote media client.
        if (mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration() > 0) {
            // The Cast client reports this position in milliseconds.
            seekValue = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
        } else {
            seekValue = 0;
        }

        try {
            // Custom data is read from the cast media only once, while itemObjTemp is still null
            // and the cast state is CONNECTED. After that the cached object is reused.
            if (itemObjTemp == null)
                if (mCastContext != null && mCastContext.getCastState() == CastState.CONNECTED) {

                    itemObjTemp = ChromeCastUtils.getCustomDataJson(mCastSession.getRemoteMediaClient().getMediaInfo());
                }
        } catch (JSONException e) {
            // When the JSON can't be read, the cache is cleared and nothing is opened.
            itemObjTemp = null;
            return;
        }
        goToDetail(itemObjTemp);
        isComingFromChromeCast = true;

        // The second navigation uses itemObject when itemObjTemp is set. Otherwise it falls back
        // to parsing the static mCastObject as a ContentPage. Any exception here is swallowed.
        try {
            if (itemObjTemp != null) {
                goToDetail(itemObject);
            } else if (mCastObject != null) {
                goToDetail(new Gson().fromJson(mCastObject.toString(), ContentPage.class));
            }
        } catch (Exception e) {

        }
    }
//Logged out
    private void updateNonLogin() {
        // The menu is redrawn so its items reflect the logged-out state. The three layout views
        // below must already be bound.
        if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
            menuListRecyclerView.getAdapter().notifyDataSetChanged();
        }
        updateSubscribeimage();
        loggedInLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        signoutButton.setVisibility(View.GONE);
    }

    // Update selected language preference
    private void updatePreferences(final String langPref) {
        showProgressBar();

        // With no SDK instance, no request is sent.
        if (OttSDK.getInstance() != null) {
                OttSDK.getInstance().getUserManager().updateUserDisplayPreference(langPref, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // The callback may arrive after the activity is closing, so nothing is
                        // touched then.
                        if (FusionViliteMainActivity.this.isFinishing()) {
                            return;
                        }

                        // "Eng" selects English and "FRE" selects French, in any case. Any other
                        // value, null included, selects Portuguese.
                        if (langPref != null && langPref.equalsIgnoreCase("Eng"))
                            OTTApplication.setLocaleEnglish(FusionViliteMainActivity.this);
                        else if (langPref != null && langPref.equalsIgnoreCase("FRE"))
                            OTTApplication.setLocaleFrench(FusionViliteMainActivity.this);
                        else
                            OTTApplication.setLocalePortuguese(FusionViliteMainActivity.this);

                        if (APIUtils.getUtilPreferenceManager(getApplicationContext()) != null)
                            APIUtils.getUtilPreferenceManager(getApplicationContext()).setDisplayLanguage(langPref);

                        // Configuration is reloaded after the locale changes.
                        getConfigurationData();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // The error is logged before the finishing check, so failures are reported
                        // even when the activity is closing.
                        NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/update/session/preference",
                                "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                        if (FusionViliteMainActivity.this.isFinishing()) {
                            return;
                        }
                        // A failure restarts the activity and then lifts the background
                        // restriction.
                        restartActivity();
                        restrictBackgroundActions(false);
                    }

                    @Override
                    public void onEmptySuccess() {
                        UserManager.UserCallback.super.onEmptySuccess();
                    }
                });
        }


    }
    /*
Updating the alpha or transparency of the window's status bar.
This method sets the alpha value for the status bar background color and adjusts the status bar's appearance and color accordingly.
 */
     private void updateStatusBarAlpha(float alpha) {
        int color = getResources().getColor(R.color.statusBarColor);
        // Alpha is clamped to the range 0 to 1 before blending with black, so 1.5 becomes 1 and
        // -0.2 becomes 0.
        alpha = Math.max(0f, Math.min(1f, alpha));
        int alphaColor = evaluateColorAlpha(alpha,color , Color.BLACK);
        // On API 34 and above the window is drawn edge to edge, so the blended color goes onto the
        // decor view background instead of the status bar color, and the status bar icons are set
        // to draw light.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            // Get the InsetsController
            windowInsetsController.setAppearanceLightStatusBars(false);
            getWindow().getDecorView().setBackgroundColor(alphaColor);
        } else {
            getWindow().setStatusBarColor(alphaColor);
        }
    }
// subscription icon update
    private void updateSubscribeimage() {
        Configs configs = APIUtils.getUtilAppConfigurations(this);
        SubscriptionAnimationConfig getSubscriptionAnimationConfig = null;
        // The preference manager is fetched lazily and may still be null afterwards.
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (preferenceManager != null) {
            getSubscriptionAnimationConfig = preferenceManager.getSubscriptionAnimationConfig();
        }
        // When a config is present, its toolbar section is expected to be non-null.
        String lottieUrl = getSubscriptionAnimationConfig != null ? getSubscriptionAnimationConfig.getToolbar().getLottieUrl() : null;
        String imageUrl = getSubscriptionAnimationConfig != null ? getSubscriptionAnimationConfig.getToolbar().getImageUrl() : null;
        String gifUrl = getSubscriptionAnimationConfig != null ? getSubscriptionAnimationConfig.getToolbar().getGifUrl() : null;

        // Users holding at least one package take the subscribed branch, which always returns at
        // the end. Users without a package fall through to the subscribe visuals below.
        if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
            User user = preferenceManager.getLoggedUser();
            if (user != null) {
                List<User.UserPackage> packages = user.getPackages();
                User.Attributes attributes = user.getAttributes();
                if (packages != null && packages.size() > 0) {
                    if (attributes != null) {
                        String subscribedImage = attributes.getActivePackLogo();
                        CustomLog.d("", "updateSubscribeimage: " + subscribedImage);
                        // The active pack logo is shown only for a non-empty URL. Otherwise the
                        // icon is hidden.
                        if (!TextUtils.isEmpty(subscribedImage)) {
                            subscriber_menu.setVisibility(View.VISIBLE);
                            Glide.with(OTTApplication.getContext())
                                    .load(subscribedImage)
                                    .into(subscriber_menu);
                        } else {
                            subscriber_menu.setVisibility(View.GONE);
                        }
                    }
                    if (getSubscriptionAnimationConfig != null && getSubscriptionAnimationConfig.getToolbar() != null && getSubscriptionAnimationConfig.getToolbar().getSubscribedUser() != null) {
                        String subscribed_lottieUrl = getSubscriptionAnimationConfig.getToolbar().getSubscribedUser().getLottieUrl();
                        String target_Path = getSubscriptionAnimationConfig.getToolbar().getSubscribedUser().getTargetPath();
                        // The download lottie appears only when the prepaid renew lottie is
                        // hidden, the lottie URL is non-empty and the given package isn't
                        // installed.
                        boolean isVIVimTVInstalledOrNot = Utils.isVimtvAppInstalledOrNot(OTTApplication.getContext(), "com.vodafone.vodafoneplay");
                        if (!isPrepaidRenewLottieVisible && !TextUtils.isEmpty(subscribed_lottieUrl) && !isVIVimTVInstalledOrNot) {

                            // show the app download lottie for subscribed users
                            new Handler().post(() -> showDownloadAppLottie(subscribed_lottieUrl));
                            download_container_lottie.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CleverTap.moviesEventClicked("button", "download lottie");
                                    downloadVIMobileApp(target_Path);
                                }
                            });
                        } else {
                            // The containers are hidden only when the config flag reads "false",
                            // in any case. The gif and subscribe lottie stay as they are while the
                            // prepaid renew lottie is visible.
                            if (configs != null && !TextUtils.isEmpty(configs.getToolbarSubscirbedLottieEnabled()) && configs.getToolbarSubscirbedLottieEnabled().equalsIgnoreCase("false")) {
                                if (!isPrepaidRenewLottieVisible) {
                                    gif_container.setVisibility(View.GONE);
                                    container_lottie.setVisibility(View.GONE);
                                }
                                subscribed_container_lottie.setVisibility(View.GONE);
                                download_container_lottie.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (configs != null && !TextUtils.isEmpty(configs.getToolbarSubscirbedLottieEnabled()) && configs.getToolbarSubscirbedLottieEnabled().equalsIgnoreCase("false")) {
                            if (!isPrepaidRenewLottieVisible) {
                                gif_container.setVisibility(View.GONE);
                                container_lottie.setVisibility(View.GONE);
                            }
                            subscribed_container_lottie.setVisibility(View.GONE);
                            download_container_lottie.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
            }
        }

        // Subscribe visuals are tried in order: the lottie URL first, then the gif, then the
        // static image. Only the first non-empty one is used.
        if (!TextUtils.isEmpty(lottieUrl)) {
            // show the subscribe lottie for users without a package
            new Handler().post(() -> showSubscribeLottie(lottieUrl));
        } else if (!TextUtils.isEmpty(gifUrl)){
            Glide.with(getApplicationContext())
                    .load(gifUrl)
                    .into(gif_view);
            gif_container.setVisibility(View.VISIBLE);
            container_lottie.setVisibility(View.GONE);
            download_container_lottie.setVisibility(View.GONE);
            subscribed_container_lottie.setVisibility(View.GONE);
        } else  if (!TextUtils.isEmpty(imageUrl)) {
            // Both the placeholder and the error image are the subscribe badge. Corners are
            // rounded with a radius of margin_default_2.
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.subscribe_badge)
                    .error(R.drawable.subscribe_badge)
                    .transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2)))
                    .into(subscribe_button_iv);
        }
    }


}
