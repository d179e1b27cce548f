/*
 * Shows one of several account and settings lists, chosen by the ListType argument. onAttach reads
 * the arguments and picks a title, and onCreateView binds the views and calls loadData, which
 * fills the RecyclerView either at once or after a user-info or active-sessions request. Adapters
 * built in loadData share itemClickListener, which maps a row's tag to a ScreenType and opens a
 * screen, dialog or web page, or flips a preference. It also keeps that ScreenType in the
 * screenType field, and onResume reads it when the user comes back to decide what to reload. The
 * fragment runs inside FusionViliteMainActivity or LoadScreenActivity, and several branches cast
 * the host to one of them. It also drives profile switching, the profile panel and sign-out, which
 * clears stored account data and restarts from the splash screen.
 */
package com.evberen.ott.fragments.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.evberen.ott.DebugLogger;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.UrlParamAppender;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.NetworkUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.ottsdk.utils.OttLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ListFragment extends BaseFragment {
    /**
     * Host activity cached at the end of onAttach. It is the adapter context, the Toast context
     * and the activity that launchMainActivity finishes, so those paths need onAttach to have run.
     */
    private Activity mactivity;
    private FragmentCallback fragmentCallback;
    private TextView devicedetails_textView;
    private RecyclerView recyclerView;
    /**
     * Replaced rather than updated in place: loadData, logOut and the date-picker callback each
     * build a new RecyclerViewAdapter and set it on recyclerView.
     */
    public RecyclerViewAdapter mAdapter;
    /**
     * Read from the "type" argument in onAttach and reused by onCreateView's first loadData and by
     * the retry callback. onAttach switches on it, so it must not be null.
     */
    private ListType type;
    private LineSpinFadeLoaderView mProgressBar;
    private Resources resources;
    /**
     * Set by onAttach from type. MAIN_MENU falls to the default case and keeps "", which makes
     * onResume and onHiddenChanged skip setTitle. onPause and onResume compare it with the
     * profile_information string to recognise the profile menu.
     */
    private String title = "", navFrom = "";
    private AppCompatButton SignOutButton;
    private TextView versionTextView;
    private TextView user_name;
    private TextView userIconText;
    private ImageView userIcon, rightArrow;
    private RelativeLayout accountHeaderLayout, versionInfoLayout;
    private LinearLayout userProfilesLayout;
    /**
     * Display name built in loadData's user-info success callback and passed to the main
     * activity's toolbar.
     */
    private String userName = "";
    /**
     * Raised when SignOutButton starts a logout and lowered by either logout callback.
     * onCreateView also clears it for each new view.
     */
    public boolean signoutInProgress = false;
    /**
     * Set once the sign-out dialog is confirmed. onResume then skips the active-plans refresh.
     */
    public boolean signOut = false;

    /**
     * Passed as the package list when the MY_PROFILE row opens the profile menu screen.
     */
    public List<ActivePackagesResponse> activePackagesResponse = new ArrayList<ActivePackagesResponse>();
    /**
     * Package list from the "activePackagesResponse" argument or from getActivePlans. When it has
     * entries, its first one, rather than the current user, is the data given to the ACCOUNT_MENU
     * and logOut adapters. getActivePlans clears and refills this same object, so a reference
     * handed to LoadScreenActivity sees the new contents.
     */
    public List<ActivePackagesResponse> activePackagesResponses = new ArrayList<ActivePackagesResponse>();

    /**
     * ScreenType of the last clicked row, or USER_PROFILE from the select-all toolbar button; null
     * until then. onResume reads it on return from the opened screen to choose what to reload.
     */
    private ScreenType screenType;


    /**
     * Switches the account to the tapped profile. The host is cast to FusionViliteMainActivity
     * without a check, so this runs only from that activity. The activity's clicked flag filters
     * taps: the first tap sets it and posts isClickedRunnable 1000 ms later, and taps that arrive
     * while it is set do nothing. A locked profile first asks for a passcode; an unlocked one is
     * activated at once. On success the activity's completeRefresher is called.
     */
    private void activateProfile(User.ProfileParentalDetails profileParentDetails) {
        // The analytics profile update sits before the tap filter, so it is sent even for taps the
        // filter then ignores.
        if (getContext() != null) {
            AnalyticsUtils.getInstance().updateProfileToCleverTap(getContext());
        }

        FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();
        if (!activity.isClicked()) {
            activity.setClicked(true);
            activity.clickHandler.postDelayed(activity.isClickedRunnable, 1000);

            // The lock flag is a Boolean, so null counts as unlocked. The passcode dialog receives
            // the profile image and name for display, with "" in place of a null value.
            if (profileParentDetails.getProfileLockActive() != null && profileParentDetails.getProfileLockActive()) {
                HashMap map = new HashMap<String, String>();
                map.put("imageUrl", profileParentDetails.getImageUrl() != null ? profileParentDetails.getImageUrl() : "");
                map.put("profileName", profileParentDetails.getName() != null ? profileParentDetails.getName() : "");
                NavigationUtils.showDialog(getActivity(), DialogType.USER_PROFILE_PASSCODE_DIALOG, map, new DialogListener() {
                    @Override
                    public void itemClicked(boolean positive, int dialogId, HashMap map) {

                        // Only a positive answer continues. If the result map lacks "PassCode",
                        // the request is still sent with a null passcode.
                        if (positive) {
                            String passCode = null;
                            if (map != null && map.containsKey("PassCode")) {
                                passCode = (String) map.get("PassCode");
                            }

                            OttSDK.getInstance().getUserManager().activateUserProfile(profileParentDetails.getProfileId(), passCode, new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    DebugLogger.log("activate profile success : ", message, "DEBUG");
                                    activity.completeRefresher();

                                }

                                @Override
                                public void onFailure(Error error) {
                                    CustomLog.d("DEBUG", "activate profile error : " + error.getMessage());
                                    // "" + getMessage() turns a null message into the text "null".
                                    Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                                    // The failure is also logged with this endpoint path and the
                                    // formatted SDK error; "NA" fills the fields that have no
                                    // value here.
                                    NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/activate/user/profile", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                                }
                            });
                        }

                    }

                    @Override
                    public void itemClicked(boolean positive, int dialogId, int count) {

                    }
                });
            } else {

                // An unlocked profile is activated without a passcode, and the progress indicator
                // stays on until either callback hides it.
                showProgress(true);
                OttSDK.getInstance().getUserManager().activateUserProfile(profileParentDetails.getProfileId(), null, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        DebugLogger.log("activate profile success : ", message, "DEBUG");
                        activity.completeRefresher();
                        showProgress(false);

                    }

                    @Override
                    public void onFailure(Error error) {
                        CustomLog.d("DEBUG", "activate profile error : " + error.getMessage());
                        Toast.makeText(activity, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                        showProgress(false);
                        NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/activate/user/profile", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the list for the given ListType and does nothing while the fragment is not added.
     * Menu types backed by local data build the adapter at once. SETTINGS_MENU and MAIN_MENU first
     * request user info, and ACTIVE_SCREEN first requests stream sessions; their adapters are
     * built in the callback. Each callback returns early when getActivity() is null, because the
     * reply can arrive after the fragment has left its host. A ListType without a case leaves the
     * list unchanged.
     */
    private void loadData(ListType Type) {


        if (isAdded()) {

            switch (Type) {

                case PROFILE_MENU:

                    showProgress(false);
                    // PROFILE_MENU is bound to the cached CurrentUserHolder user. The last
                    // constructor argument is false here, as in every call in loadData; only
                    // logOut passes true.
                    mAdapter = new RecyclerViewAdapter(mactivity, Type, CurrentUserHolder.get(), navFrom, false);

                    recyclerView.setAdapter(mAdapter);

                    mAdapter.setItemClickListener(itemClickListener);

                    break;

                case ACCOUNT_MENU:
                    showProgress(false);
                    // Example: with two active packages, the adapter gets package 0; with none, it
                    // gets CurrentUserHolder's user. The data argument can therefore be either
                    // type.
                    mAdapter = new RecyclerViewAdapter(mactivity, Type, activePackagesResponses.size() > 0 ? activePackagesResponses.get(0) : CurrentUserHolder.get(), navFrom, false);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setItemClickListener(itemClickListener);
                    break;


                case SETTINGS_MENU:
                case MAIN_MENU:

                    // The indicator stays on until one of the user-info callbacks turns it off.
                    showProgress(true);

                    OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (getActivity() == null) {
                                return;
                            }
                            CustomLog.e("user", "++++++++" + user.toString());
                            // Each test ignores surrounding spaces. First "Ann" and last "Lee"
                            // give "Ann Lee"; first "Ann" and last "  " give "Ann"; two blank
                            // names fall to getName(), then to the email. Only the blank test
                            // trims; the stored text keeps its spaces.
                            if (user.getFirstName() != null && user.getFirstName().trim().length() > 0
                                    && user.getLastName() != null && user.getLastName().trim().length() > 0) {
                                userName = user.getFirstName() + " " + user.getLastName();
                            } else if (user.getFirstName() != null && user.getFirstName().trim().length() > 0) {
                                userName = user.getFirstName();
                            } else if (user.getLastName() != null && user.getLastName().trim().length() > 0) {
                                userName = user.getLastName();
                            } else if (user.getName() != null && user.getName().trim().length() > 0) {
                                userName = user.getName();
                            } else {
                                userName = user.getEmail();
                            }
                            String profileImageUrl = null;
                            // With profiles supported, the profile panel is rebuilt from the
                            // user's list. The entry whose id matches getProfileId() supplies the
                            // display name and, if not blank, the toolbar image. Example: current
                            // id 3 with profiles 1 and 3 shows profile 3's name; with no match,
                            // the name from the user fields stays.
                            if (Constants.IS_USER_PROFILES_SUPPORTED) {
                                loadUserProfilesData(user.getProfileParentalDetails());
                                if (user.getProfileParentalDetails() != null && user.getProfileId() != null) {
                                    int selectedProfileId = user.getProfileId();
                                    CustomLog.d("DEBUG", "selectedProfileId + " + selectedProfileId);
                                    for (User.ProfileParentalDetails profileParentDetails : user.getProfileParentalDetails()) {
                                        if (profileParentDetails.getProfileId() == selectedProfileId) {
                                            CustomLog.d("DEBUG", "profileParentDetails.getProfileId() + " + profileParentDetails.getProfileId());
                                            CustomLog.d("DEBUG", "profileParentDetails.getName() + " + profileParentDetails.getName());
                                            userName = profileParentDetails.getName();
                                            if (profileParentDetails.getImageUrl() != null && !profileParentDetails.getImageUrl().trim().isEmpty()) {

                                                CustomLog.d("DEBUG", "profileParentDetails.getImageUrl() + " + profileParentDetails.getImageUrl());
                                                profileImageUrl = profileParentDetails.getImageUrl();
                                            }

                                        }
                                    }
                                }
                            }


                            // Only the main activity's toolbar is updated; a LoadScreenActivity
                            // host skips this step.
                            if (mactivity instanceof FusionViliteMainActivity)
                                ((FusionViliteMainActivity) mactivity).updateToolBar(true, userName, false, profileImageUrl);

                            // updateLoginView only hides the account header, whatever name is
                            // passed.
                            updateLoginView(userName, true);
                            showProgress(false);
                            showContentLayout(true);
                            // This adapter is backed by the User just fetched, not by the cached
                            // one.
                            mAdapter = new RecyclerViewAdapter(mactivity, Type, user, navFrom, false);
                            recyclerView.setAdapter(mAdapter);

                            mAdapter.setItemClickListener(itemClickListener);

                        }

                        @Override
                        public void onFailure(Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            showProgress(false);

                            // A failure while online is handled like a signed-out state: the
                            // sign-in title goes to the toolbar and the adapter gets a null user.
                            // Offline, the cached CurrentUserHolder user is used when the SDK and
                            // its preference manager exist, otherwise null.
                            if (NetworkUtils.isConnected(getActivity())) {

                                if (mactivity instanceof FusionViliteMainActivity)
                                    ((FusionViliteMainActivity) mactivity).updateToolBar(true, getResources().getString(R.string.nav_signin_signup_title), true, null);

                                updateLoginView(getResources().getString(R.string.nav_signin_signup_title), true);
                                mAdapter = new RecyclerViewAdapter(mactivity, Type, null, navFrom, false);

                            } else {

                                User currentUser = null;
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && CurrentUserHolder.get() != null) {
                                    currentUser = CurrentUserHolder.get();
                                    if (mactivity instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) mactivity).updateToolBar(true, currentUser.getName(), false, null);

                                    updateLoginView(currentUser.getName(), true);
                                }
                                mAdapter = new RecyclerViewAdapter(mactivity, Type, currentUser, navFrom, false);
                            }

                            // Both failure branches show the list and attach the click listener
                            // before the error is logged.
                            showContentLayout(true);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setItemClickListener(itemClickListener);
                            NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                        }


                    });


                    break;

                case INFO_MENU:
                case HELP_OPTIONS:
                    showProgress(false);
                    mAdapter = new RecyclerViewAdapter(mactivity, Type, null, navFrom, false);

                    recyclerView.setAdapter(mAdapter);

                    mAdapter.setItemClickListener(itemClickListener);


                    break;


                case ACTIVE_SCREEN:
                    showProgress(true);
                    // streamPollKey comes from the arguments or, when blank, from the main
                    // activity (see onAttach). It is passed through as is, even when null.
                    OttSDK.getInstance().getUserManager().getActiveStreamSessions(streamPollKey, new UserManager.UserCallback<List<ActiveStreamSessions>>() {
                        @Override
                        public void onSuccess(List<ActiveStreamSessions> activeStreamSessions) {
                            if (getActivity() == null) {
                                return;
                            }
                            showProgress(false);
                            // An empty session list shows the base error layout with the
                            // no-active-screens title. Any previous adapter stays in place.
                            if (activeStreamSessions.size() > 0) {
                                mAdapter = new RecyclerViewAdapter(mactivity, Type, activeStreamSessions, navFrom, false);
                                recyclerView.setAdapter(mAdapter);
                                mAdapter.setItemClickListener(itemClickListener);
                            } else {
                                showBaseErrorLayout(true, "", getString(R.string.error_active_screens_not_found_title), ScreenType.ACTIVE_SCREENS, null);
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            // On failure the list is left as it was, and the error is only logged,
                            // with a message built by ErrorMessageBuilder.
                            showProgress(false);
                            NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/v1/stream/active/sessions", "NA", "NA", "NA",ErrorFormatter.format(error,ErrorMessageBuilder.build(error, getActivity(), 1, "")),error.getMessage());
                        }
                    });
                    break;


            }

        }

    }

    /**
     * Refills userProfilesLayout with one inflated row per profile, then a divider, an exit button
     * and a manage button, always in that order. A null list still gets the three fixed views.
     * Rows are inflated with a null parent, so LayoutInflater does not apply the root layout
     * params from their XML.
     */
    private void loadUserProfilesData(List<User.ProfileParentalDetails> listProfileItems) {

        // Called on every successful user-info load, so old children are removed first and rows
        // are not duplicated.
        if (userProfilesLayout != null && userProfilesLayout.getChildCount() > 0) {

            userProfilesLayout.removeAllViews();

        }

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());


        if (listProfileItems != null) {
            for (User.ProfileParentalDetails profileParentDetails : listProfileItems) {
                CustomLog.d("DEBUG", "profiles " + profileParentDetails.getName());

                View userProfileView = layoutInflater.inflate(R.layout.item_user_profile_setting_page, null);
                AppCompatImageView profileImageView = (AppCompatImageView) userProfileView.findViewById(R.id.profile_icon);
                AppCompatImageView profileLockImageView = (AppCompatImageView) userProfileView.findViewById(R.id.profile_lock);
                AppCompatTextView profileNameTxtView = (AppCompatTextView) userProfileView.findViewById(R.id.profile_name);
                // A blank name leaves the row's default layout text.
                if (profileParentDetails.getName() != null && !profileParentDetails.getName().trim().isEmpty()) {
                    profileNameTxtView.setText(profileParentDetails.getName());
                }

                // Glide gets the application context, so the request follows the application's
                // lifecycle rather than this fragment's. Relative paths go through
                // APIUtils.getAbsoluteImagePath. The default icon covers both loading and failure,
                // and the image is center-cropped with corners rounded by the margin_default_2
                // dimension.
                if (profileParentDetails.getImageUrl() != null && !profileParentDetails.getImageUrl().trim().isEmpty()) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(APIUtils.getAbsoluteImagePath(getContext(), profileParentDetails.getImageUrl()))
                            .placeholder(R.drawable.ic_user_profile_default)
                            .error(R.drawable.ic_user_profile_default)
                            .transform(new CenterCrop(), new RoundedCorners((int) getActivity().getResources().getDimension(R.dimen.margin_default_2)))
                            .into(profileImageView);
                }


                // The lock icon is made visible only for a true flag. Rows are freshly inflated,
                // so nothing needs to be hidden.
                if(profileParentDetails.getProfileLockActive() != null && profileParentDetails.getProfileLockActive()){
                    CustomLog.d("DEBUG", "profiles " + profileParentDetails.getProfileLockActive());
                    profileLockImageView.setVisibility(View.VISIBLE);
                }

                // The row's tag keeps the profile, and a tap passes the same object to
                // activateProfile.
                userProfileView.setTag(profileParentDetails);
                userProfileView.setOnClickListener(view -> {
                    activateProfile(profileParentDetails);
                });
                userProfilesLayout.addView(userProfileView);
            }
        }


        View dividerView = layoutInflater.inflate(R.layout.user_profiles_divider_item, null);

        View exitProfileButtonView = layoutInflater.inflate(R.layout.simple_button_item, null);
        AppCompatTextView exitProfileTxtButton = (AppCompatTextView) exitProfileButtonView.findViewById(R.id.button);
        exitProfileTxtButton.setText(getActivity().getResources().getString(R.string.exit_profiles_text));
        exitProfileTxtButton.setTextColor(getActivity().getResources().getColor(R.color.user_profile_title_color));
        // Exit runs launchUserProfilesPage, which starts the USER_PROFILES screen and finishes the
        // host. In the main activity, the panel is then hidden and its isProfilesOpen flag
        // cleared.
        exitProfileTxtButton.setOnClickListener(view -> {
            launchUserProfilesPage();
            if(getActivity() instanceof FusionViliteMainActivity){
                userProfilesLayout.setVisibility(View.GONE);
                ((FusionViliteMainActivity) getActivity()).isProfilesOpen = false;
            }
        });


        View manageProfileButtonView = layoutInflater.inflate(R.layout.simple_button_item, null);
        AppCompatTextView manageProfileTxtButton = (AppCompatTextView) manageProfileButtonView.findViewById(R.id.button);
        manageProfileTxtButton.setText(getActivity().getResources().getString(R.string.manage_profiles_btn_text));
        manageProfileTxtButton.setTextColor(getActivity().getResources().getColor(R.color.user_profile_title_color));
        // Manage shows progress before the panel closes. launchWebviewForUsrProfiles hides it
        // again after opening the page or failing.
        manageProfileTxtButton.setOnClickListener(view -> {
            showProgress(true);
            if(getActivity() instanceof FusionViliteMainActivity){
                userProfilesLayout.setVisibility(View.GONE);
                ((FusionViliteMainActivity) getActivity()).isProfilesOpen = false;
            }
            launchWebviewForUsrProfiles();
        });

        userProfilesLayout.addView(dividerView);
        userProfilesLayout.addView(exitProfileButtonView);
        userProfilesLayout.addView(manageProfileButtonView);

    }

    /**
     * Signs out after the confirmation dialog. The list is first rebuilt with the adapter's last
     * flag set to true and with no click listener set on it. On success, if the host is still
     * running, it stops Cast playback, cancels downloads and deletes offline content for the
     * logged user. It then clears the SDK's stored user, languages and menus, resets local
     * preferences, informs analytics and restarts from the splash screen. On failure it shows the
     * message and logs it.
     */
    private void logOut() {

        mAdapter = new RecyclerViewAdapter(mactivity, type, activePackagesResponses.size() > 0 ? activePackagesResponses.get(0) : CurrentUserHolder.get(), navFrom, true);

        recyclerView.setAdapter(mAdapter);

        // Read here and used later in the success callback.
        Preferences preferences = Preferences.instance(getActivity());

        OttSDK sdk = OttSDK.getInstance();

        showProgress(true);

        sdk.getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                CustomLog.e("message : ", msg);
                showProgress(false);

                // If the host is gone or finishing, none of the cleanup below runs, including
                // clearing the stored login.
                if (getActivity() != null && !getActivity().isFinishing()) {

                    // Cast is checked only when UiUtils.showChromeCast is on, and then only when
                    // Utils.checkPlayServices returns true. Any exception from the Cast framework
                    // is swallowed so sign-out carries on.
                    boolean castingInProgress = false;
                    if (UiUtils.showChromeCast)
                        castingInProgress = Utils.checkPlayServices(getActivity());
                    OttLog.error("hasPlayServices", "++++++++++=" + castingInProgress);
                    if (castingInProgress) {

                        try {
                            SessionManager mSessionManager = CastContext.getSharedInstance(mactivity).getSessionManager();
                            CastSession mCastSession = mSessionManager.getCurrentCastSession();
                            if (mCastSession != null) {
                                if (mCastSession.getRemoteMediaClient() != null)
                                    if (mCastSession.getRemoteMediaClient().isPlaying()) {
                                        ChromeCastUtils.stopChromecast(mCastSession);
                                    }
                            }
                        } catch (Exception castEx) {

                        }

                    }

                    // Cancel every pending offline download; a failure on one item does not stop the others
                    if (Configurations.enableOfflineDownloads) {
                        try {
                            // The loop reads entries by index with valueAt, from 0 up to the size
                            // taken before the loop.
                            SparseArray<OfflineDownloadData> offlineDownloadDataList = DownloadTracker.offlineDownloadDataList;
                            if (offlineDownloadDataList != null && offlineDownloadDataList.size() > 0) {
                                int size = offlineDownloadDataList.size();
                                for (int i = 0; i < size; i++) {
                                    try {
                                        DownloadTracker downloadTracker = OTTApplication.getInstance().getDownloadTracker();
                                        if (downloadTracker != null) {
                                            downloadTracker.onCancelDownload(offlineDownloadDataList.valueAt(i));
                                        }
                                    } catch (Exception exception) {
                                    }
                                }
                            }
                        } catch (Exception exception) {
                        }
                    }

                    OttSDK sdk = OttSDK.getInstance();
                    if (sdk != null && sdk.getPreferenceManager() != null) {
                        // The user id is read before setLoggedInUser("") clears the stored user.
                        // An id of 42 becomes "42", and a missing user gives ""; that string is
                        // what deleteContentOnSignout receives.
                        String deviceUserid = "";
                        User user = sdk.getPreferenceManager().getLoggedUser();
                        if (user != null) {
                            deviceUserid = "" + user.getUserId();

                        }
                        if(getActivity() !=null){
                            OTTApplication mOTTApplication = OTTApplication.getInstance();
                            if (Configurations.enableOfflineDownloads) {
                                UiUtils.deleteContentOnSignout(mOTTApplication, deviceUserid);
                            }
                        }

                        // The stored user, the preferred languages and the config's menu list are
                        // emptied before the restart.
                        sdk.getPreferenceManager().setLoggedInUser("");
                        sdk.getPreferenceManager().setPreferedLanguages("");
                        sdk.getPreferenceManager().getConfigurationData().setMenus(null);
                    }


                    AnalyticsUtils.getInstance().updateProfileToLogOut(getActivity());

                    // Local settings are reset: the last channel becomes "", captions are on, the
                    // age and gender pop-up is enabled again, and the after-dark expiry is 0.
                    preferences.setStringPreference("lastchannel", "");
                    preferences.enableCC("enableCC", true);
                    preferences.setAgeGenderPopUp(true);
                    preferences.setAfterDarkExpiry(0L);

                    ((FusionViliteMainActivity) getActivity()).clearPlayerSavedObjects();

                    // Runs after the main activity's player objects are cleared. It opens the
                    // splash screen with "signout" set and finishes the host.
                    launchMainActivity();


                }
            }

            @Override
            public void onFailure(Error error) {
                CustomLog.e("message : ", error.getMessage());
                // The flag is cleared before the host check, so it resets even when the fragment
                // has detached.
                signoutInProgress = false;
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                Toast.makeText(mactivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/signout", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
            }

        });

    }

    /**
     * Key sent with the active-sessions request. It starts empty; onAttach takes the argument
     * value and, if that is blank, asks the main activity. Example: "" from the arguments is
     * replaced by the main activity's key, but a null value stays null, because the blank test
     * checks for null first.
     */
    private String streamPollKey = "";

    /**
     * Copies only three keys from args. They are written even when args lacks them, so each key is
     * present with a null value. onAttach's containsKey checks then pass and read null, except
     * that a null package list is ignored. The list type is always stored.
     */
    public static ListFragment newInstance(ListType type, Bundle args) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        // Without args the bundle holds only the type. onAttach then keeps navFrom as "", the
        // package list empty and streamPollKey as "", which falls back to the main activity's key.
        if (args != null) {
            bundle.putParcelableArrayList("activePackagesResponse", args.getParcelableArrayList("activePackagesResponse"));
            bundle.putString(NavigationConstants.NAV_FROM, args.getString(NavigationConstants.NAV_FROM));
            bundle.putString("streamPollKey", args.getString("streamPollKey"));
        }
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments into fields and picks the title before any view exists. The keyboard is
     * hidden in either known host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (getActivity() != null) {
            if (getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity) getActivity()).hideKeyBoard();
            else if (getActivity() instanceof LoadScreenActivity) {
                ((LoadScreenActivity) getActivity()).hideKeyBoard();
            }
        }


        // The host must implement FragmentCallback, or this cast fails. onResume and
        // onHiddenChanged use it to set the title.
        fragmentCallback = (FragmentCallback) activity;

        resources = activity.getResources();

        if (getArguments() != null) {

            // Without arguments, type stays null and the switch below throws a
            // NullPointerException. The fragment must therefore be created with arguments, as
            // newInstance does.
            type = (ListType) getArguments().getSerializable("type");
            if (getArguments().containsKey("activePackagesResponse") && getArguments().getParcelableArrayList("activePackagesResponse") != null) {
                // Replaces the default empty list, unless the key was stored with a null value.
                activePackagesResponses = getArguments().getParcelableArrayList("activePackagesResponse");
            }

            // Copies a non-empty list into LoadScreenActivity. The click listener later forwards
            // that activity's list to FILTER_CONTENT.
            if (getActivity() instanceof LoadScreenActivity) {
                if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                    ((LoadScreenActivity) getActivity()).activePackagesResponse = activePackagesResponses;
                }
            }

            if (getArguments().containsKey(NavigationConstants.NAV_FROM)) {
                navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
            }
            if (getArguments().containsKey("streamPollKey")) {
                streamPollKey = getArguments().getString("streamPollKey");
            }

            // The fallback applies only to a non-null blank key and only in the main activity; in
            // LoadScreenActivity a blank key stays blank.
            if (streamPollKey != null && streamPollKey.trim().length() == 0) {
                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                    streamPollKey = ((FusionViliteMainActivity) getActivity()).getStreamPollKey();
                }
            }
        }

        mactivity = getActivity();

        // SETTINGS_MENU and ACTIVE_SCREEN use fixed English titles. MAIN_MENU and any other type
        // keep "".
        switch (type) {

            case PROFILE_MENU:
                title = resources.getString(R.string.profile_information);
                break;

            case ACCOUNT_MENU:
                title = resources.getString(R.string.my_account);
                break;

            case SETTINGS_MENU:
                title = "Settings";
                break;

            case INFO_MENU:
                title = resources.getString(R.string.info);
                break;

            case ACTIVE_SCREEN:
                title = "Active Screens";
                break;

            case HELP_OPTIONS:
                title = resources.getString(R.string.help);
                break;

            default:
                break;
        }

    }

    /**
     * Binds the views and sets up the list and the profile panel controls. It then calls
     * loadData(type), so each new view starts a fresh load. The header opens sign-in for a
     * signed-out user, and SignOutButton runs a shorter sign-out than logOut. The version block is
     * pinned to the bottom with a margin that depends on sign-in state.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.list_fragment, container, false);

        accountHeaderLayout = view.findViewById(R.id.account_header_layout);
        userIconText = view.findViewById(R.id.user_text_icon);
        user_name = view.findViewById(R.id.user_name);
        userIcon = view.findViewById(R.id.user_icon);
        rightArrow = view.findViewById(R.id.rightArrow);
        userProfilesLayout = view.findViewById(R.id.user_profiles_layout);


        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        mProgressBar = view.findViewById(R.id.progressBar);
        // RecyclerView is told that adapter changes do not alter its own size. A vertical
        // LinearLayoutManager with default item animations lays out the rows.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        SignOutButton = view.findViewById(R.id.SignOutButton);
        devicedetails_textView = view.findViewById(R.id.devicedetails_text);
        signoutInProgress = false;
        versionTextView = view.findViewById(R.id.version_text);
        versionInfoLayout = view.findViewById(R.id.versionInfoLayout);
        String version = "Version 3.1.4";
        versionTextView.setText(version);

        // In both branches the version and device texts end up hidden. Only the main-activity
        // branch fills in the device text first, and any exception there just hides it.
        if (mactivity instanceof FusionViliteMainActivity) {
            versionTextView.setVisibility(View.GONE);
            if (devicedetails_textView != null) {

                try {
                    String info = "Device: " + DeviceUtils.deviceManufacturer + ", " + DeviceUtils.os_version;
                    devicedetails_textView.setText(info);
                    devicedetails_textView.setVisibility(View.GONE);
                } catch (Exception e) {
                    devicedetails_textView.setVisibility(View.GONE);
                }

            }

        } else {

            versionTextView.setVisibility(View.GONE);
            if (devicedetails_textView != null) {
                devicedetails_textView.setVisibility(View.GONE);
            }
        }

        // A click listener makes the panel clickable, so taps on its empty space are consumed
        // instead of reaching the views beneath.
        userProfilesLayout.setOnClickListener(view1 -> {

        });

        // Toggles the panel the same way as showHideProfiles, without touching the main activity's
        // isProfilesOpen flag.
        rightArrow.setOnClickListener(view1 -> {

            if (userProfilesLayout.getVisibility() == View.VISIBLE) {
                userProfilesLayout.setVisibility(View.GONE);
            } else {
                userProfilesLayout.setVisibility(View.VISIBLE);
            }
        });


        initBasicViews(view);

        CustomLog.e("Listtype", "********" + type.getValue());

        // Runs after recyclerView and mProgressBar are bound; loadData and showProgress use both.
        loadData(type);
        accountHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a signed-out user is sent to sign-in, started for result with request code
                // 15. For a signed-in user the tap does nothing.
                if (CurrentUserHolder.get() == null) {
                    Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
                    intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                    intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                    startActivityForResult(intent, 15);
                }
            }
        });

        SignOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike logOut, this path does not stop Cast playback, cancel downloads, reset
                // local preferences or clear menus. deleteContentOnSignout runs even when offline
                // downloads are disabled.
                showProgress(true);
                signoutInProgress = true;
                OttSDK sdk = OttSDK.getInstance();
                sdk.getUserManager().logout(new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        CustomLog.e("message : ", msg);
                        showProgress(false);
                        signoutInProgress = false;

                        // As in logOut, the user id is captured before setLoggedInUser("") clears
                        // it.
                        OttSDK sdk = OttSDK.getInstance();
                        if (sdk != null && sdk.getPreferenceManager() != null) {
                            String deviceUserid = "";
                            User user = sdk.getPreferenceManager().getLoggedUser();
                            if (user != null) {
                                deviceUserid = "" + user.getUserId();

                            }
                            if(getActivity() !=null){
                                UiUtils.deleteContentOnSignout(OTTApplication.getInstance(), deviceUserid);
                            }
                            sdk.getPreferenceManager().setLoggedInUser("");
                            sdk.getPreferenceManager().setPreferedLanguages("");
                        }

                        // The restart happens only while the fragment is still attached.
                        if (getActivity() == null) {
                            return;
                        }
                        launchMainActivity();
                    }

                    @Override
                    public void onFailure(Error error) {
                        CustomLog.e("message : ", error.getMessage());
                        signoutInProgress = false;
                        if (getActivity() == null) {
                            return;
                        }
                        showProgress(false);
                        Toast.makeText(mactivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                        NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/signout", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                    }

                });
            }
        });

        // New params replace the XML ones and place the block at the bottom center. The bottom
        // margin is margin_default_70 when a user is logged in and margin_default_120 when not.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            params.bottomMargin = (int) getResources().getDimension(R.dimen.margin_default_70);
        } else {
            params.bottomMargin = (int) getResources().getDimension(R.dimen.margin_default_120);
        }
        versionInfoLayout.setLayoutParams(params);
        return view;
    }

    @Override
    public void onPause() {

        // A title equal to profile_information marks the profile menu, whose host is cast to
        // LoadScreenActivity. Its select-all toolbar button is hidden when the page pauses, and
        // onResume shows it again.
        if (title.equals(resources.getString(R.string.profile_information))) {
            ((LoadScreenActivity) getActivity()).toolbar_selectall.setVisibility(View.GONE);
        }

        super.onPause();
    }

    /**
     * Restores per-page toolbar state and reloads data the user may have changed on the screen
     * just left. It decides using screenType and flags set on LoadScreenActivity. The plans and
     * user rules clear their trigger first, so each runs once per return.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            if (getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity) getActivity()).hideKeyBoard();
            else if (getActivity() instanceof LoadScreenActivity) {
                ((LoadScreenActivity) getActivity()).hideKeyBoard();
            }
        }

        // On the profile menu, the select-all button opens USER_PROFILE and records it in
        // screenType. The user-refresh rule below checks that value on return.
        if (title.equals(resources.getString(R.string.profile_information))) {
            ((LoadScreenActivity) getActivity()).toolbar_selectall.setVisibility(View.VISIBLE);
            ((LoadScreenActivity) getActivity()).toolbar_selectall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    screenType = ScreenType.USER_PROFILE;
                    bundle.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                    NavigationUtils.onBoardNavigation(getActivity(), screenType, bundle);
                }
            });

        }


        // Skipped for an empty title, so the host keeps its current title, and while the tab is hidden.
        if (!isHidden() && title != null && title.trim().length() > 0)
            fragmentCallback.setTitle(title);


        // Plans reload only when LoadScreenActivity asks for it and the last opened row was
        // PAYMENT_METHOD. screenType becomes ACCOUNT and the flag is cleared, so the next resume
        // does not repeat the request. After a confirmed sign-out no request is made.
        if (getActivity() instanceof LoadScreenActivity && ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh && screenType == ScreenType.PAYMENT_METHOD) {
            screenType = ScreenType.ACCOUNT;
            ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh = false;
            if (!signOut) {
                signOut = false;
                getActivePlans();
            }
        }

        // On return from the profile, mobile or email screen with isUserRefresh set, the flag is
        // cleared and getUserobject reloads PROFILE_MENU or ACCOUNT_MENU.
        if (getActivity() instanceof LoadScreenActivity && ((LoadScreenActivity) getActivity()).isUserRefresh && (screenType == ScreenType.USER_PROFILE || screenType == ScreenType.UPDATE_MOBILE || screenType == ScreenType.PROFILE_EMAIL)) {
            ((LoadScreenActivity) getActivity()).isUserRefresh = false;
            getUserobject();
        }
        // In the main activity, coming back from MY_PROFILE or PAYMENTS reloads SETTINGS_MENU
        // through a new user-info request. screenType is not reset here, so each later resume
        // reloads again until another row is clicked.
        if (getActivity() instanceof FusionViliteMainActivity && (screenType == ScreenType.MY_PROFILE || screenType == ScreenType.PAYMENTS)) {
            loadData(ListType.SETTINGS_MENU);
        }
    }

    /** The Account tab shown again (no onResume): its title hides the main screen's toolbar again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && title != null && title.trim().length() > 0)
            fragmentCallback.setTitle(title);
    }

    /**
     * Refreshes the package list and rebuilds ACCOUNT_MENU. The list object is cleared and
     * refilled, not replaced, so LoadScreenActivity's reference sees the result. Example: two
     * stored packages and a reply of one leave one entry. An empty or null reply leaves the list
     * empty, and ACCOUNT_MENU falls back to the current user. A failure leaves both the list and
     * the menu as they were.
     */
    private void getActivePlans() {
        showProgress(true);
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> activePackages) {
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);

                if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                    activePackagesResponses.clear();
                }
                if (activePackages != null && activePackages.size() > 0) {
                    activePackagesResponses.addAll(activePackages);
                }

                if (getActivity() instanceof LoadScreenActivity) {
                    if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                        ((LoadScreenActivity) getActivity()).activePackagesResponse = activePackagesResponses;
                    }
                }

                loadData(ListType.ACCOUNT_MENU);

            }

            @Override
            public void onFailure(Error error) {
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/user/activepackages", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
            }
        });
    }

    /**
     * Requests user info and, depending on screenType, rebuilds PROFILE_MENU or ACCOUNT_MENU;
     * loadData hides the progress shown here. The rebuilt menus take their data from
     * CurrentUserHolder or the package list, as in loadData.
     */
    private void getUserobject() {
        showProgress(true);
        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User u) {
                if (getActivity() == null) {
                    return;
                }
                CustomLog.e("user", "++++++++" + u.toString());

                if (screenType == ScreenType.USER_PROFILE) {
                    loadData(ListType.PROFILE_MENU);
                } else if (screenType == ScreenType.UPDATE_MOBILE || screenType == ScreenType.PROFILE_EMAIL) {
                    loadData(ListType.ACCOUNT_MENU);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (getActivity() == null) {
                    return;
                }
                showProgress(false);
                Toast.makeText(mactivity, error.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
            }
        });
    }

    /**
     * Shows the list and hides the base error view, or the reverse. recyclerView is null before
     * onCreateView and is skipped then.
     */
    public void showContentLayout(boolean visible) {

        showErrorView(!visible);

        if (recyclerView != null) {
            recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Always hides the account header layout.
     */
    private void updateLoginView(String userName, boolean visibility) {

        accountHeaderLayout.setVisibility(View.GONE);


    }

    /**
     * Keeps the indicator's visibility and animation in step. Before onCreateView mProgressBar is
     * null; the null check and the instanceof test, which is false for null, both skip it.
     */
    @Override
    public void showProgress(boolean visibility) {

        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (visibility) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }

        }
    }


    /**
     * Opens the profile-management web page for result. The URL is the configured site URL plus a
     * path carrying a "ut" token; without configs the site URL is "". The progress shown by the
     * manage button is hidden on every path.
     */
    public void launchWebviewForUsrProfiles() {

        String siteurl = "";
        Configs configs = APIUtils.getUtilAppConfigurations(getContext());
        if(configs != null && configs.getSiteURL() !=null){
            siteurl = configs.getSiteURL();
        }
        if (getActivity() != null) {
            OttSDK ottSDk = OttSDK.getInstance();
            if (ottSDk != null && ottSDk.getPreferenceManager() != null) {
                String baseDomain = siteurl;
                String sessionId = "";
                String deviceId = "";
                PreferenceManager preferencemanger = ottSDk.getPreferenceManager();
                if (preferencemanger.getSessionId() != null) {
                    sessionId = preferencemanger.getSessionId();
                }
                if (preferencemanger.getDeviceUniqueId() != null) {
                    deviceId = preferencemanger.getDeviceUniqueId();
                }
                // Session token handed to the web page as the "ut" query parameter
                String userData = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + preferencemanger.getYuppDeviceId() + "&&&theme===w&&&mp===true&&&ucv===13";
                // The token joins the device unique id, the session id and the getYuppDeviceId()
                // value. Null ids become "", except the last, which a null would turn into the
                // text "null". Base64.DEFAULT output wraps lines with newlines and may hold "+",
                // "/" and "=". URLEncoder escapes them, for example "=" as "%3D" and a newline as
                // "%0A". UTF-8 is always supported, so the fallback to raw Base64 is not expected
                // to run.
                String base64NODecode = Base64.encodeToString(userData.getBytes(), Base64.DEFAULT);
                String encoded = base64NODecode;
                try {
                    encoded = URLEncoder.encode(base64NODecode, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                }
                String siteurlpath = "";
                // The suffix passed to UrlParamAppender.append starts with "/" only when the site
                // URL does not end with one.
                if (baseDomain.endsWith("/")) {
                    siteurlpath = UrlParamAppender.append(baseDomain, "profiles/manage-user-profile?ut=", encoded);
                } else {
                    siteurlpath = UrlParamAppender.append(baseDomain, "/profiles/manage-user-profile?ut=", encoded);
                }

                CustomLog.d("DEBUG", "siteurl " + baseDomain);

                // NAV_ACCOUNT identifies this web page request. The progress indicator is hidden
                // right after starting it.
                NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), NavigationConstants.NAV_ACCOUNT, siteurlpath, true);

                showProgress(false);

            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                showProgress(false);
            }
        } else {
            showProgress(false);
        }


    }

    /**
     * Public toggle for the host. It and isProfilesOpen read userProfilesLayout, which
     * onCreateView binds, so both need the view to exist.
     */
    public void showHideProfiles() {
        if (userProfilesLayout.getVisibility() == View.VISIBLE) {
            userProfilesLayout.setVisibility(View.GONE);
        } else {
            userProfilesLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isProfilesOpen() {
        return userProfilesLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Handles taps from every adapter built in loadData. The row's tag, which must be a String, is
     * mapped by UtilsBase.getType to a ScreenType and kept in screenType for onResume. A null
     * result does nothing, and types without a case are ignored. Most cases open a screen, dialog
     * or web page; some flip a preference; SIGN_OUT asks for confirmation before logOut.
     */
    public FusionViliteMainActivity.ItemClickListener itemClickListener = new FusionViliteMainActivity.ItemClickListener() {

        @Override
        public void onClick(View v, int position, Object tag, int type, List<Menu> data) {

            Bundle myBundle;
            myBundle = new Bundle();

            // Only LoadScreenActivity's non-empty package list is copied, and only FILTER_CONTENT
            // passes this bundle on.
            if (getActivity() instanceof LoadScreenActivity && ((LoadScreenActivity) getActivity()).activePackagesResponse != null && ((LoadScreenActivity) getActivity()).activePackagesResponse.size() > 0) {
                myBundle.putParcelableArrayList("activePackagesResponse", (ArrayList<? extends Parcelable>) ((LoadScreenActivity) getActivity()).activePackagesResponse);
            }
            screenType = UtilsBase.getType((String) tag);

            Preferences preferences = Preferences.instance(getActivity());
            Configs appConfigs = APIUtils.getUtilAppConfigurations(getContext());

            if (screenType != null)
                switch (screenType) {
                    case INSERT_PASSWORD:
                        openInsertPasswordDialog();
                        break;

                    case UPDATE_PASSWORD:
                        launchUpdatePassword();
                        break;
                    case PROFILE_DOB:
                        // The picker opens on today and cannot go past the current time.
                        // Calendar.MONTH is zero-based, which matches what DatePickerDialog
                        // expects. After a pick, the callback requests user info again and
                        // rebuilds the profile menu from the result.
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DatePickerDialog,
                                (view, Selectedyear, SelectedmonthOfYear, SelecteddayOfMonth) -> {
                                    showProgress(true);
                                    OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

                                        @Override
                                        public void onFailure(Error error) {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            showProgress(false);
                                            Toast.makeText(mactivity, error.getMessage(), Toast.LENGTH_LONG).show();
                                            // Error code 1 rebuilds the profile menu with no user.
                                            // Any other code shows the session-expired dialog,
                                            // which leads to sign-in.
                                            if (error.getCode() != 1) {
                                                sessionExpiredDialog(error.getMessage());
                                            }else{
                                                showContentLayout(true);
                                                mAdapter = new RecyclerViewAdapter(mactivity, ListType.PROFILE_MENU, null, navFrom, false);
                                                recyclerView.setAdapter(mAdapter);
                                                mAdapter.setItemClickListener(itemClickListener);
                                            }
                                            NavigationUtils.logKibanaError("ListFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(User user) {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            CustomLog.e("user", "++++++++" + user.toString());
                                            showProgress(false);
                                            showContentLayout(true);
                                            mAdapter = new RecyclerViewAdapter(mactivity, ListType.PROFILE_MENU, user, navFrom, false);
                                            recyclerView.setAdapter(mAdapter);

                                            mAdapter.setItemClickListener(itemClickListener);


                                        }
                                    });

                                }, year, month, day);
                        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                        dpd.show();

                        break;
                    case MY_PROFILE:
                        // Opens the profile menu in LoadScreenActivity with request code 29. In
                        // the main activity, onResume reloads SETTINGS_MENU on return.
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.PROFILE_MENU, activePackagesResponse, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
                        break;
                    // From the main activity, USER_PROFILE opens in LoadScreenActivity with
                    // request code 30. Inside LoadScreenActivity it is pushed as an onboarding
                    // step with the bundle, which only that branch uses.
                    case USER_PROFILE:
                        Bundle userProfileBundle = new Bundle();
                        userProfileBundle.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                        userProfileBundle.putString(NavigationConstants.TITLE, NavigationConstants.NAV_FROM_SETTINGS);
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.USER_PROFILE, NavigationConstants.NAV_FROM_SETTINGS, "", 30, "", "");
                        } else {
                            NavigationUtils.onBoardNavigation(getActivity(), ScreenType.USER_PROFILE, userProfileBundle);
                        }
                        break;
                    case MY_QUESTIONS:
                        NavigationUtils.loadScreenActivityForStart(getActivity(), ScreenType.MY_QUESTIONS, "settings");

                        break;

                    case HELP_SCREEN:
                        OttSDK sdk = OttSDK.getInstance();
                        // Help opens only for a stored user with an id. Otherwise the context,
                        // cast to FusionViliteMainActivity, shows its sign-in page.
                        if (sdk != null && sdk.getPreferenceManager() != null && sdk.getPreferenceManager().getLoggedUser() != null && sdk.getPreferenceManager().getLoggedUser().getUserId() != null) {

                            NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_HELP, null);
                        } else {
                            if (getContext() != null)
                                ((FusionViliteMainActivity) getContext()).launchSigninPage(false, -1);
                        }
                        break;

                    case CLOSED_CAPTION:

                        // Flips the stored caption flag, then reloads SETTINGS_MENU, which
                        // requests user info again before rebuilding.
                        if (preferences.enableCC("enableCC")) {
                            preferences.enableCC("enableCC", false);

                        } else {
                            preferences.enableCC("enableCC", true);
                        }
                        loadData(ListType.SETTINGS_MENU);

                        break;


                    case ABOUTUS:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_ABOUTUS, null);
                        break;


                    case VIDEO_QUALITY:

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.VIDEO_QUALITY, null);

                        break;
                    case TERMS:

                        // TERMS, COOKIE_POLICY and PRIVACY_PRIVACY read their page URLs from
                        // appConfigs without a null check, so these rows need app configurations
                        // to be present.
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS, appConfigs.getTermsConditionsPageUrl(), "Terms");

                        break;
                    case COOKIE_POLICY:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_COOKIE_POLICY, appConfigs.getCookiePolicyPageUrl(), "Cookie Policy");
                        break;
                    case PRIVACY_PRIVACY:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_POLICY, appConfigs.getPrivacyPolicyPageUrl(), "Privacy Policy");
                        break;

                    case FILTER_CONTENT:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, "", false, null);
                        }
                        NavigationUtils.onBoardNavigation(getActivity(), myBundle, ScreenType.FILTER_CONTENT);
                        break;

                    case DAY_NIGHT_MODE:
                        // FromAccountPage is set before the switch. A stored dayMode of true
                        // switches to night mode and stores false, and a false one does the
                        // reverse. The player is then closed and the activity recreated, which
                        // requires the main activity as host.
                        preferences.setBooleanPreference("FromAccountPage", true);
                        if (preferences.getBooleanPreference("dayMode")) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            preferences.setBooleanPreference("dayMode", false);

                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            preferences.setBooleanPreference("dayMode", true);
                        }
                        ((FusionViliteMainActivity) getActivity()).closePlayer();
                        getActivity().recreate();

                        break;

                    case GRIEVANCE_REDRESSAL:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.GRIEVANCE_REDRESSAL, null);

                        break;
                    case FAQ:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.FAQ, null);
                        break;
                    case COMPLAIANCE_REPORT:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.COMPLAIANCE_REPORT, null);
                        break;
                    case MY_SWAG_UPLOADS:
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.MY_SWAG_UPLOADS, null);
                        break;
                    case CONTENT_FILTER:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, "", false, null);
                        }
                        Bundle contentFilterBundle = new Bundle();
                        contentFilterBundle.putString(NavigationConstants.TITLE, "Content Filter");
                        contentFilterBundle.putString(NavigationConstants.PAGE_TYPE, PageType.Content.getValue());
                        contentFilterBundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.CONTENT_FILTER.getValue());
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CONTENT_FILTER, contentFilterBundle);
                        break;
                    case ACTIVATE_DEVICE:

                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, getContext().getResources().getString(R.string.activate_device), false, null);
                        }
                        Bundle activateDeviceBundle = new Bundle();
                        activateDeviceBundle.putString(NavigationConstants.TITLE, getContext().getResources().getString(R.string.activate_device));
                        activateDeviceBundle.putString(NavigationConstants.PAGE_TYPE, PageType.Content.getValue());
                        activateDeviceBundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.ACTIVATE_DEVICE.getValue());

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.ACTIVATE_DEVICE, activateDeviceBundle);
                        break;
                    case ACTIVE_SCREENS:

                        // From the main activity, active screens open in LoadScreenActivity with
                        // request code 29 and the poll key. Inside LoadScreenActivity, the
                        // sessions are loaded into this fragment and the list screen is also
                        // pushed.
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.ACTIVE_SCREEN, null, "", 29, streamPollKey);
                        } else if (getActivity() instanceof LoadScreenActivity) {
                            loadData(ListType.ACTIVE_SCREEN);
                            NavigationUtils.onBoardListNavigation(getActivity(), ListType.ACTIVE_SCREEN, null);
                        }

                        break;
                    case PAYMENT_METHOD:
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SAVED_CARDS, null);

                        break;

                    case ACCOUNT:

                        // Opens the web settings page. Inside LoadScreenActivity it first marks
                        // the plans for refresh. Its token lacks the theme and mp fields that the
                        // profile-management token carries.
                        Configs configs = APIUtils.getUtilAppConfigurations(getContext());
                        String siteurl = "";
                        if(configs != null && configs.getSiteURL() !=null){
                            siteurl = configs.getSiteURL();
                        }
                        if (getActivity() != null) {
                            if (getActivity() instanceof LoadScreenActivity) {
                                ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh = true;
                            }
                            OttSDK ottSDk = OttSDK.getInstance();
                            if (ottSDk != null && ottSDk.getPreferenceManager() != null) {
                                String baseDomain = siteurl;
                                String sessionId = "";
                                String deviceId = "";
                                PreferenceManager preferencemanger = ottSDk.getPreferenceManager();

                                if (preferencemanger.getSessionId() != null) {
                                    sessionId = preferencemanger.getSessionId();
                                }
                                if (preferencemanger.getDeviceUniqueId() != null) {
                                    deviceId = preferencemanger.getDeviceUniqueId();
                                }
                                // Session token handed to the web page as the "ut" query parameter
                                String userData = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + preferencemanger.getYuppDeviceId() + "&&&ucv===13";
                                String base64NODecode = Base64.encodeToString(userData.getBytes(), Base64.DEFAULT);
                                String encoded = base64NODecode;
                                try {
                                    encoded = URLEncoder.encode(base64NODecode, "UTF-8");
                                } catch (UnsupportedEncodingException ex) {
                                }
                                String siteurlpath = "";
                                if (baseDomain.endsWith("/")) {
                                    // Same slash rule as in launchWebviewForUsrProfiles, with
                                    // "settings?ut=" as the path.
                                    siteurlpath = UrlParamAppender.append(baseDomain, "settings?ut=", encoded);
                                } else
                                    siteurlpath = UrlParamAppender.append(baseDomain, "/settings?ut=", encoded);

                                DebugLogger.log("siteurl ", baseDomain, "DEBUG");

                                NavigationUtils.onBoardWebViewNavigationForResult("", getActivity(), NavigationConstants.NAV_ACCOUNT, siteurlpath);

                            } else {
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;


                    case TRANSACTIONS:
                        // Request code 30 is shared by TRANSACTIONS, ACTIVE_PACKAGES,
                        // PROFILE_EMAIL and the main-activity USER_PROFILE and UPDATE_PASSWORD
                        // paths. UPDATE_MOBILE uses 31.
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.TRANSACTIONS, NavigationConstants.NAV_FROM_SETTINGS, "", 30, "", "");

                        break;

                    case ACTIVE_PACKAGES:
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.ACTIVE_PACKAGES, NavigationConstants.NAV_FROM_SETTINGS, "", 30, "", "");
                        break;

                    case PROFILE_EMAIL:
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.CHANGE_EMAIL_ID, NavigationConstants.NAV_FROM_SETTINGS, "", 30, "", "");
                        break;

                    case UPDATE_MOBILE:
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.CHANGE_MOBILE_NUMBER, NavigationConstants.NAV_FROM_SETTINGS, "", 31, "", "");
                        break;

                    case PROFILE_NAME:
                        NavigationUtils.onBoardNavigation(getActivity(), null, ScreenType.CHANGE_FULL_NAME);
                        break;

                    case OFFLINE_VIDEO:
                        // Downloads need a signed-in user; otherwise a toast is shown and the
                        // click ends there. The row's context is cast to FragmentActivity for the
                        // toast.
                        if (CurrentUserHolder.get() == null) {
                            Toast.makeText((FragmentActivity) v.getContext(), " Please sign in to view your downloads", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Bundle offlineBundle = new Bundle();
                        offlineBundle.putString(NavigationConstants.TITLE, getResources().getString(R.string.my_download));
                        offlineBundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        offlineBundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.OFFLINE_VIDEO.getValue());
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.OFFLINE_VIDEO, offlineBundle);
                        break;

                    case REDEEM_VOUCHER:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).launchRedeemVoucherScreen();
                        }
                        break;

                    case PAYMENTS:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).launchPaymentScreen();
                        }

                        break;

                    case FAVOURITES:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).updateToolBar(true, "Favourites", true);
                        }
                        // The favourites path is the configured non-blank value, trimmed, or else
                        // "favorites".
                        String targetPath = "favorites";

                        if(appConfigs != null && appConfigs.getFavouritesTargetPath() != null && appConfigs.getFavouritesTargetPath().trim().length() >0){
                            targetPath = appConfigs.getFavouritesTargetPath().trim();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(NavigationConstants.TITLE, getContext().getResources().getString(R.string.favourites_text));
                        bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
                        bundle.putString(NavigationConstants.MENU_ITEM_CODE, targetPath);
                        bundle.putString(NavigationConstants.SCREENSOURCE, "favorites");
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.FAVOURITES, bundle);
                        break;

                    case PURCHASED_ITEMS:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, "", false, null);
                        }
                        Bundle purchasedItemsBundle = new Bundle();
                        purchasedItemsBundle.putString(NavigationConstants.TITLE, "Purchased Items");
                        purchasedItemsBundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        // The purchased-items path is the configured value if not empty, used
                        // untrimmed, or else "section/purchased_movies".
                        String myPurchasesTargetPathMobiles = "section/purchased_movies";
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                                && OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs() != null
                                && OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getMyPurchasesTargetPathMobiles() != null
                                && !OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getMyPurchasesTargetPathMobiles().isEmpty()
                        ) {
                            myPurchasesTargetPathMobiles = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getMyPurchasesTargetPathMobiles();
                        }
                        purchasedItemsBundle.putString(NavigationConstants.PAGEPATH, myPurchasesTargetPathMobiles);
                        purchasedItemsBundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.PURCHASED_ITEMS.getValue());

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PURCHASED_ITEMS, purchasedItemsBundle);
                        break;

                    case VIEW_LANGUAGES:
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).launchLanguagesScreen(false);
                        }

                        break;

                    case CONTACTUS:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_CONTACT_US, null);
                        break;

                    case SIGN_OUT:

                        // Sign-out needs a connection; offline, a toast is shown and nothing else
                        // happens. The dialog text depends on whether offline downloads are
                        // enabled, and msg2 is "".
                        if (getActivity()!=null && !NetworkUtils.isConnected(getActivity())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("msg2", "");
                        if (Configurations.enableOfflineDownloads) {
                            params.put("msg1", getContext().getResources().getString(R.string.logout_confirmation_title));
                        } else {
                            params.put("msg1", getContext().getResources().getString(R.string.logout_confirmation_sub_title));
                        }

                        NavigationUtils.showDialog(getActivity(), DialogType.CONTINUE_LOGOUT_DIALOG, params, new DialogListener() {

                            @Override
                            public void itemClicked(boolean clicked, int id, HashMap map) {
                                // A dialog id of 0 returns without signing out. Any other id sets
                                // signOut and runs logOut.
                                if (id == 0) {
                                    return;
                                }
                                signOut = true;
                                logOut();
                            }

                            @Override
                            public void itemClicked(boolean clicked, int id, int count) {

                            }
                        });
                        break;

                    default:
                        break;

                }
        }
    };

    private void launchUpdatePassword() {

        APIUtils.getOTTSdkInstance(getActivity());

        // The main screen's Account tab has no onboarding frame: the form opens on its own screen.
        if (!(getActivity() instanceof LoadScreenActivity)) {
            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.UPDATE_PASSWORD, NavigationConstants.NAV_FROM_SETTINGS, "", 30, "", "");
            return;
        }
        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.UPDATE_PASSWORD, "", false, false, 0, null, "settings");

    }

    /**
     * Package-private; SystemConfigCallback calls it. It starts SplashScreenActivity with the
     * "signout" extra and finishes the cached host, so onAttach must have run.
     */
    final void launchMainActivity() {


        Intent intent = new Intent(mactivity, SplashScreenActivity.class);
        intent.putExtra("signout", true);
        startActivity(intent);
        mactivity.finish();

    }

    /**
     * Retry from the error layout hides the error view, shows progress and repeats loadData for
     * the current type.
     */
    public ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            showContentLayout(true);
            showProgress(true);
            loadData(type);
        }
    };

    /**
     * Opens the USER_PROFILES screen in a new LoadScreenActivity marked FROM_INTRO and finishes
     * the current host. Does nothing when detached.
     */
    private void launchUserProfilesPage() {
        if(getActivity() !=null){
            Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
            intent.putExtra(NavigationConstants.SCREEN_TYPE,ScreenType.USER_PROFILES);
            intent.putExtra(NavigationConstants.NAV_FROM,NavigationConstants.FROM_INTRO);
            startActivity(intent);
            getActivity().finish();
        }

    }

    private void openInsertPasswordDialog() {
        // requireActivity throws IllegalStateException when detached. Only id 1 goes on to
        // password navigation.
        NavigationUtils.showDialog(requireActivity(), DialogType.INSERT_PASSWORD_DIALOG, new HashMap(), new DialogListener() {
            @Override
            public void itemClicked(boolean clicked, int id, int count) {

            }

            @Override
            public void itemClicked(boolean clicked, int id, HashMap map) {
                if (id == 1) {
                    NavigationUtils.performPasswordNavigation(getActivity());
                }
            }
        });
    }

    /**
     * Shows the message in the session-expired dialog. Any button leads to the sign-in screen.
     */
    private void sessionExpiredDialog(String msg) {
        HashMap m = new HashMap<String, String>();
        m.put("msg", msg);
        NavigationUtils.showDialog(getActivity(), DialogType.SESSION_EXPIRED_DIALOG, m, new DialogListener() {
            @Override
            public void itemClicked(boolean clicked, int id, int count) {

            }

            @Override
            public void itemClicked(boolean positive, int dialogId, HashMap map) {
                NavigationUtils.loadScreenActivityForStart(getActivity(), ScreenType.SIGNIN, "settings");
            }
        });
    }
}
