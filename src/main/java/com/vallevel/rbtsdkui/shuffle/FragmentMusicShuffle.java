/*
 * Shows shuffles in a two-column grid and fetches more as the grid is scrolled, from one of three
 * sources chosen in loadPage: a dynamic chart when chartId is non-empty, otherwise the system
 * shuffle content when isSystemShuffle is set, otherwise the user's own shuffle playlists, which
 * are converted to UdpAssetDTO rows. handleArguments reads the bundle that newChartInstance
 * writes, and initData seeds items from the list item. initViews builds the adapter over that same
 * items list, and setupViews asks for the first page. Each request ends in onPage or onError,
 * which clear the loading flag, append rows, advance offset and decide whether paging has ended.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of shuffles, paged in as it is scrolled: the shuffles of one chart (chartId), the system
 * shuffles, or the user's own shuffle playlists. Shuffles handed in with the list item show first.
 */
public class FragmentMusicShuffle extends BaseFragment {

    /**
     * A page shorter than this ends paging for every source, though only the user playlist request
     * sends it; for example, a page of 16 keeps paging and a page of 9 stops it.
     */
    public static final int PAGE_SIZE = 16;

    public ListItem listItem;
    public String chartId;
    public boolean isSystemShuffle;
    public final ArrayList<Object> items = new ArrayList<>();
    public MusicShuffleRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    public View errorLayout;
    public AppCompatTextView errorView;
    /**
     * Counts only rows fetched through onPage and is sent as the next request's offset; rows
     * seeded from the list item do not advance it.
     */
    public int offset = 0;
    /**
     * Set while a request is in flight so that the scroll hook, the retry button and setupViews
     * cannot start a second one.
     */
    public boolean loading;
    /**
     * Set by an empty or short page; after that, loadPage returns at once.
     */
    public boolean endReached;

    public static FragmentMusicShuffle newInstance(ListItem listItem, boolean isSystemShuffle) {
        // A null chartId leaves loadPage to choose between the system source and the user source.
        return newChartInstance(listItem, null, isSystemShuffle);
    }

