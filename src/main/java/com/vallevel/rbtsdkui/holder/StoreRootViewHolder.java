/*
 * Binds one horizontal store row: a ListItem whose children are shown in a RecyclerView through a
 * StoreChildItemRecyclerAdapter, under a header whose title comes from the item's parent DTO.
 * bindData relies on the views looked up in bindViews, and it stores the bound ListItem in a field
 * that both click listeners read later. Header, see-all, empty and single-item taps go through
 * headerClickListener, which picks a target activity from displayMode. Child taps go through
 * childItemClickListener, which picks a preview callback, a bottom sheet or a content activity
 * from the tapped tone's type.
 */
package com.vallevel.rbtsdkui.holder;

import android.app.Activity;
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
import com.vallevel.rbtsdkui.activities.MyRBTActivity;
import com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapter;
import com.vallevel.rbtsdkui.application.ApiConfig;
import com.vallevel.rbtsdkui.bottomsheet.SetProfileTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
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
import com.vallevel.rbtsdkui.shuffle.DynamicShuffleChartActivity;
import com.vallevel.rbtsdkui.util.AppUtils;
import com.vallevel.rbtsdkui.util.Util;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;

public class StoreRootViewHolder extends RootViewHolder implements LifeCycleCallback {

    /**
     * Used as the span count of the horizontal GridLayoutManager, so it is the number of rows in
     * the row's grid; both constructors set it to 1.
     */
    public int columnCount;
    public LinearLayout parentLayout;
    public RelativeLayout parentRelativeLayout;
    public RecyclerView recyclerView;
    public AppCompatTextView titleView;
    public View seeAllButton;
    public View freeTagView;
    public RelativeLayout emptyLayout;
    public View emptyImageView;
    public LinearLayout singleLayout;
    /**
     * Chooses see-all visibility and header tap routing: 0 shows the empty and single layouts and
     * opens MyRBTActivity, 5 opens DynamicShuffleChartActivity, 7 opens ProfileTuneSeeAllActivity,
     * and any other value opens StoreContentActivity.
     */
    public int displayMode = 2;

    public String callerSource;
    public Context context;
    public final FragmentManager fragmentManager;
    public StoreChildItemRecyclerAdapter childAdapter;
    /**
     * Set by bindData only when the row has items and cleared to null otherwise; the click
     * listeners read it at tap time, not at bind time.
     */
    public ListItem listItem;
    /**
     * Only the second constructor sets this; while it is null, taps on ringback children do
     * nothing.
     */
    public OnPreviewClickListener previewClickListener = null;
    /**
     * Takes an explicit display mode but no preview listener, so previewClickListener stays null
     * for holders built here.
     */
    public StoreRootViewHolder(final String callerSource, Context context, View view, FragmentManager fragmentManager, int displayMode) {
        super(view);
        this.callerSource = callerSource;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.displayMode = displayMode;
        columnCount = 1;
        int itemWidth = (AppUtils.getScreenWidth(context) / ((columnCount <= 1) ? 2 : columnCount));
    }

    @Override
    public void prepareView() {
    }

