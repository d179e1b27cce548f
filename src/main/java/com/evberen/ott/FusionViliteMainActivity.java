package com.evberen.ott;
import android.app.Dialog;
import android.app.PictureInPictureParams.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieDrawable;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.viewmodels.AutoplayPosterModel;
import com.evberen.ott.viewmodels.PartnerAutoplayBannerModel;
import com.evberen.ott.views.Carousel;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.SubMenu;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.WebViewFragment;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import android.content.ActivityNotFoundException;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.model.user.Configs;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.WindowManager;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.evberen.ott.enums.PageType;
import com.evberen.ottsdk.model.AppLaunchPopupConfig;
import com.evberen.ottsdk.model.ContentPage;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.ShowFilterFragment;
import com.evberen.ott.utils.DortarixUtility;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.evberen.ottsdk.model.systemfeatures.Fields;
import androidx.fragment.app.FragmentActivity;
import com.evberen.ott.utils.UtilsBase;
import android.util.Base64;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ListType;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import androidx.appcompat.widget.AppCompatTextView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evberen.ott.enums.AdsType;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.ads.AdUrlType;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.adapters.InterstitialStaticPopupAdapter;
import com.evberen.ott.models.AdsResponse;
import java.util.Arrays;
import android.os.Build;
import android.util.DisplayMetrics;
import androidx.core.view.WindowInsetsControllerCompat;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ottsdk.model.user.SubscriptionAnimationConfig;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;
import org.json.JSONException;
import java.util.Locale;
import java.util.Objects;
import android.content.res.Configuration;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ottsdk.utils.OttLog;
import java.util.Map;
import com.google.android.gms.cast.MediaStatus;
import com.evberen.ottsdk.utils.PreferencesUtils;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.os.PowerManager;
import android.view.ViewConfiguration;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import androidx.fragment.app.FragmentManager;
import com.clevertap.android.sdk.CleverTapAPI;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.payments.InitiateDortarix;
import com.evberen.ottsdk.model.payments.DortarixConfig;
import android.app.Activity;
import android.speech.RecognizerIntent;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import android.transition.Fade;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.navigation.NavigationView;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import android.app.ActivityManager;
import android.content.IntentFilter;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.FilterItemsList;
import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import com.evberen.ott.fragments.LinearFragment;
import com.evberen.ott.models.MockTestList;
import com.evberen.ottsdk.model.Params;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;
import androidx.annotation.DrawableRes;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.epg.EPGFiltersFragment;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import android.graphics.drawable.ColorDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ottsdk.managers.Application.AppManager;
import android.os.AsyncTask;
import com.clevertap.android.sdk.inapp.CTInAppNotification;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.Session;

/**
 * This activity is the one callback target for the player layout, fragments, search, cards,
 * downloads, banner ads, filters, list scrolling and the CleverTap in-app and inbox listeners, so
 * each listed interface's methods must be implemented here.
 */
