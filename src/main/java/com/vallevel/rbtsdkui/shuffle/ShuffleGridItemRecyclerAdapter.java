/*
 * Shows ring back tones as a two-column grid in a RecyclerView, where a null entry in the list
 * renders as a loading cell and any other entry renders as a tone card. Each card shows album art,
 * the track name and a tune count, plus a second image taken from the entry's second child,
 * falling back to a preset gradient. Both holder kinds share applyMargins, which reads the
 * Resources cached by onCreateViewHolder. An EventBus status event refreshes the cards whose ids
 * it lists. Tapping a card or its set button opens a bottom sheet on the given FragmentManager.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShuffleGridItemRecyclerAdapter extends RecyclerView.Adapter implements LifeCycleCallback {

    /**
     * Null elements are allowed and mean "loading"; getItemViewType maps them to the progress
     * holder, so bindData never sees a null tone.
     */
    public final List<RingBackToneDTO> items;
    public LayoutInflater layoutInflater;

    public final OnItemClickListener<RingBackToneDTO> onItemClickListener;

    public Resources resources;

    /**
     * Static and raw-typed, so it is shared by every adapter instance and holds boxed drawable
     * resource ids that callers cast back to int.
     */
    public static ArrayList gradientDrawables;
    public final String storeLabel;
    public final FragmentManager fragmentManager;
    public ShuffleGridItemRecyclerAdapter(FragmentManager fragmentManager,
                                          @NonNull List<RingBackToneDTO> items) {
        // The literal is never empty, so storeLabel always ends up as "Promo".
        storeLabel = TextUtils.isEmpty("Promo") ? "Store" : "Promo";
        this.fragmentManager = fragmentManager;
        this.items = items;
        // The field is final and set to null, so the row-click branch in onClick has its null
        // check to rely on.
        this.onItemClickListener = null;
        // Rebuilds the shared static list on each construction, replacing any list an earlier
        // adapter created.
        initGradients();
    }

    /**
     * Fills the list with seven resource ids in a fixed order; bindData picks among them by
     * position modulo the list size.
     */
    public static void initGradients() {
        gradientDrawables = new ArrayList<>();
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune);
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune1);
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune2);
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune3);
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune4);
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune5);
        gradientDrawables.add(R.drawable.bg_gradient_shuffle_tune6);
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolling (positive dy) triggers handleScroll; upward or
            // horizontal-only scrolls are ignored.
            if (dy > 0) handleScroll();
        }
    };

    private void handleScroll() {

    }

    public static ArrayList getGradientDrawables() {
        return gradientDrawables;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resources and the inflater are taken once, from the first parent's context; applyMargins
        // depends on resources being set here before any bind.
        if (layoutInflater == null) {
            resources = parent.getContext().getResources();
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // View type 1 is a real tone and 0 a loading placeholder, matching getItemViewType.
        return viewType == 1
                ? new ViewHolder(layoutInflater.inflate(R.layout.layout_store_shuffle_child_item, parent, false))
                : new ProgressViewHolder(layoutInflater.inflate(R.layout.layout_store_child_loading_item, parent, false));
    }

    /**
     * Delivered on the main thread, which notifyItemChanged requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RBTStatus rbtStatus) {
        if (rbtStatus != null && items != null) {
            int position = 0;
            for (final RingBackToneDTO item : items) {
                // Each position whose tone id appears in the event's values is refreshed, so one
                // event can redraw several cards.
                if (rbtStatus.getValues().contains(item.getId())) {
                    notifyItemChanged(position);
                }
                position++;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RootViewHolder) holder).bindData(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become type 0 (loading cell), everything else type 1.
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // Even positions sit in the left column, odd ones in the right column of the grid.
    public static void applyMargins(ShuffleGridItemRecyclerAdapter adapter, int position,
        @NonNull LinearLayout layoutItem,
        @NonNull View cardItem) {
        // The casts below require layoutItem to be laid out by the grid manager and cardItem to
        // sit inside a LinearLayout, or a ClassCastException follows.
        final int margin = (int) adapter.resources.getDimension(R.dimen.track_child_item_margin);

        final GridLayoutManager.LayoutParams layoutItemParams = (GridLayoutManager.LayoutParams) layoutItem.getLayoutParams();
        final LinearLayout.LayoutParams cardItemParams = (LinearLayout.LayoutParams) cardItem.getLayoutParams();

        // With a margin of 16px, an even cell gets 16 left and 8 right, and an odd cell 8 left and
        // 16 right, so the gap between columns is 8+8 = 16, the same as the outer edges.
        if (position % 2 == 0) {
            layoutItemParams.setMargins(margin, 0, margin / 2, margin);
        } else {
            layoutItemParams.setMargins(margin/2, 0, margin, margin);
        }

        layoutItem.setLayoutParams(layoutItemParams);
        // The card's params are re-applied as read, so only the outer cell's margins change.
        cardItem.setLayoutParams(cardItemParams);
    }

    /**
     * Loading cell for null entries; it binds nothing but the grid margins, so it lines up with
     * the tone cards.
     */
    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {

        public LinearLayout layoutItem;
        public CardView cardItem;

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void prepareView() {

        }

        @Override
        public void bindViews(View itemView) {
            layoutItem = itemView.findViewById(R.id.layout_store_item_child);
            cardItem = itemView.findViewById(R.id.card_store_item_child);
        }

        @Override
        public void onViewsBound() {

        }

        @Override
        public void bindData(Object data, int position) {
             applyMargins(ShuffleGridItemRecyclerAdapter.this, position, layoutItem, cardItem);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class ViewHolder extends RootViewHolder implements View.OnClickListener {
        public LinearLayout layoutItem;
        public View cardView;

        public ViewGroup downloadCountLayout;

        public AppCompatImageView primaryImage;

        public AppCompatImageView secondaryImage;

        public AppCompatTextView downloadCountText;

        public AppCompatTextView artistText;

        public AppCompatTextView trackText;

        public AppCompatImageView selectedIcon;

        public AppCompatTextView setButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void prepareView() {

        }

        @Override
        public void bindViews(View itemView) {
            layoutItem = itemView.findViewById(R.id.layout_store_item_child);
            cardView = itemView.findViewById(R.id.card_store_item_child);
            primaryImage = itemView.findViewById(R.id.iv_preview_store_item_child);
            secondaryImage = itemView.findViewById(R.id.iv_preview_store_item_child1);
            artistText = itemView.findViewById(R.id.tv_artist_store_item_child);
            trackText = itemView.findViewById(R.id.tv_track_store_item_child);
            selectedIcon = itemView.findViewById(R.id.iv_rbt_selected_store_item_child);
            setButton = itemView.findViewById(R.id.tv_set_store_item_child);
            downloadCountLayout = itemView.findViewById(R.id.layout_download_count);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);
        }

        @Override
        public void onViewsBound() {
            // Assumes bindViews has already filled these fields; the three views share this holder
            // as listener and onClick tells them apart by id.
            layoutItem.setOnClickListener(this);
            cardView.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        /**
         * Binds the shuffle's data to the views.
         * The position is used for the grid margins and the fallback gradient.
         *
         * @param data the data to be bound to the view.
         */
        @Override
        public void bindData(@NonNull final Object data, int position) {
            // Safe cast because only non-null entries get this holder type.
            final RingBackToneDTO item = (RingBackToneDTO) data;

            applyMargins(ShuffleGridItemRecyclerAdapter.this, position, layoutItem, cardView);

            AppExtensionsKt.loadAlbumArt(primaryImage, item.getPrimaryImage(), 144);

            // Texts are cleared first because holders are recycled, so an item with no name or no
            // children does not show the previous item's text.
            trackText.setText("");
            artistText.setText("");
            if (!TextUtils.isEmpty(item.getTrackName())) {
                trackText.setText(item.getTrackName());
            }

            if (item.getItems() != null) {
                if (item.getItems().size() > 0) {
                    // For example three child tones show "3 Tunes"; a null or empty child list
                    // leaves the text blank.
                    artistText.setText(item.getItems().size() + " Tunes");
                }
            }
            try {
                // Uses the second child's image when it exists; a null second child or a null
                // image path falls back to the tone's own image.
                if (secondaryImage == null || item.getItems().get( 1 ) == null || item.getItems().get( 1 ).getPrimaryImage() == null) {

                    AppExtensionsKt.loadAlbumArt(secondaryImage, item.getPrimaryImage(), 144);

                }else {
                    String secondaryImagePath = item.getItems().get( 1 ).getPrimaryImage();
                    AppExtensionsKt.loadAlbumArt(secondaryImage,secondaryImagePath, 144);
                }
            } catch (Exception e) {

                // Reached when the child list is null or has fewer than two entries, since get(1)
                // then throws.
                int tot_gradients = getGradientDrawables().size();

                int count = position / tot_gradients;
                // With seven gradients, position 9 gives index 2, so cards cycle through the
                // gradients as the grid grows.
                int gradientIndex = position % tot_gradients;

                if (getGradientDrawables() != null && getGradientDrawables().size() > 0 && secondaryImage!=null) {
                    secondaryImage.setImageResource( (int) getGradientDrawables().get(gradientIndex) );
                }
            }

            setButton.setVisibility(View.VISIBLE);


            // The check icon reflects whether the connector reports this tone id as downloaded.
            boolean isSelected = AppManager.getInstance().getRbtConnector().isDownloaded(item.getId());
            selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            item.getDisplayDownloadCount();
            // The download count views are hidden for every card.
            WidgetUtils.hideView(downloadCountLayout, downloadCountText);

        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            if (id == layoutItem.getId()) {
                // getAdapterPosition returns a negative value while the holder is detached or
                // mid-update, so clicks then are ignored rather than indexing the list.
                if (onItemClickListener != null && getAdapterPosition() >= 0) {
                    // to pass selected view as well
                    onItemClickListener.onItemClick(primaryImage, items.get(getAdapterPosition()), getAdapterPosition(), new Pair<>(v, "transitionImage"));
                }
            } else if (id == cardView.getId() || id == setButton.getId()) {
                if (getAdapterPosition() >= 0) {
                    final RingBackToneDTO item = items.get(getAdapterPosition());
                    // The section name combines the item with storeLabel, which is "Promo" here.
                    String pSectionName = AppUtils.getStoreName(item,storeLabel);
                    // Ringback station tones open the shuffle sheet; all other types open the
                    // caller tune sheet with the section name.
                    if (item.getType().equals( APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                        // The sheet callbacks are left empty, so closing either sheet does not
                        // change this adapter.
                        WidgetUtils.newShuffleFragment( item, "Promo").setChangeListener( new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {

                            }

                            @Override
                            public void onSheetClosed( DialogInterface dialog,
                                    boolean appliedAction,
                                    String actionType) {

                            }

                            @Override
                            public void onSheetClosedWithCode( DialogInterface dialog,
                                    boolean appliedAction,
                                    String actionType,
                                    Integer statusCode) {

                            }
                        } ).show( fragmentManager );
                    } else {
                        // Reads the item again at the current adapter position, which is the same
                        // entry as item above.
                        WidgetUtils.newCallerTuneFragment(pSectionName, items.get(getAdapterPosition())).setChangeListener(new OnBottomSheetChangeListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {

                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean appliedAction, String actionType) {

                            }

                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean appliedAction, String actionType, Integer statusCode) {

                            }
                        }).show(fragmentManager);
                    }
                }
            }

        }
    }

}
