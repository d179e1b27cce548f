/*
 * Shows a paged list of name tunes from a search result and lets the user pick one to set through
 * a bottom sheet. handleArguments copies the first page from the passed chart item, setupViews
 * builds the adapter and at once asks for the next page if the chart reports more items, and the
 * adapter's load-more hook calls loadNextPage for later pages. Every page request uses loadedCount
 * as its offset and shows a null placeholder row at the end of tunes while it runs. Any successful
 * set from the sheet opens HomeActivity. onPause stops the shared music player.
 */
package com.vallevel.rbtsdkui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.adapter.NameTunesAdapter;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.SetNameTuneMainBSFragment;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment state survives between callbacks: tunes is the adapter's own backing list, so every
 * append or placeholder change shows up in the adapter once a notify call is posted.
 */
public class FragmentNameTune extends BaseFragment {
    public RecyclerView recyclerView;
    public ChartItemDTO chartItem;
    public BaselineMusicPlayer musicPlayer2;
    public boolean loadMoreSupported;
    public String searchQuery, searchLanguage;
    public ArrayList<RingBackToneDTO> tunes;
    public NameTunesAdapter adapter;
    /**
     * Offset for the next server request. It counts only real tunes and never the placeholder row.
     */
    public int loadedCount = 0;
    /**
     * Total reported by the last server response; -1 until the first response arrives, which
     * loadNextPage treats as "total unknown, keep loading".
     */
    public int totalCount = -1;
    /**
     * When true with ringBackToneDto set, setupViews opens the set sheet for that tune without a
     * tap.
     */
    public boolean directSet;
    public RingBackToneDTO ringBackToneDto;
    /**
     * Kept in a field so the adapter always gets the same listener instance, which forwards to
     * onItemClick.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener = this::onItemClick;

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentNameTune";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.simple_recycler;
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void handleArguments(Bundle arguments) {
        if (arguments != null) {
            // The first page comes from the caller's chart item; the list is copied so appending
            // pages does not change the chart item's own list.
            chartItem = (ChartItemDTO) arguments.getSerializable("key:data-item");
            loadMoreSupported = arguments.getBoolean("key:load-more-supported", true);
            if (chartItem != null) {
                tunes = new ArrayList<>(chartItem.getRingBackToneDTOS());
                // Example: a chart item holding 10 of 50 tunes gives loadedCount 10, so the next
                // request starts at offset 10.
                loadedCount = tunes.size();
            }
            searchQuery = arguments.getString("key:search-query");
            searchLanguage = arguments.getString("key:search-language");
            ringBackToneDto = (RingBackToneDTO) arguments.getSerializable("ringback_dto_nametune");
            directSet = arguments.getBoolean("isDirectSet", false);

        }
    }

    @Override
    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_simple);
    }

    @Override
    public final void setupViews(View rootView) {
        if (tunes != null) {
            // Only built when handleArguments found a chart item, so chartItem is non-null inside
            // this block.
            adapter = new NameTunesAdapter(getBaseActivity(), tunes,
                    R.layout.layout_name_tune_item_see_all, itemClickListener);
            setupRecyclerView();

            // Fetches the second page right away instead of waiting for a scroll. For example, 10
            // shown of 50 total sends offset 10.
            if (tunes.size() < chartItem.getTotalItemCount()) {
                if (loadMoreSupported) {
                    addLoadingPlaceholder();
                    try {
                        AppManager.getInstance().getRbtConnector()
                                .searchByNameTune(loadedCount, searchQuery, searchLanguage,
                                        new AppBaselineCallback<ChartItemDTO>() {
                                            @Override
                                            public void success(ChartItemDTO chartDTO) {
                                                // The response can arrive after the fragment is
                                                // detached; touching views or the activity then
                                                // would fail, so the result is dropped.
                                                if (!isAdded()) return;
                                                // The placeholder is removed before appending, so
                                                // new tunes land after the last real tune and not
                                                // after the null row.
                                                if (loadMoreSupported) clearLoadingPlaceholder();

                                                if (chartDTO != null) {
                                                    // Stored so loadNextPage can stop once tunes.size()
                                                    // reaches this total.
                                                    totalCount = chartDTO.getTotalItemCount();
                                                    List<RingBackToneDTO> newTunes = chartDTO.getRingBackToneDTOS();
                                                    int size = newTunes.size();
                                                    if (size > 0) {
                                                        tunes.addAll(newTunes);
                                                        loadedCount = loadedCount + size;
                                                        // Posted to the RecyclerView so the adapter is
                                                        // notified on the UI thread after this callback
                                                        // returns.
                                                        recyclerView.post(() -> notifyLastItemInserted());
                                                    }
                                                }
                                                adapter.clearLoadingMore();
                                                // The full refresh also covers the placeholder
                                                // removal, which clearLoadingPlaceholder does not
                                                // report to the adapter itself.
                                                recyclerView.post(() -> notifyAdapterChanged());
                                            }

                                            @Override
                                            public void failure(String response) {
                                                if (!isAdded()) return;
                                                if (loadMoreSupported) {
                                                    clearLoadingPlaceholder();
                                                    // Clears the adapter's in-progress flag so a later
                                                    // scroll can trigger loadNextPage again.
                                                    adapter.loadingMore = false;
                                                }
                                                getBaseActivity().showToast(response);
                                            }
                                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (loadMoreSupported) {
                            clearLoadingPlaceholder();
                            adapter.loadingMore = false;
                        }
                    }
                }
            }
            // Opens the sheet for a preselected tune. Both fields are cleared afterwards so a
            // later setupViews does not open it again.
            if (directSet && ringBackToneDto != null) {
                SetNameTuneMainBSFragment fragment = new SetNameTuneMainBSFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key:intent-caller-source", "Name tune card");
                bundle.putSerializable("key:data-item", ringBackToneDto);
                fragment.setArguments(bundle);

                // The same close handling as onItemClick: only a successful set leaves this screen
                // for HomeActivity.
                fragment.changeListener = new OnBottomSheetChangeListener() {
                    @Override
                    public void onSheetClosedWithCode(DialogInterface dialog, boolean isSuccess,
                                                      String selectedDate, Integer improvement) {
                        if (isSuccess) {
                            // getContext() is null once the fragment is detached; in that case
                            // getBaseActivity() has no activity to start from.
                            if (getContext() != null) {
                                getBaseActivity().startTargetActivity(HomeActivity.class, null, true, true);
                            }
                        }
                    }

                    @Override
                    public void onSheetClosed(DialogInterface dialog, boolean isSuccess, String selectedDate) {
                        if (isSuccess) {
                            if (getContext() != null) {
                                getBaseActivity().startTargetActivity(HomeActivity.class, null, true, true);
                            }
                        }
                    }

                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                };
                fragment.show(getChildFragmentManager(), fragment.getTag());
                directSet = false;
                ringBackToneDto = null;

            }
        }

    }


    public final void setupRecyclerView() {

        if (adapter != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            // With no item animator, the full refreshes after each page do not animate every row.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);

            if (loadMoreSupported) {
                // The adapter calls loadNextPage when the user scrolls near the end.
                adapter.attachLoadMore(recyclerView, this::loadNextPage);
            }
        }
    }

    /**
     * A null data is the loading placeholder row, so taps on it are ignored.
     */
    private void onItemClick(View view, RingBackToneDTO data, int position, Pair<View, String>[] pairs) {
        if (data != null) {
            SetNameTuneMainBSFragment fragment = new SetNameTuneMainBSFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key:intent-caller-source", "Name tune card");
            bundle.putSerializable("key:data-item", data);
            fragment.setArguments(bundle);

            fragment.changeListener = new OnBottomSheetChangeListener() {
                @Override
                public void onSheetClosedWithCode(DialogInterface dialog, boolean isSuccess,
                                                  String selectedDate, Integer improvement) {
                    if (isSuccess) {
                        if (getContext() != null) {
                            getBaseActivity().startTargetActivity(HomeActivity.class, null, true, true);
                        }
                    }
                }

                @Override
                public void onSheetClosed(DialogInterface dialog, boolean isSuccess, String selectedDate) {
                    if (isSuccess) {
                        if (getContext() != null) {
                            getBaseActivity().startTargetActivity(HomeActivity.class, null, true, true);
                        }
                    }

                }

                @Override
                public void onShow(DialogInterface dialog) {

                }
            };
            fragment.show(getChildFragmentManager(), fragment.getTag());
            // Clears any pending direct-set request, so a manual pick also stops setupViews from
            // opening the preselected tune later.
            directSet = false;
            ringBackToneDto = null;
        }
    }

