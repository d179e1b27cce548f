/*
 * Binds one horizontal "exclusive" rail row in an Epoxy list: a header with a title, an optional
 * banner image and channel logo, and an ExclusiveRailPager that holds the row's items. Callers
 * fill the public attributes, and recycledViewPool(...) sets four of them in one call. Epoxy
 * inflates listitem_poster_recycler_view, ExclusiveHolder caches its views, and bind pushes the
 * attributes into those views. bind reads headerItem without a null check, so headerItem must be
 * set before binding. When view-all is enabled, a tap on the header updates MyRecoManager and
 * forwards to callBacks.onHeaderClicked, debounced through the hosting FusionViliteMainActivity.
 */
package com.evberen.ott.viewmodels;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.views.ExclusiveRailPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;

import java.util.List;

@EpoxyModelClass
public class ExclusiveRailScroll  extends EpoxyModelWithHolder<ExclusiveRailScroll.ExclusiveHolder> {

    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public int selectedPosition;
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public String mBannerImage;
    @EpoxyAttribute
    public String mheaderIconUrl;
    @EpoxyAttribute
    public List models;
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public String tab;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public int numItemsExpectedOnDisplay;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public String url;

    /**
     * This default listener is replaced if a caller sets the attribute. It reports the tap through
     * callBacks with an empty id and this row's position, so callBacks must be set before any
     * click.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callBacks.onItemClicked("",this,position);
        }
    };

    /**
     * Assigns the pool, header, raw rail items and item type directly in one call. headerItem and
     * rawData are what bind later hands to the header views and the pager.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool viewPool,
                                 HeaderItemWithControls header,
                                 List data, int type) {
        recycledViewPool = viewPool;
        headerItem = header;
        rawData = data;
        itemType = type;
    }

    @Override
    public ExclusiveHolder createNewHolder(@NonNull ViewParent parent) {
        return new ExclusiveHolder();
    }

    @Override
    public void bind(@NonNull ExclusiveHolder holder) {
        // Zero means no hint, and the pager's prefetch count is left as it is. A value such as 4
        // is passed on as the initial prefetch count.
        if(numItemsExpectedOnDisplay != 0) {
            holder.mRecycleView.setInitialPrefetchItemCount(numItemsExpectedOnDisplay);
        }

        // The pager gets its callbacks, title, tracking id and carousel position on every bind,
        // because a recycled holder may still carry another row's values.
        holder.mRecycleView.setCallbacks(callBacks);
        holder.mRecycleView.setCarosuelTitle(carouselTitle);
        holder.mRecycleView.setTrackingId(headerItem.getmTrackingID());
        holder.mRecycleView.setCarouselPosition(carouselPosition);

        holder.mRecycleView.setExclusiveData(holder.mRecycleView, rawData);
        // Each bind gives the pager fresh WRAP_CONTENT FrameLayout params, so it is sized to its
        // content.
        FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.mRecycleView.setLayoutParams(params);


        // The banner is loaded with fitCenter only when a path is given. getAbsoluteImagePath
        // resolves the path using the application context, not the view's context.
        if (!TextUtils.isEmpty(mBannerImage)) {

            GlideRequestManagerProvider
                    .with(holder.image_icon)
                    .load(APIUtils.getAbsoluteImagePath(holder.image_icon.getContext().getApplicationContext(), mBannerImage))
                    .fitCenter()
                    .into(holder.image_icon);

        }

        holder.text_title.setText(headerItem.getName());

        // The logo is made visible and loaded only when an icon URL is present.
        if (!TextUtils.isEmpty(mheaderIconUrl)) {
            holder.channel_logo.setVisibility(View.VISIBLE);
            GlideRequestManagerProvider
                    .with(holder.channel_logo)
                    .load(APIUtils.getAbsoluteImagePath(holder.channel_logo.getContext().getApplicationContext(), mheaderIconUrl))
                    .fitCenter()
                    .into(holder.channel_logo);
        }

        // An empty but non-null name hides the arrow. The view-all check below then sets the
        // arrow's visibility again in both of its branches.
        if((headerItem.getName() != null) && (headerItem.getName()).isEmpty()) {
            holder.header_layout_more_arrow.setVisibility(View.INVISIBLE);

        }
        // The header can be tapped only when the layout exists and the controls enable view-all.
        // Otherwise the arrow is hidden and any listener left from an earlier bind is cleared.
        if (holder.header_layout != null && headerItem.getControls().getShowViewAll()) {
            holder.header_layout_more_arrow.setVisibility(View.VISIBLE);
            holder.header_layout.setOnClickListener(view -> {
                // Unless OTTApplication.FAV_FROM_TAB is set, the global drawer and navigation
                // flags are cleared before the header click is handled.
                if (!OTTApplication.FAV_FROM_TAB) {
                    OTTApplication.isDrawerOpen = false;
                    OTTApplication.is_Nav_fav=false;
                    OTTApplication.is_nav_home = false;
                }
                FusionViliteMainActivity context=null;
                // Debouncing depends on the hosting activity. With any other context, the tap does
                // nothing.
                if (holder.Exclusive_rail_root.getContext() instanceof FusionViliteMainActivity)
                    context = (FusionViliteMainActivity) holder.Exclusive_rail_root.getContext();
                if (context != null) {
                    // The activity's clicked flag blocks repeated taps. It is set here and
                    // isClickedRunnable is posted to run 1000 ms later. A second tap while the
                    // flag is still set is ignored.
                    if (!context.isClicked()) {
                        context.setClicked(true);
                        MyRecoManager.getInstance().setCarouselPosition(position);
                        // MyRecoManager receives this row's position and the header name. A blank
                        // name such as "  " (trimmed length 0) is stored as "".
                        MyRecoManager.getInstance().setCarouselTitle((headerItem.getName() != null && headerItem.getName().trim().length() > 0) ? headerItem.getName() : "");

                        context.clickHandler.postDelayed(context.isClickedRunnable, 1000);

                        // The header callback receives carouselPosition, whereas MyRecoManager
                        // above was given position.
                        callBacks.onHeaderClicked(headerItem, carouselPosition);
                    }
                }
            });
        }else {
            holder.header_layout_more_arrow.setVisibility(View.INVISIBLE);
            holder.header_layout.setOnClickListener(null);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.listitem_poster_recycler_view;
    }

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    public class ExclusiveHolder extends EpoxyHolder {

        public ExclusiveRailPager mRecycleView;
        public FrameLayout main_frameLayout;
        public ImageView channel_logo;
        public ImageView header_layout_more_arrow,image_icon;
        public RelativeLayout header_layout;
        public LinearLayout Exclusive_rail_root;
        public TextView text_title;

        /**
         * Looks up each view once when the layout is inflated, so bind can reuse the references.
         * header_layout may be null, which is why bind checks it.
         */
        @Override
        public void bindView(@NonNull View itemView) {

            mRecycleView =  itemView.findViewById(R.id.row_recycler_view);
            main_frameLayout = itemView.findViewById(R.id.main_frameLayout);
            header_layout_more_arrow = itemView.findViewById(R.id.header_layout_more_arrow);
            Exclusive_rail_root =itemView.findViewById(R.id.Exclusive_rai_root);
            header_layout = itemView.findViewById(R.id.header_layout);
            channel_logo = itemView.findViewById(R.id.channel_logo);
            text_title = itemView.findViewById(R.id.text_title);
            image_icon = itemView.findViewById(R.id.image_logo_floating);
        }
    }
}
