package com.evberen.ott.player.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Player detail panel for the current item. It drives sharing, favourites, the banner ad, the
 * subscribe animation and offline download progress. The item may be a ContentPage or an
 * OfflineDownloadData.
 */
public class MetaInfoFragment  extends Fragment implements AdapterCallbacks {

    private FusionViliteMainActivity activity;
    private ImageView subscribe_gifanimation_iv;
    private RelativeLayout subscribe_relativeLayout;
    
    private AdManagerAdView mBannerAdView;
    private RelativeLayout bannerAdsLayout;
    
    private String path = "";
    String pagePath = "";
    private String mTitle ="";
    private boolean isDownloadingProgress = false;
    private String bannerAdUnit = "";
    
    /**
     * Either a ContentPage or an OfflineDownloadData. Sharing and favourites check its type before
     * casting.
     */
    private Object item;
    private Object offlineContentItem;
    private ArrayList<OfflineDownloadData> offlineDownloadDataList = new ArrayList<>();
    private boolean isShareOptionAvailable = false;
    public String shareText = "";
    private ShareInfo shareInfo;

    private String shareUrl;
    private LottieDrawable mLottieDrawable;

    private LinearLayout share_layout;
    public ProgressBar download_progress;
    public ProgressBar mProgressBar;
    public OttSDK ottsdk;

    private void startLottieAnimation(String subscribe_upgrade_animation){

        // Any earlier animation is cancelled before its drawable is replaced, so only the newest
        // Lottie drawable keeps running.
        if(mLottieDrawable != null) {
            mLottieDrawable.cancelAnimation();
        }

        mLottieDrawable = new LottieDrawable();
        // The Handler is created here, on the calling thread, so the worker thread started below
        // has a way to post back to this thread's looper. Build it before the thread starts, not
        // inside the thread.
        final Handler handler = new Handler();
        new Thread(() -> loadLottieAnimation(subscribe_upgrade_animation,handler)).start();

    }

