package com.evberen.ott;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener,
        FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener
        , FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    private AppCompatImageView toolbar_logo;
    private TextView toolbar_title;
    private ImageView navMenuUserProfileIcon;

    public WatchWhileLayout mWatchWhileLayout;
    public Fragment mPlayerFragment;

    private TextView userNameTV;
    private TextView userEmailTV;

    public PreferenceManager preferenceManager;

    private View loginLayout;
    private View loggedInLayout;
    private AppCompatImageView loggedInLayoutArrow;

    private RecyclerView menuListRecyclerView;
    public List<Menu> mMenuList = null;

    private ImageView toolbarSearchIcon;

    public TabLayout tabLayout;

    /**
     * Rebuilds mMenuList and the tab bar from multiReferences, one tab per entry in list order,
     * with the icon chosen by menu code. multiReferences must be non-null. tabLayout must be
     * non-null, because only the removal step guards it. toolbarSearchIcon must exist if a
     * "search" entry is present.
     */
    private void updateTabItemsNew(List<Menu> multiReferences) {
        // The value -1 means no account tab was found, so the account-tab selection at the end is
        // skipped.
        int indexPosition = -1;  // Initialize indexPosition with -1

        // The same list object is emptied and refilled. Every switch branch makes exactly one
        // setupTab call per entry in order, so menu i in mMenuList lines up with tab i.
        if(mMenuList != null && mMenuList.size() > 0){
            //to clear the list
            mMenuList.clear();
        }
        //to clear tabs from tabLayout
        if(tabLayout != null){
            tabLayout.removeAllTabs();
        }
        //add menu items to mMenuList
        if(mMenuList == null){
            mMenuList = new ArrayList<>();
        }
        mMenuList.addAll(multiReferences);

        // More menus than the bottom_tab_count resource makes the bar scroll. Otherwise the tabs
        // share the width. With the resource set to 5, six menus scroll and five fill evenly.
        int tabCount = multiReferences.size();
        //check bottom_tab_count and decide fixed/scrollable mode
        if(tabCount > getResources().getInteger(R.integer.bottom_tab_count)){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        //add custom tab items
        for (int i = 0; i < tabCount; i++) {
            //get view
            final RelativeLayout tabItemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.fusion_litesdk_custom_tab, null);
            TextView tabItemName = (TextView) tabItemView.findViewById(R.id.tabContent);
            ImageView tabItemIcon = (ImageView) tabItemView.findViewById(R.id.tab_icon);
            // The label is lowercased with the device locale, so "Home" shows as "home". Case
            // rules of some locales, such as Turkish dotted and dotless i, change the result.
            tabItemName.setText(multiReferences.get(i).getDisplayText().toLowerCase(Locale.getDefault()));
            tabItemName.setTypeface(ResourcesCompat.getFont(this, R.font.font_style_gotham_regular), Typeface.BOLD);
            CustomLog.d("Menus","menu : "+multiReferences.get(i).getCode());
            //set icon
            switch (multiReferences.get(i).getCode()) {
                case "watch_now":
                case "watchnow":
                case "videos":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videos));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "home":
                case "home_m":
                case "home_mobile":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "tv":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tv));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "guide":
                case "tvguide":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tv));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "favourites":
                case "favourites_mobile":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.my_bingelist));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                // Debut, search, kids, channels and catchup icons get no tint, so they keep the
                // drawable's own colours.
                case "debut":
                case "debut_m":
                case "debut_mobile":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_debut));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "account_mobile":
                case "account":
                case "account_m":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_profile_default));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    // If several account codes appear, the last one's index is kept.
                    indexPosition = i; // Store the index of the account tab
                    break;
                case "book_dth_mobile":
                case "book_d2h_mobile":
                case "book_d2h":
                case "book_dth":
                case "d2h_mobile":
                case "my_siti_mobile":
                case "dth_mobile":
                case "my_dishtv_mobile":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_book));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                // Plans is the only tab whose label starts in the selected colour and whose icon
                // is left untinted.
                case "plans":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings));
                    tabItemName.setTextColor(ContextCompat.getColor(this, R.color.tab_selected_color));
                    tabItemIcon.setColorFilter(null);
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "sports":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sports));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "settings":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "movies":
                case "mobile_movies":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.movies_icon_unselected));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "originals":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_originals));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "search":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_icon_unselected));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    // A search tab replaces the toolbar search icon, which is hidden here and not
                    // shown again by this method.
                    toolbarSearchIcon.setVisibility(View.GONE);
                    break;
                case "music":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_music));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "e_learning":
                case "kids_m":
                case "kids":
                case "kids_mobile":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_kids));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "my_watchlist":
                case "watchlist":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_watchlist));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "after_dark":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "channels":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
                case "catchup":
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_catchup));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;

                default:
                    tabItemIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings));
                    tabItemIcon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    MenuTabHelper.setupTab(multiReferences.get(i), tabLayout.newTab(), tabItemView, tabLayout);
                    break;
            }
            if (multiReferences.get(i).getCode().equalsIgnoreCase("plans")) {
                // Disable color filter for the Plans icon
                tabItemIcon.setColorFilter(null);
            }
        }

        Preferences preferences = Preferences.instance(this);
        // Select the account tab if FromAccountPage flag is true
        if (preferences.getBooleanPreference("FromAccountPage") && indexPosition > -1) {
            preferences.setBooleanPreference("FromAccountPage", false);
            Objects.requireNonNull(tabLayout.getTabAt(indexPosition)).select();  // Select the tab at the position of the account tab
        }
    }

    /**
     * Only a HomeFragment is updated. targetPage must be non-null in that case. Favourites codes
     * are replaced by the path from the app configuration, and any other code is passed through as
     * given.
     */
    private void updateTargetPage(Fragment fragment, String targetPage) {
        if(fragment != null && fragment instanceof HomeFragment){
            if(targetPage.equalsIgnoreCase("favourites") || targetPage.equalsIgnoreCase("favourites_mobile"))
                ((HomeFragment) fragment).targetPage = APIUtils.getUtilAppConfigurations(getApplicationContext()).getFavouritesTargetPath();
            else
                ((HomeFragment) fragment).targetPage = targetPage;
        }
    }

    /**
     * With titleBasedOnTextSize true, visible shows the logo and hides the title, or the reverse.
     * With titleBasedOnTextSize false, both are hidden whatever visible is.
     */
    private void updateToolbarItems(boolean visible, boolean titleBasedOnTextSize) {

        toolbar_logo.setVisibility(visible ? View.VISIBLE : View.GONE);
        toolbar_title.setVisibility((visible) ? View.GONE : View.VISIBLE);

        if (!titleBasedOnTextSize) {
            toolbar_logo.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the navigation header from the user. Status 0 switches to the logged-out layout and
     * nothing else here runs. In the non-profile branch, phone number and email must be non-null,
     * since isEmpty is called on them without a check.
     */
    private void updateUserLayout(User profile) {

        if (preferenceManager == null)
            getPreferenceManager();

        if(profile.getStatus() == 0){
            updateNonLogin();
        } else {

            User.SessionDetails sessionDetails = profile.getSessionDetails();
            // The content language preference is written only when session details exist and a
            // preference manager was obtained.
            if (sessionDetails != null && preferenceManager != null) {
                Preferences.instance(this).setStringPreference("languageSelected", sessionDetails.getContentLangCodes());
            }

            // Redraws menu rows after login when the adapter is already attached.
            if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
                menuListRecyclerView.getAdapter().notifyDataSetChanged();
            }


            updateSubscribeimage();
            loginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            if (!Constants.IS_USER_PROFILES_SUPPORTED)
                loggedInLayoutArrow.setVisibility(View.GONE);

            if (!Constants.IS_USER_PROFILES_SUPPORTED) {
                if ((profile.getFirstName() != null && !profile.getFirstName().isEmpty())
                        ||
                        (profile.getLastName() != null && !profile.getLastName().isEmpty())) {

                    // The header title prefers the phone number and falls back to the full name.
                    // The subtitle prefers email, then phone. If both are empty, the subtitle
                    // keeps whatever text it already had.
                    if (!profile.getPhoneNumber().isEmpty()) {
                        userNameTV.setText(profile.getPhoneNumber());
                    } else {
                        userNameTV.setText(profile.getFirstName() + " " + profile.getLastName());
                    }

                    if (!profile.getEmail().isEmpty()) {
                        userEmailTV.setText(profile.getEmail());
                    } else if (!profile.getPhoneNumber().isEmpty()) {
                        userEmailTV.setText(profile.getPhoneNumber());
                    }
                    generateProfileTV(profile.getFirstName() + " " + profile.getLastName());

                } else if (profile.getName() != null && !profile.getName().isEmpty()) {

                    if (!profile.getPhoneNumber().isEmpty()) {
                        userNameTV.setText(profile.getPhoneNumber());
                    } else {
                        userNameTV.setText(profile.getName());
                    }

                    if (!profile.getEmail().isEmpty()) {
                        userEmailTV.setText(profile.getEmail());
                    } else if (!profile.getPhoneNumber().isEmpty()) {
                        userEmailTV.setText(profile.getPhoneNumber());
                    }
                    generateProfileTV(profile.getName());
                } else {
                    if (!profile.getEmail().isEmpty()) {

                        if (!profile.getPhoneNumber().isEmpty()) {
                            userNameTV.setText(profile.getPhoneNumber());
                        } else {
                            userNameTV.setText(profile.getEmail());
                        }

                        if (!profile.getPhoneNumber().isEmpty()) {
                            userEmailTV.setText(profile.getPhoneNumber());
                        }
                        generateProfileTV(profile.getEmail());
                    } else {
                        // With no names and no email, the phone number is the only identity, so
                        // the subtitle is hidden.
                        userNameTV.setText(profile.getPhoneNumber());
                        userEmailTV.setVisibility(View.GONE);
                        generateProfileTV(profile.getPhoneNumber());
                    }
                }
            } else {
                //Handle User Profiles details
                if (profile.getProfileParentalDetails() != null && profile.getProfileId() != null) {
                    loadUserProfilesData(profile.getProfileParentalDetails());

                    int profileId = profile.getProfileId();
                    CustomLog.d("DEBUG", "selectedProfileId + " + profileId);

                    // If several entries share the selected id, the last one's name and image win.
                    for (User.ProfileParentalDetails profileParentDetails : profile.getProfileParentalDetails()) {
                        if (profileParentDetails.getProfileId() == profileId) {
                            CustomLog.d("DEBUG", "profileParentDetails.getProfileId() + " + profileParentDetails.getProfileId());
                            CustomLog.d("DEBUG", "profileParentDetails.getName() + " + profileParentDetails.getName());
                            userNameTV.setText(profileParentDetails.getName());

                            // A blank or missing image URL leaves the current icon untouched
                            // rather than showing the placeholder.
                            if (profileParentDetails.getImageUrl() != null && !profileParentDetails.getImageUrl().trim().isEmpty()) {
                                CustomLog.d("DEBUG", "profileParentDetails.getImageUrl() + " + profileParentDetails.getImageUrl());
                                Glide.with(getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getApplicationContext(), profileParentDetails.getImageUrl()))
                                        .placeholder(R.drawable.ic_user_profile_default)
                                        .into(navMenuUserProfileIcon);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the player between fullscreen and normal layout. State 2 is fullscreen, so entering
     * is skipped when already there. Exiting always runs.
     */
    private void updateWatchWhileScreen(boolean isFullscreen) {
        if (isFullscreen) {
            // state 2: the layout is already in its fullscreen state
            if (mWatchWhileLayout.mState != 2) {
                hideSystemUI();
                ExoPlayerFragment exoPlayerFragment = (ExoPlayerFragment) mPlayerFragment;
                if (exoPlayerFragment != null){
                    // Lifts subtitles by 120 while fullscreen. The padding is put back to 0 on
                    // exit.
                    exoPlayerFragment.setExoplayerSubtitleBottomPadding(120);
                }
                mWatchWhileLayout.enterFullscreen();
            }
        } else {
            showSystemUI();
            ExoPlayerFragment exoPlayerFragment = (ExoPlayerFragment) mPlayerFragment;
            if (exoPlayerFragment != null){
                exoPlayerFragment.setExoplayerSubtitleBottomPadding(0);
            }
            mWatchWhileLayout.exitFullscreen();
        }
        // switchFullscreen is called on every call, including when entering was skipped because
        // the layout was already fullscreen.
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ExoPlayerFragment exoPlayerFragment = (ExoPlayerFragment) mPlayerFragment;
            exoPlayerFragment.switchFullscreen(isFullscreen);
        }
    }
}
