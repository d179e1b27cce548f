package com.evberen.ott.player.detail;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.core.content.res.ResourcesCompat;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.evberen.ott.ErrorTextUtils;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.user.Configs;
import java.util.concurrent.TimeUnit;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.ViewTreeObserver;
import android.view.LayoutInflater;
import com.evberen.ottsdk.model.user.SubscriptionAnimationConfig;
import android.text.Html;
import android.text.style.ImageSpan;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import com.evberen.ottsdk.model.Downloadable;
import com.evberen.ottsdk.model.PageData;
import android.text.method.LinkMovementMethod;
import android.content.Intent;
import android.net.Uri;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.ButtonActionChecker;
import com.evberen.ott.utils.Utils;

/**
 * onCreateView passes this fragment to RowController as its AdapterCallbacks. The three callback
 * methods it implements are empty, so item, header and action taps reported through that interface
 * have no effect here.
 */
public class MetaInfoFragment extends Fragment  implements AdapterCallbacks{

    private RecyclerView verticalRecyclerView;
    private FusionViliteMainActivity activity;
    private ImageView mFavouriteImage;
    private ImageView mMetaDataImage, mOfflineDownloadImage;
    private RelativeLayout meta_info_relativeLayout;
    private CardView metaDataImageLayout;
    private LinearLayout LlCast;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager layoutManager, linearLayoutManager;
    
    
    /**
     * item is the object last passed to updateItem, either a ContentPage or an
     * OfflineDownloadData, and most handlers test its type before casting. offlineContentItem is
     * filled only when an offline record's page is fetched online. When item is an
     * OfflineDownloadData, handlers prefer that fetched page, so share, favourites and subscribe
     * work on it. updateItem does not clear offlineContentItem when a later ContentPage arrives,
     * but handlers ignore it then because they test item's type first.
     */
    private Object item, offlineContentItem;
    private RowController rowController;
    private TextView season_list;
    public TextView  moreInfoText, moreInfoHeaderText,
            meta_info_more_text,metaExpiryInfoText ;
    public TextView subLayoutTitle;
    public TextView mSubTitleView,mSubTitleDurationView;
    private TextView mTitleView;

    public AppCompatImageButton moreButton;
    private AppCompatButton signInButton, signUpButton, subscribeButton, rentButton;
    /**
     * isExpanded tracks the more-info toggle; the more button flips it and the feedback branch
     * resets it. isButtonClicked is a one-second debounce shared by every button that
     * DetailViewAdapter builds. The first accepted tap sets it and a delayed Handler post clears
     * it, so during that second taps on any of those buttons are dropped.
     */
    private boolean isExpanded = false,isButtonClicked = false;
    public RelativeLayout mMetaInfoLayout;
    private RecyclerView button_rv, langRecyclerview;
    /**
     * Collects the data-row elements of element type "button" that reach the generic branch in
     * updateItem. updateItem replaces it with a new list on every call, even for a null item,
     * while an adapter built earlier keeps the list it was given.
     */
    private List<Content.Elements> buttonList;
    private LinearLayout available_lang, share_layout, watchlist_layout, offline_download_layout,llImdb,loginLayout,meta_info_more_layout, metaInfoZaltetraAd;
    private AppCompatButton subscribeLyaout, feedbackButton;
    private RelativeLayout subscribe_relativeLayout,subValLayout;
    private TextView availableInTv, availableIn_text, cast_details, castTv, watchlist_text, share_text ,ageRatingTxt,imdbRatingTxt,mFeedbackTitle;
    private ContentPage contentPage;
    /**
     * updateItem clears this list before passing it to RowController.setData, and hides LlCast
     * whenever the list is still empty afterwards.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();
    /**
     * Page path of the current item and the key for every download lookup. It is compared,
     * ignoring case, with the paths in offlineDownloadDataList, added to mPathList when a download
     * starts, passed to the offline data task and sent as the feedback target. A content page
     * without PageInfo leaves the previous value in place.
     */
    private String path = "";
    /**
     * Path sent with sign-in and sign-up navigation, rent package lookups and the payments screen.
     * It is set together with path, so the two normally hold the same value.
     */
    String pagePath = "";
    /**
     * mTitle, mSubTitle and siteUrl are passed to the offline download call, and mTitle also fills
     * the "{name}" placeholder in share text. siteUrl is re-read from the app configuration on
     * each updateItem and keeps its old value when the configuration has no site URL. templateCode
     * holds the last non-null button template seen by the dynamic button listener.
     */
    private String mTitle = "", mSubTitle = "", siteUrl = "", templateCode = "";

    
    /**
     * Records which prompt the data rows asked for, and the switch at the end of updateItem acts
     * on it. The values are: 0 sign-in/sign-up, 1 subscribe, 2 description, 3 description in a
     * button row, 4 feedback, 5 rent, 6 rent and subscribe together. The last matching element
     * wins, except that 6 is set after the loop whenever both the rent and subscribe buttons are
     * visible. Only 0, 1, 2, 5 and 6 have cases.
     */
    private int elementType = -1 ;
    /**
     * Languages split from languageDisplayText elements. updateItem clears the list for each
     * content page, and several such elements in one page append to it and rebuild the adapter
     * each time.
     */
    private List<String> available_lang_list = new ArrayList<>();
    
    /**
     * Label of the watchlist control. onCreateView replaces this default with the configured
     * favourite-button text when that text is non-empty. The added and not-added states show the
     * same label; only the icon differs.
     */
    private String myBingeList = "My BingeList";
    
    /**
     * Shared by the cast RecyclerView and RowController so row views can be reused across the rows
     * the controller builds.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    
    /**
     * Both start as the same boxed zero, in milliseconds, and enableTestButton is the only method
     * that reads them. With both at zero its time window never opens, because the current time is
     * always past the program end.
     */
    private Long programEndTime = Long.valueOf(0L), testStartTime = programEndTime;
    public ProgressBar download_progress;
    /**
     * Set when a download starts and cleared when the download callback, updateOfflineList or
     * updateOfflineIcon reports it finished or idle. While it is set, a download tap only shows
     * the in-progress toast, and updateOfflineDownloadProgress keeps updating the bar.
     */
    private boolean isDownloadingProgress = false;
    /**
     * Paths this fragment started downloading and has not yet seen finish. A tap is refused while
     * the current path is listed. An entry is removed when the download callback reports
     * completion or a stop, or when updateOfflineList no longer finds the path.
     */
    private ArrayList<String> mPathList = new ArrayList<String>();
    private ShareInfo shareInfo;
    /**
     * Set once the current path is known to be downloaded; a download tap then only shows the
     * already-downloaded toast.
     */
    private boolean  isDownloadItem = false;

    
    /**
     * Whether the current item may be downloaded. It comes from the page's
     * Downloadable.getShowDownload, is forced false when downloads are turned off and forced true
     * for an offline record. updateOfflineIcon uses it to choose between the normal icons and the
     * unavailable icon.
     */
    private boolean isDownloadPlayAble = false;

    
    /**
     * Message from the page's Downloadable. When it starts with "You need subscription", a
     * download tap on a downloadable page is refused with a toast. For an offline record fetched
     * online, the same prefix makes the activity show its subscription prompt.
     */
    private String downloadPlayAbleMessage = "";
    /**
     * Taken from the page's isTransactional attribute when a movie's rent packages arrive, and
     * passed to the payments screen. It is recomputed only while it is false, so once true it
     * stays true for later rent lookups in this fragment.
     */
    private boolean isTransactionalPack = false;
    private TextView download_text;
    private LinearLayout subscribeRentLayout;
    public ProgressBar mProgressBar;
    /**
     * Drawable for the subscribe/upgrade animation. startLottieAnimation cancels the current one
     * and swaps in a fresh drawable before loading a new composition.
     */
    private LottieDrawable mLottieDrawable;
    public OttSDK ottsdk;
    private String shareUrl;
    /**
     * Set by a dynamic button whose template is "deeplink_info" with deep linking on. The
     * deep-link branch of the same tap then opens the redirect dialog instead of fetching deeplink
     * info, and clears the flag.
     */
    private boolean is_deeplink_info;
    /**
     * Target of the last button element in the data rows that has one; later elements overwrite
     * earlier ones.
     */
    private String targetPath;
    /**
     * Passed as both path arguments of the TV-guide navigation in the feedback button branch.
     */
    private String tvGuideTargetPath;
    private ImageView subscribe_gifanimation_iv, partnerIcon,subscribe_button_iv;
    private View player_divider, ratingDivider, metadata_icon_divider1,metadata_icon_divider2;
    /**
     * Ad unit id, read from the app configuration on each loadBannerAd call. Ad views are created
     * only when it has more than one character after trimming.
     */
    private String bannerAdUnit = "";
    private  AdManagerAdView mBannerAdView;
    private RelativeLayout bannerAdsLayout;
    private String mBackGroundImageURl;
    /**
     * Latest list passed to updateOfflineList. Its size is compared with
     * Configurations.offlineDownloadMaxLimit to refuse new downloads, and its entries supply the
     * progress for the current path.
     */
    private ArrayList<OfflineDownloadData> offlineDownloadDataList = new ArrayList<>();

    
    /**
     * Set by prepareShareData from the page's ShareInfo. updateItem reads it afterwards to decide
     * whether the divider next to the watchlist control shows, so prepareShareData must run first.
     */
    private boolean isShareOptionAvailable = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; testCheckRunnable runs through it.
     */
    private Handler testCheckHandler = new Handler();
    /**
     * Source sent with subscribe actions to analytics and to the plans page. It is "content
     * subscribe" by default, and onCreateView switches it to "content upgrade" for a user on the
     * pack named there. eventCTClickEvent maps "content subscribe" to its subscribe-click branch,
     * while "content upgrade" gets the default thumbnail type.
     */
    public String subscriptionSource;

    // Re-checks the test button every 10 seconds.
    private Runnable testCheckRunnable = new Runnable() {
        @Override
        public void run() {
            enableTestButton();
            if (testCheckHandler != null) {
                // Any pending copy is removed before posting again, so calling run from elsewhere
                // cannot stack up parallel 10-second loops.
                testCheckHandler.removeCallbacks(testCheckRunnable);
                testCheckHandler.postDelayed(testCheckRunnable, 10000);
            }
        }
    };

