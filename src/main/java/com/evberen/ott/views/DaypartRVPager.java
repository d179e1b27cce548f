package com.evberen.ott.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.adapters.DaypartPlayerAdapter;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.IonUpdateMediaUrl;
import com.evberen.ottsdk.model.Card;

/**
 * The type Daypart rv pager.
 */
public class DaypartRVPager extends RecyclerView {
    /**
     * Created on the first setData and reused afterwards, so constructor arguments are fixed at
     * that first call.
     */
    public DaypartPlayerAdapter adapter;
    private Context context;
    /**
     * The Carousel title.
     */
    private String carouselTitle = "";
    private String trackingId;
    private int carouselPosition;
    private Card cardData;
    private String currentTab;
    private AdapterCallbacks callBacks;
    private IonUpdateMediaUrl ionUpdateMediaUrl;
    private int tabpos, subtabpos;
    private final Handler attachHandler = new Handler();

    /**
     * Instantiates a new Daypart rv pager.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public DaypartRVPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setHasFixedSize(true);
        this.setNestedScrollingEnabled(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // start the stream shortly after the view is attached
        attachHandler.postDelayed(new Runnable() {
            @Override public void run() {
                if (adapter != null) {
                    adapter.callStreamonAttach();
                }
            }
        }, 500);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachHandler.removeCallbacksAndMessages(null);

        // Clearing cardData makes the next setData rebuild, even for the same page id.
        if (this.adapter != null) {
            this.adapter.resetVideoView("");
            this.adapter.unregisterBroadcastReceiver();
            this.cardData = null;
        }
    }

    /**
     * Sets current tab.
     *
     * @param currentTab the current tab
     * @param tabpos     the tabpos
     * @param subtabpos  the subtabpos
     */
    public void setCurrentTab(String currentTab,int tabpos, int subtabpos) {
        this.currentTab = currentTab;
        this.tabpos = tabpos;
        this.subtabpos = subtabpos;
    }

    /**
     * Sets data.
     *
     * @param cardData the card data
     * @param position the position
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(Card cardData, int position) {
        // Rebuilds only when no card is held yet or the page-attribute id differs, ignoring case.
        // The same id does nothing, and a null argument is ignored once a card is held. Every card
        // passed in must have a target with page attributes and an id.
        if (this.cardData == null || (cardData != null && !this.cardData.getTarget().getPageAttributes().getId().equalsIgnoreCase(cardData.getTarget().getPageAttributes().getId()))) {
            this.cardData = cardData;
            // A new horizontal layout manager is set on every rebuild.
            setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            if (adapter == null) {
                // Callbacks, tracking id, titles, tab and positions are read only here. Setters
                // called later do not reach an adapter that already exists.
                adapter = new DaypartPlayerAdapter(callBacks, context, cardData, trackingId, carouselPosition, carouselTitle, currentTab, position, ionUpdateMediaUrl, tabpos, subtabpos);
                setAdapter(adapter);
            } else {
                adapter.setCardData(cardData, position);
                // Passes "notify" when the card changes; detaching passes "".
                adapter.resetVideoView("notify");
            }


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
     * Sets interface media url.
     *
     * @param ionUpdateMediaUrl the ion update media url
     */
    public void setInterfaceMediaUrl(IonUpdateMediaUrl ionUpdateMediaUrl) {
        this.ionUpdateMediaUrl = ionUpdateMediaUrl;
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
