/*
 * Shows trending ringback tones as a ViewPager of stacked fragment pages that fade into each
 * other. bindViews resolves the shared locale helper and the pager view, onViewsBound creates the
 * list of playback states, and bindData hands the ListItem to bindItems, which builds the pager
 * adapter only once per holder. bindItems needs onViewsBound to have run first, since it appends
 * to musicStates. For Arabic locales the pager opens on its last page instead of its current one.
 */
package com.vallevel.rbtsdkui.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.base.SimpleFragmentPagerAdapter;
import com.vallevel.rbtsdkui.application.AppLocaleHelper;
import com.vallevel.rbtsdkui.fragment.FragmentStoreTrendingStack;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.musicplayback.models.MusicPlaybackStateModel;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TimerTask;

public class StoreTrendingViewHolder extends RootViewHolder implements View.OnClickListener {
    
    public EnhancedWrapContentViewPager viewPager;
    public ArrayList<RingBackToneDTO> items;
    public SimpleFragmentPagerAdapter<FragmentStoreTrendingStack> pagerAdapter;
    public AppLocaleHelper localeHelper;
    public ArrayList<MusicPlaybackStateModel> musicStates;
    
    /**
     * The holder gets no item view at construction; the pager is found later from the view passed
     * to bindViews.
     */
    protected StoreTrendingViewHolder() {
        super(null);
    }
    
    @Override
    public final void prepareView() {
    
    }
    
    @Override
    public final void bindData(final Object data, final int position) {
        final ListItem home = (ListItem) data;
        this.bindItems(home);
    }
    
    @Override
    public final void bindViews(final View frontView) {
        // The locale helper is created lazily on the AppManager singleton and then shared, so
        // every holder reads the same instance.
        AppManager appManager = AppManager.getInstance();
        Context context = AppManager.getInstance().context;
        if (appManager.localeHelper == null)
            appManager.localeHelper = new AppLocaleHelper(context);
        this.localeHelper = appManager.localeHelper;
        // With a null view the pager stays null, and bindItems then builds nothing.
        if (frontView != null)
            this.viewPager = frontView.findViewById(R.id.viewpager_trending_stack_discover);
    }
    
    @Override
    public final void onViewsBound() {
        // Each call replaces the list, discarding states added by an earlier bindItems.
        this.musicStates = new ArrayList<>();
        BaselineMusicPlayer.getInstance();
    }
    
    public final void bindItems(final ListItem home) {
        if (home != null && home.getItems() != null && home.getItems().size() > 0) {
            Objects.toString(home.getItems());
            // The adapter is created once; later binds on the same holder, even with different
            // data, leave the existing pages untouched because pagerAdapter is no longer null.
            if (this.pagerAdapter == null && this.viewPager != null) {
                this.pagerAdapter = new SimpleFragmentPagerAdapter<>(null);
                this.items = new ArrayList<>(home.getItems());
                if (this.items.size() > 0) {
                    this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    this.viewPager.addOnPageChangeListener(null);
                    // An offscreen limit equal to the item count keeps every fragment alive, so a
                    // pager of 6 items never destroys and recreates a page while swiping.
                    this.viewPager.setOffscreenPageLimit(this.items.size());
                    // one default playback state per trending item
                    int itemCount = this.items.size();
                    ArrayList<MusicPlaybackStateModel> defaultStates = new ArrayList<>();
                    for (int index = 0; index < itemCount; index++) {
                        defaultStates.add(new MusicPlaybackStateModel());
                    }
                    this.musicStates.addAll(defaultStates);
                    // Clearing titles and fragments first keeps both lists aligned index by index
                    // with items; each tone adds exactly one fragment and one null title.
                    this.pagerAdapter.pageTitles.clear();
                    this.pagerAdapter.fragments.clear();
                    for (RingBackToneDTO item : this.items) {
                        FragmentStoreTrendingStack stack = new FragmentStoreTrendingStack();
                        Bundle arguments = new Bundle();
                        // Each fragment receives its tone through its arguments bundle under
                        // key:data-item.
                        arguments.putSerializable("key:data-item", item);
                        stack.setArguments(arguments);
                        stack.position = 0;
                        stack.itemClickListener = null;
                        this.pagerAdapter.pageTitles.add(null);
                        this.pagerAdapter.fragments.add(stack);
                    }
                    this.viewPager.setAdapter(this.pagerAdapter);
                    final FadeOutTransformation fadeOutTransformation = new FadeOutTransformation();
                    // Passing true draws pages from last to first, so earlier pages lie over later
                    // ones while the transformer holds them in place.
                    this.viewPager.setPageTransformer(true, fadeOutTransformation);
                    if (this.pagerAdapter.getCount() > 0) {
                        int rtlPosition;
                        // The locale's language decides the start page: for Arabic it is getCount,
                        // which ViewPager clamps to the last index, so 5 pages open on page 4;
                        // otherwise the pager keeps its current item, 0 on a fresh adapter.
                        if (this.localeHelper.getLocale(AppManager.getInstance().context).getLanguage().contains("ar")) {
                            rtlPosition = this.pagerAdapter.getCount();
                        } else {
                            rtlPosition = this.viewPager.getCurrentItem();
                        }
                        this.viewPager.setCurrentItem(rtlPosition);
                        this.viewPager.post(() -> scrollToPage(rtlPosition));
                    }
                }
            }
        }
    }
    
    private void scrollToPage(int position) {
        throw null;
    }
    
    @Override
    public final void onClick(View view) {
    
    }
    
    public class ViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }
        
        @Override
        public final void onPageScrollStateChanged(final int state) {
        }
        
        @Override
        public final void onPageSelected(final int position) {
            throw null;
        }
    }
    
    public class SliderTimer extends TimerTask {
        public SliderTimer() {
            throw null;
        }
        
        @Override
        public final void run() {
            throw null;
        }
    }
    
    public class FadeOutTransformation implements ViewPager.PageTransformer {
        @Override
        public final void transformPage(final View view, final float position) {
            // Translating by minus position times width cancels the pager's own sliding, so pages
            // stay in place and only fade; alpha falls linearly with distance from the centre, so
            // a page at position 0.25 has alpha 0.75 and one at -1 or 1 is fully transparent.
            view.setTranslationX(-(position * (float) view.getWidth()));
            view.setAlpha(1.0f - Math.abs(position));
        }
    }

    static class TrendingItemClickListener implements OnItemClickListener<RingBackToneDTO> {
        @SafeVarargs
        @Override
        public final void onItemClick(final View view, final RingBackToneDTO item, final int position, final Pair<View, String>... sharedElements) {
            if (view.getId() == R.id.tv_set_store_item_child) {
                throw null;
            }
            final Bundle bundle = new Bundle();
            throw null;
        }
    }

    static class IgnoredBottomSheetChangeListener implements OnBottomSheetChangeListener {
        public IgnoredBottomSheetChangeListener() {
            throw null;
        }
    
        @Override
        public final void onShow(final DialogInterface dialogInterface) {
        }
    
        @Override
        public final void onSheetClosed(final DialogInterface dialogInterface, final boolean flag, final String text) {
        }
    
        @Override
        public final void onSheetClosedWithCode(final DialogInterface dialogInterface, final boolean flag, final String text, final Integer value) {
        }
    }
}
