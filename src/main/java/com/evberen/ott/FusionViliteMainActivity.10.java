package com.evberen.ott;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.InterstitialStaticPopupAdapter;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.models.AdsResponse;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.Arrays;
import java.util.HashMap;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {


    public SearchAdapter adapter;

    public Handler handler;

    private CollapsingToolbarLayout collapsingToolbarLayout;


    public Toolbar toolbar;
    private int dimen_110dp;
    private boolean isChromeCastMinimized = false;
    private TextView toolbar_title;
    public PreferenceManager preferenceManager;

    /**
     * Starts empty and is filled only from target_subscribe in the expiry-popup response.
     */
    private String weblink = "";
    private AppCompatImageView toolbar_logo;

    private RelativeLayout mbottomLayout;
    public boolean isProfilesOpen = false;
    private LinearLayout zaltetra_footer_adRL;
    private int bannerAdsBottomMargin;
    private NestedScrollView detailHeaderLayout;


    private ImageView rightArrow;
    private AppCompatImageView loggedInLayoutArrow;

    private ImageView lottieAnimationView;
    private RelativeLayout container_lottie, subscribed_container_lottie, download_container_lottie;
    private RelativeLayout gif_container;
    private AppCompatImageView gif_view;
    private boolean isPrepaidRenewLottieVisible = false;
    private LottieDrawable mLottieDrawable;
    private Dialog dialog;

    /**
     * Static, so it is shared by all instances and survives activity recreation within the
     * process.
     */
    private static boolean isGdprDialogShown = false;
    private AlertDialog mAlertDialog;


    private void setExpandEnabled(boolean expand) {
        AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (!expand) {
            detailHeaderLayout.setVisibility(View.GONE);
            toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            expandToolbar(true, true);
            // The toolbar theme is reset only on the root screen, with no fragment on the back
            // stack.
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                updateToolBarTheme(1, true);
            }
        }else{
            toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            detailHeaderLayout.setVisibility(View.VISIBLE);
            expandToolbar(true, false);
        }
        toolbarLayoutParams.setScrollFlags(0);
        this.collapsingToolbarLayout.setLayoutParams(toolbarLayoutParams);
    }

    private void setArrowImage(){
        // The preference manager is fetched lazily. If it is still null afterwards, the user is
        // treated as logged out.
        if (preferenceManager == null){
            getPreferenceManager();
        }
        // Logged-in users get an up or down arrow depending on isProfilesOpen. Logged-out users
        // always get the right arrow, whatever isProfilesOpen holds.
        if (preferenceManager != null && preferenceManager.getLoggedUser() != null){
            if (isProfilesOpen){
                rightArrow.setBackground(getResources().getDrawable(R.drawable.ic_profile_arrow_up));
            }
            else {
                rightArrow.setBackground(getResources().getDrawable(R.drawable.ic_down_arrow));
            }
        }else {
            rightArrow.setBackground(getResources().getDrawable(R.drawable.right_arrow));
        }
    }

    private void setBannerAdsMargin() {
        // Only banners that are currently visible get the bottom margin. Hidden ones keep their
        // previous layout parameters. bannerAdsLayout is a static field shared through
        // BaseActivity.
        if (BaseActivity.bannerAdsLayout != null && BaseActivity.bannerAdsLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BaseActivity.bannerAdsLayout.getLayoutParams();
            layoutParams.bottomMargin = bannerAdsBottomMargin;
            BaseActivity.bannerAdsLayout.setLayoutParams(layoutParams);
        }
        if (zaltetra_footer_adRL != null && zaltetra_footer_adRL.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zaltetra_footer_adRL.getLayoutParams();
            layoutParams.bottomMargin = bannerAdsBottomMargin;
            zaltetra_footer_adRL.setLayoutParams(layoutParams);
        }
    }

    private void setPromotionalPopup(String imageUrl) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_promotional, null);
            if (popupView == null) {
                return;
            }
            ImageView coverPoster = (ImageView) popupView.findViewById(R.id.coverposter_tvod);
            Button installButton = (Button) popupView.findViewById(R.id.recharge_plan_install);
            ImageView cancelButton = (ImageView) popupView.findViewById(R.id.cancel_plan);
            TextView rechargeDesc = (TextView) popupView.findViewById(R.id.recharge_desc);
            TextView rechargeDescShort = (TextView) popupView.findViewById(R.id.recharge_desc1);
            rechargeDesc.setText(R.string.install_desc_text);
            rechargeDescShort.setText(R.string.install_desc_text);
            // long descriptions use the first text view, short ones the second
            if (Arrays.asList(rechargeDesc.getText().toString().split(" ")).size() > 50) {
                rechargeDesc.setVisibility(View.VISIBLE);
                rechargeDescShort.setVisibility(View.GONE);
            } else {
                rechargeDesc.setVisibility(View.GONE);
                rechargeDescShort.setVisibility(View.VISIBLE);
            }
            coverPoster.setClipToOutline(true);
            if (TextUtils.isEmpty(imageUrl)) {
                coverPoster.setImageResource(R.drawable.default_banner);
            } else {
                Glide.with(getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getApplicationContext(), imageUrl)).into(coverPoster);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(popupView).setTitle("");
            if (!isFinishing()) {
                // The dialog is not shown once the activity is finishing. mAlertDialog can then
                // still hold a dialog from an earlier call.
                mAlertDialog = builder.show();
            }
            if (mAlertDialog != null) {
                mAlertDialog.setCancelable(false);
            }
            // The click listeners are set after show(). They work because the views belong to the
            // inflated popup, which the dialog displays.
            installButton.setOnClickListener(view -> onPromotionalInstallClicked(view));
            cancelButton.setOnClickListener(view -> onPromotionalCancelClicked(view));
        } catch (Exception e) {
            // the promotional popup is optional; failures are ignored
        }
    }

    private void setUserProfilesArrowImage(){
        if (preferenceManager == null){
            getPreferenceManager();
        }
        // Same rule as setArrowImage, but it sets the image drawable on loggedInLayoutArrow
        // instead of the background.
        if (preferenceManager != null && preferenceManager.getLoggedUser() != null){
            if (isProfilesOpen){
                loggedInLayoutArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_arrow_up));
            }
            else {
                loggedInLayoutArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            }
        }else {
            loggedInLayoutArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        }
    }

    private void setToolbarTitle(String title){
        toolbar_title.setText(title);
        // A non-empty title hides both the toolbar and the logo. An empty or null title shows
        // them. The logo set on the toolbar itself is always cleared.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setVisibility(View.GONE);
            toolbar_logo.setVisibility(View.GONE);
        }else{
            toolbar.setVisibility(View.VISIBLE);
            toolbar_logo.setVisibility(View.VISIBLE);
        }
        toolbar.setLogo(null);
    }

    private void setVisibilityOfTabIndicator(TabLayout.Tab tab, int visibility) {
        if (tab == null) return;
        // Only tabs carrying a tag are treated as having the custom view with the
        // selected_tab_indicator child. Untagged and null tabs are left untouched.
        if (tab.getTag() != null) {
            tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(visibility);
        }
    }

    private void showCastMiniController(boolean visibility) {
        // The minimized state is recorded in both cases. updateUI receives the 110dp offset only
        // when the mini controller is shown; hiding does not call it.
        this.isChromeCastMinimized = visibility;
        if (visibility) {
            mbottomLayout.setVisibility(View.VISIBLE);
            updateUI(dimen_110dp);
        } else {
            mbottomLayout.setVisibility(View.GONE);
        }
    }

    private void showPopup(final Preferences preferences, String message, final boolean isCookiePolicy){
        OttSDK ottSDK = APIUtils.getOTTSdkInstance(getApplicationContext());
        if (ottSDK == null) return;
        final User user = ottSDK.getPreferenceManager().getLoggedUser();


        HashMap<String, Object> map = new HashMap<>();
        map.put("msg1", message);
        // isGdprDialogShown is static, so the guard holds across every instance of this activity.
        // A recreated activity will not stack a second consent dialog while one is open. The flag
        // is set before the dialog is shown and cleared on any item click.
        if (isGdprDialogShown) return;
        isGdprDialogShown = true;

        NavigationUtils.showDialog(this, DialogType.GDPR_COOKIE_POLICY_DIALOG, map, new DialogListener() {
            @Override
            public void itemClicked(boolean islongPress, int item, HashMap<String, Object> readContent) {
                isGdprDialogShown = false;
                // Item 0 closes the dialog without storing consent or calling the server. Any
                // other item records consent.
                if (item == 0){
                    return;
                }
                if(isCookiePolicy){
                    preferences.setCookiePolicy("true");
                    gdprCookiePolicy();
                }else {

                    ottSDK.getUserManager().submitGdprConsent(user.getUserId().intValue(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {

                            // Consent is stored per user id with the server response.
                            // updateDOBGender runs after both success and failure, so the flow
                            // continues either way.
                            preferences.setGDPRCookiePolicy(user.getUserId(), response);
                            updateDOBGender();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/consent/request", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            Toast.makeText(FusionViliteMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            updateDOBGender();
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserManager.UserCallback.super.onEmptySuccess();
                        }
                    });


                }
            }

            @Override
            public void itemClicked(boolean islongPress, int item, int id) {

            }
        });
    }

    private void showGatewayBlockDialog(String title, String message) {
        // Ninety percent of the screen width. On a 1080 px wide display the dialog is 972 px wide,
        // with height wrapping the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        TextView headerTitle = (TextView) dialog.findViewById(R.id.headerTitle);
        TextView cancel_description = (TextView) dialog.findViewById(R.id.cancel_description);

        // A blank or whitespace-only title leaves the header text from the layout. A blank message
        // hides the description view entirely.
        if (title != null && title.trim().length() > 0) {
            headerTitle.setText(title);
        }
        if (message != null && message.trim().length() > 0) {
            cancel_description.setText(message);
        } else {
            cancel_description.setVisibility(View.GONE);
        }

        AppCompatButton no = (AppCompatButton) dialog.findViewById(R.id.no);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showInterstitialStaticDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.splashscreenpopup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The window takes 90 % of the screen width and 85 % of its height. A 1080 x 2340 display
        // gives 972 x 1989 pixels.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        RecyclerView ads_items = (RecyclerView) dialog.findViewById(R.id.ads_items);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout);
        ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
        Button button = (Button) dialog.findViewById(R.id.button);
        ImageView closebtn = (ImageView) dialog.findViewById(R.id.closebtn);
        TextView title = (TextView) dialog.findViewById(R.id.title1);
        TextView subtitle = (TextView) dialog.findViewById(R.id.subtitle);
        CardView Cardview = (CardView) dialog.findViewById(R.id.cardview);
        Configs utilAppConfigurations = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (utilAppConfigurations != null&& utilAppConfigurations.getInterstitialStaticPopup()!=null) {
            AdsResponse adObjectFromString = UiUtils.getAdObjectFromString(utilAppConfigurations.getInterstitialStaticPopup());
            title.setText(adObjectFromString.getTitle());
            subtitle.setText(adObjectFromString.getSubtitle());
            InterstitialStaticPopupAdapter popupPosterAdapter = new InterstitialStaticPopupAdapter(this, adObjectFromString.getButtons());
            ads_items.setHasFixedSize(true);
            ads_items.setLayoutManager(new LinearLayoutManager(this));
            ads_items.setAdapter(popupPosterAdapter);
            if (adObjectFromString.getBackGroundImagePathMobile()!=null) {
                Glide.with(getApplicationContext()).asBitmap().load(adObjectFromString.getBackGroundImagePathMobile()).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The dialog is shown only once the background bitmap has loaded. With no
                        // interstitial config or no background path it is built but never shown.
                        dialog.show();
                        Drawable background = new BitmapDrawable(getResources(), resource);
                        Cardview.setBackground(background);
                    }
                });
            }
        }
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The preference is set on every call, before any image has arrived.
        Preferences.instance(this).setBooleanPreference("interstitial_static_popup", true);
    }

    private void showPrepaidRenewLottie() {
        try {
            MediaCatalogManager mediaCatalogManager = APIUtils.getmMediaManager(this);
            RestAdapter.enableCache(false);
            mediaCatalogManager.getBottomTemplateInfo("expiry_popup", "", new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // On failure the flag is cleared. Nothing on screen is changed, so containers
                    // made visible by an earlier success stay visible.
                    isPrepaidRenewLottieVisible = false;
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        CustomLog.e("onFailure",error.getMessage().toString());
                    }
                }

                @Override
                public void onSuccess(BottomTemplateInfo response) {
                    if (response != null) {
                        String targetButton = "";
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getTarget_button())) {
                            targetButton = response.getData().getTarget_button();
                        }
                        // A target_hyperlink containing ".json" takes precedence over
                        // target_button. For example, a button "a.png" and a hyperlink "b.json"
                        // give "b.json", which then follows the Lottie path.
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getTarget_hyperlink()) && response.getData().getTarget_hyperlink().contains(".json")) {
                            targetButton = response.getData().getTarget_hyperlink();
                        }
                        // weblink changes only when target_subscribe is non-empty. Otherwise it
                        // keeps its value from any earlier response.
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getTarget_subscribe())) {
                            weblink = response.getData().getTarget_subscribe();
                        }

                        // An empty target leaves every container as it was and does not change
                        // isPrepaidRenewLottieVisible.
                        if (!TextUtils.isEmpty(targetButton)) {
                            // A .json target is a Lottie animation, anything else is shown as an image
                            if (targetButton.contains(".json")) {
                                String jsonUrl = targetButton;
                                new Handler().post(() -> {
                                    // Stop the current animation if present
                                    if (mLottieDrawable != null) {
                                        mLottieDrawable.cancelAnimation();
                                    }
                                    // The new drawable is installed and started straight away,
                                    // before its composition is loaded. It draws nothing until
                                    // setComposition is called from the task listener.
                                    mLottieDrawable = new LottieDrawable();

                                    Handler handler = new Handler();
                                    new Thread(() -> {
                                        LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromUrl(OTTApplication.getContext(), jsonUrl, null);
                                        // The listener is attached only after a 200 ms delay, on a
                                        // handler created inside the posted runnable, so the
                                        // callbacks run on that handler's looper rather than on
                                        // the worker thread. A Lottie task that has already
                                        // finished calls a newly added listener at once, so the
                                        // delay does not lose the result.
                                        handler.postDelayed(() -> {
                                            if (lottieTask != null) {
                                                lottieTask.addListener(composition -> {
                                                    if (composition != null && mLottieDrawable != null) {
                                                        mLottieDrawable.setComposition(composition);
                                                    }
                                                }).addFailureListener(e -> CustomLog.e("LottieError", "Failed to load Lottie composition" + e));

                                            }
                                        }, 200);
                                    }).start();
                                    isPrepaidRenewLottieVisible = true;
                                    mLottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
                                    lottieAnimationView.setImageDrawable(mLottieDrawable);
                                    mLottieDrawable.start();
                                    container_lottie.setVisibility(View.VISIBLE);
                                    subscribed_container_lottie.setVisibility(View.GONE);
                                    download_container_lottie.setVisibility(View.GONE);
                                    gif_view.setVisibility(View.GONE);
                                });
                            }else {
                                isPrepaidRenewLottieVisible = true;
                                Glide.with(getApplicationContext()).load(targetButton).into(gif_view);
                                gif_container.setVisibility(View.VISIBLE);
                                container_lottie.setVisibility(View.GONE);
                                download_container_lottie.setVisibility(View.GONE);
                                subscribed_container_lottie.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } catch (Exception exception) {
            if (!TextUtils.isEmpty(exception.getMessage())) {
                CustomLog.e("onFailure",exception.getMessage().toString());
            }
        }
    }

}
