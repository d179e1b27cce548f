package com.evberen.ott.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.interfaces.AdapterCallbacks;

import java.util.List;

/**
 * The type Exclusive rail pager.
 */
public class ExclusiveRailPager extends RecyclerView {
    /**
     * The Mexclusive adapter.
     */
    private ExclusiveListAdapter mExclusiveAdapter;
    /**
     * The Carousel title.
     */
    public String carouselTitle ="";
    /**
     * The Tracking id.
     */
    public String trackingId= "";
    /**
     * The Call backs.
     */
    public AdapterCallbacks callBacks;
    /**
     * The Carousel position.
     */
    public int carouselPosition;
    /**
     * Most recent list passed to setExclusiveData; it is handed to the adapter by reference.
     */
    private List models;
    private Context context;
    private LayoutManager layoutManager;

    /**
     * Instantiates a new Exclusive rail pager.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ExclusiveRailPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setHasFixedSize(true);
        // Created once here and attached on the first setExclusiveData, so prefetch settings can
        // be applied before data arrives.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    /**
     * Sets exclusive data.
     *
     * @param recyclerView the recycler view
     * @param sliderModels the slider models
     */
    public void setExclusiveData(ExclusiveRailPager recyclerView, List sliderModels) {
        // The layout manager and adapter are installed on the recyclerView argument, while the
        // adapter reference is kept in this instance.
        this.models = sliderModels;
        if (mExclusiveAdapter == null ) {
            recyclerView.setLayoutManager(layoutManager);
            // Title, position, tracking id and callbacks are copied only on the first call, so
            // they must be set before it.
            mExclusiveAdapter = new ExclusiveListAdapter(carouselPosition, carouselTitle, trackingId, callBacks, context);
            recyclerView.setAdapter(mExclusiveAdapter);
            mExclusiveAdapter.setMoviesList(models);
        }else{
            mExclusiveAdapter.setMoviesList(models);
        }
        // A full refresh on every call, whether the adapter is new or reused.
        mExclusiveAdapter.notifyDataSetChanged();

    }
    /**
     * Sets initial prefetch item count.
     *
     * @param prefetchItemCount the prefetch item count
     */
    public void setInitialPrefetchItemCount(int prefetchItemCount) {
        // Always a LinearLayoutManager here, so the check only guards the cast.
        if(layoutManager!=null && layoutManager instanceof LinearLayoutManager){
            ((LinearLayoutManager)layoutManager).setInitialPrefetchItemCount(prefetchItemCount);
        }
    }

    /**
     * Sets callbacks.
     *
     * @param callBacks the call backs
     */
    public void setCallbacks(AdapterCallbacks callBacks) {
        this.callBacks = callBacks;
    }

    /**
     * Sets carosuel title.
     *
     * @param carosuelTitle the carosuel title
     */
    public void setCarosuelTitle(String carosuelTitle) {
        this.carouselTitle = carosuelTitle;
    }

    /**
     * Sets carousel position.
     *
     * @param carouselPosition the carousel position
     */
    public void setCarouselPosition(int carouselPosition) {
        this.carouselPosition = carouselPosition;
    }

    /**
     * Sets tracking id.
     *
     * @param trackingId the tracking id
     */
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

}
