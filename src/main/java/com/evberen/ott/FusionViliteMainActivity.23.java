package com.evberen.ott;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.clevertap.android.sdk.inapp.CTInAppNotification;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ViewPagerFragment;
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
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.viewmodels.AutoplayPosterModel;
import com.evberen.ott.viewmodels.PartnerAutoplayBannerModel;
import com.evberen.ott.views.Carousel;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Menu;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout
        .Listener, FragmentHost,View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker
        .Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    public SearchAdapter adapter;
    private RelativeLayout accountHeaderLayout;
    private RelativeLayout toolbarLogoLayout;
    public Fragment mPlayerFragment;
    private FrameLayout mPlayerFragmentContainer;
    private FrameLayout mViewAllFragmentContainer;
    /**
     * Starts at 0 until the player reports a state.
     */
    private int playerCurrentState=0;
    private EPGUserChannels mEPGUserChannels;
    private Carousel  mRecyclerView;

    private Carousel  mPartnerRecyclerView;
    private CastContext mCastContext;
    private CastSession mCastSession;

    private ButtonType mButtonType = ButtonType.NONE;

    private EPGProgramsData mEPGProgramsData;
    private HashMap<String,Boolean> epgDataTracker = new HashMap<>();

    /*
    Search options class object
     */
    private CustomMaterialSearchView materialSearchView;
    private Object itemObject;

    public  boolean isSessionEnding = false;

    public String playerScreenSource="";
    private boolean isClicked=false;
    private boolean isClick = false;
    private AutoplayPosterModel autoplayPosterModel;
    private PartnerAutoplayBannerModel partnerAutoplayBannerModel;

    /**
     * Static, so the last saved cast object is shared by every instance of this activity and
     * outlives recreation within the process.
     */
    private static JSONObject mCastObject;
    private EPG epgData;

    /**
     * Starts as an empty string, not null, so callers can use it before any poll key is set.
     */
    private String mStreamPollKey="";

    private AlertDialog mAlertDialog;
    private ViewPagerFragment viewPagerFragment;

    private void onPaymentsClick(View view) {
        launchPaymentsScreen();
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
        activity.runOnCreateTask();
    }

    private void updateDOBGender() {
    }

    private boolean canceledPinDialog = false;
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


    public static interface ViewPagerClickListener {
        public void onClick(View v, int position, Object item);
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
        public void onSessionStarted(Session session, String s) {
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
        public void onSessionStartFailed(Session session, int i) {
            CustomLog.e("chromeCast"+ session.isDisconnected(), "onSessionStartFailed ");
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            invalidateOptionsMenu();
            addCastSessionListener();
        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
            CustomLog.e("chromeCast", "onSessionResumeFailed");
            // A failed resume sets the bottom padding back to 0. Nothing happens if the view pager
            // fragment is not set.
            if(viewPagerFragment != null)
                viewPagerFragment.updateBottomPadding(0);
        }

        @Override
        public void onSessionResuming(Session session, String s) {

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
        public void onSessionSuspended(Session session, int i) {
            CustomLog.e("chromeCast", "onSessionSuspended");
        }
    }
}