    private void loadBannerAd() {
        OttSDK ottSDK = OttSDK.getInstance();
        StringBuilder adUnitBuilder = new StringBuilder();
        // The builder stays empty if any link in this chain is null. An empty ad unit then fails
        // the length check below, and no ad view is created.
        if((ottSDK != null) && (ottSDK.getApplicationManager() != null) && (ottSDK.getApplicationManager().getAppConfigurations() != null) && (ottSDK.getApplicationManager().getAppConfigurations().getBannerAdUnitIdPlayerAndroid() != null)) {
            adUnitBuilder.append(ottSDK.getApplicationManager().getAppConfigurations().getBannerAdUnitIdPlayerAndroid());
        }
        bannerAdUnit = adUnitBuilder.toString();
        // The trimmed id must be longer than one character. An empty or one-character id means no
        // banner at all.
        if (bannerAdUnit.trim().length() > 1) {
            // Create a new ad view.
            mBannerAdView = new AdManagerAdView(getActivity());
            mBannerAdView.setAdUnitId(bannerAdUnit);
            // Several sizes are offered, and the served ad picks one of them.
            mBannerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.BANNER);

            bannerAdsLayout.addView(mBannerAdView);

            // request an ad
            if (mBannerAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                if (mBannerAdView.getAdSize() != null && mBannerAdView.getAdUnitId() != null) {
                    mBannerAdView.loadAd(adRequest);
                    mBannerAdView.setVisibility(View.VISIBLE);

                    // The container is hidden when the ad fails and shown when it loads, so a
                    // failed request leaves no empty box.
                    mBannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            bannerAdsLayout.setVisibility(View.GONE);

                            CustomLog.d("DEBUG", "onAdFailedToLoad " + adError.toString());
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bannerAdsLayout.setVisibility(View.VISIBLE);

                            CustomLog.d("DEBUG", "onAdLoaded");
                        }
                    });

                }
            }
        }
    }

    private void prepareShareData(ContentPage entity) {
        if (entity.getShareInfo() != null && entity.getShareInfo().getIsSharingAllowed()) {
            if (share_layout != null) {
                share_layout.setVisibility(View.VISIBLE);
            }
            isShareOptionAvailable = true;
            String siteURL = "";
            Configs appConfigurations = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
            if (appConfigurations != null && appConfigurations.getSiteURL() != null) {
                siteURL = appConfigurations.getSiteURL();
            }
            if (siteURL != null) {
                // The share string is the description, a space, then siteURL + "/" + path. With a
                // site URL of one character or less, only the description and the trailing space
                // remain.
                shareUrl = entity.getShareInfo().getDescription() + " " + (siteURL.length() > 1 ? siteURL + "/" + entity.getPageInfo().getPath() : "");
            }
        } else {
            if (share_layout != null) {
                share_layout.setVisibility(View.GONE);
            }
            isShareOptionAvailable = false;
        }

    }

    private void setSubscribeRLVisibility(boolean visible){
        if(visible)
            subscribe_relativeLayout.setVisibility(View.VISIBLE);
        else subscribe_relativeLayout.setVisibility(View.GONE);
    }

    private void setUpSubscribeUpgradeLottie(String subscribe_upgrade_animation_url){
        if( TextUtils.isEmpty(subscribe_upgrade_animation_url)){
            return;
        }else if(subscribe_upgrade_animation_url.endsWith(".json")){
            final Handler handler = new Handler();
            // Posting defers the start to a later pass of this thread's message loop instead of
            // running it inside the current call.
            handler.post(()->startLottieAnimation(subscribe_upgrade_animation_url));
        }
        else {
            Glide.with(subscribe_gifanimation_iv.getContext().getApplicationContext())
                    .load((subscribe_upgrade_animation_url))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // The subscribe block is shown only once the image is ready and hidden
                            // if it fails. Returning false in both callbacks leaves Glide to set
                            // the drawable or handle the failure as usual.
                            setSubscribeRLVisibility(true);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            setSubscribeRLVisibility(false);
                            return false;
                        }
                    })
                    .transform(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2)))
                    .into(subscribe_gifanimation_iv);
        }
    }

    private void share() {
        // Sharing runs only for a ContentPage or an OfflineDownloadData item. Anything else is
        // ignored.
        if (item != null && (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
            ContentPage entity;
            // An offline item is shared through the ContentPage kept in offlineContentItem when
            // there is one. Otherwise the item itself is used as the ContentPage.
            if ((item instanceof OfflineDownloadData) && (offlineContentItem != null) && (offlineContentItem instanceof ContentPage)) {
                entity = (ContentPage) offlineContentItem;
            } else {
                entity = (ContentPage) item;
            }
            eventCTClickEvent(entity,"share");
            trackEvent(AnalyticsV2.EVENT_PLAYER_SHARE);
            shareInfo = entity.getShareInfo();
            // Without share info from the server no share sheet is opened, though the click has
            // already been tracked.
            if (shareInfo != null) {
                trackEvent(AnalyticsV2.EVENT_PLAYER_SHARE);
                String siteURL = "";
                Configs appConfigurations = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
                if (appConfigurations != null && appConfigurations.getSiteURL() != null) {
                    siteURL = appConfigurations.getSiteURL();
                }
                String webURL = "";
                // With a site URL of S and a page path of P, the result is "S/P". A '/' is added
                // only when S does not already end with one. A site URL that is empty or one
                // character long gives an empty webURL.
                if (siteURL.length() > 1) {
                    webURL = SiteUrlBuilder.buildBase(siteURL)
                            .append(siteURL.endsWith("/") ? "" : "/")
                            .append(entity.getPageInfo().getPath())
                            .toString();
                }

                String shareImageUrl = "";
                if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                    shareImageUrl = shareInfo.getImageUrl();
                }
                shareText = shareInfo.getName();
                // With a description the text is name + " \n \n " + description + "\n" + webURL.
                // Without one it is name + "\n" + webURL.
                if (!TextUtils.isEmpty(shareInfo.getDescription())) {
                    shareText = shareText + " \n \n " + shareInfo.getDescription() + "\n" + webURL;
                } else {
                    shareText = shareText + "\n" + webURL;
                }

                // The "{name}" placeholder is filled with the title only when a title is set.
                // Otherwise the literal placeholder stays in the shared text.
                if (shareText.contains("{name}") && !TextUtils.isEmpty(mTitle))
                    shareText = shareText.replace("{name}", mTitle);


                if (shareImageUrl != null && !shareImageUrl.equalsIgnoreCase("") && shareImageUrl.length() > 0) {
                    Context context = activity;
                    if (context != null) {
                        // The application context is used so the image request is not tied to this
                        // fragment's view. Each callback below opens the share sheet, with the
                        // bitmap only on success and text only on failure or clear.
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(APIUtils.getAbsoluteImagePath(activity.getApplicationContext(), shareImageUrl))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        UiUtils.prepareShareIntent(getActivity(), null, shareText);
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        UiUtils.prepareShareIntent(getActivity(), resource, shareText);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        UiUtils.prepareShareIntent(getActivity(), null, shareText);
                                    }
                                });
                    }
                } else {
                    UiUtils.prepareShareIntent(getActivity(), null, shareText);
                }
            }
        }
    }

    private void showProgressBar(boolean flag) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    private void showSigninSignupPopup() {
        // The popup appears only for a signed-out user with a live activity and no popup already
        // open. The activity flag is set before the dialog opens and is cleared by either click
        // callback, which blocks duplicate popups.
        if (CurrentUserHolder.getUser() == null && (getActivity() != null && !getActivity().isFinishing()) && !((FusionViliteMainActivity) getActivity()).signinPopupVisible) {
            HashMap<String, String> params = new HashMap<>();
            // A server-supplied message is used only when it is non-empty. Otherwise the fixed
            // fallback text is used.
            if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage().isEmpty()) {
                params.put("msg1", ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage());
            } else {
                params.put("msg1", "To get access to watch the content");
            }
            if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage().isEmpty()) {
                params.put("msg2", ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage());
            } else {
                params.put("msg2", "Sign in or Join " + getString(R.string.app_name) + " to enjoy uninterrupted services ");
            }

            ((FusionViliteMainActivity) getActivity()).signinPopupVisible = true;
            NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, params, new DialogListener() {
                @Override
                public void itemClicked(boolean isSelected, int fromScreen, int requestCode) {
                    ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                }

                @Override
                public void itemClicked(boolean isSelected, int fromScreen, HashMap mProductDetailsHashMap) {
                    ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                    // 0 resumes playback, 1 opens sign-in and 2 opens sign-up, both with request
                    // code 9. Any other value only clears the popup flag.
                    if (fromScreen == 0) {
                        ((FusionViliteMainActivity) getActivity()).togglePlaystate(true);
                    } else if (fromScreen == 1) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "", "");
                    } else if (fromScreen == 2) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "", "");
                    }
                }
            });
        }
    }

    private void trackEvents(String eventType,int action,ContentPage entity) {
        try {
            HashMap<String, String> attrs = new HashMap<>();
            String attributeValue = AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED;
            // Action 0 is reported as removed. Every other value counts as added.
            if (action == 0) {
                attributeValue = AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED;
            }
            attrs.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, attributeValue);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : "+action);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null,
                            entity,
                            null,
                            eventType,
                            AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE,
                            attrs);
        } catch (NullPointerException e) {
        }
    }

    private void updateFavourites() {
        // Favourites, like sharing, work on the ContentPage of an online item or the one stored
        // for an offline item.
        if (item != null && (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
            ContentPage entity;
            if ((item instanceof OfflineDownloadData) && (offlineContentItem != null) && (offlineContentItem instanceof ContentPage)) {
                entity = (ContentPage) offlineContentItem;
            } else {
                entity = (ContentPage) item;
            }
            eventCTClickEvent(entity,"wishlist");
            // Without page buttons the favourite state is unknown, so nothing is sent.
            if (entity.getPageButtons() != null) {
                // This value is read once, before the request. On success the flag is set to its
                // opposite, and the analytics event gets the state from before the toggle.
                boolean isfavourite = entity.getPageButtons().getIsFavourite();
                if (isfavourite) {
                    ContentPage finalEntity = entity;
                    OttSDK.getInstance().getUserManager().removeUserFavourite(entity.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The callback can arrive after the fragment has been detached.
                            // Without an activity, no UI or fragment refresh is attempted.
                            if (getActivity() == null) {
                                return;
                            }
                            eventCTAddToRemoveWatchlist(finalEntity,isfavourite);
                            finalEntity.getPageButtons().setIsFavourite(!isfavourite);
                            updateFavouritesIcon();
                            trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0, finalEntity);
                            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();

                            // After removal, the home screen reloads its data. The grid refreshes
                            // its favourites only when the navigation drawer mode is on.
                            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                            if (mFragment instanceof HomeFragment) {
                                HomeFragment mHomeFragment = (HomeFragment) mFragment;
                                mHomeFragment.refreshData(true);
                            }

                            if (mFragment instanceof GridFragment && OTTApplication.is_nav_drawer) {
                                GridFragment mGridFragment = (GridFragment) mFragment;
                                mGridFragment.fromFavourites = true;
                                mGridFragment.updateFavourites();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            NavigationUtils.logKibanaError(
                                    "MetaInfoFragment",
                                    "API",
                                    "/service/api/auth/user/favourite/item",
                                    "NA",
                                    "NA",
                                    "NA",
                                    ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                                    error.getMessage()
                            );
                        }

                        @Override
                        public void onEmptySuccess() {
                            // An empty success is handed to the shared default handler.
                            UserCallbackDefaults.onEmptySuccess(this);
                        }
                    });
                } else {
                    ContentPage finalEntity1 = entity;
                    OttSDK.getInstance().getUserManager().addUserFavourite(entity.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            eventCTAddToRemoveWatchlist(finalEntity1,isfavourite);
                            finalEntity1.getPageButtons().setIsFavourite(!isfavourite);
                            updateFavouritesIcon();
                            trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 1, finalEntity1);
                            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();

                            // The same refresh as on removal, written as else-if. One fragment
                            // cannot be both types, so the effect is the same.
                            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                            if (mFragment instanceof HomeFragment) {
                                HomeFragment mHomeFragment = (HomeFragment) mFragment;
                                mHomeFragment.refreshData(true);
                            } else if (mFragment instanceof GridFragment && OTTApplication.is_nav_drawer) {
                                GridFragment mGridFragment = (GridFragment) mFragment;
                                mGridFragment.fromFavourites = true;
                                mGridFragment.updateFavourites();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            CustomLog.e("Content not available", error.getMessage());
                            NavigationUtils.logKibanaError(
                                    "MetaInfoFragment",
                                    "API",
                                    "/service/api/auth/user/favourite/item",
                                    "NA",
                                    "NA",
                                    "NA",
                                    ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                                    error.getMessage()
                            );
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserCallbackDefaults.onEmptySuccess(this);
                        }
                    });
                }
            }
        }
    }

    private void updateOfflineDownloadProgress() {
        // Progress is updated only while a download is marked as running and the fragment is
        // attached.
        if (getActivity() == null || !isDownloadingProgress) {
            return;
        }

        OfflineDownloadData offlineDownloadData = null;
        for (int i = 0, size = offlineDownloadDataList.size(); i < size; i++) {
            // Paths are compared case-insensitively, and the first match in the list wins.
            if (offlineDownloadDataList.get(i).getPath().equalsIgnoreCase(path)) {
                offlineDownloadData = offlineDownloadDataList.get(i);
                break;
            }
        }

        // The percentage string is parsed and truncated, so "42.7" sets the bar to 42. A
        // non-numeric string throws NumberFormatException here.
        if (offlineDownloadData != null && offlineDownloadData.getDownloadedPercentage() != null && download_progress != null)
            download_progress.setProgress((int) Double.parseDouble(offlineDownloadData.getDownloadedPercentage()));
    }
}
