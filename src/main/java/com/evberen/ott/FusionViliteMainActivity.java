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
    public Fragment currentSelectedFragment;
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
    private static boolean isActivityRestarted;
    private ActionBarDrawerToggle toggle;
    public static boolean isShowCaseToolTipShown;
    public static String disply_lang;
    private static String userId;
    private static JSONObject mCastObject;
    private boolean isComingFromChromeCast;
    private LinearLayout linear_home;

    private RecyclerViewAdapter mAdapter;

    //Internal Search View
    public SearchAdapter adapter;

    private List<SubMenu> subMenuList1;
    public int mPortraitWidthInPixels = 0;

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
    private ViewPagerFragment viewPagerFragment;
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
    private Dialog dialog;


    public boolean isViewAllBottomSheetDisplayed = false;
    /**
     * Starts as an empty string rather than null, so string methods such as equals or isEmpty can
     * be called on it before anything is assigned; the other string fields initialised to ""
     * follow the same rule.
     */
    public String navigationFrom = "";
    public boolean doSectionsRefresh = false;
    public boolean doListRefresh = false;
    public boolean doViewpagerCacheRefresh = false;
    public boolean doEPGCacheRefresh = false, doEPGRefreshOnChangeInPlayer = false, isEPGRefreshed = false;
    public boolean backToExit = false;
    private OnBackPressedCallback backPressedCallback;
    private InterstitialAd interstitialAd;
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
    public String playerScreenSource = "";
    private boolean isClicked = false;
    private String mStreamPollKey = "";

    private RelativeLayout mbottomLayout;
    private ImageView swagUpload;

    public boolean isDetailsFragment = false;
    public String currentItemtargerPath = "";



    public String selectedTab = "home";
    public String selectedTabForCT = "home";

    private boolean isPrepaidRenewLottieVisible = false;

    private FixedAspectRatioRelativeLayout fixedAspectRatioRL;

    private int playerCurrentState = 0;

    private boolean isChromeCastMinimized = false;

    private boolean isfromSignup = false;

    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    public boolean selectHomeOnPopFromWebView = false;
    public String tabname = "";
    private boolean isSubMenuTab = false;
    public int bottomTabPosition = 0;

    private String partnerpage_path = "";


    private Preferences sharedPref;

    private String mPlay = "play";
    private String mPause = "pause";

    private String bannerAdUnit = "";

    /**
     * Keyed by string; a second response stored under the same key replaces the first.
     */
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();

    private boolean canceledPinDialog = false;
    private AlertDialog mAlertDialog;

    public boolean isProfilesOpen = false;

    public boolean isBackgroundRequestCompleted = true;

    private int dimen_110dp;

    public boolean isBannerAvailable = false;
    private AdManagerAdView mBannerAdView;
    private int bannerAdsBottomMargin;

    private int numtaps = 0;
    /**
     * Boxed Long, so compare it with equals or unbox it first; == compares references and gives
     * wrong results for values outside the small cached range.
     */
    private Long lastTimeTapMs = 0L;
    private String sectionCode = "";
    public boolean exitButtonClicked = false;

    public String templateCode = "";
    public boolean exitPopupEnabled = false;

    public boolean playerClosed = false;

    private float mLastAlpha;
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
}