    @Override
    public void bindViews(View view) {
        // findViewById returns null for ids the inflated layout lacks, so rows whose layout has no
        // free tag, empty or single views keep those fields null, and bindData checks them before
        // use.
        titleView = (AppCompatTextView) view.findViewById(R.id.tv_item_title_store_main);
        seeAllButton = view.findViewById(R.id.btn_item_see_all_store_main);
        parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
        parentRelativeLayout = view.findViewById(R.id.parent_rlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_frag_store_item_child);
        try {
            freeTagView = view.findViewById(R.id.tv_free_tag);
        } catch (Exception e) {
        }
        try {
            emptyLayout = view.findViewById(R.id.parent_empty_layout2);
            emptyImageView = view.findViewById(R.id.parent_empty_img);
            singleLayout = view.findViewById(R.id.parent_single_layout2);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewsBound() {
    }

    @Override
    public void bindData(Object data, int dataPosition) {
        // The cast assumes the adapter always passes a ListItem or null; a null falls through to
        // the empty-row branches below.
        ListItem listItem = ((ListItem) data);
        // A row counts as populated only with at least one entry in getItems(); the children
        // actually displayed come from getBulkItems() further down.
        if (listItem != null && listItem.getItems() != null && listItem.getItems().size() > 0) {
            parentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            this.listItem = listItem;
            int limit = listItem.getItems().size();

            // The title depends on the parent's class; any parent that is not one of the three
            // chart or recommendation DTOs is cast to RingBackToneDTO, which uses its chart name
            // and falls back to its plain name when that is empty.
            String title = null;
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    DynamicChartItemDTO dynamicChartItemDTO = (DynamicChartItemDTO) listItem.getParent();
                    title = dynamicChartItemDTO.getChart_name();
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    ChartItemDTO chartItemDTO = (ChartItemDTO) listItem.getParent();
                    title = chartItemDTO.getChartName();
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    RecommendationDTO chartItemDTO = (RecommendationDTO) listItem.getParent();
                    title = chartItemDTO.getChartName();
                } else {
                    RingBackToneDTO parent = (RingBackToneDTO) listItem.getParent();
                    if (!TextUtils.isEmpty(parent.getChartName()))
                        title = parent.getChartName();
                    else {
                        title = parent.getName();
                    }
                }

            }
            // With no usable title the header layout is hidden; otherwise the see-all button gets
            // the header listener here, though its visibility is decided later.
            if (title == null || title.isEmpty()) {
                parentRelativeLayout.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                seeAllButton.setOnClickListener(headerClickListener);
                parentRelativeLayout.setVisibility(View.VISIBLE);
            }

            if (emptyImageView != null)
                emptyImageView.setOnClickListener(headerClickListener);

            // In a populated row the empty layout is hidden but still wired to the header
            // listener.
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
                emptyLayout.setOnClickListener(headerClickListener);

            }


            if (freeTagView != null && AppConfigurationValues.isFreeTagEnabled()) {
                freeTagView.setVisibility(View.VISIBLE);
            } else if (freeTagView != null) {
                freeTagView.setVisibility(View.GONE);
            }
            // A copy of the bulk items, so the adapter gets its own list.
            ArrayList childList = new ArrayList<>(listItem.getBulkItems());

            // See-all rules in order: enough children to reach the threshold; else an enabled
            // event promotion with caller "Promo"; else mode 5 with a non-zero item count, or mode
            // 0; else INVISIBLE, which keeps its space. Example: with a threshold of 10, 4
            // children, caller "Store" and mode 5 with itemCount 4, the third rule shows it.
            if (childList.size() >= ApiConfig.seeAllItemThreshold) {
                seeAllButton.setVisibility(View.VISIBLE);
                seeAllButton.setOnClickListener(headerClickListener);
            } else if (AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getBaseline2DTO() != null && AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getBaseline2DTO().getEventPromotionDTO() != null && AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO().getBaseline2DTO().getEventPromotionDTO().getEnabled() && callerSource != null && callerSource.equals("Promo")) {
                seeAllButton.setVisibility(View.VISIBLE);
            } else if ((this.listItem.itemCount() != 0 && this.displayMode == 5) || this.displayMode == 0)
                seeAllButton.setVisibility(View.VISIBLE);
            else
                seeAllButton.setVisibility(View.INVISIBLE);

            // Decided from the first child alone; each child is assumed to be a RingBackToneDTO.
            boolean useVerticalDisplayMode =
                    (!childList.isEmpty())
                            && ((RingBackToneDTO) childList.get(0)).getDisplayType() != null
                            && ((RingBackToneDTO) childList.get(0)).getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.VERTICAL_RECTANGLE_MEDIUM.name());

            if (useVerticalDisplayMode) {
                columnCount = 1;
            }

