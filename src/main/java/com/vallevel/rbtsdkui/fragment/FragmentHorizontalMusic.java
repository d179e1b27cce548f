/*
 * Shows ring-back tones in a horizontal, optionally paged RecyclerView, in one of three modes
 * chosen by the music type in the arguments: 1 runs a search query, 2 loads a chart or a user
 * shuffle list for one content item, and 3 lists prebuy recommendations with no paging. The
 * factory methods fill the argument bundle, handleArguments turns it into fields, initData seeds
 * the item list and adapter, and setupViews attaches the adapter and starts the first load when
 * the list is empty. Each load appends null placeholders, calls the connector, and one of the
 * nested callbacks removes them, appends the page, advances the offset and calls finishLoading.
 * Items, offset, totalItemCount and loadingCount are shared between the fragment and those
 * callbacks.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.PreBuyRecommendationActivity;
import com.vallevel.rbtsdkui.adapter.HorizontalMusicAdapter;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.SongsItem;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * Paging state lives in public fields that the nested callback classes reach through the static
 * helpers below.
 */
public class FragmentHorizontalMusic extends BaseFragment {
    /**
     * Number of null placeholders the next load appends and later removes. setupViews raises it to
     * 3 for the first page, and resetPaging or a failure puts it back to 1.
     */
    public int loadingCount = 1;
    /**
     * Raw list backing the adapter. Real entries are RingBackToneDTO, and null entries are loading
     * placeholders kept at the tail.
     */
    public ArrayList items;
    public HorizontalMusicAdapter adapter;
    /**
     * Start index sent with the next search request. It grows by the size of each page received,
     * so two 16-item pages give 0, then 16, then 32.
     */
    public int offset = 0;
    /**
     * Total reported by the server. -1 means not yet known, and checkLoadMore then always allows a
     * load.
     */
    public int totalItemCount = -1;
    /**
     * 1 for search, 2 for content-item mode, 3 for prebuy mode. handleArguments and initData treat
     * any value other than 1 or 3 like 2.
     */
    public int musicType;
    public RingBackToneDTO dataItem;
    public RecyclerView recyclerView;
    public boolean loadMoreSupported;
    public String callerSource;
    public ListItem listItem;
    public ListItem prebuyListItem;
    public boolean isSystemShuffle;
    public boolean isShuffleEditable;
    public boolean fullPlayerRedirection;
    public String searchQuery;
    /**
     * In prebuy mode, the track with this id is left out of the list.
     */
    public String contentTrackId = "";
    public int searchCategory;
    public UdpAssetDTO udpAsset;

    /**
     * A search-mode (type 1) fragment. Its arguments: key:data-1 holds the query and key:data-2
     * the search category (1 song, 2 artist, 3 album). Paging is on.
     */
    public static FragmentHorizontalMusic prepareSearchArguments(ListItem listItem, String searchQuery, int searchCategory) {
        // The search items in the list item become the first page, and paging then continues the
        // same query through the key:data-1 and key:data-2 values.
        Bundle arguments = new Bundle();
        arguments.putString("key:intent-caller-source", "search");
        arguments.putInt("key:music-type", 1);
        arguments.putSerializable("key:data-list-item", listItem);
        arguments.putString("key:data-1", searchQuery);
        arguments.putInt("key:data-2", searchCategory);
        arguments.putBoolean("key:load-more-supported", true);
        arguments.putBoolean("key:is-system-shuffle", false);
        arguments.putBoolean("key:is-shuffle-editable", false);
        arguments.putBoolean("key:full-player-redirection", true);
        FragmentHorizontalMusic fragmentHorizontalMusic = new FragmentHorizontalMusic();
        fragmentHorizontalMusic.setArguments(arguments);
        return fragmentHorizontalMusic;
    }

