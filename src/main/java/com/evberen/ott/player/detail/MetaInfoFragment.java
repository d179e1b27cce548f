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

/**
 * Fragment that shows the metadata and action controls (subscribe, rent, watchlist, share,
 * download, feedback) for the content in the player.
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
    private boolean isExpanded = false,isButtonClicked = false;
    public RelativeLayout mMetaInfoLayout;
    private RecyclerView button_rv, langRecyclerview;
    private List<Content.Elements> buttonList;
    private LinearLayout available_lang, share_layout, watchlist_layout, offline_download_layout,llImdb,loginLayout,meta_info_more_layout, metaInfoZaltetraAd;
    private AppCompatButton subscribeLyaout, feedbackButton;
    private RelativeLayout subscribe_relativeLayout,subValLayout;
    private TextView availableInTv, availableIn_text, cast_details, castTv, watchlist_text, share_text ,ageRatingTxt,imdbRatingTxt,mFeedbackTitle;
    private ContentPage contentPage;
    private List<ListRowWithControls> listRows = new ArrayList<>();
    private String path = "";
    String pagePath = "";
    private String mTitle = "", mSubTitle = "", siteUrl = "", templateCode = "";
    private int elementType = -1 ;
    private List<String> available_lang_list = new ArrayList<>();
    private String myBingeList = "My BingeList";
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private Long programEndTime = Long.valueOf(0L), testStartTime = programEndTime;
    public ProgressBar download_progress;
    private boolean isDownloadingProgress = false;
    private ArrayList<String> mPathList = new ArrayList<String>();
    private ShareInfo shareInfo;
    private boolean  isDownloadItem = false;
    private boolean isDownloadPlayAble = false;
    private String downloadPlayAbleMessage = "";
    private boolean isTransactionalPack = false;
    private TextView download_text;
    private LinearLayout subscribeRentLayout;
    public ProgressBar mProgressBar;
    private LottieDrawable mLottieDrawable;
    public OttSDK ottsdk;
    private String shareUrl;
    private boolean is_deeplink_info;
    private String targetPath;
    private String tvGuideTargetPath;
    private ImageView subscribe_gifanimation_iv, partnerIcon,subscribe_button_iv;
    private View player_divider, ratingDivider, metadata_icon_divider1,metadata_icon_divider2;
    private String bannerAdUnit = "";
    private  AdManagerAdView mBannerAdView;
    private RelativeLayout bannerAdsLayout;
    private String mBackGroundImageURl;
    private ArrayList<OfflineDownloadData> offlineDownloadDataList = new ArrayList<>();
    private boolean isShareOptionAvailable = false;
    private Handler testCheckHandler = new Handler();
    public String subscriptionSource;

    // Re-checks the test button every 10 seconds.
    private Runnable testCheckRunnable = new Runnable() {
        @Override
        public void run() {
            enableTestButton();
            if (testCheckHandler != null) {
                // Pending callbacks are removed before reposting, so at most one 10-second run is
                // queued even if the loop is started more than once.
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
            // No branch runs while the activity's isClicked() returns true.
            if (!activity.isClicked()) {
                int viewId = v.getId();
                if (viewId == R.id.signin) {
                    // Sign-in and sign-up pass the same arguments and differ only in the target
                    // screen.
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "","");
                } else if (viewId == R.id.signup) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9, "","");
                } else if (viewId == R.id.subscribe) {
                    ContentPage contentPage = null;
                    String contentPath = "";
                    // The plans page opens in every case. contentPath stays empty unless the item
                    // carries page info.
                    if(item != null && (item instanceof ContentPage  || item instanceof OfflineDownloadData)) {
                        // For an offline item, the ContentPage kept in offlineContentItem is used
                        // for the analytics event when one is present.
                        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage){
                            contentPage = (ContentPage) offlineContentItem;
                        }else{
                            contentPage = (ContentPage) item;
                        }
                        if (((ContentPage)item).getPageInfo() != null){
                            contentPath = ((ContentPage)item).getPageInfo().getPath();
                        }
                        eventCTClickEvent(contentPage, subscriptionSource);
                    }
                    ((FusionViliteMainActivity)getContext()).selectHomeOnPopFromWebView = true;
                    ((FusionViliteMainActivity)getContext()).launchWebviewPlansPage(contentPath, null, subscriptionSource);
                } else if (viewId == R.id.rent) {
                    // The packages for pagePath are fetched and the result goes to callBack.
                    OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(MetaInfoFragment.this.pagePath, 2, callBack);
                } else if (viewId == R.id.watchlist_layout) {

                    // The SDK instance is fetched on first need. The same lazy lookup appears in
                    // the download and feedback branches.
                    if(ottsdk == null){
                        ottsdk = APIUtils.getOTTSdkInstance(getContext().getApplicationContext());
                    }
                    if(ottsdk.getPreferenceManager().getLoggedUser() == null &&  !(getActivity() == null && getActivity().isFinishing())) {

                        // Guests get a sign-in prompt instead of a favourites update.
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourites_signin_toadd), Toast.LENGTH_LONG).show();

                    } else {

                        updateFavourites();
                    }
                } else if (viewId == R.id.more_button) {
                    ContentPage contentPage;
                    if(item != null && (item instanceof ContentPage || item instanceof OfflineDownloadData)) {
                        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage){
                            contentPage = (ContentPage) offlineContentItem;
                        }else{
                            contentPage = (ContentPage) item;
                        }
                        eventCTClickEvent(contentPage, "readmore");
                    }


                    // isExpanded tracks the panel state. The header text stays hidden whether the
                    // panel is expanded or collapsed.
                    if (isExpanded) {
                        moreInfoText.setVisibility(View.GONE);
                        moreInfoHeaderText.setVisibility(View.GONE);
                        LlCast.setVisibility(View.GONE);
                        meta_info_more_layout.setVisibility(View.GONE);
                        // Without an activity, only the icon swap is skipped; the visibility
                        // changes and the state flag still apply.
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
                    // The app-wide flag is set after share() runs, so further taps do nothing
                    // while it stays true.
                    if(!OTTApplication.isShareInProgress){
                        share();
                        OTTApplication.isShareInProgress = true;
                    }
                } else if (viewId == R.id.offline_download_layout) {

                    // The download analytics event is sent before any check, so refused taps are
                    // counted too.
                    if(item != null && item instanceof  ContentPage) {
                        eventCTClickEvent(((ContentPage) item), "download");
                    }
                    if(ottsdk == null){
                        ottsdk = APIUtils.getOTTSdkInstance(activity.getApplicationContext());
                    }

                    User user = ottsdk.getPreferenceManager().getLoggedUser();
                    // Checks run in this order: a guest with a playable item is asked to sign in;
                    // any other guest is told download is unavailable; a signed-in user without
                    // stream access is also refused.
                    if(user == null&& isDownloadPlayAble) {

                        Toast.makeText(activity, "Please sign in to download videos", Toast.LENGTH_LONG).show();

                        return;
                    }

                    if(user == null) {
                        Toast.makeText(activity, "Content download is not available", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(item != null && item instanceof ContentPage &&  ((ContentPage)item).getStreamStatus() != null && !((ContentPage)item).getStreamStatus().getHasAccess())
                    {
                        Toast.makeText(activity, "Content download is not available", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The limit applies only when offline downloads are enabled. With a limit of 5
                    // and five entries in offlineDownloadDataList, a sixth download is refused.
                    int downloadFileCount = offlineDownloadDataList.size();

                    if(Configurations.enableOfflineDownloads && downloadFileCount >= Configurations.offlineDownloadMaxLimit) {
                        Toast.makeText(activity, "You have already downloaded "+Configurations.offlineDownloadMaxLimit+" programs", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // isDownloadingProgress and mPathList together allow one download at a time
                    // and stop the same path being queued twice. The path is added when a download
                    // starts and removed when the callback reports completion or a stop.
                    if(!isDownloadingProgress && !mPathList.contains(path)) {

                        if(UiUtils.isNetworkConnected(activity)) {
                            // A "You need subscription" message blocks the download even when the
                            // item is marked playable.
                            if(isDownloadPlayAble && downloadPlayAbleMessage.startsWith("You need subscription")) {
                                if (downloadPlayAbleMessage != null && !downloadPlayAbleMessage.equalsIgnoreCase("")) {
                                    Toast.makeText(activity, "You need subscription to Download this Video", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                return;
                            }
                            if(!isDownloadItem){
                                if(isDownloadPlayAble) {

                                    // Both flags are set before offlineDownload is called, so a
                                    // second tap during the call is refused with "Video download
                                    // is in progress."
                                    isDownloadingProgress= true;
                                    mPathList.add(path);
                                    eventCTDownload("start");

                                    // The numeric user id is turned into a string by concatenation
                                    // with an empty string.
                                    activity.offlineDownload(""+user.getUserId(), mTitle, mSubTitle, siteUrl, mBackGroundImageURl, new VideoDownloadCallBack() {


                                        @Override
                                        public void onDownloadedCompleted(boolean isDownloadCompleted, boolean inProgress, String path) {


                                            try {

                                                // The callback reports one of three states:
                                                // completed, still in progress, or stopped.
                                                if (isDownloadCompleted){

                                                    // The callback can report a path other than this
                                                    // fragment's. Only a matching path marks the item as
                                                    // downloaded; any other path just resets both flags.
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

                                                    // The server is told about a completed download by
                                                    // its path. On failure both flags reset and the
                                                    // error is logged.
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

                                                    // The path is released as soon as the update request
                                                    // is sent, without waiting for its reply.
                                                    mPathList.remove(path);

                                                }else if (inProgress){
                                                    // Progress updates keep the flag set and refresh the
                                                    // icon to its in-progress state.
                                                    isDownloadingProgress = true;
                                                    updateOfflineIcon(false, true,isDownloadPlayAble);
                                                }else {
                                                    // A stopped download frees the path so it can be
                                                    // requested again.
                                                    isDownloadItem = false;
                                                    isDownloadingProgress = false;
                                                    mPathList.remove(path);
                                                }

                                            }catch (Exception e){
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

                    // The button label picks the action. The three TV guide labels open the guide;
                    // any other label opens the feedback dialog.
                    if (!feedbackButton.getText().toString().equalsIgnoreCase("tvguide") && !feedbackButton.getText().toString().equalsIgnoreCase("Explore TV Guide") && !feedbackButton.getText().toString().equalsIgnoreCase("tv_guide")) {
                        if(ottsdk == null){
                            ottsdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
                        }

                        User user = ottsdk.getPreferenceManager().getLoggedUser();
                        if (user  == null) {

                            Toast.makeText(getActivity(), "Please sign in to provide feedback", Toast.LENGTH_LONG).show();
                            return;
                        }


                        // Playback is paused while the feedback dialog is open. It resumes in the
                        // dialog's map callback whatever the outcome, before the success check.
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            ((FusionViliteMainActivity) getActivity()).togglePlaystate(false);
                        }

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

                                // A cancelled dialog stops here, after playback has resumed and
                                // the icon has been reset.
                                if (isSuccess == false) {
                                    return;
                                }

                                String body;
                                double rating = 0.0;
                                // A missing rating becomes the string "null", which fails to
                                // parse, so the submit is skipped silently.
                                try {
                                    rating = Double.parseDouble(String.valueOf(map.get("rating")));

                                } catch (Exception e) {
                                    return;
                                }
                                body = String.valueOf(map.get("description"));

                                // The progress bar stays visible until one of the two callbacks
                                // hides it.
                                mProgressBar.setVisibility(View.VISIBLE);

                                // The rating is truncated, not rounded: 4.9 is sent as 4.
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

                        // The panel collapses as soon as the dialog is shown, not when it closes.
                        meta_info_more_layout.setVisibility(View.GONE);
                        isExpanded = false;
                        UiUtils.rotateAnticlockwise(getActivity(),moreButton);

                    } else {
                        ((FusionViliteMainActivity) getActivity()).minimizeEPGGuidePlayer();
                        ((FusionViliteMainActivity) getActivity()).showBottomBar(false);
                        // tvGuideTargetPath is passed as both path arguments.
                        NavigationUtils.performGuideNavigation((FusionViliteMainActivity) getActivity(),tvGuideTargetPath, tvGuideTargetPath, 0, "");
                    }
                }
            }
        }
    };
}