            // In mode 0 a row with exactly one item shows the single layout, whose tap opens the
            // same destination as the header.
            if (displayMode == 0) {
                if (listItem.getItems().size() == 1) {
                    if (singleLayout != null) {
                        singleLayout.setOnClickListener(headerClickListener);
                        singleLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (singleLayout != null) {
                        singleLayout.setOnClickListener(null);
                        singleLayout.setVisibility(View.GONE);
                    }
                }
            }

            // A new adapter is built on every bind, so recycled holders never keep the previous
            // row's children.
            childAdapter =
                    new StoreChildItemRecyclerAdapter(
                            this.callerSource,
                            this.fragmentManager,
                            childList,
                            this.childItemClickListener,
                            displayMode
                    );

            // Registration is repeated for every new adapter; registerChildAdapter below
            // re-registers the current one.
            childAdapter.registerForEvents();
            recyclerView.setHasFixedSize(true);
            // In a horizontal GridLayoutManager the span count gives rows, so the children scroll
            // sideways in columnCount rows.
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, columnCount, RecyclerView.HORIZONTAL, false));
            // No item animator, so data changes redraw without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(this.childAdapter);

        } else if (displayMode == 0) {
            // Mode 0 with no items keeps the row visible to show the empty layout; listItem is
            // cleared so the header listener opens MyRBTActivity with an empty bundle.
            this.listItem = null;
            parentLayout.setVisibility(View.VISIBLE);
            parentRelativeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (emptyImageView != null)
                emptyImageView.setOnClickListener(headerClickListener);
            if (emptyLayout != null) {
                emptyImageView.setOnClickListener(headerClickListener);
                emptyLayout.setOnClickListener(headerClickListener);
                emptyLayout.setVisibility(View.VISIBLE);

            }
            if (singleLayout != null)
                singleLayout.setVisibility(View.GONE);
        } else {
            // In other modes an empty row hides its header and list; parentLayout visibility is
            // left as it was.
            this.listItem = null;
            parentRelativeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            seeAllButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until a populated bind has created an adapter.
     */
    public final void registerChildAdapter() {
        if (this.childAdapter != null)
            this.childAdapter.registerForEvents();
    }



    /**
     * Routes header, see-all, empty and single taps by displayMode; the mode is read at tap time,
     * and when listItem is null only mode 0 reacts.
     */
    public final View.OnClickListener headerClickListener = v -> {
        if (this.listItem != null) {
            if (displayMode == 7) {
                Bundle bundle = new Bundle();
                // Passes a new ListItem built from the parent alone, not the list of children
                // bound to this row.
                bundle.putSerializable("key:data-list-item", new ListItem(this.listItem.getParent()));
                ((BaseActivity) this.context).startTargetActivity(ProfileTuneSeeAllActivity.class, bundle, false, false);
            } else if (displayMode == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key:is-system-shuffle", true);
                // Modes 0 and 5 build the same bundle, a system-shuffle flag and the row title,
                // and differ only in the target activity.
                bundle.putString("key:title-extra", this.listItem.getTitle());
                ((BaseActivity) this.context).startTargetActivity(MyRBTActivity.class, bundle, false, false);
            } else if (displayMode == 5) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key:is-system-shuffle", true);
                bundle.putString("key:title-extra", this.listItem.getTitle());
                ((BaseActivity) this.context).startTargetActivity(DynamicShuffleChartActivity.class, bundle, false, false);
            } else {
                Bundle bundle = new Bundle();
                // Default route: the parent wrapped in a new ListItem plus the caller source,
                // opened in StoreContentActivity.
                bundle.putSerializable("key:data-item", new ListItem(this.listItem.getParent()));
                bundle.putString("key:intent-caller-source", this.callerSource);
                ((BaseActivity) this.context).startTargetActivity(StoreContentActivity.class, bundle, false, false);
            }
        } else if (displayMode == 0) {
            // Reached only when bindData found no items in mode 0.
            Bundle bundle = new Bundle();
            ((BaseActivity) this.context).startTargetActivity(MyRBTActivity.class, bundle, false, false);
        }


    };

    /**
     * Checks are ordered: ringback type, then ringback station type, then canonical name "Profile
     * Tunes", then chart type; the first match wins, and a tone matching none of them is ignored.
     */
    public final OnItemClickListener<RingBackToneDTO> childItemClickListener = new OnItemClickListener<RingBackToneDTO>() {
        @Override
        @SafeVarargs
        public final void onItemClick(View view, RingBackToneDTO ringBackToneDTO, int dataPosition, Pair<View, String>... transitions) {
            if (ringBackToneDTO.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                // send preview click event to the listener
                Bundle bundle = new Bundle();
                // The whole bound ListItem is sent, so the preview side can page through every
                // child and not only the tapped one.
                bundle.putSerializable("key:data-list-item", listItem);
                // The adapter position is mapped to the tapped tone's position within the bulk
                // list before it is sent.
                bundle.putInt("key:data-item-position", listItem.getBulkPosition(dataPosition, ringBackToneDTO));
                OnPreviewClickListener callback = previewClickListener;
                if (callback != null)
                    callback.onPreviewClick(ringBackToneDTO, bundle);
            } else if (ringBackToneDTO.getType().equals(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                // start set shuffle bottom sheet
                SetShuffleMainBSFragment fragment =
                        WidgetUtils.newShuffleFragment(
                                ringBackToneDTO,
                                "Promo"
                        );
                // Both close callbacks go to HomeActivity only when the API call behind the sheet
                // succeeded; a failed or cancelled sheet leaves the user on this screen.
                fragment.changeListener =
                        new OnBottomSheetChangeListener() {
                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean apiStatus, String message, Integer statusCode) {
                                if (apiStatus)
                                    ((BaseActivity) context).startTargetActivity(HomeActivity.class, null, true, true);
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean apiStatus, String message) {
                                if (apiStatus)
                                    ((BaseActivity) context).startTargetActivity(HomeActivity.class, null, true, true);
                            }

                            @Override
                            public void onShow(DialogInterface dialog) {

                            }
                        };

                // The sheet is shown on the fragment manager passed in at construction.
                fragment.show(fragmentManager, fragment.getTag());

            } else if (ringBackToneDTO.getCanonicalName() != null && ringBackToneDTO.getCanonicalName().equalsIgnoreCase("Profile Tunes")) {
                // start set profile tune bottom sheet
                SetProfileTuneMainBSFragment fragment =
                        WidgetUtils.newProfileTuneFragment(
                                "Store",
                                false,
                                ringBackToneDTO
                        );
                // Same handling as the shuffle sheet: HomeActivity opens only after a successful
                // API result.
                fragment.changeListener =
                        new OnBottomSheetChangeListener() {
                            @Override
                            public void onSheetClosedWithCode(DialogInterface dialog, boolean apiStatus, String message, Integer statusCode) {
                                if (apiStatus)
                                    ((BaseActivity) context).startTargetActivity(HomeActivity.class, null, true, true);
                            }

                            @Override
                            public void onSheetClosed(DialogInterface dialog, boolean apiStatus, String message) {
                                if (apiStatus)
                                    ((BaseActivity) context).startTargetActivity(HomeActivity.class, null, true, true);
                            }

                            @Override
                            public void onShow(DialogInterface dialog) {

                            }
                        };

                fragment.show(fragmentManager, fragment.getTag());

            } else if (ringBackToneDTO.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                // start content activity
                Bundle bundle = new Bundle();
                // The tapped chart itself is wrapped as the ListItem, unlike the header route,
                // which wraps the row's parent.
                bundle.putSerializable("key:data-item", new ListItem(ringBackToneDTO));
                bundle.putString("key:intent-caller-source", callerSource);
                // Circle medium, vertical rectangle medium and horizontal rectangle small display
                // types open ArtistSeeAllActivity; every other chart opens StoreContentActivity.
                if (ringBackToneDTO.getDisplayType() != null && (ringBackToneDTO.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.CIRCLE_MEDIUM.name()) || ringBackToneDTO.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.VERTICAL_RECTANGLE_MEDIUM.name()) || ringBackToneDTO.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapter.DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))) {
                    ((BaseActivity) context).startTargetActivity(ArtistSeeAllActivity.class, bundle, false, false);
                } else {
                    ((BaseActivity) context).startTargetActivity(StoreContentActivity.class, bundle, false, false);
                }


            }
        }
    };

    /**
     * Supplies the preview listener but no display mode, so displayMode keeps its default of 2 and
     * header taps take the default StoreContentActivity route.
     */
    public StoreRootViewHolder(final String callerSource, Context context, View view, FragmentManager fragmentManager, boolean isThreeColumns, OnPreviewClickListener previewClickListener) {
        super(view);
        this.callerSource = callerSource;
        this.context = context;
        this.fragmentManager = fragmentManager;
        if (!isThreeColumns) {
            Util.getColumnCount((Activity) this.context);
        }
        this.previewClickListener = previewClickListener;
        columnCount = 1;
        int itemWidth = (AppUtils.getScreenWidth(context) / ((columnCount > 1) ? columnCount : 2));


    }

}
