package com.evberen.ott.player.detail;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.adapters.GlideImageLoader;
import com.evberen.ott.controllers.RowController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Downloadable;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail panel for the player. For a ContentPage it binds title, subtitle, ratings, cast,
 * languages, extra buttons and the sign-in, rent or subscribe prompts. For an OfflineDownloadData
 * item it binds the stored offline data.
 */
public class MetaInfoFragment extends Fragment implements AdapterCallbacks {

    private FusionViliteMainActivity activity;

    public RelativeLayout mMetaInfoLayout;
    private boolean isExpanded = false;
    private String path = "";
    String pagePath = "";
    private ImageView mFavouriteImage;
    private String mTitle = "", mSubTitle = "";

    private ImageView mMetaDataImage;

    private CardView metaDataImageLayout;

    private String mBackGroundImageURl;

    private TextView mTitleView;

    public TextView mSubTitleView;
    public TextView moreInfoText;
    private ImageView partnerIcon;
    public TextView moreInfoHeaderText;
    private TextView ageRatingTxt;
    private TextView season_list;
    private AppCompatButton rentButton;
    private AppCompatButton subscribeButton;
    private AppCompatButton feedbackButton;
    private TextView mFeedbackTitle;
    private LinearLayout loginLayout;
    private TextView castTv;
    private TextView cast_details;
    private TextView availableInTv;
    public TextView subLayoutTitle;
    public TextView mSubTitleDurationView;
    private RelativeLayout subValLayout;
    private LinearLayout subscribeRentLayout;
    private AppCompatButton subscribeLyaout;

    private Object item;
    private GridLayoutManager gridLayoutManager;

    private LinearLayoutManager linearLayoutManager;

    private Object offlineContentItem;
    private String siteUrl = "";

    /**
     * The prompt code chosen by updateItem; -1 means no prompt.
     */
    private int elementType = -1;
    private List<ListRowWithControls> listRows = new ArrayList<>();
    private List<Content.Elements> buttonList;
    private RecyclerView verticalRecyclerView;
    private RowController rowController;
    private LinearLayoutManager layoutManager;
    private RelativeLayout meta_info_relativeLayout;
    private View player_divider;
    private LinearLayout llImdb, LlCast, available_lang;
    private TextView imdbRatingTxt, availableIn_text;
    private View ratingDivider;
    private List<String> available_lang_list = new ArrayList<>();
    private RecyclerView langRecyclerview;
    public AppCompatImageButton moreButton;
    private RecyclerView button_rv;
    public TextView meta_info_more_text;

    public TextView metaExpiryInfoText;

    private LinearLayout meta_info_more_layout,
            watchlist_layout;
    private TextView watchlist_text;
    /**
     * The same label is used whether or not the item is already in the list.
     */
    private String myBingeList = "My BingeList";

    private LinearLayout offline_download_layout;

    private String targetPath;
    private boolean isDownloadingProgress = false;
    private boolean isDownloadItem = false;

    /**
     * Set from the page's Downloadable; true for every offline item, and false when downloads are
     * disabled.
     */
    private boolean isDownloadPlayAble = false;

    /**
     * Taken from the page's Downloadable. The offline callback checks it for a subscription
     * requirement.
     */
    private String downloadPlayAbleMessage = "";


    /**
     * Decides whether the divider next to the watchlist control is shown. In this code it is only
     * read.
     */
    private boolean isShareOptionAvailable = false;


    public OttSDK ottsdk;
    private View metadata_icon_divider1;

