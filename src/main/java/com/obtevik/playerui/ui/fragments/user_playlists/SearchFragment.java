/*
 * Lets the user search the catalogue and add or remove results in one user playlist, with the
 * playlist id, title and its current content ids passed in as fragment arguments. onCreateView
 * inflates one of two layouts, wires the controls and sets up three lists: recent searches,
 * category tabs and the results of the selected category. A keyboard search action calls the
 * search API, groups the results by category into categoryWiseData and shows the selected
 * category. Tapping a song calls the delete or add API depending on contentIds, then refreshes the
 * visible list and logs an analytics event. Whether the recent-searches panel is visible decides
 * which list a tapped position refers to.
 */
package com.obtevik.playerui.ui.fragments.user_playlists;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.logituit.musicplayer.R;
import com.music.analytics.ObtevikEvent;
import com.obtevik.playerui.MusicPlayerNavigationManager;
import com.obtevik.playerui.ViewModelFactory;
import com.obtevik.playerui.adapter.SearchCategoryAdapter;
import com.obtevik.playerui.adapter.SearchListAdapter;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.userplaylists.SearchResponse;
import com.obtevik.playerui.network.ApiHelper;
import com.obtevik.playerui.network.ApiServicesBuilder;
import com.obtevik.playerui.network.ApisViewModel;
import com.obtevik.playerui.ui.MiniPlayerModel;
import com.obtevik.playerui.ui.fragments.SongItemMenuBottomSheetFragment;
import com.obtevik.playerui.utils.MessageConstants;
import com.obtevik.playerui.utils.MusicEventAnalytics;
import com.obtevik.playerui.utils.MusicPlayerConstants;
import com.obtevik.playerui.utils.MusicPlayerUtility;
import com.obtevik.playerui.utils.ObtevikMusicConfig;
import com.obtevik.playerui.utils.PlayerResourceUtil;
import com.obtevik.playerui.utils.RecentSearchesProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the callback target of all three adapters, which report the tapped row or tab as its
 * index written as a decimal string.
 */