    // Handles taps on the sign-in, subscribe, rent, watchlist, more-info, share, download and feedback controls.
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();
            // The tap is handled only when the activity's isClicked() returns false; otherwise it
            // is ignored entirely. The local activity hides the field and is cast without a check.
            if (!activity.isClicked()) {
                int viewId = v.getId();
                if (viewId == R.id.signin) {
                    // Sign-in and sign-up open their screens for a result with request code 9, the
                    // same code the sign-in popup uses, and pass pagePath along.
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "","");
                } else if (viewId == R.id.signup) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "","");
                } else if (viewId == R.id.subscribe) {
                    ContentPage contentPage = null;
                    String contentPath = "";
                    // The plans page receives the current page path, taken from the fetched page
                    // for an offline record when one exists. With no usable page the path stays
                    // empty and no analytics event is sent. The plans page still opens, and the
                    // activity is told to select home when that web view is popped.
                    if(item != null && (item instanceof ContentPage  || item instanceof OfflineDownloadData)) {
                        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage){
                            contentPage = (ContentPage) offlineContentItem;
                        }else if (item instanceof ContentPage){
                            contentPage = (ContentPage) item;
                        }
                        if (contentPage != null && contentPage.getPageInfo() != null){
                            contentPath = contentPage.getPageInfo().getPath();
                        }
                        eventCTClickEvent(contentPage, subscriptionSource);
                    }
                    ((FusionViliteMainActivity)getContext()).selectHomeOnPopFromWebView = true;
                    ((FusionViliteMainActivity)getContext()).launchWebviewPlansPage(contentPath, null, subscriptionSource);
                } else if (viewId == R.id.rent) {
                    // Rent asks the payment manager for the packages of pagePath, passing the
                    // value 2. callBack below turns the first package returned into the payments
                    // screen.
                    OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(MetaInfoFragment.this.pagePath, 2, callBack);
                } else if (viewId == R.id.watchlist_layout) {

                    if(ottsdk == null){
                        ottsdk = APIUtils.getOTTSdkInstance(getContext().getApplicationContext());
                    }
                    // With no logged-in user and a non-null activity, the tap only shows the
                    // sign-in toast; otherwise updateFavourites sends the add or remove request.
                    // The SDK instance is fetched here when the field is still null.
                    if(ottsdk.getPreferenceManager().getLoggedUser() == null &&  !(getActivity() == null && getActivity().isFinishing())) {

                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourites_signin_toadd), Toast.LENGTH_LONG).show();

                    } else {

                        updateFavourites();
                    }
                } else if (viewId == R.id.more_button) {
                    ContentPage contentPage;
                    // For an offline record without a fetched page, item itself is cast to
                    // ContentPage here, so this analytics step expects offlineContentItem to be
                    // present for offline records.
                    if(item != null && (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
                        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage){
                            contentPage = (ContentPage) offlineContentItem;
                        }else{
                            contentPage = (ContentPage) item;
                        }
                        eventCTClickEvent(contentPage, "readmore");
                    }

                    // Collapsing hides the description, the cast block and the more-info layout,
                    // and restores the arrow icon. Expanding shows them again. The header text
                    // stays hidden in both states, and the icons are swapped only while the
                    // fragment is attached.
                    if (isExpanded) {
                        moreInfoText.setVisibility(View.GONE);
                        moreInfoHeaderText.setVisibility(View.GONE);
                        LlCast.setVisibility(View.GONE);
                        meta_info_more_layout.setVisibility(View.GONE);
                        if(getActivity() != null)
                        moreButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.more_info_arw_vd));
                        isExpanded = false;
                    } else {
                        moreInfoText.setVisibility(View.VISIBLE);
                        moreInfoHeaderText.setVisibility(View.GONE);
                        meta_info_more_layout.setVisibility(View.VISIBLE);
                        LlCast.setVisibility(View.VISIBLE);
                        if(getActivity() != null)
                        moreButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_more_info_collapse));
                        isExpanded = true;
                    }
                } else if (viewId == R.id.share_layout) {
                    // share() sets the app-wide flag when it goes on to open a share sheet, so
                    // further taps do nothing while it stays true.
                    if(!OTTApplication.isShareInProgress){
                        share();
                    }
                } else if (viewId == R.id.offline_download_layout) {

                    // The download branch runs its checks in this order and stops with a toast at
                    // the first one that fails: sign-in, access, the count limit, a download
                    // already running, the network, the subscription message, and whether the item
                    // is already downloaded. Example: with downloads enabled, a limit of 5 and
                    // five entries in offlineDownloadDataList, the tap shows the limit toast even
                    // for an item not yet downloaded.
                    if(item != null && item instanceof  ContentPage) {
                        eventCTClickEvent(((ContentPage) item), "download");
                    }
                    if(ottsdk == null){
                        ottsdk = APIUtils.getOTTSdkInstance(activity.getApplicationContext());
                    }

                    User user = ottsdk.getPreferenceManager().getLoggedUser();
                    // Without a user, a downloadable item asks the user to sign in, while any
                    // other item reports that download is unavailable.
                    if(user == null&& isDownloadPlayAble) {

                        Toast.makeText(activity, "Please sign in to download videos", Toast.LENGTH_LONG).show();

                        return;
                    }

                    if(user == null) {
                        Toast.makeText(activity, "Content download is not available", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A content page whose stream status denies access cannot be downloaded; a
                    // page with no stream status passes this check.
                    if(item != null && item instanceof ContentPage &&  ((ContentPage)item).getStreamStatus() != null && !((ContentPage)item).getStreamStatus().getHasAccess())
                    {
                        Toast.makeText(activity, "Content download is not available", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The limit counts every entry of the last offline list, downloads still
                    // running included, and applies only when offline downloads are enabled.
                    int downloadFileCount = offlineDownloadDataList.size();

                    if(Configurations.enableOfflineDownloads && downloadFileCount >= Configurations.offlineDownloadMaxLimit) {
                        Toast.makeText(activity, "You have already downloaded "+Configurations.offlineDownloadMaxLimit+" programs", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The tap is refused while any download is running, or while this path is
                    // still in mPathList from an earlier start.
                    if(!isDownloadingProgress && !mPathList.contains(path)) {

                        if(UiUtils.isNetworkConnected(activity)) {
                            // The subscription check applies only to downloadable pages and runs
                            // before the already-downloaded check.
                            if(isDownloadPlayAble && downloadPlayAbleMessage != null && downloadPlayAbleMessage.startsWith("You need subscription")) {
                                Toast.makeText(activity, "You need subscription to Download this Video", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if(!isDownloadItem){
                                if(isDownloadPlayAble) {

                                    // The flags and the mPathList entry are set before the
                                    // activity call, so a second tap while the download is
                                    // starting is refused by the checks above.
                                    isDownloadingProgress= true;
                                    mPathList.add(path);
                                    eventCTDownload("start");

                                    activity.offlineDownload(""+user.getUserId(), mTitle, mSubTitle, siteUrl, mBackGroundImageURl, new VideoDownloadCallBack() {

                                        @Override
                                        public void onDownloadedCompleted(boolean isDownloadCompleted, boolean inProgress, String path) {

                                            try {

                                                // The callback's path may belong to another
                                                // download. Only a path equal to this fragment's
                                                // current path updates the icon and text; other
                                                // completions just clear the flags. In both cases
                                                // the server is told about the finished path, and
                                                // that path leaves mPathList.
                                                if (isDownloadCompleted){

                                                    if (path.equalsIgnoreCase(MetaInfoFragment.this.path)) {
                                                        eventCTDownload("completed");
                                                        isDownloadItem = true;
                                                        download_progress.setVisibility(View.GONE);
                                                        mOfflineDownloadImage.setImageResource(R.drawable.download_completed);
                                                        download_text.setText(getActivity().getResources().getString(R.string.downloaded));
                                                    }else {
                                                        isDownloadItem = false;
                                                        isDownloadingProgress = false;
                                                    }

                                                    // For the current path, isDownloadingProgress stays
                                                    // set until updateOfflineDownload answers. Success
                                                    // clears it; failure also clears isDownloadItem and
                                                    // logs the API error.
                                                    JSONObject payload = new JSONObject();
                                                    payload.put("path", path);

                                                    ottsdk.getMediaManager().updateOfflineDownload(payload, new MediaCatalogManager.MediaCatalogCallback<String>() {

                                                        @Override
                                                        public void onFailure(com.evberen.ottsdk.model.Error error) {

                                                            isDownloadingProgress = false;
                                                            isDownloadItem = false;
                                                            NavigationUtils.logKibanaError("MetaInfoFragment", "API", "/service/api/v1/content/download/request",
                                                                    "NA", "NA", "NA",
                                                                    ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                                                        }

                                                        @Override
                                                        public void onSuccess(String response) {

                                                            isDownloadingProgress = false;
                                                        }
                                                    });

                                                    mPathList.remove(path);

                                                }else if (inProgress){
                                                    // A running download puts the panel back into the
                                                    // in-progress state, and updateOfflineIcon posts
                                                    // progressRunnable to run after 1500 ms.
                                                    isDownloadingProgress = true;
                                                    updateOfflineIcon(false, true,isDownloadPlayAble);
                                                }else {
                                                    // A report that is neither completed nor running
                                                    // means the download stopped. The flags reset and
                                                    // the path leaves mPathList, so the user can tap
                                                    // again.
                                                    isDownloadItem = false;
                                                    isDownloadingProgress = false;
                                                    mPathList.remove(path);
                                                }

                                            }catch (Exception e){
                                                // Any exception in the callback, such as a JSON
                                                // error or a null activity after detaching, resets
                                                // both flags. In that case the path stays in
                                                // mPathList.
                                                isDownloadingProgress = false;
                                                isDownloadItem = false;
                                            }

                                        }
                                    });

                                }else{
                                    Toast.makeText(activity, "Content download is not available", Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(activity, "Video Already downloaded.", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(activity, "Check internet connection.", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(activity, "Video download is in progress.", Toast.LENGTH_SHORT).show();
                    }
                } else if (viewId == R.id.feedback_button) {

                    // The button's text decides its role. Any of the three TV-guide labels,
                    // compared ignoring case, makes it a shortcut to the guide; every other label
                    // opens the feedback rating dialog, which needs a logged-in user.
                    if (!feedbackButton.getText().toString().equalsIgnoreCase("tvguide") && !feedbackButton.getText().toString().equalsIgnoreCase("Explore TV Guide") && !feedbackButton.getText().toString().equalsIgnoreCase("tv_guide")) {
                        if(ottsdk == null){
                            ottsdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
                        }

                        User user = ottsdk.getPreferenceManager().getLoggedUser();
                        if (user  == null) {

                            Toast.makeText(getActivity(), "Please sign in to provide feedback", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).togglePlaystate(false);
                        }

                        // togglePlaystate(false) is called before the dialog opens, and
                        // togglePlaystate(true) when it returns through the HashMap overload,
                        // whatever the result; the int overload does nothing.
                        NavigationUtils.showDialog(getActivity(), DialogType.FEEDBACK_RATING_DIALOG, new HashMap(), new DialogListener() {
                            @Override
                            public void itemClicked(boolean isSuccess, int index, int code) {

                            }

                            @Override
                            public void itemClicked(boolean isSuccess, int index, HashMap map) {
                                if (getActivity() instanceof FusionViliteMainActivity) {
                                    ((FusionViliteMainActivity) getActivity()).togglePlaystate(true);
                                }

                                if(getActivity() != null)
                                    moreButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.more_info_arw_vd));

                                if (isSuccess == false) {
                                    return;
                                }

                                String body;
                                double rating = 0.0;
                                try {
                                    // The rating can arrive as any object and is parsed from its
                                    // string form; a value that does not parse ends the handler
                                    // without a message. It is then truncated to an int, so 4.5
                                    // becomes 4.
                                    rating = Double.parseDouble(String.valueOf(map.get("rating")));

                                } catch (Exception e) {
                                    return;
                                }
                                // String.valueOf turns an absent description into the text "null",
                                // and that text is sent as the body.
                                body = String.valueOf(map.get("description"));

                                mProgressBar.setVisibility(View.VISIBLE);

                                OttSDK.getInstance().getUserManager().submitUserFeedback(path,(int) rating,body, new UserManager.UserCallback<String>() {

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                        NavigationUtils.logKibanaError("MetaInfoFragment", "API", "/service/api/auth/content/feedback/submit",
                                                "NA", "NA", "NA",
                                                ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                                        mProgressBar.setVisibility(View.GONE);
                                        ErrorDialogHelper.show(error, getActivity(), 1);
                                    }

                                    @Override
                                    public void onSuccess(String data) {

                                        Toast.makeText(getActivity(),data,Toast.LENGTH_LONG).show();
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                });

                            }
                        });

                        // These lines run right after the dialog is shown, not when it closes, so
                        // the more-info layout collapses as soon as feedback opens.
                        meta_info_more_layout.setVisibility(View.GONE);
                        isExpanded = false;
                        UiUtils.rotateAnticlockwise(getActivity(),moreButton);

                    } else {
                        ((FusionViliteMainActivity) getActivity()).minimizeEPGGuidePlayer();
                        ((FusionViliteMainActivity) getActivity()).showBottomBar(false);
                        // Before navigating, the activity minimizes the EPG guide player and hides
                        // the bottom bar.
                        NavigationUtils.performGuideNavigation((FusionViliteMainActivity) getActivity(),tvGuideTargetPath, tvGuideTargetPath, 0, "");
                    }
                }
            }
        }
    };

    /**
     * Turns the rent package response into payment data. The title comes from the master pack; the
     * name, ids, sale price and expiry come from the first package; the gateway code comes from
     * the first supported gateway. The payments screen opens only when the first response holds
     * packages and item is a ContentPage; otherwise the response is dropped without a message.
     */
    public PaymentManager.PaymentCallback<PackageGeneric> callBack = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onSuccess(PackageGeneric packageGeneric) {

            showProgressBar(false);
            if(packageGeneric != null) {

                // An empty list of package responses ends here, with no screen and no message.
                if(packageGeneric != null && packageGeneric.getPackageResponse().size() >= 1){

                    String VAL_TITLE = "";
                    String VAL_INPUTSTRING = "";
                    String VAL_WEBURL = "";
                    double VAL_PURCHASEVALUE = 0.0;
                    String VAL_PURCHASEGATEWAY = "";
                    int VAL_PACKID= 0;
                    int VAL_MASTERPACKID = 0;
                    long VAL_EXPERYDATE = 0L;

                    HashMap<String, Object> PAYMENT_DATA = new HashMap<>();
                    // Every value is taken from index 0: with packages [A, B] only A is offered.
                    if(packageGeneric.getPackageResponse().get(0).getPackageInfo() != null
                            && packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages() != null
                            && packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().size() > 0){
                        VAL_TITLE = packageGeneric.getPackageResponse().get(0).getPackageInfo().getMaster().getName();
                        VAL_INPUTSTRING = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getName();
                        VAL_PACKID = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getId();
                        VAL_MASTERPACKID = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getPackageMasterId();
                        VAL_PURCHASEGATEWAY = packageGeneric.getPackageResponse().get(0).getSupportedGateway().get(0).getCode();
                        VAL_PURCHASEVALUE = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getSalePrice();
                        VAL_EXPERYDATE = packageGeneric.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getExpiryDate();

                        PAYMENT_DATA.put(NavigationConstants.TITLE, VAL_TITLE);
                        PAYMENT_DATA.put(NavigationConstants.INPUT_STRING,VAL_INPUTSTRING);
                        PAYMENT_DATA.put(NavigationConstants.PURCHASE_VALUE,VAL_PURCHASEVALUE);
                        PAYMENT_DATA.put(NavigationConstants.PURCHASE_GATEWAY,VAL_PURCHASEGATEWAY);
                        PAYMENT_DATA.put(NavigationConstants.PACK_ID,VAL_PACKID);
                        PAYMENT_DATA.put(NavigationConstants.MASTER_PACK_ID,VAL_MASTERPACKID);
                        PAYMENT_DATA.put(NavigationConstants.EXPIRY_DATE,VAL_EXPERYDATE);

                        if (item != null && item instanceof ContentPage) {
                            PageInfo pageInfo = null;
                            ContentPage content = (ContentPage) item;
                            if(content.getPageInfo()!= null){
                                pageInfo = content.getPageInfo();
                            }
                            // WEB_URL carries the absolute background image of the first "content"
                            // pane; if no pane matches, the key is left out of PAYMENT_DATA.
                            for(int i = 0; i< content.getPageData().size(); i++){
                                if(content.getPageData().get(i).getPaneType().equalsIgnoreCase("content")){
                                    VAL_WEBURL = APIUtils.getAbsoluteImagePath(getActivity().getApplicationContext(), content.getPageData().get(i).getContent().getBackgroundImage());
                                    PAYMENT_DATA.put(NavigationConstants.WEB_URL,VAL_WEBURL);
                                    break;
                                }
                            }

                            // The transactional flag is decided only for movies. Example:
                            // contentType "Movie" with isTransactional "TRUE" sets it, since both
                            // are compared ignoring case; a series leaves it unchanged.
                            String contentType = "";
                            if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null){
                                contentType = pageInfo.getAttributes().getContentType();
                            }

                            // payment for movies - TVOD
                            if (!isTransactionalPack) {
                                if (contentType != null && contentType.equalsIgnoreCase("movie")) {
                                    if (((ContentPage) item).getPageInfo() != null
                                            && ((ContentPage) item).getPageInfo().getAttributes() != null
                                            && ((ContentPage) item).getPageInfo().getAttributes().getIsTransactional() != null) {
                                        if (((ContentPage) item).getPageInfo().getAttributes().getIsTransactional().equalsIgnoreCase("true")) {
                                            isTransactionalPack=true;
                                        }else{
                                            isTransactionalPack=false;
                                        }
                                    }
                                }
                            }

                            // Opens the payments screen for a result with request code 10, passing
                            // the transactional flag and the collected payment data.
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, pagePath, 10, false, isTransactionalPack, PAYMENT_DATA);
                        }
                    }
                }
            }
        }
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            // The progress bar is hidden and the error logged even after the fragment is detached;
            // only the error dialog needs an activity.
            showProgressBar(false);
            NavigationUtils.logKibanaError("MetaInfoFragment","API","/package/api/v2/packages/for/content","NA","NA","NA",ErrorTextUtils.errorCodeText(error, new StringBuilder("")),error.getMessage());

            if (getActivity() == null) {
                return;
            }
            ErrorDialogHelper.show(error, getActivity(), 1);
        }
    };

    /**
     * share() builds this text and the Glide callbacks read it later. It is reassigned several
     * times, which an anonymous class could not capture from a local variable.
     */
    public String shareText = "";
    /**
     * Posts to the looper of the constructing thread. progressRunnable is posted here 1500 ms
     * after an in-progress report, and updateOfflineIcon removes it before applying each new
     * state.
     */
    private Handler progressHandler = new Handler();
    /**
     * Each run starts UiUtils.GetOfflineDataAsyncTask for the current path with this fragment,
     * then updates the bar from the list already held. When updateOfflineList later receives an
     * entry that is still running, it posts this runnable again, and that keeps the bar moving.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            new UiUtils.GetOfflineDataAsyncTask
                    (MetaInfoFragment.this, path, false, getActivity()).execute();
            updateOfflineDownloadProgress();
        }
    };

    /**
     * Holder for the button grid; createDynamicButtons empties parentLinear and fills it again on
     * every bind.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public LinearLayout parentLinear;

        public ButtonViewHolder(Context context, View view) {
            super(view);
            parentLinear = view.findViewById(R.id.parentLinear);
            this.context = context;
        }
    }

    /**
     * Builds one tappable button as a LinearLayout tagged with its element, so the shared click
     * listener can read the element back with getTag. isFirst gives a full-width highlighted
     * button. Otherwise the button takes an equal share of its row and is highlighted only when
     * isSelected. An optional play icon goes before the label.
     */
    private LinearLayout createButton(boolean isFirst, boolean isSelected, Content.Elements element, View.OnClickListener clickListener) {
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setTag(element);
        buttonLayout.setOnClickListener(clickListener);

        float scale = getContext().getResources().getDisplayMetrics().density;
        // getDimension already returns pixels, so the height needs no density conversion.
        int buttonHeight = (int) getActivity().getResources().getDimension(R.dimen._30sdp); // Button height

        // Check configuration settings
        Configs configs = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
        // The play icon is added only when the configuration flag is "true" and the button is
        // neither start-over nor resume. The subtype is read without a null check, so every
        // element needs one while the flag is on.
        if (configs != null && configs.getDetailPlayerPagePlayIconPrefixEnabled() != null &&
                configs.getDetailPlayerPagePlayIconPrefixEnabled().equalsIgnoreCase("true") &&
                !element.getElementSubtype().equalsIgnoreCase("startover") &&
                !element.getElementSubtype().equalsIgnoreCase("resume")) {

            ImageView playIcon = new ImageView(activity);
            playIcon.setImageResource(R.drawable.watch_now_icon);

            // Set layout parameters for the play icon
            int iconSize = (int) getActivity().getResources().getDimension(R.dimen._24sdp);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            // This margin is 5 raw pixels, while the row margins below go through dpToPx.
            iconParams.setMarginEnd(5);
            playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            playIcon.setLayoutParams(iconParams);
            buttonLayout.addView(playIcon);
        }

        TextView buttonText = new TextView(activity);
        buttonText.setText(element.getData());
        buttonText.setTextSize(UiUtils.getDimension(getResources(), R.dimen._14ssp));
        buttonText.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.font_style_gotham_medium));
        buttonText.setGravity(Gravity.CENTER);
        buttonLayout.addView(buttonText);

        LinearLayout.LayoutParams layoutParams;

        // Width -1 is MATCH_PARENT, so the lone first button fills its row.
        if (isFirst) {
            // Full width button
            layoutParams = new LinearLayout.LayoutParams(-1, buttonHeight);
            buttonLayout.setBackground(activity.getResources().getDrawable(R.drawable.selected_button_bg));
            buttonText.setTextColor(getActivity().getResources().getColor(R.color.upgrade_popup_bg));
        } else {
            // Other columns, set equal weight
            layoutParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0f);
            // Width 0 with weight 1 splits the row evenly: two buttons get half each, and a single
            // button in a row fills it.
            layoutParams.setMarginEnd(dpToPx(6));
            layoutParams.setMarginStart(dpToPx(6));

            if (isSelected) {
                // Selected button styling
                buttonLayout.setBackground(activity.getResources().getDrawable(R.drawable.selected_button_bg));
                buttonText.setTextColor(getActivity().getResources().getColor(R.color.upgrade_popup_bg));
            } else {
                // Unselected button styling
                buttonLayout.setBackground(activity.getResources().getDrawable(R.drawable.unselected_button_bg));
                buttonText.setTextColor(getActivity().getResources().getColor(R.color.white80));
            }
        }

        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setGravity(Gravity.CENTER);

        return buttonLayout;
    }

    /**
     * Rebuilds the holder's rows from elements. An odd count puts the first element alone on a
     * full-width row and pairs the rest. An even count pairs all of them and highlights the first.
     * Example: 3 elements give [0] then [1, 2]; 4 give [0*, 1] then [2, 3]; 5 give [0], [1, 2],
     * [3, 4]. An empty list takes the even path and adds nothing. Each paired row gets 8 dp of top
     * padding.
     */
    private void createDynamicButtons(ButtonViewHolder holder, List<Content.Elements> elements, View.OnClickListener listener) {
        int totalElements = elements.size();

        // Clear existing rows before adding new buttons
        if (holder != null) {
            ViewGroup parentLinear = holder.parentLinear;
            if (parentLinear != null) {
                parentLinear.removeAllViews();
            }
        }

        if (holder.parentLinear != null && totalElements % 2 != 0) {
            // If the element count is odd
            LinearLayout firstButton = createButton(true, false, elements.get(0), listener);
            holder.parentLinear.addView(firstButton);

            // Starting at index 1 leaves an even number of elements, so every row in this branch
            // holds two buttons.
            for (int i = 1; i < totalElements; i += 2) {
                LinearLayout columnLayout = new LinearLayout(activity);
                columnLayout.setOrientation(LinearLayout.HORIZONTAL);
                columnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                columnLayout.setPadding(0, dpToPx(8), 0, 0);

                LinearLayout button1 = createButton(false, false, elements.get(i), listener);
                columnLayout.addView(button1);

                if (i + 1 < totalElements) {
                    LinearLayout button2 = createButton(false, false, elements.get(i + 1), listener);
                    columnLayout.addView(button2);
                }

                holder.parentLinear.addView(columnLayout);
            }
        } else {
            // Even element count: two buttons per row
            for (int i = 0; i < totalElements; i += 2) {
                LinearLayout columnLayout = new LinearLayout(activity);
                columnLayout.setOrientation(LinearLayout.HORIZONTAL);
                columnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                columnLayout.setPadding(0, dpToPx(8), 0, 0);

                Content.Elements element1 = elements.get(i);
                // Only the very first button of an even list is drawn as selected; all later
                // buttons use the unselected style.
                if (i == 0) {
                    LinearLayout button1 = createButton(false, true, element1, listener);
                    columnLayout.addView(button1);
                } else {
                    LinearLayout button1 = createButton(false, false, element1, listener);
                    columnLayout.addView(button1);
                }

                if (i + 1 < totalElements) {
                    LinearLayout button2 = createButton(false, false, elements.get(i + 1), listener);
                    columnLayout.addView(button2);
                }

                holder.parentLinear.addView(columnLayout);
            }
        }
    }

    /**
     * Converts dp to pixels with the activity's density and rounds to the nearest pixel. Example:
     * 6 dp at density 2.75 is 16.5 and rounds to 17 px; at density 2.0 it is exactly 12 px. The
     * activity field must already be set.
     */
    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Decides the flag passed with the player background. Both branches hide subValLayout; only
     * the boolean given to setBackgroundImage differs. All times are compared in whole seconds.
     */
    private void enableTestButton() {
        // Convert milliseconds to seconds
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        // Example: a testStartTime of 1,000,000 ms gives 1000 s. At a current time of 1070 s with
        // programEndTime at 2,000,000 ms, 1070 - 60 = 1010 is at least 1000 and 1070 is at most
        // 2000, so the flag is true. Less than a minute after the start, or after the end, it is
        // false.
        long testStartTimeInSeconds = testStartTime / 1000;
        long programEndTimeInSeconds = programEndTime / 1000;

        // Check if current time is at least one minute after testStartTime and not past programEndTime
        if ((currentTimeInSeconds - 60) >= testStartTimeInSeconds && currentTimeInSeconds <= programEndTimeInSeconds) {
            subValLayout.setVisibility(View.GONE);
            if(activity != null) {
                ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("",true);
            }
        } else {
            subValLayout.setVisibility(View.GONE);
            if(activity != null) {
                ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("",false);
            }
        }
    }

    private void eventCTAddToRemoveWatchlist(ContentPage contentPage, boolean isCurrentStatusAdded) {
        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentAssetType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();

        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentEntryId = MyRecoManager.getInstance().getContentId();
        int tileSequence = MyRecoManager.getInstance().getContentPosition();
        int rowSequence = MyRecoManager.getInstance().getCarouselPosition();
        // Sends the state before the toggle: a page that was in the list is reported as "removed",
        // one that was not as "added". All content details come from MyRecoManager.
        CleverTap.moviesEventAddedRemovedToWatchlist(
                MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics(), MyRecoManager.getInstance().getSubSourceDetailsForAnalytics(),
                !isCurrentStatusAdded?"added":"removed", rowSequence, tileSequence, contentEntryId, contentTitle,
                contentLanguage, contentModel, contentPartnerName, contentAssetType, contentTag, contentGenre);
    }

    /**
     * Sends a click event whose type and name depend on action. Example: "Watch Now" contains
     * "watch", so the source becomes "content watch now", the type is "button" and the name stays
     * "Watch Now". "download" matches no branch and goes out as a thumbnail click named
     * "download". "wishlist" and "share" take their names from the on-screen labels.
     */
    private void eventCTClickEvent(ContentPage contentPage, String action) {
        String TRACKING_ID = MyRecoManager.getInstance().getTRACKING_ID();
        String tracking_module_name = "na";
        // A non-empty tracking id marks the event as coming from "MyReco"; otherwise the id and
        // the module name are both sent as "na".
        if(!TextUtils.isEmpty(TRACKING_ID)){
            tracking_module_name = "MyReco";
        }else{
            TRACKING_ID = "na";
        }

        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentAssetType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentEntryId = MyRecoManager.getInstance().getContentId();
        String seasontxt = MyRecoManager.getInstance().getContentTvShowName();
        int tileSequence = MyRecoManager.getInstance().getContentPosition();
        int rowSequence = MyRecoManager.getInstance().getCarouselPosition();
        String p_source = MyRecoManager.getInstance().getSourceForAnalytics();
        String p_source_details = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String p_subSourceDetails = MyRecoManager.getInstance().getSubSourceDetailsForAnalytics();
        String promotional_VIEW = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();

        String tabName = "";
        if (getActivity() != null) {
            tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        }

        // These defaults hold for any action the chain below does not match: type "thumbnail",
        // name equal to the action, and the source from MyRecoManager. "subscribe" and "content
        // subscribe" replace the source with the action itself.
        String type = "thumbnail";
        String name = action;
        if(action.equalsIgnoreCase("wishlist")){
            name = watchlist_text.getText().toString();
            type = "button";
        }else if(action.equalsIgnoreCase("share")){
            name = share_text.getText().toString();
            type = "button";
        } else if (action.equalsIgnoreCase("readmore")) {
            name = "Read More";
            type = "button";
        } else if (action.equalsIgnoreCase("subscribe")) {
            name = "Subscribe Now";
            p_source = action;
            type = "thumbnail";
        }else if (action.equalsIgnoreCase("content subscribe")) {
            name = action;
            p_source = action;
            type = "thumbnail";
        } else if(action.toLowerCase().contains("watch") || action.equalsIgnoreCase("resume") || action.equalsIgnoreCase("start over")){
            // Resume and start-over clicks are reported under the same watch-now source as the
            // watch buttons.
            p_source = "content watch now";
            type = "button";
        }

        CleverTap.moviesEventClicked(promotional_VIEW, type, name, contentTitle, contentGenre, contentAssetType, contentLanguage,
                contentPartnerName, contentEntryId, p_source, p_source_details, p_subSourceDetails, tabName, 0,
                seasontxt, contentModel, contentTag, tileSequence, rowSequence, TRACKING_ID, tracking_module_name);
    }

    /**
     * Sends a download analytics event. Content details are filled in only for a content page; for
     * an offline record every field is empty except the language, which is "na". The numeric
     * argument and the two "na" arguments are constants.
     */
    private void eventCTDownload(String action) {
        String duration = "";
        String assetName = "";
        String contentEntryId = "";
        String contentLanguage = "";
        String contentPartnerName = "";
        String contentAssetType = "";
        String genre = "";
        if (item != null && item instanceof ContentPage) {
            // The duration is sent in whole seconds as text, so 5,400,000 ms becomes "5400";
            // without a stream status it is empty.
            duration = ((ContentPage) item).getStreamStatus() != null ?
                    String.valueOf(TimeUnit.MILLISECONDS.toSeconds(((ContentPage) item).getStreamStatus().getTotalDurationInMillis())) : "";
            assetName = MyRecoManager.getInstance().getContentTitle();
            genre = MyRecoManager.getInstance().getContentGenre();
            contentLanguage = MyRecoManager.getInstance().getContentLanguage();
            contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
            contentAssetType = MyRecoManager.getInstance().getContentType();
            contentEntryId = MyRecoManager.getInstance().getContentId();
        } else {
            contentLanguage = "na";
        }

        String tabName = "";
        if (getActivity() != null) {
            tabName = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
        }

        CleverTap.moviesEventDownload(
                MyRecoManager.getInstance().getSourceForAnalytics(), MyRecoManager.getInstance().getSourceDetailsForAnalytics(),
                MyRecoManager.getInstance().getSubSourceDetailsForAnalytics(), action, 0L, "na", "na",
                duration, false, assetName, contentEntryId, contentLanguage, contentPartnerName, tabName, contentAssetType, genre);
    }

    /**
     * Handles taps on the animated subscribe banner. A user who is not signed in, or whose stored
     * user has status 0, goes to sign-in with request code 12 and an analytics event. Everyone
     * else gets a subscribe analytics event, a paused player and the plans page for the current
     * page path.
     */
    private void onSubscribeClick(View view){
        FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();

        // Stops when the SDK singleton does not exist yet.
        if (OttSDK.getInstance() == null) {
            return; // return if the SDK isn't initialized.
        }

        // Because of the short-circuit, the status is read only when CurrentUserHolder.get()
        // returned a user.
        if (CurrentUserHolder.get() == null
                || OttSDK.getInstance().getPreferenceManager().getLoggedUser().getStatus() == 0) {
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
            NavigationUtils.loadScreenActivityForResult(activity, ScreenType.SIGNIN, NavigationConstants.NAV_FROM_HOME, null, 12, "", "");
            return;
        }

        // The local activity hides the field; a detached fragment does nothing after the sign-in
        // check.
        if (activity != null ) {
            String webUrl = "";
            if (item != null &&
                    (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
                ContentPage content;
                if(item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage) {
                    content = (ContentPage) offlineContentItem;
                }else{
                    content = (ContentPage) item;
                }
                if (content.getPageInfo() != null) {
                    webUrl = content.getPageInfo().getPath();
                }
                eventCTClickEvent(content, subscriptionSource);
            }
            // Both application-wide flags are set before the player pauses. Unlike the subscribe
            // branch in onClickListener, selectHomeOnPopFromWebView is not set here.
            OTTApplication.isPlayerPage = true;
            OTTApplication.PAUSE_PLAY_BACK = true;
            activity.pausePlayer();
            activity.launchWebviewPlansPage(webUrl, null , subscriptionSource);
        }
    }

    /**
     * Runs on the handler's thread after the composition load. A null composition, which is what a
     * failed URL load yields, still gets the repeat count and asset folder, is placed on the
     * banner image and started, and the banner layout is shown.
     */
    private void applySubscribeComposition(LottieComposition comp){
        if (comp != null) {
            mLottieDrawable.setComposition(comp);
        }
        mLottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        mLottieDrawable.setImagesAssetsFolder("images");

        subscribe_gifanimation_iv.setImageDrawable(mLottieDrawable);
        mLottieDrawable.start();
        setSubscribeRLVisibility(true);
    }

    /**
     * Runs on a worker thread. fromUrlSync downloads and parses the animation synchronously, and
     * the result is handed to the handler's thread 200 ms later. A failed load gives a null value,
     * which applySubscribeComposition accepts.
     */
    private void loadSubscribeComposition(String url,Handler handler){
        LottieResult result = LottieCompositionFactory.fromUrlSync(getActivity(), url);
        LottieComposition comp = (LottieComposition) result.getValue();
        handler.postDelayed(() -> applySubscribeComposition(comp), 200);
    }

    /**
     * Cancels the running animation, replaces the drawable and loads the new composition off the
     * calling thread. The handler is created here, so the result comes back to the thread that
     * called this method, which is the one that ran setUpSubscribeUpgradeLottie.
     */
    private void startLottieAnimation(String subscribe_upgrade_animation){

        if(mLottieDrawable != null) {
            mLottieDrawable.cancelAnimation();
        }

        mLottieDrawable = new LottieDrawable();
        final Handler handler = new Handler();
        // A separate thread is used because fromUrlSync blocks on the network, and Android does
        // not allow network calls on the main thread.
        new Thread(() -> loadSubscribeComposition(subscribe_upgrade_animation,handler)).start();

    }

    /**
     * Rebuilds the player banner for every content page. The unit id is read fresh, any previous
     * ad view is removed from bannerAdsLayout and destroyed, and a new AdManagerAdView offering
     * medium rectangle, full banner and banner sizes is added and loaded. bannerAdsLayout becomes
     * visible only when an ad loads, and is hidden when loading fails.
     */
    private void loadBannerAd() {
        OttSDK ottSDK = OttSDK.getInstance();
        StringBuilder adUnitBuilder = new StringBuilder();
        if((ottSDK != null) && (ottSDK.getApplicationManager() != null) && (ottSDK.getApplicationManager().getAppConfigurations() != null) && (ottSDK.getApplicationManager().getAppConfigurations().getBannerAdUnitIdPlayerAndroid() != null)) {
            adUnitBuilder.append(ottSDK.getApplicationManager().getAppConfigurations().getBannerAdUnitIdPlayerAndroid());
        }
        bannerAdUnit = adUnitBuilder.toString();
        // A blank or one-character unit id skips the ad work entirely and leaves any earlier ad
        // view in place.
        if (bannerAdUnit.trim().length() > 1) {
            if (mBannerAdView != null) {
                bannerAdsLayout.removeView(mBannerAdView);
                mBannerAdView.destroy();
            }
            // Create a new ad view.
            mBannerAdView = new AdManagerAdView(getActivity());
            mBannerAdView.setAdUnitId(bannerAdUnit);
            mBannerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.BANNER);

            bannerAdsLayout.addView(mBannerAdView);

            // request an ad
            if (mBannerAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                if (mBannerAdView.getAdSize() != null && mBannerAdView.getAdUnitId() != null) {
                    mBannerAdView.loadAd(adRequest);
                    mBannerAdView.setVisibility(View.VISIBLE);

                    // The listener is attached right after loadAd. Its callbacks show or hide
                    // bannerAdsLayout, while the ad view itself is already visible.
                    mBannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            bannerAdsLayout.setVisibility(View.GONE);

                            CustomLog.d("DEBUG", "onAdFailedToLoad " + adError.toString());
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bannerAdsLayout.setVisibility(View.VISIBLE);

                            CustomLog.d("DEBUG", "onAdLoaded");
                        }
                    });

                }
            }
        }
    }

    /**
     * Shows or hides the share control according to the page's sharing flag, and records the
     * result in isShareOptionAvailable. shareUrl is the share description, a space, then the site
     * URL, "/" and the page path. A site URL of one character or less leaves only the description
     * and the space. Example: description "D", site "S1" and path "p/1" give "D S1/p/1".
     */
    private void prepareShareData(ContentPage entity) {
        if (entity.getShareInfo() != null && entity.getShareInfo().getIsSharingAllowed()) {
            if (share_layout != null) {
                share_layout.setVisibility(View.VISIBLE);
            }
            isShareOptionAvailable = true;
            String siteURL = "";
            Configs appConfigurations = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
            if (appConfigurations != null && appConfigurations.getSiteURL() != null) {
                siteURL = appConfigurations.getSiteURL();
            }
            if (siteURL != null) {
                shareUrl = entity.getShareInfo().getDescription() + " " + (siteURL.length() > 1 ? siteURL + "/" + entity.getPageInfo().getPath() : "");
            }
        } else {
            if (share_layout != null) {
                share_layout.setVisibility(View.GONE);
            }
            isShareOptionAvailable = false;
        }

    }

    /**
     * Shows or hides the animated subscribe banner; both the Lottie path and the Glide path use
     * it.
     */
    private void setSubscribeRLVisibility(boolean visible){
        if(visible)
            subscribe_relativeLayout.setVisibility(View.VISIBLE);
        else subscribe_relativeLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses a loader from the URL. An empty URL leaves the banner as it is, a URL ending in
     * ".json" is loaded as a Lottie animation, and anything else goes to Glide with centre crop
     * and rounded corners. The banner layout is shown when the image arrives and hidden when
     * loading fails; returning false still lets Glide place the image.
     */
    private void setUpSubscribeUpgradeLottie(String subscribe_upgrade_animation_url){
        if( TextUtils.isEmpty(subscribe_upgrade_animation_url)){
            return;
        }else if(subscribe_upgrade_animation_url.endsWith(".json")){
            // The Lottie start is posted rather than run inline, so it runs after the current
            // message, that is, after updateItem finishes its pass.
            final Handler handler = new Handler();
            handler.post(()->startLottieAnimation(subscribe_upgrade_animation_url));
        }
        else {
            Glide.with(subscribe_gifanimation_iv.getContext().getApplicationContext())
                    .load((subscribe_upgrade_animation_url))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            setSubscribeRLVisibility(true);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            setSubscribeRLVisibility(false);
                            return false;
                        }
                    })
                    .transform(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2)))
                    .into(subscribe_gifanimation_iv);
        }
    }

    /**
     * Builds the share text and opens the share sheet through UiUtils.prepareShareIntent, using
     * the fetched page for an offline record. The click and share analytics go out first. Nothing
     * more happens when the page has no ShareInfo.
     */
    private void share() {
        if (item != null && (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
            ContentPage entity;
            if ((item instanceof OfflineDownloadData) && (offlineContentItem != null) && (offlineContentItem instanceof ContentPage)) {
                entity = (ContentPage) offlineContentItem;
            } else {
                entity = (ContentPage) item;
            }
            eventCTClickEvent(entity,"share");
            trackEvent(AnalyticsV2.EVENT_PLAYER_SHARE);
            shareInfo = entity.getShareInfo();
            if (shareInfo != null) {
                // The lock is set before any image load starts. It blocks further share taps in
                // onClickListener until onResume clears it.
                OTTApplication.isShareInProgress = true;
                String siteURL = "";
                Configs appConfigurations = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
                if (appConfigurations != null && appConfigurations.getSiteURL() != null) {
                    siteURL = appConfigurations.getSiteURL();
                }
                String webURL = "";
                // The link is added only for a site URL longer than one character, with a "/"
                // inserted unless the site URL already ends with one. Example: sites "S1/" and
                // "S1" with path "p/1" both give "S1/p/1".
                if (siteURL.length() > 1) {
                    webURL = SiteUrlBuilder.buildBase(siteURL)
                            .append(siteURL.endsWith("/") ? "" : "/")
                            .append(entity.getPageInfo().getPath())
                            .toString();
                }

                String shareImageUrl = "";
                if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                    shareImageUrl = shareInfo.getImageUrl();
                }
                // Example: name "N", description "D" and link "L" give "N \n \n D\nL"; without a
                // description the text is "N\nL". Without a link the text ends in a line break.
                shareText = shareInfo.getName();
                if (!TextUtils.isEmpty(shareInfo.getDescription())) {
                    shareText = shareText + " \n \n " + shareInfo.getDescription() + "\n" + webURL;
                } else {
                    shareText = shareText + "\n" + webURL;
                }

                // The "{name}" placeholder is filled only when the current title is non-empty;
                // otherwise it stays in the text.
                if (shareText.contains("{name}") && !TextUtils.isEmpty(mTitle))
                    shareText = shareText.replace("{name}", mTitle);

                // The image is loaded as a bitmap with disk caching, and each of the three
                // callbacks still opens the share sheet; only the ready callback passes the
                // bitmap.
                if (shareImageUrl != null && !shareImageUrl.equalsIgnoreCase("") && shareImageUrl.length() > 0) {
                    Context context = activity;
                    if (context != null) {
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(APIUtils.getAbsoluteImagePath(activity.getApplicationContext(), shareImageUrl))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        UiUtils.prepareShareIntent(getActivity(), null, shareText);
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        UiUtils.prepareShareIntent(getActivity(), resource, shareText);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        UiUtils.prepareShareIntent(getActivity(), null, shareText);
                                    }
                                });
                    }
                } else {
                    UiUtils.prepareShareIntent(getActivity(), null, shareText);
                }
            }
        }
    }

    /**
     * Null-safe show or hide of the shared progress bar.
     */
    private void showProgressBar(boolean flag) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the sign-in/sign-up dialog only for a signed-out user, with a live activity, and while
     * no other info popup is open. The activity's signinPopupVisible acts as the lock for a single
     * popup and is also checked by showRentSubscribePopup. The messages come from the page
     * attributes when present, otherwise from fixed texts.
     */
    private void showSigninSignupPopup() {
        if (CurrentUserHolder.getUser() == null && (getActivity() != null && !getActivity().isFinishing()) && !((FusionViliteMainActivity) getActivity()).signinPopupVisible) {
            HashMap<String, String> params = new HashMap<>();
            // item is cast to ContentPage without a type check, so this method must only run while
            // item is a content page or null.
            if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage().isEmpty()) {
                params.put("msg1", ((ContentPage) item).getPageInfo().getAttributes().getContentAccessErrorMessage());
            } else {
                params.put("msg1", "To get access to watch the content");
            }
            if (item != null && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null && ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage() != null && !((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage().isEmpty()) {
                params.put("msg2", ((ContentPage) item).getPageInfo().getAttributes().getSignAndSignupErrorMessage());
            } else {
                params.put("msg2", "Sign in or Join " + getString(R.string.app_name) + " to enjoy uninterrupted services ");
            }

            ((FusionViliteMainActivity) getActivity()).signinPopupVisible = true;
            // Both listener overloads release the lock. Choice 0 calls togglePlaystate(true), 1
            // opens sign-in and 2 opens sign-up, both of those with request code 9.
            NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, params, new DialogListener() {
                @Override
                public void itemClicked(boolean isSelected, int fromScreen, int requestCode) {
                    ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                }

                @Override
                public void itemClicked(boolean isSelected, int fromScreen, HashMap mProductDetailsHashMap) {
                    ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                    if (fromScreen == 0) {
                        ((FusionViliteMainActivity) getActivity()).togglePlaystate(true);
                    } else if (fromScreen == 1) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "", "");
                    } else if (fromScreen == 2) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "", "");
                    }
                }
            });
        }
    }

    /**
     * Sends the favourites analytics event, with the action attribute set to removed for 0 and
     * added for any other value. A NullPointerException from the analytics layer is swallowed.
     */
    private void trackEvents(String eventType,int action,ContentPage entity) {
        try {
            HashMap<String, String> attrs = new HashMap<>();
            String attributeValue = AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED;
            if (action == 0) {
                attributeValue = AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED;
            }
            attrs.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, attributeValue);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : "+action);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null,
                            entity,
                            null,
                            eventType,
                            AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE,
                            attrs);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Toggles the current page's favourite state on the server, using the fetched page for an
     * offline record. The choice follows the cached isFavourite value. On success the value is
     * flipped, the icon redrawn, the change tracked, the server message shown, and the home or
     * grid screen in the content frame refreshed. Nothing happens when the page has no page
     * buttons.
     */
    private void updateFavourites() {
        if (item != null && (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
            ContentPage entity;
            if ((item instanceof OfflineDownloadData) && (offlineContentItem != null) && (offlineContentItem instanceof ContentPage)) {
                entity = (ContentPage) offlineContentItem;
            } else {
                entity = (ContentPage) item;
            }
            eventCTClickEvent(entity,"wishlist");
            if (entity.getPageButtons() != null) {
                // Captured at tap time and read again by the callbacks, which set the opposite
                // value on success.
                boolean isfavourite = entity.getPageButtons().getIsFavourite();
                if (isfavourite) {
                    ContentPage finalEntity = entity;
                    OttSDK.getInstance().getUserManager().removeUserFavourite(entity.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            eventCTAddToRemoveWatchlist(finalEntity,isfavourite);
                            finalEntity.getPageButtons().setIsFavourite(!isfavourite);
                            updateFavouritesIcon();
                            trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0, finalEntity);
                            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();

                            // A HomeFragment in the content frame reloads its data; a GridFragment
                            // does so only when the navigation-drawer flag is set. A detached
                            // fragment skips all of this because of the check above.
                            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                            if (mFragment instanceof HomeFragment) {
                                HomeFragment mHomeFragment = (HomeFragment) mFragment;
                                mHomeFragment.refreshData(true);
                            }

                            if (mFragment instanceof GridFragment && OTTApplication.is_nav_drawer) {
                                GridFragment mGridFragment = (GridFragment) mFragment;
                                mGridFragment.fromFavourites = true;
                                mGridFragment.updateFavourites();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // Failures are only logged: the user sees no message and the cached
                            // favourite state is unchanged.
                            if (getActivity() == null) {
                                return;
                            }
                            NavigationUtils.logKibanaError(
                                    "MetaInfoFragment",
                                    "API",
                                    "/service/api/auth/user/favourite/item",
                                    "NA",
                                    "NA",
                                    "NA",
                                    ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                                    error.getMessage()
                            );
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserCallbackDefaults.onEmptySuccess(this);
                        }
                    });
                } else {
                    ContentPage finalEntity1 = entity;
                    OttSDK.getInstance().getUserManager().addUserFavourite(entity.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            eventCTAddToRemoveWatchlist(finalEntity1,isfavourite);
                            finalEntity1.getPageButtons().setIsFavourite(!isfavourite);
                            updateFavouritesIcon();
                            trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 1, finalEntity1);
                            Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();

                            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.contentframe);
                            if (mFragment instanceof HomeFragment) {
                                HomeFragment mHomeFragment = (HomeFragment) mFragment;
                                mHomeFragment.refreshData(true);
                            } else if (mFragment instanceof GridFragment && OTTApplication.is_nav_drawer) {
                                GridFragment mGridFragment = (GridFragment) mFragment;
                                mGridFragment.fromFavourites = true;
                                mGridFragment.updateFavourites();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            CustomLog.e("Content not available", error.getMessage());
                            NavigationUtils.logKibanaError(
                                    "MetaInfoFragment",
                                    "API",
                                    "/service/api/auth/user/favourite/item",
                                    "NA",
                                    "NA",
                                    "NA",
                                    ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(),1,"")),
                                    error.getMessage()
                            );
                        }

                        @Override
                        public void onEmptySuccess() {
                            UserCallbackDefaults.onEmptySuccess(this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Updates the bar from the cached list. It returns when detached or when no download is
     * running, finds the entry whose path equals the current path ignoring case, and shows the
     * integer part of its percentage. Example: "42.7" shows 42.
     */
    private void updateOfflineDownloadProgress() {
        if (getActivity() == null || !isDownloadingProgress) {
            return;
        }

        OfflineDownloadData offlineDownloadData = null;
        for (int i = 0, size = offlineDownloadDataList.size(); i < size; i++) {
            if (offlineDownloadDataList.get(i).getPath().equalsIgnoreCase(path)) {
                offlineDownloadData = offlineDownloadDataList.get(i);
                break;
            }
        }

        if (offlineDownloadData != null && offlineDownloadData.getDownloadedPercentage() != null && download_progress != null)
            download_progress.setProgress((int) Double.parseDouble(offlineDownloadData.getDownloadedPercentage()));
    }

    /**
     * Applies one of four download states on the UI thread, because it may be called from download
     * callbacks. A non-downloadable item shows the unavailable icon. Otherwise iconState means
     * done, inProgress means running, and neither means idle. Each state sets
     * isDownloadingProgress and isDownloadItem to match. The pending poll is always removed first,
     * and only the running state posts it again after 1500 ms.
     */
    private void updateOfflineIcon(final boolean iconState, final boolean inProgress, final boolean isDownloadPlayAble) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bar is hidden in every state, the running one included;
                // updateOfflineDownloadProgress only sets its value.
                download_progress.setVisibility(View.GONE);
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }

                if (isDownloadPlayAble) {
                    if (iconState) {
                        isDownloadingProgress = false;
                        isDownloadItem = true;
                        mOfflineDownloadImage.setImageResource(R.drawable.download_completed);
                        download_text.setText(getActivity().getResources().getString(R.string.downloaded));
                    } else if (inProgress) {
                        isDownloadingProgress = true;
                        isDownloadItem = false;
                        mOfflineDownloadImage.setImageResource(R.drawable.download);
                        download_progress.setVisibility(View.GONE);
                        if (progressHandler != null) {
                            progressHandler.postDelayed(progressRunnable, 1500);
                        }

                        download_text.setText(getActivity().getResources().getString(R.string.downloading));
                    } else {
                        isDownloadingProgress = false;
                        isDownloadItem = false;
                        mOfflineDownloadImage.setImageResource(R.drawable.download);
                        download_text.setText(getActivity().getResources().getString(R.string.download));
                    }

                } else {
                    isDownloadingProgress = false;
                    isDownloadItem = false;
                    mOfflineDownloadImage.setImageResource(R.drawable.download_unavailable);
                    download_text.setText(getActivity().getResources().getString(R.string.download_not_support));
                }

            }
        });
    }

    /**
     * Returns a copy of strSpanned in which the first occurrence of spanableText is a clickable
     * span; if the text does not contain it, the copy has no span. Tapping the link restores the
     * full text kept in the view's tag and calls makeTextViewResizable again. With viewMore it
     * shows all lines with the collapse label (maxLine -1); otherwise it cuts back to three lines
     * with the expand label.
     */
    public SpannableStringBuilder addClickablePartTextViewResizable(final Context context,final Spanned strSpanned, final TextView descriptionTextView, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // The search runs on the plain text, and its indexes point at the same characters in the
        // builder made from strSpanned.
        if (str.contains(spanableText)) {

            ssb.setSpan(new UiUtils.MySpannable(context,false) {
                @Override
                public void onClick(View widget) {

                    if (viewMore) {
                        descriptionTextView.setLayoutParams(descriptionTextView.getLayoutParams());
                        descriptionTextView.setText(descriptionTextView.getTag().toString(), TextView.BufferType.SPANNABLE);
                        descriptionTextView.invalidate();
                        makeTextViewResizable(activity, descriptionTextView, -1, activity.getResources().getString(R.string.txt_collapse), false);

                    } else {
                        descriptionTextView.setLayoutParams(descriptionTextView.getLayoutParams());
                        descriptionTextView.setText(descriptionTextView.getTag().toString(), TextView.BufferType.SPANNABLE);
                        descriptionTextView.invalidate();
                        makeTextViewResizable(activity, descriptionTextView, 3, activity.getResources().getString(R.string.txt_expand), true);

                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Hides every prompt and detail view and resets the player background with the flag false,
     * leaving the panel empty until the next updateItem. The views are null-checked, so this can
     * run before onCreateView.
     */
    public void clearData() {
        //hide all layouts
        if (meta_info_relativeLayout != null)
            meta_info_relativeLayout.setVisibility(View.GONE);
        if (subValLayout != null)
            subValLayout.setVisibility(View.GONE);
        if (subscribeButton != null)
            subscribeButton.setVisibility(View.GONE);
        if (loginLayout != null)
            loginLayout.setVisibility(View.GONE);
        if (activity != null) {
            ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("", false);
        }
        if (meta_info_more_layout != null)
            meta_info_more_layout.setVisibility(View.GONE);
        if (mMetaInfoLayout != null)
            mMetaInfoLayout.setVisibility(View.INVISIBLE);
        if (subscribeRentLayout != null)
            subscribeRentLayout.setVisibility(View.GONE);
        if (button_rv != null)
            button_rv.setVisibility(View.GONE);
        if (rentButton != null)
            rentButton.setVisibility(View.GONE);
        if (metaInfoZaltetraAd != null)
            metaInfoZaltetraAd.setVisibility(View.GONE);
        if (subscribe_relativeLayout != null)
            subscribe_relativeLayout.setVisibility(View.GONE);

    }

    /**
     * Cuts the description once the view has been laid out. The current text is saved in the tag
     * as the full version, and a global layout listener posts the real work, so getLineCount and
     * getLayout are valid when the private overload runs. An empty text is left alone.
     */
    public void makeTextViewResizable(final Context context, final TextView descriptionTextView, final int maxLine, final String expandText, final boolean viewMore) {

        if (!TextUtils.isEmpty(descriptionTextView.getText().toString())) {
            descriptionTextView.setTag(descriptionTextView.getText());
            ViewTreeObserver vto = descriptionTextView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    ViewTreeObserver obs = descriptionTextView.getViewTreeObserver();

                    // The listener removes itself on its first call, so each call of this method
                    // triggers at most one pass.
                    obs.removeGlobalOnLayoutListener(this);
                    // Posting moves the work after the current layout pass, so the line count it
                    // reads matches what is drawn.
                    descriptionTextView.post(new Runnable() {
                        @Override
                        public void run() {

                            CustomLog.e("getLineCount", descriptionTextView.getLineCount() + "");
                            makeTextViewResizable(descriptionTextView, maxLine, expandText, viewMore);

                        }
                    });

                }
            });

        }
    }

    /**
     * Caches the host activity. onCreate runs after the fragment is attached, so getActivity is
     * non-null here; many methods read this field and cast it as FusionViliteMainActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FusionViliteMainActivity) getActivity();

    }

    /**
     * Inflates the panel, binds its views, attaches onClickListener to the fixed controls and
     * prepares the layout managers. It also resets the download flags, picks the subscription
     * source from the logged user's pack and loads the configured subscribe image. updateItem
     * relies on these fields, so it must not run before this method.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_info_fragment, container, false);

        bannerAdsLayout = view.findViewById(R.id.bannerAdsLayout);
        mMetaInfoLayout = view.findViewById(R.id.metainfo_layout);
        mMetaDataImage = view.findViewById(R.id.metadata_image);
        watchlist_layout = view.findViewById(R.id.watchlist_layout);
        mFavouriteImage = view.findViewById(R.id.fav_button);
        watchlist_text = view.findViewById(R.id.watchlist_text);
        share_text = view.findViewById(R.id.share_text);
        metadata_icon_divider1 = view.findViewById(R.id.metadata_icon_divider1);
        metadata_icon_divider2 = view.findViewById(R.id.metadata_icon_divider2);
        offline_download_layout = view.findViewById(R.id.offline_download_layout);
        // Downloads are hidden here when Configurations.enableOfflineDownloads is false;
        // updateItem also hides them when the server configuration turns them off.
        if (!Configurations.enableOfflineDownloads) {
            offline_download_layout.setVisibility(View.GONE);
        }
        button_rv = view.findViewById(R.id.button_rv);
        mOfflineDownloadImage = view.findViewById(R.id.offline_download_button);
        download_progress = view.findViewById(R.id.download_progress);
        download_text = view.findViewById(R.id.download_text);
        // Download flags start cleared for each new view, so state left from an earlier view is
        // not carried over.
        isDownloadItem = false;
        isDownloadingProgress = false;
        isDownloadPlayAble = false;
        downloadPlayAbleMessage = "";
        meta_info_relativeLayout = view.findViewById(R.id.meta_info_relativeLayout);

        metaInfoZaltetraAd = view.findViewById(R.id.metainfo_zaltetra_ad);
        moreButton = view.findViewById(R.id.more_button);
        mTitleView = view.findViewById(R.id.metadata_title);
        partnerIcon = view.findViewById(R.id.partnerIconIv);

        castTv = view.findViewById(R.id.castTv);
        cast_details = view.findViewById(R.id.cast_details);
        mSubTitleView = view.findViewById(R.id.metadata_subtitle);
        mFeedbackTitle = view.findViewById(R.id.feedback_title);
        feedbackButton = view.findViewById(R.id.feedback_button);
        moreInfoText = view.findViewById(R.id.meta_info_more);
        player_divider = view.findViewById(R.id.player_divider);
        moreInfoHeaderText = view.findViewById(R.id.meta_info_more_headertext);
        meta_info_more_text = view.findViewById(R.id.meta_info_more_text);
        subValLayout = view.findViewById(R.id.subvalidationlayout);
        loginLayout = view.findViewById(R.id.loginlayout);
        subscribeRentLayout = view.findViewById(R.id.subscribeRentLayout);
        subscribe_gifanimation_iv = view.findViewById(R.id.subscribe_gifanimation_iv);
        subscribe_button_iv = view.findViewById(R.id.subscribe_button_iv);
        subscribe_relativeLayout = view.findViewById(R.id.subscribe_relativeLayout);
        meta_info_more_layout = view.findViewById(R.id.meta_info_more_layout);

        metaDataImageLayout = view.findViewById(R.id.metadata_image_layout);
        // subscribeButton and subscribeLyaout are looked up with the same id, so both names refer
        // to one view, and a visibility change through either one applies to both.
        subscribeButton = view.findViewById(R.id.subscribe);
        subscribeLyaout = view.findViewById(R.id.subscribe);
        signInButton = view.findViewById(R.id.signin);
        signUpButton = view.findViewById(R.id.signup);
        rentButton = view.findViewById(R.id.rent);
        subLayoutTitle = view.findViewById(R.id.sublayouttitle);
        verticalRecyclerView = view.findViewById(R.id.rvCast);
        mSubTitleDurationView = view.findViewById(R.id.metadata_subtitle_duration);
        mProgressBar = view.findViewById(R.id.progressBar);
        LlCast = view.findViewById(R.id.LlCast);
        signInButton.setOnClickListener(onClickListener);
        subscribeLyaout.setOnClickListener(onClickListener);
        subscribeButton.setOnClickListener(onClickListener);
        rentButton.setOnClickListener(onClickListener);
        moreButton.setOnClickListener(onClickListener);
        watchlist_layout.setOnClickListener(onClickListener);
        feedbackButton.setOnClickListener(onClickListener);
        // This layout's id is none of the ids tested in onClickListener, so a tap on it passes the
        // isClicked check and does nothing else.
        meta_info_relativeLayout.setOnClickListener(onClickListener);
        mSubTitleDurationView = view.findViewById(R.id.metadata_subtitle_duration);
        metaExpiryInfoText = view.findViewById(R.id.metadata_expiryinfo);
        share_layout = view.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(onClickListener);
        ottsdk = OttSDK.getInstance();

        // A one-column grid is the first manager; updateItem swaps in linearLayoutManager when it
        // adds dynamic buttons.
        gridLayoutManager = new GridLayoutManager(
                view.getContext(),
                1
        );
        button_rv.setLayoutManager(gridLayoutManager);
        // Horizontal manager with both scroll directions turned off, so the button row does not
        // scroll on its own inside the panel.
        linearLayoutManager = new LinearLayoutManager(
                getContext(),
                LinearLayoutManager.HORIZONTAL,
                false
        ) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        button_rv.setNestedScrollingEnabled(false);

        // The configuration read here sets the watchlist label and is checked again for the
        // sign-up button below.
        Configs configResponse = APIUtils.getUtilAppConfigurations(getContext().getApplicationContext());
        if (configResponse != null) {
            if (!TextUtils.isEmpty(configResponse.getFavbuttontxt())) {
                myBingeList = configResponse.getFavbuttontxt();
            }
        }
        subscriptionSource = "content subscribe";
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
            if (CurrentUserHolder.getCurrentUser() != null) {
                User user = ottsdk.getPreferenceManager().getLoggedUser();
                if (user != null && user.getAttributes() != null) {
                    String subPackName = user.getAttributes().getActivePackName();
                    // Users already on the Lite pack are offered an upgrade instead
                    if (!TextUtils.isEmpty(subPackName) && subPackName.equalsIgnoreCase("VIMTV Lite")) {
                        // Example: an active pack name matching this string in any letter case
                        // switches the source; an empty name keeps "content subscribe".
                        subscriptionSource = "content upgrade";
                    }
                }
            }
        }

        String imageUrl = null;
        // The subscribe image URL comes from the player-page entry of the stored subscription
        // animation config; when it is empty the image view keeps its layout default.
        SubscriptionAnimationConfig config = ottsdk.getPreferenceManager().getSubscriptionAnimationConfig();
        if(config != null)
            imageUrl = config.getPlayerPage().getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();
            if (activity != null) {
                Glide
                        .with(activity)
                        .load(imageUrl)
                        .transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2)))
                        .into(subscribe_button_iv);
            }
        }
        // The animated banner leads to onSubscribeClick, which also sends signed-out users to
        // sign-in, unlike the subscribe branch of onClickListener.
        subscribe_relativeLayout.setOnClickListener(v -> onSubscribeClick(v));

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        verticalRecyclerView.setLayoutManager(layoutManager);
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setRecycledViewPool(recycledViewPool);
        verticalRecyclerView.setNestedScrollingEnabled(false);
        // The cast rows reuse the shared pool, and the controller filters out duplicate rows.
        rowController = new RowController(
                this,
                recycledViewPool,
                NavigationConstants.ROW_ITEM,
                "other",
                -1,
                -1
        );
        rowController.setFilterDuplicates(true);
        llImdb = view.findViewById(R.id.llImdb);
        imdbRatingTxt = view.findViewById(R.id.alert_rating);
        ageRatingTxt = view.findViewById(R.id.ageRating);
        availableInTv = view.findViewById(R.id.available_tv);

        available_lang = view.findViewById(R.id.available_lang);

        langRecyclerview = view.findViewById(R.id.available_lang_rec);
        availableIn_text = view.findViewById(R.id.availableLabel_tv);
        ratingDivider = view.findViewById(R.id.rating_divider);
        season_list = view.findViewById(R.id.season_list);

        if (ottsdk == null) {
            ottsdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
        }

        // The sign-up button is shown and wired in every branch, whatever getShowSignup returns
        // and also when no configuration is loaded.
        if(configResponse != null)
        {
            if(configResponse.getShowSignup() != null && configResponse.getShowSignup().equalsIgnoreCase("true")){
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setOnClickListener(onClickListener);
            }
            else{
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setOnClickListener(onClickListener);
            }
        }
        else {
            signUpButton.setVisibility(View.VISIBLE);
            signUpButton.setOnClickListener(onClickListener);
        }
        offline_download_layout.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the share lock whenever the fragment resumes, for example after the share sheet
        // closes, so the next share tap works.
        if (OTTApplication.isShareInProgress) {
            OTTApplication.isShareInProgress = false;
        }
    }

    /**
     * Redraws the favourite icon from the page's cached flag, using the fetched page for an
     * offline record; the label is the same in both states. It also sets the application-wide
     * is_Nav_meta flag.
     */
    public void updateFavouritesIcon() {
        if (item == null) {
            return;
        }
        if (!(item instanceof ContentPage || item instanceof OfflineDownloadData)) {
            return;
        }
        ContentPage contentPage;
        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage)
            contentPage = (ContentPage) offlineContentItem;
        else
            contentPage = (ContentPage) item;
        OTTApplication.is_Nav_meta = true;

        if (contentPage.getPageButtons() != null && contentPage.getPageButtons().getIsFavourite()) {
            mFavouriteImage.setImageResource(R.drawable.bingelist_added);
            watchlist_text.setText(myBingeList);
        } else {
            mFavouriteImage.setImageResource(R.drawable.bingelist_add);
            watchlist_text.setText(myBingeList);
        }

    }

    /**
     * Adapter for the languages row. Each entry is shown through toString, and entries keep any
     * spaces left by the comma split, so "A, B" shows "A" and " B".
     */
    public class Available_Language extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List mList;

        public Available_Language(Context target_context, List list) {
            this.context = target_context;
            this.mList = list;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AvailLanguageHolder) {
                AvailLanguageHolder myHolder = (AvailLanguageHolder) holder;
                String object = mList.get(position).toString();
                myHolder.language_in.setText(object);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder receives the fragment's activity as its context, not the parent's
            // context.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_languages_item, parent, false);
            return new AvailLanguageHolder(getActivity(), view, mList);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    // Binds a content page or an offline download item to the detail views.
    public void updateItem(Object item) {
        // buttonList is replaced before the null check, so even a null item drops the previous
        // list, while an adapter already on screen keeps its own reference.
        this.buttonList = new ArrayList<>();
        if (item == null) {
            return;
        }
        // The new item is stored before any view work; click handlers and analytics read this
        // field later.
        this.item = item;

        if (meta_info_relativeLayout != null) {
            meta_info_relativeLayout.setVisibility(View.VISIBLE);
        }
        Configs appConfigurations = APIUtils.getUtilAppConfigurations(activity.getApplicationContext());
        if (appConfigurations != null && appConfigurations.getSiteURL() != null) {
            siteUrl = appConfigurations.getSiteURL();
        }
        if (metaExpiryInfoText != null) {
            metaExpiryInfoText.setVisibility(View.GONE);
        }
        if (mMetaInfoLayout != null) {
            mMetaInfoLayout.setVisibility(View.VISIBLE);
        }
        // A content page is laid out from its data rows. An offline record is laid out from its
        // stored fields and, when online, refreshed from the server. Both paths end with the
        // shared popup checks at the bottom.
        if (this.item instanceof ContentPage) {

            // The banner ad is rebuilt for every content page; an offline record keeps whatever ad
            // view was shown before.
            loadBannerAd();
            if (meta_info_more_layout != null) {
                meta_info_more_layout.setVisibility(View.VISIBLE);
            }

            // Download state is reset before the lookup below fills it in for the new path.
            isDownloadingProgress = false;
            isDownloadItem = false;

            if (((ContentPage) this.item).getPageInfo() != null) {
                pagePath = ((ContentPage) this.item).getPageInfo().getPath();
            }

            ContentPage contentPage = (ContentPage) this.item;
            List<PageData> pageDataList = contentPage.getPageData();
            Content content = new Content();

            // Must run before the favourites block, which reads isShareOptionAvailable to decide
            // on the divider.
            prepareShareData(contentPage);

            if (contentPage.getPageInfo() != null) {
                path = contentPage.getPageInfo().getPath();
            }

            // Downloads need both the static Configurations flag and the configuration value
            // "true"; otherwise downloading is off and its control hidden.
            if (Configurations.enableOfflineDownloads && appConfigurations != null && appConfigurations.getEnableOfflineDownloads() != null && appConfigurations.getEnableOfflineDownloads().equalsIgnoreCase("true")) {
                try {
                    if (ottsdk == null) {
                        ottsdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
                    }
                    User loggedUser = ottsdk.getPreferenceManager().getLoggedUser();
                    String loginUserId = "";
                    if (loggedUser != null) {
                        loginUserId = "" + loggedUser.getUserId();
                    }

                    // A page without page buttons throws here, and the catch below then shows the
                    // idle icon with the previous isDownloadPlayAble value.
                    Downloadable downloadable = contentPage.getPageButtons().getDownloadable();
                    if (downloadable != null && downloadable.getShowDownload() != null) {
                        isDownloadPlayAble = downloadable.getShowDownload();
                    } else {
                        isDownloadPlayAble = false;
                    }

                    CustomLog.e("TAG", "download_icon : " + isDownloadPlayAble);
                    if (downloadable != null) {
                        downloadPlayAbleMessage = downloadable.getMessage();
                    } else {
                        downloadPlayAbleMessage = "";
                    }

                    offline_download_layout.setVisibility(View.VISIBLE);
                    // For a signed-in user, the stored download list is loaded for this fragment
                    // with an empty path; a signed-out user sees the idle icon.
                    if (!loginUserId.equalsIgnoreCase("")) {
                        new UiUtils.GetOfflineDataAsyncTask(this, "", false, getActivity()).execute();
                    } else {
                        updateOfflineIcon(false, false, isDownloadPlayAble);
                    }
                } catch (Exception e) {
                    updateOfflineIcon(false, false, isDownloadPlayAble);
                }
            } else {
                isDownloadPlayAble = false;
                if (offline_download_layout != null) {
                    offline_download_layout.setVisibility(View.GONE);
                }

            }
            // Only the first pane whose type is "content" is used; if none matches, content stays
            // the empty Content created above.
            for (int index = 0; index < pageDataList.size(); index++) {
                if (pageDataList.get(index).getPaneType().equalsIgnoreCase("content")) {
                    content = pageDataList.get(index).getContent();
                    break;
                }
            }
            // The cast list is emptied and bound again each time. LlCast is shown first and hidden
            // again when no rows remain after setData.
            listRows.clear();
            if (rowController != null) {
                rowController.setData(listRows, false);
                if (verticalRecyclerView != null) {
                    LlCast.setVisibility(View.VISIBLE);
                    verticalRecyclerView.setVisibility(View.VISIBLE);

                    verticalRecyclerView.setAdapter(rowController.getAdapter());
                }
                if (listRows.size() == 0) {
                    LlCast.setVisibility(View.GONE);
                }
            }

            if (meta_info_more_text != null) {
                meta_info_more_text.setVisibility(View.GONE);
            }

            if (moreButton != null) {
                moreButton.setVisibility(View.GONE);
            }

            // content is null only when the matched pane returns null, so this block runs for
            // nearly every page.
            if (content != null) {
                mTitleView.setText(content.getTitle());
                mTitle = content.getTitle();
                mBackGroundImageURl = content.getBackgroundImage();

                // Without a background image the share image is used instead, and that value is
                // the one passed to the offline download call.
                if (mBackGroundImageURl == null || mBackGroundImageURl.equalsIgnoreCase("")) {
                    if (contentPage.getShareInfo() != null &&
                            contentPage.getShareInfo().getImageUrl() != null) {
                        mBackGroundImageURl = contentPage.getShareInfo().getImageUrl();
                    }
                }

                // Every optional view is reset here, so nothing from the previous page stays
                // visible; the data-row loop below turns on only what this page asks for.
                mSubTitleView.setText("");
                mSubTitleDurationView.setVisibility(View.GONE);
                mMetaDataImage.setVisibility(View.GONE);
                metaDataImageLayout.setVisibility(View.GONE);

                feedbackButton.setVisibility(View.GONE);
                mFeedbackTitle.setVisibility(View.GONE);
                // The watchlist control is hidden first and shown again only when the page allows
                // favourites, with the icon taken from the cached favourite flag.
                if (((ContentPage) this.item).getPageButtons() != null) {
                    watchlist_layout.setVisibility(View.GONE);
                    if (((ContentPage) this.item).getPageButtons().getShowFavouriteButton()) {
                        OTTApplication.is_Nav_meta = true;
                        mFavouriteImage.setImageResource(((ContentPage) this.item).getPageButtons().getIsFavourite() ? R.drawable.bingelist_added : R.drawable.bingelist_add);
                        if (getActivity() != null && getActivity().getResources() != null) {
                            watchlist_text.setText(((ContentPage) this.item).getPageButtons().getIsFavourite() ? myBingeList : myBingeList);
                        }
                        watchlist_layout.setVisibility(View.VISIBLE);
                        if (isShareOptionAvailable) {
                            metadata_icon_divider1.setVisibility(View.VISIBLE);
                        } else {
                            metadata_icon_divider1.setVisibility(View.GONE);
                        }
                    }
                }
                if (button_rv != null) {
                    button_rv.setVisibility(View.GONE);
                }
                rentButton.setVisibility(View.GONE);
                subscribeButton.setVisibility(View.GONE);
                subscribeLyaout.setVisibility(View.GONE);
                ageRatingTxt.setVisibility(View.GONE);
                partnerIcon.setVisibility(View.GONE);
                castTv.setVisibility(View.GONE);
                cast_details.setVisibility(View.GONE);
                season_list.setVisibility(View.GONE);
                moreInfoText.setVisibility(View.GONE);
                player_divider.setVisibility(View.GONE);
                availableInTv.setVisibility(View.GONE);
                availableIn_text.setVisibility(View.GONE);
                available_lang.setVisibility(View.GONE);
                if (available_lang_list != null) {
                    available_lang_list.clear();
                }
                // elementType and mSubTitle start over for each page; the loop below sets them
                // again.
                elementType = -1;
                mSubTitle = "";

                String elementData = "";
                String button_label_rent = "";
                String button_label_subscribe = "";
                String time_details_play = "";

                String textData = "";
                String processingData = "";
                // Default labels come from resources and are replaced below by non-blank element
                // data.
                if (getContext() != null && getContext().getResources() != null) {
                    button_label_subscribe = getContext().getResources().getString(R.string.subscribenow);
                }
                if (getActivity() != null && getActivity().getResources() != null) {
                    button_label_rent = getActivity().getResources().getString(R.string.rent);
                }
                // Every element of every row is checked. Rows of type "button" set the prompts and
                // buttons; rows of type "content" set the texts and images. A break leaves only
                // the current row, so later rows still run. Example: a button row [rent,
                // subscribe] followed by a content row [description] gives 5, then 1, then 2, and
                // since both buttons are visible the check after the loop makes it 6.
                if (content.getDataRows() != null) {
                    for (int j = 0; j < content.getDataRows().size(); j++) {
                        if (content.getDataRows().get(j).getElements() != null) {
                            for (int i = 0; i < content.getDataRows().get(j).getElements().size(); i++) {
                                if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("button")) {
                                    // A sign-in or sign-up element sets 0 and skips the rest of
                                    // its row, including any buttons after it.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("signin") || content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("signup")) {
                                        this.elementType = 0;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("rent")) {
                                        // A rent element with blank data keeps the label from
                                        // resources.
                                        if (content.getDataRows().get(j).getElements().get(i).getData() != null && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            button_label_rent = content.getDataRows().get(j).getElements().get(i).getData().trim();
                                        }
                                        rentButton.setVisibility(View.VISIBLE);
                                        this.elementType = 5;
                                    }
                                    // This check is separate from the sign-in/rent chain above, so
                                    // each element is also tested for subscribe, description,
                                    // feedback and plain button. A rent or subscribe element whose
                                    // element type is "button" therefore also lands in buttonList.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("subscribe")) {
                                        if (content.getDataRows().get(j).getElements().get(i).getData() != null && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            button_label_subscribe = content.getDataRows().get(j).getElements().get(i).getData().trim();
                                        }
                                        this.elementType = 1;
                                        subscribeButton.setVisibility(View.VISIBLE);
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getTarget() != null) {
                                        targetPath = content.getDataRows().get(j).getElements().get(i).getTarget();
                                    }
                                    // A description element in a button row shows its text in
                                    // subLayoutTitle, sets 3 and ends the row.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("description")) {
                                        subLayoutTitle.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                        subLayoutTitle.setVisibility(View.VISIBLE);
                                        this.elementType = 3;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("feedback")) {
                                        // Feedback shows the feedback button and title, hides the
                                        // prompt views, resets the player background with the flag
                                        // false and ends the row with 4.
                                        feedbackButton.setVisibility(View.VISIBLE);
                                        mFeedbackTitle.setVisibility(View.VISIBLE);
                                        if (activity != null) {
                                            ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("", false);
                                        }
                                        subValLayout.setVisibility(View.GONE);
                                        subscribeLyaout.setVisibility(View.GONE);
                                        loginLayout.setVisibility(View.GONE);
                                        subLayoutTitle.setText("");
                                        this.elementType = 4;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("button")) {
                                        // Each button element creates a new adapter over the
                                        // growing buttonList, so the last adapter holds all of
                                        // them. button_rv is switched to the fixed horizontal
                                        // manager and hidden until the checks below.
                                        buttonList.add(content.getDataRows().get(j).getElements().get(i));
                                        int spanCount = 1;
                                        if (buttonList.size() >= 2) {
                                            spanCount = 2;
                                        }
                                        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                                        button_rv.setLayoutManager(linearLayoutManager);
                                        button_rv.setVisibility(View.GONE);

                                        // The buttons are shown when a trailer is available, or
                                        // when the page is not a player page, has a template, or
                                        // its stream status reports error code 405 or 402;
                                        // otherwise they stay hidden.
                                        if (this.item instanceof ContentPage && ((ContentPage) this.item).getPageInfo() != null) {
                                            String isTrailerAvailable = ((ContentPage) this.item).getPageInfo().getAttributes().getIsTrailerAvailable();
                                            if (!TextUtils.isEmpty(isTrailerAvailable) && isTrailerAvailable.equalsIgnoreCase("true")) {
                                                button_rv.setVisibility(View.VISIBLE);
                                            } else if (!((ContentPage) this.item).getPageInfo().getPageType().equalsIgnoreCase("player")
                                                    || !TextUtils.isEmpty(((ContentPage) this.item).getPageInfo().getAttributes().getTemplate())
                                                    || (((ContentPage) this.item).getStreamStatus() != null
                                                    && ((ContentPage) this.item).getStreamStatus().getErrorCode() != null
                                                    && (((ContentPage) this.item).getStreamStatus().getErrorCode() == 405
                                                    || ((ContentPage) this.item).getStreamStatus().getErrorCode() == 402))) {
                                                button_rv.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        button_rv.requestLayout();
                                        button_rv.setAdapter(new DetailViewAdapter(activity, buttonList));
                                    }
                                }
                                // Elements in a "content" row are checked against every subtype
                                // below. Several checks can match the same element, and each one
                                // only changes its own view.
                                if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("content")) {
                                    if (content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("description")) {
                                        // A non-blank description sets 2 and schedules the
                                        // three-line cut 10 ms later, after the new text is set. A
                                        // blank one hides the whole more-info block.
                                        if (!content.getDataRows().get(j).getElements().get(i).getData().isEmpty() && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            elementType = 2;
                                            if (!TextUtils.isEmpty(content.getDataRows().get(j).getElements().get(i).getData())) {
                                                moreInfoText.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                                moreInfoText.setVisibility(View.VISIBLE);
                                                player_divider.setVisibility(View.GONE);
                                            }
                                            CustomLog.e("metaInfo", content.getDataRows().get(j).getElements().get(i).getData());
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() != null && getActivity().getResources() != null) {
                                                        makeTextViewResizable(getActivity(), moreInfoText, 3, getActivity().getResources().getString(R.string.txt_expand), true);
                                                    }
                                                }
                                            }, 10);

                                            meta_info_more_text.setVisibility(View.VISIBLE);
                                            moreButton.setVisibility(View.GONE);
                                        } else {
                                            moreButton.setVisibility(View.GONE);
                                            meta_info_more_text.setVisibility(View.GONE);
                                            meta_info_more_layout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Only images in row number 1 become the metadata image, and
                                    // for content that is not live the image is hidden again just
                                    // after, whatever the data check decided.
                                    if (content.getDataRows().get(j).getRowNumber() == 1 && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("image")) {
                                        if (content.getDataRows().get(j).getElements().get(i).getData() != null && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            if (getActivity() != null) {
                                                Glide.with(getActivity())
                                                        .load(APIUtils.getAbsoluteImagePath(getActivity().getApplicationContext(), content.getDataRows().get(j).getElements().get(i).getData()))
                                                        .fitCenter()
                                                        .into(mMetaDataImage);
                                            }
                                            mMetaDataImage.setVisibility(View.VISIBLE);
                                            metaDataImageLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            mMetaDataImage.setVisibility(View.GONE);
                                            metaDataImageLayout.setVisibility(View.GONE);
                                        }

                                        if (!(((ExoPlayerFragment) activity.mPlayerFragment).getIsLive())) {
                                            mMetaDataImage.setVisibility(View.GONE);
                                            metaDataImageLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("cast")) {
                                        castTv.setVisibility(View.VISIBLE);
                                        cast_details.setVisibility(View.VISIBLE);
                                        cast_details.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("partnericon") &&
                                            !TextUtils.isEmpty(content.getDataRows().get(j).getElements().get(i).getData())) {
                                        partnerIcon.setVisibility(View.VISIBLE);
                                        if (getActivity() != null) {
                                            Glide
                                                    .with(getActivity())
                                                    .load(APIUtils.getAbsoluteImagePath(getActivity().getApplicationContext(), content.getDataRows().get(j).getElements().get(i).getData()))
                                                    .error(R.drawable.default_poster)
                                                    .transition(DrawableTransitionOptions.withCrossFade())
                                                    .into(partnerIcon);
                                        }
                                    }
                                    // Row 1 text elements are joined, each followed by a space,
                                    // and the result later replaces the title when it is longer
                                    // than one character. Example: "Title" and "Extra" give "Title
                                    // Extra ".
                                    if (content.getDataRows().get(j).getRowNumber() == 1 && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        elementData = SiteUrlBuilder.begin(elementData).append(content.getDataRows().get(j).getElements().get(i).getData()).append(" ").toString();
                                    }
                                    // Subtitle texts are joined the same way into textData.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("subtitle") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        textData = SiteUrlBuilder.begin(textData).append(content.getDataRows().get(j).getElements().get(i).getData()).append(" ").toString();
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("pgrating") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        ageRatingTxt.setVisibility(View.VISIBLE);
                                        ageRatingTxt.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("seasonCount") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        season_list.setVisibility(View.VISIBLE);
                                        season_list.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("languageDisplayText") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        availableIn_text.setVisibility(View.VISIBLE);
                                        String langauageLabel = content.getDataRows().get(j).getElements().get(i).getData();
                                        // split always returns at least one part, so the languages
                                        // row is shown whenever this element appears.
                                        String[] langList = langauageLabel.split(",");
                                        if (langList.length > 0) {
                                            available_lang.setVisibility(View.VISIBLE);
                                            for (String language : langList) {
                                                available_lang_list.add(language);
                                            }
                                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                            langRecyclerview.setLayoutManager(layoutManager);
                                            langRecyclerview.setVisibility(View.VISIBLE);
                                            langRecyclerview.setAdapter(new Available_Language(getActivity(), available_lang_list));
                                        }
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("imdb") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        llImdb.setVisibility(View.VISIBLE);
                                        imdbRatingTxt.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                        ratingDivider.setVisibility(View.VISIBLE);
                                    }
                                    // Expiry texts are joined with trailing spaces and split on
                                    // "@" after the loop.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                                        processingData = SiteUrlBuilder.begin(processingData).append(content.getDataRows().get(j).getElements().get(i).getData()).append(" ").toString();
                                    }
                                    // When several duration markers appear, the last one wins.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("marker") && content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("duration")) {
                                        time_details_play = content.getDataRows().get(j).getElements().get(i).getData();
                                    }
                                    // This image element supplies the subscribe or upgrade banner
                                    // art, loaded through setUpSubscribeUpgradeLottie.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("subscribeOrUpgradeImage") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("image")) {
                                        setUpSubscribeUpgradeLottie(content.getDataRows().get(j).getElements().get(i).getData());
                                    }
                                }
                            }
                        }
                    }
                }

                // After 300 ms the activity shows the details page and the description views
                // become visible again, even if the loop hid them. This happens only while the
                // activity is still a FusionViliteMainActivity and the layout exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMetaInfoLayout != null && getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).showDetailsPage();
                            mMetaInfoLayout.setVisibility(View.VISIBLE);
                            moreInfoText.setVisibility(View.VISIBLE);
                            meta_info_more_text.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
                // Both buttons visible means the page offers rent and subscribe together, which
                // overrides any earlier elementType.
                if (rentButton.getVisibility() == View.VISIBLE && subscribeButton.getVisibility() == View.VISIBLE) {
                    elementType = 6;
                }
                // Example: one empty row 1 text gives " ", a single character, so the content
                // title set earlier stays.
                if (elementData.length() > 1) {
                    mTitleView.setText(elementData);
                }

                // With a duration, the text is textData, two spaces with a clock ImageSpan on the
                // last one, then two spaces and the duration. Example: "Drama " and "1h 45m" show
                // "Drama ", a space, the clock, then "  1h 45m". Without a subtitle only the
                // duration is shown, and with neither the view is hidden.
                if (textData != null && textData.trim().length() > 0) {
                    mSubTitle = textData;
                    if (time_details_play != null && time_details_play.length() > 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(textData).append("  ");
                        builder.setSpan(new ImageSpan(getActivity(), R.drawable.clock), builder.length() - 1, builder.length(), 0);
                        builder.append("  " + time_details_play);
                        mSubTitleView.setText(builder);
                        mSubTitleView.setVisibility(View.VISIBLE);
                    } else {
                        mSubTitleView.setText(textData);
                        mSubTitleView.setVisibility(View.VISIBLE);
                    }
                } else if (time_details_play != null && time_details_play.length() > 0) {
                    mSubTitleView.setText(time_details_play);
                    mSubTitleView.setVisibility(View.VISIBLE);
                } else {
                    mSubTitleView.setVisibility(View.GONE);
                }
                // Example: "Expires soon@ Rent again " splits into two parts, shown red and then
                // white through HTML font tags. With no "@", or with more than one, the whole text
                // is shown in red.
                if (processingData.length() > 1) {
                    metaExpiryInfoText.setVisibility(View.VISIBLE);
                    // The expiry text may carry a highlighted part and a plain part separated by '@'
                    String[] str = processingData.split("@");
                    if (str.length == 2) {
                        metaExpiryInfoText.setText(Html.fromHtml("<font color=red>" + str[0] + "</font> <font color=white>" + str[1] + "</font>"));
                    } else {
                        metaExpiryInfoText.setText(processingData);
                        metaExpiryInfoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    }
                }

                // The duration view gets its text but stays hidden.
                if (time_details_play != null && time_details_play.length() > 0) {
                    mSubTitleDurationView.setText("  " + time_details_play);
                    mSubTitleDurationView.setVisibility(View.GONE);
                }

                // Acts on the decision. 0 shows the login layout with the page's sign-in message;
                // 1 shows the subscribe prompt only when access is denied with error code 402 or
                // -4; 2 shows the more-info text and hides every prompt; 5 shows rent; 6 shows
                // rent and subscribe together. 3, 4 and -1 leave the prompt views as the loop set
                // them.
                switch (elementType) {

                    case 0:
                        subValLayout.setVisibility(View.GONE);
                        if (activity != null) {
                            ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("", false);
                        }
                        subscribeButton.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        // Each level of the nested checks falls back to the message from resources
                        // when the page lacks the attribute.
                        if (this.item instanceof ContentPage) {
                            ContentPage contentPageDetails = (ContentPage) this.item;
                            if (contentPageDetails != null) {
                                if (contentPageDetails.getPageInfo() != null) {
                                    if (contentPageDetails.getPageInfo().getAttributes() != null) {
                                        if (contentPageDetails.getPageInfo().getAttributes().getSignAndSignupErrorMessage() != null) {
                                            if (!contentPageDetails.getPageInfo().getAttributes().getSignAndSignupErrorMessage().isEmpty()) {
                                                subLayoutTitle.setText(contentPageDetails.getPageInfo().getAttributes().getSignAndSignupErrorMessage());
                                            } else {
                                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                                            }
                                        } else {
                                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                                        }
                                    } else {
                                        subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                                    }
                                } else {
                                    subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                                }
                            } else {
                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                            }
                        } else {
                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_signin_message));
                        }
                        subscribeRentLayout.setVisibility(View.GONE);
                        rentButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        // A subscribe element alone does not show the prompt: the stream status
                        // must deny access with error code 402 or -4, otherwise every prompt view
                        // is hidden.
                        if (this.item != null && this.item instanceof ContentPage
                                && ((ContentPage) this.item).getStreamStatus() != null
                                && !((ContentPage) this.item).getStreamStatus().getHasAccess()
                                && ((ContentPage) this.item).getStreamStatus().getErrorCode() != null
                                && (((ContentPage) this.item).getStreamStatus().getErrorCode() == 402 || ((ContentPage) this.item).getStreamStatus().getErrorCode() == -4)) {
                            if (button_label_subscribe.trim().length() > 0) {
                                subscribeButton.setText(button_label_subscribe.trim());
                            }
                            subValLayout.setVisibility(View.GONE);
                            subscribeButton.setVisibility(View.VISIBLE);
                            loginLayout.setVisibility(View.GONE);
                            subscribeRentLayout.setVisibility(View.VISIBLE);
                            rentButton.setVisibility(View.GONE);
                            ContentPage contentPageDetails1 = (ContentPage) this.item;
                            if (contentPageDetails1 != null && contentPageDetails1.getPageInfo() != null
                                    && contentPageDetails1.getPageInfo().getAttributes() != null
                                    && contentPageDetails1.getPageInfo().getAttributes().getSubscribeErrorMessage() != null
                                    && !contentPageDetails1.getPageInfo().getAttributes().getSubscribeErrorMessage().isEmpty()) {
                                subLayoutTitle.setText(contentPageDetails1.getPageInfo().getAttributes().getSubscribeErrorMessage());
                            } else {
                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_message));
                            }
                        } else {
                            subValLayout.setVisibility(View.GONE);
                            subscribeButton.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.GONE);
                            subscribeRentLayout.setVisibility(View.GONE);
                            rentButton.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        meta_info_more_text.setVisibility(View.VISIBLE);
                        meta_info_more_layout.setVisibility(View.VISIBLE);
                        moreInfoHeaderText.setVisibility(View.GONE);
                        subValLayout.setVisibility(View.GONE);
                        subscribeButton.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.GONE);
                        subscribeRentLayout.setVisibility(View.GONE);
                        rentButton.setVisibility(View.GONE);

                        break;
                    case 5:
                        if (button_label_rent.trim().length() > 0) {
                            rentButton.setText(button_label_rent.trim());
                        }
                        subValLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.GONE);
                        if (this.item instanceof ContentPage) {
                            ContentPage contentPageDetails3 = (ContentPage) this.item;
                            if (contentPageDetails3 != null) {
                                if (contentPageDetails3.getPageInfo() != null) {
                                    if (contentPageDetails3.getPageInfo().getAttributes() != null) {
                                        if (contentPageDetails3.getPageInfo().getAttributes().getRentErrorMessage() != null) {
                                            if (!contentPageDetails3.getPageInfo().getAttributes().getRentErrorMessage().isEmpty()) {
                                                // A rent message from the page is also shown as a
                                                // player error; the fallback messages from resources
                                                // are not.
                                                subLayoutTitle.setText(contentPageDetails3.getPageInfo().getAttributes().getRentErrorMessage());
                                                ((ExoPlayerFragment) ((FusionViliteMainActivity) getActivity()).mPlayerFragment).showError(true, contentPageDetails3.getPageInfo().getAttributes().getRentErrorMessage());
                                            } else {
                                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                                            }
                                        } else {
                                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                                        }
                                    } else {
                                        subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                                    }
                                } else {
                                    subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                                }
                            } else {
                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                            }
                        } else {
                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_rent_message));
                        }

                        subscribeRentLayout.setVisibility(View.VISIBLE);
                        subscribeButton.setVisibility(View.GONE);
                        rentButton.setVisibility(View.VISIBLE);
                        rentButton.setBackground(getResources().getDrawable(R.drawable.us_action_background_onfocus));
                        rentButton.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 6:

                        subValLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.GONE);
                        if (button_label_rent.trim().length() > 0) {
                            rentButton.setText(button_label_rent.trim());
                        }
                        if (button_label_subscribe.trim().length() > 0) {
                            subscribeButton.setText(button_label_subscribe.trim());
                        }

                        ContentPage contentPageDetails2 = (ContentPage) this.item;
                        // Same rule for the combined rent-and-subscribe message. Only a content
                        // page reaches this switch, so the cast holds.
                        if (contentPageDetails2 != null && contentPageDetails2.getPageInfo() != null && contentPageDetails2.getPageInfo().getAttributes() != null && contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessage() != null
                                && !contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessage().isEmpty()) {
                            subLayoutTitle.setText(contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessage());
                            ((ExoPlayerFragment) ((FusionViliteMainActivity) getActivity()).mPlayerFragment).showError(true, contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessage());
                        } else {
                            subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_rent_message));
                        }
                        subscribeRentLayout.setVisibility(View.VISIBLE);
                        subscribeButton.setVisibility(View.VISIBLE);
                        rentButton.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }

            }

        } else if (this.item instanceof OfflineDownloadData) {
            // Offline records reset the flags, hide the description, and give both path and
            // pagePath the record's path. Download is always treated as allowed, and for a
            // signed-in user the local store decides whether the item shows as downloaded.
            isDownloadingProgress = false;
            OfflineDownloadData offlineDownloadData = (OfflineDownloadData) this.item;
            isExpanded = false;
            moreInfoText.setVisibility(View.INVISIBLE);
            path = pagePath = offlineDownloadData.getPath();
            try {
                if (ottsdk == null) {
                    ottsdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
                }
                User loggedUser = ottsdk.getPreferenceManager().getLoggedUser();
                String loginUserId = "";
                if (loggedUser != null) {
                    loginUserId = "" + loggedUser.getUserId();
                }
                isDownloadPlayAble = true;
                if (!loginUserId.equalsIgnoreCase("")) {
                    // Looks up the path for this user id; exceptions in this block are ignored and
                    // leave the icon as it was.
                    isDownloadItem = UiUtils.checkPathExitInOfflineDownload(getActivity(), this.path, loginUserId);
                    updateOfflineIcon(isDownloadItem, false, isDownloadPlayAble);
                } else {
                    updateOfflineIcon(false, false, isDownloadPlayAble);
                }
            } catch (Exception e) {

            }
            mTitleView.setText(offlineDownloadData.getTitle());
            mTitle = offlineDownloadData.getTitle();
            mSubTitle = offlineDownloadData.getSubTitle();
            mBackGroundImageURl = offlineDownloadData.getImageUrl();

            mSubTitleView.setText(mSubTitle);
            mSubTitleDurationView.setVisibility(View.GONE);
            mMetaDataImage.setVisibility(View.GONE);
            metaDataImageLayout.setVisibility(View.GONE);

            // The stored image is loaded through GlideRequestManagerProvider; without one the
            // image block is hidden.
            if (mBackGroundImageURl != null && !mBackGroundImageURl.isEmpty()) {

                GlideRequestManagerProvider
                        .with(mMetaDataImage).load(APIUtils.getAbsoluteImagePath(activity.getApplicationContext(), mBackGroundImageURl)).fitCenter()
                        .into(mMetaDataImage);
                mMetaDataImage.setVisibility(View.VISIBLE);
                metaDataImageLayout.setVisibility(View.VISIBLE);
            } else {
                mMetaDataImage.setVisibility(View.GONE);
                metaDataImageLayout.setVisibility(View.GONE);
            }

            // Offline, only the stored fields are shown. Online, the page is fetched and kept in
            // offlineContentItem, so share, favourites and subscribe use it.
            if (UiUtils.isNetworkConnected(getActivity())) {
                OttSDK.getInstance().getMediaManager().getPageContent(offlineDownloadData.getPath(), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        CustomLog.e("TAG", "error: " + error.getMessage());
                        NavigationUtils.logKibanaError("MetaInfoFragment", "API", "/service/api/v1/page/content", "NA", "contentid", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                    }

                    @Override
                    public void onSuccess(ContentPage contentPage) {

                        offlineContentItem = contentPage;
                        List<PageData> pageDataList = contentPage.getPageData();
                        Content content = null;
                        for (int index = 0; index < pageDataList.size(); index++) {
                            if (pageDataList.get(index).getPaneType().equalsIgnoreCase("content")) {
                                content = pageDataList.get(index).getContent();
                                break;
                            }
                        }
                        // This path uses the banner watchlist drawables rather than the bingelist
                        // ones used for content pages.
                        if (contentPage.getPageButtons() != null) {
                            watchlist_layout.setVisibility(View.GONE);
                            if (contentPage.getPageButtons().getShowFavouriteButton()) {
                                mFavouriteImage.setImageResource(contentPage.getPageButtons().getIsFavourite() ? R.drawable.banner_added_to_watchlist : R.drawable.banner_add_to_watchlist);
                                OTTApplication.is_Nav_meta = true;
                                watchlist_text.setText(contentPage.getPageButtons().getIsFavourite() ? myBingeList : myBingeList);
                                watchlist_layout.setVisibility(View.VISIBLE);
                                if (isShareOptionAvailable) {
                                    metadata_icon_divider1.setVisibility(View.VISIBLE);
                                } else {
                                    metadata_icon_divider1.setVisibility(View.GONE);
                                }
                            }
                        }
                        // flag records that the fetched page has a subscribe button. The first
                        // such element decides the result and ends its row.
                        boolean flag = false;
                        if (content != null) {
                            List<Content.DataRow> dataRowList = content.getDataRows();
                            if (dataRowList != null) {
                                for (int j = 0; j < dataRowList.size(); j++) {
                                    List<Content.Elements> elementList = dataRowList.get(j).getElements();
                                    if (elementList != null) {
                                        for (int i = 0; i < elementList.size(); i++) {
                                            if (dataRowList.get(j).getRowDataType().equalsIgnoreCase("button") &&
                                                    dataRowList.get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("subscribe")) {
                                                flag = true;
                                                FragmentActivity fragmentActivity = getActivity();
                                                // With access denied and an error code present,
                                                // codes 402 and -4 make the activity show its
                                                // subscription prompt and show the subscribe view.
                                                // For any code, the first pane's background is set
                                                // on the player with the flag true.
                                                if (contentPage.getStreamStatus() != null && !contentPage.getStreamStatus().getHasAccess()
                                                        && contentPage.getStreamStatus().getErrorCode() != null) {
                                                    if (contentPage.getStreamStatus().getErrorCode() == 402 || contentPage.getStreamStatus().getErrorCode() == -4) {
                                                        if (fragmentActivity != null) {
                                                            ((FusionViliteMainActivity) fragmentActivity).offlineSubscriptionRequired(getActivity().getResources().getString(R.string.player_subscribe_message));
                                                        }
                                                        subValLayout.setVisibility(View.GONE);
                                                        subscribeLyaout.setVisibility(View.VISIBLE);
                                                        loginLayout.setVisibility(View.GONE);
                                                        subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_message));
                                                    }
                                                    if (contentPage.getPageData() != null && contentPage.getPageData().size() > 0
                                                            && contentPage.getPageData().get(0).getContent() != null) {
                                                        String backgroundImageURL = contentPage.getPageData().get(0).getContent().getBackgroundImage();
                                                        ((ExoPlayerFragment) ((FusionViliteMainActivity) getActivity()).mPlayerFragment).setBackgroundImage(backgroundImageURL, true);
                                                    }
                                                } else {
                                                    if (activity != null) {
                                                        ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("", false);
                                                    }
                                                    subValLayout.setVisibility(View.GONE);
                                                    subscribeLyaout.setVisibility(View.GONE);
                                                    loginLayout.setVisibility(View.GONE);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With no subscribe button, the download message decides, and only text
                        // starting with "You need subscription" triggers the prompt. If the page
                        // has no page buttons or no Downloadable, downloadPlayAbleMessage keeps its
                        // earlier value.
                        if (!flag) {
                            Downloadable downloadable = contentPage.getPageButtons() != null ? contentPage.getPageButtons().getDownloadable() : null;
                            if (downloadable != null) {
                                downloadPlayAbleMessage = downloadable.getMessage();
                            }
                            if (downloadPlayAbleMessage != null && !downloadPlayAbleMessage.equalsIgnoreCase("") && downloadPlayAbleMessage.startsWith("You need subscription")) {
                                FragmentActivity fragmentActivity = getActivity();
                                if (fragmentActivity != null) {
                                    ((FusionViliteMainActivity) fragmentActivity).offlineSubscriptionRequired(downloadPlayAbleMessage);
                                }
                                subValLayout.setVisibility(View.GONE);
                                if (contentPage.getPageData() != null && contentPage.getPageData().size() > 0
                                        && contentPage.getPageData().get(0).getContent() != null) {
                                    String backgroundImageURL = contentPage.getPageData().get(0).getContent().getBackgroundImage();
                                    ((ExoPlayerFragment) ((FusionViliteMainActivity) getActivity()).mPlayerFragment).setBackgroundImage(backgroundImageURL, true);
                                }
                                subscribeLyaout.setVisibility(View.VISIBLE);
                                loginLayout.setVisibility(View.GONE);
                                subLayoutTitle.setText(getActivity().getResources().getString(R.string.player_subscribe_message));
                            }
                        }
                    }
                });
            }

        }

        // The popup calls come last so they see the final visibility of the views. Opening the
        // sign-in popup sets the activity lock, so showRentSubscribePopup then returns without
        // showing anything.
        if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
            showSigninSignupPopup();
        }
        // When both buttons are visible both choices are offered; otherwise only the visible one.
        // For an offline record the online result arrives later, so these checks see the views as
        // they were left before.
        if (rentButton != null && rentButton.getVisibility() == View.VISIBLE && subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(true, true);
        } else if (subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(false, true);
        } else if (rentButton != null && rentButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(true, false);
        }

    }

    /**
     * Replaces the cached list and updates the current path's download state. A running entry
     * shows its progress and posts the poll again; a finished one is marked downloaded. An absent
     * entry or unknown state goes idle and removes the path from mPathList.
     */
    public void updateOfflineList(List<OfflineDownloadData> offlineList) {
        offlineDownloadDataList.clear();
        offlineDownloadDataList.addAll(offlineList);
        int size = offlineDownloadDataList.size();
        OfflineDownloadData offlineDownloadData = null;
        for (int i = 0; i < size; i++) {
            if (offlineDownloadDataList.get(i).getPath().equalsIgnoreCase(path)) {
                offlineDownloadData = offlineDownloadDataList.get(i);
                break;
            }
        }
        if (offlineDownloadData != null && offlineDownloadData.getDownloadInProgress() != null) {
            if (offlineDownloadData.getDownloadInProgress()) {
                if (offlineDownloadData.getDownloadedPercentage() != null) {
                    if (download_progress != null) {
                        // The percentage string is parsed and truncated, so "99.9" shows 99.
                        double value = Double.parseDouble(offlineDownloadData.getDownloadedPercentage());
                        download_progress.setProgress((int) value);
                    }
                }
                isDownloadItem = false;
                updateOfflineIcon(false, true, isDownloadPlayAble);
                // Poll the download state again while it is still in progress
                if (progressHandler != null) {
                    // Removing before posting keeps at most one poll queued from this method.
                    progressHandler.removeCallbacks(progressRunnable);
                    progressHandler.postDelayed(progressRunnable, 1500);
                }
            } else {
                isDownloadItem = true;
                updateOfflineIcon(true, false, isDownloadPlayAble);
            }
        } else {
            isDownloadItem = false;
            updateOfflineIcon(false, false, isDownloadPlayAble);
            mPathList.remove(path);
        }
    }

    private void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getLineCount() <= 3) {
            return;
        }
        if (maxLine == 0) {
            int lineEndIndex = tv.getLayout().getLineEnd(0);
            int offsetValue = lineEndIndex - (expandText.length() + 7) > 0
                    && lineEndIndex - (expandText.length() + 7) <=
                    tv.getText().length() ? lineEndIndex - (expandText.length() + 7) : tv.getText().length();
            String text = tv.getText().subSequence(0, offsetValue) + "... " + expandText;
            tv.setText(text);
            // LinkMovementMethod makes the span respond to taps, and the text is parsed with
            // Html.fromHtml before the span is added.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(getActivity(), Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                    viewMore), TextView.BufferType.SPANNABLE);
        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
            int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
            int offsetValue = lineEndIndex - (expandText.length() + 7) > 0
                    && lineEndIndex - (expandText.length() + 7) <=
                    tv.getText().length() ? lineEndIndex - (expandText.length() + 7) : tv.getText().length();
            String text = tv.getText().subSequence(0, offsetValue) + "...  " + expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(getActivity(), Html.fromHtml(tv.getText().toString()), tv, maxLine,
                    expandText, viewMore), TextView.BufferType.SPANNABLE);
        } else {
            int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
            int offsetValue = lineEndIndex > 0 && lineEndIndex <= tv.getText().length() ? lineEndIndex :
                    tv.getText().length();
            String text = tv.getText().subSequence(0, offsetValue) + " " +
                    expandText;
            tv.setText(text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(addClickablePartTextViewResizable(getActivity(), Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                    viewMore), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onHeaderClicked(Object childItem, int secondaryIndex) {

    }

    @Override
    public void onItemClicked(String Tag, Object selectedItem, int adapterPosition) {

    }

    /**
     * Only hides the subscription validation layout; nothing else changes.
     */
    public void updateSubscriptionBanner() {
        subValLayout.setVisibility(View.GONE);
    }

    /**
     * Offers rent and/or subscribe for the content in a popup, once at a time, like the sign-in
     * popup. The popup shows the labels of the panel's own rent and subscribe buttons.
     */
    private void showRentSubscribePopup(boolean showRentPopup, boolean showSubscribePopup) {
        // Returns when detached or while another info popup holds the activity lock.
        if (getActivity() == null || getActivity().isFinishing() || ((FusionViliteMainActivity) getActivity()).signinPopupVisible) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("msg1", "To get access to watch the content");
        params.put("msg2", "Please Subscribe or Take Rent to watch the content");
        // The popup buttons use the current labels of the rent and subscribe views, which
        // updateItem set from the page data; the two booleans choose which of them appear.
        params.put("button1", rentButton.getText().toString());
        params.put("button2", subscribeButton.getText().toString());
        params.put("isButton1Show", showRentPopup);
        params.put("isButton2Show", showSubscribePopup);
        String contentPath = "";
        if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
            contentPath = ((ContentPage) item).getPageInfo().getPath();
        }
        // Copied into a final local because the listener cannot capture contentPath, which is
        // reassigned above.
        final String finalContentPath = contentPath;
        ((FusionViliteMainActivity) getActivity()).signinPopupVisible = true;
        NavigationUtils.showDialog(getActivity(), DialogType.SUBSCRIBE_RENT_INFO_DIALOG, params, new DialogListener() {
            // Both overloads clear the activity's signinPopupVisible flag first, so it is reset
            // whatever the user picks.
            @Override
            public void itemClicked(boolean b, int action, HashMap hashMap) {
                ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                // Action 0 closes with no effect, 1 runs the same package lookup as the rent
                // button, and 2 opens the plans page like the subscribe button; other values do
                // nothing.
                if (action == 0) {
                    return;
                }
                if (action == 1) {
                    OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(pagePath, 2, callBack);
                } else if (action == 2) {
                    ((FusionViliteMainActivity) getContext()).selectHomeOnPopFromWebView = true;
                    ((FusionViliteMainActivity) getContext()).launchWebviewPlansPage(finalContentPath, null, subscriptionSource);
                }
            }

            @Override
            public void itemClicked(boolean b, int c, int h) {
                ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
            }
        });
    }

    @Override
    public void onActionItemClicked(Object selectedItem, int position, View view, int section, boolean favFlag) {
    }

    /**
     * Catches a NullPointerException from AnalyticsV2 so it cannot interrupt the share flow.
     */
    private void trackEvent(String event) {
        try {
            AnalyticsV2.getInstance().trackEvent(event);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Adapter behind button_rv. Every bound holder rebuilds the whole button grid from mList
     * through createDynamicButtons, and the listener created on each bind decides what a tap does
     * from the tapped view's tag.
     */
    public class DetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List mList;
        public Context context;

        public DetailViewAdapter(Context context, List list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for element entries, and the adapter's default type is also 0, so
            // onCreateViewHolder always takes its only case.
            if (mList != null && mList.size() > 0 && mList.get(position) instanceof Content.Elements) {
                return 0;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder rowBoat = null;
            View view;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_list_item, parent, false);
                    rowBoat = new ButtonViewHolder(getActivity(), view);
                    break;
            }
            return rowBoat;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ButtonViewHolder) {

                ButtonViewHolder holderButton = (ButtonViewHolder) holder;

                // Dispatch order: analytics first, then subtype checks that usually return, then
                // the deep-link check, then watch-now, and finally the resume, trailer and
                // start-over actions followed by navigation to the button's target.
                View.OnClickListener clickListener = view -> {
                    Content.Elements btnDetails = (Content.Elements) view.getTag();

                    // Taps within one second of the last accepted tap are ignored. The flag lives
                    // on the fragment, so it covers every dynamic button.
                    if (!isButtonClicked) {
                        isButtonClicked = true;

                        // Reset the flag after one second
                        final int delay = 1000; // 1000 milliseconds = 1 second
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isButtonClicked = false;
                            }
                        }, delay);

                        // Only elements with data and element type "button" are handled; any other
                        // tap ends after starting the debounce.
                        if (btnDetails != null && btnDetails.getData() != null && !TextUtils.isEmpty(btnDetails.getElementType()) && btnDetails.getElementType().equalsIgnoreCase("button")) {

                            if (item != null && item instanceof ContentPage && !TextUtils.isEmpty(btnDetails.getData())) {
                                eventCTClickEvent((ContentPage) item, btnDetails.getData());

                                // The label is lowercased before the check, so "Watch With
                                // Subscription" also pauses the player and marks the trailer as
                                // paused.
                                if (btnDetails.getData().toLowerCase().contains("watch with subscription")) {
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).pausePlayer();

                                    OTTApplication.isTrailerPaused = true;
                                }
                            }

                            if (btnDetails.getProperties() != null && !TextUtils.isEmpty(btnDetails.getProperties().getTemplate())
                                    && !TextUtils.isEmpty(btnDetails.getProperties().getIsDeeplinking()) &&
                                    btnDetails.getProperties().getIsDeeplinking().equalsIgnoreCase("true") &&
                                    btnDetails.getProperties().getTemplate().equalsIgnoreCase("deeplink_info")) {
                                is_deeplink_info = true;
                            }
                            // templateCode changes only when the button has a template, so a
                            // button without one is matched against the previous value in the lsdk
                            // checks below.
                            if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                templateCode = btnDetails.getProperties().getTemplate();
                            }
                            // The sign-in and sign-up checks read the element at this holder's
                            // adapter position, while the other checks read the tapped view's tag.
                            if (((Content.Elements) mList.get(position)).getElementSubtype() != null && ((Content.Elements) mList.get(position)).getElementSubtype().equalsIgnoreCase("signin")) {

                                ((FusionViliteMainActivity) context).launchSigninPage(false, -1);
                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("sign in");
                                // Sign-in opens the sign-in page through the activity and logs a
                                // player action; sign-up only logs its action.
                                return;
                            } else if (((Content.Elements) mList.get(position)).getElementSubtype() != null && ((Content.Elements) mList.get(position)).getElementSubtype().equalsIgnoreCase("signup")) {

                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("sign up");
                                return;
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("upgrade")) {

                                // The sheet branches need a template; without one, control falls
                                // through to the deep-link and watch-now checks.
                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    ((ExoPlayerFragment) activity.mPlayerFragment).getUpgradeSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("upgrade");
                                    return;
                                }
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("logoutfromCOCP")) {

                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    ((ExoPlayerFragment) activity.mPlayerFragment).getUserCocpSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("cocp_logout");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).pausePlayer();

                                    OTTApplication.isTrailerPaused = true;
                                    return;
                                }
                            } else if ((btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("lsdk_upgrade_overlay"))
                                    || (!TextUtils.isEmpty(templateCode) && templateCode.equalsIgnoreCase("lsdk_upgrade_overlay"))) {

                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }
                                    ((ExoPlayerFragment) activity.mPlayerFragment).getNoProAndProUserSheetDialog((ContentPage) item, "content watch now", templateCode, path, DialogType.NO_PRO_USER_SHEET_DIALOG);
                                    return;
                                }
                            } else if ((btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("lsdk_pro")) ||
                                    (!TextUtils.isEmpty(templateCode) && templateCode.equalsIgnoreCase("lsdk_pro"))) {

                                String path = "";
                                if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                    path = ((ContentPage) item).getPageInfo().getPath();
                                }
                                // When the external app is installed, the template code gets the
                                // "_installed" suffix. If the configuration turns that popup off
                                // and a deeplink base URL is set, base URL plus page path opens
                                // directly with ACTION_VIEW instead of the sheet. Example: base
                                // "B" and path "p/1" open "Bp/1"; no separator is added.
                                boolean isAppInstalled = Utils.isVimtvAppInstalledOrNot(context, "com.vodafone.vodafoneplay");
                                if (isAppInstalled) {
                                    templateCode = templateCode + "_installed";
                                    String showpopupVal = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getShowvimtvappinstalledpopup();
                                    if(!TextUtils.isEmpty(showpopupVal) && showpopupVal.equalsIgnoreCase("false")) {
                                        String vimtvDeeplinkBaseUrl = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getVimtvdeeplinkbaseurl();
                                        if (!TextUtils.isEmpty(vimtvDeeplinkBaseUrl)) {
                                            String deeplinkString = vimtvDeeplinkBaseUrl + path;
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkString));
                                            context.startActivity(i);
                                            return;
                                        }
                                    }
                                }
                                ((ExoPlayerFragment) activity.mPlayerFragment).getNoProAndProUserSheetDialog((ContentPage) item, "content watch now", templateCode, path, DialogType.PRO_USER_POPUP_DIALOG);
                                return;
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("rechargeSuspended")) {

                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).pausePlayer();

                                    OTTApplication.isTrailerPaused = true;
                                    ((ExoPlayerFragment) activity.mPlayerFragment).getUserSuspendedSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("recharge suspended");
                                    return;
                                }
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("subscribe")) {
                                // Subscribe with a template opens the subscribe sheet. Without one
                                // it opens the plans page for the page path with "content watch
                                // now" as source, and the activity selects home when that web view
                                // is popped.
                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    ((ExoPlayerFragment) activity.mPlayerFragment).getSubscribeSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("subscribe");
                                    return;
                                } else {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }
                                    FusionViliteMainActivity context1 = (FusionViliteMainActivity) context;
                                    context1.selectHomeOnPopFromWebView = true;
                                    context1.launchWebviewPlansPage(path, null, "content watch now");
                                    return;
                                }
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("rent")) {
                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("rent");
                                return;
                            }
                            // A deep-link button ends the tap here even when its target is blank.
                            // With a target, it either fetches the deeplink info, or, when a
                            // deeplink_info template set the flag earlier in this tap, opens the
                            // redirect dialog with the template and target and clears the flag.
                            if (btnDetails.getProperties() != null && btnDetails.getProperties().getIsDeeplinking() != null && btnDetails.getProperties().getIsDeeplinking().trim().length() > 0 && btnDetails.getProperties().getIsDeeplinking().trim().equalsIgnoreCase("true")) {
                                if (btnDetails.getTarget() != null && btnDetails.getTarget().trim().length() > 0) {

                                    if (!is_deeplink_info) {
                                        //fetch redirect url if is deeplinking is true and path is available
                                        NavigationUtils.fetchDeepLinkInfo(btnDetails, activity, btnDetails.getTarget());
                                    } else {
                                        is_deeplink_info = false;
                                        String path = btnDetails.getTarget();
                                        String temp_code = btnDetails.getProperties().getTemplate();
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("dialog_template_code", temp_code);
                                        hashMap.put("dialog_key_target_path", path);
                                        ((ExoPlayerFragment) activity.mPlayerFragment).callRedirectDialog(hashMap);
                                    }
                                }
                                return;
                            }
                            // The subtype is read here without a null check, so elements that
                            // reach this point need one. A watch-now button on a page with a
                            // template attribute shows the player's blocker with the template,
                            // path and first pane's background; otherwise it navigates to the
                            // button's target.
                            if (btnDetails.getElementSubtype().contains("watchnow")) {
                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("watchnow");
                                if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null
                                        && ((ContentPage) item).getPageInfo().getAttributes().getTemplate() != null) {

                                    String template = "";
                                    String contentPath = "";
                                    String bgImage = "";

                                    if (!TextUtils.isEmpty(((ContentPage) item).getPageInfo().getAttributes().getTemplate())) {
                                        template = ((ContentPage) item).getPageInfo().getAttributes().getTemplate();
                                    }
                                    if (!TextUtils.isEmpty(((ContentPage) item).getPageInfo().getPath())) {
                                        contentPath = ((ContentPage) item).getPageInfo().getPath();
                                    }
                                    // The first page-data entry is read directly, so the page must
                                    // have at least one.
                                    if (((ContentPage) item).getPageData() != null && ((ContentPage) item).getPageData().get(0) != null && ((ContentPage) item).getPageData().get(0).getContent() != null
                                            && !TextUtils.isEmpty(((ContentPage) item).getPageData().get(0).getContent().getBackgroundImage())) {
                                        bgImage = ((ContentPage) item).getPageData().get(0).getContent().getBackgroundImage();
                                    }
                                    ((ExoPlayerFragment) activity.mPlayerFragment).showBlocker(template, contentPath, bgImage);
                                } else {
                                    NavigationUtils.launchNavigationFragment(((Content.Elements) mList.get(position)).getTarget(), (FragmentActivity) context);
                                }
                            } else {
                                // The three action checks are independent, so a button with
                                // several actions logs each one, and setButtonType ends with the
                                // last match in the order resume, trailer, start over. Navigation
                                // to the target follows in every case.
                                if (ButtonActionChecker.hasAction(btnDetails, "resume")) {
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("resume");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.RESUME);
                                }
                                if (ButtonActionChecker.hasAction(btnDetails, "trailer")) {
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("trailer");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.TRAILER);
                                }
                                if (ButtonActionChecker.hasAction(btnDetails, "start over")) {
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("start over");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.START_OVER);
                                }
                                NavigationUtils.launchNavigationFragment(((Content.Elements) mList.get(position)).getTarget(), (FragmentActivity) context);
                            }
                        }
                    }
                };
                // Each bind passes the whole list, so every holder shows all buttons, whatever its
                // position.
                createDynamicButtons(holderButton, mList, clickListener);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }

    /**
     * Holder for one language entry; it keeps only the text view.
     */
    public class AvailLanguageHolder extends RecyclerView.ViewHolder {
        public TextView language_in;
        public Context context;

        public AvailLanguageHolder(Context context, View itemView, List mList) {
            super(itemView);
            this.context = context;
            language_in = (TextView) itemView.findViewById(R.id.language_in);
        }
    }
}
