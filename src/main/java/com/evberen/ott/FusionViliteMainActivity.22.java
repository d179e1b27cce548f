package com.evberen.ott;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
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
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONObject;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback,
         DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener,
        AppRecyclerViewScrollListener,
        InAppNotificationButtonListener, InAppNotificationListener,
        InboxMessageButtonListener, CTInboxListener {

    private int playerCurrentState = 0;

    public Fragment mPlayerFragment;
    private UpNextFragment mUpNextFragment;
    private LinearLayout linear_tablayout;
    private FrameLayout contentframeLayout;
    public WatchWhileLayout mWatchWhileLayout;
    private RelativeLayout mbottomLayout;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView menuListRecyclerView;
    private AppBarLayout appBarLayout;

    private ImageView rightArrow;
    private ImageView leftArrowIv;
    private ImageView userProfileIcon;
    private RelativeLayout leftArrowLayout;
    private RelativeLayout accountHeaderLayout;
    private AppCompatImageView toolbar_logo;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    public TabLayout tabLayout;
    public PreferenceManager preferenceManager;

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

    public Toolbar toolbar;
    private int dimen_110dp;
    private Drawable mExternalRouteEnabledDrawable;
    private CastSession mCastSession;
    private ImageView userIcon;
    private TextView userIconText;
    private TextView user_name;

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
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));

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
}
