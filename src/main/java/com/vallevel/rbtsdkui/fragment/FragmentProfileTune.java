/*
 * Lists profile tunes and lets the user set one through a bottom sheet, paging further tunes from
 * fetchManualProfileTune. If the passed list item has no tunes, setupRecyclerView fetches the
 * first page itself; later pages come from the adapter's load-more hook through loadNextPage, with
 * loadedCount as the offset. After each successful page, if a chart id was given and the device is
 * on API 24 or newer, the first tune whose id equals it is opened in the set sheet once. A null
 * entry at the end of tunes marks a request in progress. A successful set returns to HomeActivity
 * unless the screen runs in cocp-home mode.
 */
package com.vallevel.rbtsdkui.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.adapter.ProfileTunesAdapter;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.SetProfileTuneMainBSFragment;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FragmentProfileTune extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * In cocp-home mode the parent layout is shown and a successful set does not navigate to
     * HomeActivity.
     */
    public boolean cocpHome;
    /**
     * Id of a tune to open automatically once it appears in a loaded page; set to null after its
     * sheet opens, so it opens only once.
     */
    public String chartId;
    public ListItem listItem;
    /**
     * Passed to the set sheet through WidgetUtils.newProfileTuneFragment.
     */
    public boolean autoSet;
    public boolean loadMoreSupported;
    public ArrayList<RingBackToneDTO> tunes;
    public ProfileTunesAdapter adapter;
    public int loadedCount = 0;
    /**
     * -1 means no server total has been received yet, so loadNextPage keeps requesting.
     */
    public int totalCount = -1;
    public final OnItemClickListener<RingBackToneDTO> itemClickListener = this::onItemClick;

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentProfileTune";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_profiletune_simple_recycler;
    }

    @Override
    public final void initData() {
    }

    public static FragmentProfileTune newInstance(ListItem listItem,
                                                  String chartId, boolean autoSet, boolean cocpHome
    ) {
        FragmentProfileTune fragmentProfileTune = new FragmentProfileTune();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key:data-list-item", listItem);
        bundle.putString("key:data-chart-id", chartId);
        bundle.putBoolean("key:auto-set", autoSet);
        bundle.putBoolean("key:cocp-home", cocpHome);
        // Paging is off by default in handleArguments, so only fragments built here or given this
        // flag load more pages.
        bundle.putBoolean("key:load-more-supported", true);
        fragmentProfileTune.setArguments(bundle);
        return fragmentProfileTune;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void handleArguments(Bundle arguments) {
        if (arguments != null) {
            listItem = (ListItem) arguments.getSerializable("key:data-list-item");
            chartId = arguments.getString("key:data-chart-id", null);
            cocpHome = arguments.getBoolean("key:cocp-home", false);
            autoSet = arguments.getBoolean("key:auto-set", false);
            loadMoreSupported = arguments.getBoolean("key:load-more-supported", false);
            if (listItem != null) {
                // loadedCount starts at the size of the passed list, so the first request skips
                // the tunes already shown.
                tunes = new ArrayList<>(listItem.getItems());
                loadedCount = listItem.getItems().size();
            }
        }

    }

    @Override
    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_simple);
        RelativeLayout parentLi = rootView.findViewById(R.id.parent_rlayout);
        if (cocpHome) {
            parentLi.setVisibility(View.VISIBLE);
        }
        // The free tag follows the app configuration and is shown or hidden on each view creation.
        if(AppConfigurationValues.isProfileTuneFree()) {
            rootView.findViewById(R.id.tv_free_tag).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_free_tag).setVisibility(View.GONE);
        }
    }

    @Override
    public final void setupViews(View rootView) {
        if (tunes != null) {
            adapter = new ProfileTunesAdapter(tunes, itemClickListener);
            setupRecyclerView();
        }

    }

    public final void setupRecyclerView() {
        if (adapter != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);

            // An empty starting list means nothing is on screen, so the first page is requested
            // here at offset loadedCount, which is 0.
            if (tunes.size() == 0) {
                if (!loadMoreSupported) return;
                addLoadingPlaceholder();
                try {
                    AppManager.getInstance().getRbtConnector()
                            .fetchManualProfileTune(loadedCount,
                                    new AppBaselineCallback<ChartItemDTO>() {
                                        @Override
                                        public void success(ChartItemDTO chartItemDTO) {
                                            if (!isAdded()) return;
                                            // Removing the placeholder before addAll keeps the
                                            // null row from ending up between old and new tunes.
                                            if (loadMoreSupported) clearLoadingPlaceholder();

                                            if (chartItemDTO != null) {
                                                totalCount = chartItemDTO.getTotalItemCount();
                                                List<RingBackToneDTO> newTunes = chartItemDTO.getRingBackToneDTOS();
                                                int size = newTunes.size();
                                                if (size > 0) {
                                                    tunes.addAll(newTunes);
                                                    loadedCount = loadedCount + size;
                                                }
                                            }
                                            adapter.clearLoadingMore();
                                            recyclerView.post(() -> notifyAdapterChanged());

                                            // The stream API needs API 24 or newer; on older
                                            // devices the chart id is never matched.
                                            if (!TextUtils.isEmpty(chartId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                if (tunes != null) {
                                                    // This runs after the placeholder is removed, so
                                                    // only loaded tunes are matched. Only the first
                                                    // match is used.
                                                    List<RingBackToneDTO> matchedItem = tunes
                                                            .stream()
                                                            .filter(tune -> matchesChartId(tune))
                                                            .collect(Collectors.toList());

                                                    if (matchedItem != null && !matchedItem.isEmpty()) {
                                                        RingBackToneDTO matchedTune = matchedItem.get(0);
                                                        openSetBottomSheet(matchedTune);
                                                        // Clearing the id stops later pages from opening the
                                                        // sheet again.
                                                        chartId = null;

                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void failure(String response) {
                                            if (!isAdded()) return;
                                            if (loadMoreSupported) {
                                                clearLoadingPlaceholder();
                                                // Unlike a success, a failure also refreshes here,
                                                // so the removed placeholder row disappears from the
                                                // screen.
                                                adapter.clearLoadingMore();
                                                recyclerView.post(() -> notifyAdapterChanged());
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

            if (loadMoreSupported) {
                // Attached after the first request has started, so scrolling can request further
                // pages while this one is still loading.
                adapter.attachLoadMore(recyclerView, this::loadNextPage);
            }
        }
    }

    private void onItemClick(View view, RingBackToneDTO data, int position, Pair<View, String>[] pairs) {
        // Only taps on the row root or its set button open the sheet; other views in the row are
        // ignored here.
        if (view.getId() == R.id.rl_root_profile_tune || view.getId() == R.id.tv_set_profile_tune) {
            openSetBottomSheet(data);
        }
    }

    public final void openSetBottomSheet(RingBackToneDTO data) {
        // A tap on the placeholder row passes null, and no sheet opens then.
        if (data == null) {
            return;
        }
        SetProfileTuneMainBSFragment fragment =
                WidgetUtils.newProfileTuneFragment("Profile tune card", autoSet, data);

        fragment.changeListener = new OnBottomSheetChangeListener() {
            @Override
            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSuccess,
                                              String selectedDate, Integer improvement) {
                if (isSuccess) {
                    if (getContext() != null) {
                        // In cocp-home mode the user stays on this screen after a successful set.
                        if (!cocpHome) {
                            getBaseActivity().startTargetActivity(HomeActivity.class, null, true, true);
                        }
                    }
                }
            }

            @Override
            public void onSheetClosed(DialogInterface dialog, boolean isSuccess, String selectedDate) {
                if (isSuccess) {
                    if (getContext() != null) {
                        if (!cocpHome) {
                            getBaseActivity().startTargetActivity(HomeActivity.class, null, true, true);
                        }

                    }
                }

            }

            @Override
            public void onShow(DialogInterface dialog) {

            }
        };
        fragment.show(getChildFragmentManager(), fragment.getTag());

    }

    private void loadNextPage() {
        // Example: totalCount 30 with 20 tunes loaded requests offset 20; once 30 are loaded no
        // more requests go out.
        if ((totalCount == -1 || tunes.size() < totalCount) && loadMoreSupported) {
            addLoadingPlaceholder();
            try {
                AppManager.getInstance().getRbtConnector()
                        .fetchManualProfileTune(loadedCount, new AppBaselineCallback<ChartItemDTO>() {
                            @Override
                            public void success(ChartItemDTO chartItemDTO) {
                                if (!isAdded()) return;
                                if (loadMoreSupported) clearLoadingPlaceholder();

                                if (chartItemDTO != null) {
                                    totalCount = chartItemDTO.getTotalItemCount();
                                    List<RingBackToneDTO> newTunes = chartItemDTO.getRingBackToneDTOS();
                                    int size = newTunes.size();
                                    if (size > 0) {
                                        tunes.addAll(newTunes);
                                        loadedCount = loadedCount + size;
                                    }
                                }
                                adapter.clearLoadingMore();
                                recyclerView.post(() -> notifyAdapterChanged());

                                // The matching repeats on each page, so a chart id whose tune is
                                // on a later page still opens once that page arrives.
                                if (!TextUtils.isEmpty(chartId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (tunes != null) {
                                        List<RingBackToneDTO> matchedItem = tunes
                                                .stream()
                                                .filter(tune -> matchesChartId(tune))
                                                .collect(Collectors.toList());

                                        if (matchedItem != null && !matchedItem.isEmpty()) {
                                            RingBackToneDTO matchedTune = matchedItem.get(0);
                                            openSetBottomSheet(matchedTune);
                                            chartId = null;

                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(String response) {
                                if (!isAdded()) return;
                                if (loadMoreSupported) {
                                    clearLoadingPlaceholder();
                                    adapter.clearLoadingMore();
                                    recyclerView.post(() -> notifyAdapterChanged());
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
        // With paging off, no null is ever put into tunes.
        if (!loadMoreSupported) return;
        try {
            tunes.add(null);
            int index = tunes.size() - 1;
            // The index is captured before posting, so the insert notice names the row added here.
            recyclerView.post(() -> notifyItemAdded(index));
            recyclerView.scrollToPosition(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean matchesChartId(RingBackToneDTO tune) {
        // tune.getId() is called on each entry, so a null left in tunes would fail here.
        return tune.getId().equals(chartId);
    }

    private void clearLoadingPlaceholder() {
        ArrayList<RingBackToneDTO> list = tunes;
        // Removes the last entry only when it is the null placeholder. The adapter is not told
        // here; callers refresh it afterwards.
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

    private void notifyItemAdded(int index) {
        adapter.notifyItemInserted(index);
    }

    private void notifyLastItemInserted() {
        // Notifies the last position in tunes, which is the newest entry after an append.
        adapter.notifyItemInserted(tunes.size() - 1);
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

}
