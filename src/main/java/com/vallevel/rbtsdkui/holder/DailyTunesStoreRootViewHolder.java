/*
 * Binds one store row, made of a titled header, a see-all button and a horizontal grid of tones.
 * bindData takes a ListItem, picks the title according to the type of its parent, decides whether
 * see-all shows, and builds a fresh StoreChildItemRecyclerAdapter wired to itemClickListener.
 * Clicks are routed by item type: charts open a listing activity, ringback tones go to the preview
 * listener with the row and position, and stations open a shuffle bottom sheet. Both listeners
 * read listItem from the last bind, and every navigation casts context to BaseActivity, so the
 * holder needs a BaseActivity context.
 */
package com.vallevel.rbtsdkui.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.ArtistSeeAllActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapter;
import com.vallevel.rbtsdkui.application.ApiConfig;
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;

public class DailyTunesStoreRootViewHolder extends RootViewHolder implements LifeCycleCallback {
    /**
     * Goes into the bundles built here and into the child adapter; the value "Promo" also enables
     * the promotion branch of the see-all rule.
     */
    public final String callerSource;
    public final FragmentManager fragmentManager;
    public final Context context;
    /**
     * Rows in the horizontal grid built in bindData; it starts at 1.
     */
    public int spanCount;
    /**
     * Passed to the child adapter; mode 5 keeps the see-all button visible in bindData.
     */
    public int displayMode;
    public AppCompatTextView titleTextView;
    public View seeAllButton;
    public RecyclerView recyclerView;
    public LinearLayout parentLayout;
    public StoreChildItemRecyclerAdapter childAdapter;
    /**
     * Row from the last bind that had items; both click listeners read it, so a click refers to
     * the row bound most recently.
     */
    public ListItem listItem;
    public OnPreviewClickListener previewClickListener;
    public RelativeLayout parentRelativeLayout;
    /**
     * Opens StoreContentActivity for the whole row, wrapping the row's parent in a new ListItem;
     * it does nothing before the first bind with items.
     */
    public final View.OnClickListener seeAllClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (listItem != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key:data-item", new ListItem(listItem.getParent()));
                bundle.putString("key:intent-caller-source", DailyTunesStoreRootViewHolder.this.callerSource);
                ((BaseActivity) context).startTargetActivity(StoreContentActivity.class, bundle, false, false);
            }
        }
    };
    /**
     * Raw listener: data is cast to RingBackToneDTO and its type is compared with the EMode
     * values; a type that matches none of the three branches is ignored.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener = new OnItemClickListener() {
        @SafeVarargs
        @Override
        public final void onItemClick(View view, Object data, int position, Pair... pairs) {
            final RingBackToneDTO item = (RingBackToneDTO) data;
            if (item.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key:data-item", new ListItem(item));
                bundle.putString("key:intent-caller-source", callerSource);
                // Charts shown as medium circles, medium vertical rectangles or small horizontal
                // rectangles open ArtistSeeAllActivity; any other display type opens
                // StoreContentActivity. Example: a chart with display type circle_medium matches
                // case-insensitively and goes to the artist screen.
                if (item.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.CIRCLE_MEDIUM.name())
                        || item.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.VERTICAL_RECTANGLE_MEDIUM.name())
                        || item.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))
                    ((BaseActivity) context).startTargetActivity(ArtistSeeAllActivity.class, bundle, false, false);
                else
                    ((BaseActivity) context).startTargetActivity(StoreContentActivity.class, bundle, false, false);

            } else if (item.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                Bundle bundle = new Bundle();
                // The preview receives the whole parent row plus the item's index from
                // getBulkPosition, not just the tapped tone.
                bundle.putSerializable("key:data-list-item", listItem);//parent
                bundle.putInt("key:data-item-position", listItem.getBulkPosition(position, item));//item
                if (previewClickListener != null)
                    previewClickListener.onPreviewClick(item, bundle);

                bundle.putString("key:intent-caller-source", "Store prebuy");
            } else if (item.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                // The sheet is built with the fixed source "Promo" rather than callerSource.
                final SetShuffleMainBSFragment mainBSFragment = WidgetUtils.newShuffleFragment(item, "Promo");
                mainBSFragment.changeListener = new OnBottomSheetChangeListener() {

                    @Override
                    public final void onShow(DialogInterface dialog) {

                    }

                    @Override
                    public final void onSheetClosedWithCode(DialogInterface dialog, boolean isSuccess, String message, Integer code) {
                        // Both close callbacks act alike: only a successful close starts
                        // HomeActivity, with both flags set to true.
                        if (isSuccess) {
                            ((BaseActivity) context).startTargetActivity(HomeActivity.class, null, true, true);
                        }
                    }

                    @Override
                    public final void onSheetClosed(DialogInterface dialog, boolean isSuccess, String message) {
                        if (isSuccess) {
                            ((BaseActivity) context).startTargetActivity(HomeActivity.class, null, true, true);
                        }
                    }
                };
                FragmentManager fragmentManager = DailyTunesStoreRootViewHolder.this.fragmentManager;
                mainBSFragment.show(fragmentManager, mainBSFragment.getTag());
            }
        }
    };

    /**
     * The superclass constructor has already called bindViews, so the views are bound before these
     * fields are assigned.
     */
    public DailyTunesStoreRootViewHolder(String callerSource, Context context, View view, FragmentManager fragmentManager, int displayMode, OnPreviewClickListener previewClickListener) {
        super(view);
        this.callerSource = callerSource;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.previewClickListener = previewClickListener;
        this.displayMode = displayMode;
        spanCount = 1;
        int adjustedScreenWidth = AppUtils.getScreenWidth(context) / (spanCount > 1 ? spanCount : 2);
    }

    @Override
    public final void bindData(Object data, int position) {
        ListItem item = (ListItem) data;
        // A null item, a null list or an empty list hides the row instead.
        if (item != null && item.getItems() != null && item.getItems().size() > 0) {
            parentLayout.setVisibility(View.VISIBLE);
            listItem = item;
            String chartName = null;
            // Dynamic charts use getChart_name, and charts and recommendations use getChartName. A
            // RingBackToneDTO uses its chart name or, if that is empty, its name. Any other parent
            // type fails the cast, the exception is swallowed and the title is cleared.
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    final DynamicChartItemDTO parent = (DynamicChartItemDTO) listItem.getParent();
                    chartName = parent.getChart_name();
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    final ChartItemDTO parent = (ChartItemDTO) listItem.getParent();
                    chartName = parent.getChartName();
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    final RecommendationDTO parent = (RecommendationDTO) listItem.getParent();
                    chartName = parent.getChartName();
                } else {
                    try {
                        final RingBackToneDTO parent = (RingBackToneDTO) listItem.getParent();
                        chartName = !TextUtils.isEmpty(parent.getChartName()) ? parent.getChartName() : parent.getName();
                    } catch (Exception ignored) {
                    }
                }
            }
            // With no chart name, the see-all listener and the header visibility keep whatever this
            // holder was given on its previous bind; the title is cleared so no old text shows.
            if (chartName != null && !chartName.isEmpty()) {
                if (titleTextView != null) titleTextView.setText(chartName);
                if (seeAllButton != null) seeAllButton.setOnClickListener(seeAllClickListener);
                if (parentRelativeLayout != null) parentRelativeLayout.setVisibility(View.VISIBLE);
            } else if (titleTextView != null) {
                titleTextView.setText("");
            }
            // Works on a copy of the bulk items, so the adapter holds its own list.
            final ArrayList<RingBackToneDTO> toneDTOArrayList = new ArrayList<>(item.getBulkItems());
            // The first match wins. At least ApiConfig.defaultPageSize tones shows see-all with
            // its listener, an enabled event promotion with caller source "Promo" shows it, and
            // display mode 5 shows it; otherwise it is made invisible and keeps its space. The
            // second and third cases set no listener here, so a click does whatever the button's
            // current listener does.
            if (toneDTOArrayList.size() >= ApiConfig.defaultPageSize) {
                if (seeAllButton != null) {
                    seeAllButton.setVisibility(View.VISIBLE);
                    seeAllButton.setOnClickListener(seeAllClickListener);
                }
            } else if (AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getBaseline2DTO() != null
                    && AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getBaseline2DTO().getEventPromotionDTO() != null &&
                    AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getBaseline2DTO().getEventPromotionDTO().getEnabled()
                    && callerSource != null && callerSource.equals("Promo")) {
                if (seeAllButton != null) {
                    seeAllButton.setVisibility(View.VISIBLE);
                }
            } else if (displayMode == 5) {
                if (seeAllButton != null) {
                    seeAllButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (seeAllButton != null) {
                    seeAllButton.setVisibility(View.INVISIBLE);
                }
            }
            // Only the first tone's display type is checked; a medium vertical rectangle sets a
            // single row.
            if (!toneDTOArrayList.isEmpty() && toneDTOArrayList.get(0).getDisplayType() != null) {
                if (toneDTOArrayList.get(0).getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.VERTICAL_RECTANGLE_MEDIUM.name()))
                    spanCount = 1;
            }
            // Each bind creates a new adapter, and registerForEvents is called before the adapter is
            // attached.
            childAdapter = new StoreChildItemRecyclerAdapter(callerSource, fragmentManager, toneDTOArrayList, itemClickListener, displayMode);
            childAdapter.registerForEvents();
            recyclerView.setHasFixedSize(true);
            // A horizontal grid with spanCount rows; item animations are off, so the new adapter's
            // items appear without animation.
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(childAdapter);
        } else {
            // Hides the header and the row; a later bind with items makes parentLayout visible
            // again, but the header only if a chart name is found.
            parentRelativeLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void prepareView() {

    }

    @Override
    public final void bindViews(View view) {
        // The header views are optional: findViewById gives null for an absent id, and bindData
        // checks these three for null before use. bindData uses the row layout and the recycler
        // view without checks.
        try {
            titleTextView = view.findViewById(R.id.tv_item_title_store_main);
            seeAllButton = view.findViewById(R.id.btn_item_see_all_store_main);
            parentRelativeLayout = view.findViewById(R.id.parent_rlayout);
        } catch (Exception e) {

        }
        parentLayout = view.findViewById(R.id.parent_layout);
        recyclerView = view.findViewById(R.id.recycler_view_frag_store_item_child);
    }

    @Override
    public final void onViewsBound() {

    }
}