    private void loadNextPage() {
        // Loads while the total is unknown or not yet reached. With totalCount 50 and 40 tunes
        // loaded, another page is requested at offset 40; at 50 it stops.
        if ((totalCount == -1 || tunes.size() < totalCount) && loadMoreSupported) {
            addLoadingPlaceholder();
            try {
                AppManager.getInstance().getRbtConnector()
                        .searchByNameTune(loadedCount, searchQuery, searchLanguage,
                                new AppBaselineCallback<ChartItemDTO>() {
                                    @Override
                                    public void success(ChartItemDTO chartDTO) {
                                        if (!isAdded()) return;
                                        if (loadMoreSupported) clearLoadingPlaceholder();

                                        if (chartDTO != null) {
                                            totalCount = chartDTO.getTotalItemCount();
                                            List<RingBackToneDTO> newTunes = chartDTO.getRingBackToneDTOS();
                                            int size = newTunes.size();
                                            if (size > 0) {
                                                tunes.addAll(newTunes);
                                                loadedCount = loadedCount + size;
                                                recyclerView.post(() -> notifyLastItemInserted());
                                            }
                                        }
                                        adapter.clearLoadingMore();
                                        recyclerView.post(() -> notifyAdapterChanged());
                                    }

                                    @Override
                                    public void failure(String response) {
                                        if (!isAdded()) return;
                                        if (loadMoreSupported) {
                                            clearLoadingPlaceholder();
                                            adapter.loadingMore = false;
                                        }
                                        getBaseActivity().showToast(response);
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
                if (loadMoreSupported) {
                    clearLoadingPlaceholder();
                    adapter.loadingMore = false;
                }
            }
        }
    }

    // A null entry at the end of the list stands for the loading row.
    public final void addLoadingPlaceholder() {
        // Without paging there is no loading row, so tunes never holds a null.
        if (!loadMoreSupported) return;
        try {
            tunes.add(null);
            int index = tunes.size() - 1;
            // Index is taken before posting so the notify names the row just added, even if tunes
            // changes before the post runs.
            recyclerView.post(() -> notifyItemAdded(index));
            // Scrolls to the placeholder so the loading row is on screen.
            recyclerView.scrollToPosition(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyItemAdded(int index) {
        adapter.notifyItemInserted(index);
    }

    private void notifyLastItemInserted() {
        // Points at the last row, which after an append is the last tune added.
        adapter.notifyItemInserted(tunes.size() - 1);
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public final void clearLoadingPlaceholder() {
        ArrayList<RingBackToneDTO> list = tunes;
        // Removes only a trailing null, so calling it when no placeholder is present leaves real
        // tunes in place. The adapter is not notified here; callers rely on a later refresh.
        if (loadMoreSupported && list.size() >= 1) {
            try {
                int lastIndex = tunes.size() - 1;
                if (tunes.get(lastIndex) == null) {
                    list.remove(lastIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static FragmentNameTune newInstance(ChartItemDTO chartItem, String searchQuery
                                               ) {
        FragmentNameTune fragmentNameTune = new FragmentNameTune();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key:data-item", chartItem);
        bundle.putString("key:search-query", searchQuery);
        // A null language is passed on to searchByNameTune unchanged for every page request.
        bundle.putString("key:search-language", null);
        // Enables the placeholder row and the scroll-driven paging.
        bundle.putBoolean("key:load-more-supported", true);
        fragmentNameTune.setArguments(bundle);
        return fragmentNameTune;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Stops the shared player when the screen goes to the background, whether or not it is
        // playing. The instance is fetched lazily on the first pause.
        if (musicPlayer2 == null) {
            musicPlayer2 = BaselineMusicPlayer.getInstance();
        }
        if (musicPlayer2.isPlaying()) {
            if
            (musicPlayer2 == null) {
                musicPlayer2 = BaselineMusicPlayer.getInstance();
            }
            musicPlayer2.stop();
        } else {
            // A stop on an idle player may throw; that exception is ignored.
            try {
                if (musicPlayer2 == null) {
                    musicPlayer2 = BaselineMusicPlayer.getInstance();
                }
                musicPlayer2.stop();
            } catch (Exception e) {
            }
        }

    }
}
