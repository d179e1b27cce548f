package com.evberen.ott.player.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.SubscriptionAnimationConfig;

/**
 * Detail panel for one content item. It passes itself to RowController as the AdapterCallbacks for
 * the cast rows.
 */
public class MetaInfoFragment extends Fragment implements AdapterCallbacks {
    public TextView subLayoutTitle, moreInfoText, moreInfoHeaderText, meta_info_more_text, metaExpiryInfoText;

    public ProgressBar mProgressBar;
    public TextView mSubTitleDurationView;
    private View ratingDivider, metadata_icon_divider1, metadata_icon_divider2, player_divider;
    private ImageView mMetaDataImage,mOfflineDownloadImage,subscribe_gifanimation_iv, subscribe_button_iv, partnerIcon;
    public ProgressBar download_progress;
    public RelativeLayout mMetaInfoLayout;
    private ImageView mFavouriteImage;
    private TextView castTv, mTitleView, cast_details, mFeedbackTitle,
            availableInTv, season_list, imdbRatingTxt, ageRatingTxt, watchlist_text, download_text, share_text, availableIn_text;
    public TextView mSubTitleView;
    private LinearLayout watchlist_layout, offline_download_layout, share_layout,meta_info_more_layout,available_lang,loginLayout, subscribeRentLayout;
    private LinearLayout LlCast, llImdb;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView button_rv;
    private RecyclerView verticalRecyclerView;
    private RowController rowController;
    private LinearLayoutManager layoutManager;
    /**
     * One pool per fragment, shared between the cast RecyclerView and RowController so nested rows
     * can reuse view holders instead of inflating new ones.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private RecyclerView langRecyclerview;

    private Object item, offlineContentItem;
    /**
     * Default label for the watchlist button. onCreateView replaces it with the configured text
     * only when that text is non-empty.
     */
    private String myBingeList = "My BingeList";
    public OttSDK ottsdk;
    private RelativeLayout meta_info_relativeLayout;
    private CardView metaDataImageLayout;
    public AppCompatImageButton moreButton;
    private AppCompatButton feedbackButton, subscribeLyaout, signInButton, signUpButton, rentButton, subscribeButton;
    private RelativeLayout subValLayout, bannerAdsLayout, subscribe_relativeLayout;
    public String subscriptionSource;
    private FusionViliteMainActivity activity;
    private LinearLayout metaInfoZaltetraAd;
    private boolean isDownloadingProgress = false;
    private boolean isDownloadItem = false;
    private boolean isDownloadPlayAble = false;
    private String downloadPlayAbleMessage = "";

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
        if (!Configurations.enableOfflineDownloads) {
            offline_download_layout.setVisibility(View.GONE);
        }
        button_rv = view.findViewById(R.id.button_rv);
        mOfflineDownloadImage = view.findViewById(R.id.offline_download_button);
        download_progress = view.findViewById(R.id.download_progress);
        download_text = view.findViewById(R.id.download_text);
        // The download flags are reset every time the view is built, because the fragment object
        // can outlive its view and would otherwise keep state from a previous item.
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
        subscribeButton = view.findViewById(R.id.subscribe);
        // This field points at the same view as subscribeButton. Both listener calls below land on
        // one view, and the later one replaces the earlier.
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
        meta_info_relativeLayout.setOnClickListener(onClickListener);
        mSubTitleDurationView = view.findViewById(R.id.metadata_subtitle_duration);
        metaExpiryInfoText = view.findViewById(R.id.metadata_expiryinfo);
        share_layout = view.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(onClickListener);
        ottsdk = OttSDK.getInstance();


        // A span count of 1 gives a single-column grid, so the buttons stack vertically.
        gridLayoutManager = new GridLayoutManager(
                view.getContext(),
                1
        );
        button_rv.setLayoutManager(gridLayoutManager);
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

        // The button list leaves scrolling to the enclosing layout so flings are not consumed by
        // the inner list.
        button_rv.setNestedScrollingEnabled(false);

