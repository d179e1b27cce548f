/*
 * Binds a store row that shows a horizontal strip of ringback tunes under a chart group title, and
 * turns taps on ringback items into preview requests. bindViews looks up the row's views and
 * bindData fills them from a ListItem, building a fresh child adapter on every bind. The shared
 * itemClickListener reads the listItem stored by the last bindData, so clicks only make sense
 * after a bind. A null or empty item list hides the whole row instead.
 */
package com.vallevel.rbtsdkui.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.StoreChildTopTunesItemRecyclerAdapter;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreTopTunesViewHolder extends RootViewHolder implements LifeCycleCallback {
    
    public final String callerSource;
    public final Context context;
    public int spanCount;
    public LinearLayout parentLayout;
    public View seeAllButton;
    public AppCompatTextView titleView;
    public RecyclerView recyclerView;
    public StoreChildTopTunesItemRecyclerAdapter childAdapter;
    public final FragmentManager fragmentManager;
    
    public OnPreviewClickListener previewListener;
    
    /**
     * Passed to every child adapter built in bindData; because it reads the listItem field, it
     * always works on the data of the most recent bind.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener = new OnItemClickListener<RingBackToneDTO>() {
        @SafeVarargs
        @Override
        public final void onItemClick(View view, RingBackToneDTO item, int position, Pair<View, String>... idTags) {
            // Only items whose type equals the RINGBACK mode value start a preview; other types
            // fall through with no action. The chart item at the tapped position is wrapped in its
            // own ListItem, and the bundle carries that holder plus the position getBulkPosition
            // returns for the tapped tone.
            if (item.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                Bundle bundle = new Bundle();
                ListItem chartHolder = new ListItem(listItem.getChartItems().get(position));
                bundle.putSerializable("key:data-list-item", chartHolder);
                bundle.putInt("key:data-item-position", chartHolder.getBulkPosition(position, item));
                // With no preview listener set, the bundle is built and then dropped.
                if (previewListener != null) {
                    previewListener.onPreviewClick(item, bundle);
                }
                bundle.putString("key:intent-caller-source", "Store prebuy");
            }
        }
    };
    
    public ListItem listItem;
    
    /**
     * spanCount is always set to 1 here, whatever columns is passed, so the grid built in bindData
     * has a single line.
     */
    public StoreTopTunesViewHolder(final String callerSource, final Context context, final View itemView, final FragmentManager fragmentManager, final int columns, final OnPreviewClickListener listener) {
        super(itemView);
        this.callerSource = callerSource;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.previewListener = listener;
        this.spanCount = 1;
        final int screenWidth = AppUtils.getScreenWidth(context);
        final int itemWidth = screenWidth / (this.spanCount <= 1 ? 2 : this.spanCount);
    }
    
    @Override
    public final void prepareView() {
    }
    
    @Override
    public final void bindData(final Object data, final int position) {
        final ListItem item = (ListItem) data;
        // A null item, a null list or an empty list all collapse the row with GONE; parentLayout
        // is used without a null check in both branches, so bindViews must have found it.
        if (item != null && item.getItems() != null && item.getItems().size() > 0) {
            this.parentLayout.setVisibility(View.VISIBLE);
            this.listItem = item;
            String title = null;
            if (listItem.getHomeParent() != null && this.listItem.getHomeParent() instanceof DynamicHomeChartsDTO) {
                title = ((DynamicHomeChartsDTO) this.listItem.getHomeParent()).getChart_group_name();
            }
            // Without a non-empty chart group name, the title is cleared so a recycled view shows no old text.
            if (titleView != null) {
                titleView.setText(title != null ? title : "");
            }
            // The see-all button is hidden on every non-empty bind; nothing in this holder ever
            // shows it.
            if (seeAllButton != null) {
                seeAllButton.setVisibility(View.GONE);
            }
            List<RingBackToneDTO> allItems = listItem.getChartItems();
            // A new adapter over a copy of the chart items is built on each bind, so a recycled
            // holder never keeps the previous row's list.
            this.childAdapter = new StoreChildTopTunesItemRecyclerAdapter(callerSource, fragmentManager, new ArrayList<>(allItems), itemClickListener);
            this.childAdapter.init();
            // Fixed size lets the RecyclerView skip relayout when adapter contents change, and
            // removing the item animator stops change animations when a recycled row is rebound.
            this.recyclerView.setHasFixedSize(true);
            // With HORIZONTAL orientation the span count is the number of rows, so with spanCount
            // 1 the tunes scroll sideways in one line.
            this.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false));
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.setAdapter(this.childAdapter);
        } else {
            this.parentLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void bindViews(final View frontView) {
        // Title and see-all lookups are wrapped so that a failure leaves those fields null;
        // bindData checks both for null before use.
        try {
            this.titleView = frontView.findViewById(R.id.tv_item_title_store_main);
            this.seeAllButton = frontView.findViewById(R.id.btn_item_see_all_store_main);
            RelativeLayout parentRlayout = frontView.findViewById(R.id.parent_rlayout);
        } catch (Exception ignored) {
        }
        // These two are looked up outside the try block and bindData uses them without null
        // checks, so every layout given to this holder must contain both ids.
        this.parentLayout = frontView.findViewById(R.id.parent_layout);
        this.recyclerView = frontView.findViewById(R.id.recycler_view_frag_store_item_child);
    }
    
    @Override
    public final void onViewsBound() {
    }

    static class RowClickListener implements View.OnClickListener {
        public RowClickListener() {
            throw null;
        }
    
        @Override
        public final void onClick(View view) {
            throw null;
        }
    }
}
