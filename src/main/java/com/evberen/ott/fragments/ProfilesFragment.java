/*
 * Lists the user's profiles in a two-column grid and offers ways to manage them or get help. Each
 * onResume calls requestContent, which fetches the profiles through the SDK user manager and
 * refills the list given to the adapter. While the count is below Constants.MAX_PROFILES_LIMIT, an
 * Add Profile entry is appended. A failed fetch shows the error layout, whose retry runs the
 * request again. The Manage Profiles button builds an encoded token from stored session and device
 * identifiers and opens the site's profile management page in a web view for a result.
 * handleNavigation either finishes with a result code taken from the arguments or opens the main
 * activity.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.UrlParamAppender;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ProfilesFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Backing list passed to the adapter at creation; requestContent refills it in place and hands
     * it over again through updateData.
     */
    private List<UserProfile> userProfiles = new ArrayList<>();
    public ListRecyclerViewAdapter mAdapter;
    public GridLayoutManager linearLayoutManager;
    public RecyclerView recyclerView;
    public RecyclerView.RecycledViewPool mRecycledViewPool;
    public Handler ClickHandler = new Handler();
    public boolean isClicked;
    public Runnable isClickedRunnable = new Runnable() {
        public void run() {
            isClicked = true;
        }
    };
    private FragmentCallback fragmentCallback;
    private LineSpinFadeLoaderView mProgressBar;
    public Bundle mBundle;
    public AppCompatButton manageProfiles;
    private DisplayMetrics metrics;
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT, errorRetry;
    private TextView helpTv;
    public ImageView errorImage;
    /**
     * Checked in onResume: a value containing "PlayerTab" hides the app bar.
     */
    private String navFromPath = "";
    private String navigatedFromPage = "";
    public AppBarLayout appBarLayout;

    public void handleNavigation() { // returns the result code passed in the arguments, otherwise opens the main screen
        // The argument is used only when it exists, differs from -1 and an activity is attached.
        // For example, a stored 5 finishes the host with result 5, while -1 or a missing key opens
        // the main activity.
        if (getArguments() != null && getArguments().containsKey("BACK_NAVIGATION_REFERENCE") && getArguments().getInt("BACK_NAVIGATION_REFERENCE") != -1 && getActivity() != null) {
            getActivity().setResult(getArguments().getInt("BACK_NAVIGATION_REFERENCE"));
            getActivity().finish();
        } else {
            launchMainActivity();
            // Hides the loader; showProgress also makes the content visible again.
            showProgress(false);
        }
    }

    public void launchMainActivity() {
        // Does nothing when detached, because the intent needs an activity context.
        if(getActivity()!=null) {
            Intent landingIntent = new Intent(getActivity(), FusionViliteMainActivity.class);
            landingIntent.setAction(Intent.ACTION_MAIN);
            startActivity(landingIntent);
            getActivity().finish();
        }
    }

    // WEB VIEW LAUNCH
    public void launchWebviewForUsrProfiles(String isNav) {
        // Site URL from the app configuration; it stays empty when the configs or the URL are
        // missing, and the path is then appended to an empty base.
        Configs utilAppConfigurations = APIUtils.getUtilAppConfigurations(getContext());
        String baseDomain = "";
        if (utilAppConfigurations != null && utilAppConfigurations.getSiteURL() != null) {
            baseDomain = utilAppConfigurations.getSiteURL();
        }
        if(getActivity()!=null) {

            // Without the SDK preference manager no token can be built, so a short toast is shown
            // instead.
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {

                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                String session_id = preferenceManager.getSessionId() != null ? preferenceManager.getSessionId() : "";
                String device_id = preferenceManager.getDeviceUniqueId() != null ? preferenceManager.getDeviceUniqueId() : "";
                // The token is a chain of key===value pairs joined by &&&, with a missing session
                // or device id replaced by an empty string.
                String usToken = "bi===" + device_id + "&&&si===" + session_id + "&&&ci===" + preferenceManager.getYuppDeviceId() + "&&&ucv===13";
                // isNav adds one extra flag, matched ignoring case: manage-profile adds mp,
                // add-profile adds cp, and any other value adds neither.
                if (isNav.equalsIgnoreCase("manage-profile")) {
                    usToken = usToken + "&&&mp===true";
                } else if (isNav.equalsIgnoreCase("add-profile")) {
                    usToken = usToken + "&&&cp===true";
                }


                usToken = usToken + "&&&theme===b";
                CustomLog.d("DEBUG", "encodedStr before " + usToken);
                // Base64 DEFAULT wraps the output with newlines, so the result is then URL encoded
                // to keep those characters and the +, / and = signs intact as the ut query value.
                String encodedStr = Base64.encodeToString(usToken.getBytes(),
                        Base64.DEFAULT);
                // UTF-8 is always supported on the platform, so this catch is not expected to run;
                // if it did, the Base64 text would be used unencoded.
                try {
                    encodedStr = URLEncoder.encode(encodedStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {

                }

                String webUrl = "";
                // Prevents a double slash: a base ending in / gets profiles/... appended, and any
                // other base gets /profiles/....
                if (baseDomain.endsWith("/")) {
                    webUrl = UrlParamAppender.append(baseDomain,"profiles/manage-user-profile?ut=" , encodedStr);
                } else {
                    webUrl = UrlParamAppender.append(baseDomain, "/profiles/manage-user-profile?ut=" , encodedStr);
                }
                CustomLog.d("DEBUG", "siteurl " + webUrl);

                // Opens the page under NAV_WHOISWATCHING as a request for a result, with the final
                // boolean argument set to true.
                NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), NavigationConstants.NAV_WHOISWATCHING, webUrl, true);
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();
        metrics = new DisplayMetrics();
        // Fills metrics with the default display's measurements each time the activity is created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        navigatedFromPage = "";

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host activity implements FragmentCallback; any other host fails here with
        // ClassCastException.
        fragmentCallback = (FragmentCallback) context;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profiles, container, false);
        manageProfiles = view.findViewById(R.id.manage_profiles);
        recyclerView = view.findViewById(R.id.fragment_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mProgressBar = view.findViewById(R.id.progressBar);
        errorLayout = view.findViewById(R.id.errorLayout);
        errorTitle = view.findViewById(R.id.errortitle);
        errorSubT = view.findViewById(R.id.errorsubtitle);
        errorRetry = view.findViewById(R.id.errorretry);
        errorImage = view.findViewById(R.id.imageView);
        helpTv=view.findViewById(R.id.help);
        helpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.onBoardWebViewNavigation(getActivity(),
                        NavigationConstants.NAV_HELP, null);
            }
        });
        // Two-column grid whose card spacing comes from dimension resources, with a view pool
        // created just for this list.
        linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.card_spacing), getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty userProfiles list, which requestContent fills on
        // resume.
        mAdapter = new ListRecyclerViewAdapter(getActivity(), ScreenType.USER_PROFILES, userProfiles);
        recyclerView.setAdapter(mAdapter);
        manageProfiles.setOnClickListener(v -> launchWebviewForUsrProfiles("manage-profile"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a LoadScreenActivity host gets its toolbar color set. In the main activity with
        // banner ads visible, the list's bottom padding uses the banner-ad dimension instead of
        // the normal padding.
        if(getActivity()!=null && getActivity() instanceof LoadScreenActivity) {
            ((LoadScreenActivity)getActivity()).setToolbarColor();
        }
        if(getActivity()!=null && getActivity() instanceof FusionViliteMainActivity) {
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity)getActivity()).isBannerAdsVisible()) {
                recyclerView.setPadding((int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding),
                        (int) getActivity().getResources().getDimension(R.dimen.recyclerview_padding), (int) getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
            }


        }
        // Only acts when appBarLayout has been assigned; otherwise the app bar is left as it is.
        if(appBarLayout!=null){
            if(navFromPath!=null && navFromPath.contains("PlayerTab")){
                appBarLayout.setVisibility(View.GONE);
            }else{
                appBarLayout.setVisibility(View.VISIBLE);
            }
        }
        // Profiles are fetched again on every resume, including after returning from another
        // screen.
        requestContent();
    }

    /**
     * Passing true hides the error layout and shows the list; false does the reverse.
     */
    public void showContentLayout(boolean show) {
        if (errorLayout != null) {
            errorLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only errorLayout is null-checked, so the title, subtitle, image and list views must already
     * be bound by onCreateView.
     */
    public void showErrorLayout(com.evberen.ottsdk.model.Error error, boolean isVisible, String title, String subtitle) {
        if (errorLayout != null) {
            errorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        errorTitle.setText(title);
        errorSubT.setText(subtitle);
        recyclerView.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
        // Retry restores the list, shows the loader and runs the fetch again.
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContentLayout(true);
                showProgress(true);
                requestContent();
            }
        });

        // A 404 replaces the given title and subtitle with a fixed not-found image and text. Other
        // codes keep the passed strings, which requestContent sends as empty.
        if (error != null && error.getCode() == 404) {
            errorImage.setImageResource(R.drawable.error_404_image);
            errorImage.setVisibility(View.VISIBLE);
            errorTitle.setText("Page Not Found");
            errorSubT.setText("The page you are looking for might have been removed or had its name changed or is temporarily unavailable.");
        }
    }

    /**
     * Always ends by showing the content. That is why onFailure hides the loader first and only
     * then calls showErrorLayout; the reverse order would hide the error view again.
     */
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mProgressBar instanceof LineSpinFadeLoaderView) {
            if (show) {
                mProgressBar.startAnimation();
            } else {
                mProgressBar.stopAnimation();
            }
        }
        showContentLayout(true);
    }

    public static ProfilesFragment newInstance() {
        return new ProfilesFragment();
    }

    /**
     * Forwards the click to the activity's back handling, but only while attached.
     */
    private class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void requestContent() {
        OttSDK.getInstance().getUserManager().fetchUserProfilesList(new UserManager.UserCallback<List<UserProfile>>() {
            @Override
            public void onSuccess(List<UserProfile> data) {
                // Results arriving after detach are dropped, before any view is touched.
                if (getActivity() == null) return;
                showProgress(false);
                userProfiles.clear();
                userProfiles.addAll(data);
                // If the limit were 5, four fetched profiles would give five rows ending in Add
                // Profile, while five fetched profiles would give no Add Profile row.
                if (userProfiles.size() < Constants.MAX_PROFILES_LIMIT) {
                    // The placeholder has only its name set and becomes the last item passed to
                    // the adapter.
                    UserProfile userProfile = new UserProfile();
                    userProfile.setName("Add Profile");
                    userProfiles.add(userProfile);
                }
                // Scrolls back to the top before the adapter receives the refreshed list.
                recyclerView.scrollToPosition(0);
                mAdapter.updateData(userProfiles, ScreenType.USER_PROFILES);
            }

            @Override
            public void onEmptySuccess() {
                UserCallbackDefaults.onEmptySuccess(this);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                showErrorLayout(error, true, "", "");
                NavigationUtils.logKibanaError("ProfilesFragment", "API", "/service/api/auth/list/user/profile", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

            }
        });
    }
}
