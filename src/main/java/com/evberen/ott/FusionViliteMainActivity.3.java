package com.evberen.ott;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen of the lite app. It hosts the navigation drawer, the cast session hook,
 * picture-in-picture play/pause actions, the barcode scanner launcher, bulk removal of favourites,
 * profile activation and the rows of the detail info header. It also receives callbacks for
 * search, cards, downloads, banner ads, filters, scrolling and CleverTap in-app and inbox
 * messages.
 */
public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener,
        FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback,
        DownloadTracker.Listener,
        BannerAdStatusListener,
        FiltersSelectionListener,
        AppRecyclerViewScrollListener, InAppNotificationButtonListener,
        InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    /**
     * Name of the current bottom tab, sent with CleverTap pop-up events. It starts as "home".
     */
    public String bottomTabSelected = "home";

    private CastSession mCastSession;
    private SessionManager mSessionManager;
    private DrawerLayout mDrawerLayout;

    static {
        // Runs once when the class loads, before any instance inflates its layout. It lets
        // AppCompat load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static fields are shared by every instance of this activity and outlive a single instance.
     */
    private static boolean isActivityRestarted = false;
    public static boolean isShowCaseToolTipShown = false;

    public static String disply_lang = "";
    private static String userId = "";
    public RelativeLayout favouritesActionMenuLayout;

    public PreferenceManager preferenceManager;

    private LinearLayoutCompat detailInfoRelativeLayout;

    private List<String> unfavList = new ArrayList<>();
    private boolean isClicked = false;
    private String mPlay = "play";
    private String mPause = "pause";
    private boolean isClick = false;
    public Handler clickHandler = new Handler();
    /**
     * Clears isClick. activateProfile and closeDrawerLayout post it with a 1000 ms delay.
     */
    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
        }
    };

    /**
     * Keeps the picture-in-picture action in step with playback: a pause action while the video
     * plays, a play action once it stops.
     */
    private ExoPlayerFragment.VideoListener mVideoListner = new ExoPlayerFragment.VideoListener() {
        @Override
        public void onVideoStarted() {
            updatePictureInPictureActions(R.drawable.ic_player_pause, mPause, 2, 2);
        }

        @Override
        public void onVideoStopped() {
            updatePictureInPictureActions(R.drawable.ic_player_play, mPlay, 1, 1);
        }
    };

    /**
     * registerForActivityResult has to run before the activity is started, so the launcher is
     * created in the field initializer rather than on demand.
     */
    public ActivityResultLauncher<ScanOptions> barcodeLauncher =
            registerForActivityResult(new ScanContract(), result -> handleScanResult(result));


    /**
     * The new instance is launched through the application before this one finishes.
     */
    private void Refresh() {
        OTTApplication.getInstance(this).launchViLite();
        finish();
    }

    /**
     * Joins the selected ids with commas, for example ["a","b","c"] gives "a,b,c", and removes
     * them in one request. A null or empty list sends nothing and shows no progress bar.
     */
    private void UnFavouriteSelectedItems() {
        if (unfavList != null && unfavList.size() > 0) {
            showProgressBar();
            String list = "";
            for (int i = 0; i < unfavList.size(); i++) {
                list = list + unfavList.get(i);
                if (i != unfavList.size() - 1) {
                    list = list + ",";
                }
            }
            String finalList = list;
            if (OttSDK.getInstance() != null) {
                OttSDK.getInstance().getUserManager().removeUserFavourite(finalList, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (FusionViliteMainActivity.this == null) {
                            return;
                        }
                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0, null);
                        hideProgressBar();
                        CustomLog.e("HomeFragment", getResources().getString(
                                R.string.favourite_add_success));
                        // The selection is cleared only after the server confirms. On failure
                        // unfavList is kept, so the same items can be sent again.
                        unfavList.clear();
                        favouritesActionMenuLayout.setVisibility(View.GONE);
                        refreshWatchlist();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        NavigationUtils.logKibanaError("FusionViliteMainActivity", "API","/service/api/auth/user/favourite/item", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")), error.getMessage());
                        hideProgressBar();
                        if (FusionViliteMainActivity.this == null) {
                            return;
                        }
                        CustomLog.e("HomeFragment", error.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Acts only when the subscription or web-view flags in OTTApplication are set. These flags are
     * static, so each path clears the ones it checks before finishing. A later call then sees them
     * false and does nothing.
     */
    private void actionAfterSubscription() {
        if (OTTApplication.SUBSCRIPTION_STATUS_SUCCESS || OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH) {
            if (OTTApplication.IS_FROM_DETAILS_PAGE) {
                // From a details page with a Card, it returns to that card through its target
                // path. Any other item only updates the slider menu and leaves the flags set.
                if ((OTTApplication.item instanceof Card)) {
                    OTTApplication.IS_FROM_DETAILS_PAGE = false;
                    OTTApplication.SUBSCRIPTION_STATUS_SUCCESS = false;
                    finish();
                    OTTApplication.getInstance(this).launchContentDeeplink(OTTApplication.context,  ((Card) OTTApplication.item).getTarget().getPath());
                } else {
                    updateSliderMenu();
                }
            } else {
                OTTApplication.SUBSCRIPTION_STATUS_SUCCESS = false;
                OTTApplication.IS_FROM_AFTER_WEB_VIEW_FINISH = false;
                finish();
                OTTApplication.getInstance(this).refreshAfterSubscription();
            }
        }
    }

    /**
     * The CleverTap profile update runs on every call, even when the click guard below drops the
     * tap.
     */
    private void activateProfile(User.ProfileParentalDetails profileParentalDetails) {
        if (OTTApplication.getContext() != null) {
            AnalyticsUtils.getInstance().updateProfileToCleverTap(OTTApplication.getContext());
        }
        // Drops repeated taps for about one second while an activation is in flight.
        if (!isClicked()) {
            setClicked(true);
            clickHandler.postDelayed(isClickedRunnable, 1000);
            // A locked profile needs a passcode from the dialog before activation. No progress bar
            // is shown on this path.
            if (profileParentalDetails.getProfileLockActive() != null && profileParentalDetails.getProfileLockActive()) {
                // Locked profile: ask for the passcode before activating it
                HashMap profileData = new HashMap<>();
                profileData.put("imageUrl", profileParentalDetails.getImageUrl() != null ? profileParentalDetails.getImageUrl() : "");
                profileData.put("profileName", profileParentalDetails.getName() != null ? profileParentalDetails.getName() : "");
                NavigationUtils.showDialog(this, DialogType.USER_PROFILE_PASSCODE_DIALOG, profileData, new DialogListener() {
                    @Override
                    public void itemClicked(boolean isPositive, int position, HashMap data) {
                        if (isPositive) {
                            // Stays null when the dialog returns no "PassCode" entry, and is sent
                            // as null in that case.
                            String passCode = null;
                            if (data != null && data.containsKey("PassCode")) {
                                passCode = (String) data.get("PassCode");
                            }
                            if (OttSDK.getInstance() != null) {
                                OttSDK.getInstance().getUserManager().activateUserProfile(profileParentalDetails.getProfileId(), passCode, new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        DebugLogger.log("activate profile success : ", response, "DEBUG");
                                        completeRefresher();
                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                                        NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/activate/user/profile", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                        CustomLog.d("DEBUG", "activate profile error : " + error.getMessage());
                                        Toast.makeText(FusionViliteMainActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void itemClicked(boolean isPositive, int position, int value) {
                    }
                });
            } else {
                // An unlocked profile is activated straight away with a null passcode. The
                // progress bar is hidden on both success and failure.
                showProgressBar();
                if (OttSDK.getInstance() != null) {
                    OttSDK.getInstance().getUserManager().activateUserProfile(profileParentalDetails.getProfileId(), null, new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            DebugLogger.log("activate profile success : ", response, "DEBUG");
                            completeRefresher();
                            hideProgressBar();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/activate/user/profile", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                            CustomLog.d("DEBUG", "activate profile error : " + error.getMessage());
                            Toast.makeText(FusionViliteMainActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                            hideProgressBar();
                        }
                    });
                }
            }
        }
    }

    /**
     * mSessionManager must be set before this is called. The remote media callback is registered
     * only when a cast session with a remote media client exists.
     */
    private void addCastSessionListener() {
        mCastSession = mSessionManager.getCurrentCastSession();
        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null)
            mCastSession.getRemoteMediaClient().registerCallback(getRemoteMediaCallBack());
    }

    private void checkAndShowUserProfileDropdown() {
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id
                    .contentframe);
            // Toggles the profile list only when the content frame holds a ListFragment. The flag
            // flips at the same time so the arrow image matches the list.
            if (fragment instanceof ListFragment) {
                ((ListFragment) fragment).showHideProfiles();
                isProfilesOpen = !isProfilesOpen;
                setArrowImage();
            }
        }
    }

    public boolean isProfilesOpen = false;

    /**
     * Drawers close only when a logged-in user exists. With no logged user nothing happens.
     */
    private void closeDrawerLayout(String viewCode) {
        if (preferenceManager == null) {
            getPreferenceManager();
        }

        if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
            if (preferenceManager.getLoggedUser() == null && viewCode != null && viewCode.equalsIgnoreCase("my_library")) {
                clickHandler.postDelayed(isClickedRunnable, 1000);
            } else {
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawers();
                }
            }
        }

    }

    /**
     * Rebuilds the header from scratch, so repeated calls replace rows instead of stacking them.
     * It produces dataRows.size() + 1 rows: row 0 is the title layout and row i shows dataRows[i -
     * 1]. For example, 2 data rows give 3 rows at indexes 0, 1 and 2. Every row is added
     * INVISIBLE. dataRows must not be null.
     */
    private void createDetailInfoDataRows(List<Content.DataRow> dataRows, boolean isEpgData) {
        detailInfoRelativeLayout.removeAllViews();
        enableToolBarLogo(false);
        for (int lastViewCount = 0; lastViewCount < dataRows.size() + 1; lastViewCount++) {
            LinearLayoutCompat linearLayout = new LinearLayoutCompat(this);
            LinearLayoutCompat.LayoutParams baseParams =
                    new LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            baseParams.setMargins(0, 0, 0, 0);
            linearLayout.setLayoutParams(baseParams);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setVisibility(View.INVISIBLE);

            // Counts only the children actually added, so addView indexes stay contiguous. Skipped
            // elements do not advance it.
            int viewCount = 0;
            if (lastViewCount != 0) {
                Content.DataRow dataRow = dataRows.get(lastViewCount - 1);
                List<Content.Elements> data = dataRow.getElements();

                for (int i = 0; i < data.size(); i++) {
                    Content.Elements elements = data.get(i);
                    // Text elements are shown unless their subtype is one of the listed ones,
                    // which this header leaves out. The type and subtype of every element are
                    // compared directly, so a null throws.
                    if ((elements.getElementType().equalsIgnoreCase("text") &&
                            !elements.getElementSubtype().equalsIgnoreCase("title") &&
                            !elements.getElementSubtype().equalsIgnoreCase("rentalinfo") &&
                            !elements.getElementSubtype().equalsIgnoreCase("cast") &&
                            !elements.getElementSubtype().equalsIgnoreCase("crew") &&
                            !elements.getElementSubtype().equalsIgnoreCase("languageDisplayText") &&
                            !elements.getElementSubtype().equalsIgnoreCase("pgrating") &&
                            !elements.getElementSubtype().equalsIgnoreCase("imdb") &&
                            !elements.getElementSubtype().equalsIgnoreCase("availableIn"))) {
                        TextView textView = new TextView(this);
                        textView.setClickable(elements.getIsClickable());
                        if (elements.getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                            String relatedInfo = elements.getData();
                            // With exactly two parts, the text before "@" is red and the text
                            // after is white. For example, "Expires@in 2 days" gives red "Expires"
                            // and white "in 2 days". Any other split count shows the whole string
                            // in red.
                            String[] relatedInfo_splits = relatedInfo.split("@");
                            if (relatedInfo_splits != null && relatedInfo_splits.length == 2) {
                                textView.setText(Html.fromHtml("<font color=red>" + relatedInfo_splits[0] + "</font> <font color=white>" +
                                        relatedInfo_splits[1] + "</font>"));
                            } else {
                                textView.setText(elements.getData());
                                textView.setTextColor(ContextCompat.getColor(this, R.color.red));
                            }
                        } else {
                            textView.setText(elements.getData().replace("|", "|"));
                            textView.setTextColor(ContextCompat.getColor(this, isEpgData ? R.color.details_header_movietext_color :
                                    R.color.details_header_othertext_color));
                        }
                        textView.setTypeface(ResourcesCompat.getFont(this, R.font.font_style_gotham_regular));
                        if (elements.getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                            textView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_14sp));
                        } else {
                            textView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                        }
                        textView.setMaxLines(5);
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                        linearLayout.addView(textView, viewCount);
                    } else if (elements.getElementType().equalsIgnoreCase("marker")) {
                        if (elements.getElementSubtype().equalsIgnoreCase("rating")) {
                            TextView textView = new TextView(this);
                            textView.setText(elements.getData());
                            textView.setClickable(elements.getIsClickable());
                            textView.setTextColor(ContextCompat.getColor(this, isEpgData ? R.color.details_header_movietext_color :
                                    R.color.details_header_othertext_color));
                            textView.setTypeface(ResourcesCompat.getFont(this, R.font.font_style_gotham_bold));
                            textView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rating_star, 0, 0, 0);
                            textView.setCompoundDrawablePadding(10);
                            textView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.detail_rating_size));
                            textView.setGravity(Gravity.CENTER);
                            linearLayout.addView(textView, viewCount);
                        } else if (elements.getElementSubtype().equalsIgnoreCase("hd")) {
                            ImageView imageView = new ImageView(this);
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hd_icon));
                            imageView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            linearLayout.addView(imageView, viewCount);
                        } else if (elements.getElementSubtype().equalsIgnoreCase("cc")) {
                            ImageView imageView = new ImageView(this);
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cc_icon));
                            imageView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                            linearLayout.addView(imageView, viewCount);
                        } else if (elements.getElementSubtype().equalsIgnoreCase("duration")) {
                            TextView textView = new TextView(this);
                            textView.setText(elements.getData());
                            textView.setClickable(elements.getIsClickable());

                            textView.setTextColor(ContextCompat.getColor(this, isEpgData ? R.color.details_header_movietext_color :
                                    R.color.details_header_othertext_color));
                            textView.setTypeface(ResourcesCompat.getFont(this, R.font.font_style_gotham_bold));
                            textView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);
                            textView.setCompoundDrawablePadding(10);
                            textView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.detail_subtitle_size));
                            textView.setGravity(Gravity.CENTER);
                            linearLayout.addView(textView, viewCount);
                        } else {
                            // Unknown marker: nothing added, position unchanged
                            continue;
                        }
                    } else {
                        // Elements that are neither text nor marker add nothing and keep viewCount
                        // unchanged.
                        continue;
                    }
                    viewCount++;
                }
                detailInfoRelativeLayout.addView(linearLayout, lastViewCount);
            } else {
                linearLayout.addView(getDetailsTitleLayout(isEpgData));
                detailInfoRelativeLayout.addView(linearLayout, lastViewCount);
            }
        }
    }

    /**
     * Fetches the "home" bottom template for templateCode and stores its JSON in
     * OTTApplication.popupObject. Caching is turned off before the request. Failures and
     * exceptions are swallowed, so nothing is shown or retried.
     */
    private void createExitDialog() {
        try {
            MediaCatalogManager[] mediaCatalogManagers = {APIUtils.getmMediaManager(getApplicationContext())};
            RestAdapter.enableCache(false);
            mediaCatalogManagers[0].getBottomTemplateInfo(templateCode, "home", new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {

                @Override
                public void onSuccess(BottomTemplateInfo response) {
                    if (response != null && response.getTemplateResponseJson() != null) {
                        OTTApplication.popupObject = response.getTemplateResponseJson();
                        try {
                            // sectionCode is only overwritten when target_details is present and
                            // non-empty. Otherwise it keeps its earlier value, which may still
                            // trigger requestContent below.
                            if (response.getTemplateResponseJson().has("target_details") && !TextUtils.isEmpty(response.getTemplateResponseJson().getString("target_details"))) {
                                sectionCode = response.getTemplateResponseJson().getString("target_details");
                            }
                        } catch (Exception ignored) {
                        }
                        if (!TextUtils.isEmpty(sectionCode)) {
                            requestContent(sectionCode);
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        } catch (Exception e) {
        }
    }

    private String sectionCode = "";
    public String templateCode = "";

    /**
     * Reports a movie pop-up event to CleverTap. The first argument is always "no", the source is
     * always "launch", and the current bottom tab is sent along. The remaining fields are fixed
     * empty strings, nulls and -1.
     */
    private void ctEventPopup(String popup_status, String movie_id, String movie_name, String from) {
        CleverTap.moviesEventPopUp("no", popup_status, movie_name, movie_id, from,
                "", "", "", "", "", "launch", null, bottomTabSelected,
                "", "", -1, -1, null, "");
    }

}
