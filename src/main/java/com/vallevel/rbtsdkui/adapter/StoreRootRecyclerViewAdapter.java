/*
 * Feeds a store screen list in which each position has a fixed section type: positions 0 to 7 map
 * to types 0 to 7, any later position maps to type 9, and the last position is always a loading
 * footer of type 10. Two of the sections are looping carousels. The banner holder pages through
 * the banners field and the trending holder pages through the tunes field. Both pad their list
 * with copies of the end pages, post an advance step every 3 seconds on the adapter's shared
 * handler, and are started and stopped through resumeCarousels and stopCarousels. Paging is driven
 * by attachLoadMore, which sets the loading flag and calls the listener; the caller must call
 * resetLoading before the next page can be requested.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.application.AppLocaleHelper;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTuneMainBSFragment;
import com.vallevel.rbtsdkui.holder.DailyTunesStoreRootViewHolder;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.holder.StoreRootViewHolder;
import com.vallevel.rbtsdkui.holder.StoreTopTunesViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnLoadMoreListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;

import java.util.List;

//Adapter for the store screen sections, including the banner and trending carousels
public class StoreRootRecyclerViewAdapter extends RecyclerView.Adapter implements LifeCycleCallback {
    /**
     * Section data, kept by reference. getItemCount adds one row for the footer, so the list's
     * size is one less than the row count.
     */
    public List<ListItem> items;
    public final FragmentManager fragmentManager;
    /**
     * Set lazily, together with context, from the first parent seen in onCreateViewHolder. The
     * holders' bindViews read context, so both are null until the first holder is created.
     */
    public LayoutInflater inflater;
    public Context context;
    /**
     * Set by setBanners. On its first bind with more than one banner, the banner holder adds two
     * loop copies to this same list, so the caller's list grows by two.
     */
    public List<BannerDTO> banners;
    /**
     * Has no setter and is assigned directly. Like banners, it gets two loop copies added on the
     * trending holder's first bind.
     */
    public List<RingBackToneDTO> tunes;
    /**
     * Created only once. A non-null value tells the banner holder that its carousel is already set
     * up, so later binds only make the layout visible.
     */
    public BannerPagerAdapter bannerAdapter;
    public TopBannerPagerAdapter topBannerAdapter;
    /**
     * Both the type 7 branch and the default branch of onCreateViewHolder overwrite this, so it
     * holds whichever of those holders was created last. resumeCarousels and stopCarousels act
     * only on that holder.
     */
    public StoreRootViewHolder profileHolder;
    public StoreRootViewHolder myActivityHolder;
    public HeaderViewHolder bannerHolder;
    /**
     * Set when a load-more fires and cleared only by resetLoading. While it is true, further
     * load-more triggers are ignored, and the footer shows its progress layout the next time it is
     * bound.
     */
    public boolean loading;
    public OnLoadMoreListener loadMoreListener;
    public TopHeaderViewHolder trendingHolder;
    public final String source;
    /**
     * Shared by both carousels. Handler() binds to the looper of the thread that builds the
     * adapter. stopAutoScroll sets it to null, and each holder's startAutoScroll recreates it.
     */
    public Handler handler;
    public OnPreviewClickListener previewClickListener;
    // Load-more trigger for a RecyclerView; not attached to any view in this class
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only a downward scroll with a listener present can trigger a load.
            if (dy <= 0 || loadMoreListener == null)
                return;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null)
                return;
            int totalItemCount = layoutManager.getItemCount();
            int lastVisible = 0;
            boolean canTrigger = false;
            // GridLayoutManager is tested first because it extends LinearLayoutManager. A grid
            // needs its last row fully visible, while a plain list only needs it partly visible.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisible = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                canTrigger = true;
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                canTrigger = true;
            }
            // Compares against this adapter's row count, footer included. For example, with 8
            // items there are 9 rows, so the load fires once position 8 is visible.
            if (canTrigger && !isLoading() && (lastVisible >= getItemCount() - 1)) {
                setLoading();
                loadMoreListener.onLoadMore();
            }
        }
    };

    /**
     * Leaves previewClickListener null, so the top tunes, daily tunes and trending holders get no
     * preview callback.
     */
    public StoreRootRecyclerViewAdapter(String source, @NonNull List<ListItem> items, @NonNull FragmentManager fragmentManager) {
        this.source = source;
        this.items = items;
        this.fragmentManager = fragmentManager;
        handler = new Handler();
    }

    /**
     * Same as the other constructor, but also supplies the preview listener that is passed to the
     * top tunes, daily tunes and profile holders and used by trending clicks.
     */
    public StoreRootRecyclerViewAdapter(String source, @NonNull List<ListItem> items, @NonNull FragmentManager fragmentManager, OnPreviewClickListener previewClickListener) {
        this.source = source;
        this.items = items;
        this.fragmentManager = fragmentManager;
        handler = new Handler();
        this.previewClickListener = previewClickListener;
    }

    /**
     * Cancels the pending carousel steps and drops the handler, which stops both carousels.
     * startAutoScroll creates a new handler.
     */
    public final void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater and context come from the first parent and are reused for every later
        // holder.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }

        RootViewHolder viewHolder;
        // Each type gets its own layout and holder. Types 0 and 7, and the default branch, also
        // call registerChildAdapter, and references to the special holders are kept in fields for
        // the lifecycle methods.
        if (viewType == 0) {
            myActivityHolder = new StoreRootViewHolder(source, context, inflater.inflate(R.layout.layout_store_myactivity_recycler_view, parent, false), fragmentManager, viewType);
            myActivityHolder.registerChildAdapter();
            viewHolder = myActivityHolder;
        } else if (viewType == 10) {
            viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        } else if (viewType == 4) {
            viewHolder = bannerHolder = new HeaderViewHolder(inflater.inflate(R.layout.banner_parent_layout, parent, false));
        } else if (viewType == 1) {
            viewHolder = trendingHolder = new TopHeaderViewHolder(inflater.inflate(R.layout.layout_discover_stack_content_trending, parent, false));
        } else if (viewType == 2) {
            viewHolder = new StoreTopTunesViewHolder(source, context, inflater.inflate(R.layout.layout_simple_recycler_view, parent, false), fragmentManager, viewType, previewClickListener);
        } else if (viewType == 6) {
            //Header for the nametunes header
            viewHolder = new NametuneViewHolder(inflater.inflate(R.layout.layout_store_name_tune_child_item, parent, false));
        } else if (viewType == 5) {
            viewHolder = new StoreRootViewHolder(source, context, inflater.inflate(R.layout.layout_simple_recycler_view, parent, false), fragmentManager, viewType);
        } else if (viewType == 3) {
            viewHolder = new DailyTunesStoreRootViewHolder(source, context, inflater.inflate(R.layout.layout_simple_recycler_view, parent, false), fragmentManager, viewType, previewClickListener);
        } else if (viewType == 7) {
            viewHolder = profileHolder = new StoreRootViewHolder(source, context, inflater.inflate(R.layout.layout_simple_profiletune_recycler_view, parent, false), fragmentManager, viewType);
            profileHolder.registerChildAdapter();
        } else {
            // This branch passes a boolean (whether the type equals 8) where the other
            // StoreRootViewHolder branches pass the type itself, and it also passes the preview
            // listener.
            viewHolder = profileHolder = new StoreRootViewHolder(source, context, inflater.inflate(R.layout.layout_simple_recycler_view, parent, false), fragmentManager, viewType == 8, previewClickListener);
            profileHolder.registerChildAdapter();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder from onCreateViewHolder extends RootViewHolder, which
        // holds for every branch above.
        RootViewHolder rootViewHolder = (RootViewHolder) holder;
        // The footer and banner rows ignore the item: the footer reads the loading flag and the
        // banner reads the banners field.
        if (getItemViewType(position) == 10) {
            rootViewHolder.bindData(null, position);
        } else if (getItemViewType(position) == 4) {
            rootViewHolder.bindData(null, position);
        } else if (!(rootViewHolder instanceof NametuneViewHolder)) {
            // Type 1 exists only at position 1, so this binds the same item and position as the
            // general branch would.
            if (getItemViewType(position) == 1) {
                rootViewHolder.bindData(items.get(1), 1);
            } else {
                // Any failure, such as an index beyond the list or a holder whose adapter position
                // is -1 (not yet attached), falls back to binding null so the row still renders.
                try {
                    ListItem listItem = items.get(position);
                    if (listItem != null && rootViewHolder.getAdapterPosition() >= 0) {
                        rootViewHolder.bindData(listItem, position);
                    } else {
                        rootViewHolder.bindData(null, position);
                    }
                } catch (Exception ignored) {
                    rootViewHolder.bindData(null, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null items still leave one row, the footer.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes before the switch, so a short list loses the section at that
        // position. For example, with 3 items there are 4 rows, and position 3 gets type 10
        // instead of 3.
        if (position == getItemCount() - 1) {
            return 10;
        } else {
            switch (position) {
                case 0:
                    return 0;
                case 2:
                    return 2;
                case 1:
                    return 1;
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 5:
                    return 5;
                case 6:
                    return 6;
                case 7:
                    return 7;
            }
        }
        // Reached only for positions 8 and above that are not the footer.
        return 9;
    }

    /**
     * Link a nested scroll view with a load more listener
     * <p>
     * Use resetLoading() to inform that the current operation is completed and the loadmore can take place
     *
     * @param nestedScrollView to react to scrolls
     * @param loadMoreListener loadmore listener
     */
    public final void attachLoadMore(@NonNull final NestedScrollView nestedScrollView, @NonNull final OnLoadMoreListener loadMoreListener) {
        // Replaces any earlier listener, but each call also adds one more scroll observer to the
        // view.
        this.loadMoreListener = loadMoreListener;
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Measures the scroll view's last child, so the view must already have a child
                // when it scrolls.
                View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                // The result is zero only when the scroll is exactly at the bottom. For example, a
                // child bottom of 2000 with a height of 800 and scrollY of 1200 gives 0; any pixel
                // short of that gives a positive value.
                int bottomDetector = view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY());
                if (bottomDetector == 0) {
                    // While the view sits at the bottom, repeated scroll events are blocked by the
                    // flag until resetLoading is called.
                    if (!isLoading()) {
                        setLoading();
                        StoreRootRecyclerViewAdapter.this.loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public final void setBanners(List<BannerDTO> banners) {
        // Must be set before the banner row first binds, because the pager adapter is built from
        // this list only once.
        this.banners = banners;
    }

    private boolean isLoading() {
        return loading;
    }

    private void setLoading() {
        this.loading = true;
    }

    public final void resetLoading() {
        // Does not rebind the footer, so its progress layout stays visible until that row is bound
        // again.
        this.loading = false;
    }


    /**
     * Banner carousel row. After setup it loops through the banners list padded with one copy at
     * each end.
     */
    public class HeaderViewHolder extends RootViewHolder implements View.OnClickListener {

        public static final int zero = 0;
        public RelativeLayout bannerLayout;
        public PageIndicator pageIndicator;
        public EnhancedWrapContentViewPager viewPager;
        public AppLocaleHelper localeHelper;

        @Override
        public void bindViews(View view) {
            // Uses the adapter context, which onCreateViewHolder sets before creating this holder.
            localeHelper = new AppLocaleHelper(context);
            bannerLayout = view.findViewById(R.id.banner_viewpager_layout);
            viewPager = view.findViewById(R.id.banner_viewpager);
            pageIndicator = view.findViewById(R.id.indicator_banner_home_store);
            // Half the store margin, cut by integer division. For example, a margin of 17px gives
            // a spacing of 8: the padding is 8 at the start, 16 at the top and 8 at the end, and
            // the page margin is (8/3)*-2 = -4, so neighbouring pages overlap by 4px.
            int spacing = (int) context.getResources().getDimension(R.dimen.store_margin) / 2;
            viewPager.setPaddingRelative(spacing, spacing * 2, spacing, 0);
            viewPager.setPageMargin((spacing / 3) * -2);
            // Turning clipping off lets neighbouring pages show in the padding.
            viewPager.setClipToPadding(false);
            viewPager.setClipChildren(false);
            viewPager.updateHeight();
        }

        @Override
        public void onViewsBound() {
        }

        @Override
        public void prepareView() {
        }

        @Override
        public void onClick(View view) {
        }

        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object object, int position) {
            // No banners hides the whole row.
            if (banners == null || banners.size() == 0) {
                bannerLayout.setVisibility(View.GONE);
            } else {
                // Setup happens once. Later binds skip down to just showing the layout.
                if (bannerAdapter == null) {
                    int target = 0;
                    // A single banner gets no loop copies and no page listener, and
                    // startAutoScroll never posts for it, since that needs more than one banner.
                    if (banners.size() == 1) {
                        target = 0;
                        bannerAdapter = new BannerPagerAdapter(fragmentManager, banners);
                        viewPager.setAdapter(bannerAdapter);
                        pageIndicator.attachViewPager(viewPager);
                    } else {
                        target = 1;
                        // target is taken before the copies are added. For [A,B,C], the padded
                        // list is [C,A,B,C,A]: target 1 is A (the first real page), and the Arabic
                        // target 3 is C (the last real page).
                        if (localeHelper.getLocale(AppManager.getInstance().context).getLanguage().contains("ar")) {
                            //RTL
                            target = banners.size();
                        }
                        // Duplicate the first page at the end and the last page at the start for looping
                        banners.add(banners.get(0));
                        // After the append, size-2 is the original last page. In [A,B,C,A] that is
                        // index 2, which is C.
                        banners.add(0, banners.get(banners.size() - 2));

                        bannerAdapter = new BannerPagerAdapter(fragmentManager, banners);
                        viewPager.setAdapter(bannerAdapter);
                        // A limit above the page count keeps every page, copies included, alive in
                        // memory.
                        viewPager.setOffscreenPageLimit(banners.size() + 1);
                        // Visible dot count: half the pages, kept between 5 and 9 and made odd
                        int pivot = banners.size() / 2;
                        if (pivot < 5) {
                            pivot = 5;
                        } else if (pivot > 9) {
                            pivot = 9;
                        }
                        if (pivot % 2 == 0) {
                            pivot += 1;
                        }
                        pageIndicator.setVisibleDotCount(pivot);
                        pageIndicator.attachViewPager(viewPager);
                        pageIndicator.setLooped(true);

                        // Added only inside the one-time setup, so each pager gets a single
                        // listener.
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float offset, int pagePx) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Each selection restarts the full 3-second wait before the next
                                // step.
                                startAutoScroll();
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                // A drag cancels this carousel's pending step. The idle state that
                                // follows posts it again.
                                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                    if (handler != null) {
                                        handler.removeCallbacks(autoScrollRunnable);
                                    }
                                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                                    // Landing on a copy jumps without animation to the matching
                                    // real page. With [C,A,B,C,A] (count 5), index 0 jumps to 3
                                    // and index 4 jumps to 1.
                                    int currentItem = viewPager.getCurrentItem();
                                    int count = banners.size();
                                    if (currentItem == 0) {
                                        viewPager.setCurrentItem(count - 2, false);
                                    } else if (currentItem == count - 1) {
                                        viewPager.setCurrentItem(1, false);
                                    }
                                    startAutoScroll();
                                }
                            }
                        });
                    }
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Jumps straight to the starting page without animation, then schedules the
                    // first step.
                    viewPager.setCurrentItem(target, false);
                    startAutoScroll();
                }
                // Reached on every bind with banners, including those after setup.
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Each holder owns its own runnable, so removeCallbacks with it cancels only this
         * carousel's step.
         */
        private final Runnable autoScrollRunnable = () -> advanceBanner();

        public final void startAutoScroll() {
            // The banner and trending holders share the adapter's one handler, but each posts its
            // own runnable, so starting one carousel leaves the other's pending step in place.
            if (handler != null) {
                handler.removeCallbacks(autoScrollRunnable);
            }
            if (bannerLayout != null) {
                if (banners != null && banners.size() > 1) {
                    // stopAutoScroll may have nulled the handler, so a new one is made when
                    // needed. At most one step per carousel is pending.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(autoScrollRunnable, 3000);
                }
            }
        }

        /**
         * Moves one page per call. The idle jump above normally moves the pager off a copy before
         * it reaches an end. For example, in a 5-page list going forward, 1→2→3→4 is followed by
         * the jump from 4 to 1.
         */
        private void advanceBanner() {
            if (viewPager != null) {
                if (banners == null) {
                    return;
                }
                int pos = viewPager.getCurrentItem();
                if (localeHelper.getLocale(AppManager.getInstance().context).getLanguage().contains("ar")) {
                    // Go reverse for Arabic
                    viewPager.setCurrentItem(pos > 0 ? pos - 1 : banners.size(), true);
                } else {
                    // Go regular for other languages
                    viewPager.setCurrentItem(pos < banners.size() - 1 ? pos + 1 : 0, true);
                }
            }
        }
    }

    /**
     * Footer row that shows the progress layout while a load is pending.
     */
    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {
        public LinearLayout progressLayout;

        @Override
        public void bindViews(View view) {
            progressLayout = view.findViewById(R.id.layout_store_item_child);
        }

        @Override
        public void onViewsBound() {
        }

        @Override
        public void prepareView() {
        }

        @Override
        public void onClick(View view) {
        }

        public ProgressViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object object, int position) {
            // Reads the adapter's loading flag at bind time only; it does not watch for later
            // changes.
            if (loading) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The translation cancels the pager's sideways slide, so pages stay in place and cross-fade.
     * At position 0.5, a page is shifted back half its width at alpha 0.5; at ±1, it is invisible.
     */
    public class FadeOutTransformation implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(-position * (page.getWidth()));
            page.setAlpha(1 - Math.abs(position));
        }
    }

    /**
     * Trending carousel row. It works like the banner holder but pages through tunes, fades
     * between pages and has no right-to-left direction.
     */
    public class TopHeaderViewHolder extends RootViewHolder implements View.OnClickListener {
        public static final int zero = 0;
        public RelativeLayout bannerLayout;
        public PageIndicator pageIndicator;
        public EnhancedWrapContentViewPager viewPager;

        @Override
        public void bindViews(View view) {
            new AppLocaleHelper(context);
            bannerLayout = view.findViewById(R.id.banner_viewpager_layout);
            viewPager = view.findViewById(R.id.viewpager_trending_stack_discover);
            pageIndicator = view.findViewById(R.id.indicator_trending_stack_discover);
            int spacing = (int) context.getResources().getDimension(R.dimen.store_margin) / 2;
            viewPager.setClipToPadding(false);
            viewPager.setClipChildren(false);
            viewPager.updateHeight();
        }

        @Override
        public void onViewsBound() {
        }

        @Override
        public void prepareView() {
        }

        @Override
        public void onClick(View view) {
        }

        public TopHeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(Object object, int position) {
            // No tunes hides the row.
            if (tunes == null || tunes.size() == 0) {
                bannerLayout.setVisibility(View.GONE);
            } else {
                if (topBannerAdapter == null) {
                    // Duplicate the first page at the end and the last page at the start for looping
                    tunes.add(tunes.get(0));
                    tunes.add(0, tunes.get(tunes.size() - 2));

                    // Built from the padded list, so the pager's indices line up with tunes,
                    // copies included.
                    topBannerAdapter = new TopBannerPagerAdapter(fragmentManager, tunes, clickListener);
                    topBannerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(topBannerAdapter);
                    viewPager.setOffscreenPageLimit(tunes.size() + 1);
                    FadeOutTransformation transformation = new FadeOutTransformation();
                    // Passing true draws the pages in reverse order, which together with the
                    // transformer stacks them as they fade.
                    viewPager.setPageTransformer(true, transformation);
                    // Visible dot count: half the pages, kept between 5 and 9 and made odd
                    int pivot = tunes.size() / 2;
                    if (pivot < 5) {
                        pivot = 5;
                    } else if (pivot > 9) {
                        pivot = 9;
                    }
                    if (pivot % 2 == 0) {
                        pivot += 1;
                    }
                    pageIndicator.setVisibleDotCount(pivot);
                    pageIndicator.attachViewPager(viewPager);
                    pageIndicator.setLooped(true);

                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float offset, int pagePx) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            startAutoScroll();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                if (handler != null) {
                                    handler.removeCallbacks(autoScrollRunnable);
                                }
                            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                                int currentItem = viewPager.getCurrentItem();
                                int count = tunes.size();
                                if (currentItem == 0) {
                                    viewPager.setCurrentItem(count - 2, false);
                                } else if (currentItem == count - 1) {
                                    viewPager.setCurrentItem(1, false);
                                }
                                startAutoScroll();
                            }
                        }
                    });
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Starts on the first real page at 1, after the copy of the last tune.
                    viewPager.setCurrentItem(1, false);
                    startAutoScroll();
                }
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Handles clicks from the trending pages. The tune is taken from the pager's current page,
         * not from the position argument.
         */
        public final OnItemClickListener<RingBackToneDTO> clickListener = new OnItemClickListener<RingBackToneDTO>() {
            @SafeVarargs
            @Override
            public final void onItemClick(View view, RingBackToneDTO id, int position, Pair<View, String>... additionalInformation) {
                int index = viewPager.getCurrentItem();
                // The set button opens the caller-tune bottom sheet; any other clicked view asks
                // for a preview.
                if (view.getId() == R.id.tv_set_store_item_child) {
                    SetCallerTuneMainBSFragment setCallerTuneMainBSFragment = WidgetUtils.newCallerTuneFragment("identifiedSource", tunes.get(index));
                    // Every callback is empty, so closing the sheet triggers nothing here.
                    setCallerTuneMainBSFragment.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {

                        }

                        @Override
                        public void onSheetClosedWithCode(DialogInterface dialogInterface, boolean isOpenConfirmation, String audioId, Integer uiCode) {

                        }

                        @Override
                        public void onSheetClosed(DialogInterface dialogInterface, boolean b, String audioId) {
                        }
                    };
                    setCallerTuneMainBSFragment.show(fragmentManager, setCallerTuneMainBSFragment.getTag());
                } else {
                    Bundle playerBundle = new Bundle();
                    // The preview gets the whole padded list and the current index, so it can page
                    // through the same tunes.
                    ListItem listItem = new ListItem(null, tunes);
                    playerBundle.putSerializable("key:data-list-item", listItem);
                    playerBundle.putInt("key:data-item-position", index);
                    if (previewClickListener != null) {
                        previewClickListener.onPreviewClick(tunes.get(index), playerBundle);
                    }
                }
            }
        };

        private final Runnable autoScrollRunnable = () -> advanceBanner();

        /**
         * Works the same way as the banner's version but checks tunes, so an empty or single-tune
         * list schedules nothing.
         */
        public final void startAutoScroll() {
            if (handler != null) {
                handler.removeCallbacks(autoScrollRunnable);
            }
            if (bannerLayout != null) {
                if (tunes != null && tunes.size() > 1) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(autoScrollRunnable, 3000);
                }
            }
        }

        private void advanceBanner() {
            if (viewPager != null) {
                if (tunes == null) {
                    return;
                }
                int pos = viewPager.getCurrentItem();
                // Forward only, wrapping to index 0 at the end, whatever the locale.
                viewPager.setCurrentItem(pos < tunes.size() - 1 ? pos + 1 : 0, true);
            }
        }
    }

    /**
     * Search-field row for name tunes. It opens the search screen with the typed query.
     */
    public class NametuneViewHolder extends RootViewHolder implements View.OnClickListener {
        public static final int zero = 0;
        public AppCompatEditText searchField;
        public AppCompatTextView searchHint;
        public boolean watcherAttached = false;
        /**
         * Reacts only to the first text change after attaching: it removes itself, then keeps the
         * field focused.
         */
        public TextWatcher searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                removeWatcher();
                // Posting the focus request after the current event lets the text change finish
                // first.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        searchField.requestFocus();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        @Override
        public void bindViews(View view) {
            searchHint = view.findViewById(R.id.tv_name_search_store_item_child);
            searchField = view.findViewById(R.id.rbtsdk_et_search);
            searchField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the field or the hint searches with the current text, if it is long
                    // enough.
                    openSearch(searchField.getText() != null ? searchField.getText().toString() : "");
                }
            });

            searchHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSearch(searchField.getText() != null ? searchField.getText().toString() : "");

                }
            });
        }

        @Override
        public void onViewsBound() {
            // Done, search and IME_NULL (the hardware enter key) all start a search. Returning
            // false leaves the default editor handling in place.
            searchField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if ((actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL)) {
                    if (searchField.getText() != null) {
                        openSearch(searchField.getText().toString());
                    }
                }
                return false;
            });

            // The flag prevents a second add when views are bound again. removeWatcher clears it.
            // The first call comes from the base constructor, before the watcher is made.
            if (!watcherAttached && searchWatcher != null) {
                searchField.addTextChangedListener(searchWatcher);
                watcherAttached = true;
            }
        }

        public final void openSearch(String keyValue) {
            // Needs more than two characters after trimming. For example, "ab " is rejected and
            // "abc" is accepted. Null and empty text are rejected by isEmpty.
            if (!TextUtils.isEmpty(keyValue) && keyValue.trim().length() > 2) {
                // Started from the adapter context, with the query passed as an extra.
                Intent searchi = new Intent(context, NameTuneSeeAllActivity.class);
                searchi.putExtra("key:search-query", keyValue);
                context.startActivity(searchi);
            }
        }

        public final void removeWatcher() {
            if (watcherAttached) {
                searchField.removeTextChangedListener(searchWatcher);
            }
            // Cleared even when nothing was attached, so the next onViewsBound call adds the
            // watcher again.
            watcherAttached = false;
        }

        @Override
        public void prepareView() {
        }

        @Override
        public void onClick(View view) {
        }

        public NametuneViewHolder(View view) {
            super(view);
            // Runs a second time here, after the field initializers, so the watcher is added once
            // the holder is fully built.
            onViewsBound();
        }

        /**
         * Has nothing to bind; onBindViewHolder skips this holder anyway.
         */
        @Override
        public void bindData(Object object, int position) {

        }
    }

    /**
     * Restarts what stopCarousels halted. Both startAutoScroll methods recreate the handler that
     * stopAutoScroll set to null. The banner start is not guarded here, because its
     * startAutoScroll itself checks for more than one banner.
     */
    public final void resumeCarousels() {
        if (profileHolder != null) {
            profileHolder.registerChildAdapter();
        }
        if (bannerHolder != null) {
            bannerHolder.startAutoScroll();
        }
        if (trendingHolder != null) {
            // The trending carousel starts after the banner. Each posts its own runnable on the
            // shared handler, so both keep their pending steps.
            if ((tunes == null ? 0 : tunes.size()) > 0) {
                trendingHolder.startAutoScroll();
            }
        }
    }

    /**
     * Unregisters the profile holder's child adapter from events and cancels every pending step on
     * the handler, which stops both carousels until resumeCarousels runs.
     */
    public final void stopCarousels() {
        if (profileHolder != null && profileHolder.childAdapter != null) {
            profileHolder.childAdapter.unregisterFromEvents();
        }
        stopAutoScroll();
    }

    /**
     * Once the carousel is set up, the count includes the two loop copies. For example, 3 banners
     * report 5.
     */
    public final int getBannerCount() {
        return banners == null ? 0 : banners.size();
    }
}