    /**
     * Builds a prebuy-mode (type 3) fragment. With paging off, only the items passed in are shown,
     * minus contentId.
     */
    public static FragmentHorizontalMusic newPrebuyInstance(ListItem prebuyListItem, String callerSource, String contentId) {
        Bundle arguments = new Bundle();
        arguments.putString("key:intent-caller-source", callerSource);
        arguments.putInt("key:music-type", 3);
        arguments.putSerializable("key:data-list-item", prebuyListItem);
        arguments.putString("key:data-1", null);
        arguments.putInt("key:data-2", 1);
        arguments.putBoolean("key:load-more-supported", false);
        arguments.putBoolean("key:is-system-shuffle", false);
        arguments.putBoolean("key:is-shuffle-editable", false);
        arguments.putBoolean("key:full-player-redirection", true);
        // Read back into contentTrackId so that initData can skip that track.
        arguments.putString("key:via_prebuy_ringbackdto_content_track_id", contentId);
        FragmentHorizontalMusic fragmentHorizontalMusic = new FragmentHorizontalMusic();
        fragmentHorizontalMusic.setArguments(arguments);
        return fragmentHorizontalMusic;
    }

    /**
     * Builds a content-item (type 2) fragment with paging on. Its data comes from the chart API
     * when isSystemShuffle is true and from the UDP detail API otherwise, in both cases keyed by
     * dataItem's id.
     */
    public static FragmentHorizontalMusic newDataItemInstance(String callerSource, RingBackToneDTO dataItem, boolean isSystemShuffle, boolean isShuffleEditable, boolean fullPlayerRedirection) {
        Bundle arguments = new Bundle();
        arguments.putString("key:intent-caller-source", callerSource);
        arguments.putInt("key:music-type", 2);
        arguments.putSerializable("key:data-item", dataItem);
        arguments.putBoolean("key:load-more-supported", true);
        arguments.putBoolean("key:is-system-shuffle", isSystemShuffle);
        arguments.putBoolean("key:is-shuffle-editable", isShuffleEditable);
        arguments.putBoolean("key:full-player-redirection", fullPlayerRedirection);
        FragmentHorizontalMusic fragmentHorizontalMusic = new FragmentHorizontalMusic();
        fragmentHorizontalMusic.setArguments(arguments);
        return fragmentHorizontalMusic;
    }

    /**
     * Needs both recyclerView from initViews and adapter from initData to be set first. The
     * load-more hook is registered only when paging is on, so non-paged lists never call
     * checkLoadMore.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(false);
        // Without an animator, placeholder removal and page insertion update in place instead of
        // animating.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(adapter);

        if(this.loadMoreSupported) {
            this.adapter.setLoadMoreListener(this.recyclerView, this::checkLoadMore);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.simple_horizontal_recycler;
    }

    /**
     * Seeds items and creates the adapter. Search and prebuy modes start from the list item in the
     * arguments, while content-item mode starts empty and relies on setupViews to trigger the
     * first load.
     */
    @Override
    public final void initData() {
        this.items = new ArrayList();

        String contentId = null;

        // A search fragment without a list item falls through every branch, so it starts empty
        // with a null content id.
        if(this.musicType == 1 && this.listItem != null) {
            this.items.addAll(this.listItem.getItems());
        } else if(this.musicType == 3) {
            if(this.prebuyListItem != null) {
                for(RingBackToneDTO ringBackToneDTO : this.prebuyListItem.getItems()) {
                    // Compares each id against contentTrackId, which is "" unless the argument was
                    // set. Equal ids are dropped.
                    if(!ringBackToneDTO.getId().equals(contentTrackId)) {
                        this.items.add(ringBackToneDTO);
                    }
                }
            }
        } else if(this.musicType != 1) {
            // Only content-item mode passes a content id to the adapter. Search and prebuy pass
            // null.
            contentId = dataItem.getId();
        }

        getChildFragmentManager();
        // The adapter receives this same items list, so appending placeholders or results here
        // changes what it renders once it is notified.
        this.adapter = new HorizontalMusicAdapter(this.callerSource, contentId, this.items, this.isShuffleEditable, this.fullPlayerRedirection, this.itemClickListener, this.musicType);
    }

