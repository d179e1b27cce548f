/*
 * Horizontal RecyclerView rail whose items come from an Epoxy SimpleEpoxyController. The first
 * setModels call picks the layout manager and creates the controller from the section presentation
 * and widget type, and later calls only push new models through that controller. clearModels drops
 * the controller and adapter so the next setModels rebuilds both, while refreshViews reattaches
 * the existing adapter.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.SimpleEpoxyController;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

public class Carousel extends RecyclerView {
    private Context context;
    private RecyclerView.LayoutManager layoutManager;
    private SimpleEpoxyController controller;

    public Carousel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        // Held, not attached: setModels installs it only for ROW_ITEM widgets.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

    }

    /**
     * Replaces the held manager with a vertical one; it takes effect only if called before the
     * first setModels that installs it for ROW_ITEM.
     */
    public void setLayoutManager() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Requires an earlier setModels, since the controller is dereferenced before being cleared;
     * passing true recycles the existing views.
     */
    public void clearModels() {
        controller.cancelPendingModelBuild();
        controller = null;
        swapAdapter(null, true);
    }

    public void refreshViews() {
        if (controller != null)
            swapAdapter(controller.getAdapter(), false);
    }

    /**
     * Applies to the held linear manager, which only ROW_ITEM rails actually use.
     */
    public void setInitialPrefetchItemCount(int initialPrefetchItemCount) {
        if (layoutManager instanceof LinearLayoutManager)
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(initialPrefetchItemCount);
    }

    /**
     * set models, creating the controller and layout manager on first use
     * according to the section presentation and widget type
     *
     * @param models controller models
     */
    public void setModels(List<? extends EpoxyModel<?>> models, int widgetType, HeaderItemWithControls controls) {
        if (controller == null) {
            // twin_rail takes precedence over widgetType. Without controls (the payment cards) the widget type decides.
            if (controls != null && !TextUtils.isEmpty(controls.getSectionPresentation()) && controls.getSectionPresentation().equalsIgnoreCase("twin_rail")) {
                // Two horizontal rows; the controller span count of 2 lets Epoxy size models
                // against those spans.
                setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
                controller = new SimpleEpoxyController();
                controller.setSpanCount(2);
                setAdapter(controller.getAdapter());
            } else if (widgetType == NavigationConstants.ROW_ITEM) {
                setLayoutManager(layoutManager);
                controller = new SimpleEpoxyController();
                controller.setSpanCount(2);
                setAdapter(controller.getAdapter());
            } else if (widgetType == NavigationConstants.LARGETHUMBNIAL_ITEM) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // In a horizontal grid a span is a row, so the first item fills both rows
                        // and later items take one each.
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                setLayoutManager(gridLayoutManager);
                controller = new SimpleEpoxyController();
                controller.setSpanCount(2);
                setAdapter(controller.getAdapter());
            } else {
                // Fallback: a single-span grid, which lays items out vertically by default.
                setLayoutManager(new GridLayoutManager(context, 1));
                controller = new SimpleEpoxyController();
                setAdapter(controller.getAdapter());
            }
        }
        // Set on every call; models with repeated ids are dropped instead of being shown twice.
        controller.setFilterDuplicates(true);
        controller.setModels(models);
    }

}
