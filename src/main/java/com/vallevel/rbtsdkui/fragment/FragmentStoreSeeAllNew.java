/*
 * Shows a paged two-column grid of ring-back tones for one list item, plus a bottom mini player
 * that previews tracks from it. Arguments are read into fields, initData seeds the shown list from
 * the item's bulk items and decides whether paging is possible from its parent type, initViews
 * binds the grid, loading area and mini player controls, and setupViews builds the adapter and the
 * expected total count. When the adapter asks for more, loadNextPage calls fetchPage, which picks
 * one of three connector calls by flag, appends the results to the shared items list and tells the
 * adapter which rows were inserted. Tapping a tone stores the list snapshot, position and bundle
 * that the mini player's previous, play, next and set controls then walk through.
 */
package com.vallevel.rbtsdkui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.ArtistSeeAllActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.adapter.StoreChildItemRecyclerAdapterNew;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTuneMainBSFragment;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.listener.OnPreviewClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.util.Util;
import com.vallevel.rbtsdkui.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentStoreSeeAllNew extends BaseFragment {

    /**
     * Passed to the adapter and to every bundle this screen builds; the value
     * "ArtistPreviewScreen" makes tone taps open PreBuyActivity instead of playing in the mini
     * player.
     */
    public String callerSource;
    public ListItem listItem;
    /**
     * The very list the adapter displays, so appending to it and then calling
     * notifyItemRangeInserted updates the grid. It stays null when no list item was given, and
     * setupViews then shows the error screen.
     */
    public ArrayList<RingBackToneDTO> items;
    public RecyclerView recyclerView;
    public StoreChildItemRecyclerAdapterNew adapter;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar loadingProgress;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;
    /**
     * Both start at the column count set in initData. lastPageSize can grow by one in
     * loadNextPage, and it sets how many trailing slots trimTrailingNulls scans and how wide a
     * range notifyItemsRemoved reports.
     */
    public int pageSize = 3, lastPageSize = 3;
    /**
     * Offset sent to the connector on each fetch; it counts the bulk items and every item added by
     * a successful fetch.
     */
    public int loadedCount = 0;
    /**
     * Minus one means the total is unknown, which lets loadNextPage keep fetching; any other value
     * stops fetching once items reaches it.
     */
    public int totalCount = -1;
    // Mini Player
    public ViewGroup miniPreviewBottom;
    public ShapeableImageView artworkImage;
    public ContentLoadingProgressBar playerProgress;
    public AppCompatImageButton playButton, previousButton, nextButton;
    public AppCompatTextView artistText, trackText, setText;
    /**
     * Index into previewListItem's items; the previous and next controls keep it between zero and
     * the last index.
     */
    public int currentPosition;
    /**
     * Snapshot taken when a tone is tapped, so mini player navigation walks that list and not
     * pages loaded later.
     */
    public ListItem previewListItem;
    /**
     * Comes from the arguments and is forced false in initData when no paging key can be found; it
     * gates fetchPage, scheduleNudge, the load-more listener and trimming.
     */
    public boolean loadMoreSupported;
    public Bundle previewBundle;
    /**
     * Set from the recommendation's chart type in initData; fetchPage uses them to choose between
     * the recommendation, daily playlist and dynamic chart calls.
     */
    public boolean isRecommendation = false, isDailyPlaylist = false;
    public RecommendationDTO recommendation;
    public static final int DEFAULT_INDEX = 0;

    public FragmentStoreSeeAllNew() {
    }

    /**
     * The keys written here must match the ones handleArguments reads, or the fragment starts with
     * defaults.
     */
    public static FragmentStoreSeeAllNew newInstance(String callerSource, ListItem listItem, boolean loadMoreSupported) {
        FragmentStoreSeeAllNew fragment = new FragmentStoreSeeAllNew();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putSerializable("key:data-list-item", listItem);
        bundle.putBoolean("key:load-more-supported", loadMoreSupported);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_store_see_all;
    }

    @Override
    public final void initData() {
        // Page size tracks the grid's column count, for example three columns gives pageSize and
        // lastPageSize of 3.
        this.pageSize = this.lastPageSize =  Util.getColumnCount(getActivity());

        if (listItem != null) {
            items = new ArrayList<>();
            List<RingBackToneDTO> bulkItems = listItem.getBulkItems();
            // With no bulk items loadedCount stays 0, so the first fetch asks the connector for
            // offset 0.
            if (bulkItems != null && bulkItems.size() > 0) {
                items.addAll(bulkItems);
                this.loadedCount = items.size();
            }

            // The key is worked out here only to decide whether paging is possible; fetchPage
            // derives it again for the actual request.
            String slug = null;
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    slug = String.valueOf(((DynamicChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    slug = String.valueOf(((ChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    recommendation = (RecommendationDTO) listItem.getParent();
                    slug = recommendation.getSessionId();

                    // The two checks are independent; a chart type matching neither leaves both
                    // flags false, so fetchPage takes the dynamic chart path using the session id
                    // as the key.
                    if ("chart_type:recommendation".equals(recommendation.getChartType()))
                        isRecommendation = true;
                     if ("chart_type:daily_playlist".equals(recommendation.getChartType()))
                         isDailyPlaylist=true;



                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    slug = ((RingBackToneDTO) listItem.getParent()).getId();
                }
            }

            // A parent of an unlisted type, or no parent at all, leaves the key null and turns
            // paging off for the whole screen.
            if (slug == null) {
                loadMoreSupported = false;
            }
        }
    }

    @Override
    public final void initViews(View view) {
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }

        recyclerView = view.findViewById(R.id.recycler_view_frag_store_main);
        loadingContainer = view.findViewById(R.id.container_loading);
        loadingProgress = view.findViewById(R.id.progress_bar_loading);
        loadingText = view.findViewById(R.id.tv_loading);
        retryButton = view.findViewById(R.id.btn_retry_loading);
        retryButton.setOnClickListener(retryClickListener);

        // Top padding with clipping off keeps a gap above the first row while still letting rows
        // scroll through that gap.
        recyclerView.setPaddingRelative(0, (int) getResources().getDimension(R.dimen.track_child_item_margin), 0, 0);
        recyclerView.setClipToPadding(false);

        // ------- Mini Player ---------
        ViewGroup root = view.findViewById(R.id.root_minipreview_bottom);
        this.miniPreviewBottom = root;
        FrameLayout fragmentContainer = miniPreviewBottom.findViewById(R.id.fragment_container_preview);
        View viewLayerMinipreview = miniPreviewBottom.findViewById(R.id.view_layer_minipreview);
        artworkImage = miniPreviewBottom.findViewById(R.id.rbt_imageview);
        ContentLoadingProgressBar progressContainerControlAudTrack = miniPreviewBottom.findViewById(R.id.progress_container_control_aud_track);
        playerProgress = miniPreviewBottom.findViewById(R.id.progress_player_control_aud_track);
        playButton = miniPreviewBottom.findViewById(R.id.ib_play_control_aud_track);
        previousButton = miniPreviewBottom.findViewById(R.id.ib_previous_control_aud_track);
        nextButton = miniPreviewBottom.findViewById(R.id.ib_next_control_aud_track);
        // artistText may end up null, and playTrack checks for that before writing the artist
        // name.
        try {
            artistText = miniPreviewBottom.findViewById(R.id.tv_artist_store_item_child);
        } catch (Exception e) {
        }
        trackText = miniPreviewBottom.findViewById(R.id.tv_track_store_item_child);
        setText = miniPreviewBottom.findViewById(R.id.tv_set_store_item_child);
        // Hidden until the first playTrack; playTrack also reads this visibility to decide whether
        // to run the slide-up animation.
        miniPreviewBottom.setVisibility(View.GONE);
        // One listener serves the panel and all its controls; onControlClick tells them apart by
        // view id.
        miniPreviewBottom.setOnClickListener(controlClickListener);
        setText.setOnClickListener(controlClickListener);
        previousButton.setOnClickListener(controlClickListener);
        playButton.setOnClickListener(controlClickListener);
        nextButton.setOnClickListener(controlClickListener);

    }

    @Override
    public final void setupViews(View view) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        if (items != null) {
            adapter = new StoreChildItemRecyclerAdapterNew(callerSource, getChildFragmentManager(), items, itemClickListener, previewClickListener);
            adapter.registerToBus();
            // Column count is the fallback total, replaced by the parent's own count when its type
            // is known. A RingBackToneDTO parent whose chart_item_count is empty or not all digits
            // keeps the fallback.
            totalCount = lastPageSize;
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    totalCount = Integer.parseInt(((DynamicChartItemDTO) listItem.getParent()).getTotal_item_count());
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    totalCount = ((ChartItemDTO) listItem.getParent()).getTotalItemCount();
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    totalCount = ((RecommendationDTO) listItem.getParent()).getTotalItemCount();
                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    String chartItemCount = ((RingBackToneDTO) listItem.getParent()).getChart_item_count();
                    if (!TextUtils.isEmpty(chartItemCount) && TextUtils.isDigitsOnly(chartItemCount)) {
                        totalCount = Integer.parseInt(chartItemCount);
                    }

                }
            }
            // The adapter must exist before setupRecycler, which does nothing when it is null.
            setupRecycler();
            // An immediate fetch happens only when there were no bulk items; otherwise the first
            // fetch waits for the adapter's load-more callback.
            if (items.size() < 1 && loadMoreSupported) {
                fetchPage();
            }
        } else {
            showError(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing values fall back to a null source and to paging off.
            callerSource = bundle.getString("key:intent-caller-source", null);
            listItem = (ListItem) bundle.getSerializable("key:data-list-item");
            loadMoreSupported = bundle.getBoolean("key:load-more-supported", false);
        }
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentStoreSeeAllNew";
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Retry repeats the request from the current loadedCount offset, so a failed page is asked for
     * again rather than starting over.
     */
    private void onRetryClick(View view) {
        fetchPage();
    }

    /**
     * Fetches only while the total is unknown or not yet reached, for example totalCount 20 with
     * 20 items stops here. The page size gains one when the shown count is not a whole number of
     * rows: pageSize 3 with 7 items gives 7 % 3 = 1, so lastPageSize becomes 4, while 9 items
     * keeps it at 3.
     */
    private void loadNextPage() {
        if (totalCount == -1 || items.size() < totalCount) {
            lastPageSize = pageSize;
            if (items.size() % pageSize != 0) {
                lastPageSize += 1;
            }
            fetchPage();
        }
    }

    /**
     * Returns at once when paging is off. Otherwise it schedules a scroll nudge, works out the
     * paging key from the parent and sends one request from offset loadedCount. Every callback
     * first checks isAdded so a response arriving after the fragment left does not touch its
     * views.
     */
    public final void fetchPage() {
        if (!loadMoreSupported) {
            return;
        }

        // The nudge is queued before the request goes out, so it runs on the next frame whatever
        // the response time.
        scheduleNudge();

        String slug = null;
        try {
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    slug = String.valueOf(((DynamicChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    slug = String.valueOf(((ChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    slug = ((RecommendationDTO) listItem.getParent()).getSessionId();
                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    slug = ((RingBackToneDTO) listItem.getParent()).getId();
                }
            }

            // A recommendation sends its session id as a separate argument instead of the computed
            // key.
            if (isRecommendation)  {        //Fetch Track Recommendation
                AppManager.getInstance().getRbtConnector().fetchTrackRecommendations(loadedCount, new AppBaselineCallback<RecommendationDTO>() {
                    @Override
                    public void success(RecommendationDTO recommendationDTO) {
                        if (!isAdded())
                            return;

                        // The server's total replaces the earlier estimate, so loadNextPage stops
                        // once everything has arrived.
                        totalCount = recommendationDTO.getTotalItemCount();

                        // The offset is taken before addAll so the inserted range starts at the
                        // first new row; with 6 shown items and 3 new ones the adapter hears of
                        // positions 6 to 8.
                        final int offset = items.size();
                        final List<RingBackToneDTO> newItems = recommendationDTO.getItems();
                        final int itemCount = newItems.size();

                        if (itemCount > 0) {
                            items.addAll(newItems);
                            loadedCount += itemCount;

                            // Posting defers the notification to the next frame instead of running
                            // it inside the network callback.
                            recyclerView.post(() -> adapter.notifyItemRangeInserted(offset, itemCount));

                        }
                        // The loading flag is reset even when the page was empty, so the adapter
                        // may ask again on the next scroll.
                        adapter.resetLoadingFlag();
                        showContent();
                    }

                    @Override
                    public void failure(String errorMessage) {
                        if (!isAdded())
                            return;

                        // With paging on, the flag is cleared so the next scroll can retry. A
                        // failure with items already shown only raises a toast; with nothing shown
                        // the error screen with its retry button appears.
                        if (loadMoreSupported)
                            adapter.loadingMore = false;

                        if (items.size() > 0) {
                            getBaseActivity().showToast(errorMessage);
                        } else {
                            showError(errorMessage);
                        }

                    }

                },recommendation.getSessionId());
            }
            else if (isDailyPlaylist) // Fetch Daily Playlist
            {
                // Same flow as the recommendation branch, calling the daily playlist endpoint
                // instead.
                AppManager.getInstance().getRbtConnector().fetchDailyRecommendations(loadedCount, new AppBaselineCallback<RecommendationDTO>() {
                    @Override
                    public void success(RecommendationDTO recommendationDTO) {
                        if (!isAdded())
                            return;

                        totalCount = recommendationDTO.getTotalItemCount();

                        final int offset = items.size();
                        final List<RingBackToneDTO> newItems = recommendationDTO.getItems();
                        final int itemCount = newItems.size();

                        if (itemCount > 0) {
                            items.addAll(newItems);
                            loadedCount += itemCount;
                            recyclerView.post(() -> adapter.notifyItemRangeInserted(offset, itemCount));

                        }
                        adapter.resetLoadingFlag();
                        showContent();
                    }

                    @Override
                    public void failure(String errorMessage) {
                        if (!isAdded())
                            return;

                        if (loadMoreSupported)
                            adapter.loadingMore = false;

                        if (items.size() > 0) {
                            getBaseActivity().showToast(errorMessage);
                        } else {
                            showError(errorMessage);
                        }

                    }
                },recommendation.getSessionId());
            } else {
                // Plain charts and every other parent type page through the dynamic chart call
                // keyed by the computed slug.
                AppManager.getInstance().getRbtConnector().fetchDynamicChart(loadedCount, new AppBaselineCallback<DynamicChartItemDTO>() {
                    @Override
                    public void success(DynamicChartItemDTO chartItem) {
                        if (!isAdded())
                            return;

                        // The total arrives as a string and is parsed into the count loadNextPage
                        // compares against.
                        totalCount = Integer.parseInt(chartItem.getTotal_item_count());

                        final List<RingBackToneDTO> newItems = chartItem.getItems();
                        // Items of circle and rectangle charts take the chart's display type
                        if (chartItem.getAdditional_attributes() != null) {
                            String displayType = chartItem.getAdditional_attributes().getDisplayType();
                            // Names are compared ignoring case; any other display type leaves each
                            // item's own display type as received.
                            if (displayType != null
                                    && (displayType.equalsIgnoreCase(StoreChildItemRecyclerAdapterNew.DisplayType.CIRCLE_MEDIUM.name())
                                    || displayType.equalsIgnoreCase(StoreChildItemRecyclerAdapterNew.DisplayType.VERTICAL_RECTANGLE_MEDIUM.name())
                                    || displayType.equalsIgnoreCase(StoreChildItemRecyclerAdapterNew.DisplayType.HORIZONTAL_RECTANGLE_SMALL.name()))) {
                                for (RingBackToneDTO ringBackToneDTO : newItems) {
                                    ringBackToneDTO.setDisplayType(displayType);
                                }
                            }
                        }

                        final int offset = items.size();
                        final int itemCount = newItems.size();

                        if (itemCount > 0) {
                            items.addAll(newItems);
                            loadedCount += itemCount;

                            recyclerView.post(() -> adapter.notifyItemRangeInserted(offset, itemCount));

                        }
                        adapter.resetLoadingFlag();
                        showContent();
                    }

                    @Override
                    public void failure(String errorMessage) {
                        if (!isAdded())
                            return;

                        if (loadMoreSupported)
                            adapter.loadingMore = false;

                        // Unlike the other two branches, a failure while items are already shown
                        // produces no message at all.
                        if (items == null || items.size() < 1) {
                            showError(errorMessage);
                        }

                    }
                }, slug);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request clears the adapter's loading
            // flag so a later scroll can try again.
            e.printStackTrace();
            adapter.loadingMore = false;
        }
    }

    public final void setupRecycler() {
        if (adapter != null) {
            recyclerView.setHasFixedSize(false);
            // The grid uses a fixed two spans, independent of the column count used for page
            // sizes.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getAppContext(), 2, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, inserted and removed rows appear without animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            if (loadMoreSupported) {
                // The adapter calls loadNextPage as the user scrolls through the grid; without
                // paging no listener is attached.
                adapter.setLoadMoreListener(recyclerView, this::loadNextPage);
            }
        }
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the grid and shows the message with a retry button that leads to onRetryClick.
     */
    public final void showError(String error) {
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setText(error);
        loadingText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the list unchanged when paging is off or nothing is loaded. Otherwise, for lists at
     * least lastPageSize long, it removes nulls from the last lastPageSize slots only, walking
     * from the end so each removal never shifts a slot still to be checked: size 10 with
     * lastPageSize 3 checks indices 9, 8 and 7. The same list object is changed and returned.
     */
    public final List<RingBackToneDTO> trimTrailingNulls(List<RingBackToneDTO> list) {
        if (!loadMoreSupported || items.size() < 1) {
            return list;
        }

        try {
            if (list.size() >= lastPageSize) {
                int lastIndex = list.size() - 1;
                int index = lastIndex;
                while (index > lastIndex - lastPageSize) {
                    if (list.get(index) == null) {
                        list.remove(index);
                    }
                    index--;
                }
            }
            // When the list is the one the adapter shows, the adapter is told on the next frame
            // through post, not from inside the click callback.
            if (list == items) {
                recyclerView.post(() -> notifyItemsRemoved(list));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    private void notifyItemsRemoved(List<RingBackToneDTO> list) {
        // Reports lastPageSize removed positions ending at the trimmed size; for a trimmed size of
        // 8 and lastPageSize 3 that is positions 5 to 7.
        adapter.notifyItemRangeRemoved(list.size() - lastPageSize, lastPageSize);

    }
    /**
     * Posts a vertical scroll of 100 pixels for the next frame; fetchPage calls this before every
     * request.
     */
    public final void scheduleNudge() {
        //No need to schedule nudge if load more not supported
        if(!loadMoreSupported)
            return ;
        try {
            recyclerView.post(this::nudgeScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void nudgeScroll() {
        recyclerView.scrollBy(0, 100);  // nudge
    }

    public final View.OnClickListener retryClickListener = this::onRetryClick;

    /**
     * Chart tones open another list screen, the artist screen when their display type is
     * CIRCLE_MEDIUM and the store content screen otherwise. Ring-back tones set up a preview; any
     * other type does nothing.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener = (v, model, position, transitionPair) -> {
        RingBackToneDTO ring = model;
        if (ring.getType().equals(APIRequestParameters.EMode.CHART.value())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key:data-item", new ListItem(ring));
            bundle.putString("key:intent-caller-source", callerSource);
            if (ring.getDisplayType() != null && ring.getDisplayType().equalsIgnoreCase(StoreChildItemRecyclerAdapterNew.DisplayType.CIRCLE_MEDIUM.name())) {
                getBaseActivity().startTargetActivity(ArtistSeeAllActivity.class, bundle, false, false);
            } else {
                getBaseActivity().startTargetActivity(StoreContentActivity.class, bundle, false, false);
            }
        } else if (ring.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
            Bundle bundle = new Bundle();
            String callerSource = this.callerSource;
            // A copy of the shown list goes into the bundle, so trimming it leaves the adapter's
            // list untouched.
            ArrayList<RingBackToneDTO> items = new ArrayList<>(this.items);
            bundle.putSerializable("key:data-list-item", new ListItem(listItem.getParent(), trimTrailingNulls(items)));
            bundle.putBoolean("key:transition-supported", false);
            bundle.putString("key:intent-caller-source", callerSource);
            bundle.putInt("key:data-item-position", position);
            bundle.putBoolean("key:load-more-supported", loadMoreSupported);
            // Reading back from the bundle makes previewListItem the same object that the bundle
            // carries to PreBuyActivity.
            previewListItem = (ListItem) bundle.getSerializable("key:data-list-item");
            currentPosition = bundle.getInt("key:data-item-position");
            previewBundle = bundle;
            if (!callerSource.equalsIgnoreCase("ArtistPreviewScreen")) {
                playTrack(ring);
            } else {
                if (previewBundle != null) {
                    previewBundle.putInt("key:data-item-position", currentPosition);
                    getBaseActivity().startTargetActivity(PreBuyActivity.class, previewBundle, false, false);
                }
            }
        }
    };

    /**
     * The adapter supplies a ready-made bundle here; it is stored and handled exactly like a tap
     * in itemClickListener.
     */
    public final OnPreviewClickListener<RingBackToneDTO> previewClickListener = new OnPreviewClickListener<RingBackToneDTO>() {
        @Override
        public void onPreviewClick(RingBackToneDTO ring, Bundle bundle) {
            previewBundle = bundle;
            previewListItem = (ListItem) bundle.getSerializable("key:data-list-item");
            currentPosition = bundle.getInt("key:data-item-position");
            if (!callerSource.equalsIgnoreCase("ArtistPreviewScreen")) {
                playTrack(ring);
            } else {
                if (previewBundle != null) {
                    previewBundle.putInt("key:data-item-position", currentPosition);
                    getBaseActivity().startTargetActivity(PreBuyActivity.class, previewBundle, false, false);
                }
            }
        }
    };

    public final View.OnClickListener controlClickListener = this::onControlClick;

    /**
     * Each branch is chosen by the id of the clicked view; ids not listed are ignored.
     */
    private void onControlClick(View view) {
        if (view.getId() == R.id.root_minipreview_bottom) {
            if (previewBundle != null) {
                previewBundle.putInt("key:data-item-position", currentPosition);
                getBaseActivity().startTargetActivity(PreBuyActivity.class, previewBundle, false, false);
            }

        } else if (view.getId() == R.id.tv_set_store_item_child) {
            // The tone is read before playback stops, and the mini player is hidden before the set
            // caller tune sheet opens for that tone.
            RingBackToneDTO ringBackToneDTO = previewListItem.getItems().get(currentPosition);
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
            } else {
                try {
                    showPlayIcon();
                } catch (Exception e) {
                }
            }

            miniPreviewBottom.setVisibility(View.GONE);

            SetCallerTuneMainBSFragment fragment = WidgetUtils.newCallerTuneFragment(callerSource, ringBackToneDTO);
            // All three sheet callbacks are empty, so closing the sheet does not bring the mini
            // player back.
            fragment.changeListener = new OnBottomSheetChangeListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                }

                @Override
                public void onSheetClosed(DialogInterface dialogInterface, boolean success, String updateType) {

                }

                @Override
                public void onSheetClosedWithCode(DialogInterface dialogInterface, boolean success, String updateType, Integer resultStatusCode) {
                }
            };
            fragment.show(getChildFragmentManager(), fragment.getTag());

        } else if (view.getId() == R.id.ib_previous_control_aud_track) {
            // At the first track the position drops to -1, is put back to 0 and nothing replays.
            if (previewListItem != null) {
                currentPosition = currentPosition - 1;
                if (currentPosition < 0) {
                    currentPosition = DEFAULT_INDEX;
                } else {
                    RingBackToneDTO temp = previewListItem.getItems().get(currentPosition);
                    playTrack(temp);
                }

            }

        } else if (view.getId() == R.id.ib_play_control_aud_track) {
            // A playing preview is stopped; a stopped one is played again from the start through
            // playTrack at the current position.
            boolean playMusic = true;
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().stop();
                playMusic = false;
            } else {
                try {
                    showPlayIcon();
                } catch (Exception e) {
                }
            }
            if (playMusic) {
                if (previewListItem != null) {
                    RingBackToneDTO temp = previewListItem.getItems().get(currentPosition);
                    playTrack(temp);
                }
            }

        } else if (view.getId() == R.id.ib_next_control_aud_track) {
            // At the last track the position is held at the last index and nothing replays; with 5
            // items and position 4, it becomes 5, then is set back to 4.
            if (previewListItem != null) {
                currentPosition = currentPosition + 1;
                int listSize = previewListItem.getItems().size();
                if (currentPosition > previewListItem.getItems().size() - 1) {
                    currentPosition = previewListItem.getItems().size() - 1;
                } else {
                    RingBackToneDTO temp = previewListItem.getItems().get(currentPosition);
                    playTrack(temp);
                }
            }

        }
    }

    /**
     * Fills the mini player text and art, points the shared player at the tone's preview URL,
     * installs a new listener that drives the play button, and prepares playback. For chart tones
     * with no primary artist the tone's own name fills the artist line.
     */
    public final void playTrack(RingBackToneDTO temp) {
        String artistName = temp.getPrimaryArtistName();
        if (TextUtils.isEmpty(artistName) && !TextUtils.isEmpty(temp.getType()) && temp.getType().equals(APIRequestParameters.EMode.CHART.value())) {
            artistName = temp.getName();
        }
        if (artistText != null) {
            artistText.setText(artistName);
        }
        trackText.setText(temp.getTrackName());
        setText.setVisibility(View.VISIBLE);
        AppExtensionsKt.loadAlbumArt(artworkImage, temp.getPrimaryImage(), 64);

        getMusicPlayer().setSourceUrl(temp.getPreviewUrl());
        getMusicPlayer().setPreviewListener(new BaselineMusicPlayer.MusicPreviewListener() {
            @Override
            public void onProgress(int second) {
                if (!isAdded()) {
                    return;
                }
                Logger.start();
                // The pause icon is shown only on ticks under ten seconds; later ticks leave the
                // button as it is.
                if (second < 10) {
                    showPauseIcon();
                }
            }

            @Override
            public void onPreviewStarted() {
                if (!isAdded()) {
                    return;
                }
                Logger.start();
                showPreviewLoading();
            }

            @Override
            public void onPreviewError() {
                if (!isAdded()) {
                    return;
                }
                Logger.start();
                getBaseActivity().showInfoMessage(getString(R.string.preview_error));
                showPlayIcon();
            }

            @Override
            public void onPreviewStopped() {
                if (!isAdded()) {
                    return;
                }
                Logger.start();
                showPlayIcon();
            }

            @Override
            public void onPreviewCompleted() {
                if (!isAdded()) {
                    return;
                }
                Logger.start();
                showPlayIcon();
            }
        });
        // The player is prepared with the application context, not the activity.
        getMusicPlayer().prepare(getActivity().getApplicationContext());
        // Visibility is checked before being set, so the slide-up animation runs only when the
        // panel was hidden.
        boolean miniPlayerOpenedFirstTime = miniPreviewBottom.getVisibility() != View.VISIBLE;
        miniPreviewBottom.setVisibility(View.VISIBLE);
        if (miniPlayerOpenedFirstTime)
            miniPreviewBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up));
    }

    public final void showPlayIcon() {
        // Skips the icon change once the fragment is detached or being removed.
        if (isDetached() || isRemoving()) {
            return;
        }
        playerProgress.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.ic_play_accent_24dp);
    }

    private void showPauseIcon() {
        playerProgress.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.ic_pause_accent_24dp);
    }

    /**
     * Shows the spinner over the play control while the preview loads.
     */
    private void showPreviewLoading() {
        playerProgress.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen stops a playing preview; otherwise the button is reset to the play
        // icon, with any error ignored.
        if (getMusicPlayer().isPlaying())
            getMusicPlayer().stop();
        else
            try {
                showPlayIcon();
            } catch (Exception ignore) {
            }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Bus registration is tied to the visible lifecycle and matches the unregister in onStop.
        if (adapter != null)
            adapter.registerToBus();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (adapter != null)
            adapter.unregisterFromBus();
    }
}