public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener,
        FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener , CTInboxListener
{
    public Card item = null;
    public Context context = null;
    /**
     * Static, so this view reference is held by the class rather than by one activity instance and
     * stays set after the activity that assigned it is destroyed.
     */
    public static FrameLayout frameSetasDefault;
    public Handler handler;
    public MenuItem chromecastMneu;
    public MenuItem filter;
    public NonceLoader nonceLoader;
    public WatchWhileLayout mWatchWhileLayout;

    /**
     * This is the fragment shown in the content frame. It is null until the first loadFragment
     * call.
     */
    
    public Fragment currentSelectedFragment;

    /**
     * Name of the current bottom tab, sent with CleverTap pop-up events. It starts as "home".
     */
    
    public String bottomTabSelected = "home";
    public boolean isViewPagerFragment = false;
    /**
     * -1 is never a valid list index, so it marks that no bottom tab position has been recorded
     * yet; check for it before using this as an index.
     */
    public int bottomTabSelectedPosition = -1;
    /**
     * Same -1 convention as the bottom tab position, for the sub tab.
     */
    public int subTabSelectedPosition = -1;
    public Fragment mPlayerFragment;
    public boolean isFavouriteClicked = false;
    public LineSpinFadeLoaderView jp_progressbar;

    /* TabLayout */
    
    public TabLayout tabLayout;
    public boolean isDetailsPage = false;
    public List<Menu> mMenuList;
    public static boolean isFragmentSelected;
    private DrawerLayout mDrawerLayout;
    private boolean isDrawerOpeningState;
    public PreferenceManager preferenceManager;
    private String previousSelectedTab;
    /**
     * Static fields such as this one outlive the activity instance: they keep their value when the
     * activity is recreated in the same process and are shared by every instance, so reset them
     * explicitly where a fresh state is needed.
     */
    public static boolean enterPIPMode = false;

    /**
     * Static fields are shared by every instance of this activity and outlive a single instance.
     */
    
    private static boolean isActivityRestarted;
    private ActionBarDrawerToggle toggle;
    public static boolean isShowCaseToolTipShown;
    public static String disply_lang;
    /**
     * Static, so the value outlives this instance. It is reassigned only when a NOTIFICATION_DATA
     * bundle arrives, so a later plain launch still compares against an earlier notification's
     * USER_ID.
     */
    
    private static String userId;

     /**
      * This field is static, so every instance of the activity shares it.
      */
     
    private static JSONObject mCastObject;
    private boolean isComingFromChromeCast;
    private LinearLayout linear_home;

    private RecyclerViewAdapter mAdapter;

    //Internal Search View
    public SearchAdapter adapter;

    private List<SubMenu> subMenuList1;
    public int mPortraitWidthInPixels = 0;

    /*
    Search options class object
     */
    

    private CustomMaterialSearchView materialSearchView;
    private LottieDrawable mLottieDrawable, mLottieDrawable2;
    private AppCompatImageView downloadLottieAnimationView;
    private ImageView subscribedLottieAnimationView;
    private ViewPagerClickListener clickListener;
    private View loginLayout, loggedInLayout;
    private ImageView subscriber_menu, loggedin_nav_back;
    private LinearLayout zaltetra_footer_adRL;
    public boolean signinPopupVisible = false;
    private AppCompatImageView subscribe_button_iv;
    private ImageView lottieAnimationView;
    private RelativeLayout container_lottie, download_container_lottie, subscribed_container_lottie;

    /**
     * Static, so it is shared by all instances and survives activity recreation within the
     * process.
     */
    
    private static boolean isGdprDialogShown;

    /**
     * menu items view
     */
    private AppCompatImageView loggedInLayoutArrow;
    private ImageView userProfileIcon;
    private ImageView navMenuUserProfileIcon;
    private ImageView navBackImage;
    private TextView toolbar_title;
    public RelativeLayout favouritesActionMenuLayout;
    private RecyclerView menuListRecyclerView;
    private ImageView userIcon;
    private TextView userIconText;
    private TextView user_name;
    private LineSpinFadeLoaderView drawerProgressBar;
    private ImageView toolbarSearchIcon;

    /* Toolbar */
    
    public Toolbar toolbar;
    private AppCompatImageView toolbar_logo;
    private AppCompatButton payButton;
    private AppCompatButton callButton;
    private ImageView payImage;
    private TextView toobar_payText, userNameTV, tv_profile;
    private TextView userEmailTV;
    private TextView versionTextView;
    private AppCompatButton signoutButton, homePageTestButton;
    private LinearLayout userProfilesLayout;
    private RelativeLayout accountHeaderLayout;

    /* View */
    
    private FrameLayout mViewAllFragmentContainer;
    private View detatilGradientView;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private FrameLayout contentFrameLayout;
    private AppBarLayout appBarLayout;
    private LinearLayoutCompat detailInfoRelativeLayout;
    private LinearLayout detailHeaderRootLayout;
    private NestedScrollView detailHeaderLayout;
    private ImageView detailBackgroundImage;
    private ImageView iV_Gradient_top;

    private ImageView detailPosterImage;
    private ImageView leftArrowIv;
    private RelativeLayout leftArrowLayout;
    private Fragment searchFragment;
    private FrameLayout contentframeLayout;
    private UpNextFragment mUpNextFragment;
    private FrameLayout mPlayerFragmentContainer;
    private LinearLayout linear_tablayout;
    private Intent intent_mainActivity;
    private RelativeLayout main_layout;
    private ImageView rightArrow;
    private Typeface latoRegular;
    private RelativeLayout gif_container;
    private RelativeLayout toolbarLogoLayout;
    private ImageView languageImage;
    private AppCompatImageView gif_view;
    private AutoplayPosterModel autoplayPosterModel;
    private PartnerAutoplayBannerModel partnerAutoplayBannerModel;

    /* Fragments */
    
    private ViewPagerFragment viewPagerFragment;
    /**
     * Default favourites label, replaced by the configured text once a signed-out user taps
     * favourites.
     */
    
    private String myBingeList = "My BingeList";
    /**
     * Starts as NONE rather than null, so switch statements and comparisons on the button type
     * need no null guard.
     */
    private ButtonType mButtonType = ButtonType.NONE;
    private Carousel mRecyclerView;
    private Carousel mPartnerRecyclerView;
    private DownloadTracker downloadTracker;
    private OrientationUtils mOrientationUtils;

    // show subscription popup for users

    
    private Dialog dialog;

    public boolean isViewAllBottomSheetDisplayed = false;
    /**
     * Starts as an empty string rather than null, so string methods such as equals or isEmpty can
     * be called on it before anything is assigned; the other string fields initialised to ""
     * follow the same rule.
     */
    public String navigationFrom = "";

    /**
     * When true, returning to the root rebuilds the pager instead of only refreshing its data.
     */
    
    public boolean doSectionsRefresh = false;
    public boolean doListRefresh = false;
    public boolean doViewpagerCacheRefresh = false;
    public boolean doEPGCacheRefresh = false, doEPGRefreshOnChangeInPlayer = false, isEPGRefreshed = false;

    /**
     * True for 3000 ms after the first back press on the offline list when there is no network.
     */
    
    public boolean backToExit = false;
    private OnBackPressedCallback backPressedCallback;
    private InterstitialAd interstitialAd;

    /**
     * Cleared on every back press handled while no player state is set.
     */
    
    private String isNowPlayingPath = "";
    /**
     * Keyed by string; putting an existing key replaces its flag rather than adding a second
     * entry.
     */
    private HashMap<String, Boolean> epgDataTracker = new HashMap<>();

    // Target path model
    private OfflineDownloadData mTargetPath;
    private EPG epgData;
    private EPGProgramsData mEPGProgramsData;
    private EPGUserChannels mEPGUserChannels;
    private boolean footerAdLoaded;
    private boolean isLanguageFilterApplied = false;

    // Chromecast connection configuration tools

    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    /**
     * Final and created with the activity, so the same listener object can be both added to and
     * removed from the Cast session manager; a new instance would not match the registered one.
     */
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();
    private boolean hasPlayServices = false;
    public boolean isSessionEnding = false;
    private boolean mRegistered;
    private long seekValue = 0;
    private boolean isSearchClicked = false;
    private List<String> unfavList = new ArrayList<>();

    private String queryString = "";
    /**
     * Starts on the home page source value from AnalyticsUtils, so analytics events sent before
     * any tab change report the home page.
     */
    private String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    /**
     * Read by getScreenType when no bottom tab gives the screen. An empty or blank value means
     * NONE.
     */
    
    public String playerScreenSource = "";
    private boolean isClicked = false;

    /**
     * Starts as an empty string, not null, so callers can use it before any poll key is set.
     */
    
    private String mStreamPollKey = "";

    private RelativeLayout mbottomLayout;
    private ImageView swagUpload;

    public boolean isDetailsFragment = false;
    public String currentItemtargerPath = "";

    /**
     * Compared, ignoring case, with submenu codes in getMenuPosition.
     */
    

    public String selectedTab = "home";
    public String selectedTabForCT = "home";

    /**
     * When this is true, the Lottie show methods leave gif_container and container_lottie visible.
     */
    

    private boolean isPrepaidRenewLottieVisible = false;

    private FixedAspectRatioRelativeLayout fixedAspectRatioRL;

    // Player state used by back handling: 0, 1 or 2
    

    private int playerCurrentState = 0;

    private boolean isChromeCastMinimized = false;

    private boolean isfromSignup = false;

    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    public boolean selectHomeOnPopFromWebView = false;

    /**
     * A tab path from a deeplink, kept when the deeplink targets a sub menu tab.
     */
    
    public String tabname = "";
    private boolean isSubMenuTab = false;
    public int bottomTabPosition = 0;

    private String partnerpage_path = "";

    private Preferences sharedPref;

    private String mPlay = "play";
    private String mPause = "pause";
    /**
     * This holds the last banner unit that was loaded. It is empty until the first load.
     */
    

    private String bannerAdUnit = "";

    /**
     * Keyed by string; a second response stored under the same key replaces the first.
     */
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();

    private boolean canceledPinDialog = false;
    private AlertDialog mAlertDialog;

    public boolean isProfilesOpen = false;

    public boolean isBackgroundRequestCompleted = true;

    /**
     * Holds R.dimen.content_layout_bottom in pixels, set in onCreate.
     */
    

    private int dimen_110dp;

    public boolean isBannerAvailable = false;
    private AdManagerAdView mBannerAdView;

    /**
     * Pixel value truncated from a dimension resource. It is recomputed whenever the player is
     * minimized from back handling.
     */
    
    private int bannerAdsBottomMargin;

    /**
     * Count of consecutive quick taps, reset to 1 after a gap of 500 ms or more.
     */
    

    private int numtaps = 0;
    /**
     * Boxed Long, so compare it with equals or unbox it first; == compares references and gives
     * wrong results for values outside the small cached range.
     */
    private Long lastTimeTapMs = 0L;
    private String sectionCode = "";
    public boolean exitButtonClicked = false;
    /**
     * Passed to the exit popup dialog as dialog_template_code.
     */
    

    public String templateCode = "";
    public boolean exitPopupEnabled = false;

    public boolean playerClosed = false;

    private float mLastAlpha;

    /**
     * IMA PAL SDK components.
     */
    
    private ConsentSettings consentSettings;

    private AppCompatButton favActionButton;
    /**
     * Typed as Object, so readers must check the runtime type before casting.
     */
    private Object itemObject, itemObjTemp;
    private BroadcastReceiver mPIPReceiver;
    /**
     * PictureInPictureParams.Builder exists only on newer platform levels, so any code that
     * creates or reads this builder must check the running SDK level first.
     */
    @RequiresApi
    public Builder pictureInPictureParamsBuilder;

    /**
     * Starts empty and is filled only from target_subscribe in the expiry-popup response.
     */
    
    private String weblink = "";
    private boolean lowerDevices = false;
    private AppCompatImageView subscribed_button_iv;
    private Drawable mExternalRouteEnabledDrawable;

    /**
     * Click callback for view pager items; the card item arrives as Object and the receiver must
     * check or cast it to the expected model type.
     */
    public interface ViewPagerClickListener {
        void onClick(View v, int mPosition, Object mCardItem);
    }

    // Routes each bottom-menu tab to its screen and keeps the tab colours and analytics in step.
    private TabLayout.OnTabSelectedListener bottomMenuTabListener = new TabLayout.OnTabSelectedListener() {
        // Reselecting a tab only acts when the content frame holds a ViewPagerFragment. The pager
        // then jumps back to the home menu position.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            CustomLog.e("onTabSelectListener2", "onTabReselected");
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment && viewPagerFragment != null) {
                viewPagerFragment.setCurrentTab(getMenuPosition("home"));
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            OTTApplication.FAV_FROM_TAB = false;
            // True whenever an earlier selection has already stored previousSelectedTab. The very
            // first selection leaves it empty, so the Home tab-viewed event is not sent for the
            // initial automatic selection.
            final boolean isFirstLaunch = !TextUtils.isEmpty(previousSelectedTab);

            // Labelled so a browser-type menu item can leave after loading its WebViewFragment,
            // skipping the switch and the analytics. The delayed re-enable below still runs.
            tabSelection:
            if (tab != null && tab.getTag() != null) {
                setVisibilityOfTabIndicator(tab, View.VISIBLE);
                // Background actions stay blocked while the new fragment is loaded. The Handler at
                // the end of onTabSelected lifts the block 100 ms later on the same thread.
                restrictBackgroundActions(true);
                main_layout.setBackgroundColor(getResources().getColor(R.color.home_bg_color));

                String tagValue = tab.getTag().toString();
                // Order matters: the old value of bottomTabSelected must be saved before it is
                // overwritten. The new value comes from OTTApplication.tabName, not from the tag,
                // and the search case replaces it with "Search".
                previousSelectedTab = bottomTabSelected;
                bottomTabSelected = OTTApplication.tabName;
                bottomTabSelectedPosition = bottomTabPosition = tab.getPosition();

                // This position indexes both tabLayout and mMenuList, so it must be a valid index
                // in each.
                int position = getMenuPosition(tagValue);

                UiUtils.isNetworkConnected(FusionViliteMainActivity.this);

                enableToolBarLogo(false);

                // On lower devices the tab at the menu position is tinted through its icon
                // drawable as well. The plans tab is excluded.
                if (lowerDevices) {
                    if (!tab.getTag().toString().equalsIgnoreCase("plans")) {
                        tabLayout.getTabAt(position).getIcon().setColorFilter(getResources().getColor(R.color.vi_lsdk_brand_color), PorterDuff.Mode.SRC_IN);
                        ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(FusionViliteMainActivity.this, R.color.white));
                    }
                }
                // Setting the color to the Icon programmatically
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.vi_lsdk_brand_color));
                ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(FusionViliteMainActivity.this, R.color.white));

                // After dark keeps its own artwork, so the tint just applied is cleared again.
                if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                }

                // Plans shows its icon without a tint, the same as after dark.
                if (tab.getTag().toString().equalsIgnoreCase("plans")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                    ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(FusionViliteMainActivity.this, R.color.white));
                }

                // The reco tab name is only updated when the menu item has display text. Some
                // cases below clear it or overwrite it.
                if (mMenuList != null && mMenuList.get(position) != null && mMenuList.get(position).getDisplayText() != null) {
                    MyRecoManager.getInstance().setTAB_NAME(bottomTabSelected);
                }

                // Menu items whose target type is an external or internal browser open in a
                // WebViewFragment with the menu params, whatever their tag. The switch is then
                // skipped.
                if (Configurations.showMenuWebView) {
                    if (mMenuList != null && mMenuList.get(position) != null && mMenuList.get(position).getParams() != null && mMenuList.get(position).getParams().getTargetType() != null) {

                        if (mMenuList.get(position).getParams().getTargetType().equalsIgnoreCase("externalbrowser") || mMenuList.get(position).getParams().getTargetType().equalsIgnoreCase("internalbrowser")) {
                            Bundle bundle = new Bundle();
                            Fragment fragment = new WebViewFragment();
                            bundle.putParcelable("Params", mMenuList.get(position).getParams());
                            fragment.setArguments(bundle);
                            loadFragment(fragment, "");
                            break tabSelection;
                        }
                    }
                }

                if (Configurations.showMenuWebView) {
                    if (mMenuList != null) {
                        Menu menuItem = mMenuList.get(position);
                    }
                }

                // Tags are matched exactly and case-sensitively here, unlike the equalsIgnoreCase
                // checks above. A tag in other casing falls to default.
                switch (tagValue) {
                    case "home":
                    case "home_m":
                    case "home_mobile": {
                        if (isFirstLaunch) CleverTap.moviesEventTabViewed("Home");

                        // With sub-menus, a new ViewPagerFragment is built every time and becomes
                        // the click listener. Without them, a cached HomeFragment is reused by the
                        // key "HomeFragment" + tag, for example "HomeFragmenthome".
                        if (isSubMenusAvailable(tagValue)) {

                            if (iV_Gradient_top != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iV_Gradient_top.getLayoutParams();
                                params.topMargin = (int) getResources().getDimension(R.dimen._40sdp);
                                iV_Gradient_top.setLayoutParams(params);
                            }
                            // The pager handles its own sub-tabs, so the reco tab name is cleared.
                            MyRecoManager.getInstance().setTAB_NAME("");
                            viewPagerFragment = new ViewPagerFragment();
                            clickListener = viewPagerFragment;
                            loadFragment(viewPagerFragment, tagValue);
                        } else {
                            String homeClassName = "HomeFragment" + tagValue;

                            Fragment existinghomeFragment = getSupportFragmentManager().findFragmentByTag(homeClassName);
                            if (existinghomeFragment != null) {
                                isFragmentSelected = true;
                                loadFragment(existinghomeFragment, tagValue);
                            } else {
                                Bundle bundle = new Bundle();
                                HomeFragment fragment = new HomeFragment();
                                fragment.setViewScrollListener(FusionViliteMainActivity.this);
                                bundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                                bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                                bundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(bundle);
                                loadFragment(fragment, tagValue);
                            }
                        }
                        // Each page event carries the section the user came from. It is sent only
                        // when arriving from a different section, and the current section is
                        // recorded afterwards. Reselecting the same section sends nothing.
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_HOME, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
                    }
                    break;
                    // Catchup records its analytics before loading, then picks pager or
                    // HomeFragment by the same rule as home.
                    case "catchup": {
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.CATCHUP, null, null, null, AnalyticsUtils.EVENT_PAGE_CATCHUP, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE;

                        if (isSubMenusAvailable(tagValue)) {

                            if (iV_Gradient_top != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iV_Gradient_top.getLayoutParams();
                                params.topMargin = (int) getResources().getDimension(R.dimen._40sdp);
                                iV_Gradient_top.setLayoutParams(params);
                            }
                            viewPagerFragment = new ViewPagerFragment();
                            clickListener = viewPagerFragment;
                            loadFragment(viewPagerFragment, tagValue);
                        } else {
                            String homeClassName = "HomeFragment" + tagValue;

                            Fragment existinghomeFragment = getSupportFragmentManager().findFragmentByTag(homeClassName);
                            if (existinghomeFragment != null) {
                                loadFragment(existinghomeFragment, tagValue);
                            } else {
                                Bundle bundle = new Bundle();
                                HomeFragment fragment = new HomeFragment();
                                fragment.setViewScrollListener(FusionViliteMainActivity.this);
                                bundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                                bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                                bundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(bundle);
                                loadFragment(fragment, tagValue);
                            }
                        }

                    }
                    break;

                    // The guide always gets a new EPGFragment. It is never looked up by tag.
                    case "tvguide":
                    case "guide":
                    case "tv_guide": {

                        Bundle bundle = new Bundle();
                        EPGFragment fragment = new EPGFragment();
                        bundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                        bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                        bundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                        fragment.setArguments(bundle);
                        loadFragment(fragment, tagValue);

                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.GUIDE, null, null, null, AnalyticsUtils.EVENT_PAGE_GUIDE, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE;
                    }
                    break;

                    case "account_m":
                    case "account":
                    // The account event is logged under ScreenType.HOME with the account event
                    // name.
                    case "settings": {
                        launchAccountPage();
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_ACCOUNT, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE;
                    }
                    break;

                    // The flag is set before the plans web page is launched with the menu item's
                    // target path. No fragment is loaded for plans.
                    case "plans": {

                        Menu menuItem = mMenuList.get(position);
                        String description = menuItem.getTargetPath();
                        selectHomeOnPopFromWebView = true;
                        launchWebviewPlansPage(null, description, "hamburger menu subscribe");
                    }
                    break;

                    case "lsdk_search":
                    // The reco tab name is cleared and then set to "Search". bottomTabSelected is
                    // also replaced, so the value taken from tabName above does not survive.
                    case "search": {
                        MyRecoManager.getInstance().setTAB_NAME("");
                        if (viewPagerFragment != null) {
                            viewPagerFragment.anytabselected = "";
                        }
                        bottomTabSelected = "Search";
                        CleverTap.moviesEventTabViewed("Search");
                        MyRecoManager.getInstance().setTAB_NAME("Search");
                        isSearchClicked = true;
                        searchPageNavigation();
                    }
                    break;

                    // Favourites clears the reco tab name, then shares the after-dark analytics
                    // source. After that it builds a new HomeFragment, as after dark does.
                    case "favourites":
                        MyRecoManager.getInstance().setTAB_NAME("");
                        // falls through to the after-dark handling
                    case "after_dark": {
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_AFTER_DARK)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.AFTER_DARK, null, null, null, AnalyticsUtils.EVENT_PAGE_AFTER_DARK, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_AFTER_DARK;
                    }
                    // Reached from both the favourites and the after_dark cases. A new
                    // HomeFragment is created every time, with no reuse by tag.
                    Bundle bundle = new Bundle();
                    HomeFragment fragment = new HomeFragment();
                    fragment.setViewScrollListener(FusionViliteMainActivity.this);
                    bundle.putString(NavigationConstants.TITLE, "" + tab.getText());
                    bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                    bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, "" + tab.getText());
                    fragment.setArguments(bundle);
                    loadFragment(fragment, tagValue);
                    break;

                    default: {
                        // An exact "favourites" is caught by its own case, so only
                        // "favourites_mobile" or other casings reach this check. The flag forces a
                        // new HomeFragment instead of the cached one, and it is reset at the start
                        // of every selection.
                        if (tagValue.equalsIgnoreCase("favourites_mobile") || tagValue.equalsIgnoreCase("favourites"))
                            OTTApplication.FAV_FROM_TAB = true;

                        // Only tags handled here update selectedTabForCT.
                        selectedTabForCT = tagValue;

                        if (isSubMenusAvailable(tab.getTag().toString())) {
                            if (iV_Gradient_top != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iV_Gradient_top.getLayoutParams();
                                params.topMargin = (int) getResources().getDimension(R.dimen._40sdp);
                                iV_Gradient_top.setLayoutParams(params);
                            }
                            // isFragmentSelected is false for a pager and true for a single
                            // HomeFragment in this branch.
                            isFragmentSelected = false;
                            viewPagerFragment = new ViewPagerFragment();
                            clickListener = viewPagerFragment;
                            loadFragment(viewPagerFragment, tagValue);

                        } else {
                            String homeClassName = "HomeFragment" + tagValue;

                            Fragment existinghomeFragment = getSupportFragmentManager().findFragmentByTag(homeClassName);
                            isFragmentSelected = true;
                            if (!OTTApplication.FAV_FROM_TAB && existinghomeFragment != null) {
                                loadFragment(existinghomeFragment, tagValue);
                            } else {
                                Bundle defaultBundle = new Bundle();
                                HomeFragment defaultFragment = new HomeFragment();
                                defaultFragment.setViewScrollListener(FusionViliteMainActivity.this);
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tagValue));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, position);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                                defaultFragment.setArguments(defaultBundle);
                                loadFragment(defaultFragment, tagValue);
                            }
                        }
                        // The analytics source for these tabs is built from the tag. For example,
                        // tag "kids" gives ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_kids".
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString())) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.NONE, null, null, null, AnalyticsUtils.EVENT_PAGE_DEFAULT, null, attributes);
                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString();
                    }
                    break;
                }
            }

            // This runs even when the tab or its tag is null, and even after the labelled break.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restrictBackgroundActions(false);
                }
            }, 100);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Plans keeps white text and no grey tint when unselected. Every other tab is greyed
            // out.
            setVisibilityOfTabIndicator(tab, View.INVISIBLE);
            if (!tab.getTag().toString().equalsIgnoreCase("plans")) {
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));

                // After dark gets its artwork reapplied along with the grey text.
                if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));
                }

            } else
                ((TextView) tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.white));
        }
    };

    static {
        // Runs once when the class loads, before any instance inflates its layout. It lets
        // AppCompat load vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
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

    /**
     * Acts only when the pager exists and a tab other than the first is selected. The tab switch
     * and refresh run on a later pass of the current thread's looper, 10 ms after posting.
     */
    private void goToAfterDark() {
        if (viewPagerFragment != null) {
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPagerFragment.setCurrentTab(getMenuPosition("after_dark"));
                        refreshAfterDark();
                    }
                }, 10);
            }
        }
    }

    /**
     * Back handling for this screen. Returns true when the press was consumed and false when it
     * was not. Order matters: an error overlay is closed first, then shared navigation flags are
     * set from the visible page, then the player state decides whether to pop the back stack or
     * change the player.
     */
    private boolean handleBackStack() {

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment == null || isDestroyed() || !fragment.isAdded()) {
            return false;
        }
        Fragment errorFragment = getSupportFragmentManager().findFragmentById(R.id.error_frame_container);
        if (errorFragment != null && errorFragment instanceof ErrorFragment) {

            FrameLayout frameLayout = findViewById(R.id.error_frame_container);
            frameLayout.setVisibility(View.GONE);

            // The pop runs immediately, so the error page is already gone when the bottom bar is
            // shown and true is returned.
            getSupportFragmentManager().popBackStackImmediate();
            if (fragment instanceof HomeFragment) {
                showBottomBar(true);
            }
            return true;
        }
        if (fragment instanceof ViewPagerFragment || fragment instanceof HomeFragment || fragment instanceof DetailsFragment
                || fragment instanceof GridFragment ||
                fragment instanceof SearchFragmentNew
        ) {
            // The player counts as present when returning to details or grid pages, or while
            // favourites navigation is active. It counts as absent on the other listed pages.
            if (OTTApplication.is_Nav_fav || fragment instanceof DetailsFragment || fragment instanceof GridFragment) {
                OTTApplication.playerPresent = true;
            } else {
                OTTApplication.playerPresent = false;
            }
            NavigationUtils.sendAutoPlayResumeBroadCast(this);
            NavigationUtils.sendStartAutoScrollBroadCast(this);
        }
        // Payment page in the content frame: re-enable background actions
        if (fragment instanceof PaymentGateWaysFragment) {
            restrictBackgroundActions(false);

        } else if (fragment instanceof OfflineDownloadListFragment) {
            if (UiUtils.isNetworkConnected(this)) {
                showBottomBar(true);
            }
        } else if (fragment instanceof DetailsFragment) {
            toggleBackButton(true);
            updateToolbarItems(true, false);
            enableHomeToolbar(true);
            toolbar.setVisibility(View.GONE);
            OTTApplication.is_Nav_meta = false;
        }
        // Returning to a grid page reached through favourites
        else if (fragment instanceof GridFragment) {
            // fav is clicked from grid page
            if (OTTApplication.is_Nav_fav_from_grid
                    && OTTApplication.is_Nav_meta) {
                OTTApplication.isPlayerPage = false;
                OTTApplication.is_Nav_fav_from_grid = false;
                OTTApplication.is_Nav_fav = true;
            } else if (OTTApplication.favFromGrid
                    && OTTApplication.is_Nav_meta) {
                OTTApplication.is_Nav_Tab_fav = true;
                OTTApplication.favFromGrid = false;
            } else if (OTTApplication.is_Nav_fav_from_grid && !OTTApplication.FAV_FROM_TAB) {
                //In this case fav grid not from tab
                OTTApplication.is_Nav_fav_from_grid = false;
                OTTApplication.isDrawerOpen = true;
            }
        }
        if (fragment instanceof HomeFragment) {
            NavigationUtils.sendStartAutoScrollBroadCast(context);
        }
        // State 1 minimizes the player and always consumes the press. State 2 pops the back stack
        // if it has an entry, otherwise slides the player away. Any other non-zero value returns
        // false.
        if (playerCurrentState != 0) {
            if (playerCurrentState == 1) {
                OTTApplication.exitPopupContentClicked = false;
                OTTApplication.isDrawerOpen = false;
                showSystemUI();
                onVideoFullscreen(false);
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    ((ExoPlayerFragment) mPlayerFragment).switchFullscreen(false);
                }
                mWatchWhileLayout.minimize(true);
                if (isBottomBarVisible()) {
                    // The banner margin depends on whether the bottom bar is shown together with
                    // the docked player. It is read now and applied by setBannerAdsMargin.
                    bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
                } else {
                    bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
                }
                setBannerAdsMargin();
                // Fullscreen is left only after the minimize request above.
                if (mWatchWhileLayout.mIsFullscreen) {
                    mWatchWhileLayout.exitFullscreenToMinimize();
                }
                Fragment fragmentOff = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragmentOff != null && fragmentOff instanceof OfflineDownloadListFragment) {
                    showBottomBar(false);
                }
                if (fragmentOff != null && fragmentOff instanceof HomeFragment) {
                    if (!OTTApplication.is_Nav_fav) {
                        if (!((HomeFragment) fragmentOff).isTitleAvailable) {
                            showBottomBar(true);

                        } else {
                            showBottomBar(false);
                        }
                    }
                }
                return true;
            } else if (playerCurrentState == 2) {
                OTTApplication.exitPopupContentClicked = false;
                OTTApplication.isDrawerOpen = false;
                if (backStackEntryCount == 1) {
                    try {
                        Fragment fragmentOff = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        if (fragmentOff != null && fragmentOff instanceof OfflineDownloadListFragment) {
                            // With no network on the offline list, the player is slid away and the
                            // offline page stays, instead of popping back.
                            if (!UiUtils.isNetworkConnected(this)) {
                                ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
                                mWatchWhileLayout.slideHorizontal(true);
                                return true;
                            }
                        } else {
                            if (!OTTApplication.is_Nav_fav) {
                                showBottomBar(true);
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
                if (backStackEntryCount > 1) {
                    showBottomBar(false);
                }

                // Leaving the last entry returns to the root pager. doSectionsRefresh chooses a
                // full pager rebuild over a plain data refresh.
                if (backStackEntryCount == 1) {
                    if (doSectionsRefresh) {
                        refreshPager();
                    } else {
                        if (viewPagerFragment != null) {
                            viewPagerFragment.refreshData();
                        }
                    }
                }

                // Only with an empty back stack does the player slide away. Otherwise the pop
                // alone consumes the press.
                if (backStackEntryCount >= 1) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
                mWatchWhileLayout.slideHorizontal(true);
                return true;
            } else {
                return false;
            }

        } else {
            isNowPlayingPath = "";
            if (OTTApplication.is_Nav_fav
                    && !OTTApplication.FAV_FROM_TAB) {
                OTTApplication.is_nav_home = true;
                OTTApplication.isDrawerOpen = true;
            }
            if (backStackEntryCount == 1) {
                try {
                    Fragment fragmentOff = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    if (fragmentOff != null && fragmentOff instanceof OfflineDownloadListFragment) {
                        if (!UiUtils.isNetworkConnected(this)) {
                            // Double press to exit, used only on the offline list with no network.
                            // The first press shows a toast, arms backToExit for 3000 ms and
                            // returns false. A second press inside that window finishes the
                            // activity.
                            if (!backToExit) {
                                backToExit = true;
                                Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        backToExit = false;
                                    }
                                }, 3000);
                                return false;

                            } else {
                                finish();
                                return true;
                            }
                        }
                    } else {
                        if (!OTTApplication.is_Nav_fav) {
                            showBottomBar(true);
                        }
                    }
                } catch (Exception ex) {

                }
            }
            if (backStackEntryCount > 1) {
                showBottomBar(false);
            }

            if (backStackEntryCount == 1) {
                if (doSectionsRefresh) {
                    refreshPager();
                }
            }
            // popBackStack is queued, so the page change happens after this method returns.
            if (backStackEntryCount >= 1) {
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return false;
    }

    /**
     * The drawer is toggled only at the root, with no back stack entries. Otherwise back handling
     * takes over. Closing an open drawer returns false.
     */
    private boolean handleHamBurgerMenu(boolean openDrawer) {
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (openDrawer) {
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                    // Slider menu contents are refreshed each time the drawer opens.
                    updateSliderMenu();
                    return true;
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                }
            } else if (handleBackStack()) {
                return true;
            }

        } else if (handleBackStack()) {
            return true;
        }
        return false;
    }

    private void downloadVIMobileApp(String url) {
        // Precedence: a non-empty url is opened first. Otherwise the configured deep link is
        // opened if the app is installed. Otherwise the store page is opened. An installed app
        // with no deep link configured opens nothing.
        boolean b = Utils.isVimtvAppInstalledOrNot(OTTApplication.getContext(), "com.vodafone.vodafoneplay");

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            if (b) {
                if (APIUtils.getUtilAppConfigurations(OTTApplication.getContext()).getVimtvdeeplinkbaseurl() != null) {
                    String vimtvdeeplinkbaseurl = APIUtils.getUtilAppConfigurations(OTTApplication.getContext()).getVimtvdeeplinkbaseurl();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vimtvdeeplinkbaseurl));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vodafone.vodafoneplay"));
                startActivity(intent);
            }
        }
    }

    /**
     * Builds initials of up to two characters. "Ana Maria Lopez" gives "AM", and "Ana" gives "A".
     * Empty parts from repeated or leading spaces are skipped, so " Bob" gives "B". A null or
     * blank name clears the text.
     */
    private void generateProfileTV(String profileName) {
        String name = "";
        if (profileName != null && profileName.trim().length() >= 1) {
            if (profileName.contains(" ")) {
                String[] names = profileName.split(" ");
                if (names.length > 0) {
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].length() > 0) {
                            name = name + names[i].charAt(0);
                        }
                        if (name.length() == 2) {
                            break;
                        }
                    }
                }
                tv_profile.setText(name);
            } else {
                tv_profile.setText(profileName.charAt(0) + "");
            }
        } else {
            tv_profile.setText("");
        }
    }

    /**
     * An http(s) launchurl opens in an external browser only when isExternal equals "true" in any
     * case. Otherwise it opens in the in-app web view. Any other value is passed to item
     * navigation as a path. Null extras or a missing launchurl do nothing.
     */
    private void handleInappButtonClick(HashMap<String, String> extras,String param) {

        if (null != extras) {
            if (extras.containsKey("launchurl")) {
                String launchurl = extras.get("launchurl");

                if (launchurl != null) {

                    if (launchurl.startsWith("http") || launchurl.startsWith("https")) {
                        if (extras.containsKey("isExternal") &&
                                extras.get("isExternal") != null &&
                                extras.get("isExternal").equalsIgnoreCase("True")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchurl));
                            startActivity(browserIntent);
                        }else{
                            NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_INAPP,launchurl,"");
                        }
                    } else {
                        NavigationUtils.performItemClickNavigation(null, this, launchurl, NavigationConstants.NAV_FROM_INAPP);
                    }
                }
            }

        }
    }

    /**
     * Every top-level menu, one per tab, is matched against iconCode. If none match, the submenu
     * list kept in subMenuList1 is searched against selectedTab, not iconCode. That list comes
     * from the last menu with submenus among those scanned, or is left over from an earlier call.
     * Returns 0 when nothing matches.
     */
    private int getMenuPosition(String iconCode) {
        if (null != mMenuList) {
            int count = mMenuList.size();
            for (int i = 0; i < count; i++) {
                if (iconCode.equalsIgnoreCase(mMenuList.get(i).getCode())) {
                    return i;
                } else {
                    if (mMenuList.get(i).getSubMenus() != null
                            && mMenuList.get(i).getSubMenus().size() > 0) {
                        subMenuList1 = mMenuList.get(i).getSubMenus();
                    }
                }
            }
            if (subMenuList1 != null && subMenuList1.size() > 0) {
                count = subMenuList1.size();
                for (int i = 0; i < count; i++) {
                    if (!TextUtils.isEmpty(subMenuList1.get(i).getCode()) && subMenuList1.get(i).getCode().equalsIgnoreCase(selectedTab)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * The first menu whose code matches, ignoring case, wins. Its target path is trimmed. Returns
     * "" when there is no list, no match, or a null path.
     */
    private String getBottoMenuTargetPath(String iconCode) {
        if (null != mMenuList) {
            int count = mMenuList.size();
            for (int i = 0; i < count; i += 1) {
                if (iconCode.equalsIgnoreCase(mMenuList.get(i).getCode())) {
                    if (mMenuList.get(i).getTargetPath() != null) {
                        return mMenuList.get(i).getTargetPath().trim();
                    } else {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * The drawable is resolved under the media router theme. The typed array is recycled once the
     * drawable has been read.
     */
    private Drawable getMediaRouteButtonDrawable(Context context){
        Context castContext = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);
        TypedArray typedArray = castContext.obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        Drawable drawable = typedArray.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        typedArray.recycle();
        return DrawableCompat.wrap(drawable);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call. If
     * no dialer exists the tap is ignored. Nothing happens without an application manager or a
     * configured number.
     */
    private void goToDialScreen() {
        if (null!=APIUtils.getUtilApplicationManager(getApplicationContext())){
            Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if (configs != null && configs.getCallingNumber() != null ) {
                String callingNumber = configs.getCallingNumber();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                try{
                    intent.setData(Uri.parse("tel:" + callingNumber));
                    startActivity(intent);
                }catch (ActivityNotFoundException e){}

            }
        }
    }

    /**
     * Storage consent follows paid status. Each call replaces both the consent settings and the
     * nonce loader.
     */
    private void initPALSdk(boolean paidUser) {
        consentSettings = ConsentSettings.builder()
                .allowStorage(paidUser)
                .build();
        nonceLoader = new NonceLoader(this, consentSettings);
    }

    /**
     * Returns a copy of the current toolbar title. As a side effect, a non-empty title hides the
     * toolbar logo and the toolbar.
     */
    private TextView getDetailsTitleLayout(boolean setLighColor) {
        TextView textView = new TextView(this);
        textView.setText(toolbar_title.getText());
        textView.setTextColor(ContextCompat.getColor(this, R.color.details_header_othertext_color));
        Typeface font = ResourcesCompat.getFont(this, R.font.font_style_gotham_regular);
        textView.setTypeface(font);
        textView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_20sp));
        if (!TextUtils.isEmpty(toolbar_title.getText())) {
            toolbar_logo.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }
        return textView;
    }

    private void installOpenAppPopup(AppLaunchPopupConfig appLaunchPopup, boolean nonSubscribedUser) {
        // The flag is cleared before any config check, so it stays off even when this call ends up
        // showing nothing (no config, no image URL, no popup for the install state).
        com.evberen.ott.OTTApplication.SHOW_APP_OPEN_POPUP=false;
        Dialog dialog = new Dialog(FusionViliteMainActivity.this);
        dialog.setContentView(R.layout.install_open_app_popup_new);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        boolean isInstalledOrgNot = Utils.isVimtvAppInstalledOrNot(FusionViliteMainActivity.this, "com.vodafone.vodafoneplay");
        // One-element array so the click lambdas can capture it while the branches below still
        // overwrite its value; handlers read index 0 when the click happens, so they see the final
        // label.
        String[] redirection_type = {"vimtv redirection"};
        String popupType = "";
        if (nonSubscribedUser) {
            popupType = "non subscribed user popup";
        } else {
            popupType = "pro user vimtv app promotion";
        }
        MaterialButton ctabutton = (MaterialButton) dialog.findViewById(R.id.install_open_popup_button);
        ImageView close_Image = (ImageView) dialog.findViewById(R.id.popup_cancel_image);
        ImageView poster_Image = (ImageView) dialog.findViewById(R.id.install_open_popup_poster_image);
        TextView hidden_Title_textView = (TextView) dialog.findViewById(R.id.install_open_popup_title);
        TextView hidden_subtitle_textView = (TextView) dialog.findViewById(R.id.install_open_popup_subtitle);
        RelativeLayout install_open_popup_rootLayout = (RelativeLayout) dialog.findViewById(R.id.install_open_popup_root);
        hidden_Title_textView.setVisibility(View.GONE);
        hidden_subtitle_textView.setVisibility(View.GONE);
        boolean showDialog = false;
        if (isInstalledOrgNot) {
            if (appLaunchPopup != null && appLaunchPopup.getAppInstalledPopup() != null) {// logic for installed popup showing.
                AppLaunchPopupConfig.AppInstalledPopup appInstalledPopup = appLaunchPopup.getAppInstalledPopup();
                if (appInstalledPopup != null) {
                    // The dialog is shown only when an image URL is configured; button setup below
                    // still runs either way.
                    showDialog = !TextUtils.isEmpty(appInstalledPopup.getImageUrlV2())? true: false;
                    Glide.with(getApplicationContext())
                                    .load(appInstalledPopup.getImageUrlV2())
                                    .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide; the root
                                    // layout is not made visible here.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The root layout is made visible only once the poster has
                                    // loaded. Returning false lets Glide still put the drawable
                                    // into poster_Image.
                                    install_open_popup_rootLayout.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(poster_Image);
                    // Only the first configured button is used, and the list must hold at least
                    // one entry.
                    AppLaunchPopupConfig.Button button = appInstalledPopup.getButton().get(0);
                    String targetPath = button.getTarget();
                    ctabutton.setText(button.getTitle());
                    // Colors shorter than seven characters are skipped and the layout's own color
                    // stays; a full "#RRGGBB" value such as "#FF0000" passes.
                    if (!TextUtils.isEmpty(button.getBgColor()) && button.getBgColor().length() >= 7) {
                        ctabutton.setBackgroundColor(Color.parseColor(button.getBgColor()));
                    }
                    if (!TextUtils.isEmpty(button.getTextColor()) && button.getTextColor().length() >= 7) {
                        ctabutton.setTextColor(Color.parseColor(button.getTextColor()));
                    }
                    // This maps the target type to the analytics label sent with the popup events;
                    // it must stay in step with the branch order in
                    // handleInstalledPopupButtonClick.
                    if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("external_browser")) {
                        redirection_type[0] = "external redirection";
                    } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("viapp_deeplink")) {
                        redirection_type[0] = "vi app redirection";
                    } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("webview")) {
                        redirection_type[0] = "webview redirection";
                    } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("vimtv_deeplink")) {
                        redirection_type[0] = "content redirection";
                    } else {
                        // Without a known target type, a target containing "://" counts as a URI
                        // for another app; anything else is treated as an in-app content path.
                        if (targetPath.contains("://")) {
                            redirection_type[0] = "vimtv redirection";
                        } else {
                            redirection_type[0] = "content redirection";
                        }
                    }
                    final Dialog[] finalDialog = {dialog};
                    final String[] PopupType = {popupType};
                    ctabutton.setOnClickListener(v -> handleInstalledPopupButtonClick(finalDialog[0], ctabutton, button,
                            PopupType[0], redirection_type, targetPath, v));
                }
            }

        } else {
            if (appLaunchPopup != null && appLaunchPopup.getAppNotInstalledPopup() != null) {// logic for not installed vimtv app
                AppLaunchPopupConfig.AppNotInstalledPopup appNotInstalledPopup = appLaunchPopup.getAppNotInstalledPopup();
                if (appNotInstalledPopup != null) {
                    showDialog = !TextUtils.isEmpty(appNotInstalledPopup.getImageUrlV2())?true:false;
                    Glide.with(getApplicationContext())
                            .load(appNotInstalledPopup.getImageUrlV2())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    install_open_popup_rootLayout.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(poster_Image);
                    AppLaunchPopupConfig.Button button = appNotInstalledPopup.getButton().get(0);
                    ctabutton.setText(button.getTitle());
                    String targetPath = button.getTarget();
                    if (!TextUtils.isEmpty(button.getBgColor()) && button.getBgColor().length() >= 7) {
                        ctabutton.setBackgroundColor(Color.parseColor(button.getBgColor()));
                    }
                    if (!TextUtils.isEmpty(button.getTextColor()) && button.getTextColor().length() >= 7) {
                        ctabutton.setTextColor(Color.parseColor(button.getTextColor()));
                    }

                    if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("external_browser")) {
                        redirection_type[0] = "external redirection";
                    } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("viapp_deeplink")) {
                        redirection_type[0] = "vi app redirection";
                    } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("webview")) {
                        redirection_type[0] = "webview redirection";
                    } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("vimtv_deeplink")) {
                        redirection_type[0] = "content redirection";
                    } else {
                        if (targetPath.contains("://")) {
                            redirection_type[0] = "vimtv redirection";
                        } else {
                            redirection_type[0] = "content redirection";
                        }
                    }
                    final String[] PopupType = {popupType};
                    final Dialog[] finalDialog = {dialog};
                        ctabutton.setOnClickListener(v -> handleNotInstalledPopupButtonClick(finalDialog[0], ctabutton, button,
                                PopupType[0], redirection_type, targetPath, v));
                        }
                    }
                }

            final  String[] redirection_typeFinalData = redirection_type;
            final String[] PopupType = new String[]{popupType};
        final Dialog dialogFinal=dialog;
            // The close button reports the same popup type and redirection label as the CTA.
            close_Image.setOnClickListener(view -> handlePopupCloseClick(PopupType[0], redirection_typeFinalData[0], dialogFinal, view));
            if (showDialog) {
                dialog.show();
                // The viewed event is sent one second after show(), using whatever redirection
                // label the branches above left in place.
                new Handler().postDelayed(() -> ctEventPopup(PopupType[0], redirection_typeFinalData[0], "popup viewed", "NA"), 1000);
            }
        }

    /**
     * The first menu whose code matches, ignoring case, decides the result; the toolbar logo is
     * enabled only when it has submenus.
     */
    private boolean isSubMenusAvailable(String tabName){
        if(mMenuList != null){
            for (int i = 0, mMenuListSize = mMenuList.size(); i < mMenuListSize; i++) {
                if (tabName.equalsIgnoreCase(mMenuList.get(i).getCode())) {
                    if ((mMenuList.get(i).getSubMenus() != null && mMenuList.get(i).getSubMenus().size() > 0)) {
                        enableToolBarLogo(true);
                        return true;
                    }else {
                        return false;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Top-level menu target paths are checked first and clear isSubMenuTab. Only after that is the
     * submenu list searched, and a match there sets isSubMenuTab.
     */
    private boolean isTabDeeplink(String target_path) {
        List<SubMenu> subMenuList=new ArrayList<>();
        // This reads the application manager's menu list, not the mMenuList field.
        List<Menu> mMenuList = APIUtils.getUtilApplicationManager(getApplicationContext()).getMenuList();
        for (Menu menu : mMenuList) {
            if(menu.getTargetPath().equalsIgnoreCase(target_path)){
                isSubMenuTab=false;
                return true;
            }
            if(menu.getSubMenus()!=null&&menu.getSubMenus().size()>0){
                // Each menu that has submenus replaces subMenuList, so the second pass searches
                // the submenus of the last such menu.
                subMenuList=menu.getSubMenus();
            }
        }
        for (SubMenu menu:subMenuList) {
            if(menu!=null&&menu.getTargetPath()!=null&&menu.getTargetPath().equalsIgnoreCase(target_path)){
                isSubMenuTab=true;
                 return true;
            }
        }

        return false;
    }

    /**
     * True only when the player is an ExoPlayerFragment whose current item is a ContentPage with
     * the same path, compared ignoring case. A null item, null player item or other item type
     * gives false.
     */
    private boolean isValidStreamingContent(Object item) {
        if (item == null) {
            return false;
        }

        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            Object playerItem = ((ExoPlayerFragment) mPlayerFragment).getCurrentPlayingItem();
            if (playerItem == null) {
                return false;
            }
            if (playerItem instanceof ContentPage) {
                if (item instanceof ContentPage) {
                    ContentPage page = (ContentPage) item;
                    if (page.getPageInfo() != null && ((ContentPage) playerItem).getPageInfo().getPath().equalsIgnoreCase(page.getPageInfo().getPath())) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (item instanceof Card) {
                    Card card = (Card) item;
                    if (card.getTarget().getPath().equalsIgnoreCase(((ContentPage) playerItem).getPageInfo().getPath())) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (item instanceof String) {
                    String path = (String) item;
                    if (path.equalsIgnoreCase(((ContentPage) playerItem).getPageInfo().getPath())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
    private void playItemOrDetail(Object item) {
        if (item != null) {
            if (item instanceof Card || item instanceof String) {
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    if (item instanceof Card) {
                        Card card = (Card) item;
                        if (card.getTarget().getPageType().equalsIgnoreCase("details")) {
                            boolean isCollapsedPlayer = true;
                            if (card.getDisplay() != null && card.getDisplay().getMarkers() != null) {
                                // A "special" marker whose value is "targetPlayerPage" keeps the
                                // player expanded; any other card with a details page type
                                // collapses it before navigating.
                                for (int i = 0; i < MarkerCounter.count(card); i++) {
                                    if (MarkerAccessor.get(card, i).getMarkerType() != null &&
                                            MarkerAccessor.get(card, i).getMarkerType().equalsIgnoreCase("special")) {
                                        if (MarkerAccessor.get(card, i).getValue() != null && MarkerAccessor.get(card, i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                            isCollapsedPlayer = false;
                                        }
                                    }

                                }
                            }
                            // Debounces details navigation: later taps are ignored until
                            // isClickedRunnable runs, 1000 ms later.
                            if (!isClicked()) {
                                setClicked(true);
                                clickHandler.postDelayed(isClickedRunnable,1000);
                                if (isCollapsedPlayer) {
                                    onVideoCollapse();
                                }

                                String source = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE;
                                // Details navigation started from a notification origin is
                                // reported with the notification source instead of the details
                                // page source.
                                if(MyRecoManager.getInstance()!=null&&MyRecoManager.getInstance().getOriginSource()!=null&&MyRecoManager.getInstance().getOriginSource().equalsIgnoreCase("Notification")){
                                    source=NavigationConstants.NAV_FROM_NOTIFICATION;
                                }
                                NavigationUtils.performItemClickNavigation(((ExoPlayerFragment) mPlayerFragment), ((ExoPlayerFragment) mPlayerFragment).getActivity(), item, source,"");
                            }
                            // Details cards never reach fetchData, even while a click is still
                            // being debounced.
                            return;
                        }
                    }
                    String path;

                    if (item instanceof String) {
                        path = (String) item;
                    } else {
                        path = ((Card) item).getTarget().getPath();
                    }
                    // Other cards and plain path strings are loaded by path, reusing the current
                    // seekValue and mButtonType.
                    isNowPlayingPath = path;

                    ((ExoPlayerFragment) mPlayerFragment)
                            .fetchData(path, seekValue, this, mButtonType);

                }
                // A Card or String with no ExoPlayerFragment attached does nothing; only null and
                // the other item types go on to maximize the player.
                return;
            }
        }
        mWatchWhileLayout.maximize(true);
        // The cast flag is consumed once: that call keeps the existing seekValue and button type.
        if (isComingFromChromeCast) {
            isComingFromChromeCast = false;
        } else {
            if (item instanceof ContentPage) {
                ContentPage page = (ContentPage) item;
                // A stored resume position that is missing or zero resets seekValue to 0. A
                // nonzero one turns NONE into RESUME, but an explicit button type set earlier is
                // kept.
                if (page.getStreamStatus() != null
                        && page.getStreamStatus().getSeekPositionInMillis() != null && page.getStreamStatus().getSeekPositionInMillis()!=0) {
                    seekValue = page.getStreamStatus().getSeekPositionInMillis();
                    if (mButtonType == ButtonType.NONE) {
                        mButtonType = ButtonType.RESUME;
                    }
                } else {
                    seekValue = 0;
                }
            } else if (item instanceof OfflineDownloadData) {
                seekValue = 0;
            }
        }
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            if (item instanceof ContentPage) {
                isNowPlayingPath = ((ContentPage) item).getPageInfo().getPath();
            } else if (item instanceof OfflineDownloadData) {
                isNowPlayingPath = ((OfflineDownloadData) item).getPath();
            }
            // currentItemtargerPath mirrors isNowPlayingPath, which keeps its previous value for
            // item types other than ContentPage and OfflineDownloadData.
            currentItemtargerPath = isNowPlayingPath;
            trackPlayerEvents(AnalyticsUtils.EVENT_PLAYER, playerScreenSource, item);
            isDetailsPage = false;
            if (item instanceof ContentPage) {
                ContentPage page = (ContentPage) item;
                if (page.getPageInfo() != null && page.getPageInfo().getPageType() != null) {
                    if (PageType.getType(page.getPageInfo().getPageType()).equals(PageType.Details)) {
                        isDetailsPage = true;
                    }
                }
            }
            ((ExoPlayerFragment) mPlayerFragment).startPlay(item, seekValue, mButtonType);
            // Details pages also show suggestions and lock the screen to portrait after playback
            // starts.
            if (isDetailsPage) {
                showSuggestionsLayout(item);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (mUpNextFragment != null && item instanceof OfflineDownloadData) {
            // For offline items the suggestions come from the stored itemObject, not from the item
            // being played.
            showSuggestionsLayout(itemObject);
        }
    }

    /**
     * Minimizes only when cast minimizing is flagged and the cast session is still connected.
     */
    private void minimizeIfCastConnected() {
        if (isChromeCastMinimized) {
            if (mCastSession != null && mCastSession.isConnected()) {
                mWatchWhileLayout.minimize(true);
            }
        }
    }

    /**
     * Handles the CTA of the popup shown when the checked app is installed. The dialog is
     * dismissed first, and the button's current text is sent as the CTA type.
     */
    private void handleInstalledPopupButtonClick(Dialog finalDialog, MaterialButton ctabutton, AppLaunchPopupConfig.Button button,
            String PopupType, String[] redirection_type, String targetPath, View v) {
        if (finalDialog != null) {
            finalDialog.dismiss();
        }
        String A_cta_type = ctabutton.getText().toString();
        if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("external_browser")) {
            ctEventPopup(PopupType, redirection_type[0], "button clicked", A_cta_type);
            try {
                // The target is opened as a URI; if no activity can take it, a toast is shown and
                // the dialog stays dismissed.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetPath));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Activity not found, please try again later", Toast.LENGTH_SHORT).show();
            }
        } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("viapp_deeplink")) {
            ctEventPopup(PopupType, redirection_type[0], "button clicked", A_cta_type);
            OTTApplication.getWebLinkCallback().callWebLink(targetPath);
            // After handing the target to the web link callback, this activity is finished.
            finish();
        } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("webview")) {
            ctEventPopup(PopupType, redirection_type[0], "button clicked", A_cta_type);
            launchWebviewPlansPage("", targetPath, "renew subscribe");
        } else if (!TextUtils.isEmpty(button.getTargetType()) && button.getTargetType().equalsIgnoreCase("vimtv_deeplink")) {
            // The in-app click event goes out only for the deeplink type and for the fallback
            // branch.
            NavigationUtils.eventCTAppInAppClick(OTTApplication.getContext(), null, null, "", PopupType);
            ctEventPopup(PopupType, redirection_type[0], "button clicked", A_cta_type);
            NavigationUtils.performItemClickNavigation(null, this, targetPath, "");
        } else {
            NavigationUtils.eventCTAppInAppClick(OTTApplication.getContext(), null, null, "", PopupType);
            // Same "://" rule as when the label was chosen, so the label matches the action taken.
            if (targetPath.contains("://")) {
                ctEventPopup(PopupType, redirection_type[0], "button clicked", A_cta_type);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetPath));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Activity not found, please try again later", Toast.LENGTH_SHORT).show();
                }
            } else {
                ctEventPopup(PopupType, redirection_type[0], "button clicked", A_cta_type);
                NavigationUtils.performItemClickNavigation(null, this, targetPath, "");
            }
        }

    }

    /**
     * Handles the popup's secondary button. The dialog is dismissed first, then the target type is
     * matched case-insensitively. An empty or unknown type falls back to opening the URL outside
     * the app if it contains "://", or to in-app navigation otherwise. Every branch logs the click
     * with the button's label.
     */
    private void handleNotInstalledPopupButtonClick(final Dialog dialog, MaterialButton secondaryButton, final AppLaunchPopupConfig.Button button, final String popupTitle, final String[] referingScreen, final String imageurl, View view) {
        int duration = Toast.LENGTH_SHORT;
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
                } catch (ActivityNotFoundException e) {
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
    private void handlePopupCloseClick(final String popupTitle, final String referingScreen, final Dialog dialog, View view) {
        ctEventPopup(popupTitle, referingScreen, "popup closed", "NA");
        dialog.dismiss();
    }

    private void onExitProfilesClick(View view) {
        launchUserProfilesPage();
        userProfilesLayout.setVisibility(View.GONE);
        isProfilesOpen = false;
    }

    private void onManageProfilesClick(View view) {
        // The progress bar is shown before the profile web view is launched and the panel is
        // hidden.
        showProgressBar();
        userProfilesLayout.setVisibility(View.GONE);
        isProfilesOpen = false;
        launchWebviewForUsrProfiles();
    }

    private void handleScanResult(ScanIntentResult scanResult) {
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
                Toast.makeText(FusionViliteMainActivity.this, "Please allow camera permissions from device settings to continue", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void runBackgroundStartupTask() {
        // Dortarix is initiated only while no initiate response is stored, so repeated calls do not
        // start it again.
        if (TextUtils.isEmpty(DortarixUtility.getInstance().getInitiateResponse())) {
            initiateDortarixCall();
        }
    }

    private void onGifViewClick(View view) {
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

    private void onCallButtonClick(View view) {
        trackEvent(AnalyticsV2.EVENT_HOME_CALL);
        goToDialScreen();
    }

    private void onUserProfilesLayoutClick(View view) {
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
    private void onVersionTextClick(View view) {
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
    void onBackStackChanged() {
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

    /**
     * Request code for the sign-in screen started from the plans entry.
     */
    private static final int LOGIN_INTENT = 12;

    /**
     * Routes a hamburger tap by vtype: 1 is a menu entry, 2 the languages entry, 3 a
     * display-language button and 4 sign-out. Any other vtype does nothing. For 1 and 2, item must
     * be the entry's code String. Entry codes are matched ignoring case.
     */
    private void onHamburgerItemClick(Configs configs, View view, int position, Object item, int vtype, List<Menu> newMenuList) {
        // vtype tells which kind of hamburger entry was clicked
        switch (vtype) {
            case 1:
                // The drawer closes for every entry except sign-out, so a sign-out tap with no
                // logged user leaves the drawer open.
                if (mDrawerLayout != null && !((String) item).equalsIgnoreCase("nav_sign_out")) {
                    mDrawerLayout.closeDrawers();
                }
                if (((String) item).equalsIgnoreCase("nav_help") ||
                        ((String) item).equalsIgnoreCase("help")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_HELP);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Help", currentSelectedTab);
                    OTTApplication.isDrawerOpen = true;
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_HELP, null);
                } else if (((String) item).equalsIgnoreCase("nav_aboutus")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_ABOUTUS);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "About Us", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_ABOUTUS, null);
                } else if (((String) item).equalsIgnoreCase("nav_privacy_policy")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_PRIVACY);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Privacy Policy", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_PRIVACY, null);
                } else if (((String) item).equalsIgnoreCase("nav_terms_conditions")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_TERMS);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Terms and Conditions", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_TERMS, null);
                } else if (((String) item).equalsIgnoreCase("mytransactions") ||
                        ((String) item).equalsIgnoreCase("my_transactions")) {
                    String transactionPageTargetPage = "mytransactions";
                    OTTApplication.isDrawerOpen = true;
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "My Transactions", currentSelectedTab);
                    // Starts from "mytransactions". The last menu entry whose code is
                    // "my_transactions" replaces it with that entry's target path. With no stored
                    // menus or no match, the default is used.
                    List<Menu> menuList = APIUtils.getUtilPreferenceManager(this).getHmenus() != null
                            ? APIUtils.getUtilPreferenceManager(this).getHmenus() : null;
                    if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            if (!TextUtils.isEmpty(menuList.get(i).getCode()) && menuList.get(i).getCode().equalsIgnoreCase("my_transactions")) {
                                transactionPageTargetPage = menuList.get(i).getTargetPath();
                            }
                        }
                    }
                    launchMyTransactionsPage(transactionPageTargetPage, NavigationConstants.SOURCE_HAMBURGER_MENU);
                } else if (((String) item).equalsIgnoreCase("nav_faq")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_FAQ);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "FAQs", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_FAQ, null);
                } else if (((String) item).equalsIgnoreCase("nav_pricing") ||
                        ((String) item).equalsIgnoreCase("plans_offers")) {
                    OTTApplication.isDrawerOpen = true;
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_PAY);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Packages", currentSelectedTab);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    if (preferenceManager == null) {
                        getPreferenceManager();
                    }
                    // Users with no logged user or with status 0 go to sign-in for a result, using
                    // LOGIN_INTENT as the request code. Only other users reach the plans page.
                    if (preferenceManager != null && preferenceManager.getLoggedUser() == null || preferenceManager.getLoggedUser().getStatus().intValue() == 0) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                        String sourceTag = "hamburger menu";
                        // The source tag becomes "hamburger menu subscribe" only when the tapped
                        // view carries that exact tag text, ignoring case. Otherwise it stays
                        // "hamburger menu".
                        if (view != null && view.getTag(R.string.sourceTag) != null && !TextUtils.isEmpty(view.getTag(R.string.sourceTag).toString()) && view.getTag(R.string.sourceTag).toString().equalsIgnoreCase("hamburger menu subscribe")) {
                            sourceTag = "hamburger menu subscribe";
                        }
                        NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_MENU, null, LOGIN_INTENT, sourceTag, "");
                    } else {
                        // Playback is stopped and the watch-while layout slid away before the
                        // plans page opens, so the player does not keep running behind it.
                        if (mPlayerFragment instanceof ExoPlayerFragment) {
                            ExoPlayerFragment playerFragment = (ExoPlayerFragment) mPlayerFragment;
                            playerFragment.stopPlayback();
                        }
                        mWatchWhileLayout.slideHorizontal(true);
                        launchWebviewPlansPage(null, null, "hamburger menu subscribe");
                    }
                } else if (((String) item).equalsIgnoreCase("activate_device")) {
                    OTTApplication.isDrawerOpen = true;
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_ACTIVATE_DEVICE);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Activate Device", currentSelectedTab);
                    NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.ACTIVATE_DEVICE, null);
                } else if (((String) item).equalsIgnoreCase("nav_contact_us")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_CONTACT);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Contact Us", currentSelectedTab);
                    NavigationUtils.onBoardWebViewNavigation(this, NavigationConstants.NAV_FROM_HAMBURGER_CONTACT, null);
                } else if (((String) item).equalsIgnoreCase("nav_languages")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Languages", currentSelectedTab);
                    launchLanguagesScreen(true);
                } else if (((String) item).equalsIgnoreCase("nav_sign_out")) {
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Logout", currentSelectedTab);
                    // Sign-out is skipped when nobody is logged in, although the tap is still
                    // tracked.
                    if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null) {
                        return;
                    }
                    // isClicked lets only the first sign-out tap start sign-out. Later taps are
                    // ignored while it stays true, which also covers the sign-out in case 4.
                    if (!isClicked) {
                        isClicked = true;
                        signOutUser();
                    }
                } else if (((String) item).equalsIgnoreCase("nav_profile")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_PROFILE);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_PROFILE, "Profile Information", currentSelectedTab);
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                    NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.USER_PROFILE, bundle);
                } else if (((String) item).equalsIgnoreCase("nav_favourites") ||
                        ((String) item).equalsIgnoreCase("my_favourite")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_FAVORITES);
                    OTTApplication.isDrawerOpen = true;
                    OTTApplication.is_nav_drawer = true;
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "My Bingelist", currentSelectedTab);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null) {
                        // The configured favourites label replaces myBingeList only when it is
                        // non-empty. It then stays in the field for later taps.
                        if (!TextUtils.isEmpty(configs.getFavbuttontxt())) {
                            myBingeList = configs.getFavbuttontxt();
                        }
                        String msg = getResources().getString(R.string.favourites_signin_toview);
                        // Every case-sensitive "favourites" in the sign-in message becomes the
                        // label. For example, with the label "Watchlist", "Sign in to view
                        // favourites" reads "Sign in to view Watchlist".
                        msg = msg.replace("favourites", myBingeList);
                        Toast.makeText((FragmentActivity) view.getContext(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        String target = APIUtils.getUtilAppConfigurations(getApplicationContext()).getFavouritesTargetPath();
                        Bundle bundle = new Bundle();
                        if (newMenuList != null) {
                            // The title comes from the last menu entry coded "my_favourite". With
                            // no such entry, TITLE is not set in the bundle.
                            for (int i = 0; i < newMenuList.size(); i++) {
                                if (!TextUtils.isEmpty(newMenuList.get(i).getCode()) && newMenuList.get(i).getCode().equalsIgnoreCase("my_favourite")) {
                                    bundle.putString(NavigationConstants.TITLE, newMenuList.get(i).getDisplayText());
                                }
                            }
                        }
                        bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
                        // The favourites target path is used as both the menu item code and the
                        // screen source.
                        bundle.putString(NavigationConstants.MENU_ITEM_CODE, target);
                        bundle.putString(NavigationConstants.SCREENSOURCE, target);
                        NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.FAVOURITES, bundle);
                    }

                } else if (((String) item).equalsIgnoreCase("app_settings") ||
                        ((String) item).equalsIgnoreCase("nav_account")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    OTTApplication.isDrawerOpen = true;
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "App Settings", currentSelectedTab);
                    String target = null;
                    launchWebViewAccountsPage("Account", target);

                } else if (((String) item).equalsIgnoreCase("nav_video_quality")) {
                    // currentSelectedTab is reassigned before the call and passed as the first
                    // argument, with the hamburger page third. This is the reverse of the order
                    // used by most branches above.
                    trackHamburgerEvents(currentSelectedTab = AnalyticsUtils.EVENT_PAGE_VIDEO_QUALITY, getResources().getString(R.string.video_quality), AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    NavigationUtils.onBoardNavigation(this, ScreenType.VIDEO_QUALITY, null);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                } else if (((String) item).equalsIgnoreCase("nav_offline_video")) {
                    trackHamburgerEvents(currentSelectedTab = AnalyticsUtils.EVENT_MYDOWNLOAD, "My Download", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawers();
                    }
                    // Expansion is turned off before the sign-in check, so it is off even when
                    // signed-out users only get the toast.
                    setExpandEnabled(false);
                    if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null) {
                        Toast.makeText((FragmentActivity) view.getContext(), " Please sign in to view your downloads", Toast.LENGTH_LONG).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(NavigationConstants.TITLE, "My Downloads");
                        bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.OFFLINE_VIDEO.getValue());
                        NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(), ScreenType.OFFLINE_VIDEO, bundle);
                    }
                } else if (((String) item).equalsIgnoreCase("nav_rateapp")) {
                    // These entries overwrite currentSelectedTab, so later hamburger events report
                    // this label as their current tab.
                    currentSelectedTab = "Rate App";
                    trackHamburgerEvents(currentSelectedTab, "Rate App", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    UtilsBase.openAppRating(this);
                } else if (((String) item).equalsIgnoreCase("nav_shareapp")) {
                    currentSelectedTab = "Share App";
                    trackHamburgerEvents(currentSelectedTab, "Share App", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    UtilsBase.shareApp(this);
                } else if (((String) item).equalsIgnoreCase("nav_feedback")) {
                    currentSelectedTab = "Feedback";
                    trackHamburgerEvents(currentSelectedTab, "Feedback", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                    UtilsBase.openAppRating(this);
                } else if (((String) item).equalsIgnoreCase("nav_content_filter")) {
                    currentSelectedTab = "Content Filter";
                    updateToolBar(false, "", false, null);
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.TITLE, "Content Filter");
                    bundle.putString(NavigationConstants.PAGE_TYPE, PageType.Content.getValue());
                    bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.CONTENT_FILTER.getValue());
                    NavigationUtils.onBoardNavigation(this, ScreenType.CONTENT_FILTER, bundle);
                } else if (((String) item).equalsIgnoreCase("nav_Fliter_Content") ||
                        ((String) item).equalsIgnoreCase("filter_settings")) {
                    OTTApplication.isDrawerOpen = true;
                    currentSelectedTab = "Filter Settings";
                    enableToolBarLogo(false);
                    showBottomBar(false);
                    Bundle bundle = new Bundle();
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Filter Settings", currentSelectedTab);
                    NavigationUtils.onBoardNavigation(this, bundle, ScreenType.FILTER_CONTENT);
                } else if (((String) item).equalsIgnoreCase("nav_pricing") ||
                        ((String) item).equalsIgnoreCase("plans_offers")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Pricing", currentSelectedTab);
                    launchWebviewPlansPage(null, null, "hamburger menu subscribe");
                } else {
                    // Codes not matched above are treated as plain menu items. position must index
                    // mAdapter's items, and the registered clickListener, if any, handles the
                    // navigation.
                    handleHamBurgerMenu(true);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, mAdapter.getMenuItem(position), currentSelectedTab);
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER + mAdapter.getMenuItem(position));

                    if (clickListener != null) {
                        clickListener.onClick(view, position, item);
                    }
                }
                break;

            case 2:
                if (((String) item).equalsIgnoreCase("nav_languages")) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                    trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Languages", currentSelectedTab);
                    launchLanguagesScreen(true);
                }
                break;

            case 3:
                // The Brazil button stores the static disply_lang value, while the English button
                // always stores "ENG".
                if (view.getId() == R.id.langbrazil) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_DISPlAY_LANGUAGE + disply_lang);
                    updatePreferences(disply_lang);
                } else if (view.getId() == R.id.langenglish) {
                    trackEvent(AnalyticsV2.EVENT_HAMBURGER_DISPlAY_LANGUAGE + "ENG");
                    updatePreferences("ENG");
                }
                break;
            case 4:
                // This vtype signs out without the logged-user check that the menu entry does, but
                // shares the same isClicked guard.
                if (!isClicked) {
                    isClicked = true;
                    signOutUser();
                }
                break;
        }
    }

    /**
     * Client configuration flags are refreshed before the offline downloads screen opens, so it
     * reads current values.
     */
    private void openOfflineDownloads() {
        CustomLog.d("DEBUG", "CAlling offline download page");
        UiUtils.updateConfigFlags();
        Configurations.updateClientConfigurations();
        NavigationUtils.onBoardNavigation(this, ScreenType.OFFLINE_VIDEO, null);
    }

    /**
     * Marks the visit as coming from a notification, then opens the pending target. The target and
     * flag are cleared afterwards so the same notification is not opened twice.
     */
    private void openNotificationDetail() {
        MyRecoManager.getInstance().setOriginMedium("Notification");
        MyRecoManager.getInstance().setOriginSource("Notification");
        goToDetail(mTargetPath);
        mTargetPath = null;
        isComingFromNotification = false;
    }

    /**
     * Cancels the download named in the launching intent, then navigates to the target path saved
     * in preferences.
     */
    private void handleCancelledNotification() {

        // Any failure while cancelling is swallowed so that navigation and the flag reset below
        // still run.
        try {
            if(downloadTracker!=null)
                downloadTracker.onCancelDownload(getIntent(),this);
        }catch (Exception e){}

        String target = Preferences.instance(FusionViliteMainActivity.this).getTargetPath();
        // Navigation happens only when a stored target exists and is not empty. In that case
        // mTargetPath must be non-null, because its path is compared next.
        if (target != null && !target.equalsIgnoreCase("")){
            if (mTargetPath.getPath().equals(target)){
                NavigationUtils.performItemClickNavigation(this, mTargetPath.getPath(), currentSelectedTab);
            }else {
                NavigationUtils.performItemClickNavigation(this, target, currentSelectedTab);
            }
        }
        // The flag is cleared whether or not navigation happened, so the cancel handling runs once
        // per notification.
        isComingFromCancelNotification = false;
    }

    private void onSubscribeButtonClick(View view) {
        OTTApplication.item = null;
        // A non-empty weblink means the renew flow. A link containing "http" goes to the app-level
        // callback, if one is registered, and this activity finishes. Any other weblink opens in
        // the plans web view.
        if (!TextUtils.isEmpty(weblink)) {
            CleverTap.moviesEventClicked("button", "renew subscribe");
            if (weblink.contains("http") && OTTApplication.getWebLinkCallback() != null) {
                OTTApplication.getWebLinkCallback().callWebLink(weblink);
                finish();
            } else {
                launchWebviewPlansPage("", weblink, "renew subscribe");
            }
        } else {
            CleverTap.moviesEventClicked("button", "home subscribe");
            if (preferenceManager == null) {
                getPreferenceManager();
            }
            if (preferenceManager != null && preferenceManager.getLoggedUser() == null || preferenceManager.getLoggedUser().getStatus() == 0) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                // The sign-in result comes back with request code 12.
                NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "home subscribe", "");
            } else {
                launchWebviewPlansPage(null, null, "home subscribe");
            }
        }
    }

    private void onSubscribeContainerClick(View view) {
        OTTApplication.item = null;
        // This follows the same flow as onSubscribeButtonClick.
        if (!TextUtils.isEmpty(weblink)) {
            CleverTap.moviesEventClicked("button", "renew subscribe");
            if (weblink.contains("http") && OTTApplication.getWebLinkCallback() != null) {
                OTTApplication.getWebLinkCallback().callWebLink(weblink);
                finish();
            } else {
                launchWebviewPlansPage("", weblink, "renew subscribe");
            }
        } else {
            CleverTap.moviesEventClicked("button", "home subscribe");
            if (preferenceManager == null) {
                getPreferenceManager();
            }
            if (preferenceManager != null && preferenceManager.getLoggedUser() == null || preferenceManager.getLoggedUser().getStatus() == 0) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "home subscribe", "");
            } else {
                launchWebviewPlansPage(null, null, "home subscribe");
            }
        }
    }

    private void onProfileClick(View view) {
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        // A preference manager that is still null falls through to the profile dropdown.
        if (preferenceManager != null && preferenceManager.getLoggedUser() == null) {
            launchSigninPage(true, -1);
        } else {
            checkAndShowUserProfileDropdown();
        }
    }

    private void onPayClick(View view) {
        trackEvent(AnalyticsV2.EVENT_HOME_PAY);
        launchPaymentsScreen();
    }

    private void onUnfavouriteClick(View view) {
        CustomLog.e("HomeFragment", "Unfavourite ");
        UnFavouriteSelectedItems();
    }

    private void onPaymentsClick(View view) {
        trackEvent(AnalyticsV2.EVENT_HOME_PAY);
        launchPaymentsScreen();
    }

    private void showDownloadLottie(String finalLottieUrl) {
        if (mLottieDrawable2 != null) {
            mLottieDrawable2.cancelAnimation();
        }
        // A fresh drawable replaces the previous one on every call. It is attached and started
        // before any composition exists. The composition is fetched on a worker thread and applied
        // 200 ms later on the thread that created the Handler.
        mLottieDrawable2 = new LottieDrawable();
        Handler mHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LottieComposition result = LottieCompositionFactory.fromUrlSync(FusionViliteMainActivity.this, finalLottieUrl).getValue();

                mHandler.postDelayed(() -> {
                    if (result != null) {
                        mLottieDrawable2.setComposition(result);
                    }
                }, 200);

            }
        }).start();
        mLottieDrawable2.setRepeatCount(LottieDrawable.INFINITE);
        downloadLottieAnimationView.setImageDrawable(mLottieDrawable2);
        // The gif and subscribe containers are hidden only while the prepaid renew animation is
        // not visible.
        if (!isPrepaidRenewLottieVisible) {
            gif_container.setVisibility(View.GONE);
            container_lottie.setVisibility(View.GONE);
        }
        subscribed_container_lottie.setVisibility(View.GONE);
        download_container_lottie.setVisibility(View.VISIBLE);
        mLottieDrawable2.start();
    }

    private void onSubscribeLottieLoaded(LottieComposition composition) {
        // A null composition, or a drawable that has not been created, leaves the subscribe
        // container as it was.
        if (composition != null) {
            if (mLottieDrawable != null) {
                mLottieDrawable.setComposition(composition);
                mLottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
                lottieAnimationView.setImageDrawable(mLottieDrawable);
                mLottieDrawable.start(); // Start the animation
                container_lottie.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSubscribeLottieFailed(Throwable e) {
        mLottieDrawable.playAnimation();
        CustomLog.e("LottieError", "Failed to load Lottie composition" + e);
    }

    private void attachSubscribeLottieListeners(LottieTask<LottieComposition> task) {
        if (task != null) {
            task.addListener((LottieListener<LottieComposition>) composition -> onSubscribeLottieLoaded(composition))
                    .addFailureListener(e -> onSubscribeLottieFailed(e));
        }
    }

    // Runs on a worker thread; the listeners are attached on the handler's thread after a short delay
    private void fetchSubscribeLottie(String lottieUrl, Handler handler) {
        LottieComposition composition = LottieCompositionFactory.fromUrlSync(FusionViliteMainActivity.this, lottieUrl).getValue();
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromUrl(OTTApplication.getContext(), lottieUrl, null);
        handler.postDelayed(() -> attachSubscribeLottieListeners(task), 200);
    }

    private void showSubscribeLottie(String lottieUrl) {
        if (mLottieDrawable != null) {
            mLottieDrawable.cancelAnimation();
        }
        // The subscribe container becomes visible only in onSubscribeLottieLoaded. This method
        // hides the other indicators at once.
        mLottieDrawable = new LottieDrawable();
        Handler handler = new Handler();
        new Thread(() -> fetchSubscribeLottie(lottieUrl, handler)).start();
        subscribed_button_iv.setVisibility(View.GONE);
        subscribed_container_lottie.setVisibility(View.GONE);
        download_container_lottie.setVisibility(View.GONE);
        subscriber_menu.setVisibility(View.GONE);
        if (!isPrepaidRenewLottieVisible) {
            gif_container.setVisibility(View.GONE);
        }
    }

    private void launchAccountPage() {
        enableToolBarLogo(false);
        Bundle args = new Bundle();
        Fragment fragment = new ListFragment();
        args.putSerializable("type", ListType.SETTINGS_MENU);
        fragment.setArguments(args);
        // An empty origin gives the tag "ListFragment", so later calls re-show the same settings
        // fragment.
        loadFragment(fragment, "");
    }

    private void launchUserProfilesPage() {
        Intent intent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.USER_PROFILES);
        intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
        startActivity(intent);
        // This activity finishes once the profiles screen has started.
        FusionViliteMainActivity.this.finish();
    }

    private void launchWebViewAccountsPage(String title, String weblinkData) {
        // The account menu opens with request code 29 whether the call succeeds or fails. A
        // failure, or an empty or null success list, passes an empty list. Nothing opens when the
        // OttSDK instance is null.
        List<ActivePackagesResponse> activePackagesResponse = new ArrayList<>();
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // The failure is logged with the error code and message before the menu opens.
                    NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/user/activepackages", "NA", "NA", "NA", error.getCode() + "", error.getMessage());
                    NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ListType.ACCOUNT_MENU, activePackagesResponse, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
                }

                @Override
                public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {
                    if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                        if (activePackagesResponse != null && activePackagesResponse.size() > 0) {
                            activePackagesResponse.clear();
                        }
                        activePackagesResponse.addAll(activePackagesResponses);
                    }
                    NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ListType.ACCOUNT_MENU, activePackagesResponse, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
                }
            });
        }
    }

    private void launchWebviewForUsrProfiles() {
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        String mWebURL = "";
        if (configs != null && configs.getSiteURL() != null) {
            mWebURL = configs.getSiteURL();
        }

        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (preferenceManager != null) {
            String si = "";
            if (preferenceManager.getSessionId() != null) {
                si = preferenceManager.getSessionId();

            }
            String bi = "";
            if (preferenceManager.getDeviceUniqueId() != null) {
                bi = preferenceManager.getDeviceUniqueId();
            }
            String ci = String.valueOf(preferenceManager.getYuppDeviceId());

            String ucv = "13";
            bi = "bi===" + bi;
            si = "&&&si===" + si;
            ci = "&&&ci===" + ci;
            String mp = "&&&mp===true";
            String theme = "&&&theme===w";
            ucv = "&&&ucv===" + ucv;
            bi = bi + si + ci + theme + mp + ucv;

            // The token is Base64 of "bi===<device unique id>&&&si===<session id>&&&ci===<device
            // id>&&&theme===w&&&mp===true&&&ucv===13". Theme is joined before mp even though mp is
            // declared first. With ids "abc", "s1" and "c9" the text is
            // "bi===abc&&&si===s1&&&ci===c9&&&theme===w&&&mp===true&&&ucv===13". Base64.DEFAULT
            // wraps long output and ends with a newline.
            String ut = Base64.encodeToString(bi.getBytes(), Base64.DEFAULT);
            try {
                // URL-encoding escapes the '+', '/', '=' and newline characters of the Base64 text
                // so the token survives as one query parameter.
                ut = URLEncoder.encode(ut, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the unencoded token
            }
            String siteurl = "";
            // Both "site/" and "site" become "site/profiles/manage-user-profile?ut=...". An empty
            // site URL leaves the relative path "/profiles/manage-user-profile?ut=...".
            if ((mWebURL).endsWith("/")) {
                siteurl = mWebURL + "profiles/manage-user-profile?ut=" + ut;
            } else {
                siteurl = mWebURL + "/profiles/manage-user-profile?ut=" + ut;
            }

            DebugLogger.log("siteurl ", mWebURL, "DEBUG");
            NavigationUtils.onBoardWebViewNavigationForResult(FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, siteurl, true);
            hideProgressBar();
        } else {
            Toast.makeText(FusionViliteMainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    private void loadBannerAd(String adUnitAndroid) {
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (configs != null && configs.getBannerAdUnitIdAndroid() != null) {
            adUnitAndroid = configs.getBannerAdUnitIdAndroid();
        }
        // The configured banner unit overrides the argument. Loading is skipped for a blank unit
        // or for the same unit as the last load, compared case-insensitively, so repeated calls do
        // not stack banner views in bannerAdsLayout.
        if (!adUnitAndroid.trim().isEmpty() && !bannerAdUnit.equalsIgnoreCase(adUnitAndroid)) {
            bannerAdUnit = adUnitAndroid;
            // A one-character unit is still recorded in bannerAdUnit, but no ad view is created
            // for it.
            if (adUnitAndroid.trim().length() > 1) {
                mBannerAdView = new AdManagerAdView(FusionViliteMainActivity.this);
                mBannerAdView.setAdSize(AdSize.BANNER);

                mBannerAdView.setAdUnitId(adUnitAndroid);

                bannerAdsLayout.addView(mBannerAdView);

                if (mBannerAdView != null) {
                    requestBannerAd(mBannerAdView, this);
                }
            }

        }
    }

    private boolean loadFragment(Fragment fragment, String originStr) {
        Constants.TAB_CLICKED = "";
        // Fragments are found again by tag. Home gets "HomeFragment" plus the origin, so origin
        // "home" gives "HomeFragmenthome". ViewPagerFragment gets its origin suffix only when the
        // menu list is non-empty. Every other fragment is tagged by its class name alone.
        String tag = fragment.getClass().getSimpleName();
        if (fragment instanceof HomeFragment) {

            tag = "HomeFragment" + originStr;
            isViewPagerFragment = false;
        } else if (fragment instanceof ViewPagerFragment) {
            if (mMenuList != null && mMenuList.size() > 0) {
                tag = "ViewPagerFragment" + originStr;
                isViewPagerFragment = true;
            }
        }

        // The flag is false only when the origin is "sports", compared case-insensitively.
        OTTApplication.is_Nav_Tab_fav = !originStr.equalsIgnoreCase("sports");

        // Autoplay and auto-scroll are paused before every switch. They are resumed only when an
        // existing fragment is re-shown.
        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(tag);
        NavigationUtils.sendAutoPlayPauseBroadCast(FusionViliteMainActivity.this);
        NavigationUtils.sendStopAutoScrollBroadCast(FusionViliteMainActivity.this);

        // An existing fragment is reused, not re-added. Fragments that are hidden stay attached
        // and keep their state.
        if (existingFragment != null) {
            // if fragment already exists then refresh it
            if (currentSelectedFragment != null) {

                if (originStr.equalsIgnoreCase("favourites")) {
                    OTTApplication.FAV_FROM_TAB = true;
                    Constants.TAB_CLICKED = originStr;
                    refreshBingeListPage(originStr);
                } else if (originStr.equalsIgnoreCase("sports")) {
                    Constants.TAB_CLICKED = originStr;
                    refresh_sportsPage();
                }

                // commitAllowingStateLoss lets the switch happen after the activity state has been
                // saved, instead of throwing. The transaction may then be lost if the activity is
                // recreated.
                getSupportFragmentManager().beginTransaction()
                        .hide(currentSelectedFragment)
                        .show(existingFragment)
                        .commitAllowingStateLoss();
                currentSelectedFragment = existingFragment;

                // Home section content is reloaded only for the "home"-origin tag, only after
                // content has been played, and only when no player is present.
                if (existingFragment instanceof HomeFragment && existingFragment.getTag().equalsIgnoreCase("HomeFragmenthome")) {
                    if (OTTApplication.isContentPlayed) {
                        if (!OTTApplication.IS_PLAYER_PRESENT) {
                            ((HomeFragment) existingFragment).getPageSectionContent();
                        }
                    }
                }

            } else {
                getSupportFragmentManager().beginTransaction().
                        show(existingFragment).
                        commitAllowingStateLoss();
                currentSelectedFragment = existingFragment;
            }

            NavigationUtils.sendAutoPlayResumeBroadCast(FusionViliteMainActivity.this);  // resuming autoplay
            NavigationUtils.sendStartAutoScrollBroadCast(FusionViliteMainActivity.this);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentSelectedFragment != null) {
                transaction.hide(currentSelectedFragment);
            }
            transaction.add(R.id.contentframe, fragment, tag).commitAllowingStateLoss();
            currentSelectedFragment = fragment;
        }
        if (!(fragment instanceof ListFragment)) {
            isProfilesOpen = false;
            // The toolbar reset waits 500 ms. It checks currentSelectedFragment again, because a
            // ListFragment may have been shown in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(currentSelectedFragment instanceof ListFragment)) {
                        setToolbarTitle("");
                        updateToolBar(false, "", false, null);
                    }
                }
            }, 500);

        }
        // This always returns true.
        return true;
    }

    private void loadInterstitialAd(String adUnitAndroid) {
        // Nothing is loaded for a null unit or when local ads are enabled.
        if (adUnitAndroid != null && !UiUtils.showLocalAds) {
            InterstitialAd.load(FusionViliteMainActivity.this, adUnitAndroid, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // The stored ad is cleared on dismissal or on a failure to show, so
                            // each loaded ad is shown at most once.
                            FusionViliteMainActivity.this.interstitialAd = ad;
                            CustomLog.d("DFP ADS", "onAdLoaded");
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    FusionViliteMainActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    FusionViliteMainActivity.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            CustomLog.d("DFP ADS", "onAdError" + loadAdError.toString());
                            FusionViliteMainActivity.this.interstitialAd = null;
                        }
                    });
            if (interstitialAd != null) {
                interstitialAd.show(FusionViliteMainActivity.this);
            }
        }
    }

    /**
     * Builds one row per profile, then the divider, exit and manage buttons.
     */
    private void loadUserProfilesData(List<User.ProfileParentalDetails> data) {
        if (userProfilesLayout != null) {
            // Old rows are removed first so calling this again does not duplicate profiles.
            if (userProfilesLayout.getChildCount() > 0) {
                userProfilesLayout.removeAllViews();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        if (data != null){
            for (User.ProfileParentalDetails profileParentalDetails: data ) {
                CustomLog.d("DEBUG","profiles " + profileParentalDetails.getName());
                View v = inflater.inflate(R.layout.item_user_profile_setting_page, null);
                AppCompatImageView user_profile_icon =  v.findViewById(R.id.profile_icon);
                AppCompatImageView profile_lock =  v.findViewById(R.id.profile_lock);
                AppCompatTextView profile_name =  v.findViewById(R.id.profile_name);
                // A blank name leaves the layout's default text.
                if(profileParentalDetails.getName() != null && !profileParentalDetails.getName().trim().isEmpty()) {
                    profile_name.setText(profileParentalDetails.getName());
                }
                if(profileParentalDetails.getImageUrl() != null && !profileParentalDetails.getImageUrl().trim().isEmpty()) {
                    Glide.with(getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getApplicationContext(),profileParentalDetails.getImageUrl()))
                            .placeholder(R.drawable.ic_user_profile_default)
                            .error(R.drawable.ic_user_profile_default).transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2))).into(user_profile_icon);
                }

                //check if the profile is locked
                if(profileParentalDetails.getProfileLockActive() != null && profileParentalDetails.getProfileLockActive()){
                    CustomLog.d("DEBUG","profiles " + profileParentalDetails.getProfileLockActive());
                    profile_lock.setVisibility(View.VISIBLE);

                }

                // The tag holds the profile so the row can be mapped back to it.
                v.setTag(profileParentalDetails);
                v.setOnClickListener(view -> activateProfile(profileParentalDetails));

                userProfilesLayout.addView(v);
            }
        }

        // The divider and the exit and manage buttons are always appended, even when data is null
        // or empty.
        View v = inflater.inflate(R.layout.user_profiles_divider_item, null);
        View exitProfileView = inflater.inflate(R.layout.simple_button_item, null);
        AppCompatTextView exitProfileBtn = exitProfileView.findViewById(R.id.button);
        exitProfileBtn.setText(getResources().getString(R.string.exit_profiles_text));
        exitProfileBtn.setTextColor(getResources().getColor(R.color.user_profile_title_color));
        exitProfileBtn.setOnClickListener(view -> onExitProfilesClick(view));

        View manageProfileView = inflater.inflate(R.layout.simple_button_item, null);
        AppCompatTextView manageProfileBtn = manageProfileView.findViewById(R.id.button);
        manageProfileBtn.setText(getResources().getString(R.string.manage_profiles_btn_text));
        manageProfileBtn.setTextColor(getResources().getColor(R.color.user_profile_title_color));
        manageProfileBtn.setOnClickListener(view -> onManageProfilesClick(view));

        userProfilesLayout.addView(v);
        userProfilesLayout.addView(exitProfileView);
        userProfilesLayout.addView(manageProfileView);
    }

    /**
     * logout using the auth/signout API
     */
    private void logOut() {
        // The manager is fetched if unset before reading the logged user.
        if (preferenceManager == null)
            getPreferenceManager();
        User currentUser = preferenceManager.getLoggedUser();
        String phNo = "";
        if (currentUser != null && currentUser.getUserId() != null) {
            phNo = currentUser.getPhoneNumber();
        }
        // The phone number is read before logout and copied into an effectively final local so the
        // callback can use it after the stored user is cleared.
        String finalPhNo = phNo;
        com.evberen.ottsdk.managers.User.UserManager.UserCallback<String> cb1 = new com.evberen.ottsdk.managers.User.UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {

                CleverTap.moviesEventSignoutCompleted(finalPhNo);
                hideProgressBar();
                if (preferenceManager == null) {
                    getPreferenceManager();
                }
                if (preferenceManager != null) {
                    User loggedUser = preferenceManager.getLoggedUser();
                    String loggedUserId = "";
                    if (loggedUser != null) {
                        loggedUserId = loggedUserId + loggedUser.getUserId();
                    }
                    // The user id is read and its content deleted before setLoggedInUser("") below
                    // clears the logged user. Reversing these steps would pass an empty id. With
                    // no logged user, "" is passed.
                    UiUtils.deleteContentOnSignout(OTTApplication.getInstance(FusionViliteMainActivity.this), loggedUserId);

                    preferenceManager.setLoggedInUser("");
                    preferenceManager.setPreferedLanguages("");
                    preferenceManager.setPreferedMultiLanguages("");
                }
                OTTApplication.getInstance(FusionViliteMainActivity.this).getRecordDataTracker().clear();
                try {
                    SparseArray<OfflineDownloadData> sparseArray = DownloadTracker.offlineDownloadDataList;
                    if (sparseArray != null) {
                        int size = sparseArray.size();
                        if (size > 0) {

                            // Each download is cancelled in its own try, so one failure does not
                            // stop the rest. The size is read once before the loop.
                            for (int i = 0; i < size; i++) {
                                try {
                                    if (downloadTracker != null) {
                                        downloadTracker.onCancelDownload(sparseArray.valueAt(i));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                if (FusionViliteMainActivity.this == null) {
                    return;
                }
                Preferences.instance(FusionViliteMainActivity.this).setStringPreference("languageSelected", "");
                Preferences.instance(FusionViliteMainActivity.this).setStringPreference("genreSelected", "");
                Preferences.instance(FusionViliteMainActivity.this).setDefaultLanguageCode("");
                // Restart comes last, after the user, languages and genre preferences are emptied,
                // so the new instance starts signed out.
                restartActivity();

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The failure is logged with the signout endpoint. The user and preferences stay
                // untouched.
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/signout", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                if (FusionViliteMainActivity.this == null) {
                    return;
                }
                hideProgressBar();
            }

            @Override
            public void onEmptySuccess() {
                // Empty success is delegated to the SDK defaults.
                UserCallbackDefaults.onEmptySuccess(this);
            }
        };
        // The progress bar is hidden in onSuccess and onFailure.
        showProgressBar();
        if (OttSDK.getInstance() != null)
            OttSDK.getInstance().getUserManager().logout(cb1);

    }

    /**
     * Performing deeplinkOperation,
     */
    private void performDeeplinkOperation() {
        // Stays empty when there is no intent. A missing extra gives null, which TextUtils.isEmpty
        // also treats as empty.
        String deepLinkPathVal = "";
        if (intent_mainActivity != null) {
            deepLinkPathVal = intent_mainActivity.getStringExtra("deeplink_path");
        }

        // A missing or empty extra does nothing. For tab paths, a sub menu tab keeps the path in
        // tabname, while otherwise its bottom tab is selected (the tabs exist by now). Other paths
        // navigate directly.
        if (!TextUtils.isEmpty(deepLinkPathVal)) {
            if (isTabDeeplink(deepLinkPathVal)) {
                if (isSubMenuTab) {
                    tabname = deepLinkPathVal;
                } else {
                    updateMenutab(deepLinkPathVal);
                }
            } else {
                NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, deepLinkPathVal, "");
            }
        }
        String contentDeepLink = intent_mainActivity != null ? intent_mainActivity.getStringExtra("ContentDeepLink") : null;
        if (!TextUtils.isEmpty(contentDeepLink)) {
            NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, contentDeepLink, "");
        }
    }

    /**
     * prepares the ads of each type (interstitial/native/banner) for the current tab
     */
    private void prepareAds() {

        if (UiUtils.showAds) {
            if (adsHashMap != null && viewPagerFragment != null) {
                String currentPage = "";
                if (viewPagerFragment.getFragmentFromViewpager() != null) {
                    if (viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {
                        Fragment currentTabFragment = viewPagerFragment.getFragmentFromViewpager();
                        if (currentTabFragment instanceof HomeFragment)
                            currentPage = ((HomeFragment) currentTabFragment).targetPage;
                    }
                }

                // Ads are looked up by "adtab_" plus the current main tab's target path. For
                // example, path "movies" gives key "adtab_movies". With no key, nothing changes.
                // With a null entry, it returns before banner visibility is touched.
                if (adsHashMap.containsKey("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()))) {
                    if (adsHashMap.get("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab())) == null)
                        return;
                    List<AdUrlType> adUrlTypes = adsHashMap.get("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab())).getAdUrlTypes();
                    if (adUrlTypes != null && adUrlTypes.size() > 0) {
                        UiUtils.showAds = true;
                        boolean isBannerAdsSuccess = false;
                        for (int position = 0; position < adUrlTypes.size(); position++) {
                            // Types are matched case-insensitively against the AdsType names.
                            // Unmatched types are ignored.
                            if (adUrlTypes.get(position).getUrlType().equalsIgnoreCase(AdsType.Banner.toString())) {
                                if (UiUtils.showBannerAds) {
                                    loadBannerAd(adUrlTypes.get(position).getAdUnitId());

                                    CustomLog.e("DFP ADS", "banner ad available for " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                                    isBannerAdsSuccess = true;
                                }
                            } else if (adUrlTypes.get(position).getUrlType().equalsIgnoreCase(AdsType.Interstitial.toString())) {
                                if (UiUtils.showInterstitialAds) {
                                    loadInterstitialAd(adUrlTypes.get(position).getAdUnitId());

                                    CustomLog.e("DFP ADS", "interstitial ad available for " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                                }
                            } else if (adUrlTypes.get(position).getUrlType().equalsIgnoreCase(AdsType.Native.toString())) {
                                if (UiUtils.showNativeAds) {
                                    if (viewPagerFragment.getFragmentFromViewpager() != null) {
                                        if (viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {
                                            final AdUrlType.Position nativeAdPositionObject = adUrlTypes.get(position).getPosition();
                                            final String nativeAdUnitId = adUrlTypes.get(position).getAdUnitId();
                                            // load the native ads after a short delay
                                            Handler handler = new Handler();
                                            // Native ads are posted 200 ms later. The pager
                                            // fragment is read again when the runnable runs, not
                                            // captured now.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((HomeFragment) viewPagerFragment.getFragmentFromViewpager()).loadNativeAds(nativeAdPositionObject, nativeAdUnitId);
                                                }
                                            }, 200);
                                            CustomLog.d("DFP ADS", "interstitial ad available for " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                                        }
                                    }
                                }
                            }

                        }

                        if (!isBannerAdsSuccess) {
                            CustomLog.e("DFP ADS", "not banner ad for  " + "adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                        }
                        if (bannerAdsLayout != null) {
                            // The banner layout is shown only if at least one Banner entry was
                            // loaded while showBannerAds was set.
                            bannerAdsLayout.setVisibility(isBannerAdsSuccess ? View.VISIBLE : View.GONE);
                        }

                    } else {
                        // A null or empty type list hides the banner.
                        CustomLog.e("DFP ADS", "No Key/Values in HashMap");
                        if (bannerAdsLayout != null) {
                            bannerAdsLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pin success refresh only After Dark Tab
     */
    private void refreshAfterDark() {
        // The selected tab's tag is compared trimmed and case-insensitively.
        String currentSelectedTabName = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        if (currentSelectedTabName != null && currentSelectedTabName.trim().equalsIgnoreCase("after_dark")) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof HomeFragment) {
                Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).isPinSuccess = true;
                    Preferences.instance(OTTApplication.getContext()).setAfterDarkExpiry(System.currentTimeMillis());
                    ((HomeFragment) homeFragment).refreshData(false);
                }
            }
        }
    }

    /**
     * Refreshes the Watchlist Page if it is the selected tab
     */
    private void refreshWatchlist() {
        String currentSelectedTabName = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        // Both "watchlist" and "my_watchlist" tags count as the watchlist tab.
        if (currentSelectedTabName != null && (currentSelectedTabName.trim().equalsIgnoreCase("watchlist") || currentSelectedTabName.trim().equalsIgnoreCase("my_watchlist"))) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof HomeFragment) {
                Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).refreshData(true);
                }
            }
        }
    }

    /**
     * Refreshes the pager if it is shown, else marks the sections for a later refresh
     */
    private void refreshSections() {
        // Pager shown: refresh now and clear the flag. A GridFragment that is not a
        // DetailsFragment: clear the flag without refreshing. Anything else: set doSectionsRefresh
        // so the refresh happens later.
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
            refreshPager();
            doSectionsRefresh = false;
        } else if ((getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) && !(getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment)) {
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }
    }

    /**
     * Refreshes only the sports Page
     */
    private void refresh_sportsPage() {
        // The sports page is found by the tag "HomeFragmentsports". The cast expects that tag to
        // hold a HomeFragment.
        Fragment sportsTabPage = getSupportFragmentManager().findFragmentByTag("HomeFragment" + "sports");
        if (sportsTabPage != null) {
            updateTargetPage(sportsTabPage, Constants.TAB_CLICKED);
            ((HomeFragment) sportsTabPage).requestSectionMetaData(false);
        }
    }

    /**
     * Refreshes the sections of the home page with the given target page
     *
     * @param targetPage target page of the home fragment
     */
    private void refreshBingeListPage(String targetPage) {
        // The tag is "HomeFragment" plus the target page. For example, "movies" gives
        // "HomeFragmentmovies". With no such fragment, nothing happens.
        Fragment homeFrag = getSupportFragmentManager().findFragmentByTag("HomeFragment" + targetPage);
        if (homeFrag != null) {
            HomeFragment frag = (HomeFragment) homeFrag;
            updateTargetPage(homeFrag, Constants.TAB_CLICKED);
            frag.requestSectionMetaData(false);
        }
    }

    /**
     * Restart the App if Signout Success
     */
    private void restartActivity() {
        // Restart current activity
        Intent mIntent = getIntent();
        // isRestarted is true and fromSignup is false so the restarted instance can tell a
        // sign-out restart from a signup launch. ACTION_MAIN makes it a plain launch.
        mIntent.putExtra("fromSignup", false);
        mIntent.putExtra("isRestarted", true);
        mIntent.setAction(Intent.ACTION_MAIN);
        FusionViliteMainActivity.this.overridePendingTransition(0, 0);
        // The activity finishes before the same intent is started again. The zero transitions
        // before and after suppress both the exit and the enter animation.
        finish();
        startActivity(mIntent);
        FusionViliteMainActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Opens the search page on top of the current content
     */
    private void searchPageNavigation() {
        Configs appConfigurations = APIUtils.getUtilAppConfigurations(getApplicationContext());
        Fragment fragment;
        // SearchFragmentNew is used only when the config has non-blank search static menus.
        if (appConfigurations != null && appConfigurations.getSearchStaticMenus() != null && appConfigurations.getSearchStaticMenus().trim().length() > 0) {
            fragment = new SearchFragmentNew();
        } else {
            fragment = new SearchFragment();
        }
        main_layout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));
        searchFragment = fragment;
        currentSelectedFragment = fragment;
        showBottomBar(false);
        enableToolBarLogo(false);
        // Autoplay and auto-scroll are stopped before search covers the content.
        NavigationUtils.sendAutoPlayPauseBroadCast(this);
        NavigationUtils.sendStopAutoScrollBroadCast(this);
        // The search page is added on top of the current content, not replacing it, and pushed on
        // the back stack under its class name. commitAllowingStateLoss does not throw if state was
        // already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        // The event is sent only when the previous tab was not the settings page. Setting
        // currentSelectedTab below stops repeat opens from sending it again.
        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE)) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, AnalyticsUtils.EVENT_PAGE_SETTINGS, null, attributes);
        }
        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE;
    }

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
            installButton.setOnClickListener(view -> onPromotionalPopupClick(view));
            cancelButton.setOnClickListener(view -> onPromotionalPopupDismissClick(view));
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
            public void itemClicked(boolean islongPress, int item, HashMap<String, String> readContent) {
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
                            new Handler().post(() -> showDownloadLottie(subscribed_lottieUrl));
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
                            userEmailTV.setText(profile.getEmail());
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
	private ImageView imgBack;

	private void viewBindDetailHeaderUI() {
		detailHeaderLayout = findViewById(R.id.details_header);
		detailInfoRelativeLayout = findViewById(R.id.infoLinearLayout);
		detailHeaderRootLayout = findViewById(R.id.detail_header_root_layout);
		detailBackgroundImage = findViewById(R.id.detail_background);
		imgBack = findViewById(R.id.imgBack);
		detailPosterImage = findViewById(R.id.detail_poster_image);
		detatilGradientView = findViewById(R.id.detail_gradientview);

		// The gradient drawable is applied only on API 24 and up. Older versions keep the layout's
		// own background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			detatilGradientView.setBackgroundResource(R.drawable.ic_banner_graident_new);
		}
		fixedAspectRatioRL = findViewById(R.id.fixedAspectRatioRL);
	}

	/**
	 * Maximizing player
	 */
	@Override
	public void WWL_maximized() {
		// IS_PLAYER_PRESENT ends up true only while the player is docked. It is cleared here and
		// in WWL_onHided and set in WWL_minimized.
		Constants.IS_MAX_WWL = true;
		OTTApplication.IS_PLAYER_PRESENT = false;
		OTTApplication.playerPresent = true;
		OTTApplication.isDrawerOpen = false;

		if (searchFragment != null && searchFragment instanceof SearchFragment) {
			if (((SearchFragment) searchFragment).materialSearchView != null) {
				if (((SearchFragment) searchFragment).materialSearchView.isSearchOpen()) {
					((SearchFragment) searchFragment).materialSearchView.closeSearch();
					((SearchFragment) searchFragment).materialSearchView.clearFocus();
					((SearchFragment) searchFragment).materialSearchView.mEmptyBtn
							.setVisibility(View.GONE);
					hideKeyBoard();
				}
			}
		}
		if (UiUtils.showLandscapePlayer) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			hideSystemUI();
			if (mOrientationUtils != null) {
				mOrientationUtils.goFullScreen(true);
			}
		} else {
			if (mOrientationUtils != null) {
				mOrientationUtils.goFullScreen(false);
			}

		}
		// The sliding fade past offset 2 scales from this value, so a fully maximized player
		// starts that fade from opaque.
		mLastAlpha = 1.0f;
		// playerCurrentState is 1 after maximize, 2 after minimize and 0 after hide.
		playerCurrentState = 1;

		// This only applies when the device is already landscape and the layout is not yet
		// fullscreen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mWatchWhileLayout.mIsFullscreen) {
			updateWatchWhileScreen(true);
		}
		//show proper controls showing or hiding
		if (mPlayerFragment instanceof ExoPlayerFragment) {
			// The replay button is swapped for the full player_replay layout here. WWL_minimized
			// swaps them back.
			if (((ExoPlayerFragment) mPlayerFragment).mReplayButton.getVisibility() == View.VISIBLE) {
				((ExoPlayerFragment) mPlayerFragment).player_replay.setVisibility(View.VISIBLE);
				((ExoPlayerFragment) mPlayerFragment).mReplayButton.setVisibility(View.GONE);
				((ExoPlayerFragment) mPlayerFragment).hideControls();
			} else {
				if (mPlayerFragment != null)
					((ExoPlayerFragment) mPlayerFragment).hideMiniControls();
				// A player halted with the next-episode button showing is resumed when maximized.
				if (((ExoPlayerFragment) mPlayerFragment).isShowNextEpisodeButtonShowing) {
					resumePlayer();
				}
				((ExoPlayerFragment) mPlayerFragment).updatePlayerControls();
				((ExoPlayerFragment) mPlayerFragment).updateNextVideo();
			}

			if (mPlayerFragment instanceof ExoPlayerFragment) {
				// On a trailer the back button is shown only while it is playing.
				if (((ExoPlayerFragment) mPlayerFragment).isTrailer && ((ExoPlayerFragment) mPlayerFragment).isPlaying())
					((ExoPlayerFragment) mPlayerFragment).backButton.setVisibility(View.VISIBLE);
			}
			((ExoPlayerFragment) mPlayerFragment).showHideForwardRewindLayout(true);
		}
	}

	/**
	 * Minimizing player
	 */
	@Override
	public void WWL_minimized() {
		OTTApplication.IS_PLAYER_PRESENT = true;
		Constants.IS_MAX_WWL = false;

		//If Details fragment is visible show only back icon on top bar
		if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
			toggleBackButton(true);
			updateToolbarItems(true, false);
			enableHomeToolbar(true);
			toolbar.setVisibility(View.GONE);
		}
		//restore the search view without the keyboard
		if (searchFragment != null && searchFragment instanceof SearchFragment) {
			if (((SearchFragment) searchFragment).materialSearchView != null) {
				((SearchFragment) searchFragment).materialSearchView.requestFocus();
				((SearchFragment) searchFragment).materialSearchView.showSearch(false);
				((SearchFragment) searchFragment).materialSearchView.hideKeyboardEdit();
			}
		}
		OttLog.error("WWL_minimized", "+++++++++++");
		//goes in portrait mode.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Starts any slide past offset 2 from zero, so the docked player keeps alpha 0 there until
		// a smaller offset is reported.
		mLastAlpha = 0.0f;
		playerCurrentState = 2;
		ExoPlayerFragment fragment = (ExoPlayerFragment) mPlayerFragment;
		if (fragment != null)
			fragment.hideControls();
		if (mPlayerFragment != null) {
			//Show mini controls of the exoplayer
			((ExoPlayerFragment) mPlayerFragment).showMiniControls();
			((ExoPlayerFragment) mPlayerFragment).nextEpisodeButton.setVisibility(View.INVISIBLE);
			((ExoPlayerFragment) mPlayerFragment).imageBackIV.setVisibility(View.INVISIBLE);

		}
		//Show controls showing or hiding while changing from landscape to portrait mode
		if (fragment != null) {
			if (fragment.player_replay.getVisibility() == View.VISIBLE) {
				//Player replay layout
				fragment.player_replay.setVisibility(View.GONE);
				fragment.mPauseButton.setVisibility(View.GONE);
				fragment.mPlayButton.setVisibility(View.GONE);
				fragment.mReplayButton.setVisibility(View.VISIBLE);

			} else {
				//Pause/play button handling
				if (fragment.player != null && !fragment.player.getPlayWhenReady()) {
					fragment.mPauseButton.setVisibility(View.GONE);
					fragment.mPlayButton.setVisibility(View.VISIBLE);
				} else {
					fragment.mPauseButton.setVisibility(View.VISIBLE);
					fragment.mPlayButton.setVisibility(View.GONE);
				}
			}

			//Hide ad control from the exoplayer fragment
			if (fragment.isPlayingAd || (fragment.player != null && fragment.player.isPlayingAd())) {
				if (fragment.mPlayerControlView != null) {
					fragment.mPlayerControlView.hideAdControls();
				}
			}
			//hide related videos and recycler view of the exoplayer fragment
			if (fragment.relatedVideos_layout.getVisibility() == View.VISIBLE) {
				fragment.relatedVideos_layout.setVisibility(View.GONE);
			}
			if (fragment.buttonRecyclerView.getVisibility() == View.VISIBLE) {
				fragment.buttonRecyclerView.setVisibility(View.GONE);
			}
			if (mPlayerFragment instanceof ExoPlayerFragment)
				fragment.hideNextVideo();
			if (mPlayerFragment instanceof ExoPlayerFragment) {
				if (fragment.skipIntroButton.getVisibility() == View.VISIBLE)
					fragment.skipIntroButton.setVisibility(View.GONE);
			}
			//Hide watch credit frame layout
			if (mPlayerFragment instanceof ExoPlayerFragment) {
				if (fragment.watchCreditsFrameLayout.getVisibility() == View.VISIBLE)
					fragment.watchCreditsFrameLayout.setVisibility(View.GONE);
			}
		}
		//show bottom bar in portrait mode in case of backstack entry count is zero
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			showBottomBar(true);
		}
		//Hide mini player
		exitMiniPlayer();

		//for updating data on favourites screen
		if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && getSupportFragmentManager().findFragmentByTag("favourites") != null && ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isFavourites) {
			((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestFavouritesContent(false);
		}
		// While casting, the favourites tab is not reloaded on minimize.
		if (mCastSession != null && mCastSession.isConnected()) {
			OttLog.error("Chromecast connected", "Do not refresh data");
		} else {
			//for updating data on favourite tab
			if (tabLayout != null && viewPagerFragment != null && tabLayout.getSelectedTabPosition() != -1) {
				if (viewPagerFragment.menuList != null && viewPagerFragment.menuList.get(tabLayout.getSelectedTabPosition()).getCode().equalsIgnoreCase("favourites")) {
					viewPagerFragment.refreshData();
				}
			}
		}

		// Call EPG API on changes made in the player
		if (tabLayout != null && viewPagerFragment != null && (viewPagerFragment.getCurrentTab() == 0) && doEPGRefreshOnChangeInPlayer) {
			doEPGRefreshOnChangeInPlayer = false;
			viewPagerFragment.refreshData();
		}
		if (mPlayerFragment != null)
			((ExoPlayerFragment) mPlayerFragment).showHideForwardRewindLayout(false);

		if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
			if (mWatchWhileLayout != null) {
				mWatchWhileLayout.addBottomPadding(this, true);
				// With the docked player the banner margin also depends on whether the bottom bar
				// shows, so the ad sits above both.
				if (isBottomBarVisible()) {
					bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
				} else {
					bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
				}
				setBannerAdsMargin();
				if (tabLayout.getSelectedTabPosition() != -1) {
					if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null) {
						isSubMenusAvailable(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString());
					}
				}
			}
		}
	}

	@Override
	public void WWL_onClicked() {

		mDrawerLayout.closeDrawers();
		// The first tap on a docked player whose mini controls are hidden only reveals them and
		// returns. A later tap maximizes it.
		if (mWatchWhileLayout.mState == 2) {
			if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
				if (((ExoPlayerFragment) mPlayerFragment).mMiniControlsContainer.getVisibility() == View.GONE) {
					((ExoPlayerFragment) mPlayerFragment).showMiniControls();
					return;
				}
			}
			mWatchWhileLayout.maximize(false);
		}
		// This is a separate check rather than an else. If maximize() sets mState to 1 straight
		// away, the same tap also toggles the controls.
		if (mWatchWhileLayout.mState == 1) {
			if (mPlayerFragment instanceof ExoPlayerFragment) {
				// Tapping a full-size trailer never toggles its controls.
				if (!((ExoPlayerFragment) mPlayerFragment).isTrailer)
					((ExoPlayerFragment) mPlayerFragment).toggleControls();
			}
		}
	}

	@Override
	public void WWL_onHided() {
		OTTApplication.IS_PLAYER_PRESENT = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		updateUI(0);
		// The item references are cleared only when a cast session exists and is disconnected.
		// With no session at all they are kept.
		if (mCastSession != null && !mCastSession.isConnected()) {
			itemObject = itemObjTemp = null;
		}
		//Clear player related data
		if (mPlayerFragment instanceof ExoPlayerFragment && !TextUtils.isEmpty(isNowPlayingPath)) {
			OTTApplication.isDrawerOpen = false;
			//Handling drawer menu open/close
			if (OTTApplication.is_Nav_fav) {
				if (!OTTApplication.is_Nav_fav_from_grid) {
					OTTApplication.isDrawerOpen = false;
				} else {
					OTTApplication.isDrawerOpen = true;
				}
			}
			// The is_nav_home flag is consumed here, so it affects one hide only.
			if (OTTApplication.is_nav_home) {
				OTTApplication.isDrawerOpen = true;
				OTTApplication.is_nav_home = false;
			}
			if (!OTTApplication.is_Nav_fav_from_grid) {
				if (OTTApplication.is_Nav_fav) {
					// The isPlayerPage flag is consumed together with opening the drawer.
					if (OTTApplication.playerPresent && OTTApplication.isPlayerPage) {
						OTTApplication.isDrawerOpen = true;
						OTTApplication.isPlayerPage = false;
					}
				}
			}
			//Reset brightness to default value
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			// The value -1 hands the window brightness back to the system setting, undoing any
			// in-player brightness change.
			layout.screenBrightness = -1;
			getWindow().setAttributes(layout);

			if (mCastSession != null) {
				mCastSession.isConnected();
			}
			((ExoPlayerFragment) mPlayerFragment).callRecoEvent();
			((ExoPlayerFragment) mPlayerFragment).stopPlayer();

			mUpNextFragment.clearViewPagerData();
			isNowPlayingPath = "";
		}

		playerCurrentState = 0;
		// Without the docked player the banner margin depends only on whether the bottom bar
		// shows.
		if (isBottomBarVisible()) {
			bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
		} else {
			bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_default);
		}
		setBannerAdsMargin();
		//Refresh data on hide of the player if content is played
		if (OTTApplication.isContentPlayed && bottomTabSelected.equalsIgnoreCase("home")) {
			Fragment checkFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
			if (checkFragment != null && checkFragment instanceof ViewPagerFragment) {
				Fragment currentFragment = ((ViewPagerFragment) checkFragment).getFragmentFromViewpager();
				if (currentFragment != null && currentFragment instanceof HomeFragment && ((ViewPagerFragment) checkFragment).selectedTab.equalsIgnoreCase("Home")) {
					((HomeFragment) currentFragment).getPageSectionContent();
				}
			}
		}
	}

	@Override
	public void WWL_onSliding(float positionOffset) {
		//Drag the player bottom right position
		if (mPlayerFragment instanceof ExoPlayerFragment) {
			if (positionOffset == 0) {
				((ExoPlayerFragment) mPlayerFragment).showOverLayLayoutIfAny();
			} else {
				((ExoPlayerFragment) mPlayerFragment).hideControlsWithoutAnim();
			}

			float alpha;
			// Past offset 2 the alpha fades linearly to 0 at offset 3, scaled by mLastAlpha. For
			// example, offset 2.5 with mLastAlpha 0.25 gives 0.25 * 0.5 = 0.125. The value is only
			// continuous with the next branch when mLastAlpha is 0.25 on crossing offset 2.
			if (positionOffset > 2) {
				alpha = mLastAlpha * (3 - positionOffset);
			} else if (positionOffset > 1) {
				// Between offset 1 and 2 the alpha runs from 1.0 down to 0.25. For example, offset
				// 1.5 gives .25 + .75 * 0.5 = 0.625.
				alpha = .25f + .75f * (2 - positionOffset);
			} else {
				alpha = 1;
				// From offset 0 to 1 the player stays opaque and only the status bar fades. For
				// example, offset 0.3 gives status bar alpha 0.7. Negative offsets leave the
				// status bar untouched.
				if (positionOffset >= 0 && positionOffset <= 1) {
					updateStatusBarAlpha(1 - positionOffset);
				}
			}
			updatePlayerAlpha(alpha);
			// This is stored so the next slide past offset 2 scales from the last alpha actually
			// drawn.
			mLastAlpha = alpha;
		}
	}

	/**
	 * Navigate user to the first tab, or go back if it is already selected
	 */
	public void backToGuide() {
		if (viewPagerFragment != null) {
			if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
				// The back stack pop and tab switch run 10 ms later on the main thread.
				// showBottomBar below runs at once, before them.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getSupportFragmentManager().popBackStack();
						viewPagerFragment.setCurrentTab(0);
						if (tabLayout != null) {
							tabLayout.getTabAt(0).select();
						}
					}
				}, 10);
				showBottomBar(true);
			} else {
				// Already on the first tab, this acts as a normal back press.
				onBackPressed();
			}
		}
	}

	@Override
	public boolean beforeShow(Map<String, Object> extras) {
		if (extras != null) {
			CustomLog.e("inAppBeforeShow:", "extras size : " + extras.size());
			for (Map.Entry<String, Object> entry : extras.entrySet())
				CustomLog.e("inAppBeforeShow:", "extras key:value : " + entry.getKey() + ":" + entry.getValue());
		}
		// Returning true lets CleverTap go on to display the in-app notification. The extras are
		// only logged.
		return true;
	}

	/**
	 * check PlayingSameContent
	 *
	 * @param path
	 * @param back
	 */
	public void checkPlayingSameContent(String path, OfflinePlayingCallBack back) {
		if (mPlayerFragment instanceof ExoPlayerFragment) {
			((ExoPlayerFragment) mPlayerFragment).checkPlayingSameContent(path, back);
		}
	}

    public void clearPlayerSavedObjects(){
        if(mPlayerFragment!=null)
        {
            ((ExoPlayerFragment) mPlayerFragment).lastItemObject =null;
            ((ExoPlayerFragment) mPlayerFragment).lastStreamResponse =null;

        }
    }
    public void clearPlayerData(){
        if(mUpNextFragment!=null&&mPlayerFragment!=null)
        {
            // The flag must be read before it is reset. It only affects this one clear of the
            // up-next data.
            mUpNextFragment.clearData(((ExoPlayerFragment) mPlayerFragment).watchNowButtonClicked);
            ((ExoPlayerFragment) mPlayerFragment).watchNowButtonClicked=false;

        }
    }

    public int getViewPagerFragmentPos() {
        int position = 0;

        if ((viewPagerFragment!= null)) {
            int currentTab = viewPagerFragment.getCurrentTab();
            // Fall back to the first page when no valid tab is selected
            if (currentTab >= 0) {
                position = currentTab;
            }
        }

        return position;
    }

    public int getCurrentBottomTabPosition() {

        // Returns -1 when there is no tab layout or no tab is selected.
        int position = -1;
        if (tabLayout != null) {
            position = tabLayout.getSelectedTabPosition();
        }
        return position;
    }

    public ScreenType getScreenType() {

        int screenType = -1;

        if (tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && tabLayout.getVisibility() == View.VISIBLE) {

            int pos = tabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            if (tab != null) {
                // Every bottom tab must carry a non-null tag, or toString throws here.
                String tag = tab.getTag().toString();
                switch (tag) {
                    case "tvguide":
                        screenType = 0;
                        break;
                    case "watchlist":
                        screenType = 1;
                        break;
                    case "home":
                        screenType = 2;
                        break;
                    case "guide":
                        screenType = 3;
                        break;
                    case "catchup":
                        screenType = 4;
                        break;
                    case "favourites":
                        screenType = 5;
                        break;
                    case "my_watchlist":
                        screenType = 6;
                        break;
                    case "settings":
                        screenType = 7;
                        break;
                }
                // Two tags map to GUIDE and two map to WATCHLIST. An unrecognised tag leaves
                // screenType at -1, which gives NONE.
                switch (screenType) {
                    case 0:
                        return ScreenType.GUIDE;
                    case 1:
                        return ScreenType.WATCHLIST;
                    case 2:
                        return ScreenType.HOME;
                    case 3:
                        return ScreenType.GUIDE;
                    case 4:
                        return ScreenType.CATCHUP;
                    case 5:
                        return ScreenType.FAVOURITES;
                    case 6:
                        return ScreenType.WATCHLIST;
                    case 7:
                        return ScreenType.SETTINGS;
                    default:
                        return ScreenType.NONE;
                }
            }
        }

         // The player's source is used only when the tab bar is hidden, has no selection, or the
         // tab cannot be found.
         if(playerScreenSource.trim().length()>0){
            ScreenType screenType1= ScreenType.getType(playerScreenSource);
            return screenType1;
        }
        return ScreenType.NONE;
    }

    /**
     * Decides whether the install/open-app popup shows on this launch. It is skipped for
     * content-menu deeplinks and language-filter launches. Shown means SHOW_APP_OPEN_POPUP is set
     * and installOpenAppPopup is called.
     */
    public void checkShowInstallOpenAppPopup() {

        //If from deeplink
        if (OTTApplication.IS_FROM_CONTENT_MENU_DEEPLINK) {
            return;
        }

        // A launch that only applied a language filter is not counted. The flag's preference is
        // cleared so the next launch is counted normally.
        if(isLanguageFilterApplied){
            Preferences.instance(this).setBooleanPreference("language_filter_applied_key",false);
            return;
        }

        boolean isUnSubscribed;

        //Get LoggedIn User Details
        User loggedUser = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();

        //get Launch Count
        int count = PreferencesUtils.getInt(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "lsdk_launch_count");
        count++;
        // A user switch restarts the count at 0. The flag is consumed here even if a later step
        // returns early.
        if (OTTApplication.isUserChanged) {
            count = 0;
            OTTApplication.isUserChanged = false;
        }

        //if loggedIn user null
        if (loggedUser == null) {
            // This returns after the count was computed but before it is stored, so launches
            // without a logged-in user never move the saved count.
            return;
        }

        //Init data
        List<User.UserPackage> userPackageList=null;
        String lsdkLaunchFrequency = "";
        String planID = "";
        AppLaunchPopupConfig appLaunchPopupConfig = null;
        AppLaunchPopupConfig.AppInstalledPopup appInstalledPopup = null;

        List<User.UserPackage> packages = loggedUser.getPackages();
        //Check if user is un-subscribed or not
        if (packages != null && !loggedUser.getPackages().isEmpty()) {//Subscribed Users
            userPackageList = packages;
            isUnSubscribed = false;
        } else {
            isUnSubscribed = true;
        }

        // Users with no packages get a popup config chosen by user category. Users with packages
        // get one chosen by the active plan ID, or the pack ID when there is no plan ID.
        if (userPackageList == null || userPackageList.isEmpty()) {

            //User is un-subscribed
            String userCategory = "";

            //Fetch user category
            if(loggedUser.getUserCategory()!=null){
               userCategory= String.valueOf(loggedUser.getUserCategory());
            }

            //Fetch and map API data
            appLaunchPopupConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getUnsubscribedLaunchPopup(userCategory);
            if (appLaunchPopupConfig != null) {
                if (appLaunchPopupConfig.getAppInstalledPopup() != null) {
                    appInstalledPopup = appLaunchPopupConfig.getAppInstalledPopup();
                }
            }
        } else {

            //User Subscribed
            if (loggedUser.getAttributes() != null) {
                //fetch active plan/pack ID
                if (!TextUtils.isEmpty(loggedUser.getAttributes().getActivePlanId())) {
                    planID = loggedUser.getAttributes().getActivePlanId();
                } else if (!TextUtils.isEmpty(loggedUser.getAttributes().getActivePackId())) {
                    planID = loggedUser.getAttributes().getActivePackId();
                }
            }
            if (userPackageList != null && !userPackageList.isEmpty()) {//Subscribed Users

                //Fetch and map API data
                appLaunchPopupConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getAppLaunchPopupConfigV2(planID, "default");
                if (appLaunchPopupConfig != null) {
                    if (appLaunchPopupConfig.getAppInstalledPopup() != null) {
                        appInstalledPopup = appLaunchPopupConfig.getAppInstalledPopup();
                    }
                }
            }
        }

        //API data exists
        if (appLaunchPopupConfig != null) {

            //get Launch Frequency
            if (appInstalledPopup != null && appInstalledPopup.getFrequencyV2() != null) {
                lsdkLaunchFrequency = appInstalledPopup.getFrequencyV2();
            } else {
                //Default setting
                lsdkLaunchFrequency = "0";
            }

            // The count is saved before the "-1" check, so launches keep counting even while the
            // popup is switched off. It is only saved when a config exists.
            PreferencesUtils.putInt(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "lsdk_launch_count", count);

            //Never to be shown
            if (lsdkLaunchFrequency.equals("-1")) {
                return;
            }

            //Always to be shown
            if (lsdkLaunchFrequency.equals("0")) {
                OTTApplication.SHOW_APP_OPEN_POPUP = true;
            } else {
                //Custom count
                if (count % Integer.parseInt(lsdkLaunchFrequency) == 0) {
                    OTTApplication.SHOW_APP_OPEN_POPUP = true;
                } else {
                    OTTApplication.SHOW_APP_OPEN_POPUP = false;
                }
            }

            //Display Pop-Up
            if (OTTApplication.SHOW_APP_OPEN_POPUP) {

                //Clear count if showing pop-up
                PreferencesUtils.putInt(OTTApplication.getContext(), PreferencesUtils.SDK_PREFERENCE_NAME, "lsdk_launch_count", 0);
                installOpenAppPopup(appLaunchPopupConfig, isUnSubscribed);
            }
        }
    }

    /**
     * Assumes mPlayerFragment is an ExoPlayerFragment whenever mWatchWhileLayout exists. The speed
     * index and the state 2 are set before sliding so the layout sees the new state.
     */
    public void closePlayer() {
        if (mWatchWhileLayout != null) {
            playerClosed = false;

            ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex=2;

            ((ExoPlayerFragment) mPlayerFragment).isShowNextEpisodeButtonShowing = false;
            mWatchWhileLayout.mState = 2;
            mWatchWhileLayout.slideHorizontal(true);
        }
    }

    public String getPageEventName() {
        String pageEventName;
        if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
            CustomLog.e("getPageEventName", tabLayout.getSelectedTabPosition() + "");
            int pos = tabLayout.getSelectedTabPosition();
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            String tabTag = "";
            if (tab != null) {
                // A tab without a tag throws here. A missing tab leaves tabTag empty, which falls
                // to the default branch.
                tabTag = tabLayout.getTabAt(pos).getTag().toString();
            }

            switch (tabTag) {
                case "mobile_movies":
                    pageEventName = "carousel";
                    break;
                case "guide":
                case "tvguide":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_GUIDE;
                    break;
                case "watchlist":
                case "my_watchlist":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_WATCHLIST;
                    break;
                case "catchup":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_CATCHUP;
                    break;
                case "favourites":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_FAVOURIES;
                    break;
                case "settings":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_SETTINGS;
                    break;
                case "home":
                    pageEventName = AnalyticsUtils.EVENT_PAGE_HOME;
                    break;
                // Unknown tags are reported as the raw tag text, so new tabs produce events
                // without a mapping.
                default:
                    pageEventName = tabTag;
                    break;

            }
        } else {
            pageEventName = AnalyticsUtils.NOT_AVAILABLE;
        }

        return pageEventName;
    }

    public void clearSuggestions() {

        // An empty adapter replaces the old one so stale suggestions disappear. materialSearchView
        // must already be set.
        ArrayList<String> suggestions = new ArrayList<>();
        // Create a new adapter with empty data
        SearchAdapter searchAdapter = new SearchAdapter(this, suggestions.toArray(new String[suggestions.size()]), getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        searchAdapter.updateData(new ArrayList<>());

        // Set the new adapter to the MaterialSearchView
        materialSearchView.setAdapter(searchAdapter);
    }

    @Override
    public void exitMiniPlayer() {
        OttLog.error("exitMiniPlayer","exitMiniPlayer");

        if (hasPlayServices) {
            if (mCastSession != null && mCastSession.isConnected() && mCastSession.getRemoteMediaClient() != null) {
                MediaStatus mediaStatus = mCastSession.getRemoteMediaClient().getMediaStatus();

                if (mediaStatus != null) {
                    int playerState = mediaStatus.getPlayerState();

                    mCastSession.getRemoteMediaClient().getMediaStatus();
                    if (playerState != MediaStatus.PLAYER_STATE_IDLE) {
                        showCastMiniController(true);
                        // A remote player that is not idle keeps the cast mini controller and
                        // closes the local player.
                        mWatchWhileLayout.exitPlayer();
                    } else {

                        showCastMiniController(false);
                    }
                } else {
                    showCastMiniController(false);
                }

            } else {
                showCastMiniController(false);
            }
            // Add the session manager listener to listen for changes in the Cast session
            addCastSessionListener();

            // Any connected session closes the local player, even with idle remote media, so
            // playback is not duplicated on device and receiver.
            if (mCastSession != null && mCastSession.isConnected()) {
                mWatchWhileLayout.exitPlayer();
            }
        }
    }

    public void doPagerRefresh() {
        // When the pager is on screen it refreshes now, and its cached pages and EPG are flagged
        // for reload. Otherwise the section refresh is deferred through doSectionsRefresh.
        if ((getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment)) {
            Fragment viewPagerFragmentToRefresh = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (viewPagerFragmentToRefresh instanceof ViewPagerFragment) {
                ((ViewPagerFragment) viewPagerFragmentToRefresh).notifyDataSetChange();
            }
            doViewpagerCacheRefresh = true;
            doEPGCacheRefresh = true;
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }
    }

    public void dismissInterstitialDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void displayViewAllFrameContainer(){
        // Only GONE is changed. An INVISIBLE container stays invisible.
        if (mViewAllFragmentContainer.getVisibility() == View.GONE) {
            mViewAllFragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    public void gdprCookiePolicy() {
        if (OttSDK.getInstance() != null) {
            Preferences preferences = Preferences.instance(this);
            OttSDK sdk = OttSDK.getInstance();
            if (preferenceManager == null) {
                getPreferenceManager();
            }
            // preferenceManager must be set by this point. It is dereferenced without a check.
            User user = preferenceManager.getLoggedUser();
            String cookiePolicy = preferences.getCookiePolicy();
            String gdprCookiePolicy = "";
            // Preferences hold these flags as text. The cookie-policy popup takes priority over
            // the GDPR check.
            if (cookiePolicy.equalsIgnoreCase("false")) {
                showPopup(preferences, getResources().getString(R.string.cookie_policy_text), true);
            } else {
                if (user != null) {
                    gdprCookiePolicy = preferences.getGDPRCookiePolicy(user.getUserId());
                    // Any cached value other than "false" skips the consent request for this user.
                    if (!gdprCookiePolicy.equalsIgnoreCase("false")) {
                        updateDOBGender();
                    } else {
                        sdk.getUserManager().getGdprConsentStatus(user.getUserId(), new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (result.equalsIgnoreCase("false")) {
                                    showPopup(preferences, getResources().getString(R.string.gdpr_header_text), false);
                                } else {
                                    // Only a non-"false" answer is cached, so a user who has not
                                    // consented is asked again next time.
                                    preferences.setGDPRCookiePolicy(user.getUserId(), result);
                                    updateDOBGender();
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/consent/status","NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

                                // A failed consent request still shows the GDPR popup, so consent
                                // is never assumed.
                                showPopup(preferences, getResources().getString(R.string.gdpr_header_text), false);
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.handleEmptySuccess(this);
                            }
                        });
                    }
                } else {
                    // Guests skip consent and go straight to the profile update.
                    updateDOBGender();
                }
            }
        }
    }

    /**
     * Check already have an active package or not
     */
    public void getActivePackage(String origin, String src, int resultCode) {
        showProgressBar();
        if (OttSDK.getInstance() == null) {
            return;
        }

        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> response) {
                // Results that arrive after the activity began finishing are dropped, so no dialog
                // or screen is opened on a dying activity.
                if (FusionViliteMainActivity.this != null && !isFinishing()) {
                    hideProgressBar();
                    // No active package means the user may buy, so the payments screen opens.
                    if (response.size() == 0) {
                        NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.PAYMENTS, src, resultCode, origin, "");
                    } else {
                        // Only the first active package decides whether another purchase is
                        // blocked.
                        ActivePackagesResponse activePackagesResponse = response.get(0);
                        if (activePackagesResponse.getGateway().equalsIgnoreCase("Demo")) {
                            String DEMO_GATEWAY_ERROR_MESSAGE = APIUtils.getUtilAppConfigurations(getApplicationContext()).getDEMO_GATEWAY_ERROR_MESSAGE();
                            showGatewayBlockDialog(DEMO_GATEWAY_ERROR_MESSAGE, "");
                        } else if (activePackagesResponse.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                            if (origin.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                            } else {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_roku));
                            }
                        } else if (activePackagesResponse.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                            if (origin.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                            } else {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_amazon));
                            }
                        } else {
                            NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.PAYMENTS, src, resultCode, origin, "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/user/activepackages","NA", "NA", "NA",ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

                if (FusionViliteMainActivity.this != null && !isFinishing()) {
                    hideProgressBar();
                    // A failed lookup still opens payments rather than blocking the user.
                    NavigationUtils.loadScreenActivityForResult(FusionViliteMainActivity.this, ScreenType.PAYMENTS, src, resultCode, origin, "");
                }
            }
        });
    }

    public void goToDetail(final Object itemObject) {
        if (mUpNextFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Detach then attach rebuilds the fragment's view for the new item. commitNow applies
            // it synchronously, so attachMetaFragment below sees the rebuilt fragment.
            transaction.detach(mUpNextFragment);
            transaction.attach(mUpNextFragment);
            transaction.commitNowAllowingStateLoss();
        }
        if (mUpNextFragment != null) {
            mUpNextFragment.attachMetaFragment();
        }
        if ( mPlayerFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.detach(mPlayerFragment);
            transaction.attach(mPlayerFragment);
            transaction.commitNowAllowingStateLoss();
        }
        this.itemObject = itemObject;
        itemObjTemp = itemObject;
        canceledPinDialog = false;
        // If Gson or JSONObject fails, the exception is swallowed and mCastObject keeps the
        // previous item's value. mCastObject is static, so it is shared across activity instances.
        try {
            String jsonObj = new Gson().toJson(itemObject);
            mCastObject = new JSONObject(jsonObj);
        } catch (Exception ignored) {
        }
        // A non-zero state or an ExoPlayerFragment player clears the player's flags before the new
        // item is shown, so state from the previous item does not carry over.
        if (mWatchWhileLayout.mState != 0 || mPlayerFragment instanceof ExoPlayerFragment)  {
            if ( mPlayerFragment != null)
                ((ExoPlayerFragment) mPlayerFragment).resetFlags();
        }
        // From state 0 the layout is moved to state 1, taken out of fullscreen and reset. Only
        // Card or String items also maximize it.
        if (mWatchWhileLayout.mState == 0) {
            isChromeCastMinimized = false;
            mWatchWhileLayout.mState = 1;
            mWatchWhileLayout.mIsFullscreen = false;
            if (mWatchWhileLayout.canAnimate()) {
                mWatchWhileLayout.setAnimatePos(mWatchWhileLayout.mOffsetX);
            }
            mWatchWhileLayout.reset();
            if (itemObject instanceof Card || itemObject instanceof String) {
                mWatchWhileLayout.maximize(true);
            }
        } else if(itemObject instanceof Card || itemObject instanceof String){
            // When the layout is already open in any state other than 1, a Card or String item
            // maximizes it. State 1 is left as it is.
            if (mWatchWhileLayout.mState != 1) {
                mWatchWhileLayout.maximize(true);
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so goToDetail must run on
        // the main thread. The detail load is posted 100 ms later, after the layout state changes
        // above.
        new android.os.Handler().postDelayed(() -> {
            FusionViliteMainActivity.this.playItemOrDetail(itemObject);
        }, 100);

        // finishDetailTransition runs 3000 ms after each call. Rapid repeated calls queue one of
        // these per call.
        new Handler().postDelayed(() -> {
            FusionViliteMainActivity.this.finishDetailTransition();
        }, 3000);
    }

    /**
     * Ends the opening of a detail: card taps are taken again.
     */
    private void finishDetailTransition() {
        NavigationUtils.itemClickActionInProgress = false;
    }

    ///home page related code start
    public void goToHomePage() {
        // The switch is posted 10 ms later and only runs when a tab other than 0 is selected.
        // tabLayout is checked again inside because it can become null before the post runs.
        if (viewPagerFragment != null && tabLayout != null && tabLayout.getSelectedTabPosition() !=0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPagerFragment.setCurrentTab(0);
                    if (tabLayout != null) {
                        tabLayout.getTabAt(0).select();
                    }
                }
            },10);
        }
    }

    ///clevertap inapp listeners and methods start
    public void handleInAppMessaging() {
        CleverTapAPI cleverTapAPI = OTTApplication.getCleverTap();
        if (cleverTapAPI != null) {
            // In-app notifications are resumed on the default instance, while the listeners are
            // set on the application's instance.
            if (CleverTapAPI.getDefaultInstance(this) != null) {
                CleverTapAPI.getDefaultInstance(this).resumeInAppNotifications();
            }
            cleverTapAPI.setInAppNotificationListener(this);
            cleverTapAPI.setInAppNotificationButtonListener(this);
            cleverTapAPI.setInboxMessageButtonListener(this);
            cleverTapAPI.setCTNotificationInboxListener(this);

            cleverTapAPI.initializeInbox();
            // Creates the "default" channel at maximum importance each time this method runs.
            CleverTapAPI.createNotificationChannel(getApplicationContext(),
                    "default", "General", "Clevertap Inapp message Testing",
                    NotificationManager.IMPORTANCE_MAX, true);
        }
    }

    public void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideProgressBar() {
        if(drawerProgressBar!=null){
            drawerProgressBar.setVisibility(View.GONE);
        }
        // restrictBackgroundActions(false) below runs even when drawerProgressBar is null.
        if (drawerProgressBar instanceof LineSpinFadeLoaderView) {
            drawerProgressBar.stopAnimation();
        }
        restrictBackgroundActions(false);
    }

    public void hideSystemUI() {
        CustomLog.e("SystemUI", "hide system UI");
        // Enables sticky immersive mode.
        getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
        // The navigation bar flags are applied only on devices without a permanent menu key.
        // Fullscreen is always added.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // Hide navigation bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void hideViewAllFrameContainer() {
        if (mViewAllFragmentContainer.getVisibility() == View.VISIBLE) {
            // While the bottom sheet is shown, the container stays visible, but a GridFragment on
            // top is still popped. Only one back-stack entry is popped.
            if (!isViewAllBottomSheetDisplayed){
                mViewAllFragmentContainer.setVisibility(View.GONE);
            }
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.viewAllFrameLayout);
            if (f instanceof GridFragment) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void initiateDortarixCall() {
        CustomLog.e("DORTARIX_DEBUG", "initiate api call from MainActivity");
        if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() != null) {
            String customerType = "PREPAID";
            User loggedUser = APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser();
            if (loggedUser != null && loggedUser.getUserCategory() != null) {
                // Any category other than 1 is POSTPAID. A null category keeps PREPAID.
                if (loggedUser.getUserCategory() != 1) {
                    customerType = "POSTPAID";
                }
            }

            DortarixConfig dortarixConfig = APIUtils.getUtilPreferenceManager(getApplicationContext()).getEnableDortarixConfig();
            if (dortarixConfig != null)
                if (dortarixConfig.getCustomerTypes() != null && dortarixConfig.getCustomerTypes().size() > 0) {
                    // Customer types match case-insensitively. break ensures at most one payment
                    // initiation per call. A null or empty list starts none.
                    for (String customer : dortarixConfig.getCustomerTypes()) {
                        if (!TextUtils.isEmpty(customerType) && customerType.equalsIgnoreCase(customer)) {
                            APIUtils.getOTTSdkInstance(getApplicationContext()).getPaymentManager().initiateDortarixPayment(new PaymentManager.PaymentCallback<InitiateDortarix>() {
                                @Override
                                public void onSuccess(InitiateDortarix initiateDortarix) {
                                    if (initiateDortarix != null) {
                                        // Only a non-empty serialized response is stored in
                                        // DortarixUtility.
                                        String data = new Gson().toJson(initiateDortarix);
                                        if (!TextUtils.isEmpty(data))
                                            DortarixUtility.getInstance().setInitiateResponse(data);
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (error != null)
                                        CustomLog.e("DortarixSDKLogEvent", "initiateDortarixPayment onFailure : " + error.getMessage());
                                }
                            });
                            break;
                        }
                    }
                }

        }
    }

    public boolean isBottomBarVisible() {
        return tabLayout != null && tabLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isCurrentEPGFragment() {
        boolean isEPGFragment = false;
        // A NullPointerException from the fragment lookup reports false instead of propagating.
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFragment != null && currentFragment instanceof ViewPagerFragment) {
                isEPGFragment = ((ViewPagerFragment) currentFragment).isEPGFragment();
            }
        }catch (NullPointerException e) {
            isEPGFragment = false;
        }
        return isEPGFragment;
    }

    public boolean isCurrentRecordingFragment() {
        boolean isRecordingFragment = false;
        // Same lookup as isCurrentEPGFragment. Any NPE reads as not on the recordings screen.
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFragment != null && currentFragment instanceof ViewPagerFragment) {
                isRecordingFragment = ((ViewPagerFragment) currentFragment).isMyRecordingFragment();
            }
        }catch (NullPointerException ignored){
            isRecordingFragment = false;
        }
        return isRecordingFragment;
    }

    public boolean isExploreSection(Section.SectionInfo sectionInfo) {
        if (sectionInfo != null && sectionInfo.getSectionPresentation() != null){
            // "grid" and "custom_grid" count, matched case-insensitively. A null section or
            // presentation is not an explore section.
            return sectionInfo.getSectionPresentation().equalsIgnoreCase("custom_grid") ||
                    sectionInfo.getSectionPresentation().equalsIgnoreCase("grid");
        }
        return false;
    }

    public boolean isScreenLocked() {
        KeyguardManager myKM = (KeyguardManager) OTTApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) OTTApplication.getContext().getSystemService(POWER_SERVICE);
        // A screen that is not interactive counts as locked, and so does a missing
        // KeyguardManager.
        if (powerManager != null && powerManager.isInteractive()) {
            if (myKM != null)
                return myKM.isKeyguardLocked();
            else
                return true;
        } else {
            return true;
        }
    }

    @Override
    public void isSearchExit() {
        // Leaving search drops the fragment reference and the query together.
        searchFragment = null;
        queryString = "";
    }

    public void launchLanguagesScreen(boolean redirectShopNow) {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.VIEW_LANGUAGES);
        if (redirectShopNow) {
            // 17 is the request code; the result comes back only when redirectShopNow is true.
            startActivityForResult(browserIntent, 17);
        } else {
            startActivity(browserIntent);
        }
    }

    public void launchMyTransactionsPage(String uri, String source) {
        Configs configs = APIUtils.getUtilAppConfigurations(this);
        String url = "";
        if (configs != null && configs.getSiteURL() != null) {
            url = configs.getSiteURL();
        }
        User loggedUser = APIUtils.getUtilPreferenceManager(this).getLoggedUser();
        if (loggedUser != null) {
            int status = loggedUser.getStatus();
            // A user with status 0 is sent to sign-in, the same as having no logged user. 12 is
            // the request code for that result.
            if (status != 0) {
                if (this.preferenceManager == null) {
                    getPreferenceManager();
                }
                if (this.preferenceManager != null) {
                    String sessionId = "";
                    if (this.preferenceManager.getSessionId() != null) {
                        sessionId = this.preferenceManager.getSessionId();
                    }
                    String boxId = "";
                    if (this.preferenceManager.getDeviceUniqueId() != null) {
                        boxId = this.preferenceManager.getDeviceUniqueId();
                    }
                    int clientId = this.preferenceManager.getYuppDeviceId();
                    CustomLog.d("DEBUG", "boxId " + boxId);
                    CustomLog.d("DEBUG", "clientId " + clientId);
                    // The token is key===value pairs joined by &&&. For example, boxId "ab",
                    // sessionId "s1", clientId 5 and source "menu" give
                    // "bi===ab&&&si===s1&&&ci===5&&&theme===w&&&source===menu&&&platform===lsdk&&&ucv===13".
                    // A null session or device id becomes an empty value, not "null".
                    String siteValue = "bi===" + boxId + "&&&" + "si===" + sessionId + "&&&" + "ci===" + clientId + "&&&" + "theme===w&&&source==="+ source +"&&&platform===lsdk&&&ucv===13";

                    if (uri != null && !uri.trim().isEmpty()) {
                        siteValue = UrlParamAppender.join(siteValue, "&&&redirect===", uri);
                    }
                    // Base64.DEFAULT inserts line breaks and may end with '+', '/' or '='.
                    // URL-encoding the result turns those into %0A, %2B, %2F and %3D so the token
                    // survives as a query value.
                    String b64CodedString = Base64.encodeToString(siteValue.getBytes(), Base64.DEFAULT);
                    try {
                        b64CodedString = URLEncoder.encode(b64CodedString, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    // The separator depends on whether the site URL already ends in '/', so the
                    // path never gets a double slash. With no configured site URL, url is "" and
                    // the result starts with "/sso/manage".
                    if (url.endsWith("/")) {
                        url = UrlParamAppender.join(url, "sso/manage?ut=", b64CodedString);
                    }else
                        url = UrlParamAppender.join(url, "/sso/manage?ut=", b64CodedString);

                    // IS_FROM_SIGNIN is consumed once: the sign-in variant opens and the flag is
                    // cleared.
                    if (OTTApplication.IS_FROM_SIGNIN) {
                        NavigationUtils.onBoardWebViewNavigationForResult(FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url, "signinPage");
                        OTTApplication.IS_FROM_SIGNIN = false;
                    } else {
                        NavigationUtils.onBoardWebViewNavigationForResult(source, FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url);
                    }
                    // The progress bar is hidden on both the success path and the failure path.
                    hideProgressBar();
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    hideProgressBar();
                }
            } else {
                NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, source, "");
            }
        } else {
            NavigationUtils.loadScreenActivityForResult(this, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, source, "");
        }
    }

    public void launchPaymentScreen() {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PAYMENTS);
        startActivity(browserIntent);
    }

    public void launchRedeemVoucherScreen() {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.REDEEM_VOUCHER);
        browserIntent.putExtra(NavigationConstants.NAV_FROM, "button");
        // 18 is the request code for the voucher screen result.
        startActivityForResult(browserIntent, 18);
    }

    public void launchSigninPage(boolean isFromSetting, int navigationType) {
        Intent browserIntent = new Intent(FusionViliteMainActivity.this, LoadScreenActivity.class);
        browserIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
        // -1 means no back-navigation reference, so the extra is left out.
        if (navigationType != -1) {
            browserIntent.putExtra("BACK_NAVIGATION_REFERENCE",navigationType);
        }
        if (isFromSetting) {
            browserIntent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
        } else {
            browserIntent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_HOME);
        }
        // 15 is the request code for the sign-in result, whichever caller launched it.
        startActivityForResult(browserIntent, 15);
    }

    public void launchSubscribeUpgradePlanWebView(String contentPath, String redirectUrl, String paymentPackageId, String paymentGateway) {
        String url = "";
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (configs != null && configs.getSiteURL() != null) {
            url = configs.getSiteURL();
        }
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (preferenceManager != null) {
            String sessionId = "";
            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }
            String boxId = "";
            if (preferenceManager.getDeviceUniqueId() != null) {
                boxId = preferenceManager.getDeviceUniqueId();
            }
            int clientId = preferenceManager.getYuppDeviceId();
            CustomLog.d("DEBUG", "boxId " + boxId);
            CustomLog.d("DEBUG", "clientId " + clientId);
            CustomLog.d("DEBUG", "packageId " + paymentPackageId);
            CustomLog.d("DEBUG", "gateway " + paymentGateway);
            // Same token layout as the transactions page, plus the pi and gw pairs and a fixed
            // source. A null package id or gateway is written as the text "null".
            String siteurl = "bi===" + boxId + "&&&" + "si===" + sessionId + "&&&" + "ci===" + clientId + "&&&" + "theme===w&&&pi===" + paymentPackageId + "&&&" + "gw===" + paymentGateway + "&&&source===content watch now&&&platform===lsdk&&&ucv===13";

            if (contentPath != null && contentPath.trim().length() > 0) {
                siteurl = UrlParamAppender.join(siteurl, "&&&contentPath===", contentPath);
            }

            if (redirectUrl != null && redirectUrl.trim().length() > 0) {
                siteurl = UrlParamAppender.join(siteurl, "&&&redirect===", redirectUrl);
            } else {
                // Without a non-blank redirect, the web flow is pointed at plans/list.
                siteurl = siteurl + "&&&redirect===plans/list";
            }

            String b64CodedString = Base64.encodeToString(siteurl.getBytes(), Base64.DEFAULT);
            try {
                b64CodedString = URLEncoder.encode(b64CodedString, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            if (url.endsWith("/")) {
            url = UrlParamAppender.join(url, "sso/manage?ut=", b64CodedString);
            }else {
                url = UrlParamAppender.join(url, "/sso/manage?ut=", b64CodedString);
            }

            NavigationUtils.onBoardWebViewNavigationForResult("content watch now", FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url);
            hideProgressBar();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    public void launchWebviewPlansPage(String path, String redirectPath, String source) {

        if (!UiUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        String siteUrl = "";
        Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if (configs != null && configs.getSiteURL() != null) {
            siteUrl = configs.getSiteURL();
        }

        if (preferenceManager == null) {
            getPreferenceManager();
        }
        // If getPreferenceManager still leaves it null, only the error toast is shown and no page
        // opens.
        if (preferenceManager != null) {
            String sessionId = "",boxId = "";
            int clientId = 0;
            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                boxId = preferenceManager.getDeviceUniqueId();
            }

            clientId = preferenceManager.getYuppDeviceId();

            CustomLog.d("DEBUG", "boxId "+ boxId);
            CustomLog.d("DEBUG", "clientId "+ clientId);
            // Fields are joined with "&&&" and each key is separated from its value by "===". A
            // missing session or device id leaves that value empty.
            String userToken = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w&&&source===" + source + "&&&platform===lsdk&&&ucv===13";

            if (path!=null && path.trim().length() > 0) {
                userToken=UrlParamAppender.appendParam(userToken, "&&&contentPath===", path);
            }
            if (redirectPath!=null&& redirectPath.trim().length()>0) {
                userToken=UrlParamAppender.appendParam(userToken, "&&&redirect===", redirectPath);
            }else{
                // Without a non-blank redirectPath, the plans list is the redirect target.
                userToken=userToken+"&&&redirect===plans/list";
            }
            // Base64.DEFAULT wraps long output and ends with a newline. The URL encoding that
            // follows escapes those along with '+', '/' and '='. getBytes uses the platform
            // default charset.
            String encodedUserToken = Base64.encodeToString(userToken.getBytes(), Base64.DEFAULT);

            try {
                // UTF-8 is a standard charset that every Java platform supports, so this catch is
                // not reached.
                encodedUserToken = URLEncoder.encode(encodedUserToken,"UTF-8");
            }catch (UnsupportedEncodingException e){}

            String siteUrlAppened = "";
            // The slash is passed only when siteUrl lacks a trailing one. With no configured site
            // URL, siteUrl stays empty and the slash branch is taken.
            if (siteUrl.endsWith("/")) {
                siteUrlAppened = UrlParamAppender.appendParam(siteUrl, "sso/manage?ut=", encodedUserToken);
            } else {
                siteUrlAppened =UrlParamAppender.appendParam(siteUrl, "/sso/manage?ut=", encodedUserToken);
            }
            // IS_FROM_SIGNIN picks the signinPage variant once. It is then cleared so later
            // launches use the source-based call.
            if (OTTApplication.IS_FROM_SIGNIN) {

                NavigationUtils.onBoardWebViewNavigationForResult(this, NavigationConstants.NAV_ACCOUNT, siteUrlAppened, "signinPage");
                OTTApplication.IS_FROM_SIGNIN=false;
            } else {
                NavigationUtils.onBoardWebViewNavigationForResult(source, this, NavigationConstants.NAV_ACCOUNT, siteUrlAppened);
            }
            // The progress bar is hidden on both outcomes.
            hideProgressBar();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }

    }

    public void maximizePlayer() {
        // Only state 0 is first moved to state 1, taken out of fullscreen and reset. Every state
        // ends with maximize(true).
        if (mWatchWhileLayout.mState == 0) {
            mWatchWhileLayout.mState = 1;
            mWatchWhileLayout.mIsFullscreen = false;
            if (mWatchWhileLayout.canAnimate()) {
                mWatchWhileLayout.setAnimatePos(mWatchWhileLayout.mMaxY);

            }
            mWatchWhileLayout.reset();
        }
        mWatchWhileLayout.maximize(true);
    }

    public void minimizeEPGGuidePlayer() {
        if (mWatchWhileLayout != null)
            mWatchWhileLayout.minimize(true);
                       
    }

    public void minimizePlayer() {
        if (mWatchWhileLayout != null)
            mWatchWhileLayout.minimize(true);

        // The banner margin depends on whether the bottom bar shows along with the docked player.
        // It is applied right after.
        if (isBottomBarVisible()) {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);

        } else {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
        }
        setBannerAdsMargin();
    }

    public void offlineDownload(String movieId, String episode_number, String assetType, String title, String image, VideoDownloadCallBack listener) {
        FusionViliteMainActivity.userId = movieId;
        // Downloads and subscription checks go through the player fragment only when it is an
        // ExoPlayerFragment. Otherwise the call does nothing.
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).offlineDownload(movieId, episode_number, assetType, title, image, listener, downloadTracker);
        }
    }

    public void offlineSubscriptionRequired(String contentId) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).offlineSubscription(contentId);
        }
    }

    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        // These checks run in order and each early return hides the result from every later
        // branch.
        if(requestCode == 53 && resultCode == 53){
            OTTApplication.isFromActivateDeviceFragment=true;
            NavigationUtils.onBoardNavigation(this, ScreenType.ACTIVATE_DEVICE, null);
            return;
        }

        if(requestCode == 101 && resultCode == 39){
            actionAfterSubscription();
            return;
        }

        // Results whose action contains "SCAN", in any case, are consumed here without further
        // handling.
        if (resultCode == Activity.RESULT_OK && dataIntent != null && dataIntent.getAction() != null && dataIntent.getAction().toUpperCase(Locale.getDefault()).contains("SCAN")) {

            return;
        }

        // A cancelled result returns here for every request code, so nothing below ever sees
        // RESULT_CANCELED. Guests also get the subscribe image updated.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (APIUtils.getUtilPreferenceManager(getApplicationContext()).getLoggedUser() == null)
                updateSubscribeimage();
            return;
        }

        // Result code 105 closes this activity whatever request produced it.
        if (resultCode == 105) {
            finish();
            return;
        }

        if (requestCode == 36) {
            CleverTap.setClevertapIdentity(this);

            if (item != null && item.getTarget() != null && item.getTarget().getPath() != null && context != null) {

                NavigationUtils.fetchDeepLinkInfo(item, context, item.getTarget().getPath());
                item = null;
            } else {
                NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");
            }
            return;
        } else if(requestCode==37){
            CleverTap.setClevertapIdentity(this);
            restartActivity();
            return;
        } else if (requestCode == 9 && resultCode == 9) {
            NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");
            return;
        } else if (dataIntent != null && dataIntent.getStringExtra(NavigationConstants.PATH) != null) {
            if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                NavigationUtils.performItemClickNavigation(null, this, dataIntent.getStringExtra(NavigationConstants.PATH), "");
            }
            return;
        } else if (requestCode == 15 && resultCode == Activity.RESULT_OK && dataIntent != null) {
            if (dataIntent.getStringExtra("fav") != null && dataIntent.getStringExtra("fav").equalsIgnoreCase(NavigationConstants.IS_FROM_TAB)) {

                Constants.TAB_CLICKED = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
                isFavouriteClicked = false;
                refreshBingeListPage(Constants.TAB_CLICKED);

            }

            if (dataIntent.getStringExtra(NavigationConstants.PATH) != null) {
                NavigationUtils.performItemClickNavigation(null, this, dataIntent.getStringExtra(NavigationConstants.PATH), "");
            }

            return;
        }

        // Set when the pager was refreshed just below, so the request branches further down skip a
        // second refreshPager call.
        boolean isReloadDone = false;

        // the pager refresh counts as done even if refreshing it fails
        try {
            // The refresh needs an empty back stack and any request but 101. resultCode is never
            // RESULT_CANCELED here, since cancelled results returned above.
            if (resultCode != Activity.RESULT_CANCELED && getSupportFragmentManager().getBackStackEntryCount() == 0 && requestCode != 101) {
                try {
                    refreshPager();
                } catch (Exception e) {
                }

                isReloadDone = true;
            }
        } catch (Exception e) {
        }

        // Fetched again because the request-12 and request-29 checks below read preferenceManager.
        if (preferenceManager == null) {

            getPreferenceManager();
        }

        if (requestCode == 12) {

            boolean isFromSubscribeHome = false, isFromSubscribeHamburger = false, isFromSubscribeWatchNow = false;

            if (dataIntent != null) {
                isFromSubscribeHome = dataIntent.getBooleanExtra("sourceHome", false);
                isFromSubscribeHamburger = dataIntent.getBooleanExtra("sourceHamburgerMenu", false);
                isFromSubscribeWatchNow = dataIntent.getBooleanExtra("sourcePlayer", false);
            }
            CleverTap.setClevertapIdentity(this);

            if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                User user = preferenceManager.getLoggedUser();
                if (user != null) {
                    List<User.UserPackage> lstUserPackages = user.getPackages();
                    String contentPath = "";
                    if (itemObject != null && itemObject instanceof ContentPage) {
                        contentPath = ((ContentPage) itemObject).getPageInfo().getPath();
                    }

                    // A logged-in user with no packages is sent to the plans page with a source
                    // label for the entry point. A user with packages gets the activity restarted.
                    if (lstUserPackages == null || lstUserPackages.size() <= 0) {
                        if (isFromSubscribeHome) {
                            // Makes launchWebviewPlansPage take the signinPage navigation once.
                            // That method clears the flag again.
                            OTTApplication.IS_FROM_SIGNIN=true;
                            launchWebviewPlansPage(null, null,"home subscribe");
                        } else if (isFromSubscribeHamburger) {
                            OTTApplication.IS_FROM_SIGNIN=true;
                            launchWebviewPlansPage(null, null,"hamburger menu subscribe");
                        } else if (isFromSubscribeWatchNow) {
                            launchWebviewPlansPage(contentPath, null,"content watch now");
                        } else {
                            launchWebviewPlansPage(null, null, "");
                        }

                        // Refresh only if the early refresh above did not run.
                        if (!isReloadDone) refreshPager();
                        return;
                    }
                    restartActivity();
                    OTTApplication.isDrawerOpen = false;
                }
            }

        } else if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            goToAfterDark();
            return;

        } else if (requestCode == 102 && resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, "App update Canceled by user", Toast.LENGTH_LONG).show();
        }
        if (requestCode == 9999) {
            if (dataIntent != null) {
                // The first recognized phrase goes to the search screen. It is only used when the
                // held search fragment is a SearchFragmentNew.
                ArrayList<String> result = dataIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                CustomLog.e("Search", "result : " + result);
                if (searchFragment != null && searchFragment instanceof SearchFragmentNew)
                    ((SearchFragmentNew) searchFragment).updateSearchData(result.get(0), false, true, 0);

            }
            return;
        }

        CustomLog.e("Onactivty for result", "code " + resultCode);
        if (requestCode == 9 || requestCode == 10 || requestCode == 11) {

            CleverTap.setClevertapIdentity(this);
            // mark the EPG grid as refreshed
            isEPGRefreshed = true;
            NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");

        } else if (requestCode == 0) {

            updateSliderMenu();
            goToDetail(itemObject);

        } else if (requestCode == 16) {

            // A true nav_status refreshes the pager unless already done and exits the player in
            // state 2. Otherwise only the slider menu is updated.
            if ((dataIntent != null ? dataIntent.getExtras().getBoolean("nav_status") : false)) {
                if (!isReloadDone) refreshPager();

                if (playerCurrentState == 2 && mWatchWhileLayout != null) {
                    mWatchWhileLayout.exitPlayer(mCastSession);
                }

            } else {
                updateSliderMenu();
            }

        } else if (requestCode == 15) {

            try {
                CleverTap.setClevertapIdentity(this);
                // 10001 and 10002 return after switching tabs and skip the nav_status handling
                // below. An exception in either path is logged and processing continues.
                if (resultCode == 10001) {
                    if (tabLayout != null && tabLayout.getTabAt(getMenuPosition("home"))!=null) {
                        tabLayout.getTabAt(getMenuPosition("home")).select();
                        if (viewPagerFragment != null && isSubMenusAvailable("home")) {
                            viewPagerFragment.setCurrentTab(0);
                        }
                    }
                    return;
                } else if (resultCode == 10002) {
                    CleverTap.setClevertapIdentity(this);
                    if (tabLayout != null && tabLayout.getTabAt(getMenuPosition("plans"))!=null) {
                        tabLayout.getTabAt(getMenuPosition("plans")).select();
                        String targetPath = mMenuList.get(getMenuPosition("plans")).getTargetPath();
                        // Read back in the request-101 branch, where it selects the home tab
                        // instead of recreating the activity.
                        selectHomeOnPopFromWebView=true;
                        launchWebviewPlansPage(null,targetPath, "hamburger menu subscribe");
                        if (viewPagerFragment != null && isSubMenusAvailable("plans")) {
                            viewPagerFragment.setCurrentTab(0);
                        }
                    }
                    return;
                }

            } catch (Exception e) {
                CustomLog.e("guestUserNavigationException", " " + e.toString());
            }

            boolean navStatus = dataIntent != null ? dataIntent.getExtras().getBoolean("nav_status") : false;

            if (dataIntent != null && dataIntent.getExtras().containsKey("nav_exit_app_from_user_profiles") && dataIntent.getExtras().containsKey("nav_exit_app_from_user_profiles")) {
                finish();
            }

            if (navStatus) {

                if (!isReloadDone) refreshPager();

                if (playerCurrentState == 2 && mWatchWhileLayout != null) {
                    mWatchWhileLayout.exitPlayer(mCastSession);
                }

            } else {
                updateSliderMenu();
            }

        } else if (requestCode == 17 && resultCode == RESULT_OK) {

            if (!isReloadDone) {
                refreshPager();
            }

            if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
                menuListRecyclerView.getAdapter().notifyDataSetChanged();

            }

        } else if (requestCode == 2) {

            updateSliderMenu();

        } else if (requestCode == 18) {

            if (resultCode == Activity.RESULT_OK) {
                if (playerCurrentState == 2 && mWatchWhileLayout != null) {
                    mWatchWhileLayout.exitPlayer(mCastSession);
                }
                return;
            } else if (resultCode == 19) {

                if (!isReloadDone) refreshPager();

            }

        } else if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {

                // A DetailsFragment showing in contentframe is popped before navigating again to
                // the stored target path.
                if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
                    onBackPressed();
                }
                NavigationUtils.performItemClickNavigation(null, this, currentItemtargerPath, "");

                return;
            }

        } else {
            if (preferenceManager != null && preferenceManager.getLoggedUser() == null && requestCode == 29) {
                clearPlayerSavedObjects();
            } else if (requestCode == 101) {
                if (resultCode == 34) {
                    launchSigninPage(true,10002);
                    return;
                }else if(resultCode == 104){
                    // After completeRefresher, control still reaches the tab-or-restart step
                    // below.
                    completeRefresher();
                }

                if (selectHomeOnPopFromWebView) {
                    selectHomeOnPopFromWebView=false;
                    if (tabLayout != null) {
                        tabLayout.getTabAt(getMenuPosition("home")).select();
                    }
                }else{
                    Preferences preferences = Preferences.instance(this);
                    // Stored before recreating so the new instance can read it. The night mode
                    // applied follows the saved dayMode flag.
                    preferences.setBooleanPreference("FromAccountPage", true);
                    if (preferences.getBooleanPreference("dayMode")) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    finish();
                    // Restarts with the same intent. overridePendingTransition(0, 0) removes the
                    // switch animation.
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.contentframe);

        if(fragment instanceof DetailsFragment){
            // Leaving details clears the flag, so the exit popup can show again on a later home
            // back press.
            OTTApplication.exitPopupContentClicked = false;
        }
        // A trailer player takes the back press before any screen navigation, so nothing in the
        // outer else runs while it is present.
        if (mPlayerFragment instanceof ExoPlayerFragment && ((ExoPlayerFragment) mPlayerFragment).isTrailer) {
            // A paused trailer with no free-episode error popup showing is closed outright.
            if (!((ExoPlayerFragment) mPlayerFragment).isPlaying()
                    &&
                    ((ExoPlayerFragment) mPlayerFragment).freeErrorEpisodePopup.getVisibility() != View.VISIBLE) {
                closePlayer();
                if ((!(fragment instanceof GridFragment) || !(fragment instanceof SearchFragmentNew))
                        && currentSelectedFragment instanceof HomeFragment  && !OTTApplication.is_Nav_fav) {
                    showBottomBar(true);
                }
                // Set only on this path.
                playerClosed = true;
            } else {
                // In landscape the first back press only returns the player to portrait; a later
                // press in portrait closes it.
                if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
                    mOrientationUtils.shrinkToPotraitMode();
                else {
                    Constants.IS_READY = false;
                    closePlayer();
                    if (fragment instanceof DetailsFragment) {
                        toggleBackButton(true);
                        updateToolbarItems(true, false);
                        enableHomeToolbar(true);
                        toolbar.setVisibility(View.GONE);
                    } else if ((!(fragment instanceof GridFragment) || !(fragment instanceof SearchFragmentNew))
                            && currentSelectedFragment instanceof HomeFragment  && !OTTApplication.is_Nav_fav) {
                        showBottomBar(true);
                    }
                }
            }
        }
        else {
            // Each of the next three checks consumes the back press on its own, in this order:
            // view-all overlay, screen lock, open drawer.
            if (mViewAllFragmentContainer.getVisibility() == View.VISIBLE) {
                hideViewAllFrameContainer();
                return;
            }
            // While the player screen is locked, back does nothing but show a toast.
            if (OTTApplication.IS_PLAYER_SCREEN_LOCKED) {
                Toast.makeText(this, "Screen locked", Toast.LENGTH_SHORT).show();
                return;
            }
            // The drawer is closed by back only when playerCurrentState is 0.
            if (playerCurrentState == 0 && mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return;
            }
            OTTApplication.fav = false;
            if (favouritesActionMenuLayout != null && favouritesActionMenuLayout.getVisibility() == View.VISIBLE) {
                favouritesActionMenuLayout.setVisibility(View.GONE);
            }
            // On a grid reached from the nav drawer, isDrawerOpen is set so the next back press
            // takes the branch that reopens the drawer.
            if (!OTTApplication.isDrawerOpen && !OTTApplication.is_Nav_fav && !OTTApplication.is_Nav_fav_from_grid && fragment!=null && fragment instanceof GridFragment) {
                if (OTTApplication.is_nav_drawer) {
                    OTTApplication.isDrawerOpen = true;
                    OTTApplication.is_nav_drawer = false;
                }

            } else if(OTTApplication.IS_PLAYER_PRESENT && !(fragment instanceof GridFragment)){
                mDrawerLayout.closeDrawers();
                showBottomBar(true);
                OTTApplication.isDrawerOpen = false;
                OTTApplication.is_Nav_fav = false;
                OTTApplication.is_Nav_meta = false;
                OTTApplication.is_Nav_fav_from_grid = false;
                OTTApplication.is_nav_home = false;
            }else if(OTTApplication.isDrawerOpen){
                mDrawerLayout.openDrawer(Gravity.START);
                OTTApplication.isPlayerPage = false;
                OTTApplication.isDrawerOpen = false;
                OTTApplication.is_Nav_fav = false;
                OTTApplication.is_Nav_meta = false;
            } else if (!OTTApplication.is_Nav_fav && !OTTApplication.isDrawerOpen && fragment != null && fragment instanceof HomeFragment && ((HomeFragment) fragment).isFavourites) {
                Refresh();
                showBottomBar(true);
                return;
            }
            if (fragment != null && fragment instanceof SearchFragment && ((SearchFragment) fragment).materialSearchView.isSearchOpen()) {
                ((SearchFragment) fragment).materialSearchView.closeSearch();
                ((SearchFragment) fragment).materialSearchView.mEmptyBtn.setVisibility(View.GONE);
                MyRecoManager.getInstance().setOriginMedium("carousel");
                // The bottom bar stays hidden while the toolbar search icon is visible.
                if (toolbarSearchIcon != null && toolbarSearchIcon.getVisibility() == View.VISIBLE)
                    showBottomBar(false);
                else
                    showBottomBar(true);
            } else {
                if (fragment != null && fragment instanceof SearchFragmentNew) {
                    MyRecoManager.getInstance().setTAB_NAME(OTTApplication.tabName);
                    MyRecoManager.getInstance().setOriginMedium("carousel");
                }
                // An open profile list is closed first, and the local flag and arrow are kept in
                // step with it.
                if (fragment instanceof ListFragment && ((ListFragment) fragment).isProfilesOpen()) {
                    ((ListFragment) fragment).showHideProfiles();
                    isProfilesOpen = !isProfilesOpen;
                    setArrowImage();
                    return;
                }else if (handleBackStack()) {
                    return;
                } else if(fragment!=null && fragment instanceof OfflineDownloadListFragment && !UiUtils.isNetworkConnected(this)) {
                    return;
                }else if ((backToExit && (!OTTApplication.exitPopupApiCalled||!exitPopupEnabled))||exitButtonClicked) {
                    APIUtils.getOTTSdkInstance(getApplicationContext()).cancelAllRequests();
                    if(OTTApplication.getWebLinkCallback()!= null)
                        OTTApplication.getWebLinkCallback().callWebLink("go_back_to_vi_app");
                    // The callback is removed first, so the dispatcher reached through super does
                    // not hand this press back to it and the activity can finish.
                    if (backPressedCallback != null) {
                        backPressedCallback.remove();
                    }
                    super.onBackPressed();
                    return;
                }else if (!(viewPagerFragment == null || tabLayout == null ) && tabLayout.getSelectedTabPosition() != 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPagerFragment.setCurrentTab(0);
                            if (tabLayout != null) {
                                tabLayout.getTabAt(0).select();
                            }
                        }
                    }, 10);
                    return;
                }
                // A second back press within 3 seconds exits
                backToExit = true;
                // Exit window: a second press within 3000 ms reaches the exit branch above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backToExit = false;
                    }
                }, 3000);
                // When enabled, the exit popup takes the place of the "back to exit" toast. It
                // shows only if its API was called and no popup content was clicked.
                if(exitPopupEnabled) {
                    if (backToExit&& !OTTApplication.exitPopupContentClicked && OTTApplication.exitPopupApiCalled) {
                    DialogType type = DialogType.EXIT_POPUP;
                    HashMap<String, String> extraParams = new HashMap<>();
                    extraParams.put("dialog_template_code", templateCode);
                    extraParams.put("dialog_key_target_path", "home");
                        CleverTap.moviesEventExitPopup(Constants.VALUE_DISPLAYED,"","" ,"","",bottomTabSelected,"",-1,"","","");
                         NavigationUtils.showDialog("", this, type,
                            extraParams, null, new BottomButtonsActionListener() {
                                 @Override
                                 public void onButtonClicked(AppCompatButton buttons, Object obj, ButtonType buttonType) {

                                 }

                                 @Override
                                 public void onDismiss() {

                                 }
                             });
                 }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.back_to_exit),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_text:
            case R.id.sign_in_button: {
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawers();

                trackEvent(AnalyticsV2.EVENT_HAMBURGER_SIGNIN);
                // Called only after the drawer is closed and the sign-in event is tracked.
                completeRefresher();
                break;
            }case R.id.sign_out_button: {
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawers();
                trackEvent(AnalyticsV2.EVENT_HAMBURGER_SIGNOUT);
                // The guard lets signOutUser run at most once per activity, since nothing shown
                // resets isClicked.
                if (!isClicked) {
                    isClicked = true;
                    signOutUser();
                }
                break;
            }
            case R.id.userloggedInLayout:
                // The profile flag, the arrow image and the profile list visibility are toggled
                // together so they stay in step.
                isProfilesOpen = !isProfilesOpen;
                setUserProfilesArrowImage();
                if(userProfilesLayout.getVisibility() == View.VISIBLE) {
                    userProfilesLayout.setVisibility(View.GONE);
                } else {
                    userProfilesLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBannerAdLoaded() {
        bannerAdsLayout.setVisibility(View.VISIBLE);
        setBannerAdsMargin();
        if (viewPagerFragment != null) {
            // The pager gets extra bottom padding only once the banner is visible.
            viewPagerFragment.updateBottomPadding((int) getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
        }
        CustomLog.d("DEBUG", "onBannerAdLoaded");
    }

    @Override
    public void onBannerAdFailedToLoad(LoadAdError errorCode) {
        bannerAdsLayout.setVisibility(View.GONE);
        CustomLog.d("DEBUG", "onBannerAdFailedToLoad " + errorCode.toString());
    }
    private TextView toolbar_languageText;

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
        final android.transition.Transition trans = new Fade();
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
        container_lottie.setOnClickListener(view -> onSubscribeContainerClick(view));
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

        accountHeaderLayout.setOnClickListener(view -> onProfileClick(view));
        // handle deepks from homescreen apps
        intent_mainActivity = getIntent();
        // A content deep link from a home-screen app suppresses the app-open popup; it is opened
        // with the other deep links once the tabs exist (performDeeplinkOperation).
        if (!TextUtils.isEmpty(intent_mainActivity.getStringExtra("ContentDeepLink"))) {
            OTTApplication.SHOW_APP_OPEN_POPUP = false;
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

        payImage.setOnClickListener(view -> onPayClick(view));
        toobar_payText.setOnClickListener(view -> onPayClick(view));
        favouritesActionMenuLayout = findViewById(R.id.fav_action_layout);

        favActionButton = findViewById(R.id.unfav_action_btn);
        if (null != favActionButton)  {
            favActionButton.setOnClickListener(view -> onUnfavouriteClick(view));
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
        payButton.setOnClickListener(view -> onPaymentsClick(view));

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
        toolbar_languageText.setOnClickListener(view -> onLanguagesClick(view));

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
            public void onDrawerStateChanged(int newState) {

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
            loggedInLayoutArrow.setOnClickListener(view -> onUserProfilesLayoutClick(view));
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
                onHamburgerItemClick(appConfigurations, view, position, item, id, mediaMapDataItemModels));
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
            new Handler().postDelayed(() -> openOfflineDownloads(), delayTime);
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
                new Handler().postDelayed(() -> openNotificationDetail(), delayTime);
            } else if (mTargetPath != null && isComingFromCancelNotification) {
                new Handler().postDelayed(() -> handleCancelledNotification(), delayTime);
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
        toolbar_logo.setOnClickListener(view -> goToHomePage());
        imgBack.setOnClickListener(view -> onBackPressed());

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

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem mSearch = menu.findItem(R.id.search);
        filter = menu.findItem(R.id.filter);
        // Filter starts hidden and is shown only when app configs exist and enable the toolbar
        // filter. Null configs keep it hidden.
        filter.setVisible(false);
        Configs appConfigs = APIUtils.getUtilAppConfigurations(getApplicationContext());
        if(appConfigs!=null && appConfigs.isShowToolbarFilter()) {
            filter.setVisible(true);
        }
        mSearch.setVisible(false);
        int mRouteMenuItem = R.id.media_route_menu_item;
        chromecastMneu= menu.findItem(mRouteMenuItem);
        // The cast route button is wired only when Play services are available; otherwise the menu
        // item stays as inflated.
        if (hasPlayServices) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, mRouteMenuItem);
        }

        return true;
    }

    /**
     * Ad teardown and the reco event run before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
        }
        if (mPlayerFragment != null) {
            ((ExoPlayerFragment) mPlayerFragment).callRecoEvent();
        }
        super.onDestroy();
        // isActivityRestarted is static, so it outlives this instance. When set, it is consumed,
        // the SDK is reset, and the listener removal and deeplink flag reset below are skipped.
        if (isActivityRestarted){
            isActivityRestarted = false;
            APIUtils.resetOttSDK();
            return;
        }
        if(downloadTracker!=null)
            downloadTracker.removeListener(this);
        OTTApplication.IS_FROM_CONTENT_MENU_DEEPLINK = false;
    }

    @Override
    public void onDismissed(Map<String, Object> extras, @Nullable Map<String, Object> actionExtras) {
        if (extras != null) {
            CustomLog.e("inAppAfterDismiss:", "extras size : " + extras.size());
            for (int i = 0; i < extras.size(); i++) {
                CustomLog.e("inAppAfterDismiss:", "extras key:value : " + extras.get(i));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (preferenceManager == null) {
            getPreferenceManager();
        }
        if (intent != null && intent.hasExtra("fromdeeplink")){
            String path = OTTApplication.sharedPath;
            if (path!=null) {
                // sharedPath is cleared before navigating, so a later intent does not replay the
                // same path. A null path skips navigation.
                OTTApplication.sharedPath = "";
                String origin = "";
                // The notification origin is passed on only when the previous origin source was
                // "Notification", case-insensitive. The source is then overwritten with "Share",
                // so this check must stay before that call.
                if (MyRecoManager.getInstance().getOriginSource() != null && MyRecoManager.getInstance().getOriginSource().equalsIgnoreCase("Notification")) {
                    String notify_string = NavigationConstants.NAV_FROM_NOTIFICATION;
                    origin = notify_string;
                }
                MyRecoManager.getInstance().setOriginSource("Share");
                NavigationUtils.performItemClickNavigation(null,FusionViliteMainActivity.this, path, origin);
            }

        }

        if (hasPlayServices) {
            addCastSessionListener();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
            // The cast player is switched only when a session exists and is connected.
            if (mCastSession != null && mCastSession.isConnected()) {
                updateCastPlayer(true);
            }
        }
        if (intent != null) {
            try {
                // Notification extras are read inside try. On any exception both notification
                // flags drop to false, while mTargetPath and userId keep their earlier values.
                Bundle data = intent.getBundleExtra("NOTIFICATION_DATA");
                if (data != null) {
                    mTargetPath = data.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);
                    // Missing keys fall back to false, or to an empty string for the user id.
                    isComingFromNotification = data.containsKey("SERVICES_COMING_NOTIFICATION") ? data.getBoolean("SERVICES_COMING_NOTIFICATION") : false;
                    isComingFromCancelNotification = data.containsKey("SERVICES_COMING_CANCEL_NOTIFICATION") ? data.getBoolean("SERVICES_COMING_CANCEL_NOTIFICATION") : false;
                    userId = data.containsKey("USER_ID") ? data.getString("USER_ID") : "";
                }
            } catch (Exception e) {
                isComingFromNotification = false;
                isComingFromCancelNotification = false;
            }
            // The cancel case is checked first, so it wins when both flags are set. Nothing
            // happens without a target path.
            if (mTargetPath != null && isComingFromCancelNotification) {
                try{
                    if(downloadTracker!=null)
                        downloadTracker.onCancelDownload(intent,this);
                }catch (Exception e){

                }

                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    // Origin updates are posted 500 ms later on this thread's looper, and only
                    // when a user is logged in.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyRecoManager.getInstance().setOriginSource("Notification");
                            MyRecoManager.getInstance().setOriginMedium("Notification");
                            isComingFromCancelNotification = true;
                        }
                    }, 500);
                }
            } else if (mTargetPath != null && isComingFromNotification) {
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            MyRecoManager.getInstance().setOriginSource("Notification");
                            MyRecoManager.getInstance().setOriginMedium("Notification");
                            isComingFromNotification = false;
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter branch below dereferences preferenceManager, so it is fetched first when
        // null.
        if (preferenceManager == null) {
            getPreferenceManager();
        }

        int itemId = item.getItemId();
        if (itemId == R.id.filter) {
            List<ContentLanguage> filterList = APIUtils.getUtilApplicationManager(getApplicationContext()).getContentLanguages();
            FilterItemsList langFilterList = new FilterItemsList();
            ArrayList<Filter.FilterItem> filterItems = new ArrayList<>();
            // Each content language becomes one filter item, copying code, name as title and
            // display text. An empty language list gives an empty language filter.
            for (ContentLanguage language :
                    filterList) {
                Filter.FilterItem item1 = new Filter.FilterItem();
                item1.setCode(language.getCode());
                item1.setTitle(language.getName());
                item1.setDisplaytText(language.getDisplaytText());
                filterItems.add(item1);
            }
            langFilterList.setFilterItems(filterItems);
            FilterItemsList genresFilters = preferenceManager.getGenresFilterList();
            // The filter screen opens only when genre filters exist. Before it opens, the bottom
            // bar and logo are hidden and autoplay and auto-scroll are stopped.
            if(genresFilters != null) {
                showBottomBar(false);
                enableToolBarLogo(false);
                NavigationUtils.sendAutoPlayPauseBroadCast(this);
                NavigationUtils.sendStopAutoScrollBroadCast(this);
                ShowFilterFragment showFilterFragment = new ShowFilterFragment(FusionViliteMainActivity.this.getSupportFragmentManager());
                showFilterFragment.setLanguageFilterList(langFilterList);
                showFilterFragment.setGenreFilterList(genresFilters);
                // commitAllowingStateLoss lets the transaction go through even after state is
                // saved. The back stack entry lets back close the filter.
                FusionViliteMainActivity.this.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, showFilterFragment, "ShowFilterFragment").addToBackStack(null).commitAllowingStateLoss();
            }
        } else if (itemId == R.id.search) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            // Tapping search while a search page is already shown does not push another one.
            if (currentFragment instanceof SearchFragmentNew || currentFragment instanceof SearchFragment){
                return super.onOptionsItemSelected(item);
            }
            CleverTap.moviesEventTabViewed("Search");
            searchPageNavigation();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        OTTApplication.isActivityPaused = true;
        // Cleared here and set again at the end of onResume.
        isBackgroundRequestCompleted = false;
        NavigationUtils.sendAutoPlayPauseBroadCast(this);
        NavigationUtils.sendStopAutoScrollBroadCast(this);

        // Leaving the screen: stop listening for cast session changes.
        if (mSessionManager != null) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener);
        }
        // The session is dropped so that no session from before the pause is used. onNewIntent
        // checks it for connection.
        mCastSession = null;

        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
        super.onPause();

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            if (mWatchWhileLayout != null) {
                mWatchWhileLayout.slideTo(1);
            }
            // Player overlay controls are hidden while in the picture-in-picture window.
            if (mPlayerFragment != null) {
                if (((ExoPlayerFragment) mPlayerFragment).parent_access_layout != null && ((ExoPlayerFragment) mPlayerFragment).parent_access_layout.getVisibility() == View.VISIBLE)
                    ((ExoPlayerFragment) mPlayerFragment).parent_access_layout.setVisibility(View.GONE);
                if (((ExoPlayerFragment) mPlayerFragment).nextEpisodeButton != null)
                    ((ExoPlayerFragment) mPlayerFragment).nextEpisodeButton.setVisibility(View.INVISIBLE);
                if (((ExoPlayerFragment) mPlayerFragment).imageBackIV != null)
                    ((ExoPlayerFragment) mPlayerFragment).imageBackIV.setVisibility(View.INVISIBLE);
            }

            enterPIPMode = true;
            // Starts receiving events from action items in PiP mode.
            mPIPReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }

                    // Only the two registered actions reach this receiver. control_type 1 resumes
                    // and 2 pauses; a missing extra (0) or any other value does nothing. The
                    // rewind action falls into the else branch.
                    if (intent.getAction().equals("media_control")) {
                        int controlType =
                                intent.getIntExtra("control_type", 0);
                        switch (controlType) {
                            case 1:
                                resumePlayer();
                                break;
                            case 2:
                                pausePlayer();
                                break;

                        }
                    } else {
                        if (mPlayerFragment != null) {
                            if (((ExoPlayerFragment) mPlayerFragment).mPlayerControlView != null)
                                ((ExoPlayerFragment) mPlayerFragment).mPlayerControlView.rewind();

                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("media_control");
            intentFilter.addAction("media_rewind_control");
            // mRegistered keeps the receiver from being registered twice and drives the matching
            // unregister when picture-in-picture ends.
            if (!mRegistered) {
                // The overload taking an export flag exists only from Android 13; earlier versions
                // use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(mPIPReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(mPIPReceiver, intentFilter);

                }
                mRegistered = true;
            }
        } else {
            // Leaving picture-in-picture unregisters the receiver only if it was registered, then
            // raises the app-wide exit flag.
            enterPIPMode = false;
            if (mRegistered) {
                mRegistered = false;
                unregisterReceiver(mPIPReceiver);
                mPIPReceiver = null;
            }
            OTTApplication.IS_EXIT_PIP_MODE = true;
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        OTTApplication.isActivityPaused = false;
        // After a favourite click, the tab selected before it is restored once.
        if (isFavouriteClicked) {
            isFavouriteClicked = false;
            int selectedTabPosition = getMenuPosition(this.previousSelectedTab);
            tabLayout.selectTab(tabLayout.getTabAt(selectedTabPosition), true);

        }
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            // Playback resumes for trailers, when the next-episode button is showing, or when the
            // app-wide pause flag is set. That flag is consumed here.
            if (((ExoPlayerFragment) mPlayerFragment).isTrailer || OTTApplication.PAUSE_PLAY_BACK || ((ExoPlayerFragment) mPlayerFragment).isShowNextEpisodeButtonShowing) {
                OTTApplication.PAUSE_PLAY_BACK = false;
                resumePlayer();
            }

        }
        NavigationUtils.sendAutoPlayResumeBroadCast(this);
        NavigationUtils.sendStartAutoScrollBroadCast(this);
        // -1 means no tab is selected. The swag_mobile tab is not kept on return; home is selected
        // instead.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && tabLayout.getSelectedTabPosition() == getMenuPosition("swag_mobile")) {
            tabLayout.selectTab(tabLayout.getTabAt(getMenuPosition("home")));
        }
        // The plans tab gives way to home only after a web view pop, and the request is cleared so
        // it happens once.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && selectHomeOnPopFromWebView && tabLayout.getSelectedTabPosition() == getMenuPosition("plans")) {
            tabLayout.selectTab(tabLayout.getTabAt(getMenuPosition("home")));
            selectHomeOnPopFromWebView = false;
        }
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
        closeDrawerLayout(null);
        isBackgroundRequestCompleted = true;
        if (hasPlayServices) {
            addCastSessionListener();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
        // The SDK instance is ensured first. Templates are fetched only when the cache map exists
        // and is empty.
        APIUtils.getOTTSdkInstance(getApplicationContext());
        if(UiUtils.mCommonTemplateHashMap!=null && UiUtils.mCommonTemplateHashMap.size()==0 && OttSDK.getInstance()!=null)
            NavigationUtils.fetchTemplate(OttSDK.getInstance());
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if(currentFragment instanceof HomeFragment || currentFragment instanceof ViewPagerFragment)
            showBottomBar(true);
        // A pending drawer-open request is consumed once. On HomeFragment it applies only when the
        // target page is "home".
        if (OTTApplication.isDrawerOpen){
            Fragment hostedFragment = getCurrentFragment();
            // The frame's last fragment may be a hidden tab (the Account or Packs tab); the one shown is the selected tab.
            if (hostedFragment != null && hostedFragment.isHidden())
                hostedFragment = currentSelectedFragment;
            if (hostedFragment != null && hostedFragment instanceof HomeFragment) {
                if ((((HomeFragment) hostedFragment)).targetPage.equalsIgnoreCase("home")) {
                    mDrawerLayout.openDrawer(Gravity.START);
                    OTTApplication.isDrawerOpen = false;
                }
            }
            else if (hostedFragment instanceof ViewPagerFragment){
                mDrawerLayout.openDrawer(Gravity.START);
                OTTApplication.isDrawerOpen = false;
            }
        }
        // Runs after the drawer-open step, so a present player keeps the drawers closed.
        if (OTTApplication.IS_PLAYER_PRESENT){
            mDrawerLayout.closeDrawers();
        }
        // Search and grid screens hide the bottom bar, overriding the show above.
        if(currentFragment instanceof SearchFragmentNew){
            showBottomBar(false);
        }
        if(currentFragment instanceof GridFragment){
            showBottomBar(false);
        }

    }

    @Override
    public void onSaveLanugageGenreFilters(String customAction, String langFilterStrings,String genreFilterStrings) {
        CustomLog.d("DEBUG", "onSaveFilters ");
        // Logout stores the filters locally, without a server call, then refreshes.
        if(customAction.equalsIgnoreCase("logout")){
            Preferences.instance(this).setStringPreference("languageSelected",langFilterStrings);
            Preferences.instance(this).setStringPreference("genreSelected",genreFilterStrings);
            completeRefresher();
        }
        if(customAction.equalsIgnoreCase("Save")) {
            // Save needs at least one non-empty filter string. The strings are stored locally only
            // after the server accepts them. On failure the message is shown and the screen goes
            // back. With both empty nothing happens.
            if (!TextUtils.isEmpty(langFilterStrings) || !TextUtils.isEmpty(genreFilterStrings)) {
                OttSDK ottSdkInstance = APIUtils.getOTTSdkInstance(getApplicationContext());
                if (ottSdkInstance != null && ottSdkInstance.getUserManager() != null) {
                    ottSdkInstance.getUserManager().updateUserLanguageGenrePreferences(langFilterStrings, genreFilterStrings, new UserManager.UserCallback<String>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            NavigationUtils.logKibanaError("FusionViliteMainActivity",  "API","/service/api/auth/update/session/preference","NA","NA","NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                            Toast.makeText(FusionViliteMainActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }

                        @Override
                        public void onSuccess(String dataModel) {
                            OTTApplication.isDrawerOpen = false;
                            Preferences.instance(FusionViliteMainActivity.this).setStringPreference("languageSelected",langFilterStrings);
                            Preferences.instance(FusionViliteMainActivity.this).setStringPreference("genreSelected",genreFilterStrings);
                            Preferences.instance(FusionViliteMainActivity.this).setBooleanPreference("language_filter_applied_key",true);
                            Refresh();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);

        try {
            // Any importance other than foreground counts as background, and then the player's
            // background flag is reset.
            int importance = 0;
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            importance = myProcess.importance;
            boolean isInBackground = (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (mPlayerFragment != null) {
                    ((ExoPlayerFragment) mPlayerFragment).isFromBackground = false;
                }
            }
            // Under TRIM_MEMORY_COMPLETE or TRIM_MEMORY_MODERATE while in background, the activity
            // is relaunched with its own intent. Exceptions are swallowed.
            if ((level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_MODERATE) && isInBackground) {
                startActivity(this.getIntent());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Invoked once the user presses the home button or opens another application.
     */
    @Override
    public void onUserLeaveHint() {
        PackageManager pm = this.getPackageManager();
        // Three gates in order: the device supports picture-in-picture, the remote config flag
        // equals "true" in any case, and API 26+ where PictureInPictureParams exists.
        if (pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            Configs configs = APIUtils.getUtilAppConfigurations(getApplicationContext());
            if(configs != null && configs.getIsPictureInPictureEnabled() != null && configs.getIsPictureInPictureEnabled().equalsIgnoreCase("true")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A fresh builder each time, so the pause action set below is the one the
                    // window starts with.
                    pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();

                    // pause / play button
                    updatePictureInPictureActions(
                            R.drawable.ic_player_pause,
                            mPause, 2, 2);

                    // Only for playerCurrentState 1 or 2, and never when already in
                    // picture-in-picture, so repeated leave hints do not enter it twice.
                    if (!isInPictureInPictureMode() && (playerCurrentState == 1 || playerCurrentState == 2)) {
                        // mPlayerFragment must be an ExoPlayerFragment here, since it is cast
                        // without an instanceof check. Picture-in-picture starts only when the
                        // player is set to play and is actually playing.
                        if (mPlayerFragment != null
                                && ((ExoPlayerFragment) mPlayerFragment).player != null && ((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady() && ((ExoPlayerFragment) mPlayerFragment).player.isPlaying()) {
                            // Trailers never go to picture-in-picture; the user just leaves the
                            // app.
                            if (!((ExoPlayerFragment) mPlayerFragment).isTrailer) {
                                ((ExoPlayerFragment) mPlayerFragment).setVideoListener(mVideoListner);
                                if (((ExoPlayerFragment) mPlayerFragment) != null) {
                                    ((ExoPlayerFragment) mPlayerFragment).hidePipControles();
                                }
                                enterPictureInPictureMode(pictureInPictureParamsBuilder.build());

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onVideoCollapse() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        // Over a details page the home toolbar state is restored but the toolbar itself stays
        // hidden.
        if (fragment instanceof DetailsFragment) {
            toggleBackButton(true);
            updateToolbarItems(true, false);
            enableHomeToolbar(true);
            toolbar.setVisibility(View.GONE);
        }
        showSystemUI();
        updateFavouritesIcon();
        onVideoFullscreen(false);
        mWatchWhileLayout.minimize(true);

        // The margin depends on whether the bottom bar is still shown beside the docked player. It
        // must be chosen before setBannerAdsMargin applies it.
        if (isBottomBarVisible()) {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);

        } else {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
        }
        setBannerAdsMargin();
        // Collapsing from fullscreen must also leave fullscreen, or the docked player keeps the
        // fullscreen layout.
        if (mWatchWhileLayout.mIsFullscreen) {
            mWatchWhileLayout.exitFullscreenToMinimize();
        }

        // While a cast session is connected, the mini player is closed right after collapsing.
        if (mCastSession != null && mCastSession.isConnected()) {
            exitMiniPlayer();
        }
    }

    @Override
    public void onViewScrolled(float offset) {
        // The footer ad appears only after scrolling past 10% of the screen height (e.g. 2000 px
        // screen -> offset above 200 px), only over HomeFragment, and only once an ad has loaded.
        if (offset > OTTApplication.getApplicationConfig().screenHeight * 0.1f) {

            if (zaltetra_footer_adRL != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragment instanceof HomeFragment) {
                    if (footerAdLoaded) {
                        zaltetra_footer_adRL.setVisibility(View.VISIBLE);
                    } else
                        zaltetra_footer_adRL.setVisibility(View.GONE);
                } else {
                    zaltetra_footer_adRL.setVisibility(View.GONE);
                }
            }
        } else if (zaltetra_footer_adRL != null) {
            zaltetra_footer_adRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CustomLog.e("FusionViliteMainActivity", "Window focus changes : has focus " + hasFocus + " player state " + playerCurrentState);
    }

    public void pausePlayer() {
        // Pause, resume and toggle do nothing unless the player fragment is an ExoPlayerFragment.
        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
        }
    }

    public void refreshFavourites() {
        // Requires a selected tab that has a tag; getTag().toString() runs before any null check.
        String tag = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        if (tag != null && tag.trim().equalsIgnoreCase("favourites")) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragment instanceof ViewPagerFragment) {
                    ((ViewPagerFragment) fragment).refreshFavourites();
                }
            }
        }
    }

    public void refreshListpage() {
        // doListRefresh is a one-shot flag: it is cleared after a single reload. Only plain grid
        // lists, not favourites or search, reload with the response cache turned off.
        if (doListRefresh && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
            if (!((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isFavourites && !((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                RestAdapter.enableCache(false);
            }

            ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestContent(false);

            doListRefresh = false;
        }
    }

    public void refreshPager() {
        updateSubscribeimage();
        // The account tab relaunches the account page instead of rebuilding the pager.
        if (currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE)) {
            launchAccountPage();
        } else {
            // The old pager is removed by tag, then a new instance replaces the content.
            // commitAllowingStateLoss lets this run after onSaveInstanceState at the cost of
            // losing that state.
            if (getSupportFragmentManager().findFragmentByTag("viewPagerFragment") != null)
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("viewPagerFragment")).commitAllowingStateLoss();
            viewPagerFragment = new ViewPagerFragment();
            // Click events must go to the new pager, not the removed one.
            clickListener = viewPagerFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, viewPagerFragment, "viewPagerFragment").commitAllowingStateLoss();
            // Commits run asynchronously, so the tab is reselected 20 ms later, once the new pager
            // is attached. With no valid selection it falls back to tab 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(viewPagerFragment != null ? viewPagerFragment.getCurrentTab() : 0);
                    }
                    if (tabLayout != null) {
                        if (tabLayout.getSelectedTabPosition() != -1 && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null) {
                            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).select();
                        } else {
                            tabLayout.getTabAt(0).select();
                        }

                    }
                }
            }, 20);
        }
    }

    public void refreshViewAllData() {
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof LinearFragment) {
            ((LinearFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestContent(false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
            ((DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).getNextPageResponse();
        }
    }

    public void registerForScanResult() {
        ScanOptions scanOptions = new ScanOptions();
        // Orientation is unlocked so the scanner can rotate. barcodeLauncher must already be
        // registered when this is called.
        scanOptions.setOrientationLocked(false);
        scanOptions.setCaptureActivity(ActivateDeviceFragment.class);
        barcodeLauncher.launch(scanOptions);

    }

    /**
     *  Resets the path of the currently playing content
     *  and sets the play pause button state
     */
    public void resetNowPlayingPath() {
        if (isNowPlayingPath != null) {
            isNowPlayingPath = "";
        }
        // mPlayerFragment must be a non-null ExoPlayerFragment. When the player is not set to
        // play, the play button is shown in place of pause.
        if (((ExoPlayerFragment) mPlayerFragment).player != null && !((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady()) {
            ((ExoPlayerFragment) mPlayerFragment).mPauseButton.setVisibility(View.GONE);
            ((ExoPlayerFragment) mPlayerFragment).mPlayButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Blocks or restores touch input on the window.
     */
    public void restrictBackgroundActions(boolean isRestricted) {
        if (isRestricted) {
            // While set, the whole window ignores touches. It stays blocked until this is called
            // with false.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void resumePlayer() {
        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).resumePlayer();
        }
    }

    @Override
    public void showBottomBar(boolean isShow) {
        if (isShow) {
            iV_Gradient_top.setVisibility(View.GONE);
            if (footerAdLoaded) {
                zaltetra_footer_adRL.setVisibility(View.VISIBLE);
            }
        } else {
            zaltetra_footer_adRL.setVisibility(View.GONE);
            iV_Gradient_top.setVisibility(View.GONE);
        }
        // The default margin is overwritten in turn: bottom bar only, then the two mState 2 cases.
        // The last assignment wins. If tabLayout is null, the margin is reset but never applied.
        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_default);

        if (tabLayout != null) {
            if (isShow) {
                if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null)
                    isSubMenusAvailable(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString());

                bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
            }

            if (mWatchWhileLayout != null) {
                if (isShow) {
                    mWatchWhileLayout.addBottomPadding(this, true);

                    if (mWatchWhileLayout.mState == 2) {
                        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
                    }
                } else {
                    mWatchWhileLayout.addBottomPadding(this, false);

                    if (mWatchWhileLayout.mState == 2) {
                        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
                    }
                }

            }
            tabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            linear_tablayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (isShow && doSectionsRefresh) {
                refreshSections();
            }
            setBannerAdsMargin();
        }
    }

    public void showDetailsPage() {
        // Shows the up-next suggestions again only when that fragment and its scroll view exist.
        if (mUpNextFragment != null && mUpNextFragment.playerSuggestionNestedScrollview != null) {
            mUpNextFragment.playerSuggestionNestedScrollview.setVisibility(View.VISIBLE);
        }

    }

    public void showProgressBar() {
        // Touches are blocked only when the loader first becomes visible. Later calls just restart
        // the animation.
        if (drawerProgressBar != null && drawerProgressBar.getVisibility() != View.VISIBLE) {
            drawerProgressBar.setVisibility(View.VISIBLE);
            restrictBackgroundActions(true);
        }
        if (drawerProgressBar != null) {
            drawerProgressBar.startAnimation();
        }
    }

    public void showSuggestionsLayout(Object selectedItem) {
        if (mUpNextFragment != null && mUpNextFragment.isAdded()) {
            mUpNextFragment.updateItem(selectedItem);
        }
    }

    public void showSystemUI() {
        CustomLog.e("SystemUI", "SHow system UI");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Layout-fullscreen is applied only on devices without a hardware menu key.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));

    }

    public void showWebViewNavigationPopup(Params params, boolean isTab) {
        // The confirmation popup needs both a non-blank title and a non-blank message. Otherwise
        // the URL opens directly. params must not be null, because the else branch reads it.
        if (params != null && params.getPopupTitle() != null && params.getPopupTitle().trim().length() > 0 && params.getPopupMessage() != null && params.getPopupMessage().trim().length() > 0) {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("title", params.getPopupTitle());
            dialogData.put("message", params.getPopupMessage());
            dialogData.put("ButtonText", params.getButtonTitle());
            NavigationUtils.showDialog(FusionViliteMainActivity.this, DialogType.WEBVIEW_NAVIGATION_DIALOG, dialogData, new DialogListener() {
                @Override
                public void itemClicked(boolean selected, int id, int dialogCode) {

                }

                @Override
                public void itemClicked(boolean selected, int dialogCode, HashMap data) {
                    // Only dialogCode 1 opens the URL. Whatever the code, the first tab is
                    // selected afterwards, and the pager too when the call came from a tab.
                    if (dialogCode == 1) {
                        if (params.getUrl().trim().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
                            startActivity(intent);
                        }
                    }
                    tabLayout.getTabAt(0).select();
                    if (isTab && viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(0);
                    }
                }
            });
        } else {
            if (params.getUrl() != null && params.getUrl().trim().length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
                startActivity(intent);
            }
        }

    }

    public void showWebViewNavigationPopupTest(MockTestList params, boolean isTab) {
        if (params != null && params.getPopupTitle() != null && params.getPopupTitle().trim().length() > 0 && params.getPopupMessage() != null && params.getPopupMessage().trim().length() > 0) {
            HashMap<String, String> dialogData = new HashMap<>();
            dialogData.put("title", params.getPopupTitle());
            dialogData.put("message", params.getPopupMessage());
            // The test variant uses a fixed button label and leaves the tab selection unchanged.
            dialogData.put("ButtonText", "proceed");
            NavigationUtils.showDialog(FusionViliteMainActivity.this, DialogType.WEBVIEW_NAVIGATION_DIALOG, dialogData, new DialogListener() {
                @Override
                public void itemClicked(boolean selected, int id, int dialogCode) {

                }

                @Override
                public void itemClicked(boolean selected, int dialogCode, HashMap data) {
                    if (dialogCode == 1) {
                        if (params.getRedirectionUrl().trim().length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getRedirectionUrl()));
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            if (params.getRedirectionUrl() != null && params.getRedirectionUrl().trim().length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getRedirectionUrl()));
                startActivity(intent);
            }
        }

    }

    public void showbottomTabs() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment instanceof HomeFragment || fragment instanceof ViewPagerFragment) {
            // The bottom bar returns only over the home or pager fragments, and only while
            // OTTApplication.fav is false.
            if (!OTTApplication.fav) {
                showBottomBar(true);
            }
        }
    }

    public void stopOrStartPlayer(boolean isPause) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            if (isPause) {
                ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
            } else {
                ((ExoPlayerFragment) mPlayerFragment).resumePlayer();
            }
        }
    }

    public void togglePlaystate(boolean playing) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).tooglePlayer(playing);
        }
    }

    public void toggleUnFavButton(List<String> data) {
        // Keeps the caller's list as is. The unfavourite action menu shows while at least one item
        // is selected. data must not be null.
        unfavList = data;
        if (unfavList.size() > 0) {
            favouritesActionMenuLayout.setVisibility(View.VISIBLE);
        } else {
            favouritesActionMenuLayout.setVisibility(View.GONE);
        }
    }

    public void updateAdsMap(AdUrlResponse adUrlResponse, String urls) {
        // Ads are ignored when globally off or when there is no response. The map is recreated if
        // it was cleared to null.
        if(!UiUtils.showAds){
            return;
        }
        if (adUrlResponse == null)
            return;

        if (adsHashMap == null) {
            adsHashMap = new HashMap<>();
        }
        if (viewPagerFragment != null) {
            int tabPosition = viewPagerFragment.getCurrentTab();
            if (tabPosition < 0)
                tabPosition = 0;

            // Responses are stored per target path under "adtab_" plus the path, even for tabs not
            // on screen.
            String tabName = "adtab_" + urls;
            adsHashMap.put(tabName, adUrlResponse);
            // Ads are prepared right away only when the path matches the current tab's target
            // path, ignoring case.
            if (urls.equalsIgnoreCase(viewPagerFragment.getTargetPath(viewPagerFragment.getCurrentTab()))) {
                prepareAds();
            }
            CustomLog.e("DFP ADS", "adhash map key adtab_" + tabPosition);
        }
    }

    /**
     * Forwards to the up-next panel only while it exists. Otherwise the page is ignored.
     */
    public void updateChatFragment(ContentPage contentPage) {
        if (mUpNextFragment != null) {
            mUpNextFragment.updateMetaInfoItem(contentPage);
        }
    }
    @Override
    public void updateData(Object itemObject) {
        // Runs before the null check, so background actions are re-enabled on both paths.
        restrictBackgroundActions(false);
        // A null item collapses the player instead of refreshing it. State 1 is brought down to
        // the minimized state first; state 2 only slides out horizontally.
        if(itemObject == null){
            if(playerCurrentState == 1){
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    ((ExoPlayerFragment) mPlayerFragment).switchFullscreen(false);
                }
                mWatchWhileLayout.minimize(true);
                if (mWatchWhileLayout.mIsFullscreen) {
                    mWatchWhileLayout.exitFullscreenToMinimize();
                }
                mWatchWhileLayout.mIsFullscreen = false;
                // Set directly after leaving fullscreen, so the layout's own state matches the
                // minimized path before the horizontal slide.
                mWatchWhileLayout.mState = 2;
                mWatchWhileLayout.slideHorizontal(true);
            }
            else if(playerCurrentState == 2){
                mWatchWhileLayout.slideHorizontal(true);
            }
            return;
        }

        // The event is sent before the up-next panel is refreshed, using the current
        // playerScreenSource.
        trackPlayerEvents(AnalyticsUtils.EVENT_PLAYER, playerScreenSource, itemObject);
        if (mUpNextFragment != null) {
            mUpNextFragment.showProgressBar(false);
        }
        if (mUpNextFragment != null) {
            mUpNextFragment.updateMetaInfoItem(itemObject);
            // Suggestions are hidden, not removed, so the scroll view keeps its layout space.
            mUpNextFragment.playerSuggestionNestedScrollview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateDetailHeader(final Object object, int position) {
        // Every page-data row with pane type "content" rebuilds the header. With several such
        // rows, the last one's images and info rows are what remain.
        if(object != null && object instanceof ContentPage){
            for( int i = 0 ; i < ((ContentPage)object).getPageData().size() ; i++){
                PageData dataRow = ((ContentPage)object).getPageData().get(i);
                PageInfo pageInfo = ((ContentPage)object).getPageInfo();
                if(dataRow.getPaneType().equalsIgnoreCase("content")){
                    detailInfoRelativeLayout.setVisibility(View.VISIBLE);
                    detailHeaderLayout.setVisibility(View.VISIBLE);
                    boolean loadFromDataRow = false;
                    if(pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null &&
                            pageInfo.getAttributes().getContentType().equalsIgnoreCase("movie")){
                        // Only "movie" pages pass true, so only they build the info rows from the
                        // data row.
                        loadFromDataRow = true;
                        detailBackgroundImage.setVisibility(View.VISIBLE);
                        detailPosterImage.setVisibility(View.GONE);
                        detatilGradientView.setVisibility(View.VISIBLE);
                        fixedAspectRatioRL.setmAspectRatio(getResources().getFraction(R.fraction.details_bg_aspect_ratio, 1, 1));
                        if (APIUtils.getmMediaManager(getApplicationContext()) != null) {
                            try {
                                String posterImg = dataRow.getContent().getBackgroundImage();
                                Glide.with(getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getApplicationContext(), posterImg)).error(R.drawable.default_banner).transition(DrawableTransitionOptions.withCrossFade()).into(detailBackgroundImage);
                            } catch (IllegalArgumentException e) {
                                e.getMessage();
                            }
                        }
                    }else if(pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null &&
                            pageInfo.getAttributes().getContentType().equalsIgnoreCase("network")){

                        if (APIUtils.getmMediaManager(getApplicationContext()) != null && dataRow.getContent() != null && dataRow.getContent().getDataRows() != null && dataRow.getContent().getDataRows().size() > 0) {
                            imgBack.setVisibility(View.VISIBLE);
                            for(Content.DataRow dataRowc : dataRow.getContent().getDataRows()){
                                for(Content.Elements elements : dataRowc.getElements()){
                                    Fragment detailsFragmentMain = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                                    // The partner header is shown only while a DetailsFragment
                                    // occupies contentframe. Otherwise the header root is hidden
                                    // for every element.
                                    if (detailsFragmentMain != null && detailsFragmentMain instanceof DetailsFragment) {
                                        detailHeaderLayout.setVisibility(View.VISIBLE);
                                        detailBackgroundImage.setVisibility(View.VISIBLE);
                                        detatilGradientView.setVisibility(View.GONE);
                                        detailHeaderRootLayout.setVisibility(View.VISIBLE);
                                        fixedAspectRatioRL.setmAspectRatio(getResources().getFraction(R.fraction.details_bg_partner_aspect_ratio, 1, 1));
                                        // Visibility and aspect ratio are applied for every
                                        // element, but only an Image/bgImage element loads a
                                        // picture.
                                        if(elements.getElementType().equalsIgnoreCase("Image") && elements.getElementSubtype().equalsIgnoreCase("bgImage")){
                                            try {
                                                String posterImg = elements.getData();
                                                String url = APIUtils.getAbsoluteImagePath(getApplicationContext(), posterImg);
                                                Glide.with(getApplicationContext()).load(url).error(R.drawable.default_banner).transition(DrawableTransitionOptions.withCrossFade()).into(detailBackgroundImage);
                                            } catch (IllegalArgumentException e) {
                                                e.getMessage();
                                            }
                                        }

                                    }else{
                                        detailHeaderRootLayout.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                    }else{
                        // The content background is loaded first. Any Image/bgImage element then
                        // loads into the same view, replacing it, and the last match wins.
                        detailBackgroundImage.setVisibility(View.VISIBLE);
                        detailPosterImage.setVisibility(View.GONE);
                        detatilGradientView.setVisibility(View.VISIBLE);
                        fixedAspectRatioRL.setmAspectRatio(getResources().getFraction(R.fraction.details_bg_aspect_ratio, 1, 1));
                        if (APIUtils.getmMediaManager(getApplicationContext()) != null) {
                            try {
                                String posterImg = dataRow.getContent().getBackgroundImage();
                                Glide.with(getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getApplicationContext(), posterImg)).error(R.drawable.default_banner).transition(DrawableTransitionOptions.withCrossFade()).into(detailBackgroundImage);
                            } catch (IllegalArgumentException e) {
                                e.getMessage();
                            }
                            imgBack.setVisibility(View.VISIBLE);
                            for(Content.DataRow dataRowc : dataRow.getContent().getDataRows()){
                                for(Content.Elements elements : dataRowc.getElements()){
                                    // Type and subtype are null-checked here before
                                    // equalsIgnoreCase.
                                    if(elements.getElementSubtype() != null) {
                                        if (elements.getElementType() != null) {
                                            if (elements.getElementType().equalsIgnoreCase("Image") && elements.getElementSubtype().equalsIgnoreCase("bgImage")){
                                                try {
                                                    String posterImg1 = elements.getData();
                                                    String backgroundImage = APIUtils.getAbsoluteImagePath(getApplicationContext(), posterImg1);
                                                    Glide.with(getApplicationContext()).load(backgroundImage).error(R.drawable.default_banner).transition(DrawableTransitionOptions.withCrossFade()).into(detailBackgroundImage);
                                                } catch (IllegalArgumentException e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }
                                    }

                                }

                            }

                        }
                    }

                    createDetailInfoDataRows(dataRow.getContent().getDataRows(), loadFromDataRow);
                }
            }

        }

    }

    public void updateEPGTitle(String title) {
            // The filters fragment is found by the tag "filter". When it is not attached, the
            // title update is dropped.
            EPGFiltersFragment filtersFragment = (EPGFiltersFragment)
                    getSupportFragmentManager().findFragmentByTag("filter");
        if(filtersFragment != null) {
            filtersFragment.updateEpgTitle(title);
        }
    }

    public void updateFavouritesIcon() {
        // Skipped while offline.
        if (!UiUtils.isNetworkConnected(this)) {
            return;
        }
        if(mPlayerFragment != null) {
            ((ExoPlayerFragment) mPlayerFragment).updateFavouritesIcon();
        }
    }

    public void updateLocalPlayer() {
        // Read fresh on each call so the branches below use the session current at this cast state
        // change.
        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
        if(mCastContext != null && mCastContext.getCastState() == CastState.CONNECTED){
            //chromecast connected
            maximizePlayer();
        }else{
            // Set on every call where the cast is not connected, including when no session or
            // media info exists.
            isComingFromChromeCast = true;
            if(mCastSession!=null && mCastSession.getRemoteMediaClient()!=null && mCastSession.getRemoteMediaClient().getMediaInfo()!=null){
                // The remote position is kept only when the stream reports a positive duration.
                // Otherwise local playback resumes from 0.
                if(mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration()>0) {
                    seekValue = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
                }
                else{
                    seekValue = 0;
                }
            }
            OttLog.error("itemObjTemp", "++++++++++"+itemObjTemp);
            if(itemObjTemp != null) {
                try {
                    if (isValidStreamingContent(itemObjTemp)) {
                        try {
                            // The flag is set before hideDocPlayer and goToDetail, so the player
                            // already knows cast playback ended when it is hidden and detail
                            // opens.
                            if(mPlayerFragment instanceof ExoPlayerFragment)
                                ((ExoPlayerFragment) mPlayerFragment).isChromeCastStop = true;
                        } catch (Exception e) {

                        }
                        ((ExoPlayerFragment) mPlayerFragment).hideDocPlayer();
                        goToDetail(itemObjTemp);
                    }else{
                        if(mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment)
                            ((ExoPlayerFragment) mPlayerFragment).hideChromeCast();
                    }
                } catch (Exception e) {

                }
            }else if(itemObject == null && itemObjTemp == null && mCastObject != null){
                try {
                    Gson gson = new Gson();
                    ContentPage contentPage=  gson.fromJson(mCastObject.toString(), ContentPage.class);
                    Card card = null;
                    // Gson leaves absent fields null, so missing page info means the cached cast
                    // JSON was not a ContentPage. It is parsed again as a Card.
                    if(contentPage== null || contentPage.getPageInfo() == null) {
                        card = gson.fromJson(mCastObject.toString(), Card.class);
                    }
                    // This local shadows the field, which the condition above already required to
                    // be null. A payload without page info is treated as a Card.
                    Object itemObject = (contentPage == null || contentPage.getPageInfo() == null) ?  card : contentPage;
                    if(isValidStreamingContent(itemObject)) {
                        try {
                            if(mPlayerFragment instanceof ExoPlayerFragment)
                                ((ExoPlayerFragment) mPlayerFragment).isChromeCastStop = true;
                        } catch (Exception e) {

                        }
                        // Detail is opened from the cached cast payload only while the player is
                        // showing (state not 0).
                        if (getPlayerCurrentState() != 0){
                            goToDetail(itemObject);
                        }
                    }
                    else {
                        if(mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment)
                            ((ExoPlayerFragment) mPlayerFragment).hideChromeCast();
                    }
                } catch (Exception e) {

                }

            } else if (getPlayerCurrentState() > 0) {
                if(mWatchWhileLayout !=null) {
                    if (getPlayerCurrentState() == 1) {
                        mWatchWhileLayout.exitFullscreenToMinimize();
                        mWatchWhileLayout.exitPlayer(mCastSession);
                    } else {
                        mWatchWhileLayout.exitPlayer(mCastSession);
                    }
                }
            }

        }
    }

    public void updateMenutab(final String menuItemName) {
        final int selectTabPosition = getMenuPosition(menuItemName);
        boolean subMenusAvailable = isSubMenusAvailable(menuItemName);
        if (!subMenusAvailable) {
            // The tab is selected only when the position lies within the current tab count. A
            // negative position from getMenuPosition selects nothing.
            if (tabLayout != null && selectTabPosition >= 0 && selectTabPosition < tabLayout.getTabCount())
                tabLayout.getTabAt(selectTabPosition).select();
        } else {
            viewPagerFragment = new ViewPagerFragment();
            clickListener = viewPagerFragment;
            // commitAllowingStateLoss avoids an exception when this runs after the activity state
            // is saved. The replacement can then be lost if the activity is recreated.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, viewPagerFragment, "viewPagerFragment")
                    .commitAllowingStateLoss();
            // Run 20 ms later so the replace transaction, which commits asynchronously, has
            // attached the new ViewPagerFragment before a tab is chosen. The Handler posts to the
            // looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A "search" menu item always opens the first page of the pager, whatever
                    // position getMenuPosition returned.
                    if (menuItemName.equalsIgnoreCase("search") && viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(0);
                    } else if (selectTabPosition >= 0 && viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(selectTabPosition);
                    }
                    if (tabLayout != null && selectTabPosition >= 0 && selectTabPosition < tabLayout.getTabCount()) {
                        tabLayout.getTabAt(selectTabPosition).select();
                    }
                }
            }, 20);
        }
    }

    public void updateMyDownloads(){
       // Does nothing until the up-next panel exists.
       if(mUpNextFragment != null) mUpNextFragment.updateMyDownloads();
    }

    public void updateNavigationFrom(String navigationFrom) {
        // Null is stored as "", so navigationFrom is never null after this call.
        if(navigationFrom != null){
            this.navigationFrom = navigationFrom;
        }else{
            this.navigationFrom = "";
        }
    }

    public void updatePictureInPictureActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        try {
            final ArrayList<RemoteAction> actions = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each control needs its own requestCode: PendingIntent matching ignores extras,
                // and without FLAG_UPDATE_CURRENT an existing intent for the same code keeps its
                // first control_type extra.
                final PendingIntent intent =
                        PendingIntent.getBroadcast(FusionViliteMainActivity.this, requestCode,
                                new Intent("media_control").putExtra("control_type", controlType),
                                PendingIntent.FLAG_IMMUTABLE);
                final Icon icon = Icon.createWithResource(FusionViliteMainActivity.this, iconId);
                actions.add(new RemoteAction(icon, title, title, intent));

                if(pictureInPictureParamsBuilder!=null) {
                    // This replaces the whole action list, so picture-in-picture shows only this
                    // one action. When the builder is null, nothing is applied.
                    pictureInPictureParamsBuilder.setActions(actions);
                    setPictureInPictureParams(pictureInPictureParamsBuilder.build());
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void updateSliderMenu() {
        try {
            // Both callbacks hide the progress bar, so it is dismissed on success and on failure.
            APIUtils.getOTTSdkInstance(getApplicationContext()).getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error exception) {
                    NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/auth/user/info",
                            "NA", "NA", "NA",
                            ErrorMessageUtils.getErrorType(exception, new StringBuilder("")),
                            exception.getMessage());
                    hideProgressBar();
                    // The non-login layout is applied only while the activity is not finishing.
                    if(FusionViliteMainActivity.this != null && !FusionViliteMainActivity.this.isFinishing())
                        updateNonLogin();
                }

                @Override
                public void onSuccess(User user) {
                    hideProgressBar();
                    if(FusionViliteMainActivity.this != null && !FusionViliteMainActivity.this.isFinishing()) {
                        CleverTap.setProperties(new HashMap<String, Object>(), FusionViliteMainActivity.this);
                        updateUserLayout(user);
                        Configs configs = APIUtils.getUtilAppConfigurations(FusionViliteMainActivity.this);
                                // The renew animation shows only when the config JSON has enabled
                                // true and a non-empty template_code matching the user's template
                                // case-insensitively, for example "gold" against "GOLD".
                                if(configs != null && !TextUtils.isEmpty(configs.getPrepaidRenewLottieJson())) {
                                    try {
                                        JSONObject json = new JSONObject(configs.getPrepaidRenewLottieJson());
                                        if (json.has("enabled") && json.getBoolean("enabled")) {
                                            if (json.has("template_code") && !TextUtils.isEmpty(json.getString("template_code")) && user.getAttributes() != null && !TextUtils.isEmpty(user.getAttributes().getTemplate())) {
                                                if(json.getString("template_code").equalsIgnoreCase(user.getAttributes().getTemplate())) {
                                                    showPrepaidRenewLottie();
                                                }
                                            }
                                        }
                                    }catch (JSONException e) {

                                    }
                                }
                        // The flag is cleared before acting, so a later refresh does not repeat
                        // the post-subscription navigation.
                        if (OTTApplication.SUBSCRIPTION_STATUS_SUCCESS) {
                            OTTApplication.SUBSCRIPTION_STATUS_SUCCESS = false;
                            if (OTTApplication.IS_FROM_DETAILS_PAGE) {
                                OTTApplication.IS_FROM_DETAILS_PAGE = false;
                                if (OTTApplication.item != null) {
                                    // Back is pressed first, then the stored item is opened. The
                                    // item is cleared afterwards so it is opened only once.
                                    onBackPressed();
                                    NavigationUtils.performItemClickNavigation(null, FusionViliteMainActivity.this, OTTApplication.item,getPageEventName(), "");
                                    OTTApplication.item = null;
                                }
                            }
                        }
                        if(OTTApplication.IS_FROM_PREPAID_EXTERNAL_BROWSER){
                            OTTApplication.IS_FROM_PREPAID_EXTERNAL_BROWSER = false;
                            // After returning from the prepaid browser, the refresher completes
                            // only when the user has at least one package.
                            if(user!=null && user.getPackages().size()>0) {
                                completeRefresher();
                            }
                        }

                    }
                }
            });
            // This runs right after the request is issued, not after the user info arrives.
            if(mAdapter!= null)
                mAdapter.updateData();
        }catch (Exception e){
        }
    }

    /**
     * This does nothing until the menu has loaded and the up-next fragment exists.
     */
    public void updateSubscriptionBanner() {
        if (mUpNextFragment != null) {
            mUpNextFragment.updateSubscriptionBanner();
        }
    }

    public void updateToolBar(boolean isLoggedIn, String logoPath, boolean isFavourite) {
        accountHeaderLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        if (logoPath != null && logoPath.length() > 0) {
            logoPath = logoPath.trim();
        }
        // The header text is the trimmed logoPath. The user icons and right arrow are always
        // hidden in this overload.
        user_name.setText(logoPath);
        userIcon.setVisibility(View.GONE);
        userIconText.setVisibility(View.GONE);
        userProfileIcon.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        // The back arrow is only shown on the favourites screen
        if (logoPath != null && isFavourite && logoPath.trim().length() > 0
                && (logoPath.trim().toLowerCase().equalsIgnoreCase("favourites")
                || logoPath.trim().toLowerCase().equalsIgnoreCase("favorites"))) {
            leftArrowIv.setVisibility(View.VISIBLE);
            leftArrowLayout.setVisibility(View.VISIBLE);
            leftArrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The account header is hidden before going back so it does not stay visible
                    // on the previous screen.
                    accountHeaderLayout.setVisibility(View.GONE);
                    onBackPressed();
                }
            });
        } else {
            leftArrowIv.setVisibility(View.GONE);
            leftArrowLayout.setVisibility(View.GONE);
        }
    }

    public void updateToolBarLogo(final String supportedLogoPath) {
        if (supportedLogoPath != null && supportedLogoPath.trim().length()>0) {
            // Glide is given the application context, so this load is not tied to the activity
            // lifecycle. The custom target replaces the loaded bitmap with a circular drawable.
            Glide.with(this.getApplicationContext())
                                .asBitmap()
                                .load(APIUtils.getAbsoluteImagePath(this.getApplicationContext(),supportedLogoPath))
                                .into(new BitmapImageViewTarget(toolbar_logo){
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(FusionViliteMainActivity.this.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        toolbar_logo.setImageDrawable(circularBitmapDrawable);
                                    }
                                });

        }
    }

    public void updateToolBarTheme(int currentPage, boolean isSearchViewVisible) {
        if (currentPage == 0) {
            toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
        } else {
            toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            // On non-first pages the back button is hidden when nothing is on the back stack.
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                toggleBackButton(false);
            }
        }
        // Rebuilds the options menu so its items match the current page and search state.
        invalidateOptionsMenu();
    }

    public void updateUI(int updateValue) {
        OttLog.error("updateValue","++++++++++"+updateValue);
        // An update to 0 is ignored while a cast session is buffering or playing. This keeps the
        // bottom padding reserved for the cast bar.
        if(updateValue == 0 && mCastSession != null && mCastSession.getRemoteMediaClient() != null && (mCastSession.getRemoteMediaClient().isBuffering() || mCastSession.getRemoteMediaClient().isPlaying())){
            OttLog.error("updateValue","is 0 chrmecast playing");
            return;
        }
        // updateValue is the bottom padding in pixels. Details and pager screens always get zero
        // padding whatever value is passed.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if(f != null && f instanceof DetailsFragment){
            contentframeLayout.setPadding(0, 0, 0, 0);
            return;
        }
        else if(f != null && f instanceof ViewPagerFragment){
            contentframeLayout.setPadding(0, 0, 0, 0);
            // Pager screens also bring the tab strip back.
            tabLayout.setVisibility(View.VISIBLE);
            linear_tablayout.setVisibility(View.VISIBLE);
            return;
        }
        // Every other screen reserves updateValue pixels at the bottom.
        contentframeLayout.setPadding(0, 0, 0, updateValue);
    }

    /**
     * Overload used for account headers. It also shows either a generic icon, initials or an
     * avatar next to the name.
     */
    public void updateToolBar(boolean isLoggedIn,String logoPath,boolean uyntpICON,String avatarimagepath) {
        accountHeaderLayout.setVisibility(isLoggedIn ? View.VISIBLE:View.GONE);
        leftArrowIv.setVisibility(View.GONE);
        leftArrowLayout.setVisibility(View.GONE);
        if(logoPath != null && logoPath.length() > 0){
            logoPath = logoPath.trim();
        }
        user_name.setText(logoPath);
        // The preference manager is fetched lazily here. If it stays null, the logged-user branch
        // below runs.
        if(preferenceManager == null){
            getPreferenceManager();
        }
        // With no logged user, only the generic icon is shown.
        if(preferenceManager != null && preferenceManager.getLoggedUser() == null){
            userIcon.setVisibility(View.VISIBLE);
            userIconText.setVisibility(View.GONE);
            userProfileIcon.setVisibility(View.GONE);

        }else{
            userIcon.setVisibility(View.GONE);
            // Initials of the first two words of the name
            String[] lol = logoPath.split(" ");
            if(lol.length > 1){
                String txt = "";
                if(lol[0].trim().length() > 0){
                    txt+= lol[0].charAt(0);
                }
                if(lol[1].trim().length() > 0){
                    txt+= lol[1].charAt(0);
                }
                userIconText.setVisibility(View.VISIBLE);
                userIconText.setText(txt);
            }else{
                if(lol.length == 1){
                    userIcon.setVisibility(View.VISIBLE);
                    userIconText.setVisibility(View.GONE);
                }
            }
        }

        rightArrow.setVisibility(uyntpICON ? View.VISIBLE : View.GONE);

        // This runs after the initials logic on purpose. On the account list screen a logged user
        // gets the avatar view, which overrides the icon or initials chosen above.
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (f instanceof ListFragment) {
                if(preferenceManager != null && preferenceManager.getLoggedUser() != null){
                    userIcon.setVisibility(View.GONE);
                    userIconText.setVisibility(View.GONE);
                    userProfileIcon.setVisibility(View.VISIBLE);
                }
                // The default profile drawable stays as placeholder until the avatar loads,
                // cropped with rounded corners.
                if(avatarimagepath != null){
                    Glide.with(this.getApplicationContext())
                            .load(APIUtils.getAbsoluteImagePath(this.getApplicationContext(),avatarimagepath))
                            .placeholder(R.drawable.ic_user_profile_default)
                            .transform(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_6)))
                            .into(userProfileIcon);
                }
                rightArrow.setVisibility(View.VISIBLE);
                setArrowImage();
            }
        } else {
            // Without profile support the avatar view is always hidden. The arrow keeps the
            // visibility set from uyntpICON.
            userProfileIcon.setVisibility(View.GONE);
            setArrowImage();
        }

    }

    /**
     * Builds the encoded SSO token and opens the site's manage page in a web view.
     */
    public void launchWebviewPlansPage(String path, String redirect, String source,String gateway_id,String plan_id) {
        if(!UiUtils.isNetworkConnected(this)) {
            Toast.makeText(this,"please check your internet connection",Toast.LENGTH_SHORT).show();
            return;
        }
        String site_url="";
        Configs configs = APIUtils.getUtilAppConfigurations(this.getApplicationContext());
        if(configs != null && configs.getSiteURL() != null){
            site_url = configs.getSiteURL();
        }
        if(preferenceManager == null){
            getPreferenceManager();
        }

        if (preferenceManager != null ){
            String sessionId = "";
            String boxId = "";

            // A missing session or device id becomes an empty value in the token rather than the
            // text "null".
            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }
            if (preferenceManager.getDeviceUniqueId() != null) {
                boxId = preferenceManager.getDeviceUniqueId();
            }
            int clientId = preferenceManager.getYuppDeviceId();
            // Only whether a session id exists is logged, never the id itself.
            CustomLog.d("DEBUG", "sessionId "+(TextUtils.isEmpty(sessionId) ? "" : "***"));
            CustomLog.d("DEBUG", "boxId " + boxId);
            CustomLog.d("DEBUG", "clientId " + clientId);

            // The token is key===value pairs joined by &&&. The optional contentPath, redirect, pi
            // and gw pairs are appended after the fixed fields, in that order.
            String rawString = "bi===" + boxId + "&&&si===" + sessionId + "&&&ci===" + clientId
                    + "&&&theme===w&&&source===" + source + "&&&platform===lsdk&&&ucv===13";

            if(path != null && path.trim().length() > 0) {
                rawString = UrlParamAppender.append(rawString, "&&&contentPath===", path);
            }
            if(redirect != null && redirect.trim().length() > 0) {
                rawString = UrlParamAppender.append(rawString, "&&&redirect===", redirect);
                // Plan and gateway ids are sent only with an explicit redirect, and only when both
                // are non-empty.
                if(!TextUtils.isEmpty(gateway_id) && !TextUtils.isEmpty(plan_id)) {
                    rawString = UrlParamAppender.append(UrlParamAppender.append(rawString, "&&&pi===", plan_id), "&&&gw===", gateway_id);
                }
            }else {
                // With no redirect given, the page falls back to the plans list.
                rawString = rawString + "&&&redirect===plans/list";
            }
            // Base64.DEFAULT can emit '+', '/', '=' and line breaks. The URL encoding below turns
            // them into percent escapes so the token survives as one query value. The bytes come
            // from the platform default charset.
            String base64String = Base64.encodeToString(rawString.getBytes(), Base64.DEFAULT);
            try {
                base64String = URLEncoder.encode(base64String, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String url = site_url;
            // Checking for a trailing slash keeps the joined URL from having a double slash before
            // sso/manage.
            if (url.endsWith("/")){
                url =  UrlParamAppender.append(url,"sso/manage?ut=",base64String);
            }else {
                url =  UrlParamAppender.append(url,"/sso/manage?ut=",base64String);
            }

            DebugLogger.log("siteurl ",site_url,"DEBUG");

            // IS_FROM_SIGNIN is a one-shot flag. It is cleared right after use, so later launches
            // take the source-based route.
            if(OTTApplication.IS_FROM_SIGNIN){
                NavigationUtils
                        .onBoardWebViewNavigationForResult(FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url,"signinPage");
                OTTApplication.IS_FROM_SIGNIN = false;
            } else {
                NavigationUtils.onBoardWebViewNavigationForResult(source,FusionViliteMainActivity.this, NavigationConstants.NAV_ACCOUNT, url);
            }
            hideProgressBar();
        } else {
            Toast.makeText(FusionViliteMainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    private void enableHomeToolbar(boolean isEnable) {
        // GONE also removes the collapsing header's space from the layout, not just its
        // visibility.
        collapsingToolbarLayout.setVisibility(isEnable ? View.VISIBLE:View.GONE);

    }

    // Interpolates each ARGB channel between the two colors by the given fraction
    private static int evaluateColorAlpha(float fraction, int startValue, int endValue) {
        // The unsigned shift leaves alpha in 0..255 with no mask. The other channels use a signed
        // shift and then need the 0xff mask to drop the sign bits.
        int startA = (startValue >>> 24);
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >>> 24);
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Example with fraction 0.5, start 0xFF000000 and end 0xFFFFFFFF: alpha stays 255 and each
        // color channel becomes 0 + (int)(0.5 * 255) = 127, giving 0xFF7F7F7F. The cast truncates
        // toward zero. Keep fraction within 0..1, or a channel can leave 0..255 and spill into its
        // neighbour's bits.
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                (startB + (int) (fraction * (endB - startB)));

    }

    private void expandToolbar(boolean expand, boolean isFromSeachCancel) {
        // The app bar jumps to the new state without animation.
        appBarLayout.setExpanded(expand, false);
    }

    private void getConfigurationData() {
        APIUtils.getUtilApplicationManager(getApplicationContext())
                .getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/v1/system/config", "NA",
                        "NA", "NA", ErrorMessageBuilder.build(error, new StringBuilder("")), error.getMessage());
                // Success and failure both restart the activity, but only if it is not already
                // finishing.
                if (!FusionViliteMainActivity.this.isFinishing()) {
                    restartActivity();
                    restrictBackgroundActions(false);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (!FusionViliteMainActivity.this.isFinishing()) {
                    // When playerCurrentState is 2, the player is closed before the restart.
                    if (playerCurrentState == 2) {
                        closePlayer();
                    }
                    restartActivity();
                    restrictBackgroundActions(false);
                }
            }
        });
    }

    private void getLocalCurrentTime() {
        APIUtils.getmMediaManager(getApplicationContext())
                .getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API", "/service/api/ping", "NA", "NA", "NA",
                        ErrorMessageBuilder.build(error, new StringBuilder("")), error.getMessage());
            }

            @Override
            public void onSuccess(String dateTime) {
                // The server time is stored only while the activity is still alive.
                if (!FusionViliteMainActivity.this.isFinishing()) {
                    DateHelper.getInstance().setCurrentLocalTime(dateTime);
                }
            }
        });
    }

    private void getPreferenceManager() {
        preferenceManager = APIUtils.getUtilPreferenceManager(getApplicationContext());
    }

    private RemoteMediaClient.Callback getRemoteMediaCallBack() {
        return new RemoteMediaClient.Callback() {
            @Override
            public void onMetadataUpdated() {
                // While the cast session is connected, the bottom bar is shown and dimen_110dp of
                // padding is reserved for it. When it disconnects, the bar is hidden.
                updateCastPlayer(false);
                if (mCastSession != null) {
                    CustomLog.e("Chromecast", "onMetadataUpdated" + mCastSession.isConnected());
                    if (mCastSession.isConnected()) {
                        mbottomLayout.setVisibility(View.VISIBLE);
                        if (mCastSession.getRemoteMediaClient() != null) {
                            CustomLog.e("Chromecast",
                                    "onMetadataUpdated content is playing" + mCastSession.isConnected());
                            updateUI(dimen_110dp);
                        }
                    } else {
                        mbottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                    MediaStatus mediaStatus = mCastSession.getRemoteMediaClient().getMediaStatus();
                    // Only idle or unknown states are handled here. An error or interrupted idle
                    // clears the cast loading indicator. An idle with no reason is only logged.
                    if (mediaStatus != null && (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE
                            || mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_UNKNOWN)) {
                        if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_NONE) {
                            CustomLog.e("mediaStatus", "IDLE_REASON_NONE");
                        } else if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_ERROR
                                || mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_INTERRUPTED) {
                            CustomLog.e("mediaStatus", " Error or interrupted");
                            showChromecastLoading(false);
                        }
                    }
                }
            }

            @Override
            public void onPreloadStatusUpdated() {
                super.onPreloadStatusUpdated();
            }

            @Override
            public void onQueueStatusUpdated() {
                super.onQueueStatusUpdated();
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                super.onSendingRemoteMediaRequest();
            }
        };
    }

    private void initUIelements() {
        // The setup runs 50 ms later and is skipped if the activity is finishing by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!FusionViliteMainActivity.this.isFinishing()) {
                    List<Menu> menuList = APIUtils.getUtilApplicationManager(getApplicationContext()).getMenuList();
                    // The menu list decides the path. An empty or missing list reloads the
                    // configuration, which restarts the activity, instead of building the tabs.
                    if (menuList != null && menuList.size() != 0) {
                        updateTabItemsNew(menuList);
                        updateSliderMenu();
                        tabLayout.setVisibility(View.VISIBLE);
                        linear_tablayout.setVisibility(View.VISIBLE);
                        mUpNextFragment = new UpNextFragment();
                        // Both fragments are committed synchronously and tolerate saved state.
                        // They exist before the watch-while listener and the deep link handling
                        // below run.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.up_next_fragment_container, mUpNextFragment, "UpNextFragment")
                                .commitNowAllowingStateLoss();
                        mPlayerFragment = new ExoPlayerFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.player_fragment_container, mPlayerFragment, "ExoPlayerFragment")
                                .commitNowAllowingStateLoss();
                        mWatchWhileLayout = (WatchWhileLayout) findViewById(R.id.watch_while_layout);
                        mWatchWhileLayout.setListener(FusionViliteMainActivity.this);
                        menuListRecyclerView.setAdapter(mAdapter);
                        getLocalCurrentTime();
                        // The click guard is reset so card taps are accepted once the menu is
                        // built.
                        NavigationUtils.itemClickActionInProgress = false;
                        CustomLog.e("FusionViliteMainActivity", "step 14");
                        // The route drawable is prepared before the deep link, which may start
                        // casting or playback.
                        mExternalRouteEnabledDrawable = getMediaRouteButtonDrawable(FusionViliteMainActivity.this);
                        performDeeplinkOperation();
                    } else {
                        // No menu cached yet: reload the configuration and restart
                        getConfigurationData();
                    }
                }
            }
        }, 50L);
    }

    private void onLanguagesClick(View view) {
        launchLanguagesScreen(true);
    }

    private static void onPromotionalPopupClick(View view) {
    }

    private void onPromotionalPopupDismissClick(View view) {
        mAlertDialog.cancel();
    }

    private void launchPaymentsScreen() {
        // The result comes back to onActivityResult under request code 29.
        NavigationUtils.loadScreenActivityForResult(this, ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_SETTINGS, 29, "", "");
    }

    /**
     * Static entry point that runs the create task on the activity passed in.
     */
    public static void invokeOnCreateTask(FusionViliteMainActivity activity) {
        activity.runBackgroundStartupTask();
    }

    /**
     * Fetches the user info and decides whether to prompt for age and gender.
     */
    private void updateDOBGender() {
        final OttSDK ottSDK = APIUtils.getOTTSdkInstance(getApplicationContext());
        final Preferences preferences = Preferences.instance(this);
        ottSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

            @Override
            public void onEmptySuccess() {
                com.evberen.ottsdk.managers.User.UserCallbackDefaults.onEmptySuccess(this);
            }

            @Override
            public void onSuccess(User resultObj) {

                Fields fields = preferenceManager.getSystemFeaturesData().getSystemFeatures().getUserfields().getFields();
                // These are the config values for the two fields. "0" or empty means the field is off, and
                // "2" forces the prompt while that field is missing from the profile.
                String age = fields.getAge() != null
                        && !fields.getAge().trim().isEmpty() ?
                        fields.getAge() : "";
                String gender = fields.getGender() != null
                        && !fields.getGender().trim().isEmpty() ?
                        fields.getGender() : "";

                // Prompts only when a field is enabled in config and the profile lacks gender (null or
                // empty) or date of birth (null or 0).
                if ((!age.trim().isEmpty() && !age.equals("0") || !gender.trim().isEmpty() && !gender.equals("0")) && resultObj != null && (resultObj.getGender() == null || resultObj.getGender().equalsIgnoreCase("") || resultObj.getDob() == null || resultObj.getDob() == 0L)) {
                    HashMap<String, String> item = new HashMap();
                    item.put("msg1", "To Enjoy uninterrupted services");
                    item.put("msg2", getResources().getString(R.string.age_gender_sub_title, new Object[]{"age and gender"}));
                    // The dialog gets keys only for the fields the profile is missing.
                    if (resultObj.getGender() == null || resultObj.getGender().equalsIgnoreCase("")) {
                        item.put("gender", gender);
                    }

                    if (resultObj.getDob() == null || resultObj.getDob() == 0L) {
                        item.put("age", age);
                    }
                    if (!(age.equals("0") || age.equals("")) || resultObj.getDob() != null || resultObj.getGender() != null && resultObj.getGender().isEmpty()) {
                        if (!(gender.equals("0") || gender.equals("")) || resultObj.getGender() == null || !resultObj.getGender().equals("") || resultObj.getDob() == null) {
                            // Without a forced field, the stored popup flag decides. It is cleared once
                            // the dialog is submitted successfully, or submitted with nothing to send.
                            if (preferences.getAgeGenderPopUp() || age.equals("2") && resultObj.getDob() == null || gender.equals("2") && (resultObj.getGender() == null || resultObj.getGender().isEmpty())) {
                                NavigationUtils.showDialog(FusionViliteMainActivity.this, DialogType.UPDATE_AGE_DOB_DIALOG, item, new DialogListener() {

                                    @Override
                                    public void itemClicked(boolean isSubmit, int value, int type) {

                                    }

                                    @Override
                                    public void itemClicked(boolean isSubmit, int value, HashMap item) {
                                        JSONObject json = new JSONObject();
                                        boolean dobStatus = false;
                                        // any failure other than an unparsable date skips the gender as well
                                        boolean dobError = false;
                                        // A null item sends nothing and only clears the popup flag.
                                        if (item != null) {
                                            try {
                                                if (item.get("dob") != null && !item.get("dob").toString().trim().isEmpty()) {
                                                    // Reads day/month/year in the default time zone and sends epoch milliseconds.
                                                    // Parsing is lenient, so 31/02/1990 rolls over to 3 March.
                                                    SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
                                                    try {
                                                        Date startDate = parser.parse(item.get("dob").toString());
                                                        long startTime = startDate.getTime();
                                                        json.put("date_of_birth", String.valueOf(startTime));
                                                        dobStatus = true;
                                                    } catch (ParseException e) {
                                                        // an unparsable date leaves the date of birth out
                                                    }

                                                }
                                            } catch (Exception e) {
                                                dobStatus = false;
                                                dobError = true;
                                            }
                                        }

                                        boolean genderStatus = false;
                                        if (!dobError) {
                                            try {
                                                if (item != null && item.get("gender") != null && !item.get("gender").toString().trim().isEmpty()) {
                                                    json.put("gender", item.get("gender").toString());
                                                    genderStatus = true;
                                                }
                                            } catch (Exception e) {
                                                genderStatus = false;
                                            }
                                        }

                                        showProgressBar();

                                        // Sends only when at least one field is present; otherwise the prompt is just turned off.
                                        if (dobStatus || genderStatus) {

                                            ottSDK.getUserManager().updateUserPreference(json,
                                                    new UserManager.UserCallback<String>() {
                                                        @Override
                                                        public void onEmptySuccess() {
                                                            com.evberen.ottsdk.managers.User.UserCallbackDefaults.onEmptySuccess(this);
                                                        }

                                                        @Override
                                                        public void onSuccess(String response) {
                                                            hideProgressBar();
                                                            // The flag is cleared only on success. After a failure it stays set,
                                                            // so the prompt can appear on the next user-info check.
                                                            preferences.setAgeGenderPopUp(false);
                                                        }

                                                        @Override
                                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                            NavigationUtils.logKibanaError("FusionViliteMainActivity",
                                                                    "API", "/service/api/auth/update/preference",
                                                                    "NA", "NA", "NA",
                                                                    ErrorFormatter.format(error, new StringBuilder("")),
                                                                    error.getMessage());
                                                            hideProgressBar();
                                                            Toast.makeText(FusionViliteMainActivity.this, error.getMessage(),
                                                                    Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                        } else {
                                            preferences.setAgeGenderPopUp(false);
                                        }
                                    }
                                        });
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("FusionViliteMainActivity", "API",
                        "/service/api/auth/user/info",
                        "NA", "NA", "NA",
                        ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }
        });
    }
    public void goBackFromPlayer() {
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one. The close happens 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set before closePlayer so anything it triggers already sees the PIN
                // dialog as cancelled.
                canceledPinDialog = true;
                closePlayer();
                updateUI(0);
            }
        },500);
    }

    private void updatePlayerAlpha(float v) {
        mPlayerFragmentContainer.setAlpha(v);
    }

    @Override
    public void inboxDidInitialize() {
        CustomLog.i("CT_Inbox>>", "inboxDidInitialize() called");
    }

    @Override
    public void inboxMessagesDidUpdate() {
        CustomLog.i("CT_Inbox>>", "inboxMessagesDidUpdate() called");
    }

    @Override
    public void onInboxButtonClick(HashMap<String, String> buttonParams) {
        handleInappButtonClick(buttonParams, "InboxButtonClick");
    }

    @Override
    public void onInAppButtonClick(HashMap<String, String> buttonParams) {
        handleInappButtonClick(buttonParams, "InAppButtonClick");
    }

    @Override
    public void onShow(CTInAppNotification ctInAppNotification) {

    }

    /**
     * Reads the advertising id in the background and stores it in the preferences
     */
    public static class GetAndroidAdvertisingID extends AsyncTask<Void, Void, Void> {

        public Context mContext;

        public GetAndroidAdvertisingID(Context activity) {
            mContext = activity;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // With a null context nothing is read or written, and the stored preference keeps its
            // old value.
            if (mContext != null) {
                String advertisingID = null;
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (Exception e) {
                }

                // If the lookup above failed, adInfo is still null and this block throws into the
                // empty catch. Either way advertisingID stays null, and null is what gets stored.
                try {
                    // check if user has opted out of tracking
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        advertisingID = adInfo.getId();
                    }
                } catch (Exception e) {
                }
                Preferences.instance(mContext).setStringPreference("pref_key_advertising_id", advertisingID);
            }
            return null;
        }
    }

    public void showHideToolBar(boolean show) {
        accountHeaderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void enableToolBarLogo(final boolean show){
        // The visibility change lands 200 ms later. Several quick calls run in the order posted,
        // so the last one wins.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarLogoLayout.setVisibility(show?View.VISIBLE:View.GONE);
            }
        }, 200);
    }

    @Override
    public void onViewScrolledUp() {

    }

    @Override
    public void onViewScrolledDown() {

    }

    @Override
    public void onScrolledToEnd() {

    }

    @Override
    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public void onSaveFilters(String filterJson) {
	
    }

    public void requestContent(String code) {
        APIUtils.getmMediaManager(getApplicationContext()).getPageContent(code, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                if (contentPage != null && contentPage.getPageData() != null && contentPage.getPageData() != null && !contentPage.getPageData().isEmpty()) {
                    if (contentPage.getPageData().get(0).getSection() != null && contentPage.getPageData().get(0).getSection().getSectionData() != null) {
                        // A response whose content code is not part of the requested code is
                        // dropped, so a late reply to an earlier request cannot overwrite the page
                        // data. The check uses contains, not equality.
                        if(!code.contains(contentPage.getPageData().get(0).getContentCode())) return;
                        if(contentPage.getPageData().get(0).getSection().getSectionInfo()!=null){
                            contentPage.getPageData().get(0).getSection().getSectionData().setExploreSectionTitle(contentPage.getPageData().get(0).getSection().getSectionInfo().getName());
                        }
                        // pageData is replaced even when the section has no cards;
                        // exitPopupApiCalled is set only when at least one card came back, and it
                        // is never cleared here.
                        OTTApplication.pageData=  contentPage.getPageData().get(0).getSection().getSectionData();
                        if (contentPage.getPageData().get(0).getSection().getSectionData().getCards() != null && !contentPage.getPageData().get(0).getSection().getSectionData().getCards().isEmpty()) {
                            OTTApplication.exitPopupApiCalled = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    @Override
    public void expandToolBar(boolean b) {
        setExpandEnabled(b);
    }

    /**
     * Get the player current state
     *
     * @return
     */
    public int getPlayerCurrentState() {
        return playerCurrentState;
    }

    public void showChromecastLoading(boolean show) {
        CustomLog.e("chromeCast", "showChromecastLoading : " + itemObject);
    }

    public void setButtonType(ButtonType buttonType) {
        mButtonType = buttonType;
    }

    public Fragment getCurrentFragment() {
        // Null when no fragment is attached to the content frame.
        return getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    @Override
    public void onVideoFullscreen(boolean isFullscreenExited) {
        updateWatchWhileScreen(isFullscreenExited);
    }

    /**
     * To get the epg data of the current program
     * @return returns EPGProgramData object
     *
     */
    public EPGProgramsData getEPGProgramData() {
        return mEPGProgramsData;
    }

    /**
     * Save the current program EPG data
     * @param  epgData EPGProgramData
     */
    public void setEPGProgramData(EPGProgramsData epgData) {
        mEPGProgramsData = epgData;
    }

    public EPG getEpgData() {
        return epgData;
    }

    public void setEpgData(EPG epgData) {
        this.epgData = epgData;
    }

    public HashMap<String,Boolean> getEpgDataTracker(){
        return epgDataTracker;
    }

    /**
     * The caller's map is stored by reference, and the getter above also hands out the live map,
     * so changes on either side are shared.
     */
    public void setEpgDataTracker(HashMap<String,Boolean> playedEpgData){
        epgDataTracker = playedEpgData;
    }

    public void saveEpgChannelList(EPGUserChannels epgChannels) {
        mEPGUserChannels = epgChannels;
    }

    public EPGUserChannels getSavedEPGChannelsList() {
        return mEPGUserChannels;
    }

    /**
     * Saves the carousel container
     * @param recyclerView carousel container
     */
    public void setCarouselRecycler(Carousel recyclerView) {
        mRecyclerView = recyclerView;
    }

    public Carousel  getCarouselRecycelerView() {
        return mRecyclerView;
    }

    public void setPartnerCarouselRecycler(Carousel  recyclerView) {
        mPartnerRecyclerView = recyclerView;
    }

    public Carousel  getPartnerCarouselRecycelerView() {
        return mPartnerRecyclerView;
    }

    public void setAutoplayPosterModel(AutoplayPosterModel autoplayPosterModel){
        this.autoplayPosterModel = autoplayPosterModel;
    }
    public void setPartnerAutoplayBannerModel(PartnerAutoplayBannerModel partnerAutoplayBannerModel){
        this.partnerAutoplayBannerModel = partnerAutoplayBannerModel;
    }

    public AutoplayPosterModel getAutoplayPosterModel(){
        return this.autoplayPosterModel ;
    }
    public PartnerAutoplayBannerModel getPartnerAutoplayBannerModel(){
        return this.partnerAutoplayBannerModel;
    }

    public boolean isViewAllFrameVisible() {
        // mViewAllFragmentContainer must be assigned before this is called.
        return  mViewAllFragmentContainer.getVisibility()==View.VISIBLE;
    }

    @Override
    public void onDownloadsChanged() {

    }
    /**
     * This reads isClick; the separate isClicked field is not touched by this getter or by
     * setClicked.
     */
    public boolean isClicked(){
        return  isClick;
    }
    public void setClicked(boolean bol){
        isClick = bol;
    }

    public void completeRefresher() {
        OTTApplication.getInstance(this).refreshAfterSubscription();
    }
    public void saveCastObject(JSONObject castObject) {
        mCastObject = castObject;
    }

    public String getStreamPollKey() {
        return mStreamPollKey;
    }

    public void setStreamPollKey(String pollKey) {
        this.mStreamPollKey = pollKey;
    }

    public void setPlayerScreenSource(String playerScreenSource) {
        this.playerScreenSource = playerScreenSource;
    }

    public void trackEvent(String event) {
        // Only a NullPointerException is absorbed; any other exception from the analytics call
        // still reaches the caller.
        try {
            AnalyticsV2.getInstance().trackEvent(event);
        } catch (NullPointerException e) {
        }
    }

    public boolean isBannerAdsVisible() {
        // Returns false when the shared banner layout was never set, instead of throwing.
        return (BaseActivity.bannerAdsLayout != null) && (BaseActivity.bannerAdsLayout.getVisibility() == View.VISIBLE);
    }

    public static interface ItemClickListener {
        public abstract void onClick(View view, int position, Object object, int viewType, List<Menu> submenuItems);
    }
    /**
     * strings must be assigned before run. The adapter is set on the search view again after its
     * data is replaced.
     */
    public class MyRunnableList implements Runnable {
        public List<String> strings;

        @Override
        public void run() {
            adapter.updateData(strings);
            materialSearchView.setAdapter(adapter);
        }
    }
    public class SessionManagerListenerImpl implements SessionManagerListener {

        /**
         * Private, so only the enclosing activity can create the listener.
         */
        private SessionManagerListenerImpl() {
        }

        @Override
        public void onSessionStarting(Session session) {

        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            CustomLog.e("chromeCast", "onSessionStarted");
            invalidateOptionsMenu();
            // The session is read back from the session manager rather than taken from the
            // callback argument.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            if(mCastSession.isConnected()){
                exitMiniPlayer();
                // Any non-null mPlayerFragment is cast to ExoPlayerFragment here, so only that
                // type may be held in it while casting starts.
                if(mPlayerFragment!=null){
                    ((ExoPlayerFragment)mPlayerFragment).hideDocPlayer();
                }
                // The mini controller is shown only when the fetched session reports it is
                // connected.
                showCastMiniController(true);
            }
            // This is reset on every start because onSessionEnding sets it to true and nothing
            // else clears it.
            isSessionEnding = false;
            addCastSessionListener();
        }

        @Override
        public void onSessionStartFailed(Session session, int errorCode) {
            CustomLog.e("chromeCast"+ session.isDisconnected(), "onSessionStartFailed ");
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            invalidateOptionsMenu();
            addCastSessionListener();
        }

        @Override
        public void onSessionResumeFailed(Session session, int errorCode) {
            CustomLog.e("chromeCast", "onSessionResumeFailed");
            // A failed resume sets the bottom padding back to 0. Nothing happens if the view pager
            // fragment is not set.
            if(viewPagerFragment != null)
                viewPagerFragment.updateBottomPadding(0);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {

        }

        @Override
        public void onSessionEnded(Session session, int errorCode) {
            CustomLog.e("TAG"+ session.isDisconnected(), "onSessionEnded "+errorCode);
            try {
               if (mPlayerFragment instanceof ExoPlayerFragment)  {
                   // Dismissal runs 500 ms after the end event. The instanceof check happens now,
                   // but the cast uses whatever mPlayerFragment holds when the delay expires.
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           ((ExoPlayerFragment)mPlayerFragment).onDismissChromeCast();
                       }
                   }, 500);

               }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onSessionEnding(Session session) {
            CustomLog.e("chromeCast"+ session.isDisconnected(), "onSessionEnding ");
            // The flag and the button type are set before updateLocalPlayer so that call already
            // sees the session as ending.
            isSessionEnding = true;
            setButtonType(ButtonType.NONE);
            updateLocalPlayer();
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            CustomLog.e("chromeCast", "onSessionSuspended");
        }
    }

    /**
     * Handles the subscription-offer lookup; the progress bar is hidden on both success and failure.
     */
    private class UserSubscriptionOfferCallback implements UserManager.UserCallback<UserSubscriptionOffer> {

        @Override
        public void onEmptySuccess() {
            com.evberen.ottsdk.managers.User.UserCallbackDefaults.onEmptySuccess(this);
        }

        @Override
        public void onSuccess(UserSubscriptionOffer userSubscriptionOffer) {
            hideProgressBar();
            // A null offer shows no dialog.
            if(userSubscriptionOffer!= null) {
                showUserSubscriptionOfferDialog(userSubscriptionOffer);
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            NavigationUtils.logKibanaError("FusionViliteMainActivity", "API",
                    "/service/api/auth/user/offers",
                    "NA", "NA", "NA",
                    ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

            hideProgressBar();
        }
    }
}
