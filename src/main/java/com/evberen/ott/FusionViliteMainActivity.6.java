package com.evberen.ott;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.ShowFilterFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DortarixUtility;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.AppLaunchPopupConfig;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback,
        CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener,
        AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener,
        CTInboxListener {

    /**
     * Compared case-insensitively, so "home" matches the "Home" check when the pager resumes.
     */
    public String bottomTabSelected = "home";

    /* Fragments */
    private ViewPagerFragment viewPagerFragment;

    /* TabLayout */
    public TabLayout tabLayout;

    /* View */
    private FrameLayout mViewAllFragmentContainer;
    private DrawerLayout mDrawerLayout;

    /* Toolbar */
    public Toolbar toolbar;
    private ImageView iV_Gradient_top;

    public PreferenceManager preferenceManager;

    public boolean isViewAllBottomSheetDisplayed = false;

    private boolean isSearchClicked = false;
    private LinearLayout userProfilesLayout;
    public boolean isProfilesOpen = false;

    private String previousSelectedTab;

    /**
     * Count of consecutive quick taps, reset to 1 after a gap of 500 ms or more.
     */
    private int numtaps = 0;
    private Long lastTimeTapMs = Long.valueOf(0L);

    /**
     * Handles the popup's secondary button. The dialog is dismissed first, then the target type is
     * matched case-insensitively. An empty or unknown type falls back to opening the URL outside
     * the app if it contains "://", or to in-app navigation otherwise. Every branch logs the click
     * with the button's label.
     */
    private void _lambda$installOpenAppPopup$36(final Dialog dialog, MaterialButton secondaryButton, final AppLaunchPopupConfig.Button button, final String popupTitle, final String[] referingScreen, final String imageurl, View view) {
        int duration = 0;
        if (dialog != null) {
            dialog.dismiss();
        }
        final String buttonName = secondaryButton.getText().toString();
        if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("external_browser")) {

            ctEventPopup(popupTitle, referingScreen[0], "button clicked", buttonName);

            try {
                // Without a matching app the exception is caught and a short toast is shown in
                // place of a crash.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageurl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(FusionViliteMainActivity.this, "Activity not found, please try again later", duration).show();
            }
        } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("viapp_deeplink")) {

            ctEventPopup(popupTitle, referingScreen[0], "button clicked", buttonName);

            // The URL is handed to the application's web-link callback, and this activity is then
            // closed.
            OTTApplication.getWebLinkCallback().callWebLink(imageurl);
            finish();
        } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("webview")) {

            ctEventPopup(popupTitle, referingScreen[0], "button clicked", buttonName);

            launchWebviewPlansPage("", imageurl, "renew subscribe");
        } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("vimtv_deeplink")) {

            NavigationUtils.eventCTAppInAppClick(OTTApplication.getContext(), null, null,
                    "", popupTitle);

            ctEventPopup(popupTitle, referingScreen[0], "button clicked", buttonName);

            NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, imageurl, "");
        } else {
            NavigationUtils.eventCTAppInAppClick(OTTApplication.getContext(), null, null,
                    "", popupTitle);

            if (imageurl.contains("://")) {

                ctEventPopup(popupTitle, referingScreen[0], "button clicked", buttonName);

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageurl)));
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(FusionViliteMainActivity.this, "Activity not found, please try again later", duration).show();
                }
            } else {

                ctEventPopup(popupTitle, referingScreen[0], "button clicked", buttonName);

                NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, imageurl, "");
            }
        }
    }

    /**
     * Closing the popup is logged with "NA" as the button name.
     */
    private void _lambda$installOpenAppPopup$37(final String popupTitle, final String referingScreen, final Dialog dialog, View view) {
        ctEventPopup(popupTitle, referingScreen, "popup closed", "NA");
        dialog.dismiss();
    }


    private void _lambda$loadUserProfilesData$30(View view) {
        launchUserProfilesPage();
        userProfilesLayout.setVisibility(View.GONE);
        isProfilesOpen = false;
    }

    private void _lambda$loadUserProfilesData$31(View view) {
        // The progress bar is shown before the profile web view is launched and the panel is
        // hidden.
        showProgressBar();
        userProfilesLayout.setVisibility(View.GONE);
        isProfilesOpen = false;
        launchWebviewForUsrProfiles();
    }

    private void _lambda$new$34(ScanIntentResult scanResult) {
        if (scanResult != null && scanResult.getContents() != null) {
            String activationCode = scanResult.getContents();
            // A scanned link carries the activation code as its last path segment
            if (activationCode.contains("http") || activationCode.contains("https")) {
                try {
                    URI deepLinkUri = new URI(activationCode);
                    String deepLinkUrl = deepLinkUri.getPath();
                    // The code is the text after the last "/". A path of "/activate/ABC123" splits
                    // into "", "activate" and "ABC123", giving "ABC123". Trailing empty pieces are
                    // dropped by split, so a path ending in "/" gives the segment before it.
                    String[] deepLinkUrlParams = deepLinkUrl.split("/");
                    activationCode = deepLinkUrlParams[deepLinkUrlParams.length - 1];
                } catch (URISyntaxException e) {
                    // A malformed link leaves an empty code, and the activation screen is still
                    // opened with it.
                    activationCode = "";
                }
            }
            startActivityForResult(new Intent(FusionViliteMainActivity.this, ActivateDeviceFragment.class).putExtra("activationCode", activationCode).putExtra("popupEvent", true), 53);
        } else {
            // When nothing was scanned, only a missing camera permission is reported to the user.
            // Any other outcome shows nothing.
            Intent originalIntent = scanResult.getOriginalIntent();
            if (originalIntent == null) {
            } else if (originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Toast.makeText(FusionViliteMainActivity.this, "Please allow camera permissions from device settings to continue", 0).show();
            }
        }
    }

    private void _lambda$onCreate$0() {
        // Dortarix is initiated only while no initiate response is stored, so repeated calls do not
        // start it again.
        if (TextUtils.isEmpty(DortarixUtility.getInstance().getInitiateResponse())) {
            initiateDortarixCall();
        }
    }

    private void _lambda$onCreate$1(View view) {
        OTTApplication.item = null;
        CleverTap.moviesEventClicked("button", "home subscribe");
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        // A user who is not logged in, or whose status is 0, is sent to sign-in first. Anyone else
        // goes straight to the plans page.
        if ((preferenceManager != null && preferenceManager.getLoggedUser() == null)
                || preferenceManager.getLoggedUser().getStatus() == 0) {
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
            NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "home subscribe", "");
        } else {
            launchWebviewPlansPage(null, null, "home subscribe");
        }
    }


    private void _lambda$onCreate$10(View view) {
        trackEvent(AnalyticsV2.EVENT_HOME_CALL);
        goToDialScreen();
    }

    private void _lambda$onCreate$12(View view) {
        // The arrow image follows the flag, while the panel's visibility is flipped from its
        // current state.
        isProfilesOpen = !isProfilesOpen;
        setUserProfilesArrowImage();
        if (userProfilesLayout.getVisibility() == View.VISIBLE) {
            userProfilesLayout.setVisibility(View.GONE);
        } else {
            userProfilesLayout.setVisibility(View.VISIBLE);
        }
    }

    // Five quick taps open the password dialog
    private void _lambda$onCreate$13(View view) {
        // Taps more than 500 ms apart restart the count at 1, and only unbroken quick taps add to
        // it. Taps at 0, 300, 600, 900 and 1200 ms count 1 to 5, so the fifth opens the dialog.
        Long tsLong = System.currentTimeMillis();

        if (tsLong - lastTimeTapMs >= 500L) {
            numtaps = 0;
            lastTimeTapMs = 0L;
        }
        if (numtaps > 0 && (tsLong - lastTimeTapMs < 500L)) {
            numtaps++;
        } else {
            numtaps = 1;
        }
        // The time is stored after counting, so each gap is measured from the previous tap and not
        // from the first one.
        lastTimeTapMs = System.currentTimeMillis();
        CustomLog.d("DEBUG", "numtaps " + numtaps);
        if (numtaps >= 5) {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawers();
            }
            NavigationUtils.showDialog(FusionViliteMainActivity.this, DialogType.INSERT_PASSWORD_DIALOG, new HashMap<>(), new DialogListener() {
                @Override
                public void itemClicked(boolean status, int all, int ID) {
                }

                @Override
                public void itemClicked(boolean status, int all, HashMap<String, String> params) {

                }
            });
        }
    }

    /**
     * Rebuilds the toolbar, back button and bottom bar from whatever fragment now sits in
     * contentframe. The player flag is set here and cleared only when the tab pager is on top.
     */
    private void _lambda$onCreate$14() {
        OTTApplication.playerPresent = true;
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        /* Main Content Fragment */
        Fragment mainContentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (iV_Gradient_top != null)
            iV_Gradient_top.setVisibility(View.GONE);
        /** Tab pager on top of contentframe **/
        if (mainContentFragment instanceof ViewPagerFragment) {
            OTTApplication.playerPresent = false;
            // Returning from search reselects the tab that was active before search was opened.
            if (isSearchClicked) {
                isSearchClicked = false;
                int iTabPos = getMenuPosition(previousSelectedTab);
                tabLayout.selectTab(tabLayout.getTabAt(iTabPos), true);
                if (viewPagerFragment != null)
                    MyRecoManager.getInstance().setTAB_NAME(viewPagerFragment.selectedTab);
            }
            if (iV_Gradient_top != null)
                iV_Gradient_top.setVisibility(View.GONE);

            /** Favourites navigation was requested **/
            if (OTTApplication.is_Nav_fav) {
                toggleBackButton(false);
                setToolbarTitle("");
                updateToolbarItems(true, true);
                enableHomeToolbar(true);
                showBottomBar(true);
            }
            Fragment fragment = ((ViewPagerFragment) mainContentFragment).getFragmentFromViewpager();
            if (fragment != null) {
                if (fragment instanceof HomeFragment) {
                    if (bottomTabSelected.equalsIgnoreCase("Home")) {
                        if (OTTApplication.isContentPlayed) {
                            fragment.onResume();
                        }
                    }
                }
            }
        }
        /** Searchfragment is opened **/
        if (mainContentFragment instanceof SearchFragmentNew || mainContentFragment instanceof SearchFragment) {
            toggleBackButton(true);
            updateToolbarItems(true, true);
            enableHomeToolbar(false);
            toolbar.setVisibility(View.VISIBLE);
        } else if (mainContentFragment instanceof DetailsFragment) {
            toggleBackButton(true);
            updateToolbarItems(true, false);
            enableHomeToolbar(true);
            toolbar.setVisibility(View.GONE);
        } else if (mainContentFragment instanceof ShowFilterFragment) {
            toggleBackButton(false);
            updateToolbarItems(true, false);
            enableHomeToolbar(false);
            toolbar.setVisibility(View.VISIBLE);

        } else if (backStackCount >= 1) {
            toggleBackButton(true);
            updateToolbarItems(false, true);
            enableHomeToolbar(false);
            showBottomBar(false);
        } else {
            toggleBackButton(false);
            setToolbarTitle("");
            updateToolbarItems(true, true);
            enableHomeToolbar(true);
            showBottomBar(true);
        }
        updateSubscribeimage();
        /**Home fragment on top of contentframe*/
        if (mainContentFragment instanceof HomeFragment) {

            // All three favourites flags are cleared together, and only when meta navigation came
            // with a tab or plain favourites request.
            if ((OTTApplication.is_Nav_Tab_fav || OTTApplication.is_Nav_fav)
                    && OTTApplication.is_Nav_meta) {
                OTTApplication.is_Nav_Tab_fav = false;
                OTTApplication.is_Nav_meta = false;
                OTTApplication.is_Nav_fav = false;
                HomeFragment homeFragment = (HomeFragment) mainContentFragment;

                if (homeFragment.isFavourites) {
                    homeFragment.updateFavourites();
                }
            }
            // Returning to a favourites tab in either form refreshes the binge list for that tab.
            if (Constants.TAB_CLICKED.equalsIgnoreCase("favourites")
                    || Constants.TAB_CLICKED.equalsIgnoreCase("favourites_mobile")) {
                OTTApplication.FAV_FROM_TAB = true;
                refreshBingeListPage(Constants.TAB_CLICKED);
            }
            if (isSearchClicked) {
                isSearchClicked = false;
                int iTabPos = getMenuPosition(previousSelectedTab);
                tabLayout.selectTab(tabLayout.getTabAt(iTabPos), true);
                if (viewPagerFragment != null)
                    MyRecoManager.getInstance().setTAB_NAME(viewPagerFragment.previousSelectedTab);
            }
            if (iV_Gradient_top != null)
                iV_Gradient_top.setVisibility(View.GONE);

            /* Resume autoplay and auto scroll */
            NavigationUtils.sendAutoPlayResumeBroadCast(this);
            NavigationUtils.sendStartAutoScrollBroadCast(this);

            // Navigate to the item picked from the view-all sheet
            if(isViewAllBottomSheetDisplayed){
                // A pending view-all item is navigated to once. The item and the sheet flag are
                // then cleared and the container hidden, so later calls do nothing.
                if(OTTApplication.prevItem != null){
                    NavigationUtils.performItemClickNavigation(null, this, OTTApplication.prevItem,"home_tab","");
                    OTTApplication.prevItem = null;
                    isViewAllBottomSheetDisplayed = false;
                    mViewAllFragmentContainer.setVisibility(View.GONE);
                }
            }
        }
        // The fragment on top is resumed on every pass, whatever its type.
        mainContentFragment.onResume();
    }

}
