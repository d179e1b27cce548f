/*
 * Shows one of two lists, chosen from the arguments: a two-column grid of a single chart's tones
 * (see-all), or the store as a column of rows. In store mode, load() fills rows with FIXED_ROWS
 * null placeholders and asks the presenter for the fixed rows and the first page of store charts.
 * Answers arrive through onSuccess and onFailure by ResultType, and each fixed answer is set into
 * its own slot whatever order it comes in. pendingRows counts the fixed answers still due, to hide
 * the progress view, choose between an error and a partial store, and scroll once to a deep-linked
 * card. Chart paging runs apart: a page of chart ids moves chartOffset on, and a batch request
 * then appends one row per non-empty chart. A RefreshStoreEvent reloads the store while the
 * fragment is started.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapterNew;
import com.vallevel.rbtsdkui.adapter.StoreRootRecyclerViewAdapter;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The store. Its rows stand in the slots StoreRootRecyclerViewAdapter draws them in: 0 my activity,
 * 1 trending banner, 2 top tunes, 3 daily tunes, 4 banners, 5 shuffles, 6 name tunes, 7 profile
 * tunes, then the recommended tunes and one row per store chart, paged in as the list is scrolled to its end. In see-all mode
 * it lists the tunes of one chart (promoChartId) instead. A deep link can name the card to scroll to.
 */
public class FragmentHomeStore extends BaseFragment implements FragmentHomeStoreContract.View {

    /**
     * The placeholder slots filled by set(); the recommended row is inserted at this index, right
     * after them, so both the slots and the adapter's row layout depend on this count.
     */
    public static final int FIXED_ROWS = 8;

    public String callerSource;
    public String promoChartId;
    public boolean seeAllMode;
    public FragmentHomeStorePresenter presenter;
    public final List<ListItem> rows = new ArrayList<>();
    public final ArrayList<RingBackToneDTO> seeAllItems = new ArrayList<>();
    public StoreRootRecyclerViewAdapter storeAdapter;
    public StoreChildItemRecyclerAdapterNew seeAllAdapter;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public View progressView;
    public View errorLayout;
    public AppCompatTextView errorView;
    public AppCompatButton retryButton;
    /** Offset of the next store chart page; -1 once the store chart has no more. */
    public int chartOffset = 0;
    /**
     * Fixed-row answers still due since the last load(); it is set to 7, and each success or
     * non-final failure of a fixed row lowers it through rowDone.
     */
    public int pendingRows;
    /** The card (row) to scroll to once the store is loaded, -1 for none. */
    public int cardIndex = -1;