    public static FragmentMusicShuffle newChartInstance(ListItem listItem, String chartId, boolean isSystemShuffle) {
        FragmentMusicShuffle fragment = new FragmentMusicShuffle();
        Bundle args = new Bundle();
        args.putSerializable("key:data-list-item", listItem);
        args.putString("key:data-chart-id", chartId);
        args.putBoolean("key:is-system-shuffle", isSystemShuffle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle args) {
        if (args != null) {
            listItem = (ListItem) args.getSerializable("key:data-list-item");
            chartId = args.getString("key:data-chart-id");
            // A bundle without this key gets the system source.
            isSystemShuffle = args.getBoolean("key:is-system-shuffle", true);
        }
    }

    @Override
    public void initData() {
        // These rows show ahead of the first fetched page, but offset stays 0, so the first
        // request still starts at 0.
        if (listItem != null && listItem.getItems() != null) {
            items.addAll(listItem.getItems());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_shuffle;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_music_shuffle);
        progressView = view.findViewById(R.id.progress_music_shuffle);
        errorLayout = view.findViewById(R.id.layout_error_music_shuffle);
        errorView = view.findViewById(R.id.tv_error_music_shuffle);
        AppCompatButton retry = view.findViewById(R.id.btn_retry_music_shuffle);
        // Retry goes through loadPage's guards, so it does nothing while a request runs or once
        // the end is reached.
        retry.setOnClickListener(v -> loadPage());
        recyclerView.setLayoutManager(new GridLayoutManager(getAppContext(), 2));
        // The adapter shares the items list, so every append in onPage must be followed by a
        // matching notify call.
        adapter = new MusicShuffleRecyclerAdapter(getChildFragmentManager(), items, null);
        recyclerView.setAdapter(adapter);
        // The adapter's load-more hook may fire repeatedly while scrolling; the loading flag drops
        // the extra calls.
        adapter.setOnLoadMoreListener(recyclerView, this::loadPage);
        adapter.registerEventBus();
    }

    @Override
    public void setupViews(View view) {
        // Fetches only when nothing has been fetched yet and nothing is in flight, so setting up
        // the views again does not reload the first page.
        if (offset == 0 && !loading) {
            loadPage();
        }
    }

    public final void loadPage() {
        if (loading || endReached) return;
        loading = true;
        errorLayout.setVisibility(View.GONE);
        // The full-screen progress view appears only for an empty grid; later pages load under the
        // rows already shown.
        if (items.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
        }
        // A chart id wins over isSystemShuffle.
        if (chartId != null && !chartId.isEmpty()) {
            AppManager.getInstance().getRbtConnector().fetchDynamicChartById(offset, new AppBaselineCallback<DynamicChartItemDTO>() {
                @Override
                public void success(DynamicChartItemDTO chart) {
                    onPage(chart != null ? chart.getItems() : null);
                }

                @Override
                public void failure(String message) {
                    onError(message);
                }
            }, chartId);
        } else if (isSystemShuffle) {
            AppManager.getInstance().getRbtConnector().fetchShuffleContent(offset, new AppBaselineCallback<ChartItemDTO>() {
                @Override
                public void success(ChartItemDTO chart) {
                    onPage(chart != null ? chart.getRingBackToneDTOS() : null);
                }

                @Override
                public void failure(String message) {
                    onError(message);
                }
            });
        } else {
            // This source takes the page size and offset as strings, while the two chart sources
            // take only the offset.
            HttpModuleMethodManager.fetchAllUserShufflePlaylists(new BaselineCallback<ListOfUserDefinedPlaylistDTO>() {
                @Override
                public void success(ListOfUserDefinedPlaylistDTO result) {
                    List<UdpAssetDTO> playlists = new ArrayList<>();
                    if (result != null && result.getPlaylists() != null) {
                        for (UserDefinedPlaylistDTO playlist : result.getPlaylists()) {
                            UdpAssetDTO asset = new UdpAssetDTO();
                            asset.setId(playlist.getId());
                            asset.setName(playlist.getName());
                            asset.setType(playlist.getType());
                            // The playlist's count is stored as text on the asset.
                            asset.setCount(String.valueOf(playlist.getCount()));
                            asset.setExtra_info(playlist.getExtraInfo());
                            playlists.add(asset);
                        }
                    }
                    onPage(playlists);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // Qualified so that it calls the fragment's onError(String) and not this
                    // callback's own onError(ErrorResponse).
                    FragmentMusicShuffle.this.onError(APIErrorMessageHandler.getApiErrorMessage(getAppContext(), errorResponse));
                }
            }, String.valueOf(PAGE_SIZE), String.valueOf(offset));
        }
    }

    public final void onPage(List<?> page) {
        // Cleared before the isAdded check so that a reply arriving after detachment does not
        // leave paging locked.
        loading = false;
        // Once the fragment is detached, the reply touches no views and no resources.
        if (!isAdded()) return;
        progressView.setVisibility(View.GONE);
        // An empty or null page ends paging, and the no-content message appears only when the grid
        // has nothing to show.
        if (page == null || page.isEmpty()) {
            endReached = true;
            if (items.isEmpty()) {
                onError(getString(R.string.no_content_found));
            }
            return;
        }
        // Worked example: with 16 rows shown and a full page of 16, rows 16 to 31 are inserted,
        // offset becomes 16 and paging continues.
        int start = items.size();
        items.addAll(page);
        offset += page.size();
        endReached = page.size() < PAGE_SIZE;
        adapter.notifyItemRangeInserted(start, page.size());
    }

    public final void onError(String message) {
        loading = false;
        if (!isAdded()) return;
        progressView.setVisibility(View.GONE);
        // An error with rows already on screen leaves them as they are and shows no message.
        if (items.isEmpty()) {
            errorView.setText(message);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if the views were never created; this unregister pairs with the
        // register call in initViews.
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
    }

    @NonNull
    @Override
    public String provideScreenName() {
        return "FragmentMusicShuffle";
    }
}
