/*
 * Feeds a RecyclerView row of ring-back tone items on a store screen. A single display type,
 * resolved from the first item's display-type string or, when that is null, from an integer mode,
 * picks one row layout and holder class for every non-null item, while null entries render as
 * loading rows. The holders bind a RingBackToneDTO to their views and send taps either to the
 * caller's OnItemClickListener or to profile-tune, caller-tune or shuffle bottom sheets shown
 * through the shared FragmentManager. attachLoadMoreListener hooks a scroll listener that asks for
 * the next page near the end and sets loadingMore, which the owner resets with clearLoadingMore
 * once the page arrives. After registerForEvents, EventBus RBTStatus events redraw the rows whose
 * ids they list.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetProfileTuneMainBSFragment;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holders are inner classes, so they read displayType, gradientResIds, items, title and
 * fragmentManager straight from the adapter. A holder's layout is chosen from displayType when the
 * holder is created, and every non-null row shares view type 1, so recycled holders keep their old
 * layout if displayType is changed later.
 */
public class StoreChildItemRecyclerAdapter extends RecyclerView.Adapter implements LifeCycleCallback {

    /**
     * Held by reference from the constructor. A null entry stands for a loading row, and holders
     * index into this list with getAdapterPosition, so positions here must match adapter
     * positions.
     */
    public final List<RingBackToneDTO> items;

    /**
     * May be null; the row-tap paths in ViewHolder and StoreTrackViewHolder check it before
     * forwarding.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener;
    /**
     * Every bottom sheet opened from a tap is shown through this manager.
     */
    public final FragmentManager fragmentManager;
    /**
     * Passed to AppUtils.getStoreName to build the screen name for the caller-tune sheet; an empty
     * or null title becomes "Store".
     */
    public final String title;
    /**
     * Set lazily on the first onCreateViewHolder; MyRBTViewHolder reads it to load the all-callers
     * string, so it is only valid once a holder exists.
     */
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * True between a load-more request and the owner's clearLoadingMore call; while true the
     * scroll listener sends no further requests.
     */
    public boolean loadingMore;
    /**
     * Set by attachLoadMoreListener; the scroll listener does nothing while this is null.
     */
    public OnLoadMoreListener loadMoreListener;
    // Used when items carry no display type: 0-my activity, 1-recommendation, 5-shuffle chart, 7-profile chart
    public int displayMode = 1;

    /**
     * Stays DEFAULT until resolveDisplayType assigns a value, for example when the adapter is
     * built with an empty list.
     */
    public DisplayType displayType = DisplayType.DEFAULT;
    /**
     * Drawable ids, filled only for modes 7 and 5. Rows pick one by position modulo the list size.
     */
    public ArrayList gradientResIds;

    /**
     * displayMode keeps its default of 1 here, so a first item with no display type resolves to
     * RECOMMENDATION_TRACK. An empty list leaves displayType at DEFAULT.
     */
    public StoreChildItemRecyclerAdapter(FragmentManager fragmentManager, OnItemClickListener itemClickListener, String title, @NonNull ArrayList items) {
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragmentManager;
        this.items = items;
        this.itemClickListener = itemClickListener;
        if (!items.isEmpty()) {
            resolveDisplayType(items);
        }
    }

