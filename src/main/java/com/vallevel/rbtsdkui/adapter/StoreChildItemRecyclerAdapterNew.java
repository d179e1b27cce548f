/*
 * Adapter for a store list of RingBackToneDTO items, built around one RecyclerView.Adapter
 * subclass and four inner view holder types. The first item's display type, or else the numeric
 * displayCode, picks one DisplayType for the whole list, and that choice decides which layout and
 * holder onCreateViewHolder inflates. Null entries become loading placeholders. A shared scroll
 * listener asks an OnLoadMoreListener for the next page near the end of the list, and the
 * loadingMore flag blocks repeat requests until resetLoadingFlag is called. While registered on
 * EventBus, RBTStatus events redraw the rows whose ids they carry. Tapping the set button opens a
 * shuffle, profile-tune or caller-tune bottom sheet chosen by the item's type and subtype.
 */
package com.vallevel.rbtsdkui.adapter;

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
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holders are inner classes, so they read the adapter's items, title, displayType, listType,
 * backgroundResIds and listeners directly. Changing those fields after binding affects only rows
 * bound or clicked later.
 */
public class StoreChildItemRecyclerAdapterNew extends RecyclerView.Adapter implements LifeCycleCallback {

    /**
     * Backing list shared with the caller, because the constructor stores the passed list itself.
     * Positions in this list are adapter positions, and a null entry is shown as a loading row.
     */
    public final List<RingBackToneDTO> items;
    /**
     * Store name passed to AppUtils.getStoreName when a caller-tune sheet is opened.
     */
    public final String title;
    public final FragmentManager fragmentManager;
    public final OnItemClickListener<RingBackToneDTO> itemClickListener;
    public OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment a load-more request fires until resetLoadingFlag is called. While true,
     * the scroll listener sends no further requests.
     */
    public boolean loadingMore;
    /**
     * Only read by applyDisplayType, and only when the first item has no display type of its own:
     * 1, 5, 0 and 7 each map to a DisplayType, and any other value maps to DEFAULT.
     */
    public int displayCode=1;
    /**
     * Only the exact value "type:album" changes behaviour: holders then show the album name in
     * place of the artist when one is present.
     */
    public String listType;
    /**
     * Drawable ids cycled by position for the shuffle and profile chart rows. applyDisplayType
     * fills it only for displayCode 5 or 7; otherwise it stays null and those rows keep their
     * layout's own background.
     */
    public ArrayList backgroundResIds;
    /**
     * Lower-case forms of these names are also compared, ignoring case, against each item's own
     * display type in ViewHolder.bindData.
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
        TYPE_RINGBACK_SHUFFLE_CHART
    }
    /**
     * One value for the whole adapter, fixed by applyDisplayType. onCreateViewHolder reads it each
     * time it creates a holder.
     */
    public DisplayType displayType=DisplayType.DEFAULT;
    /**
     * Created from the first parent's context and then reused for every later holder.
     */
    public LayoutInflater layoutInflater;
    public OnPreviewClickListener previewClickListener;

    /**
     * The items list is required to be non-null here, although getItemCount still guards against
     * null.
     */
    public StoreChildItemRecyclerAdapterNew(final String title, final FragmentManager fragmentManager,
                                            @NonNull final ArrayList items,
                                            final OnItemClickListener<RingBackToneDTO> itemClickListener,
                                            final OnPreviewClickListener previewClickListener) {
        // An empty or null title falls back to "Store".
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragmentManager;
        this.items = items ;
        this.itemClickListener = itemClickListener;
        // Set before applyDisplayType runs, so a first item with no display type gives DEFAULT
        // here. To use codes 1, 5, 0 or 7, set displayCode and call applyDisplayType again.
        this.displayCode = 8;
        this.previewClickListener = previewClickListener;
        applyDisplayType(items);
    }

