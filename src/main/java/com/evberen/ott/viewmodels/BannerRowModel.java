/*
 * Shows a row of banners in an RVPager paired with a ScrollingPagerIndicator. bind hands the pager
 * its banner list and carousel title and applies a shared view pool and a prefetch count when they
 * are given. It then centres the pager horizontally and attaches the indicator to it, and unbind
 * clears the pager's models. Because shouldSaveViewState returns true, Epoxy saves and restores
 * this row's view state across recycling.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.views.RVPager;
import com.evberen.ott.views.ScrollingPagerIndicator;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

@EpoxyModelClass
public class BannerRowModel extends EpoxyModelWithHolder<BannerRowModel.ColorHolder> {
    /**
     * A pool that can be shared with other rows; bind applies it only when it is non-null.
     */
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public List models;
    /**
     * Prefetch hint for the pager; zero leaves the pager's own default in place.
     */
    @EpoxyAttribute
    public int numItemsExpectedOnDisplay;
    /**
     * Banner items handed to the pager as they are on every bind.
     */
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public String tab;
    @EpoxyAttribute
    public int selectedPosition;
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callBacks.onItemClicked("", this, position);
        }
    };

    /**
     * Sets four attributes in one call; every other attribute keeps whatever value it already
     * held.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List rawData, int itemType) {
        this.recycledViewPool = recycledViewPool;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @Override
    public ColorHolder createNewHolder(@NonNull ViewParent parent) {
        return new ColorHolder();
    }

    @Override
    public void bind(ColorHolder holder) {
        if(this.recycledViewPool != null){
            holder.mRecycleView.setRecycledViewPool(this.recycledViewPool);
        }
        if(this.numItemsExpectedOnDisplay != 0){
            holder.mRecycleView.setInitialPrefetchItemCount(numItemsExpectedOnDisplay);
        }
        holder.mRecycleView.setBannerData(rawData);
        holder.mRecycleView.setCarosuelTitle(carouselTitle);
        // The pager's layout params are replaced on every bind with wrap-content in both
        // directions and centred horizontally, so any size set for it in banner_row_item does not
        // apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.mRecycleView.setLayoutParams(layoutParams);
        holder.recyclerIndicator.setVisibility(View.VISIBLE);
        // The indicator is made visible and attached to the pager on each bind.
        holder.recyclerIndicator.attachToRecyclerView(holder.mRecycleView);
    }

    @Override
    public void unbind(ColorHolder holder) {
        // The pager's models are cleared so a recycled row does not keep the banners of its
        // previous model.
        holder.mRecycleView.clearModels();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.banner_row_item;
    }

    /**
     * This lets Epoxy keep the pager's state, such as its scroll position, when the row is
     * recycled and bound again.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    /**
     * Holds the pager and its indicator, found once for each created view.
     */
    public class ColorHolder extends EpoxyHolder {
        public RVPager mRecycleView;
        public ScrollingPagerIndicator recyclerIndicator;

        @Override
        public void bindView(@NonNull View itemView) {
            recyclerIndicator = (ScrollingPagerIndicator) itemView.findViewById(R.id.recycler_indicator);

            mRecycleView = itemView.findViewById(R.id.row_recycler_view);
        }
    }

}