    /**
     * displayMode is assigned before resolveDisplayType runs because resolution reads it.
     * Reversing the two lines would resolve with mode 1 whatever mode was passed.
     */
    public StoreChildItemRecyclerAdapter(String title, FragmentManager fragmentManager, @NonNull ArrayList items, OnItemClickListener itemClickListener, int displayMode) {
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragmentManager;

        this.items = items;

        this.itemClickListener = itemClickListener;
        this.displayMode = displayMode;

        resolveDisplayType(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater and context are captured from the first parent only and reused for every
        // later holder.
        if (layoutInflater == null) {
            context = parent.getContext();
            context.getResources();
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        final RootViewHolder holder;
        // A viewType of 1 comes from getItemViewType for a non-null item; anything else gets the
        // loading row.
        if (viewType == 1) {
            // The branch taken depends only on the adapter-wide displayType, never on the item at
            // this position.
            if (displayType == DisplayType.CIRCLE_SMALL) {
                holder = new MyRBTViewHolder(layoutInflater.inflate(R.layout.layout_store_child_myactivity_item, parent, false));

            } else if (displayType == DisplayType.CIRCLE_MEDIUM) {
                holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_child_artist_item, parent, false));
            } else if (displayType == DisplayType.VERTICAL_RECTANGLE_MEDIUM) {
                holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_child_religion_item, parent, false));
            } else if (displayType == DisplayType.RECOMMENDATION_TRACK) {
                Objects.toString(displayType);
                holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_recommendation_child_item, parent, false));

            } else if (displayType == DisplayType.DAILY_PLAYLIST_TRACK) {
                Objects.toString(displayType);
                holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_daily_recommendation_child_item, parent, false));

            } else if (displayType == DisplayType.TYPE_RINGBACK_SHUFFLE_CHART) {
                holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_shuffle_child_item, parent, false));

            } else if (displayType == DisplayType.TYPE_RINGBACK_PROFILE_CHART) {
                holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_profile_tune_child_item, parent, false));

            } else {
                // Covers DEFAULT, HORIZONTAL_RECTANGLE_SMALL and TOP_TRACK, which have no
                // dedicated layout.
                holder = new StoreTrackViewHolder(layoutInflater.inflate(R.layout.layout_store_child_item_new, parent, false));
            }
        } else {
            // Loading placeholder for a null entry in items.
            holder = new ProgressViewHolder(layoutInflater.inflate(R.layout.layout_store_child_loading_item, parent, false));

        }
        return holder;
    }

    /**
     * Delivered on the main thread, where notifyItemChanged has to run. Each item whose id appears
     * in event.values is redrawn. For example, with items [A, null, B] and values holding B's id,
     * notifyItemChanged(2) is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RBTStatus event) {
        if (event != null && items != null) {
            int position = 0;
            for (RingBackToneDTO item : items) {
                if (item != null && event.values.contains(item.getId())) {
                    notifyItemChanged(position);
                }
                // Incremented for null entries too, so the counter stays equal to the adapter
                // position.
                position++;
            }
        }
    }

    /**
     * Progress rows receive a null item here; ProgressViewHolder.bindData ignores it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RootViewHolder) holder).bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 when there is no list; the other methods index items without this check.
        return items == null ? 0 : items.size();
    }

    /**
     * Only the first element decides. A null list, an empty list or a null first element leaves
     * displayType as it was. Example: a first item with a null display type under mode 5 gives
     * TYPE_RINGBACK_SHUFFLE_CHART with seven gradients.
     */
    public final void resolveDisplayType(ArrayList dtos) {
        if (dtos != null && !dtos.isEmpty()) {
            if (dtos.get(0) != null) {
                // Casts the raw list element, so a non-RingBackToneDTO first element throws
                // ClassCastException.
                String displayTypeString = ((RingBackToneDTO) dtos.get(0)).getDisplayType();
                // A missing display type falls back to displayMode: 1 gives recommendation, 0
                // gives small circle, 7 gives profile chart, 5 gives shuffle chart, and any other
                // value gives DEFAULT.
                if (displayTypeString == null) {
                    if (displayMode == 1) {
                        displayType = DisplayType.RECOMMENDATION_TRACK;
                    } else if (displayMode == 0) {
                        displayType = DisplayType.CIRCLE_SMALL;
                    } else if (displayMode == 7) {
                        displayType = DisplayType.TYPE_RINGBACK_PROFILE_CHART;
                        // Each resolution builds a fresh list that replaces any earlier one;
                        // holders read it at bind time.
                        gradientResIds = new ArrayList();
                        gradientResIds.add(R.drawable.bg_gradient_profile_tune1);
                        gradientResIds.add(R.drawable.bg_gradient_profile_tune2);
                        gradientResIds.add(R.drawable.bg_gradient_profile_tune3);
                        gradientResIds.add(R.drawable.bg_gradient_profile_tune5);
                        gradientResIds.add(R.drawable.bg_gradient_profile_tune4);

                    } else if (displayMode == 5) {
                        displayType = DisplayType.TYPE_RINGBACK_SHUFFLE_CHART;
                        gradientResIds = new ArrayList();
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune);
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune1);
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune2);
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune3);
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune4);
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune5);
                        gradientResIds.add(R.drawable.bg_gradient_shuffle_tune6);
                    } else {
                        displayType = DisplayType.DEFAULT;
                    }
                    Objects.toString(displayType);
                    return;
                }
                // The string match is exact and case-sensitive, so "CIRCLE_MEDIUM" falls to
                // DEFAULT here. The holders, in contrast, compare item display types to enum names
                // ignoring case.
                switch (displayTypeString) {
                    case "circle_medium":
                        displayType = DisplayType.CIRCLE_MEDIUM;
                        break;
                    case "vertical_rectangle_medium":
                        displayType = DisplayType.VERTICAL_RECTANGLE_MEDIUM;
                        break;
                    case "horizontal_rectangle_small":
                        displayType = DisplayType.HORIZONTAL_RECTANGLE_SMALL;
                        break;
                    default:
                        displayType = DisplayType.DEFAULT;
                        break;
                }
            }
        }
        displayType.toString();
    }

    /**
     * Stores the callback and adds the adapter's single scrollListener to the given RecyclerView.
     * loadingMore starts false, so the first scroll near the end can trigger a request.
     */
    public final void attachLoadMoreListener(@NonNull RecyclerView recyclerView, @NonNull OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(this.scrollListener);
    }

    /**
     * Placeholder row for null entries. It binds no data and registers no click listener.
     */
    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            LinearLayout itemLayout = itemView.findViewById(R.id.layout_store_item_child);
            RelativeLayout cardLayout = itemView.findViewById(R.id.card_store_item_child);
        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void prepareView() {

        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void bindData(Object data, int position) {

        }
    }

    /**
     * Serves the circle-medium, vertical-rectangle, recommendation, daily-playlist, shuffle-chart
     * and profile-chart layouts. Not every layout carries every view id, which is why
     * secondaryPreviewImage and artistText are checked for null in some places.
     */
    public class ViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout itemLayout;
        public RelativeLayout cardLayout;
        public ShapeableImageView previewImage;
        public ShapeableImageView secondaryPreviewImage;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView setButton;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(@NonNull Object data, int position) {
            RingBackToneDTO dto = (RingBackToneDTO) data;
            AppExtensionsKt.loadAlbumArt(previewImage, dto.getPrimaryImage(), 64);
            String subtitle = dto.getPrimaryArtistName();
            if (TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(dto.getType()) && dto.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                subtitle = dto.getName();
            }
            if (this.artistText != null) {
                this.artistText.setText(subtitle);
            }
            trackText.setText(dto.getTrackName());
            // An item whose own display type names circle-medium, vertical-rectangle or
            // horizontal-rectangle (ignoring case) hides the set button and artist line and shows
            // its name as the title. This applies only while the adapter type is not DEFAULT.
            if ((displayType != DisplayType.DEFAULT) && (dto.getDisplayType() != null) && (dto.getDisplayType().equalsIgnoreCase(DisplayType.CIRCLE_MEDIUM.name()) || dto.getDisplayType().equalsIgnoreCase(DisplayType.VERTICAL_RECTANGLE_MEDIUM.name()) || dto.getDisplayType().equalsIgnoreCase(DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))) {
                setButton.setVisibility(View.GONE);
                trackText.setText(dto.getName());
                artistText.setVisibility(View.GONE);
            } else if (displayType == DisplayType.TYPE_RINGBACK_PROFILE_CHART) {
                if (gradientResIds != null && gradientResIds.size() > 0) {
                    int x = gradientResIds.size();
                    int quo = position / x;
                    int rem = position % x;
                    try {
                        itemLayout.setBackgroundResource((int) gradientResIds.get(rem));
                    } catch (Exception e) {
                        itemLayout.setBackgroundResource((int) gradientResIds.get(0));
                    }
                }
            } else if (displayType == DisplayType.TYPE_RINGBACK_SHUFFLE_CHART) {
                if (!TextUtils.isEmpty(dto.getTrackName())) {
                    trackText.setText(dto.getTrackName());
                }
                if (dto.getItems() != null && dto.getItems().size() > 0) {
                    artistText.setVisibility(View.VISIBLE);
                    artistText.setText(dto.getItems().size() + " Tunes");
                } else {
                    artistText.setVisibility(View.GONE);
                }
                // The gradient goes into the secondary image. With seven gradients, position 9
                // gives 9 % 7 = 2. If that fails, the primary image is loaded into the secondary
                // view instead.
                if (gradientResIds != null && gradientResIds.size() > 0) {
                    int x = gradientResIds.size();
                    int quo = position / x;
                    int rem = position % x;
                    try {
                        if (secondaryPreviewImage != null)
                            secondaryPreviewImage.setImageResource((int) gradientResIds.get(rem));
                    } catch (Exception e) {
                        if (secondaryPreviewImage != null)
                            AppExtensionsKt.loadShapeableDefaultImage(secondaryPreviewImage, dto.getPrimaryImage());
                    }
                }
            }

            // The check mark is visible only when the connector reports this id as downloaded.
            selectedIcon.setVisibility(AppManager.getInstance().getRbtConnector().isDownloaded(dto.getId()) ? View.VISIBLE : View.GONE);
            dto.getDisplayDownloadCount();
            // The download-count row is hidden for every item.
            WidgetUtils.hideView(downloadCountLayout, downloadCountText);
        }

        @Override
        public void bindViews(View itemView) {
            // Looks up views by the ids this holder shares across its layouts; findViewById yields
            // null for an id a layout lacks.
            itemLayout = itemView.findViewById(R.id.layout_store_item_child);
            cardLayout = itemView.findViewById(R.id.card_store_item_child);
            previewImage = itemView.findViewById(R.id.iv_preview_store_item_child);
            try {
                secondaryPreviewImage = itemView.findViewById(R.id.iv_preview_store_item_child1);
            } catch (Exception e) {
            }
            try {
                this.artistText = itemView.findViewById(R.id.tv_artist_store_item_child);
            } catch (Exception e) {
            }
            this.trackText = itemView.findViewById(R.id.tv_track_store_item_child);
            selectedIcon = itemView.findViewById(R.id.iv_rbt_selected_store_item_child);
            setButton = itemView.findViewById(R.id.tv_set_store_item_child);
            downloadCountLayout = itemView.findViewById(R.id.layout_download_count);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);

        }

        @Override
        public void onViewsBound() {
            // Only the row and the set button register this holder as listener; onClick tells them
            // apart by view id.
            itemLayout.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        @Override
        public void prepareView() {
        }

        /**
         * getAdapterPosition returns -1 while a holder is being removed or layout is pending. The
         * >= 0 checks keep such taps from indexing items.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == itemLayout.getId() || (cardLayout != null && v.getId() == cardLayout.getId())) {
                if (StoreChildItemRecyclerAdapter.this.itemClickListener != null && getAdapterPosition() >= 0) {
                    RingBackToneDTO dto = items.get(getAdapterPosition());
                    // A row tap opens the profile-tune sheet when the subtype is the profile
                    // subtype, the canonical name is "Profile Tunes" (ignoring case), or the whole
                    // adapter is a profile chart. Otherwise the tap goes to the item listener.
                    if (APIRequestParameters.EModeSubType.RINGBACK_PROFILE.equals(dto.getSubType()) || (dto.getCanonicalName() != null && dto.getCanonicalName().equalsIgnoreCase("Profile Tunes")) || displayType == DisplayType.TYPE_RINGBACK_PROFILE_CHART) {
                        WidgetUtils.newProfileTuneFragment("Profile tune card", false, dto).setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        }).showIn(fragmentManager);
                    } else {

                        // The preview image and a Pair of the tapped view with "transitionImage"
                        // are passed along for a shared-element transition.
                        StoreChildItemRecyclerAdapter.this.itemClickListener.onItemClick(previewImage, items.get(getAdapterPosition()), getAdapterPosition(), Pair.create(v, "transitionImage"));

                    }
                }
            } else if (v.getId() == setButton.getId() && getAdapterPosition() >= 0) {
                RingBackToneDTO dto = items.get(getAdapterPosition());
                String screenName = AppUtils.getStoreName(dto, title);
                // Station items and every row of a shuffle-chart adapter open the shuffle sheet
                // tagged "Promo". All other items go to the profile or caller-tune sheet.
                if (!dto.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value()) && displayType != DisplayType.TYPE_RINGBACK_SHUFFLE_CHART) {
                    if (APIRequestParameters.EModeSubType.RINGBACK_PROFILE.equals(dto.getSubType()) || (dto.getCanonicalName() != null && dto.getCanonicalName().equalsIgnoreCase("Profile Tunes")) || displayType == DisplayType.TYPE_RINGBACK_PROFILE_CHART) {
                        // The sheet listeners passed here and below have empty callbacks. The
                        // profile sheet is shown with showIn, the caller-tune and shuffle sheets
                        // with showSheet.
                        WidgetUtils.newProfileTuneFragment("Profile tune card", false, dto).setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        }).showIn(fragmentManager);
                    } else {
                        // The caller-tune sheet gets the screen name built from the item and the
                        // adapter title.
                        WidgetUtils.newCallerTuneFragment(screenName, items.get(getAdapterPosition())).setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        }).showSheet(fragmentManager);
                    }
                } else {
                    WidgetUtils.newShuffleFragment(dto, "Promo").setChangeListener(new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                        }

                        @Override
                        public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                        }

                        @Override
                        public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                        }
                    }).showSheet(fragmentManager);
                }

            }
        }
    }

    /**
     * Default track row for DEFAULT, HORIZONTAL_RECTANGLE_SMALL and TOP_TRACK adapters.
     * setFrameView wraps the set button and is toggled as a whole.
     */
    public class StoreTrackViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout itemLayout;
        public RelativeLayout cardLayout;
        public ShapeableImageView previewImage;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView setButton;
        public View setFrameView;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        public StoreTrackViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(@NonNull Object data, int position) {
            RingBackToneDTO dto = (RingBackToneDTO) data;
            AppExtensionsKt.loadAlbumArt(previewImage, dto.getPrimaryImage(), 64);
            String subtitle = dto.getPrimaryArtistName();
            // For an artist-less chart item, the name is written to both the title and the
            // subtitle.
            if (TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(dto.getType()) && dto.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                subtitle = dto.getName();
                trackText.setText(subtitle);
            }
            if (this.artistText != null) {
                this.artistText.setText(subtitle);
            }
            // Shaped item types hide the set frame and show the item name as the title.
            if ((displayType != DisplayType.DEFAULT) && (dto.getDisplayType() != null) && (dto.getDisplayType().equalsIgnoreCase(DisplayType.CIRCLE_MEDIUM.name()) || dto.getDisplayType().equalsIgnoreCase(DisplayType.VERTICAL_RECTANGLE_MEDIUM.name()) || dto.getDisplayType().equalsIgnoreCase(DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))) {
                setFrameView.setVisibility(View.GONE);
                trackText.setText(dto.getName());
            } else if (APIRequestParameters.EMode.CHART.value().equals(dto.getType())) {
                setFrameView.setVisibility(View.GONE);
            } else {
                setFrameView.setVisibility(View.VISIBLE);
                setButton.setVisibility(View.VISIBLE);
                trackText.setText(dto.getTrackName());
            }
            selectedIcon.setVisibility(AppManager.getInstance().getRbtConnector().isDownloaded(dto.getId()) ? View.VISIBLE : View.GONE);
            dto.getDisplayDownloadCount();
            WidgetUtils.hideView(downloadCountLayout, downloadCountText);
        }

        @Override
        public void bindViews(View itemView) {
            itemLayout = itemView.findViewById(R.id.layout_store_item_child);
            cardLayout = itemView.findViewById(R.id.card_store_item_child);
            previewImage = itemView.findViewById(R.id.iv_preview_store_item_child);
            setFrameView = itemView.findViewById(R.id.set_frame_view);
            try {
                this.artistText = itemView.findViewById(R.id.tv_artist_store_item_child);
            } catch (Exception e) {
            }
            this.trackText = itemView.findViewById(R.id.tv_track_store_item_child);
            selectedIcon = itemView.findViewById(R.id.iv_rbt_selected_store_item_child);
            setButton = itemView.findViewById(R.id.tv_set_store_item_child);
            downloadCountLayout = itemView.findViewById(R.id.layout_download_count);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);

        }

        @Override
        public void onViewsBound() {
            itemLayout.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        @Override
        public void prepareView() {
        }

        @Override
        public void onClick(View v) {
            // Unlike ViewHolder, a row tap here always goes to the item listener; profile tunes
            // are only special-cased on the set button.
            if (v.getId() == itemLayout.getId() || v.getId() == cardLayout.getId()) {
                if (StoreChildItemRecyclerAdapter.this.itemClickListener != null && getAdapterPosition() >= 0)
                    StoreChildItemRecyclerAdapter.this.itemClickListener.onItemClick(previewImage, items.get(getAdapterPosition()), getAdapterPosition(), Pair.create(v, "transitionImage"));
            } else if (v.getId() == setButton.getId() && getAdapterPosition() >= 0) {
                RingBackToneDTO dto = items.get(getAdapterPosition());
                String screenName = AppUtils.getStoreName(dto, title);
                // Any exception in choosing or showing a sheet, for example from a null type or
                // subtype, is caught, and the tap then does nothing.
                try {
                    // The order of checks matters: a station type wins over a profile subtype, and
                    // anything else opens the caller-tune sheet.
                    if (dto.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                        WidgetUtils.newShuffleFragment(dto, "Promo").setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        }).showSheet(fragmentManager);
                    } else if (dto.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_PROFILE)) {
                        WidgetUtils.newProfileTuneFragment("Profile tune card", false, dto).setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        }).showIn(fragmentManager);
                    } else {
                        WidgetUtils.newCallerTuneFragment(screenName, items.get(getAdapterPosition())).setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        }).showSheet(fragmentManager);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Values come from resolveDisplayType or from direct assignment to the public displayType
     * field; onCreateViewHolder maps each one to a layout.
     */
    public enum DisplayType {
        DEFAULT,
        CIRCLE_SMALL,
        CIRCLE_MEDIUM,
        VERTICAL_RECTANGLE_MEDIUM,
        HORIZONTAL_RECTANGLE_SMALL,
        RECOMMENDATION_TRACK,
        DAILY_PLAYLIST_TRACK,
        TOP_TRACK,
        TYPE_RINGBACK_PROFILE_CHART,
        TYPE_RINGBACK_SHUFFLE_CHART,

    }

    /**
     * Row for CIRCLE_SMALL adapters, which come from mode 0 items without a display type. It shows
     * who the tone plays for instead of the artist.
     */
    public class MyRBTViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout itemLayout;
        public ShapeableImageView previewImage;
        public ShapeableImageView callerTypeBackground;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;


        public MyRBTViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(@NonNull Object data, int position) {
            RingBackToneDTO dto = (RingBackToneDTO) data;
            AppExtensionsKt.loadAlbumArt(previewImage, dto.getPrimaryImage(), 64);
            // A calling-party type of "default" (ignoring case) shows the all-callers text and
            // hides the caller-type background. Any other type shows the calling-party id with the
            // background visible. When there is no play rule, neither view is touched.
            if (dto.getPlayRuleDTO() != null) {
                if (dto.getPlayRuleDTO().getCallingparty().getType() != null && dto.getPlayRuleDTO().getCallingparty().getType().equalsIgnoreCase("default")) {
                    trackText.setText(context.getString(R.string.my_rbt_all_callers));

                    callerTypeBackground.setVisibility(View.GONE);
                } else {
                    trackText.setText(dto.getPlayRuleDTO().getCallingparty().getId());
                    callerTypeBackground.setVisibility(View.VISIBLE);

                }
            }
            // The track name is written into the artist view, which is then hidden.
            artistText.setText(dto.getTrackName());
            artistText.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);

        }

        @Override
        public void bindViews(View itemView) {
            itemLayout = itemView.findViewById(R.id.layout_store_item_child);
            previewImage = itemView.findViewById(R.id.iv_preview_store_item_child);
            callerTypeBackground = itemView.findViewById(R.id.iv_bg_callers_type);
            try {
                this.artistText = itemView.findViewById(R.id.tv_artist_store_item_child);
            } catch (Exception e) {
            }
            this.trackText = itemView.findViewById(R.id.tv_track_store_item_child);

        }

        @Override
        public void onViewsBound() {
            // Only the whole row is clickable; this layout has no set button.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void prepareView() {
        }

        /**
         * Items with a null type are ignored, and station items do nothing. A profile subtype
         * opens the profile-tune sheet, and every other item opens the caller-tune sheet.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() >= 0) {
                RingBackToneDTO dto = items.get(getAdapterPosition());
                String screenName = AppUtils.getStoreName(dto, title);
                if (dto.getType() == null) {
                    return;
                }
                if (!dto.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                    if (dto.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_PROFILE)) {
                        SetProfileTuneMainBSFragment setProfileTuneMainBSFragment = WidgetUtils.newProfileTuneFragment("Profile tune card", false, dto);
                        // The listener is assigned to the fragment's field rather than through
                        // setChangeListener, and the sheet is shown with the plain DialogFragment
                        // show call.
                        setProfileTuneMainBSFragment.changeListener = new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        };
                        // The tag passed is the fragment's current tag, which is null for a
                        // fragment not yet added.
                        setProfileTuneMainBSFragment.show(fragmentManager, setProfileTuneMainBSFragment.getTag());
                    } else {
                        SetCallerTuneMainBSFragment setCallerTuneMainBSFragment = WidgetUtils.newCallerTuneFragment(screenName, items.get(getAdapterPosition()));
                        setCallerTuneMainBSFragment.changeListener = new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSelected, String offerCode, Integer offerType) {
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean isSelected, String selectedUrl) {
                            }
                        };
                        setCallerTuneMainBSFragment.show(fragmentManager, setCallerTuneMainBSFragment.getTag());
                    }
                }
            }
        }
    }

    /**
     * Reacts only to downward scrolls (dy > 0) and only after attachLoadMoreListener has set a
     * callback.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && StoreChildItemRecyclerAdapter.this.loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    boolean valid = false;
                    int lastVisibleItem = 0;
                    // GridLayoutManager extends LinearLayoutManager, so the grid test has to come
                    // first. A grid uses the last completely visible row, while a linear list
                    // counts a partly visible one. Any other layout manager never triggers a load.
                    if (layoutManager instanceof GridLayoutManager) {
                        valid = true;
                        GridLayoutManager manager = (GridLayoutManager) layoutManager;
                        lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        valid = true;
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        lastVisibleItem = manager.findLastVisibleItemPosition();
                    }
                    // Ask for the next page once the end is within two items
                    if (valid && !loadingMore) {
                        // Example: with 20 items, a last visible position of 18 gives 20 <= 20 and
                        // loads; a position of 17 gives 20 <= 19 and waits.
                        if (totalItemCount <= (lastVisibleItem + 2)) {
                            StoreChildItemRecyclerAdapter.this.loadMoreListener.onLoadMore();
                            // The flag is set after onLoadMore returns, so a clearLoadingMore made
                            // synchronously inside that callback is overwritten. The reset has to
                            // come later.
                            loadingMore = true;
                        }
                    }

                }
            }
        }
    };

    /**
     * Call once the requested page has been appended, or has failed, so the next scroll near the
     * end can ask again.
     */
    public final void clearLoadingMore() {
        loadingMore = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to 0, the loading row; everything else is 1.
        return items.get(position) != null ? 1 : 0;
    }

    public void registerForEvents() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterFromEvents() {
        // Pair this with registerForEvents when the owning screen goes away, so the bus stops
        // holding and notifying this adapter.
        EventBus.getDefault().unregister(this);
    }
}