    /**
     * Shows each language via its toString(). It holds the list passed in rather than a copy, so
     * changes to that list appear on the next bind. Holders are built with the fragment's
     * activity, not the stored context.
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
        // buttonList is reset before the null check. A null item therefore still clears it, while
        // the previous item and its views stay as they were.
        this.buttonList = new ArrayList<>();
        if (item == null) {
            return;
        }
        this.item = item;

        if (meta_info_relativeLayout != null) {
            meta_info_relativeLayout.setVisibility(View.VISIBLE);
        }
        // Configuration is read through the activity field, so activity must be set before
        // updateItem is called. siteUrl keeps its earlier value when the configuration has no site
        // URL.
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
        if (this.item instanceof ContentPage) {

            loadBannerAd();
            if (meta_info_more_layout != null) {
                meta_info_more_layout.setVisibility(View.VISIBLE);
            }

            isDownloadingProgress = false;
            isDownloadItem = false;

            // pagePath and path both end as the page path. Both keep their earlier values when
            // pageInfo is null.
            if (((ContentPage) this.item).getPageInfo() != null) {
                pagePath = ((ContentPage) this.item).getPageInfo().getPath();
            }


            ContentPage contentPage = (ContentPage) this.item;
            List<PageData> pageDataList = contentPage.getPageData();
            Content content = new Content();

            prepareShareData(contentPage);


            if (contentPage.getPageInfo() != null) {
                path = contentPage.getPageInfo().getPath();
            }

            // Offline downloads need both the build switch and the server configuration value
            // "true" (any case). Otherwise the item is marked not playable offline and the
            // download control is hidden.
            if (Configurations.enableOfflineDownloads && appConfigurations != null && appConfigurations.getEnableOfflineDownloads() != null && appConfigurations.getEnableOfflineDownloads().equalsIgnoreCase("true")) {
                try {
                    if (ottsdk == null) {
                        ottsdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
                    }
                    // Only a logged-in user (non-empty id) triggers the offline data lookup.
                    // Without one, the icon shows not downloaded and not in progress.
                    User loggedUser = ottsdk.getPreferenceManager().getLoggedUser();
                    String loginUserId = "";
                    if (loggedUser != null) {
                        loginUserId = "" + loggedUser.getUserId();
                    }

                    // getPageButtons() must be non-null here. Any exception in this block lands in
                    // the catch, which shows the icon as not downloaded using whatever
                    // isDownloadPlayAble holds at that point.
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
            // Takes the first pane typed "content". If none matches, content stays the empty
            // Content created above, so the branch below still runs and resets the views with
            // nothing to fill them.
            for (int index = 0; index < pageDataList.size(); index++) {
                if (pageDataList.get(index).getPaneType().equalsIgnoreCase("content")) {
                    content = pageDataList.get(index).getContent();
                    break;
                }
            }
            // listRows is cleared and handed to rowController. The cast section stays visible only
            // if setData leaves entries in listRows.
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

            if (content != null) {
                mTitleView.setText(content.getTitle());
                mTitle = content.getTitle();
                mBackGroundImageURl = content.getBackgroundImage();

                // Falls back to the share image when the content has no background image (null or
                // empty). If neither exists, the field stays null or empty.
                if (mBackGroundImageURl == null || mBackGroundImageURl.equalsIgnoreCase("")) {
                    if (contentPage.getShareInfo() != null &&
                            contentPage.getShareInfo().getImageUrl() != null) {
                        mBackGroundImageURl = contentPage.getShareInfo().getImageUrl();
                    }
                }

                // Every optional view is hidden and the per-item state cleared before the rows are
                // scanned. Only elements present in this page can make a view reappear, so nothing
                // from the previous item stays on screen.
                mSubTitleView.setText("");
                mSubTitleDurationView.setVisibility(View.GONE);
                mMetaDataImage.setVisibility(View.GONE);
                metaDataImageLayout.setVisibility(View.GONE);

                feedbackButton.setVisibility(View.GONE);
                mFeedbackTitle.setVisibility(View.GONE);
                if (((ContentPage) this.item).getPageButtons() != null) {
                    watchlist_layout.setVisibility(View.GONE);
                    if (((ContentPage) this.item).getPageButtons().getShowFavouriteButton()) {
                        // OTTApplication.is_Nav_meta is set whenever the favourite button is shown
                        // and is never cleared here. This branch uses the bingelist drawables; the
                        // offline callback uses the banner watchlist ones.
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
                        metadata_icon_divider1.setVisibility(View.GONE);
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
                    // This is the same list the language adapter holds, so it is cleared in place
                    // before being refilled below.
                    available_lang_list.clear();
                }
                elementType = -1;
                mSubTitle = "";


                String elementData = "";
                String button_label_rent = "";
                String button_label_subscribe = "";
                String time_details_play = "";

                String textData = "";
                String processingData = "";
                // These are the default labels from resources. A rent or subscribe element with
                // non-blank data replaces its label with the trimmed text.
                if (getContext() != null && getContext().getResources() != null) {
                    button_label_subscribe = getContext().getResources().getString(R.string.subscribenow);
                }
                if (getActivity() != null && getActivity().getResources() != null) {
                    button_label_rent = getActivity().getResources().getString(R.string.rent);
                }
                if (content.getDataRows() != null) {
                    for (int j = 0; j < content.getDataRows().size(); j++) {
                        if (content.getDataRows().get(j).getElements() != null) {
                            for (int i = 0; i < content.getDataRows().get(j).getElements().size(); i++) {
                                // Each matching branch overwrites elementType, so the last
                                // matching element wins. For example, a rent button followed by a
                                // content description ends as 2. The breaks below leave only the
                                // element loop of the current row, so later rows can still change
                                // elementType.
                                if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("button")) {
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("signin") || content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("signup")) {
                                        this.elementType = 0;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("rent")) {
                                        if (content.getDataRows().get(j).getElements().get(i).getData() != null && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            button_label_rent = content.getDataRows().get(j).getElements().get(i).getData().trim();
                                        }
                                        rentButton.setVisibility(View.VISIBLE);
                                        this.elementType = 5;
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("subscribe")) {
                                        if (content.getDataRows().get(j).getElements().get(i).getData() != null && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            button_label_subscribe = content.getDataRows().get(j).getElements().get(i).getData().trim();
                                        }
                                        this.elementType = 1;
                                        subscribeButton.setVisibility(View.VISIBLE);
                                    }
                                    // targetPath ends as the target of the last button element
                                    // with a non-null target. That includes sign-in, rent and
                                    // subscribe elements.
                                    if (content.getDataRows().get(j).getElements().get(i).getTarget() != null) {
                                        targetPath = content.getDataRows().get(j).getElements().get(i).getTarget();
                                    }
                                    // A button-row description becomes the prompt title. Code 3
                                    // has no switch case either.
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("description")) {
                                        subLayoutTitle.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                        subLayoutTitle.setVisibility(View.VISIBLE);
                                        this.elementType = 3;
                                        break;
                                    } else if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("feedback")) {
                                        feedbackButton.setVisibility(View.VISIBLE);
                                        mFeedbackTitle.setVisibility(View.VISIBLE);
                                        // Feedback clears the player background image and hides
                                        // the sign-in and subscribe layouts. Code 4 has no switch
                                        // case, so this is its whole layout.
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
                                        // spanCount is 1 for the first button and 2 from the
                                        // second onward.
                                        buttonList.add(content.getDataRows().get(j).getElements().get(i));
                                        int spanCount = 1;
                                        if (buttonList.size() >= 2) {
                                            spanCount = 2;
                                        }
                                        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                                        button_rv.setLayoutManager(linearLayoutManager);
                                        button_rv.setVisibility(View.GONE);

                                        // The extra buttons appear when a trailer is available
                                        // ("true", any case). Failing that, they appear when the
                                        // page type is not "player", a template attribute is set,
                                        // or the stream status carries error code 405 or 402. If
                                        // none holds they stay hidden, as set just above.
                                        // getAttributes() must be non-null on this page.
                                        if (this.item instanceof ContentPage && ((ContentPage) this.item).getPageInfo() != null) {
                                            String isTrailerAvailable = ((ContentPage) this.item).getPageInfo().getAttributes().getIsTrailerAvailable();
                                            if (!TextUtils.isEmpty(isTrailerAvailable) && isTrailerAvailable.equalsIgnoreCase("true")) {
                                                button_rv.setVisibility(View.VISIBLE);
                                            } else if (!((ContentPage) this.item).getPageInfo().getPageType().equalsIgnoreCase("player")
                                                    || !TextUtils.isEmpty(((ContentPage) this.item).getPageInfo().getAttributes().getTemplate())
                                                    || (((ContentPage) this.item).getStreamStatus() != null
                                                    && !TextUtils.isEmpty(((ContentPage) this.item).getStreamStatus().getErrorCode().toString())
                                                    && (((ContentPage) this.item).getStreamStatus().getErrorCode() == 405
                                                    || ((ContentPage) this.item).getStreamStatus().getErrorCode() == 402))) {
                                                button_rv.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // The adapter is rebuilt with the growing buttonList each
                                        // time another button element is found. The last adapter
                                        // built holds all of them in row order.
                                        button_rv.requestLayout();
                                        button_rv.setAdapter(new DetailViewAdapter(activity, buttonList));
                                    }
                                }
                                if (content.getDataRows().get(j).getRowDataType().equalsIgnoreCase("content")) {
                                    if (content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("description")) {
                                        // Non-blank description data selects code 2 and fills
                                        // moreInfoText. Blank data hides the whole more-info
                                        // block. getData() must be non-null for description
                                        // elements.
                                        if (!content.getDataRows().get(j).getElements().get(i).getData().isEmpty() && content.getDataRows().get(j).getElements().get(i).getData().trim().length() > 0) {
                                            elementType = 2;
                                            if (!TextUtils.isEmpty(content.getDataRows().get(j).getElements().get(i).getData())) {
                                                moreInfoText.setText(content.getDataRows().get(j).getElements().get(i).getData());
                                                moreInfoText.setVisibility(View.VISIBLE);
                                                player_divider.setVisibility(View.GONE);
                                            }
                                            CustomLog.e("metaInfo", content.getDataRows().get(j).getElements().get(i).getData());
                                            // The trim is posted 10 ms later so the description
                                            // text set above is applied first.
                                            // makeTextViewResizable then limits moreInfoText to 3
                                            // lines with the expand label. The activity check
                                            // covers the fragment being detached in the meantime.
                                            // The Handler binds to the calling thread's Looper, so
                                            // updateItem must run on a thread that has one.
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


                                    // Only elements of row number 1 supply the metadata image and
                                    // the title text.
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

                                        // The row-1 image is kept only during live playback. For
                                        // any other stream it is hidden again right after being
                                        // loaded.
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
                                    // Row-1 text elements are joined into the title, each followed
                                    // by a space. The title is replaced only if the result is
                                    // longer than one character. "Movie" gives "Movie " (length
                                    // 6), but a single empty piece gives " " (length 1) and keeps
                                    // content.getTitle().
                                    if (content.getDataRows().get(j).getRowNumber() == 1 && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("text")) {
                                        elementData = SiteUrlBuilder.begin(elementData).append(content.getDataRows().get(j).getElements().get(i).getData()).append(" ").toString();
                                    }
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
                                        // Each comma-separated piece becomes one language entry,
                                        // with surrounding spaces kept. "Hindi, Tamil" gives
                                        // "Hindi" and " Tamil". Several languageDisplayText
                                        // elements add to the same list.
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
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                                        processingData = SiteUrlBuilder.begin(processingData).append(content.getDataRows().get(j).getElements().get(i).getData()).append(" ").toString();
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("marker") && content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("duration")) {
                                        time_details_play = content.getDataRows().get(j).getElements().get(i).getData();
                                    }
                                    if (content.getDataRows().get(j).getElements().get(i).getElementSubtype().equalsIgnoreCase("subscribeOrUpgradeImage") && content.getDataRows().get(j).getElements().get(i).getElementType().equalsIgnoreCase("image")) {
                                        setUpSubscribeUpgradeLottie(content.getDataRows().get(j).getElements().get(i).getData());
                                    }
                                }
                            }
                        }
                    }
                }


                // After 300 ms the details page is shown and the description views are forced
                // visible, whatever the code above set them to. The getActivity() check skips this
                // once the fragment is detached or hosted by another activity.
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
                // When the loop made both rent and subscribe visible, code 6 replaces whichever of
                // 1 or 5 was set last. This has to run before the switch, which reads elementType.
                if (rentButton.getVisibility() == View.VISIBLE && subscribeButton.getVisibility() == View.VISIBLE) {
                    elementType = 6;
                }
                if (elementData.length() > 1) {
                    mTitleView.setText(elementData);
                }

                if (textData != null && textData.trim().length() > 0) {
                    mSubTitle = textData;
                    if (time_details_play != null && time_details_play.length() > 0) {
                        // Subtitle and duration share one line with a clock icon between them. The
                        // ImageSpan covers only the last of the two spaces added here. For
                        // example, "Drama " gets two more spaces, the final one draws as the
                        // clock, and "  1h 30m" follows.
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
                // processingData holds each expiryInfo element followed by a space. A length above
                // one means at least one non-empty piece.
                if (processingData.length() > 1) {
                    metaExpiryInfoText.setVisibility(View.VISIBLE);
                    // The expiry text may carry a highlighted part and a plain part separated by '@'
                    String[] str = processingData.split("@");
                    // Exactly two parts are coloured red and white. "Expires in@2 days " gives red
                    // "Expires in" and white "2 days ". With no '@', or more than one, the whole
                    // string (including any '@') is shown in red.
                    if (str.length == 2) {
                        metaExpiryInfoText.setText(Html.fromHtml("<font color=red>" + str[0] + "</font> <font color=white>" + str[1] + "</font>"));
                    } else {
                        metaExpiryInfoText.setText(processingData);
                        metaExpiryInfoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    }
                }

                // The duration text gets two leading spaces, but this view stays hidden. The
                // duration shows in the subtitle instead.
                if (time_details_play != null && time_details_play.length() > 0) {
                    mSubTitleDurationView.setText("  " + time_details_play);
                    mSubTitleDurationView.setVisibility(View.GONE);
                }

                // elementType picks which prompt the switch shows: 0 sign-in or sign-up, 1
                // subscribe, 2 plain description, 5 rent, 6 rent plus subscribe. Codes 3 and 4
                // have no case because their views were already set inside the row loop. -1 leaves
                // the reset state from above untouched.
                switch (elementType) {

                    // The sign-in prompt clears the player background and hides both purchase
                    // buttons. Its message comes from the page's sign-in attribute when non-empty,
                    // otherwise from resources.
                    case 0:
                        subValLayout.setVisibility(View.GONE);
                        if (activity != null) {
                            ((ExoPlayerFragment) activity.mPlayerFragment).setBackgroundImage("", false);
                        }
                        subscribeButton.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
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
                    // The subscribe prompt appears only when the stream status denies access with
                    // error code 402 or -4. Otherwise every purchase view is hidden, including a
                    // subscribe button the loop made visible. The popup checks at the end then see
                    // it hidden.
                    case 1:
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
                    // A plain description shows the more-info block without its header and hides
                    // every purchase view.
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
                    // A non-empty rent error message is shown both in the prompt and as a player
                    // error. The resource default is shown only in the prompt.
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
                    // Same pattern as rent: a non-empty combined message also goes to the player
                    // error. The cast is sound because this code runs only for a ContentPage.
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
                        if (contentPageDetails2 != null && contentPageDetails2.getPageInfo() != null && contentPageDetails2.getPageInfo().getAttributes() != null && contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessag() != null
                                && !contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessag().isEmpty()) {
                            subLayoutTitle.setText(contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessag());
                            ((ExoPlayerFragment) ((FusionViliteMainActivity) getActivity()).mPlayerFragment).showError(true, contentPageDetails2.getPageInfo().getAttributes().getRentAndSubscribeErrorMessag());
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
            isDownloadingProgress = false;
            OfflineDownloadData offlineDownloadData = (OfflineDownloadData) this.item;
            isExpanded = false;
            // INVISIBLE, not GONE, so the description keeps its space in the layout while hidden.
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
                // Offline items always count as playable. The icon state depends on whether the
                // path is stored for the logged-in user. Any exception is ignored, and the title,
                // subtitle and image are still filled below.
                isDownloadPlayAble = true;
                if (!loginUserId.equalsIgnoreCase("")) {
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

            // The stored image goes into the metadata image slot. Unlike row-1 images in the
            // online branch, it is not limited to live playback.
            if (mBackGroundImageURl != null && !mBackGroundImageURl.isEmpty()) {

                GlideImageLoader
                        .with(mMetaDataImage).load(APIUtils.getAbsoluteImagePath(activity.getApplicationContext(), mBackGroundImageURl)).fitCenter()
                        .into(mMetaDataImage);
                mMetaDataImage.setVisibility(View.VISIBLE);
                metaDataImageLayout.setVisibility(View.VISIBLE);
            } else {
                mMetaDataImage.setVisibility(View.GONE);
                metaDataImageLayout.setVisibility(View.GONE);
            }


            // The page is fetched again only to decide the subscription prompts, and the result is
            // kept in offlineContentItem. A failure is only logged and leaves the prompts as they
            // are.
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
                        // flag records whether any button row has a subscribe element. The break
                        // leaves only the current row, so a later row with another subscribe
                        // element runs this block again.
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
                                                if (contentPage.getStreamStatus() != null && !contentPage.getStreamStatus().getHasAccess()
                                                        && contentPage.getStreamStatus().getErrorCode() != null) {
                                                    // The same 402 or -4 rule as the online subscribe
                                                    // case applies here. The activity is told a
                                                    // subscription is required and the subscribe layout
                                                    // is shown. The player background comes from the
                                                    // first page-data entry's content, which need not be
                                                    // the "content" pane found above.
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
                                                    // When access is not denied, the player background
                                                    // is cleared and every prompt hidden.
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
                        // has no Downloadable, downloadPlayAbleMessage keeps its earlier value.
                        // getPageButtons() must be non-null here.
                        if (!flag) {
                            Downloadable downloadable = contentPage.getPageButtons().getDownloadable();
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

        // The popups follow the final visibility of the login, rent and subscribe views, so they
        // must run after the switch. Changes made inside the offline branch's getPageContent
        // callback are not seen here if that callback completes later. For an item of neither
        // type, the visibility left by the previous item decides.
        if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
            showSigninSignupPopup();
        }
        if (rentButton != null && rentButton.getVisibility() == View.VISIBLE && subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(true, true);
        } else if (subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(false, true);
        } else if (rentButton != null && rentButton.getVisibility() == View.VISIBLE) {
            showRentSubscribePopup(true, false);
        }

    }
}