    @Override
    public final void initViews(View view) {
        // The global-layout listener below reports the list's height to a hosting PreBuyActivity.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_horizontal_simple);

        // for get the recycler view height later than its UI-inflation
        try {
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // If the fragment is no longer attached, the listener unregisters without
                        // reporting, so no height is sent from a removed fragment.
                        if (!isAdded() || isRemoving() || isDetached()) {
                            getRecyclerView(FragmentHorizontalMusic.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        int viewHeight = getRecyclerView(FragmentHorizontalMusic.this).getHeight();
                        // Unregistering after reading the first height makes this run once per
                        // view creation, not on every later layout pass.
                        getRecyclerView(FragmentHorizontalMusic.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // A host of any other activity type gets no report.
                        if (getActivity() instanceof PreBuyActivity) {
                            ((PreBuyActivity) getActivity()).applyScreenHeight(viewHeight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setupViews(View view) {
        // An empty paged list has its first page loaded right away. Its loadingCount and
        // totalItemCount are both set to 3, so three placeholders show and checkLoadMore passes
        // until the server's real total arrives.
        this.setupRecyclerView();
        // A search fragment created with results already has items, so it waits for the adapter's
        // load-more hook instead of loading now.
        if(this.items.size() < 1 && this.loadMoreSupported) {
            this.loadingCount = 3;
            this.totalItemCount = 3;
            loadData();
        }
    }

    /**
     * Appends loadingCount nulls so the adapter can draw loading cells at the end of the list.
     */
    public final void addLoadingPlaceholders() {
        if(!this.loadMoreSupported) {
            return ;
        }

        try {
            for(int i = 0; i < this.loadingCount; i++) {
                this.items.add(null);
            }
            // The insert notification is posted to the view's queue and computes its range from
            // the list size when it runs. For example, 16 items plus 3 nulls gives a start of 16
            // and a count of 3.
            this.recyclerView.post(this::notifyItemsInserted);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes up to loadingCount trailing nulls and notifies the adapter of the removed range.
     * Nothing is removed if the list is shorter than loadingCount.
     */
    public final void removePlaceholders(ArrayList items) {
        if(!this.loadMoreSupported) {
            return ;
        }

        try {
            int removedCount = 0;
            // Only the last loadingCount slots are scanned. Real items in that range are kept and
            // are not counted.
            if (items.size() >= this.loadingCount) {
                int lastIndex = items.size() - 1;
                // Walking down from the end keeps lower indices valid while removing. For [a, b,
                // null, null, null] with loadingCount 3, indices 4, 3 and 2 are removed.
                for (int i = lastIndex; i > lastIndex - this.loadingCount; i--) {
                    if (items.get(i) == null) {
                        items.remove(i);
                        removedCount++;
                    }
                }
            }
            // After removal the size equals the first removed index. In the example above the call
            // becomes notifyItemRangeRemoved(2, 3).
            final int removedStart = items.size();
            final int removedTotal = removedCount;
            this.recyclerView.post(() -> this.adapter.notifyItemRangeRemoved(removedStart, removedTotal));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void notifyItemsInserted() {
        this.adapter.notifyItemRangeInserted(this.items.size() - this.loadingCount, this.loadingCount);
    }

    private void notifyItemsRemoved(List items) {
        this.adapter.notifyItemRangeRemoved(items.size() - this.loadingCount, this.loadingCount);
    }

    /**
     * Called by the adapter's load-more listener. It stops once the list size reaches the known
     * total. That size includes any null placeholders still in the list.
     */
    private void checkLoadMore() {
        boolean isLoadMoreAppropriate = (this.totalItemCount == -1 || this.items.size() < this.totalItemCount);
        if(isLoadMoreAppropriate) {
            loadData();
        }
    }

    /**
     * Starts one page request. Placeholders are added before the call, and the matching callback
     * removes them when the page arrives or when the request fails.
     */
    public final void loadData() {
        if(!this.loadMoreSupported) {
            return ;
        }

        addLoadingPlaceholders();
        if(this.musicType == 1) {
            SearchPageCallback baselineCallback = new SearchPageCallback(this);

            // The app language is sent as a one-entry list, or as an empty list when it is null or
            // empty. It is attached only when the configuration enables the language filter.
            ArrayList<String> langList = new ArrayList<String>();
            if(AppManager.getInstance().getLanguage() != null) {
                if(!AppManager.getInstance().getLanguage().isEmpty()) {
                    langList.add(AppManager.getInstance().getLanguage());
                }
            }

            // The three search branches differ only in category type: 1 song, 2 artist and 3
            // album. Any other category adds placeholders but sends no request.
            final boolean isConsiderLang = AppConfigurationValues.isLanguageFilterEnabled();
            if(this.searchCategory == 1) {
                RbtConnector connector = AppManager.getInstance().getRbtConnector();
                SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
                builder.query = this.searchQuery;
                builder.offset = this.offset;
                // Page size for search. The offset grows by the number of results actually
                // returned.
                builder.maxResults = 16;
                builder.categoryType = APIRequestParameters.SearchCategoryType.SONG;
                if(isConsiderLang) {
                    builder.languages = langList;
                }
                connector.searchContent(new SearchAPIRequestParameters(builder), baselineCallback);
            } else if(this.searchCategory == 2) {
                RbtConnector connector = AppManager.getInstance().getRbtConnector();
                SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
                builder.query = this.searchQuery;
                builder.offset = this.offset;
                builder.maxResults = 16;
                if(isConsiderLang) {
                    builder.languages = langList;
                }
                builder.categoryType = APIRequestParameters.SearchCategoryType.ARTIST;
                connector.searchContent(new SearchAPIRequestParameters(builder), baselineCallback);
            } else if(this.searchCategory == 3) {
                RbtConnector connector = AppManager.getInstance().getRbtConnector();
                SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
                builder.query = this.searchQuery;
                builder.offset = this.offset;
                builder.maxResults = 16;
                if(isConsiderLang) {
                    builder.languages = langList;
                }
                builder.categoryType = APIRequestParameters.SearchCategoryType.ALBUM;
                connector.searchContent(new SearchAPIRequestParameters(builder), baselineCallback);
            }
        } else {
            // Content-item mode needs dataItem set. Both of its requests are keyed by that item's
            // id and send no offset.
            String id = this.dataItem.getId();

            // The chart response fills the list directly, while the UDP path takes two requests:
            // one for detail and one for the full songs.
            if(isSystemShuffle) {
                AppManager.getInstance().getRbtConnector().getChartContent(new ChartContentCallback(this), id);
            } else {
                AppManager.getInstance().getRbtConnector().fetchContentDetails(new UdpDetailCallback(this), id);
            }
        }
    }

    /**
     * Placeholders are removed only when the list holds at least loadingCount entries. Resetting
     * isLoading lets the adapter trigger another load. The toast is shown in every case.
     */
    public static void handleLoadFailure(FragmentHorizontalMusic fragment, String errorMessage) {
        if(fragment.loadMoreSupported) {
            ArrayList items = fragment.items;
            if(items != null && items.size() >= fragment.loadingCount) {
                fragment.removePlaceholders(fragment.items);
                fragment.loadingCount = 1;
                fragment.adapter.finishLoading();
            }
        }
        fragment.getBaseActivity().showToast(errorMessage);
    }

    /**
     * Removes the current placeholders and drops loadingCount to 1, so each later page shows a
     * single loading cell.
     */
    public static void resetPaging(FragmentHorizontalMusic fragment) {
        fragment.removePlaceholders(fragment.items);
        fragment.loadingCount = 1;
    }

    /**
     * Reads the mode-specific keys for each music type. A null bundle leaves every field at its
     * default.
     */
    @Override
    public final void handleArguments(Bundle bundle) {
        if(bundle != null) {
            this.callerSource = bundle.getString("key:intent-caller-source", null);
            this.musicType = bundle.getInt("key:music-type");

            if(this.musicType == 1) {
                this.listItem = (ListItem) bundle.getSerializable("key:data-list-item");
                this.searchQuery = bundle.getString("key:data-1");
                this.searchCategory = bundle.getInt("key:data-2");
            } else if(this.musicType == 3) {
                this.prebuyListItem = (ListItem) bundle.getSerializable("key:data-list-item");
                this.contentTrackId = bundle.getString("key:via_prebuy_ringbackdto_content_track_id");
            } else {
                this.dataItem = (RingBackToneDTO) bundle.getSerializable("key:data-item");
                // Defaults to true when the key is missing, which would send content-item loads to
                // the chart API.
                this.isSystemShuffle = bundle.getBoolean("key:is-system-shuffle", true);
                this.isShuffleEditable = bundle.getBoolean("key:is-shuffle-editable", false);
            }
            // Paging defaults to off, so a bundle without this key never loads anything.
            this.loadMoreSupported = bundle.getBoolean("key:load-more-supported", false);
            this.fullPlayerRedirection = bundle.getBoolean("key:full-player-redirection", true);
        }
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentHorizontalMusic";
    }

    /**
     * Playback is stopped when the fragment stops, except in prebuy mode. Any exception from the
     * player is swallowed so that super.onStop still runs.
     */
    @Override
    public final void onStop() {
        try {
            if(this.musicType != 3) {
                getMusicPlayer().stop();
            }
        } catch (Exception exception) {

        }
        super.onStop();
    }

    /**
     * These static accessors are how the nested callback classes read and update the fragment's
     * paging state.
     */
    public static RecyclerView getRecyclerView(FragmentHorizontalMusic fragment) {
        return fragment.recyclerView;
    }

    public static int getSearchCategory(FragmentHorizontalMusic fragment) {
        return fragment.searchCategory;
    }

    public static ArrayList getItems(FragmentHorizontalMusic fragment) {
        return fragment.items;
    }

    public static HorizontalMusicAdapter getAdapter(FragmentHorizontalMusic fragment) {
        return fragment.adapter;
    }

    public static void setTotalItemCount(FragmentHorizontalMusic fragment, int totalItemCount) {
        fragment.totalItemCount = totalItemCount;
    }

    /**
     * Adds the number of results just appended, not the page size requested.
     */
    public static void increaseOffset(FragmentHorizontalMusic fragment, int resultsSize) {
        fragment.offset += resultsSize;
    }

    public static boolean isLoadMoreSupported(FragmentHorizontalMusic fragment) {
        return fragment.loadMoreSupported;
    }

    /**
     * Opens PreBuyRecommendationActivity for a tapped tone. Prebuy mode sends just that tone at
     * position 0, while other modes send every loaded tone along with the tapped position.
     */
    public final OnItemClickListener<RingBackToneDTO> itemClickListener = new OnItemClickListener<RingBackToneDTO>() {
        @SafeVarargs
        @Override
        public final void onItemClick(View view, final RingBackToneDTO aClass, int position, Pair<View, String>... sharedElements) {
            final ListItem dataListItem;
            final Bundle bundle = new Bundle();

            // The recommendation flag is set to false only in prebuy mode, and only that mode
            // narrows the list to the tapped item.
            if(musicType == 3) {
                dataListItem  = new ListItem(null, new ArrayList<>(Collections.singletonList(aClass)));

                bundle.putBoolean("key:via_prebuy_preview_recommendation", false);
                position = 0;
            } else {
                // Null placeholders are skipped. They only sit at the tail, so the tapped position
                // still points at the same tone in the copy.
                List<RingBackToneDTO> cloneList = new ArrayList<>();
                ArrayList currentItems = getItems(FragmentHorizontalMusic.this);
                if(currentItems != null && currentItems.size() != 0) {
                    for(RingBackToneDTO item : (List<RingBackToneDTO>) currentItems) {
                        if(item != null) {
                            cloneList.add(item);
                        }
                    }
                }
                dataListItem = new ListItem(null, cloneList);
            }

            bundle.putBoolean("key:transition-supported", false);
            bundle.putString("key:intent-caller-source", callerSource);
            bundle.putInt("key:data-item-position", position);
            bundle.putSerializable("key:data-list-item", dataListItem);
            // In modes other than prebuy this is null, because only type 3 reads prebuyListItem
            // from the arguments.
            bundle.putSerializable("key:via_prebuy_preview_recommendation_list_item", prebuyListItem);

            getBaseActivity().startActivityIfPermitted(PreBuyRecommendationActivity.class, bundle, sharedElements);
        }
    };

    /**
     * Handles one chart page for content-item mode with system shuffle. It clears placeholders,
     * records the total, tags station entries, sets the adapter's content type and appends the
     * results.
     */
    @AllArgsConstructor
    static class ChartContentCallback implements AppBaselineCallback<ChartItemDTO> {
        public final FragmentHorizontalMusic fragment;

        @Override
        public void success(ChartItemDTO chartItemDTO) {
            if(!fragment.isAdded()) {
                return;
            }
            // Clear Paging loading indicators
            if(FragmentHorizontalMusic.isLoadMoreSupported(fragment)) {
                FragmentHorizontalMusic.resetPaging(fragment);
            }
            FragmentHorizontalMusic.setTotalItemCount(fragment, chartItemDTO.getTotalItemCount());
            final List<RingBackToneDTO> results = chartItemDTO.getRingBackToneDTOS();
            // When the chart is a ringback station, each returned tone is given that type too.
            if(results != null && chartItemDTO.getType() != null && chartItemDTO.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                for(RingBackToneDTO ringBackToneDTO: results) {
                    ringBackToneDTO.setType(APIRequestParameters.EMode.RINGBACK_STATION.value());
                }
            }
            // A null result list counts as zero, so nothing is appended, but finishLoading still
            // runs.
            int resultsSize = results != null ? results.size() : 0;


            // The adapter shows the items as the chart's own type.
            FragmentHorizontalMusic.getAdapter(fragment).setContentType(chartItemDTO.getType());

            if (resultsSize > 0) {
                // The insert position is taken before addAll. With 16 items and 16 new ones, it
                // notifies the range (16, 16).
                int effectedIndex = FragmentHorizontalMusic.getItems(fragment).size();
                FragmentHorizontalMusic.getItems(fragment).addAll(results);
                FragmentHorizontalMusic.increaseOffset(fragment, resultsSize);
                // The adapter is notified through a posted call, like the placeholder updates.
                FragmentHorizontalMusic.getRecyclerView(fragment).post(() -> notifyInserted(effectedIndex, resultsSize));
            }
            // Always called on success, even for an empty page, so the adapter can accept the next
            // load-more request.
            FragmentHorizontalMusic.getAdapter(fragment).finishLoading();
        }

        @Override
        public void failure(String errorMessage) {
            if(!fragment.isAdded()) {
                return ;
            }
            FragmentHorizontalMusic.handleLoadFailure(fragment, errorMessage);
        }

        private void notifyInserted(int index, int size) {
            fragment.adapter.notifyItemRangeInserted(index, size);
        }
    }

    /**
     * First step of the user shuffle load. It stores the list's metadata in udpAsset, turns its
     * song ids into bare tones and asks the connector for their full data.
     */
    @AllArgsConstructor
    static class UdpDetailCallback implements AppBaselineCallback {
        public final FragmentHorizontalMusic fragment;

        @Override
        public void success(Object aObj) {
            // The untyped callback is cast to UdpDetailDTO here.
            UdpDetailDTO udpDetailDTO = (UdpDetailDTO) aObj;
            if(!fragment.isAdded()) {
                return;
            }
            // A fresh udpAsset replaces the previous one on each successful detail response.
            fragment.udpAsset = new UdpAssetDTO();

            fragment.udpAsset.setCount(String.valueOf(udpDetailDTO.getCount()));
            fragment.udpAsset.setExtra_info(udpDetailDTO.getExtraInfo());
            fragment.udpAsset.setId(String.valueOf(udpDetailDTO.getId()));
            fragment.udpAsset.setName(udpDetailDTO.getName());
            fragment.udpAsset.setType(udpDetailDTO.getType());

            List<SongsItem> songs = udpDetailDTO.getSongs();

            if (songs != null && songs.size() > 0) {

                List<RingBackToneDTO> songList = new ArrayList<>();
                // Each tone carries only its id and type, which is what the song-list request is
                // given.
                for (SongsItem eachSong : songs) {
                    RingBackToneDTO ringBackToneDTO = new RingBackToneDTO();
                    ringBackToneDTO.setId(String.valueOf(eachSong.getId()));
                    ringBackToneDTO.setType(eachSong.getType());
                    songList.add(ringBackToneDTO);
                }

                // The second request goes to UdpSongsCallback, which reaches the fragment through
                // this callback's fragment field.
                AppManager.getInstance().getRbtConnector().getListOfSongs(songList, new UdpSongsCallback(this));
            } else {
                // An empty or missing song list takes the failure path. That path removes
                // placeholders and shows the empty-shuffle message.
                FragmentHorizontalMusic.handleLoadFailure(fragment, fragment.getString(R.string.empty_shuffle_songs));
            }
        }

        @Override
        public void failure(String errorMessage) {
            if(!fragment.isAdded()) {
                return ;
            }
            FragmentHorizontalMusic.handleLoadFailure(fragment, errorMessage);
        }
    }

    /**
     * Second step of the UDP load. It receives full song data for the ids gathered by
     * UdpDetailCallback and appends them as one page.
     */
    @AllArgsConstructor
    static class UdpSongsCallback implements AppBaselineCallback<ListOfSongsResponseDTO> {
        /**
         * The outer detail callback, used only to reach its fragment.
         */
        public final UdpDetailCallback parent;

        @Override
        public void success(ListOfSongsResponseDTO chartItemDTO) {
            if(!parent.fragment.isAdded()) {
                return;
            }
            // Clear Paging loading indicators
            if(FragmentHorizontalMusic.isLoadMoreSupported(parent.fragment)) {
                FragmentHorizontalMusic.resetPaging(parent.fragment);
            }
            FragmentHorizontalMusic.setTotalItemCount(parent.fragment, chartItemDTO.getTotalItemCount());
            final List<RingBackToneDTO> results = chartItemDTO.getRingBackToneDTOS();
            // The page is appended at the end, and the offset and total are updated as in the
            // chart path.
            int resultsSize = results.size();
            if (resultsSize > 0) {
                int effectedIndex = FragmentHorizontalMusic.getItems(parent.fragment).size();
                FragmentHorizontalMusic.getItems(parent.fragment).addAll(results);
                FragmentHorizontalMusic.increaseOffset(parent.fragment, resultsSize);
                FragmentHorizontalMusic.getRecyclerView(parent.fragment).post(() -> notifyInserted(effectedIndex, resultsSize));
            }
            FragmentHorizontalMusic.getAdapter(parent.fragment).finishLoading();
        }

        @Override
        public void failure(String errorMessage) {
            if(!parent.fragment.isAdded()) {
                return ;
            }
            FragmentHorizontalMusic.handleLoadFailure(parent.fragment, errorMessage);
        }

        private void notifyInserted(int index, int size) {
            parent.fragment.adapter.notifyItemRangeInserted(index, size);
        }
    }

    /**
     * Handles one search page. It clears placeholders, picks the section that matches the
     * fragment's search category, records that section's total and appends its items.
     */
    @AllArgsConstructor
    static class SearchPageCallback implements AppBaselineCallback<CategorySearchResultDTO> {
        public final FragmentHorizontalMusic fragment;

        @Override
        public void success(CategorySearchResultDTO categorySearchResultDTO) {
            if(!fragment.isAdded()) {
                return;
            }
            // Clear Paging loading indicators
            if(FragmentHorizontalMusic.isLoadMoreSupported(fragment)) {
                FragmentHorizontalMusic.resetPaging(fragment);
            }

            // For a category outside 1 to 3, no section is chosen, so nothing is appended and only
            // finishLoading runs.
            CategoricalSearchItemDTO requiredItem = null;
            if(FragmentHorizontalMusic.getSearchCategory(fragment) == 1) {
                requiredItem = categorySearchResultDTO.getSong();
            } else if(FragmentHorizontalMusic.getSearchCategory(fragment) == 2) {
                requiredItem = categorySearchResultDTO.getArtist();
            } else if(FragmentHorizontalMusic.getSearchCategory(fragment) == 3) {
                requiredItem = categorySearchResultDTO.getAlbum();
            }

            if(requiredItem != null) {
                // The total comes from the chosen section, so checkLoadMore compares the list size
                // against that section's count.
                FragmentHorizontalMusic.setTotalItemCount(fragment, requiredItem.getTotalItemCount());

                final List<RingBackToneDTO> results = requiredItem.getItems();
                int resultsSize = results != null ? results.size() : 0;
                if (resultsSize > 0) {
                    int effectedIndex = FragmentHorizontalMusic.getItems(fragment).size();
                    FragmentHorizontalMusic.getItems(fragment).addAll(results);
                    FragmentHorizontalMusic.increaseOffset(fragment, resultsSize);
                    FragmentHorizontalMusic.getRecyclerView(fragment).post(() -> notifyInserted(effectedIndex, resultsSize));
                }
            }
            FragmentHorizontalMusic.getAdapter(fragment).finishLoading();
        }

        @Override
        public void failure(String errorMessage) {
            if(!fragment.isAdded()) {
                return;
            }
            // This failure path shows the toast directly instead of going through
            // handleLoadFailure.
            fragment.getBaseActivity().showToast(errorMessage);
        }

        private void notifyInserted(int index, int size) {
            fragment.adapter.notifyItemRangeInserted(index, size);
        }
    }
}