    public static FragmentHomeStore newInstance(String callerSource, String promoChartId) {
        FragmentHomeStore fragment = new FragmentHomeStore();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putString("key:data-chart-id", promoChartId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments is the Bundle the other factory has just set, so it is non-null here.
     */
    public static FragmentHomeStore newInstance(boolean seeAll, String promoChartId) {
        FragmentHomeStore fragment = newInstance("Store", promoChartId);
        fragment.getArguments().putBoolean("key:see-all", seeAll);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle args) {
        if (args != null) {
            callerSource = args.getString("key:intent-caller-source", "Store");
            promoChartId = args.getString("key:data-chart-id");
            // See-all needs a chart id; without one the fragment falls back to the full store even
            // if see-all was asked for.
            seeAllMode = args.getBoolean("key:see-all", false) && !TextUtils.isEmpty(promoChartId);
            // Neither factory sets this key, so it stays -1 unless the caller's Bundle carries it.
            cardIndex = args.getInt("key:card-index", -1);
        }
    }

    @Override
    public void initData() {
        presenter = new FragmentHomeStorePresenter(this, new FragmentHomeStoreModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_store;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_home_store);
        scrollView = view.findViewById(R.id.scroll_home_store);
        progressView = view.findViewById(R.id.progress_home_store);
        errorLayout = view.findViewById(R.id.layout_error_home_store);
        errorView = view.findViewById(R.id.tv_error_home_store);
        retryButton = view.findViewById(R.id.btn_retry_home_store);
        retryButton.setOnClickListener(v -> load());
        // The list sits inside the NestedScrollView, which does the scrolling; this is also why
        // paging and card scrolling work through scrollView.
        recyclerView.setNestedScrollingEnabled(false);
        if (seeAllMode) {
            seeAllAdapter = new StoreChildItemRecyclerAdapterNew(callerSource, getChildFragmentManager(), seeAllItems, itemClickListener, previewClickListener);
            recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 2));
            recyclerView.setAdapter(seeAllAdapter);
        } else {
            // The placeholders must exist before the adapter is built over rows, or setRow's set()
            // would fail on an empty list.
            resetRows();
            storeAdapter = new StoreRootRecyclerViewAdapter(callerSource, rows, getChildFragmentManager(), previewClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setAdapter(storeAdapter);
            storeAdapter.attachLoadMore(scrollView, this::loadMoreCharts);
        }
    }

    private void resetRows() {
        rows.clear();
        for (int i = 0; i < FIXED_ROWS; i++) {
            rows.add(null);
        }
        chartOffset = 0;
    }

    @Override
    public void setupViews(View view) {
        // Loads only the first time: nothing is pending and nothing has been loaded yet. A
        // repeated setupViews, for example after the view is recreated, keeps the existing rows
        // instead of loading again.
        if (pendingRows == 0 && (seeAllMode ? seeAllItems.isEmpty() : chartOffset == 0)) {
            load();
        }
    }

    public final void load() {
        errorLayout.setVisibility(View.GONE);
        if (seeAllMode) {
            presenter.loadDynamicChart(promoChartId);
        } else {
            // Clears earlier rows and sets the chart offset back to 0, then refreshes so the old
            // rows vanish at once.
            resetRows();
            refresh();
            // Seven equals the success cases below that end in rowDone (activity, top,
            // recommendation, daily, banner, shuffle, profile); chart pages are not counted.
            pendingRows = 7;
            presenter.loadStore(getAppContext());
            presenter.loadStoreCharts(getAppContext(), 0);
        }
    }

    public final void loadMoreCharts() {
        // -1 means the last page came back empty, so no request is made; resetLoading ends the
        // adapter's load-more state all the same.
        if (chartOffset >= 0) {
            presenter.loadStoreCharts(getAppContext(), chartOffset);
        } else {
            storeAdapter.resetLoading();
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResultType resultType, Object data) {
        // Answers that arrive after the fragment is detached are dropped, because the handlers
        // below use views, getString and the activity.
        if (!isAdded()) return;
        switch (resultType) {
            case GET_DYNAMIC_CHART_CONTENTS:
                progressView.setVisibility(View.GONE);
                DynamicChartItemDTO chart = (DynamicChartItemDTO) data;
                seeAllItems.clear();
                if (chart != null && chart.getItems() != null) {
                    seeAllItems.addAll(chart.getItems());
                }
                // An empty or missing chart shows the error, but the adapter is still told so the
                // grid clears.
                if (seeAllItems.isEmpty()) {
                    showError(getString(R.string.no_content_found));
                }
                seeAllAdapter.notifyDataSetChanged();
                return;
            case GET_MY_ACTIVITY_CONTENT: {
                RecommendationDTO activity = (RecommendationDTO) data;
                setRow(0, new ListItem(activity, activity.getItems()));
                break;
            }
            case GET_STORE_TOP_CONTENT: {
                DynamicHomeChartsDTO trending = (DynamicHomeChartsDTO) data;
                storeAdapter.tunes = trending.getItems() != null ? new ArrayList<>(trending.getItems()) : null;
                setRow(1, new ListItem(trending, trending.getItems()));
                // One top-content answer fills two slots, the trending banner (1) and top tunes
                // (2), from the same DTO.
                setRow(2, new ListItem(trending, trending, trending.getItems()));
                break;
            }
            case GET_RECOMMENDATION_CONTENT: {
                RecommendationDTO recommended = (RecommendationDTO) data;
                if (recommended != null && recommended.getItems() != null && !recommended.getItems().isEmpty()) {
                    // Added only when it has items, inserted at FIXED_ROWS so it stands ahead of
                    // any chart rows appended earlier, which move down one. An empty answer still
                    // counts as done through rowDone.
                    rows.add(FIXED_ROWS, new ListItem(recommended, recommended.getItems()));
                    refresh();
                }
                break;
            }
            case GET_DAILY_PLAYLIST_CONTENT: {
                RecommendationDTO daily = (RecommendationDTO) data;
                setRow(3, new ListItem(daily, daily.getItems()));
                break;
            }
            case GET_BANNER_CONTENT:
                storeAdapter.setBanners(new ArrayList<BannerDTO>((List<BannerDTO>) data));
                // The banners go to the adapter; the slot gets an empty item that only marks it as
                // filled.
                setRow(4, new ListItem(null, new ArrayList<>()));
                break;
            case GET_RINGBACK_SHUFFLE_CONTENT: {
                ChartItemDTO shuffles = (ChartItemDTO) data;
                setRow(5, new ListItem(shuffles, shuffles.getRingBackToneDTOS()));
                break;
            }
            case GET_PROFILE_CONTENT: {
                ChartItemDTO profile = (ChartItemDTO) data;
                setRow(7, new ListItem(profile, profile.getRingBackToneDTOS()));
                break;
            }
            case GET_STORE_CHARTS_FROM_APP_CONFIG: {
                ChartItemDTO store = (ChartItemDTO) data;
                ArrayList<String> ids = new ArrayList<>();
                if (store != null && store.getRingBackToneDTOS() != null) {
                    for (RingBackToneDTO child : store.getRingBackToneDTOS()) {
                        if (child != null && !TextUtils.isEmpty(child.getId())) {
                            ids.add(child.getId());
                        }
                    }
                }
                // Example: offset 0 and a page with 10 children that have ids moves the offset to
                // 10, so the next loadMoreCharts asks from 10. Children without an id are left out
                // of that count. An empty page sets -1 and ends paging.
                if (ids.isEmpty()) {
                    chartOffset = -1;
                    storeAdapter.resetLoading();
                } else {
                    chartOffset += ids.size();
                    presenter.loadChartBatch(ids);
                }
                // Returns without rowDone because chart pages are not part of pendingRows.
                return;
            }
            case GET_CHART_BATCH_REQUEST: {
                ListOfSongsResponseDTO batch = (ListOfSongsResponseDTO) data;
                if (batch != null && batch.getChartItemDTO() != null) {
                    for (ChartItemDTO storeChart : batch.getChartItemDTO()) {
                        // Charts without tones get no row.
                        if (storeChart.getRingBackToneDTOS() != null && !storeChart.getRingBackToneDTOS().isEmpty()) {
                            rows.add(new ListItem(storeChart, storeChart.getRingBackToneDTOS()));
                        }
                    }
                }
                storeAdapter.resetLoading();
                refresh();
                return;
            }
        }
        rowDone();
    }

    @Override
    public void onFailure(ResultType resultType, String message) {
        if (!isAdded()) return;
        if (resultType == ResultType.GET_DYNAMIC_CHART_CONTENTS) {
            progressView.setVisibility(View.GONE);
            showError(message);
        } else if (resultType == ResultType.GET_STORE_CHARTS_FROM_APP_CONFIG || resultType == ResultType.GET_CHART_BATCH_REQUEST) {
            storeAdapter.resetLoading();
        } else {
            // An error is shown only when this is the last fixed answer due and nothing is on
            // screen. Example: six rows have failed, leaving pendingRows at 1, and the seventh
            // fails with no content, so the error appears. Otherwise the failure counts like a
            // finished row. The error path lowers the count itself and skips the card scroll.
            if (pendingRows <= 1 && !hasContent()) {
                pendingRows--;
                progressView.setVisibility(View.GONE);
                showError(message);
            } else {
                rowDone();
            }
        }
    }

    private void setRow(int index, ListItem item) {
        // Relies on resetRows having made the slot; set keeps every other row at its index.
        rows.set(index, item);
        refresh();
    }

    /**
     * Results can arrive while the list is laid out (a row's own request answered from cache), so
     * the list is told after that.
     */
    private void refresh() {
        // Posting delays the notify until the current layout pass has ended.
        recyclerView.post(() -> storeAdapter.notifyDataSetChanged());
    }

    private void rowDone() {
        pendingRows--;
        progressView.setVisibility(View.GONE);
        // Runs once, after the last fixed answer. cardIndex is cleared before the post, so later
        // answers don't scroll again. If the card's row isn't laid out, findViewByPosition gives
        // null and no scroll happens.
        if (pendingRows <= 0 && cardIndex >= 0) {
            final int card = cardIndex;
            cardIndex = -1;
            recyclerView.post(() -> {
                View row = recyclerView.getLayoutManager() != null ? recyclerView.getLayoutManager().findViewByPosition(card) : null;
                if (row != null) {
                    scrollView.smoothScrollTo(0, row.getTop());
                }
            });
        }
    }

    private boolean hasContent() {
        for (ListItem row : rows) {
            if (row != null && row.itemCount() > 0) {
                return true;
            }
        }
        // With no row items, banners alone still count as content.
        return storeAdapter.getBannerCount() > 0;
    }

    public final void showError(String message) {
        errorView.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /** Tones open the player on the list they stand in; charts open their content. */
    public final OnPreviewClickListener<RingBackToneDTO> previewClickListener = (item, bundle) -> {
        // A click after detaching has no activity to start from and is ignored.
        if (getBaseActivity() != null) {
            getBaseActivity().startActivityIfPermitted(PreBuyActivity.class, bundle);
        }
    };

    public final OnItemClickListener<RingBackToneDTO> itemClickListener = (view, item, position, sharedElements) -> {
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        // Chart items open their content screen. Any other item opens the player on a copy of the
        // whole see-all list plus its position, so later changes to seeAllItems don't touch what
        // was passed.
        if (APIRequestParameters.EMode.CHART.value().equals(item.getType())) {
            bundle.putSerializable("key:data-item", new ListItem(item));
            getBaseActivity().startTargetActivity(StoreContentActivity.class, bundle, false, false);
        } else {
            bundle.putSerializable("key:data-list-item", new ListItem(null, new ArrayList<>(seeAllItems)));
            bundle.putInt("key:data-item-position", position);
            getBaseActivity().startActivityIfPermitted(PreBuyActivity.class, bundle);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshStoreEvent event) {
        // Only the store reloads; a see-all list ignores the event.
        if (isAdded() && !seeAllMode) {
            load();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so a repeat onStart must
        // skip it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered while stopped, so a RefreshStoreEvent posted then is not received and does
        // not reload later.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeAdapter != null) {
            // Stops the adapter's automatic scrolling so it doesn't keep running after the
            // fragment is gone.
            storeAdapter.stopAutoScroll();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @NonNull
    @Override
    public String provideScreenName() {
        return "FragmentHomeStore";
    }
}
