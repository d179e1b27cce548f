/*
 * Adapts a list of SimpleAdapterItem chart rows, plus one trailing progress footer, for a vertical
 * RecyclerView. Each chart row shows a title, a horizontal one-row grid of tones fed by
 * ShuffleGridItemRecyclerAdapter, and a See all button that opens MusicShuffleSeeAllActivity. The
 * footer's spinner follows the showProgress flag. The owning activity appends to the list it
 * passed in, then calls notify methods so that rows and footer are rebound.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.model.SimpleAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class DynamicShuffleChartAdapter extends SimpleRecyclerAdapter<RootViewHolder, SimpleAdapterItem> {

    /**
     * Handed to each row's ShuffleGridItemRecyclerAdapter.
     */
    public final FragmentManager fragmentManager;
    /**
     * Read only when the footer is bound, so a change shows only after that row is rebound.
     */
    public boolean showProgress;
    public final AdapterInternalCallback callback;

    public DynamicShuffleChartAdapter(FragmentManager fragmentManager, @NonNull List<SimpleAdapterItem> list, AdapterInternalCallback callback) {
        super(list, null);
        this.fragmentManager = fragmentManager;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        // One extra position is counted for the footer: 3 items give a count of 4, with position 3
        // as the footer, and a null list still yields the footer alone.
        return items != null ? 1 + items.size() : 1;
    }

    @Override
    public final RootViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is the footer; any other type is a chart row.
        if (viewType == 1) {
            return new ProgressViewHolder(layoutInflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
        return new ChartViewHolder(layoutInflater.inflate(R.layout.layout_simple_recycler_view, parent, false));
    }

    @Override
    public final void bindItemViewHolder(@NonNull RootViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The footer has no item, so it is bound with null data.
            holder.bindData(null, position);
        } else {
            holder.bindData(items.get(position), position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the last position is the footer: with 3 items, position 3 returns 1 and positions 0
        // to 2 return 0.
        if (position == getItemCount() - 1) return 1;
        return 0;
    }

    /**
     * Forwards only downward scrolls (dy > 0) to ensureAdapter.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) { // Scrolling downwards
                ensureAdapter(DynamicShuffleChartAdapter.this);
            }
        }
    };

    public static void ensureAdapter(DynamicShuffleChartAdapter adapter) {
        // No further page is requested on scroll.
    }

    public final void clearLoading() {
        this.showProgress = false;
    }

    /**
     * Holds one chart row; prepareView creates its grid list and grid adapter for each holder, and
     * every bind refills them.
     */
    public class ChartViewHolder extends RootViewHolder implements View.OnClickListener {

        public SimpleAdapterItem item;
        public RecyclerView itemsRecycler;
        public View seeAllButton;
        public AppCompatTextView titleView;
        public ArrayList gridItems;
        public ShuffleGridItemRecyclerAdapter gridAdapter;

        public ChartViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_item_title_store_main);
            seeAllButton = itemView.findViewById(R.id.btn_item_see_all_store_main);
            itemsRecycler = itemView.findViewById(R.id.recycler_view_frag_store_item_child);
            seeAllButton.setOnClickListener(this);
        }

        @Override
        public final void onViewsBound() {
            itemsRecycler.setHasFixedSize(false);
            itemsRecycler.setLayoutManager(new GridLayoutManager(DynamicShuffleChartAdapter.this.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            itemsRecycler.setItemAnimator(null);
            // Attaches whatever gridAdapter holds at this point, and prepareView is where that
            // adapter is created.
            itemsRecycler.setAdapter(gridAdapter);
        }

        @Override
        public final void prepareView() {
            gridItems = new ArrayList();
            gridAdapter = new ShuffleGridItemRecyclerAdapter(fragmentManager, gridItems);
        }

        @Override
        public final void bindData(Object data, int position) {
            bindItem((SimpleAdapterItem) data);
        }

        /**
         * A null item leaves the holder showing its previous content.
         */
        public final void bindItem(SimpleAdapterItem item) {
            if(item != null) {
                this.item = item;
                titleView.setText(item.getTitle());
                // With null or empty children, gridItems is emptied and See all is hidden.
                if (this.item.getItems() != null && this.item.getItems().size() > 0) {
                    // See all appears only for more than five children, so 6 shows it and 5 hides
                    // it; INVISIBLE keeps its space in the layout.
                    seeAllButton.setVisibility(this.item.getItems().size() > 5 ? View.VISIBLE : View.INVISIBLE);
                    // gridItems is cleared and refilled, not replaced, since prepareView built
                    // gridAdapter with this list.
                    gridItems.clear();
                    for (Object child : this.item.getItems()) {
                        // UdpAssetDTO children become RingBackToneDTO objects carrying the id, the
                        // type and the asset name as the primary artist name. Any other child is
                        // cast to RingBackToneDTO and must be one.
                        if (child instanceof UdpAssetDTO) {
                            UdpAssetDTO asset = (UdpAssetDTO) child;
                            RingBackToneDTO tone = new RingBackToneDTO();
                            tone.setId(asset.getId());
                            tone.setPrimaryArtistName(asset.getName());
                            tone.setType(asset.getType());
                            gridItems.add(tone);
                        } else {
                            gridItems.add((RingBackToneDTO) child);
                        }
                    }
                } else {
                    seeAllButton.setVisibility(View.INVISIBLE);
                    gridItems.clear();
                }
                // Every bind sets a new horizontal one-row GridLayoutManager and posts the grid
                // refresh, so the refresh runs after binding finishes.
                itemsRecycler.setLayoutManager(new GridLayoutManager(DynamicShuffleChartAdapter.this.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                itemsRecycler.post(this::refreshGrid);
            }
        }

        private void refreshGrid() {
            gridAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onClick(View v) {
            // Clicks that arrive before any item was bound are ignored.
            if (v.getId() == seeAllButton.getId() && item != null) {
                Bundle bundle = new Bundle();
                // A type-2 row sends its id as the chart id and marks the shuffle as system; type
                // 1 marks it as not system; other types send only the title.
                if (item.getItemType() == 2) {
                    bundle.putString("key:data-chart-id", item.getId());
                    bundle.putBoolean("key:is-system-shuffle", true);
                } else if (item.getItemType() == 1) {
                    bundle.putBoolean("key:is-system-shuffle", false);
                }
                bundle.putString("key:title-extra", item.getTitle());
                ((BaseActivity) DynamicShuffleChartAdapter.this.context).startTargetActivity(MusicShuffleSeeAllActivity.class, bundle, false, false);
            }
        }
    }

    public class ProgressViewHolder extends RootViewHolder {

        public LinearLayout progressContainer;

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View itemView) {
            progressContainer = itemView.findViewById(R.id.layout_store_item_child);
        }

        @Override
        public final void onViewsBound() {

        }

        @Override
        public final void prepareView() {

        }

        @Override
        public final void bindData(Object data, int position) {
            // Shows or collapses the spinner container from showProgress; GONE removes its height
            // from the list.
            if (showProgress) {
                progressContainer.setVisibility(View.VISIBLE);
            } else {
                progressContainer.setVisibility(View.GONE);
            }
        }
    }
}
