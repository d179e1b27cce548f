/*
 * Binds one home-screen row as an Epoxy model: a header with title, optional logo and view-all
 * arrow, above a horizontal Carousel of child models. bind() reads the first card's type, the
 * section presentation and the item type to choose padding and item decorations, then sets header
 * visibility, loads the models, restores the scroll position and may ask the current fragment to
 * reload the section once a stored interval has passed. onVisibilityChanged starts or resets the
 * activity's autoplay banners as the row scrolls in or out of view. ColorHolder looks up the views
 * and builds each decoration once, so bind() can detach them before attaching the ones it needs.
 * itemType and rawData must be set, for example through recycledViewPool(...), before the holder
 * is created, because createNewHolder reads them.
 */
package com.evberen.ott.viewmodels;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.airbnb.epoxy.EpoxyVisibilityTracker;
import com.bumptech.glide.Glide;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.utils.StartSnapHelper;
import com.evberen.ott.views.Carousel;
import com.evberen.ott.views.CirclePagerIndicatorDecoration;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EpoxyModelClass
public class RowModel extends EpoxyModelWithHolder<RowModel.ColorHolder> {

    /**
     * Reassigned on every bind from the hosting activity; refreshSingleSection uses it to decide
     * which fragment receives a section reload request.
     */
    private Fragment currentFragment;
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public int selectedPosition;
    @EpoxyAttribute
    public List models;
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public int itemType;
    /**
     * Despite the colour annotation, this is used as a position: the default click listener passes
     * it to onItemClicked, and the header click passes it to MyRecoManager.setCarouselPosition.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;
    /**
     * Index handed to onHeaderClicked when the view-all header is tapped.
     */
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Zero leaves the carousels' initial prefetch count unchanged; any other value is applied to
     * both carousels in bind().
     */
    @EpoxyAttribute
    public int numItemsExpectedOnDisplay;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Inside this anonymous class, this is the listener, not the model, so the listener is what
     * onItemClicked receives. callBacks must be set before a click, or the call throws a
     * NullPointerException.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callBacks.onItemClicked("",this,position);
        }
    };

    public String posterType;

    /**
     * Sets five binding attributes in one call. It has to run before createNewHolder, which copies
     * itemType and rawData into the new holder.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List models, List rawData, int itemType) {
        this.recycledViewPool = recycledViewPool;
        this.models = models;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @Override
    public ColorHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the itemType and rawData it was created with. bind() reads the model's
        // own fields, which may have changed since then.
        return new ColorHolder(itemType, rawData);
    }

    @Override
    public int getDefaultLayout() {
        // The layout must contain every view id that ColorHolder.bindView looks up.
        return R.layout.row_item;
    }

    @Override
    public void bind(ColorHolder holder) {
        // The row's context has to be a FusionViliteMainActivity; any other context makes these
        // casts throw ClassCastException.
        Activity activity = (Activity) holder.mRecycleView.getContext();
        currentFragment = ((FusionViliteMainActivity) activity).getCurrentFragment();
        // Only the first element of rawData decides the layout type. When it has no card type, or
        // rawData holds no card, it is an empty string, as on a new holder.
        holder.viewLayoutType = "";
        // Padding and decorations are only changed when the first element is a Card. Otherwise the
        // holder keeps whatever it had from its previous binding.
        if(rawData != null && rawData.size() > 0 && rawData.get(0) instanceof Card){
            Card card = (Card) rawData.get(0);
            if(card.getCardType() != null){
                holder.viewLayoutType = card.getCardType();
            }

            // twin_rail takes precedence over grid and row styles. It adds the 15 px all-sides
            // spacing but never calls setPadding, so the padding left from the last row bound to
            // this holder stays in place.
            if (!TextUtils.isEmpty(headerItem.getSectionPresentation()) && headerItem.getSectionPresentation().equalsIgnoreCase("twin_rail")){
                removeItemDecoration(holder);
                holder.mRecycleView.addItemDecoration(holder.spacingItemDecoration);
            }else if(itemType == NavigationConstants.GRID_ITEM) {
                removeItemDecoration(holder);
                holder.mRecycleView.setPadding(holder.mRecycleView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, holder.mRecycleView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding));
                holder.mRecycleView.addItemDecoration(holder.gridSpacingItemDecoration);
            } else {
                removeItemDecoration(holder);
                holder.mRecycleView.setPadding(0, 0, 0, 30);
                holder.mRecycleView.addItemDecoration(holder.rowSpacingItemDecoration);
                // Autoplay banners register this carousel with the activity, drop all padding and
                // spacing, and show the dot indicator only when there is more than one item. With
                // one card, for example, no indicator is added.
                if(!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.AUTOPLAY_POSTER.getValue())){
                    ((FusionViliteMainActivity) activity).setCarouselRecycler(holder.mRecycleView);
                    holder.mRecycleView.setPadding(0, 0, 0, 0);
                    removeItemDecoration(holder);
                    if(rawData != null && rawData.size() > 1){
                        holder.mRecycleView.addItemDecoration(holder.circlePagerIndicatorDecoration);
                    }
                }

                // Because && binds tighter than ||, the PARTNER_BANNER2 comparison runs without
                // the empty check. viewLayoutType is never null here, because bind() sets it to ""
                // or to a non-null card type.
                if(!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue()) || holder.viewLayoutType.equalsIgnoreCase(PosterType.PARTNER_BANNER2.getValue())){
                    ((FusionViliteMainActivity) activity).setPartnerCarouselRecycler(holder.mRecycleView);
                    holder.mRecycleView.setPadding(0, 0, 0, 0);
                    removeItemDecoration(holder);
                    if(rawData != null && rawData.size() > 1){
                        holder.mRecycleView.addItemDecoration(holder.circlePagerIndicatorDecoration);
                    }
                }

                // Large thumbnails keep row spacing, with the standard left padding and 30 px at
                // the bottom.
                if(!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.LARGE_THUMBNAIL_POSTER.getValue())){
                    removeItemDecoration(holder);
                    holder.mRecycleView.setPadding(holder.mRecycleView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 30);
                    holder.mRecycleView.addItemDecoration(holder.rowSpacingItemDecoration);
                }
                // Static and thin banners sit edge to edge. Only the row spacing is removed, so a
                // decoration added earlier in this bind would stay. The same && / || grouping
                // applies as in the partner banner check.
                if(!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.STATIC_BANNER.getValue()) || holder.viewLayoutType.equalsIgnoreCase(PosterType.THIN_BANNER.getValue())){
                    holder.mRecycleView.setPadding(0, 0, 0, 0);
                    holder.mRecycleView.removeItemDecoration(holder.rowSpacingItemDecoration);
                }
                // Carousel ads use left padding only, with row spacing between cards.
                if(!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.CAROUSEL_AD_POSTER.getValue())){
                    removeItemDecoration(holder);
                    holder.mRecycleView.setPadding(holder.mRecycleView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 0);
                    holder.mRecycleView.addItemDecoration(holder.rowSpacingItemDecoration);
                }
            }

        }


        // A shared pool lets child views be reused across rows. When it is null, each carousel
        // keeps its own pool.
        if(recycledViewPool != null) {
            holder.mRecycleView.setRecycledViewPool(recycledViewPool);
            holder.bingeWatchCarousal.setRecycledViewPool(recycledViewPool);
        }

        if(numItemsExpectedOnDisplay != 0) {
            holder.mRecycleView.setInitialPrefetchItemCount(numItemsExpectedOnDisplay);
            holder.bingeWatchCarousal.setInitialPrefetchItemCount(numItemsExpectedOnDisplay);
        }

        // The tracker is created and attached once per holder. Rebinding a recycled holder reuses
        // it and does not attach it a second time.
        if (holder.visibilityTracker == null) {
            holder.visibilityTracker = new EpoxyVisibilityTracker();
            holder.visibilityTracker.attach(holder.mRecycleView);
            holder.visibilityTracker.attach(holder.bingeWatchCarousal);
        }

        // Reset to visible first because holders are reused. Each check below only hides the
        // header, and none of them makes it visible again.
        holder.mHeaderLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(holder.viewLayoutType) && (holder.viewLayoutType.equalsIgnoreCase(PosterType.STATIC_BANNER.getValue()) || holder.viewLayoutType.equalsIgnoreCase(PosterType.THIN_BANNER.getValue()))){
            holder.mHeaderLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(holder.viewLayoutType) && (holder.viewLayoutType.equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue()) || holder.viewLayoutType.equalsIgnoreCase(PosterType.PARTNER_BANNER2.getValue()))){
            holder.mHeaderLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(holder.viewLayoutType) && (holder.viewLayoutType.equalsIgnoreCase(PosterType.TOP_BANNER_3D.getValue()))){
            holder.mHeaderLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(holder.viewLayoutType) && (holder.viewLayoutType.equalsIgnoreCase(PosterType.CAROUSEL_AD_POSTER.getValue()))){
            holder.mHeaderLayout.setVisibility(View.GONE);
        }
        // The main carousel always gets the models, even for exclusive posters, where it is hidden
        // further down.
        holder.mRecycleView.setModels(models, itemType, headerItem);
        // Restores the row's saved horizontal position. The carousel must already have a layout
        // manager.
        holder.mRecycleView.getLayoutManager().scrollToPosition(selectedPosition);

        // Exclusive posters show the same models in the separate binge-watch carousel, scrolled to
        // the same position.
        if (!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.EXCLUSIVE_POSTER.getValue())){
            holder.bingeWatchCarousal.setModels(models, itemType, headerItem);
            holder.bingeWatchCarousal.getLayoutManager().scrollToPosition(selectedPosition);
        }
        holder.titleView.setText(headerItem.getName());

        // Replaces the carousel's layout params on every bind with wrap-content size, aligned to
        // the left.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.LEFT;
        holder.mRecycleView.setLayoutParams(layoutParams);

        // An empty or null rawData hides the categories layout.
        holder.catgoriesLayout.setVisibility((rawData != null && rawData.size() > 0) ? View.VISIBLE:View.GONE);

        // Exclusive posters hide the main carousel and show the binge-watch carousel over a
        // background. removeItemDecoration also strips the main carousel, and row spacing is then
        // added to the binge-watch carousel only.
        if(holder.viewLayoutType.equalsIgnoreCase(PosterType.EXCLUSIVE_POSTER.getValue())){
            holder.mRecycleView.setVisibility(View.GONE);
            holder.exclusive_poster_bg_layout.setVisibility(View.VISIBLE);
            removeItemDecoration(holder);
            holder.bingeWatchCarousal.addItemDecoration(holder.rowSpacingItemDecoration);
            if(!TextUtils.isEmpty(headerItem.getmBannerImage())){
                // Glide is given the application context, so the request follows the application's
                // lifecycle rather than the view's.
                String imagePath = APIUtils.getAbsoluteImagePath(holder.exclusive_bg.getContext().getApplicationContext(), headerItem.getmBannerImage());
                Glide.with(holder.exclusive_bg.getContext().getApplicationContext()).load(imagePath)
                        .placeholder(R.drawable.default_poster).error(R.drawable.default_poster).into(holder.exclusive_bg);
            } else {
                // With no banner image, the whole background layout stays hidden.
                holder.exclusive_poster_bg_layout.setVisibility(View.GONE);
            }
        } else {
            holder.mRecycleView.setVisibility(View.VISIBLE);
            holder.exclusive_poster_bg_layout.setVisibility(View.GONE);
        }

        // The channel logo is shown only for a non-null, non-empty icon URL. It is loaded through
        // the same path resolver as the banner.
        if((headerItem.getIconUrl() != null) && !headerItem.getIconUrl().isEmpty()){
            holder.channel_logo.setVisibility(View.VISIBLE);
            String imagePath = APIUtils.getAbsoluteImagePath(holder.catgoriesLayout.getContext(), headerItem.getIconUrl());
            Glide.with(holder.catgoriesLayout.getContext().getApplicationContext()).load(imagePath)
                    .placeholder(R.drawable.default_poster).error(R.drawable.default_poster).into(holder.channel_logo);
        } else {
            holder.channel_logo.setVisibility(View.GONE);
        }

        // An empty name hides the arrow here, but the view-all check below sets the arrow in both
        // of its branches and so decides its final state.
        if((headerItem.getName() != null) && headerItem.getName().isEmpty()){
            holder.headerMoreArrow.setVisibility(View.INVISIBLE);
        }

        // Rows whose header type is button never show the header.
        if(headerItem == null || (headerItem.getType() != null && headerItem.getType().equalsIgnoreCase("button"))){
            holder.mHeaderLayout.setVisibility(View.GONE);
        }

        if(headerItem.getType() != null && !headerItem.getType().isEmpty() && headerItem.getType().equalsIgnoreCase("actor")){
            holder.headerMoreArrow.setVisibility(View.INVISIBLE);
        }

        // showViewAll alone decides whether the arrow ends up visible, for example even when the
        // name is empty. getControls() must not return null here.
        if(holder.mHeaderLayout != null && headerItem.getControls().getShowViewAll()) {
            holder.headerMoreArrow.setVisibility(View.VISIBLE);
            holder.mHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unless the tap comes from a tab, the drawer and navigation flags are reset
                    // before the header navigates.
                    if (!OTTApplication.FAV_FROM_TAB) {
                        OTTApplication.isDrawerOpen = false;
                        OTTApplication.is_Nav_fav = false;
                        OTTApplication.is_nav_home = false;
                    }
                    FusionViliteMainActivity activityy = null;
                    if (holder.catgoriesLayout.getContext() instanceof FusionViliteMainActivity) {
                        activityy = (FusionViliteMainActivity) holder.catgoriesLayout.getContext();
                    }
                    // isClicked acts as a debounce: taps are ignored while it is true. The
                    // activity's isClickedRunnable is posted 1000 ms after the flag is set.
                    if (activityy != null && !activityy.isClicked()) {
                        activityy.setClicked(true);

                        MyRecoManager.getInstance().setCarouselPosition(position);
                        // A name that is blank after trimming, such as "  ", is recorded as "".
                        // Otherwise the untrimmed name is recorded.
                        MyRecoManager.getInstance().setCarouselTitle(headerItem.getName() != null && headerItem.getName().trim().length() > 0 ? headerItem.getName() : "");

                        activityy.clickHandler.postDelayed(activityy.isClickedRunnable, 1000);

                        callBacks.onHeaderClicked(headerItem, carouselPosition);

                    }

                }
            });
        } else {
            holder.headerMoreArrow.setVisibility(View.INVISIBLE);
            // The listener is cleared so a recycled holder cannot keep the previous row's header
            // action.
            holder.mHeaderLayout.setOnClickListener(null);
        }

        // An empty list, but not a null one, hides both the header and the carousel.
        if((rawData != null) && rawData.size() == 0){
            holder.mHeaderLayout.setVisibility(View.GONE);
            holder.mRecycleView.setVisibility(View.GONE);
        }

        /**
         * Check and refresh for the Section on Screen Visibility
         */
        if(headerItem != null){
            refreshSingleSection(headerItem.getSectionInfo());
        }

    }

    /**
     * Throttles reloads for each section. Preferences keep a map from section code to the time of
     * the last recorded refresh, in milliseconds, stored as a string. When no map or no entry
     * exists, or enough time has passed, the current time is saved and the fragment is asked to
     * reload. The time is saved even when the current fragment is neither HomeFragment nor
     * ViewPagerFragment, in which case no request is sent.
     */
    private void refreshSingleSection(Section.SectionInfo sectionInfo){
      if(sectionInfo == null) return;
      String sectionCode = sectionInfo.getCode();

      if(sectionInfo.getParams() == null || sectionInfo.getParams().getOnVisibilityRefresh() == null){
          return;
      }
      String visibilityRefreshStr = sectionInfo.getParams().getOnVisibilityRefresh();
      // The value must be numeric, or parseLong throws NumberFormatException.
      long seconds = Long.parseLong(visibilityRefreshStr);
      // Zero or a negative value turns refreshing off for this section.
      if (seconds <= 0) return;

      Preferences preferences = Preferences.instance(OTTApplication.getContext());
      Map<String, String> sectionRefreshMap = preferences.getSectionLastRefreshMap("last_section_refresh_map");
      // No map has been saved yet, so this section counts as due right away.
      if(sectionRefreshMap == null){
          sectionRefreshMap = new HashMap<>();
          sectionRefreshMap.put(sectionCode, String.valueOf(System.currentTimeMillis()));
          preferences.saveSectionLastRefreshMap("last_section_refresh_map", sectionRefreshMap);

          if (currentFragment instanceof HomeFragment) {
              ((HomeFragment) currentFragment).requestSingleSectionData(sectionCode);
          }else if (currentFragment instanceof ViewPagerFragment){
              ((ViewPagerFragment) currentFragment).requestSingleSectionData(sectionCode);
          }
      }else{
          if(sectionRefreshMap.containsKey(sectionCode)){
              // This stored value is the time of the last recorded refresh, not a future time.
              long nextRefreshTimeMillis = Long.parseLong(sectionRefreshMap.get(sectionCode));

              // Elapsed milliseconds are compared directly with the parsed value. For example,
              // with "300" stored and a last refresh 1000 ms ago, 1000 > 300, so the section
              // reloads.
              if (((System.currentTimeMillis() - nextRefreshTimeMillis) > seconds)) {
                  sectionRefreshMap.put(sectionCode, String.valueOf(System.currentTimeMillis()));
                  preferences.saveSectionLastRefreshMap("last_section_refresh_map", sectionRefreshMap);

                  //refresh the data
                  if (currentFragment instanceof HomeFragment) {
                      ((HomeFragment) currentFragment).requestSingleSectionData(sectionCode);
                  }else if (currentFragment instanceof ViewPagerFragment){
                      ((ViewPagerFragment) currentFragment).requestSingleSectionData(sectionCode);
                  }
              }
          }else{
              // This is the first time the section code is seen, so its time is recorded and it is
              // reloaded at once.
              sectionRefreshMap.put(sectionCode, String.valueOf(System.currentTimeMillis()));
              preferences.saveSectionLastRefreshMap("last_section_refresh_map", sectionRefreshMap);

              //refresh the data
              if (currentFragment instanceof HomeFragment) {
                  ((HomeFragment) currentFragment).requestSingleSectionData(sectionCode);
              }else if (currentFragment instanceof ViewPagerFragment){
                  ((ViewPagerFragment) currentFragment).requestSingleSectionData(sectionCode);
              }
          }
      }

    }

    /**
     * percentVisibleHeight runs from 0 to 100. Autoplay banners play at 95 or more and partner
     * banners at 50 or more. Below the threshold, the visible-banner name is cleared, the map
     * entry for the header name is set to false and the video view is reset.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, @NonNull ColorHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);

        // Runs on every visibility callback and logs the holder's layout type.
        Log.i("ROW_MODEL_TYPE", "holder.viewLayoutType : " + holder.viewLayoutType);
        if (!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.AUTOPLAY_POSTER.getValue())) {
          if(percentVisibleHeight >= 95) {
            reattachSnapHelper(holder);
            if (holder.mRecycleView.getContext() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getAutoplayPosterModel() != null) {
              // These global fields record which autoplay banner is fully visible, keyed by header
              // name. They are set before playback starts.
              OTTApplication.visibleAutoplayBanner = headerItem.getName();
              OTTApplication.isViewVisibleCompletelyHashmap.put(headerItem.getName(), true);
              ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getAutoplayPosterModel().playLiveAutoplay("ROWMODEL VISIB");
            }
          }else{
            if (holder.mRecycleView.getContext() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getAutoplayPosterModel() != null) {
              OTTApplication.visibleAutoplayBanner = "";
              OTTApplication.isViewVisibleCompletelyHashmap.put(headerItem.getName(), false);
              ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getAutoplayPosterModel().resetVideoView("onVisibilityChanged");
            }
          }
        }
        // The same && / || grouping as in bind() applies here, with viewLayoutType never null.
        if(!TextUtils.isEmpty(holder.viewLayoutType) && holder.viewLayoutType.equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue()) || holder.viewLayoutType.equalsIgnoreCase(PosterType.PARTNER_BANNER2.getValue())) {
          if(percentVisibleHeight >= 50) {
            reattachSnapHelper(holder);
            if (holder.mRecycleView.getContext() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getPartnerAutoplayBannerModel() != null) {
              OTTApplication.visiblePartnerAutoplayBanner = headerItem.getName();
              OTTApplication.isPartnerViewVisibleCompletelyHashmap.put(headerItem.getName(), true);
              ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getPartnerAutoplayBannerModel().playLiveAutoPlay();
            }
          }else{
            if (holder.mRecycleView.getContext() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getPartnerAutoplayBannerModel() != null) {
              OTTApplication.visiblePartnerAutoplayBanner = "";
              OTTApplication.isPartnerViewVisibleCompletelyHashmap.put(headerItem.getName(), false);
              ((FusionViliteMainActivity) holder.mRecycleView.getContext()).getPartnerAutoplayBannerModel().resetVideoView();
            }
          }
        }
    }

    /**
     * A fresh StartSnapHelper is attached each time the banner becomes visible. The old helper is
     * detached and the fling listener cleared first, because SnapHelper.attachToRecyclerView
     * throws IllegalStateException when the RecyclerView already has an OnFlingListener.
     */
    private void reattachSnapHelper(ColorHolder holder) {
        if (holder.snapHelper != null) {
            holder.snapHelper.attachToRecyclerView(null);
        }
        holder.mRecycleView.setOnFlingListener(null);
        holder.snapHelper = new StartSnapHelper();
        holder.snapHelper.attachToRecyclerView(holder.mRecycleView);
    }

    @Override
    public void unbind(ColorHolder holder) {
        // Clears the child models so a recycled holder does not keep showing this row's cards.
        holder.mRecycleView.clearModels();
    }

    /**
     * Adds the same offset on all four sides of every item. With 15, neighbouring items end up 30
     * px apart.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * RecyclerView.addItemDecoration appends even an instance that is already attached, which
     * would double its offsets. Calling this before each add keeps every decoration attached at
     * most once. The twin-rail spacing is removed from the main carousel only.
     */
    private void removeItemDecoration(ColorHolder holder) {
        if(holder.spacingItemDecoration != null) {
            holder.mRecycleView.removeItemDecoration(holder.spacingItemDecoration);
        }

        if(holder.rowSpacingItemDecoration != null) {
            holder.mRecycleView.removeItemDecoration(holder.rowSpacingItemDecoration);
            holder.bingeWatchCarousal.removeItemDecoration(holder.rowSpacingItemDecoration);
        }

        if(holder.gridSpacingItemDecoration != null) {
            holder.mRecycleView.removeItemDecoration(holder.gridSpacingItemDecoration);
            holder.bingeWatchCarousal.removeItemDecoration(holder.gridSpacingItemDecoration);
        }

        if(holder.circlePagerIndicatorDecoration != null) {
            holder.mRecycleView.removeItemDecoration(holder.circlePagerIndicatorDecoration);
            holder.bingeWatchCarousal.removeItemDecoration(holder.circlePagerIndicatorDecoration);
        }
    }


    @Override
    public boolean shouldSaveViewState() {
        // Lets Epoxy save and restore the holder's view state, such as the inner carousel's
        // scroll, when the row is recycled and bound again.
        return true;
    }

    /**
     * Non-static inner holder. viewLayoutType starts as "", and bind() overwrites it on every
     * call.
     */
    public class ColorHolder extends EpoxyHolder {
        public TextView titleView;
        public RelativeLayout mHeaderLayout;
        public LinearLayout catgoriesLayout;
        public ImageView channel_logo, headerMoreArrow;
        public ImageView exclusive_bg;
        public FixedAspectRatioRelativeLayout exclusive_poster_bg_layout;
        public Carousel mRecycleView;
        public Carousel bingeWatchCarousal;
        public GridSpacingItemDecoration gridSpacingItemDecoration;
        public SpacesItemDecoration spacingItemDecoration;
        public RowSpacingItemDecoration rowSpacingItemDecoration;
        public CirclePagerIndicatorDecoration circlePagerIndicatorDecoration;
        public EpoxyVisibilityTracker visibilityTracker;
        public SnapHelper snapHelper;
        public String viewLayoutType = "";
        public int itemType;

        private final List rawData;

        public ColorHolder(int itemType, List rawData) {
            this.itemType = itemType;
            this.rawData = rawData;
        }

        /**
         * Runs once per created view. It looks up the views and builds one instance of each
         * decoration, which bind() later adds and removes by reference. The exclusive background
         * starts hidden.
         */
        @Override
        public void bindView(View itemView) {
            titleView = itemView.findViewById(R.id.text_title);

            Typeface regularFont = ResourcesCompat.getFont(titleView.getContext(), R.font.font_style_gotham_medium);
            titleView.setTypeface(regularFont);
            mHeaderLayout = itemView.findViewById(R.id.header_layout);
            catgoriesLayout = itemView.findViewById(R.id.catgoriesLayout);
            headerMoreArrow = itemView.findViewById(R.id.header_layout_more_arrow);
            channel_logo = itemView.findViewById(R.id.channel_logo);
            mRecycleView = itemView.findViewById(R.id.row_recycler_view);
            bingeWatchCarousal = itemView.findViewById(R.id.binge_watch_row_recycler_view);

            exclusive_bg = itemView.findViewById(R.id.exclusive_poster_bg);
            exclusive_poster_bg_layout = itemView.findViewById(R.id.exclusive_poster_bg_layout);
            exclusive_poster_bg_layout.setVisibility(View.GONE);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(mRecycleView.getResources().getDimensionPixelSize(R.dimen.card_spacing_home), mRecycleView.getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false);
            // Plain pixels, not a dimension resource: 15 px on each side of every card.
            spacingItemDecoration = new SpacesItemDecoration(15);
            // Row spacing uses the card_spacing dimension. The same instance is shared by the main
            // and binge-watch carousels.
            rowSpacingItemDecoration = new RowSpacingItemDecoration(mRecycleView.getResources().getDimensionPixelSize(R.dimen.card_spacing), true);
            circlePagerIndicatorDecoration = new CirclePagerIndicatorDecoration();
        }
    }
}