        Configs configResponse = APIUtils.getUtilAppConfigurations(getContext().getApplicationContext());
        if (configResponse != null) {
            if (!TextUtils.isEmpty(configResponse.getFavbuttontxt())) {
                myBingeList = configResponse.getFavbuttontxt();
            }
        }
        // Default source tag for subscription clicks. It is switched to the upgrade tag only for a
        // logged-in user whose active pack matches the check below.
        subscriptionSource = "content subscribe";
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
            if (CurrentUserHolder.getCurrentUser() != null) {
                User user = ottsdk.getPreferenceManager().getLoggedUser();
                if (user != null && user.getAttributes() != null) {
                    String subPackName = user.getAttributes().getActivePackName();
                    // Users already on the Lite pack are offered an upgrade instead
                    if (!TextUtils.isEmpty(subPackName) && subPackName.equalsIgnoreCase("VIMTV Lite")) {
                        subscriptionSource = "content upgrade";
                    }
                }
            }
        }

        // The banner image is loaded only when the animation config exists and returns a non-empty
        // URL. Otherwise the image view keeps whatever the layout gives it.
        String imageUrl = null;
        SubscriptionAnimationConfig config = ottsdk.getPreferenceManager().getSubscriptionAnimationConfig();
        if(config != null)
            imageUrl = config.getPlayerPage().getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            FusionViliteMainActivity activity = (FusionViliteMainActivity) getActivity();
            if (activity != null) {
                // The transforms run in order. The image is cropped to the view bounds first, then
                // the corners are rounded, so the rounding follows the cropped edges. The load is
                // skipped when the fragment is not attached to an activity.
                Glide
                        .with(activity)
                        .load(imageUrl)
                        .transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.margin_default_2)))
                        .into(subscribe_button_iv);
            }
        }
        subscribe_relativeLayout.setOnClickListener(v -> onSubscribeLayoutClick(v));

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        verticalRecyclerView.setLayoutManager(layoutManager);
        // Marks the list's own size as independent of its adapter contents, so item changes don't
        // trigger a full relayout.
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setRecycledViewPool(recycledViewPool);
        verticalRecyclerView.setNestedScrollingEnabled(false);
        rowController = new RowController(
                this,
                recycledViewPool,
                NavigationConstants.ROW_ITEM,
                "other",
                -1,
                -1
        );
        // Tells the controller to drop duplicate entries when it fills the rows.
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
        // This listener is attached even when the download layout was hidden above. A GONE view
        // receives no taps, so it only takes effect when offline downloads are enabled.
        offline_download_layout.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (OTTApplication.isShareInProgress) {
            OTTApplication.isShareInProgress = false;
        }
    }

    /**
     * Refreshes the watchlist icon from the favourite state of the current item. It does nothing
     * for a null item or for types other than ContentPage and OfflineDownloadData.
     */
    public void updateFavouritesIcon() {
        if (item == null) {
            return;
        }
        if (!(item instanceof ContentPage || item instanceof OfflineDownloadData)) {
            return;
        }
        ContentPage contentPage;
        // For an offline item, the favourite state comes from the linked ContentPage when one is
        // set.
        if (item instanceof OfflineDownloadData && offlineContentItem != null && offlineContentItem instanceof ContentPage)
            contentPage = (ContentPage) offlineContentItem;
        else
            contentPage = (ContentPage) item;
        // Sets the app-wide meta-navigation flag every time the icon is refreshed past the type
        // checks.
        OTTApplication.is_Nav_meta = true;

        // Missing page buttons count as not a favourite. Only the icon changes between the two
        // states; the label is the same in both.
        if (contentPage.getPageButtons() != null && contentPage.getPageButtons().getIsFavourite()) {
            mFavouriteImage.setImageResource(R.drawable.bingelist_added);
            watchlist_text.setText(myBingeList);
        } else {
            mFavouriteImage.setImageResource(R.drawable.bingelist_add);
            watchlist_text.setText(myBingeList);
        }

    }
}
