/*
 * Shows a swipeable pager of items, opened on the item passed in the intent extra. The list comes
 * from `ItemCache`, or is just that one item when the cache is empty. Chart-type entries are
 * dropped unless the screen was opened for profile tunes. When the user reaches the last page and
 * a chart id was passed, the next page of that chart is fetched and appended to the list the pager
 * was built from. `chartRequest` tracks the one pending fetch, and `onDestroy` cancels it.
 * Playback stops on every page change and whenever the activity pauses.
 */
package com.vallevel.rbtsdkui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallevel.rbtsdk.request.CancellableRequest;
import com.vallevel.rbtsdk.dto.ChartDTO;
import com.vallevel.rbtsdk.dto.Item;
import com.vallevel.rbtsdk.io.ResponseCallback;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.ItemPagerAdapter;
import com.vallevel.rbtsdkui.customview.CustomContentViewPager;
import com.vallevel.rbtsdkui.helper.PageChangeCallback;
import com.vallevel.rbtsdkui.helper.cache.ItemCache;
import com.vallevel.rbtsdkui.player.PlayerController;

import java.util.ArrayList;
import java.util.Iterator;

public class PreBuyActivity extends BaseActivity implements View.OnClickListener, PageChangeCallback {

    private static final String TAG = PreBuyActivity.class.getSimpleName();
    protected ItemPagerAdapter pagerAdapter;
    CustomContentViewPager viewPager;
    /**
     * Passed to the adapter at creation and later grown in place by `loadNextPage`, so its size is
     * also the offset for the next fetch.
     */
    private ArrayList<Item> items;
    private int currentPosition = 0;
    /**
     * Non-null only while a page fetch is pending; `onPageSelected` checks it so only one fetch is
     * in flight at a time.
     */
    private CancellableRequest chartRequest;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage, backButton;
    private String chartId;
    private boolean isProfileTune = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prebuy_pager);

        Intent intent = getIntent();

        loadingLayout = (RelativeLayout) findViewById(R.id.relative_loading_content_pager);
        loadingImage = (ImageView) findViewById(R.id.img_loading_content_pager);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // The profile-tune flag defaults to false when extras exist but the key is absent.
        if (intent.getExtras() != null) {
            isProfileTune = intent.getBooleanExtra("is_profile_tune", false);
        }

        // Without the item extra, `chartId` stays null so no further pages are ever fetched, and
        // the pager opens at position 0.
        if (intent.getExtras() == null || !intent.getExtras().containsKey("item_extra_position")) {

        } else {
            Item item = (Item) getIntent().getExtras().get("item_extra_position");
            // Uses the cached list when one exists; otherwise the pager shows only the tapped
            // item.
            items = ItemCache.getItems();

            if (items == null) {
                items = new ArrayList<Item>();
                items.add(item);
            }

            // Entries are removed through the iterator so the list can shrink during the loop
            // without a `ConcurrentModificationException`.
            Iterator<Item> itemIterator = items.iterator();

            // chart entries are only shown for profile tunes
            while (itemIterator.hasNext()) {
                Item listedItem = itemIterator.next();
                // Null entries and entries with a null type are never removed; only an exact
                // "chart" type match is.
                if (listedItem != null && listedItem.getType() != null && listedItem.getType().equals("chart")) {

                    if (!isProfileTune) {
                        itemIterator.remove();
                    }
                }
            }

            item = (Item) getIntent().getExtras().get("item_extra_position");
            chartId = (String) getIntent().getExtras().get("item_extra_chartId");
            // `indexOf` matches with `equals`; it returns -1 if the tapped item is not in the
            // list, for example when it was a chart removed above.
            currentPosition = items.indexOf(item);
        }

        viewPager = (CustomContentViewPager) findViewById(R.id.view_pager_content);
        pagerAdapter = new ItemPagerAdapter(this, getSupportFragmentManager(), items);
        pagerAdapter.setProfileTune(isProfileTune);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.c();
        viewPager.setOnPageChangeListener(pagerAdapter);
        ((CustomContentViewPager) viewPager).setCurrentItem(currentPosition);
        // Profile tunes keep one page alive on each side of the current one; other content keeps
        // two.
        if (isProfileTune) {
            viewPager.setOffscreenPageLimit(1);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }

    }

    private void loadNextPage() {
        // The current item count is the paging offset; with 20 items loaded, the request asks for
        // entries starting at 20.
        int nextPage = items.size();
        // `chartId` is parsed with `Integer.valueOf`, so a non-numeric id throws here.
        chartRequest = getSdkManager().getChart(Integer.valueOf(chartId), nextPage, 414, new ResponseCallback<ChartDTO>() {
            @Override
            public void onSuccess(ChartDTO data) {
                // Clearing the request first lets a later arrival at the last page start another
                // fetch.
                chartRequest = null;
                // New items go onto the same list the adapter was built with, just before the
                // adapter's `c()` call.
                items.addAll(data.getItems());
                pagerAdapter.c();
                int currentItem = viewPager.getCurrentItem();
                setLoadingVisible(false);
            }

            @Override
            public void onError(String error) {
                // Nothing is appended on failure, so selecting the last page again retries the
                // same offset.
                chartRequest = null;
                setLoadingVisible(false);
            }
        });
        // The request is stored before it runs, so `onDestroy` can cancel it and `onPageSelected`
        // sees it as pending.
        chartRequest.execute();
    }

    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

        // A fetch starts only on the final page; with 10 items, that is position 9, and only when
        // a chart id exists and nothing is pending.
        if (position == items.size() - 1) {
            if (chartId != null && !chartId.isEmpty() && chartRequest == null) {
                setLoadingVisible(true);
                loadNextPage();
            }
        }

        PlayerController.getInstance();
        // Any preview still playing is stopped whenever another page is selected, including the
        // page that triggered a fetch.
        PlayerController.stopPlayback();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected void onDestroy() {
        // A pending fetch is cancelled and cleared before the activity goes away.
        if (chartRequest != null) {
            chartRequest.cancel();
            chartRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-down transition is applied after the default back handling finishes the
        // activity; the back button routes here too.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerController.getInstance();
        PlayerController.stopPlayback();
    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener, so other views' clicks are
        // ignored.
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }
}