    /**
     * Only the first element is inspected, so the whole list takes the look of item 0. If the list
     * is null or empty, or item 0 is null, displayType keeps its current value, which is DEFAULT
     * on a new adapter.
     */
    public final void applyDisplayType(ArrayList<RingBackToneDTO> list){
        if(list!=null && !list.isEmpty() && list.get(0)!= null){
            String listDisplayType = list.get(0).getDisplayType();
            // With no display type from the server, the choice falls back to displayCode. For
            // example, code 7 gives TYPE_RINGBACK_PROFILE_CHART and also loads six gradient
            // backgrounds.
            if (listDisplayType == null){
                if(displayCode ==1){
                    displayType=DisplayType.RECOMMENDATION_TRACK;
                }else if(displayCode==5){
                    displayType=DisplayType.TYPE_RINGBACK_SHUFFLE_CHART;
                    // Seven shuffle gradients, so shuffle rows repeat their artwork every seven
                    // positions.
                    backgroundResIds =  new ArrayList<Integer>();
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune);
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune1);
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune2);
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune3);
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune4);
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune5);
                    backgroundResIds.add(R.drawable.bg_gradient_shuffle_tune6);
                }else if(displayCode ==0){
                    displayType=DisplayType.CIRCLE_SMALL;
                }else if(displayCode ==7){
                    displayType=DisplayType.TYPE_RINGBACK_PROFILE_CHART;
                    // Six entries in this exact order, with profile_tune3 appearing twice. Rows
                    // cycle through them by position modulo six.
                    backgroundResIds =  new ArrayList<Integer>();
                    backgroundResIds.add(R.drawable.bg_gradient_profile_tune1);
                    backgroundResIds.add(R.drawable.bg_gradient_profile_tune2);
                    backgroundResIds.add(R.drawable.bg_gradient_profile_tune3);
                    backgroundResIds.add(R.drawable.bg_gradient_profile_tune5);
                    backgroundResIds.add(R.drawable.bg_gradient_profile_tune4);
                    backgroundResIds.add(R.drawable.bg_gradient_profile_tune3);
                }else{
                    displayType=DisplayType.DEFAULT;
                }
            }else{
                // Matching is case-sensitive against lower-case keys. Any other string, including
                // an upper-case form, gives DEFAULT.
                switch (listDisplayType) {
                    case "vertical_rectangle_medium":
                        displayType = DisplayType.VERTICAL_RECTANGLE_MEDIUM;
                        break;
                    case "horizontal_rectangle_small":
                        displayType = DisplayType.HORIZONTAL_RECTANGLE_SMALL;
                        break;
                    case "circle_medium":
                        displayType = DisplayType.CIRCLE_MEDIUM;
                        break;
                    default:
                        displayType = DisplayType.DEFAULT;
                        break;
                }
            }
        }
    }

    /**
     * One listener instance per adapter, attached by setLoadMoreListener. It fires only on
     * downward scrolls (dy > 0) and only when a load-more listener is set.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    boolean lastVisibleItemPositionReal = false;
                    int lastVisibleItemPosition = 0;
                    // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested
                    // first. Grids use the last completely visible item; linear lists use the last
                    // partly visible one. Any other layout manager never triggers a load.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        lastVisibleItemPositionReal = true;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        lastVisibleItemPositionReal = true;
                    }
                    // For example, with 20 items and a last visible position of 18, 20 <= 18 + 2
                    // holds and the next page is requested. At position 17 it does not, because 20
                    // > 19.
                    if (lastVisibleItemPositionReal && !loadingMore) {
                        // Request the next page once the last visible item is within 2 items of the end
                        final int forwardGap = 2;
                        if (totalItemCount <= lastVisibleItemPosition + forwardGap) {
                            loadMoreListener.onLoadMore();
                            // Set after the callback, so resetLoadingFlag must run once the page
                            // arrives or no further page is ever requested.
                            loadingMore = true;
                        }
                    }
                }
            }
        }
    };

    /**
     * View type 1 (a real item) gets a layout and holder chosen by displayType. Every other view
     * type gets a ProgressViewHolder placeholder.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RootViewHolder holder;

        if (layoutInflater == null) {
            parent.getContext().getResources();
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // According to the view type (some items are real items, others are loading placeholders)
        switch (viewType) {
            // CIRCLE_SMALL uses MyRBTViewHolder. RECOMMENDATION_TRACK and DAILY_PLAYLIST_TRACK
            // share the see-all layout with ViewHolder, and the two chart types get their own
            // layouts.
            case 1:
                if(displayType == DisplayType.CIRCLE_SMALL){
                    holder = new MyRBTViewHolder(layoutInflater.inflate(R.layout.layout_store_child_myactivity_item
                            , parent, false));
                }else if(displayType == DisplayType.CIRCLE_MEDIUM){
                    holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_child_artist_item2
                            , parent, false));
                }else if(displayType == DisplayType.VERTICAL_RECTANGLE_MEDIUM){
                    holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_child_religion_item
                            , parent, false));
                }else if(displayType == DisplayType.RECOMMENDATION_TRACK) {
                    holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_child_seeall_new
                            , parent, false));
                }else if(displayType == DisplayType.DAILY_PLAYLIST_TRACK) {
                    holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_child_seeall_new
                            , parent, false));
                }else if(displayType == DisplayType.TYPE_RINGBACK_SHUFFLE_CHART){
                    holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_shuffle_child_item, parent, false));
                }else if(displayType == DisplayType.TYPE_RINGBACK_PROFILE_CHART){
                    holder = new ViewHolder(layoutInflater.inflate(R.layout.layout_store_profile_tune_child_item, parent, false));
                }else{
                    // DEFAULT, HORIZONTAL_RECTANGLE_SMALL and TOP_TRACK end up here, using the
                    // see-all layout with StoreTrackViewHolder.
                    holder = new StoreTrackViewHolder(layoutInflater.inflate(R.layout.layout_store_child_seeall_new
                            , parent, false));
                }
                break;

            default:
                holder = new ProgressViewHolder(layoutInflater.inflate(R.layout.layout_store_child_loading_item
                        , parent, false));
                break;
        }

        return holder;
    }

    /**
     * Every holder created above extends RootViewHolder, so the cast holds. Placeholder rows
     * receive a null item, which ProgressViewHolder ignores.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RootViewHolder)holder).bindData(items.get(position), position);
    }

    /**
     * Delivered on the main thread, and only between registerToBus and unregisterFromBus. Each row
     * whose id is in status.values is redrawn separately, so unaffected rows are not rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final RBTStatus status) {
        if (status != null && items != null) {
            // Tracks the list index alongside the for-each loop so notifyItemChanged gets the
            // adapter position. Null entries still advance it.
            int counter = 0;
            // Reload only the tracks whose status changed
            for (final RingBackToneDTO ringback : items) {
                if (ringback != null && status.values.contains(ringback.getId())) {
                    notifyItemChanged(counter);
                }

                counter++;
            }
        }
    }

    /**
     * A null entry fails instanceof and becomes type 0, the loading placeholder.
     */
    @Override
    public final int getItemViewType(int position) {
        return items.get(position) instanceof RingBackToneDTO ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The isRegistered check makes repeated calls harmless. Pair each call with unregisterFromBus,
     * or events keep reaching this adapter.
     */
    public final void registerToBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterFromBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call once the requested page has been added to items, so scrolling near the end can request
     * the next one.
     */
    public final void resetLoadingFlag() {
        loadingMore = false;
    }

    /**
     * Each call adds the same scrollListener to the given RecyclerView, and the last listener
     * passed replaces the previous one.
     */
    public final void setLoadMoreListener(@NonNull RecyclerView recyclerView, @NonNull OnLoadMoreListener listener) {
        loadMoreListener = listener;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Holder shared by the circle-medium, vertical-rectangle, recommendation, daily-playlist and
     * both chart layouts. Views missing from a given layout stay null, which is why artistText,
     * previewImage1 and cardLayout are null-checked before use.
     */
    public class ViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout layoutItem;
        public RelativeLayout cardLayout;

        public ShapeableImageView previewImage;
        public ShapeableImageView previewImage1;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView setButton;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View view) {

            layoutItem = view.findViewById(R.id.layout_store_item_child);
            cardLayout = view.findViewById(R.id.card_store_item_child);

            previewImage = view.findViewById(R.id.iv_preview_store_item_child);
            try{
                previewImage1 = view.findViewById(R.id.iv_preview_store_item_child1);
            }catch (Exception e){
                // ignored
            }
            try {
                artistText = view.findViewById(R.id.tv_artist_store_item_child);
            }catch (Exception e){
                // ignored
            }
            trackText = view.findViewById(R.id.tv_track_store_item_child);
            selectedIcon = view.findViewById(R.id.iv_rbt_selected_store_item_child);
            setButton = view.findViewById(R.id.tv_set_store_item_child);
            downloadCountLayout = view.findViewById(R.id.layout_download_count);
            downloadCountText = view.findViewById(R.id.tv_download_count);


        }

        /**
         * Only the item container and the set button get click handlers, so every layout used with
         * this holder must contain both.
         */
        @Override
        public final void onViewsBound() {
            layoutItem.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        @Override
        public final void prepareView() {

        }

        /**
         * Fills in the text, artwork and download flag. The artist line is resolved in three
         * steps: the primary artist, then the album name for album lists, then the item name for
         * chart items. For example, a chart item with no artist and no album lookup shows its own
         * name.
         */
        @Override
        public final void bindData(@NonNull Object object, int position) {
            final RingBackToneDTO item = (RingBackToneDTO) object;

            AppExtensionsKt.loadAlbumArt(previewImage, item.getPrimaryImage(), 64);
            String artistName = item.getPrimaryArtistName();;
            // The album name replaces the artist only in album lists and only when it is
            // non-empty.
            if(listType != null && listType.equals("type:album") && !(TextUtils.isEmpty(item.getAlbumName()))){
                artistName = item.getAlbumName();
            }
            if (TextUtils.isEmpty(artistName)) {
                if (!TextUtils.isEmpty(item.getType()) && item.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                    artistName = item.getName();
                }
            }

            if (artistText != null) {
                artistText.setText(artistName);
            }
            trackText.setText(item.getTrackName());
              setButton.setVisibility(View.VISIBLE);
              // Set-button visibility is reset on every bind because holders are recycled. Items
              // whose own display type names circle-medium, vertical-rectangle-medium or
              // horizontal-rectangle-small, ignoring case, hide the button and show the item name
              // as the title. This applies only when the adapter itself is not DEFAULT.
              if(displayType!=DisplayType.DEFAULT
                  && item.getDisplayType() != null
                  && (item.getDisplayType().equalsIgnoreCase(DisplayType.CIRCLE_MEDIUM.name())
                  || item.getDisplayType().equalsIgnoreCase(DisplayType.VERTICAL_RECTANGLE_MEDIUM.name())
                  ||item.getDisplayType().equalsIgnoreCase(DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))){
                  setButton.setVisibility(View.GONE);
                  trackText.setText(item.getName());
              }else if(displayType==DisplayType.TYPE_RINGBACK_PROFILE_CHART){
                  // Background repeats with the list: with six drawables, position 8 gives 8 % 6 =
                  // 2, the third entry. If that lookup throws, the first drawable is used instead.
                  if(backgroundResIds != null && backgroundResIds.size()>0) {
                       int colorListSize = backgroundResIds.size();
                      int numberRat = (int) Math.floor(position / colorListSize);
                      int index = position % colorListSize;
                      try {
                          layoutItem.setBackgroundResource((int) backgroundResIds.get(index));
                      }catch (Exception e){
                          layoutItem.setBackgroundResource((int) backgroundResIds.get(0));
                      }
                  }
              }else if(displayType==DisplayType.TYPE_RINGBACK_SHUFFLE_CHART){
                  if(!TextUtils.isEmpty(item.getTrackName())) {
                      trackText.setText(item.getTrackName());
                  }
                  // Shows a count such as "3 Tunes" when the item has child items, and hides the
                  // line otherwise, so recycled rows do not keep a stale count.
                  if(item.getItems()!= null && item.getItems().size()>0) {
                      artistText.setText(item.getItems().size()+" Tunes");
                      artistText.setVisibility(View.VISIBLE);
                  }else{
                      artistText.setVisibility(View.GONE);
                  }
                  // With seven shuffle drawables, position 9 gives index 2. If setting the
                  // resource throws, the item's primary image is loaded into the same view
                  // instead.
                  if(backgroundResIds != null && backgroundResIds.size()>0) {
                      int colorListSize = backgroundResIds.size();
                      int numberRat = (int) Math.floor(position / colorListSize);
                      int index = position % colorListSize;
                      try {

                          if(previewImage1 != null){
                              previewImage1.setImageResource((int) backgroundResIds.get(index));
                          }
                      }catch (Exception e){
                          if(previewImage1 != null){
                              AppExtensionsKt.loadShapeableDefaultImage(previewImage1,item.getPrimaryImage());
                          }
                      }
                  }
              }


            // flag if downloaded
            selectedIcon.setVisibility(AppManager.getInstance().getRbtConnector().isDownloaded(item.getId())
                    ? View.VISIBLE
                    : View.GONE);
            item.getDisplayDownloadCount();
            WidgetUtils.hideView(downloadCountLayout, downloadCountText);

        }

        /**
         * getAdapterPosition is negative while the holder has no position, for example during
         * removal. The item is looked up only when it is zero or more.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();

            boolean isAdapterPositionValid = getAdapterPosition() >= 0;
            // Taps on the row go to the item listener, with the preview image and a Pair naming
            // "transitionImage" for a shared-element transition.
            if (id == layoutItem.getId() || (cardLayout != null && id == cardLayout.getId())) {
                if (itemClickListener != null && isAdapterPositionValid) {
                    itemClickListener.onItemClick(previewImage, items.get(getAdapterPosition()), getAdapterPosition(), new Pair<>(view, "transitionImage"));
                }

            }  else if (id == setButton.getId() && isAdapterPositionValid) { // set button clicked

                // Sheet choice: type RINGBACK_STATION opens the shuffle sheet, subtype
                // RINGBACK_PROFILE opens the profile-tune sheet, and anything else opens the
                // caller-tune sheet under the resolved store category name.
                final RingBackToneDTO item = items.get(getAdapterPosition());
                String categoryName = AppUtils.getStoreName(item, title);

                if(item.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())){
                     // All three change listeners are empty, so this adapter takes no action when
                     // a sheet shows or closes.
                     WidgetUtils.newShuffleFragment(item, "Promo")
                             .setChangeListener(new OnBottomSheetChangeListener() {
                                 @Override
                                 public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                                 }

                                 @Override
                                 public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                                 }

                                 @Override
                                 public void onShow(DialogInterface dialog) {

                                 }
                             }).showSheet(fragmentManager);
                }else if(item.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_PROFILE)) {
                    // Shown with showIn, while the other two sheets use showSheet.
                    WidgetUtils.newProfileTuneFragment("Profile tune card",false, item)
                            .setChangeListener(new OnBottomSheetChangeListener() {
                                @Override
                                public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                                }

                                @Override
                                public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                                }

                                @Override
                                public void onShow(DialogInterface dialog) {

                                }
                            }).showIn(fragmentManager);

                }else {
                    WidgetUtils.newCallerTuneFragment(categoryName, items.get(getAdapterPosition()))
                            .setChangeListener(new OnBottomSheetChangeListener() {
                                @Override
                                public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                                }

                                @Override
                                public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                                }
                                @Override
                                public void onShow(DialogInterface dialog) {

                                }
                            }).showSheet(fragmentManager);
                }



            }
        }
    }

    /**
     * Holder for the small circular layout. The whole row opens the set sheet directly, with no
     * item-click callback and no set button.
     */
    public class MyRBTViewHolder extends RootViewHolder implements View.OnClickListener{
        public LinearLayout layoutItem;

        public ShapeableImageView previewImage;
        public AppCompatTextView trackText;

        public MyRBTViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View view) {
            layoutItem = view.findViewById(R.id.layout_store_item_child);
            RelativeLayout cardLayout = view.findViewById(R.id.card_store_item_child);
            previewImage = view.findViewById(R.id.iv_preview_store_item_child);
            try{
                AppCompatTextView artistText = view.findViewById(R.id.tv_artist_store_item_child);
            }catch (Exception e){
                // ignored
            }

            trackText = view.findViewById(R.id.tv_track_store_item_child);

        }

        @Override
        public final void onViewsBound() {
            layoutItem.setOnClickListener(this);

        }

        @Override
        public final void prepareView() {

        }

        /**
         * Position 0 is bound as an invisible row, which keeps its space in the layout but shows
         * no content. Every other position loads its artwork and track name and is made visible
         * again, because holders are recycled.
         */
        @Override
        public final void bindData(@NonNull Object object, int position) {
            final RingBackToneDTO item = (RingBackToneDTO) object;
            if(position==0){
               layoutItem.setVisibility(View.INVISIBLE);
            }else {
                AppExtensionsKt.loadAlbumArt(previewImage, item.getPrimaryImage(), 64);
                trackText.setText(item.getTrackName());
                layoutItem.setVisibility(View.VISIBLE);
            }

        }

        /**
         * The whole row acts as the set action. It uses the same type and subtype rules as
         * ViewHolder, but assigns changeListener directly and calls show with the sheet's own tag.
         */
        @Override
        public final void onClick(View view) {
            int id = view.getId();

            boolean isAdapterPositionValid = getAdapterPosition() >= 0;
            // The adapter position is negative while the holder has none, and the item is read
            // only when it is zero or more.
            if ( isAdapterPositionValid) {

                final RingBackToneDTO item = items.get(getAdapterPosition());
                String categoryName = AppUtils.getStoreName(item, title);

                if(item.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())){
                    final SetShuffleMainBSFragment shuffleSheet = WidgetUtils.newShuffleFragment(item, "Promo");
                    shuffleSheet.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                        }

                        @Override
                        public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                        }

                        @Override
                        public void onShow(DialogInterface dialog) {

                        }
                    };
                    // getTag is read before the fragment has been added, when Fragment returns
                    // null, so the sheet is shown without a tag.
                    shuffleSheet.show(fragmentManager, shuffleSheet.getTag());
                }else if(item.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_PROFILE)) {
                    final SetProfileTuneMainBSFragment bottomSheet = WidgetUtils.newProfileTuneFragment("Profile tune card",false, item);
                    bottomSheet.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                        }

                        @Override
                        public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                        }

                        @Override
                        public void onShow(DialogInterface dialog) {

                        }
                    };
                    bottomSheet.show(fragmentManager, bottomSheet.getTag());
                }else {
                    final SetCallerTuneMainBSFragment bottomSheet = WidgetUtils.newCallerTuneFragment(categoryName, items.get(getAdapterPosition()));
                    bottomSheet.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                        }

                        @Override
                        public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                        }

                        @Override
                        public void onShow(DialogInterface dialog) {

                        }
                    };
                    bottomSheet.show(fragmentManager, bottomSheet.getTag());
                }



            }
        }

    }

    /**
     * Placeholder for null entries (view type 0). It binds no data and sets no click handlers, so
     * its onClick is never wired to any view.
     */
    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {


        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View view) {

            LinearLayout layoutItem = view.findViewById(R.id.layout_store_item_child);
            RelativeLayout cardLayout = view.findViewById(R.id.card_store_item_child);

        }

        @Override
        public final void onViewsBound() {

        }

        @Override
        public final void prepareView() {

        }

        @Override
        public final void bindData(@NonNull Object object, int position) {

        }

        @Override
        public final void onClick(View view) {

        }

    }
    /**
     * Default track holder for DEFAULT, HORIZONTAL_RECTANGLE_SMALL and TOP_TRACK lists. It binds
     * like ViewHolder but has no per-item display-type or chart branches, so the set button is
     * always visible.
     */
    public class StoreTrackViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout layoutItem;
        public RelativeLayout cardLayout;

        public ShapeableImageView previewImage;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView setButton;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        public StoreTrackViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View view) {

            layoutItem = view.findViewById(R.id.layout_store_item_child);
            cardLayout = view.findViewById(R.id.card_store_item_child);

            previewImage = view.findViewById(R.id.iv_preview_store_item_child);

            try {
                artistText = view.findViewById(R.id.tv_artist_store_item_child);
            }catch (Exception e){
                // ignored
            }
            trackText = view.findViewById(R.id.tv_track_store_item_child);
            selectedIcon = view.findViewById(R.id.iv_rbt_selected_store_item_child);
            setButton = view.findViewById(R.id.tv_set_store_item_child);
            downloadCountLayout = view.findViewById(R.id.layout_download_count);
            downloadCountText = view.findViewById(R.id.tv_download_count);


        }

        @Override
        public final void onViewsBound() {
            layoutItem.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        @Override
        public final void prepareView() {

        }

        /**
         * The artist line uses the same three-step fallback as ViewHolder: primary artist, then
         * album name for "type:album" lists, then the item name for chart items. The download icon
         * shows only when the connector reports this item id as downloaded.
         */
        @Override
        public final void bindData(@NonNull Object object, int position) {
            final RingBackToneDTO item = (RingBackToneDTO) object;
            AppExtensionsKt.loadAlbumArt(previewImage, item.getPrimaryImage(), 64);
            String artistName = item.getPrimaryArtistName();;
            if(listType != null && listType.equals("type:album") && !(TextUtils.isEmpty(item.getAlbumName()))){
                artistName = item.getAlbumName();
            }
            if (TextUtils.isEmpty(artistName)) {
                if (!TextUtils.isEmpty(item.getType()) && item.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                    artistName = item.getName();
                }
            }

            if (artistText != null) {
                artistText.setText(artistName);
            }


            trackText.setText(item.getTrackName());

            setButton.setVisibility(View.VISIBLE);
            // flag if downloaded
            selectedIcon.setVisibility(AppManager.getInstance().getRbtConnector().isDownloaded(item.getId())
                    ? View.VISIBLE
                    : View.GONE);
            item.getDisplayDownloadCount();
            WidgetUtils.hideView(downloadCountLayout, downloadCountText);

        }

        /**
         * Only layoutItem and setButton have this listener. Any click that is not on the row or
         * card container is therefore handled as a set-button tap.
         */
        @Override
        public final void onClick(View view) {
            int id = view.getId();

            boolean isAdapterPositionValid = getAdapterPosition() >= 0;
            // cardLayout is used here without a null check, so layouts used with this holder need
            // the card view as well.
            if (id == layoutItem.getId() || id == cardLayout.getId()) {
                if (itemClickListener != null && isAdapterPositionValid) {
                    itemClickListener.onItemClick(previewImage, items.get(getAdapterPosition()), getAdapterPosition(), new Pair<>(view, "transitionImage"));
                }

            }  else if ( isAdapterPositionValid) { // set button clicked

                // The sheet is picked as in ViewHolder: station type opens the shuffle sheet,
                // profile subtype opens the profile-tune sheet, and anything else opens the
                // caller-tune sheet under the store category from AppUtils.getStoreName.
                final RingBackToneDTO item = items.get(getAdapterPosition());
                String categoryName = AppUtils.getStoreName(item, title);

                // The type is compared with equals on the returned value, so an item with a null
                // type reaching this branch would throw.
                if(item.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())){
                    WidgetUtils.newShuffleFragment(item, "Promo")
                            .setChangeListener(new OnBottomSheetChangeListener() {
                                @Override
                                public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                                }

                                @Override
                                public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                                }

                                @Override
                                public void onShow(DialogInterface dialog) {

                                }
                            }).showSheet(fragmentManager);
                }else if(item.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_PROFILE)) {
                    WidgetUtils.newProfileTuneFragment("Profile tune card",false, item)
                            .setChangeListener(new OnBottomSheetChangeListener() {
                                @Override
                                public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                                }

                                @Override
                                public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                                }

                                @Override
                                public void onShow(DialogInterface dialog) {

                                }
                            }).showIn(fragmentManager);
                }else {
                    WidgetUtils.newCallerTuneFragment(categoryName, items.get(getAdapterPosition()))
                            .setChangeListener(new OnBottomSheetChangeListener() {
                                @Override
                                public void onSheetClosedWithCode(DialogInterface dialog, boolean fromOssButton, String tone_id, Integer buttonType) {
                                }

                                @Override
                                public void onSheetClosed(DialogInterface dialog, boolean fromOssButton, String tone_id) {
                                }

                                @Override
                                public void onShow(DialogInterface dialog) {

                                }
                            }).showSheet(fragmentManager);
                }



            }
        }
    }

}
