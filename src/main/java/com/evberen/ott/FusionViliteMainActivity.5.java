package com.evberen.ott;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.button.MaterialButton;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.PageType;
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
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.AppLaunchPopupConfig;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.SubMenu;
import java.util.ArrayList;
import java.util.List;

public class FusionViliteMainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, FiltersSelectionListener, AppRecyclerViewScrollListener, InAppNotificationButtonListener, InAppNotificationListener, InboxMessageButtonListener, CTInboxListener {

    public String currentItemtargerPath = "";

    public Fragment mPlayerFragment;
    public List<Menu> mMenuList;
    public WatchWhileLayout mWatchWhileLayout;


    private boolean isComingFromChromeCast;
    private CastSession mCastSession;

    private UpNextFragment mUpNextFragment;
    private ButtonType mButtonType = ButtonType.NONE;
    private long seekValue = 0;

    private String isNowPlayingPath = "";
    private boolean isChromeCastMinimized = false;
    public String playerScreenSource = "";
    public boolean isDetailsPage = false;
    private boolean isSubMenuTab = false;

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
                    AppLaunchPopupConfig.Button button = (AppLaunchPopupConfig.Button) appInstalledPopup.getButton().get(0);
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
                    AppLaunchPopupConfig.Button button = (AppLaunchPopupConfig.Button) appNotInstalledPopup.getButton().get(0);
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
                new Handler().postDelayed(() -> trackPopupViewed(PopupType[0], redirection_typeFinalData[0]), 1000);
            }
        }

    public Handler clickHandler = new Handler();
    private boolean isClicked=false;
    // Re-enables item clicks once the click debounce delay has passed
    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            FusionViliteMainActivity.this.isClick = false;
        }
    };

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

    private Object itemObject;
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
                                    if (((Card.PosterDisplay.Marker) MarkerAccessor.get(card, i)).getMarkerType() != null &&
                                            ((Card.PosterDisplay.Marker) MarkerAccessor.get(card, i)).getMarkerType().equalsIgnoreCase("special")) {
                                        if (((Card.PosterDisplay.Marker) MarkerAccessor.get(card, i)).getValue() != null && ((Card.PosterDisplay.Marker) MarkerAccessor.get(card, i)).getValue().equalsIgnoreCase("targetPlayerPage")) {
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
}
