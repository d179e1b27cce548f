package com.evberen.ott;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;

/**
 * Main screen: it hosts the drawer, toolbar, bottom tabs, search, player container and deep-link
 * handling. It also receives callbacks from downloads, banner ads, filters, scrolling and in-app
 * messaging.
 */
public class FusionViliteMainActivity extends BaseActivity
        implements WatchWhileLayout.Listener,
        FragmentHost,
        View.OnClickListener,
        SearchCallback,
        FragmentCallback,CardItemCallback,
         DownloadTracker.Listener,BannerAdStatusListener,FiltersSelectionListener,
        AppRecyclerViewScrollListener, InAppNotificationButtonListener,
        InAppNotificationListener, InboxMessageButtonListener,CTInboxListener {

    private ImageView imgBack;
    public Handler handler;
    public Toolbar toolbar;
    private FrameLayout contentFrameLayout;
    private Intent intent_mainActivity;
    /**
     * Static and overwritten only when the intent carries "isRestarted", so without that extra it
     * keeps the value from a previous instance.
     */
    private static boolean isActivityRestarted = false;
    private boolean hasPlayServices = false;
    private RecyclerViewAdapter mAdapter;
    private ActionBarDrawerToggle toggle;
    private Fragment searchFragment;
    public String tabname = "";
    private String partnerpage_path = "";
    private TextView userNameTV, userEmailTV, tv_profile;
    private AppCompatButton signoutButton,payButton,callButton;
    private AppCompatImageView subscribe_button_iv,subscribed_button_iv;
    private AppCompatButton favActionButton;
    private boolean isfromSignup = false;
    public RelativeLayout favouritesActionMenuLayout;
    public LineSpinFadeLoaderView jp_progressbar;
    private RecyclerView menuListRecyclerView;
    private Typeface latoRegular;
    private DrawerLayout mDrawerLayout;
    private TextView versionTextView;
    private OfflineDownloadData mTargetPath;
    private Preferences sharedPref;
    /**
     * Static, so it is reassigned on every onCreate and refers to the latest instance's view.
     */
    public static FrameLayout frameSetasDefault;
    private String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    private boolean isLanguageFilterApplied = false;
    private boolean isDrawerOpeningState;
    public PreferenceManager preferenceManager;
    public int mPortraitWidthInPixels = 0;

    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    public Fragment currentSelectedFragment;
    /**
     * Static, so the value outlives this instance. It is reassigned only when a NOTIFICATION_DATA
     * bundle arrives, so a later plain launch still compares against an earlier notification's
     * USER_ID.
     */
    private static String userId;
    private RelativeLayout main_layout;
    public boolean selectHomeOnPopFromWebView = false;


    public boolean exitPopupEnabled = false;
    public String templateCode = "";

    private RelativeLayout accountHeaderLayout;
    private AppBarLayout appBarLayout;
    private OnBackPressedCallback backPressedCallback;
    private int bannerAdsBottomMargin;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private RelativeLayout container_lottie;
    private FrameLayout contentframeLayout;
    private AppCompatImageView downloadLottieAnimationView;
    private DownloadTracker downloadTracker;
    private RelativeLayout download_container_lottie;
    private LineSpinFadeLoaderView drawerProgressBar;
    private RelativeLayout gif_container;
    private AppCompatImageView gif_view;
    private AppCompatButton homePageTestButton;
    private ImageView iV_Gradient_top;
    private ImageView languageImage;
    private ImageView leftArrowIv;
    private RelativeLayout leftArrowLayout;
    private View loggedInLayout;
    private AppCompatImageView loggedInLayoutArrow;
    private ImageView loggedin_nav_back;
    private View loginLayout;
    private ImageView lottieAnimationView;
    private CastContext mCastContext;
    private OrientationUtils mOrientationUtils;
    private SessionManager mSessionManager;
    public WatchWhileLayout mWatchWhileLayout;
    private RelativeLayout mbottomLayout;
    private ImageView navBackImage;
    private ImageView navMenuUserProfileIcon;
    private ImageView payImage;
    private ImageView rightArrow;
    private ImageView subscribedLottieAnimationView;
    private RelativeLayout subscribed_container_lottie;
    private ImageView subscriber_menu;
    private ImageView swagUpload;
    private TextView toobar_payText;
    private RelativeLayout toolbarLogoLayout;
    private ImageView toolbarSearchIcon;
    private TextView toolbar_languageText;
    private AppCompatImageView toolbar_logo;
    private TextView toolbar_title;
    private ImageView userIcon;
    private TextView userIconText;
    private ImageView userProfileIcon;
    private LinearLayout userProfilesLayout;
    private TextView user_name;
    private boolean isClick = false;
    public Handler clickHandler = new Handler();
    /**
     * Clears the debounce flag used by the study button; it is posted 3000 ms after an accepted
     * tap.
     */
    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so configuration changes from rotation do not recreate this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Passing 0, 0 turns off the default window animation for this transition.
        overridePendingTransition(0, 0);
        selectHomeOnPopFromWebView = false;
        setContentView(R.layout.fusionvilite_activity_home);
        handleInAppMessaging();
        // getDimension returns pixels as a float, and the cast truncates it, for example 56.7
        // becomes 56.
        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
        // Static field on BaseActivity, so each new instance replaces the shared reference with
        // its own layout.
        BaseActivity.bannerAdsLayout = findViewById(R.id.bannerAdsLayout);
        // A failure while setting up cast is ignored so the activity still starts without cast
        // support.
        try{

            ChromeCastUtils.getInsatnce(this);}catch (Exception e){

        }
          if (preferenceManager == null) {
            getPreferenceManager();
        }
        OTTApplication.getInstance(this).initClevertap(this);
        contentFrameLayout = findViewById(R.id.contentframe);
        frameSetasDefault=findViewById(R.id.frameSetasDefault);
        sharedPref = Preferences.instance(OTTApplication.getContext());
        // Start the download service; if a background start is not allowed, start it in the foreground.
        downloadTracker = OTTApplication.getInstance(this).getDownloadTracker();
        // Registers this activity for download updates on the application-wide tracker.
        downloadTracker.addListener(this);
        // DownloadService.start throws IllegalStateException when the app may not start a
        // background service. Below API 26 nothing is retried, because the foreground start path
        // exists only from API 26.
        try {
            CustomLog.e("MediaDownloadService", "DownloadService.start");
            DownloadService.start(this, MediaDownloadService.class);
        } catch (IllegalStateException e) {
            CustomLog.e("MediaDownloadService", "DownloadService.startForeground");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DownloadService.startForeground(this, MediaDownloadService.class);
            }
        }
        // Fade transition for entering and leaving this activity
        final Transition trans = new Fade();
        // exclude status bar view
        trans.excludeTarget(android.R.id.statusBarBackground, true);
        // exclude navigation bar view
        trans.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setExitTransition(trans);
        getWindow().setEnterTransition(trans);

        // This flag is process-wide. Once it is true, later creations of this activity in the same
        // process ignore the "target_path" extra.
        if (!OTTApplication.IS_CLICKED_ON_NOTIFICATION) {
            OTTApplication.IS_CLICKED_ON_NOTIFICATION = true;
            String deeplinkData = getIntent().getStringExtra("target_path");
            if (!TextUtils.isEmpty(deeplinkData)) {
                OTTApplication.IS_CLICKED_ON_NOTIFICATION = true;
                NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, deeplinkData, "");
            }
        }
       
        dimen_110dp = (int) getResources().getDimension(R.dimen.content_layout_bottom);
        handler = new Handler();
        main_layout = findViewById(R.id.main_layout);
        toolbar = findViewById(R.id.toolBar);
        iV_Gradient_top =findViewById(R.id.iV_Gradient_top);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_logo = findViewById(R.id.toolbar_logo);
        subscribe_button_iv = findViewById(R.id.subscribe_button_iv);
        subscribed_button_iv = findViewById(R.id.subscribed_button_iv);
        container_lottie = findViewById(R.id.container_lottie);
        lottieAnimationView = findViewById(R.id.animation_view);

        subscribedLottieAnimationView = findViewById(R.id.subscribed_animation_view);
        downloadLottieAnimationView = findViewById(R.id.download_animation_view);
        subscribed_container_lottie = findViewById(R.id.subscribed_container_lottie);
        download_container_lottie = findViewById(R.id.download_container_lottie);
        gif_container = findViewById(R.id.container_gif);
        gif_view = findViewById(R.id.gif_view);
        payImage = (ImageView) findViewById(R.id.toolbar_pay);
        homePageTestButton=(AppCompatButton)findViewById(R.id.toobar_studybutton);
        languageImage = (ImageView) findViewById(R.id.toolbar_language);
        navBackImage = (ImageView) findViewById(R.id.nav_back);
        loggedin_nav_back = (ImageView) findViewById(R.id.loggedin_nav_back);
        toolbar_languageText=(TextView)findViewById(R.id.toolbar_languagetitle);
        toobar_payText= (TextView) findViewById(R.id.toolbar_paytitle);
        payButton =(AppCompatButton)findViewById(R.id.toobar_paybutton);
        callButton =(AppCompatButton)findViewById(R.id.toobar_callbutton);
        toolbarLogoLayout = findViewById(R.id.toolbar_logo_layout);
        toolbarSearchIcon = findViewById(R.id.searchNav);
        swagUpload = findViewById(R.id.swagUpload);
        subscriber_menu = findViewById(R.id.h_menu_subscribed);
        accountHeaderLayout = findViewById(R.id.account_header_layout);
        user_name = findViewById(R.id.user_name);
        leftArrowLayout = findViewById(R.id.leftArrowLayout);
        leftArrowIv = findViewById(R.id.leftArrow);
        RelativeLayout signInText = findViewById(R.id.signin_text_layout);
        LinearLayout signInButton = findViewById(R.id.signin_button_layout);
        userIcon = findViewById(R.id.user_icon);
        userProfileIcon = findViewById(R.id.user_profile_icon);
        userIconText = findViewById(R.id.user_text_icon);
        preferenceManager = APIUtils.getUtilPreferenceManager(getApplicationContext());
        rightArrow = findViewById(R.id.rightArrow);
        linear_tablayout = findViewById(R.id.tabs_main);
        linear_home=findViewById(R.id.vi_lite_home);
        // Notifies the web-link callback when one is registered, then closes this activity in
        // either case.
        linear_home.setOnClickListener(view -> {
            if(OTTApplication.getWebLinkCallback()!=null){
                OTTApplication.getWebLinkCallback().callWebLink("go_back_to_vi_app");
            }
            finish();
        });
        zaltetra_footer_adRL=findViewById(R.id.zaltetra_footer_adRL);
        jp_progressbar = findViewById(R.id.jp_progressbar);
        // Runs on a plain worker thread, off the main thread, and in parallel with the rest of
        // onCreate.
        new Thread(() -> runBackgroundStartupTask()).start();
        subscribe_button_iv.setOnClickListener(view -> onSubscribeButtonClick(view));
        container_lottie.setOnClickListener(view -> onLottieContainerClick(view));
        gif_view.setOnClickListener(view -> onGifViewClick(view));

        Configs appConfigurations = APIUtils.getUtilAppConfigurations(getApplicationContext());
        toolbarSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NavigationUtils.sendAutoPlayPauseBroadCast(FusionViliteMainActivity.this);
                // If a search fragment is already on top, the tap does nothing, so repeated taps
                // never stack a second search screen.
                Fragment nextFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (nextFragment instanceof SearchFragmentNew || nextFragment instanceof SearchFragment) {

                } else {
                    // SearchFragmentNew is used only when the config supplies a non-blank list of
                    // static search menus. Null configs or a blank list fall back to
                    // SearchFragment.
                    if (appConfigurations != null && appConfigurations.getSearchStaticMenus() != null && appConfigurations.getSearchStaticMenus().trim().length() > 0) {
                        nextFragment = new SearchFragmentNew();
                    } else {
                        nextFragment = new SearchFragment();
                    }
                    main_layout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));
                    CleverTap.moviesEventTabViewed("Search");
                    searchFragment = nextFragment;
                    currentSelectedFragment = nextFragment;
                    showBottomBar(false);
                    enableToolBarLogo(false);

                    // The search fragment is added over the current one rather than replacing it,
                    // and it goes on the back stack under its class name, so Back pops straight to
                    // the previous screen. commitAllowingStateLoss lets this run after
                    // onSaveInstanceState without throwing, at the cost of possibly losing the
                    // transaction on restore.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.contentframe, nextFragment, nextFragment.getClass().getSimpleName())
                            .addToBackStack(nextFragment.getClass().getSimpleName())
                            .commitAllowingStateLoss();
                    // The event records the tab the user came from. After the event,
                    // currentSelectedTab is set to the settings value, so opening search again
                    // logs nothing until another tab changes currentSelectedTab.
                    if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE)) {
                        HashMap<String, String> analyticsSearch = new HashMap<String, String>();
                        analyticsSearch.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                        CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : "+currentSelectedTab);
                        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, AnalyticsUtils.EVENT_PAGE_SETTINGS,null, analyticsSearch);
                    }
                    currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE;
                }
            }
        });

        accountHeaderLayout.setOnClickListener(view -> onAccountHeaderClick(view));
        // handle deepks from homescreen apps
        intent_mainActivity = getIntent();
        // A content deep link from a home-screen app suppresses the app-open popup before
        // navigating.
        String contentDeepLink = intent_mainActivity.getStringExtra("ContentDeepLink");
        if (!TextUtils.isEmpty(contentDeepLink)) {
            OTTApplication.SHOW_APP_OPEN_POPUP = false;
            NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, contentDeepLink, "");
        }

        String carouselDeeplinkpath = intent_mainActivity.getStringExtra("carouselDeeplinkpath");

        String strUrl = intent_mainActivity.getStringExtra("url");
        if (!TextUtils.isEmpty(strUrl)) {
            setPromotionalPopup(strUrl);
        }
        isLanguageFilterApplied= Preferences.instance(this).getBooleanPreference("language_filter_applied_key");
         if (intent_mainActivity!=null && !TextUtils.isEmpty(intent_mainActivity.getStringExtra("tabName"))) {
             tabname=intent_mainActivity.getStringExtra("tabName");
         }
         // The partner-page path and the carousel deep link below are handled independently, so
         // both can navigate if both extras are present.
         if (intent_mainActivity!=null && !TextUtils.isEmpty(intent_mainActivity.getStringExtra("partnerpage_path"))) {
            partnerpage_path=intent_mainActivity.getStringExtra("partnerpage_path");
            NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, partnerpage_path, "");
        }

        if (!TextUtils.isEmpty(carouselDeeplinkpath)) {
            NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, carouselDeeplinkpath, "");
        }

        if( appConfigurations != null && appConfigurations.getSwagUploadSupport()!=null  && appConfigurations.getSwagUploadSupport().trim().length()>0 && appConfigurations.getSwagUploadSupport().trim().equalsIgnoreCase("true") ){
             swagUpload.setVisibility(View.VISIBLE);
        }else{
             swagUpload.setVisibility(View.GONE);
        }
        // disable Swag Upload feature
        swagUpload.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // Syncs the hamburger icon with the current drawer state. It must come after the toggle is
        // added as a drawer listener.
        toggle.syncState();

        toggleBackButton(false);
        signInText.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        toolbar_logo.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        // Clears the toggle's icon; the drawer is opened through the navigation click listener set
        // further down.
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setTitle("");

        payImage.setOnClickListener(view -> onPayImageClick(view));
        toobar_payText.setOnClickListener(view -> onPayTextClick(view));
        favouritesActionMenuLayout = findViewById(R.id.fav_action_layout);

        favActionButton = findViewById(R.id.unfav_action_btn);
        if (null != favActionButton)  {
            favActionButton.setOnClickListener(view -> onFavActionButtonClick(view));
        }
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(bottomMenuTabListener);
        contentframeLayout = findViewById(R.id.contentframe);
        mOrientationUtils = new OrientationUtils(this);
        mbottomLayout = findViewById(R.id.bottom_layout);

        languageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchLanguagesScreen(true);
            }
        });
        payButton.setOnClickListener(view -> onPayButtonClick(view));

        callButton.setOnClickListener(view -> onCallButtonClick(view));

        navBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDrawerLayout!=null && mDrawerLayout.isDrawerOpen(Gravity.START)){
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
            }
        });
        loggedin_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDrawerLayout!=null && mDrawerLayout.isDrawerOpen(Gravity.START)){
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
            }
        });
        toolbar_languageText.setOnClickListener(view -> onLanguageTextClick(view));

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
                // True whenever any part of the drawer is visible, whether it is opening or
                // closing, and false once the offset reaches 0.
                if (v > 0) {
                    isDrawerOpeningState = true;
                } else {
                    isDrawerOpeningState = false;
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {

            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                // Only guests get the subscribe image refreshed when the drawer closes.
                if (preferenceManager == null) {
                    getPreferenceManager();
                }
                if (preferenceManager != null && preferenceManager.getLoggedUser() == null) {
                    updateSubscribeimage();
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        mDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //don't remove the dummy click event.
            }

        });


        try {
            // getExtras() returns null when the intent has no extras. The exception is swallowed
            // and isfromSignup stays false.
            isfromSignup = getIntent().getExtras().getBoolean("fromSignup");
        } catch (Exception e) {
        }

        APIUtils.getOTTSdkInstance(getApplicationContext());
        if (getIntent() != null && getIntent().hasExtra("isRestarted")) {
            isActivityRestarted = getIntent().getBooleanExtra("isRestarted", false);
        }

        try {
            // Missing keys fall back to false for both flags and "" for USER_ID. If an exception
            // is thrown, only the two flags are reset, so mTargetPath and userId keep whatever
            // they had already been assigned.
            Bundle extras = getIntent().getBundleExtra("NOTIFICATION_DATA");
            if (extras != null) {
                mTargetPath = extras.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);
                isComingFromNotification = extras.containsKey("SERVICES_COMING_NOTIFICATION") ? extras.getBoolean("SERVICES_COMING_NOTIFICATION") : false;
                isComingFromCancelNotification = extras.containsKey("SERVICES_COMING_CANCEL_NOTIFICATION") ? extras.getBoolean("SERVICES_COMING_CANCEL_NOTIFICATION") : false;
                userId = extras.containsKey("USER_ID") ? extras.getString("USER_ID") : "";
            }
        } catch (Exception e) {
            isComingFromNotification = false;
            isComingFromCancelNotification = false;
        }

        // Set the navigation drawer behaviour in tablet
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Tablets get a fixed drawer width from R.dimen._190sdp; phones keep the layout's width.
        if (Utils.isTablet(this)) {
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen._190sdp);
            navigationView.setLayoutParams(params);
        }
        //Navigation drawer header selected visibilities section
        loginLayout = findViewById(R.id.userloginLayout);
        loggedInLayout = findViewById(R.id.userloggedInLayout);
        loggedInLayoutArrow = findViewById(R.id.logged_in_layout_arrow);
        userProfilesLayout = findViewById(R.id.user_profiles_layout);
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            userProfilesLayout.setOnClickListener(view -> onUserProfilesLayoutClick(view));
            loggedInLayoutArrow.setOnClickListener(view -> onLoggedInLayoutArrowClick(view));
        }
        TextView tv_user_signIn = loginLayout.findViewById(R.id.sign_in_text);
        AppCompatButton btn_sign_in = loginLayout.findViewById(R.id.sign_in_button);
        AppCompatButton btn_sign_up = loginLayout.findViewById(R.id.sign_up_button);
        navMenuUserProfileIcon = loggedInLayout.findViewById(R.id.profile_icon_circular);
        userNameTV = loggedInLayout.findViewById(R.id.username);
        userEmailTV = loggedInLayout.findViewById(R.id.userEmail);
        tv_profile = loggedInLayout.findViewById(R.id.tv_profile);
        signoutButton = findViewById(R.id.sign_out_button);
        Typeface bold_font = ResourcesCompat.getFont(this, R.font.font_style_gotham_bold);
        latoRegular = ResourcesCompat.getFont(this, R.font.font_style_gotham_regular);

        btn_sign_in.setTypeface(bold_font);
        btn_sign_up.setTypeface(bold_font);

        tv_user_signIn.setOnClickListener(this);
        btn_sign_in.setOnClickListener(this);
        btn_sign_up.setOnClickListener(this);
        if (Constants.IS_USER_PROFILES_SUPPORTED) loggedInLayout.setOnClickListener(this);
        // Process-wide flag, so this block runs once per process, not once per activity.
        if (OTTApplication.isTorcSDKIsIntitalized == false) {
            OTTApplication.isTorcSDKIsIntitalized = true;
            try {
                String strTENKSITE_CODE = Constants.getMarketURLForVodafone(getApplicationContext()).toString();
            } catch (Exception e) {
            }

            CustomLog.e("ZALTETRA_SDK_STATUS", "initialize");
        }

        signoutButton.setOnClickListener(this);

        menuListRecyclerView = findViewById(R.id.recycler_view_menu_items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        menuListRecyclerView.setLayoutManager(mLayoutManager);
        menuListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecyclerViewAdapter(this, ListType.MAIN_MENU, "", "", false);


        versionTextView = findViewById(R.id.version_text);
        versionTextView.setText("Version 3.1.4, 13");
        versionTextView.setOnClickListener(view -> onVersionTextClick(view));
        drawerProgressBar = findViewById(R.id.drawerprogressBar);
        drawerProgressBar.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHamBurgerMenu(true);
            }
        });
        appBarLayout = findViewById(R.id.appBarContainer);
        collapsingToolbarLayout = findViewById(R.id.collapsingtoolbarlayout);

        // Captured once at creation while the activity is locked to portrait, so it holds the
        // portrait width.
        mPortraitWidthInPixels = getResources().getDisplayMetrics().widthPixels;

        mWatchWhileLayout = findViewById(R.id.watch_while_layout);
        mWatchWhileLayout.setListener(this);
        mPlayerFragmentContainer = findViewById(R.id.player_fragment_container);

        mViewAllFragmentContainer = findViewById(R.id.viewAllFrameLayout);

        String lastPlayedChannelColloectionId = "";
        if (appConfigurations != null) {
            lastPlayedChannelColloectionId = appConfigurations.getPlayLastChannelOnLaunch();
        }

        String last_session_channel_id = Preferences.instance(this).getStringPreference("lastchannel");
        Bundle extras = null;
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        // Auto-play of the last channel needs all four conditions: the config flag is the string
        // "true", a non-blank channel id was saved in preferences, the intent has extras, and the
        // "splashscreen" extra is true. Any other launch path never auto-plays.
        if (lastPlayedChannelColloectionId != null && lastPlayedChannelColloectionId.equalsIgnoreCase("true") && last_session_channel_id != null && last_session_channel_id.trim().length() > 0 && extras != null && extras.getBoolean("splashscreen")) {
            Constants.IS_LAST_CHANNEL = true;

            // If OttSDK.getInstance() returns null, no request is made, but
            // Constants.IS_LAST_CHANNEL has already been set to true.
            if (OttSDK.getInstance() != null) OttSDK.getInstance().getMediaManager().getPageContent(last_session_channel_id, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage cPage) {
                    // Hides the doc player before opening the detail page for the last channel.
                    if (mPlayerFragment != null) {
                        ((ExoPlayerFragment) mPlayerFragment).hideDocPlayer();
                    }
                    goToDetail(cPage);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                    // Logs the failure and shows the SDK's message to the user; nothing is
                    // retried.
                    NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/v1/page/content", "NA", "NA", "NA", "" + error, error.getMessage());
                    Toast.makeText(FusionViliteMainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        if(appConfigurations != null) {
            // Falls back to "Study Material" for the label and "" for the URL when the config
            // omits them. The button is hidden here whatever the config says.
            String testButtonText = appConfigurations.getHomeTestButtonText() != null ? appConfigurations.getHomeTestButtonText() : "Study Material";
           String testURL = appConfigurations.getHomePageTestUrl() != null ? appConfigurations.getHomePageTestUrl() : "";
            homePageTestButton.setText(testButtonText);
            homePageTestButton.setVisibility(View.GONE);
            homePageTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce: isClick stays true for 3000 ms until isClickedRunnable clears it,
                    // so further taps in that window are dropped.
                    if (!isClick) {
                        isClick = true;
                        clickHandler.postDelayed(isClickedRunnable, 3000);
                        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, testButtonText,AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE, null);
                        NavigationUtils.onBoardWebViewNavigation(FusionViliteMainActivity.this, NavigationConstants.NAV_TAKE_A_TEST,testURL, testButtonText);
                    }
                }
            });
        }
        // Play Services are checked only when Chromecast is enabled in the UI flags; otherwise
        // cast is treated as unavailable.
        if (UiUtils.showChromeCast) {
            hasPlayServices = Utils.checkPlayServices(this);
        }
        else{
            hasPlayServices=false;
        }

        // Getting the CastContext can throw, and the exception is swallowed. In that case
        // mSessionManager and mCastContext stay null, and anything using them has to handle that.
        try {
            if (hasPlayServices) {
                mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
                mCastContext = CastContext.getSharedInstance(this);
            }
        }catch (Exception e){}

        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new BackStackChangeListener(this));
        // The listener captures the Configs object read at the start of onCreate, so menu clicks
        // use that snapshot even after the configurations are refreshed.
        mAdapter.setItemClickListener((view, position, item, id, mediaMapDataItemModels) ->
                onMenuItemClick(appConfigurations, view, position, item, id, mediaMapDataItemModels));
        //Launch exit popup and playstore ad logic

        if(APIUtils.getUtilAppConfigurations(getApplicationContext()) != null && !TextUtils.isEmpty(APIUtils.getUtilAppConfigurations(getApplicationContext()).getExitPopupTemplate())) {
            exitPopupEnabled = true;
            templateCode = APIUtils.getUtilAppConfigurations(getApplicationContext()).getExitPopupTemplate();

        }

        viewBindDetailHeaderUI();
        setExpandEnabled(false);
        showToolBarButtons();
        initUIelements();
        Preferences instance = Preferences.instance(this);
        // Waits 500 ms when banner ads are on and 50 ms otherwise, giving the layout time to
        // settle before the posted navigation runs.
        int delayTime = UiUtils.showBannerAds?500:50;

        // Offline with offline downloads enabled shows the downloads screen after the delay, and
        // the UI and client configurations are not refreshed in that case. Any other combination
        // refreshes them at once.
        if ((!UiUtils.isNetworkConnected(this) && instance != null && instance.getEnableOfflineDownload())) {
            new Handler().postDelayed(() -> showOfflineDownloadsWhenOffline(), delayTime);
        } else {
            // Update UI Configurations
            UiUtils.updateConfigFlags();
            Configurations.updateClientConfigurations();
        }

        if (preferenceManager == null) {
            getPreferenceManager();
        }
        User user = preferenceManager.getLoggedUser();
        // Notification-driven download navigation runs only for a logged-in user whose id matches
        // the USER_ID carried by the notification. A guest never gets it, and neither does a
        // different account, including one where USER_ID was missing and became "".
        if (user != null && userId != null && userId.equals(user.getUserId().toString())) {
            // If both notification flags are true, the "open download" path wins over the "cancel"
            // path.
            if (mTargetPath != null && isComingFromNotification) {
                new Handler().postDelayed(() -> openDownloadFromNotification(), delayTime);
            } else if (mTargetPath != null && isComingFromCancelNotification) {
                new Handler().postDelayed(() -> openDownloadFromCancelNotification(), delayTime);
            }
        }

        updateDOBGender();

        initPALSdk(true);

       // Set once; later launches find it true and skip the write.
       if(!instance.getBooleanPreference("greendaoDB_Version")){
           instance.setBooleanPreference("greendaoDB_Version",true);
       }
        HashMap<String, String> analyticsSearch = new HashMap<String, String>();
        CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : "+currentSelectedTab);
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, currentSelectedTab, null,analyticsSearch);
        toolbar_logo.setOnClickListener(view -> onToolbarLogoClick(view));
        imgBack.setOnClickListener(view -> onBackImageClick(view));

            GetAndroidAdvertisingID asyncTask = new GetAndroidAdvertisingID(this);
            asyncTask.execute();
        // Shown on every creation while the preference stays false.
        if (!instance.getBooleanPreference("interstitial_static_popup")) {
            showInterstitialStaticDialog();
        }
        createExitDialog();
        // On API 36 and above, system Back is routed through the OnBackPressedDispatcher into
        // onBackPressed. Removing any old callback first keeps more than one callback from being
        // registered. Because the callback is tied to this activity's lifecycle, it is dropped
        // when the activity is destroyed.
        if (Build.VERSION.SDK_INT >= 36) {

            if (backPressedCallback != null) {
                backPressedCallback.remove();

            }

            if (backPressedCallback == null) {
                backPressedCallback = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        onBackPressed();
                    }
                };

                getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
            }
        }

    }
    private LinearLayout linear_home, zaltetra_footer_adRL, linear_tablayout;
    private FrameLayout mViewAllFragmentContainer;
    public TabLayout tabLayout;
    public Fragment mPlayerFragment;
    private FrameLayout mPlayerFragmentContainer;

    /**
     * Holds R.dimen.content_layout_bottom in pixels, set in onCreate.
     */
    private int dimen_110dp;

}
