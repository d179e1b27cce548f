package com.evberen.ott;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.epg.EPGFiltersFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AppRecyclerViewScrollListener;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback,
        FragmentCallback,
        CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    public WatchWhileLayout mWatchWhileLayout;
    public Fragment mPlayerFragment;

    public TabLayout tabLayout;
    private ImageView imgBack;
    public Card item = null;
    private CastSession mCastSession;
    private CastContext mCastContext;
    private boolean isComingFromChromeCast;
    private int playerCurrentState = 0;
    private ViewPagerFragment viewPagerFragment;
    private ViewPagerClickListener clickListener;

    @RequiresApi
    public PictureInPictureParams.Builder pictureInPictureParamsBuilder;

    /**
     * Static, so the last cast payload is shared by every instance and outlives recreation of the
     * activity within the process.
     */
    private static JSONObject mCastObject;
    private Object itemObjTemp;
    public String navigationFrom = "";

    private ImageView detailBackgroundImage;
    private LinearLayout detailHeaderRootLayout;
    private ImageView detailPosterImage;
    private NestedScrollView detailHeaderLayout;
    private View detatilGradientView;
    private FixedAspectRatioRelativeLayout fixedAspectRatioRL;
    private LinearLayoutCompat detailInfoRelativeLayout;
    private long seekValue = 0;
    public String playerScreenSource = "" ;



    private RecyclerViewAdapter mAdapter;

    private Object itemObject;

    private UpNextFragment mUpNextFragment;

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




}