public class SearchFragment extends Fragment implements SearchListAdapter.OnSongListItemClickListener,
        SearchListAdapter.OnMoreButtonClickListener,
        SearchCategoryAdapter.OnCategoryListItemClickListener {

    public static String CLEAR_ALL_FROM_DB = "CLEAR_ALL_FROM_DB";
    /**
     * Posted as a plain String event on the default EventBus by the Clear all control.
     */
    public static String CLEAR_ALL_RECENT_SEARCHES = "CLEAR_ALL_RECENT_SEARCHES";
    /**
     * Song detail from the last successful fetch in triggerAddToPlaylistEvent; the offline
     * branches of the add and delete callbacks read its title to log the event.
     */
    private SongDetail mSongDetail = null;

    public ImageView ivClose;
    public ImageView ivCloseMyMusic;
    public ImageView backButton;
    public View tvRecentSearchClearAll;
    public RelativeLayout rlAddSongsFromLibrary;
    public RelativeLayout rlMyMusicDialog;
    public View view;
    public RecyclerView searchDataRv;
    public RecyclerView categoryRv;
    public View llRecentSearches;
    public RecyclerView recentSearchesRv;
    public ProgressBar pbLoader;

    public SearchListAdapter searchListAdapter;
    public SearchListAdapter recentSearchListAdapter;
    public SearchCategoryAdapter searchCategoryAdapter;
    public SearchResponse searchResponse;
    public View rlSearchView;
    public EditText etSearchSong;
    public String playlistId;
    public String playlistTitle;
    public SongItemMenuBottomSheetFragment songItemMenuBottomSheetFragment;

    /**
     * Category key whose items the results list shows; it starts as "Songs" and keeps its value
     * across searches, and createBottomView replaces it with the first key when new results lack
     * it.
     */
    public String selected = "Songs";
    public ApisViewModel apisViewModel;

    private LinearLayout llBack;

    /**
     * Ids of the songs currently in the playlist; onCreate replaces this list with the argument
     * list, the adapters and navigation calls receive it, and it changes only when an add or
     * delete call succeeds.
     */
    public ArrayList<String> contentIds = new ArrayList<>();
    /**
     * Static, so every instance shares it; showRecentSearches assigns it from
     * RecentSearchesProvider.
     */
    public static ArrayList<SearchResponse.ItemResponse> recentSearchesData;

    public ArrayList<String> categories = new ArrayList<>();

    /**
     * Maps each category name to its results in response order; because it is a HashMap, the order
     * of keySet, and so of the tabs, is not defined.
     */
    public HashMap<String, ArrayList<SearchResponse.ItemResponse>> categoryWiseData = new HashMap<>();

    public SearchFragment() {
        // Used by the fragment manager on restore; onCreate reads the playlist back from the
        // arguments.
    }

    /**
     * Stores the playlist state in the arguments bundle rather than in fields, so the values
     * survive when the system recreates the fragment and onCreate can read them back.
     */
    public SearchFragment(ArrayList<String> contentIds, String playlistId, String playlistTitle) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("content_ids", contentIds);
        arguments.putString("playlist_id", playlistId);
        arguments.putString("playlist_title", playlistTitle);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set;
        // getStringArrayList returns null for a missing key, which would replace the empty list
        // this field starts with.
        contentIds = requireArguments().getStringArrayList("content_ids");
        playlistId = requireArguments().getString("playlist_id");
        playlistTitle = requireArguments().getString("playlist_title");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lg_search_fragment layout is used only when the app name is VI_MOV_TV and the config
        // flag is also set; every other case gets the vi_music layout, and both must supply the
        // ids looked up below.
        if (PlayerResourceUtil.getAppName() == PlayerResourceUtil.APP_NAME.VI_MOV_TV && ObtevikMusicConfig.INSTANCE.getIS_VI_MOV_TV()) {
            view = inflater.inflate(R.layout.lg_search_fragment, container, false);
        } else {
            view = inflater.inflate(R.layout.lg_search_fragment_vi_music, container, false);
        }
        etSearchSong = view.findViewById(R.id.search_editText);
        ivClose = view.findViewById(R.id.iv_close);
        rlSearchView = view.findViewById(R.id.searchList_rl);
        tvRecentSearchClearAll = view.findViewById(R.id.tvClearAll);
        ivCloseMyMusic = view.findViewById(R.id.iv_my_music_from_search_close);
        categoryRv = view.findViewById(R.id.category_rv);
        llRecentSearches = view.findViewById(R.id.ll_recent_searches);
        recentSearchesRv = view.findViewById(R.id.recent_searches_rv);
        searchDataRv = view.findViewById(R.id.searchData_rv);
        backButton = view.findViewById(R.id.iv_search_back);
        rlAddSongsFromLibrary = view.findViewById(R.id.rl_add_songs_from_library);
        this.rlMyMusicDialog = view.findViewById(R.id.rl_my_music_from_search_dialog);
        pbLoader = view.findViewById(R.id.pb_loader_search_fragment);
        llBack = view.findViewById(R.id.backparent);
        // Hides the mini player controller while this screen is shown.
        MiniPlayerModel.getInstance().showPlayerMiniController(false);

        // The view model is scoped to this fragment, so each SearchFragment gets its own instance
        // built by the factory around the shared API interface.
        ApiHelper apiHelper = new ApiHelper(ApiServicesBuilder.Companion.getInstance().getMApiInterface());
        ViewModelFactory viewModelFactory = new ViewModelFactory(apiHelper);
        apisViewModel = ViewModelProviders.of(SearchFragment.this, viewModelFactory).get(ApisViewModel.class);

        setClicksForSearchControls();
        // Runs before initRecyclerView, so both panels start hidden and showRecentSearches then
        // shows the recent searches when there are any.
        this.rlSearchView.setVisibility(View.GONE);
        llRecentSearches.setVisibility(View.GONE);
        initRecyclerView();

        return view;
    }

    /**
     * Wires the search field, clear, back, Clear all and my-music controls; all of them act only
     * on views already found in onCreateView, so it must run after those lookups.
     */
    private void setClicksForSearchControls() {
        etSearchSong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon follows the field's length; typing "a" shows it and deleting that
                // character hides it again.
                if (charSequence.length() == 0) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etSearchSong.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int keyId, KeyEvent event) {
                // Only the IME search action runs a search and consumes the event; any other
                // action returns false so the platform handles it.
                if (keyId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(requireContext(), etSearchSong);
                    callSearchApi();
                    return true;
                }
                return false;
            }
        });

        tvRecentSearchClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the panel is hidden here; the recent list itself is left for subscribers of
                // the event to clear.
                EventBus.getDefault().post(CLEAR_ALL_RECENT_SEARCHES);
                llRecentSearches.setVisibility(View.GONE);
            }
        });

        ivClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing focuses the field and opens the keyboard, hides both panels,
                        // and setText("") then fires onTextChanged with length 0, which hides this
                        // icon; the recent panel stays hidden until the view is built again.
                        showKeyboard(requireContext(), etSearchSong);
                        rlSearchView.setVisibility(View.GONE);
                        llRecentSearches.setVisibility(View.GONE);
                        etSearchSong.setText("");
                    }
                }
        );

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The keyboard is closed before back is dispatched so it does not stay
                        // open over the previous screen.
                        hideKeyboard(requireContext(), etSearchSong);
                        requireActivity().onBackPressed();
                    }
                }
        );

        // findViewById returns null when the inflated layout has no backparent view, so the
        // listener is set only when it exists.
        if (llBack != null) {
            llBack.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requireActivity().onBackPressed();
                        }
                    }
            );
        }

        this.rlAddSongsFromLibrary.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the dialog container first, then launches the my-music fragment
                        // into frame_layout_my_music with this playlist's id, ids and title.
                        rlMyMusicDialog.setVisibility(View.VISIBLE);
                        MusicPlayerNavigationManager.launchMyMusicFragment(getActivity(), R.id.frame_layout_my_music, playlistId, contentIds, playlistTitle);
                    }
                }
        );

        this.ivCloseMyMusic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlMyMusicDialog.setVisibility(View.GONE);
                        // Closing hides the container, pops one back-stack entry when the my-music
                        // or search-list fragments are open, and then also dispatches back, so up
                        // to two steps are taken.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        if (MusicPlayerNavigationManager.checkIfMyMusicSearchListFragmentsOpen(fragmentManager)) {
                            fragmentManager.popBackStack();
                        }
                        requireActivity().onBackPressed();
                    }
                }
        );
    }

    /**
     * Shows the results panel and hides recent searches even when the response is null or empty;
     * in that case categoryWiseData and the adapters keep the previous search's data. For results
     * [Songs A, Albums B, Songs C] the map becomes {Songs: [A, C], Albums: [B]}.
     */
    private void createCategoryWiseSearchResponse() {
        rlSearchView.setVisibility(View.VISIBLE);
        llRecentSearches.setVisibility(View.GONE);
        if (searchResponse != null && searchResponse.getResponse() != null && searchResponse.getResponse().size() > 0) {
            categoryWiseData.clear();
            // group the search results by their category
            for (int i = 0; i < searchResponse.getResponse().size(); i++) {
                SearchResponse.ItemResponse item = searchResponse.getResponse().get(i);
                // HashMap accepts a null key, so items with no category form a group of their own.
                if (categoryWiseData.containsKey(item.getCategory())) {
                    categoryWiseData.get(item.getCategory()).add(item);
                } else {
                    ArrayList<SearchResponse.ItemResponse> items = new ArrayList<>();
                    items.add(item);
                    categoryWiseData.put(item.getCategory(), items);
                }
            }

            // Reached only when the response had at least one item, so categories holds at least
            // one key when createBottomView reads index 0.
            createBottomView();
        }
    }

    private void createBottomView() {
        // The list is rebuilt from keySet and handed to the category adapter, so tab indices
        // reported back in onCategoryItemClicked index this same list.
        categories = new ArrayList<>(categoryWiseData.keySet());
        // Results with nothing of the selected kind show the first kind they hold.
        if (!categoryWiseData.containsKey(selected)) {
            selected = categories.get(0);
        }
        categoryRv.removeAllViews();
        searchCategoryAdapter.changeData(categories);
        searchCategoryAdapter.setSelectedCat(selected);
        searchCategoryAdapter.notifyDataSetChanged();

        searchDataRv.removeAllViews();
        searchListAdapter.changeData(categoryWiseData.get(selected));
        searchListAdapter.notifyDataSetChanged();
    }

    /**
     * Clears focus first, then hides the soft keyboard through the field's window token.
     */
    private void hideKeyboard(Context context, EditText view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The field is focused before showSoftInput, which acts on the view that has input focus.
     */
    private void showKeyboard(Context context, EditText view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * showRecentSearches runs first so it can show the recent panel; the other two adapters start
     * empty on first display but refill from categoryWiseData when the view is rebuilt while the
     * fragment keeps its fields.
     */
    private void initRecyclerView() {
        showRecentSearches();
        initCategoryView();
        initSearchListView();
    }

    /**
     * Public and null-checked, since it can be called before onCreateView has found the dialog
     * view.
     */
    public void hideMyMusicView() {
        if (rlMyMusicDialog != null) {
            rlMyMusicDialog.setVisibility(View.GONE);
        }
    }

    private void initCategoryView() {
        if (categoryWiseData != null && categoryWiseData.keySet() != null && categoryWiseData.keySet().size() > 0) {
            categories = new ArrayList<>(categoryWiseData.keySet());
            searchCategoryAdapter = new SearchCategoryAdapter(categories, this, getContext(), selected);
        } else {
            searchCategoryAdapter = new SearchCategoryAdapter(new ArrayList<>(), this, getContext(), selected);
        }

        // The tabs use a horizontal layout with reverseLayout set to true, so they are laid out
        // starting from the end of the row.
        categoryRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        categoryRv.setAdapter(searchCategoryAdapter);
    }

    private void initSearchListView() {
        // The results adapter is seeded with the "Songs" group whatever selected holds; the last
        // argument false marks it as the results list, where showRecentSearches passes true.
        if (categoryWiseData != null && categoryWiseData.get("Songs") != null) {
            searchListAdapter = new SearchListAdapter(categoryWiseData.get("Songs"), this, getContext(), this, contentIds, false);
        } else {
            searchListAdapter = new SearchListAdapter(new ArrayList<>(), this, getContext(), this, contentIds, false);
        }

        searchDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        searchDataRv.setAdapter(searchListAdapter);
    }

    @Override
    public void onCategoryItemClicked(String message) {
        // The message is the tab index, so "1" with categories [Songs, Albums] selects Albums; the
        // tabs and results are then rebound the same way as createBottomView.
        selected = categories.get(Integer.parseInt(message));
        categoryRv.removeAllViews();
        searchCategoryAdapter.changeData(categories);
        searchCategoryAdapter.setSelectedCat(selected);
        searchCategoryAdapter.notifyDataSetChanged();

        searchDataRv.removeAllViews();
        searchListAdapter.changeData(categoryWiseData.get(selected));
        searchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(String message, String type) {
        int position = Integer.parseInt(message);
        // The position is read against the selected category's list, never the recent searches,
        // and the item is opened in the main frame with the playlist state; type is not read.
        SearchResponse.ItemResponse itemResponse = categoryWiseData.get(selected).get(position);
        MusicPlayerNavigationManager.launchSearchItemTypeFragment((FragmentActivity) getContext(), MusicPlayerConstants.FRAME_LAYOUT_ID, contentIds, playlistId, playlistTitle, itemResponse);
    }

    @Override
    public void onMoreButtonItemClicked(String message) {
        int position = Integer.parseInt(message);
        SearchResponse.ItemResponse itemResponse;
        // The list used depends on which panel is visible: the provider's recent list when recent
        // searches show, otherwise the selected category.
        if (isRecentSearchVisible()) {
            itemResponse = RecentSearchesProvider.getRecentSearches().get(position);
        } else {
            itemResponse = categoryWiseData.get(selected).get(position);
        }
        ContentMetadata contentMetadata = MusicPlayerUtility.createContentFromItemResponse(itemResponse);

        // The bottom sheet gets the item's content id and its metadata built from the search item,
        // and is shown through the parent fragment manager under this fragment's tag.
        songItemMenuBottomSheetFragment = new SongItemMenuBottomSheetFragment(itemResponse.getContentId(), getContext(), getViewLifecycleOwner(),
                null, contentMetadata);
        songItemMenuBottomSheetFragment.show(getParentFragmentManager(), getTag());
    }

    @Override
    public void onSongItemClicked(String message) {
        hideKeyboard(requireContext(), etSearchSong);

        // With no context or no connection nothing is sent and the loader is not shown; only the
        // no-internet toast appears.
        if (getContext() != null && MusicPlayerUtility.isOnline(getContext())) {
            MusicPlayerUtility.toggleLoading(true, pbLoader);
            int position = Integer.parseInt(message);
            SearchResponse.ItemResponse itemResponse;

            // Same source rule as onMoreButtonItemClicked, so a position from the recent list is
            // never read against the category results.
            if (isRecentSearchVisible()) {
                itemResponse = RecentSearchesProvider.getRecentSearches().get(position);
            } else {
                itemResponse = categoryWiseData.get(selected).get(position);
            }

            // toggle: remove the song if it is already in the playlist, otherwise add it
            if (contentIds.contains(itemResponse.getContentId())) {
                // Observed with the view's lifecycle owner, so results that arrive after the view
                // is destroyed are not delivered; every tap observes a new LiveData.
                apisViewModel.callDeletePlaylistApi(playlistId, "music", itemResponse.getContentId()).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            this.contentIds.remove(itemResponse.getContentId());
                            // The flag is cleared only when the playlist becomes empty; removing
                            // the only remaining id leaves size 0 and resets it.
                            if (contentIds.size() == 0) {
                                MusicPlayerConstants.isContentAddedInSearchFragment = false;
                            }
                            // Rebinds the lists before the event is logged so the rows reflect the
                            // updated contentIds.
                            refreshData();
                            // Online with a non-empty id, the event is logged after a fresh
                            // song-detail fetch; otherwise it uses the title of the song last
                            // stored in mSongDetail.
                            if (MusicPlayerUtility.isOnline(getContext()) && !itemResponse.getContentId().isEmpty()) {
                                triggerAddToPlaylistEvent(getContext(), itemResponse, String.valueOf(itemResponse.getContentId()), "Deleted");
                            } else if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle())) {
                                if (mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Deleted", playlistTitle, "song", mSongDetail.getTitle()));
                                }
                            }
                            MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), false, playlistTitle);
                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            // Only errors whose message contains "timeout" show the generic toast;
                            // any other error just stops the loader.
                            if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                                if (getContext() != null) {
                                    MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                                }
                            }
                            break;
                    }
                });

            } else {
                apisViewModel.callAddToPlaylistApi(playlistId, "music", itemResponse.getContentId(), "").observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            contentIds.add(itemResponse.getContentId());
                            // Any successful add sets the flag, whatever the playlist held before.
                            MusicPlayerConstants.isContentAddedInSearchFragment = true;
                            refreshData();
                            if (MusicPlayerUtility.isOnline(getContext()) && !itemResponse.getContentId().isEmpty()) {
                                triggerAddToPlaylistEvent(getContext(), itemResponse, String.valueOf(itemResponse.getContentId()), "Added");
                            } else if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle())) {
                                if (mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist("Added", playlistTitle, "song", mSongDetail.getTitle()));
                                }
                            }
                            MusicPlayerUtility.showAddedOrDeletedFromPlaylistToast(getContext(), true, playlistTitle);
                            break;
                        case ERROR:
                            MusicPlayerUtility.toggleLoading(false, pbLoader);
                            if (resource.getMessage() != null && resource.getMessage().contains("timeout")) {
                                if (getContext() != null) {
                                    MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.GENERIC_ERROR_MESSAGE);
                                }
                            }
                            break;
                    }
                });
            }

        } else {
            if (getContext() != null) {
                MusicPlayerUtility.showErrorToast(getContext(), MessageConstants.NO_INTERNET_MESSAGE);
            }
        }
    }

    /**
     * Sends the field text as typed, empty text included; only SUCCESS is handled, so on loading
     * or failure both panels stay as they were. Each search observes a new LiveData.
     */
    private void callSearchApi() {
        apisViewModel.callSearchApi(etSearchSong.getText().toString()).observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    searchResponse = resource.getData();
                    createCategoryWiseSearchResponse();
                    break;
            }
        });
    }

    /**
     * Returns early when the provider has no list or an empty one, leaving both panels hidden as
     * onCreateView set them; otherwise the recent panel is shown with its own adapter marked true.
     */
    private void showRecentSearches() {
        if (RecentSearchesProvider.getRecentSearches() == null) {
            return;
        }

        recentSearchesData = RecentSearchesProvider.getRecentSearches();
        if (recentSearchesData.isEmpty()) {
            return;
        }

        this.rlSearchView.setVisibility(View.GONE);
        llRecentSearches.setVisibility(View.VISIBLE);

        recentSearchListAdapter = new SearchListAdapter(recentSearchesData, this, getContext(), this, contentIds, true);

        recentSearchesRv.setLayoutManager(new LinearLayoutManager(getContext()));
        recentSearchesRv.setAdapter(recentSearchListAdapter);
    }

    /**
     * The visibility of the recent panel serves as the mode flag: it decides which list a tapped
     * position indexes and which adapter refreshData updates.
     */
    private boolean isRecentSearchVisible() {
        return llRecentSearches.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * In recent mode only the selected-content marks change; in results mode the tabs, the
     * selected tab and the category's items are all rebound along with the marks.
     */
    private void refreshData() {
        if (isRecentSearchVisible()) {
            recentSearchesRv.removeAllViews();
            recentSearchListAdapter.changeSelectedContents(contentIds);
            recentSearchListAdapter.notifyDataSetChanged();
        } else {
            categoryRv.removeAllViews();
            searchCategoryAdapter.changeData(categories);
            searchCategoryAdapter.setSelectedCat(selected);
            searchCategoryAdapter.notifyDataSetChanged();

            searchDataRv.removeAllViews();
            searchListAdapter.changeSelectedContents(contentIds);
            searchListAdapter.changeData(categoryWiseData.get(selected));
            searchListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the song detail for contentId and, on success, stores it in mSongDetail and logs the
     * action with the playlist title and the song title; errors are ignored, and nothing is sent
     * without a context.
     */
    private void triggerAddToPlaylistEvent(Context context, SearchResponse.ItemResponse model, String contentId, String action) {
        if (context != null) {
            if (contentId != null) {
                // fetch the song details so the analytics event carries the song title
                apisViewModel.callSongDetail(contentId).observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            mSongDetail = resource.getData();
                            if (mSongDetail != null && !TextUtils.isEmpty(mSongDetail.getTitle())) {
                                if (mSongDetail.getContentId() != 0 && mSongDetail.getContentId() != 0) {
                                    ObtevikEvent.Companion.musicContentInteraction(MusicEventAnalytics.getMusicContentInteractionAddToPlaylist(action, playlistTitle, "song", mSongDetail.getTitle()));
                                }
                            }
                            break;
                        case ERROR:
                            break;
                    }
                });
            }
        } else if (context != null) {
            MusicPlayerUtility.showErrorToast(context, MessageConstants.NO_INTERNET_MESSAGE);
        }
    }
}
