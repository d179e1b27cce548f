/*
 * Adapts the store's root list for a RecyclerView by mapping each position to a section type,
 * creating a holder for that type and binding it with a null item. getItemCount is fixed at 1, so
 * only position 0 exists. Because getItemViewType tests for the last position before it tests
 * position 0, that row is typed ITEM_LOADING and gets a ProgressViewHolder, whose bindData hides
 * its layout. The inner holders extend RootViewHolder and override its bindViews, prepareView,
 * bindData and onViewsBound hooks. The header holder sets up a banner pager, and the name-tune
 * holder sends name searches through the app's connector along with a language code.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.AppLocaleHelper;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.holder.DailyTunesStoreRootViewHolder;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.holder.StoreRootViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.listener.LifeCycleCallback;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RobiStoreRootRecyclerViewAdapter extends RecyclerView.Adapter implements LifeCycleCallback {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; ITEM_COMBO is not produced by getItemViewType, and onCreateViewHolder
     * turns it into the boolean passed to StoreRootViewHolder.
     */
    private static final int ITEM_SUGGESTED = 0;
    private static final int ITEM_DAILY_SUGGESTION = 1;
    private static final int ITEM_RECENTLY_ADDED = 2;
    private static final int SECTION_HEADER = 3;
    private static final int ITEM_LATEST = 4;
    private static final int ITEM_COMBO = 5;
    private static final int ITEM_DEFAULT = 6;
    private static final int ITEM_LOADING = 7;

    /**
     * Filled lazily from the first parent passed to onCreateViewHolder and then reused, so every
     * later holder gets the first parent's context.
     */
    public LayoutInflater layoutInflater;
    public Context context;


    /**
     * Points to the most recently created StoreRootViewHolder; each suggested, latest or fallback
     * creation overwrites it, so earlier holders cannot be reached through it.
     */
    public StoreRootViewHolder storeRootViewHolder;

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The last-position check runs first, so with a count of 1, position 0 yields ITEM_LOADING
        // rather than ITEM_SUGGESTED; with a count of 7, positions 0 to 4 would get their
        // sections, 5 would get ITEM_DEFAULT and 6 would get ITEM_LOADING.
        if (position == getItemCount() - 1) {
            return ITEM_LOADING;
        } else if (position == 0) {
            return ITEM_SUGGESTED;
        } else if (position == 1) {
            return ITEM_DAILY_SUGGESTION;
        } else if (position == 2) {
            return ITEM_RECENTLY_ADDED;
        } else if (position == 3) {
            return SECTION_HEADER;
        } else if (position == 4) {
            return ITEM_LATEST;
        }
        return ITEM_DEFAULT;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The null check guards both fields, because context and inflater are only ever set
        // together, on the first call.
        if (layoutInflater == null) {
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == ITEM_SUGGESTED) {
            // Each StoreRootViewHolder is stored in the field and has registerChildAdapter called
            // before it is returned.
            storeRootViewHolder = new StoreRootViewHolder(null, context, layoutInflater.inflate(R.layout.layout_store_myactivity_recycler_view, parent, false), null, 0);
            storeRootViewHolder.registerChildAdapter();
            return storeRootViewHolder;
        } else if (viewType == ITEM_LOADING) {
            return new ProgressViewHolder(layoutInflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        } else if (viewType == SECTION_HEADER) {
            return new HeaderViewHolder(layoutInflater.inflate(R.layout.banner_parent_layout, parent, false));
        } else if (viewType == ITEM_DAILY_SUGGESTION) {
            // Daily suggestion and recently added share one holder class and differ only in layout
            // (one without a title view) and in the viewType passed.
            return new DailyTunesStoreRootViewHolder(null, context, layoutInflater.inflate(R.layout.layout_simple_recycler_without_title_view, parent, false), null, viewType, null);
        } else if (viewType == ITEM_RECENTLY_ADDED) {
            return new DailyTunesStoreRootViewHolder(null, context, layoutInflater.inflate(R.layout.layout_simple_recycler_view, parent, false), null, viewType, null);
        } else if (viewType == ITEM_LATEST) {
            storeRootViewHolder = new StoreRootViewHolder(null, context, layoutInflater.inflate(R.layout.layout_simple_profiletune_recycler_view, parent, false), null, viewType);
            storeRootViewHolder.registerChildAdapter();
            return storeRootViewHolder;
        }
        // Every other type, ITEM_DEFAULT included, falls through to here; the boolean argument is
        // true only for ITEM_COMBO.
        storeRootViewHolder = new StoreRootViewHolder(null, context, layoutInflater.inflate(R.layout.layout_simple_recycler_view, parent, false), null, viewType == ITEM_COMBO, null);
        storeRootViewHolder.registerChildAdapter();
        return storeRootViewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder parent, int pos) {
        // The cast requires every holder created above to be a RootViewHolder; a holder of any
        // other type would throw ClassCastException here.
        RootViewHolder viewHolder = (RootViewHolder) parent;

        if (getItemViewType(pos) == ITEM_LOADING) {
            viewHolder.bindData(null, pos);
        } else if (getItemViewType(pos) == SECTION_HEADER) {
            viewHolder.bindData(null, pos);
        } else if (!(viewHolder instanceof NametuneViewHolder)) {
            if (getItemViewType(pos) == ITEM_DAILY_SUGGESTION) {
                // No daily suggestion data is available to bind
                throw new NullPointerException();
            } else {
                viewHolder.bindData(null, pos);
            }
        }
    }

    public static void loadMoreItems() {
        throw new NullPointerException();
    }

    public class HeaderViewHolder extends RootViewHolder implements View.OnClickListener {
        public static final int initialPage = 0;
        public EnhancedWrapContentViewPager bannerViewPager;
        public RelativeLayout bannerViewpagerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View view) {
            new AppLocaleHelper(context);
            bannerViewpagerLayout = view.findViewById(R.id.banner_viewpager_layout);
            bannerViewPager = view.findViewById(R.id.banner_viewpager);
            PageIndicator indicator = view.findViewById(R.id.indicator_banner_home_store);
            // The cast applies to the dimension before the halving, so the division is integer: a
            // store_margin of 25.5px becomes 25 and then a pageMargin of 12.
            int pageMargin = (int) context.getResources().getDimension(R.dimen.store_margin) / 2;
            // With a pageMargin of 12, the pager gets padding start 12, top 6, end 12 and bottom
            // 12, which leaves side gutters where neighbouring pages show once clipping is turned
            // off.
            bannerViewPager.setPaddingRelative(pageMargin, pageMargin / 2, pageMargin, pageMargin);
            // (12 / 3) * -2 gives -8, a negative gap that pulls adjacent pages 8 pixels into each
            // other.
            bannerViewPager.setPageMargin((pageMargin / 3) * -2);
            bannerViewPager.setClipToPadding(false);
            bannerViewPager.setClipChildren(false);
            bannerViewPager.setup();
        }

        @Override
        public final void prepareView() {
        }

        @Override
        public final void bindData(Object item, int position) {
            // Binding hides the whole banner container, so the header row takes no space; the item
            // and the position are ignored.
            bannerViewpagerLayout.setVisibility(View.GONE);
        }


        @Override
        public final void onViewsBound() {
        }

        @Override
        public final void onClick(View v) {
        }

        class HeaderPageChangeListener implements ViewPager.OnPageChangeListener {

            public HeaderPageChangeListener() {
                throw new NullPointerException();
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                throw new NullPointerException();
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    throw new NullPointerException();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    throw new NullPointerException();
                }
            }
        }

        class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

            @Override
            public final void onScrollChanged() {
                throw new NullPointerException();
            }
        }
    }

    public class ProgressViewHolder extends RootViewHolder implements View.OnClickListener {
        public LinearLayout progressLayout;

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bindViews(View view) {
            progressLayout = view.findViewById(R.id.layout_store_item_child);
        }

        @Override
        public final void prepareView() {
        }

        @Override
        public final void bindData(Object item, int position) {
            // The loading row is hidden on every bind, whatever the position.
            progressLayout.setVisibility(View.GONE);
        }


        @Override
        public final void onViewsBound() {
        }

        @Override
        public final void onClick(View v) {
        }
    }

    public class NametuneViewHolder extends RootViewHolder implements View.OnClickListener {
        public AppCompatTextView searchTextView;
        public AppCompatEditText nameEditText;
        public boolean textWatcherAttached;

        protected NametuneViewHolder() {
            super(null);
        }

        @Override
        public final void bindViews(View view) {
            searchTextView = view.findViewById(R.id.tv_name_search_store_item_child);
            nameEditText = view.findViewById(R.id.name_tune_edit_text);
            view.findViewById(R.id.edit_text_layout);
            // A search runs only when the search text is tapped, and it reads the edit text's
            // contents at that moment.
            searchTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The typed text is passed as entered, and searchName applies the length
                    // check to it.
                    searchName(String.valueOf(nameEditText.getText()));
                }
            });
        }

        private void searchName(String searchString) {
            // The flag is set before the length check, so the listener is registered once, on the
            // first search, even when that search's text is too short.
            if (!textWatcherAttached)
                nameEditText.addTextChangedListener(null);

            textWatcherAttached = true;

            // Searches only once the query has more than two non-blank characters
            if (!TextUtils.isEmpty(searchString) && searchString.trim().length() > 2) {
                // A null or empty language list falls back to a single "en" entry; only the first
                // code is sent, so with ["fr", "en"] the search uses "fr".
                List<String> languageList = SDKUtils.getUserLanguageCode();
                if (languageList == null)
                    languageList = new ArrayList<>();
                if (languageList.size() < 1)
                    languageList.add("en");

                // The response arrives through SearchCallback, which keeps a reference to this
                // holder.
                AppManager.getInstance().getRbtConnector().searchByNameTune(0, searchString, languageList.get(0), new SearchCallback(this, searchString));
            }
        }

        class SearchCallback implements AppBaselineCallback<ChartItemDTO> {
            public final RobiStoreRootRecyclerViewAdapter.NametuneViewHolder holder;

            public SearchCallback(RobiStoreRootRecyclerViewAdapter.NametuneViewHolder holder, String searchString) {
                super();
                this.holder = holder;
            }

            @Override
            public final void success(ChartItemDTO successObject) {
                // Only a response with at least one item enters the branch; an empty result, like
                // a failure, leaves the holder as it was.
                if (successObject.getItemCount() > 0) {
                    throw new NullPointerException();
                }
            }

            @Override
            public final void failure(String message) {
            }
        }

        class SearchTextWatcher implements TextWatcher {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                throw new NullPointerException();
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        }

        class SearchRunnable implements Runnable {

            public SearchRunnable() {
                throw new NullPointerException();
            }

            @Override
            public final void run() {
                throw new NullPointerException();
            }

        }

        @Override
        public final void onClick(View v) {
        }

        @Override
        public final void onViewsBound() {
        }

        @Override
        public final void prepareView() {
        }

        @Override
        public final void bindData(Object item, int position) {
        }
    }

}
