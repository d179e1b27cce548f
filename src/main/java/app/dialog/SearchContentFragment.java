/*
 * Runs a catalog search for a query and shows the song, artist and album groups that have results
 * as rows of a RecyclerView, or asks the host activity to show an error screen. search() shows the
 * loading views, cancels any request still running, resets the loading, loaded and resultsPending
 * flags and sends a new request; its callback updates those flags and then calls showResults or
 * showError. bindViews has to fill the view fields before setupRecyclerView, search or showError
 * run, since those use them without null checks. initAdapter creates the items list that the
 * adapter reads and showResults refills.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.SearchSeeAllActivity;
import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;

import java.util.ArrayList;
import java.util.List;

import app.startup.AppComponent;
import app.discover.adapters.ResultsPagerAdapter;
import app.core.ui.api.requests.ApiCall;
import app.core.ui.callback.ResultCallback;
import app.core.ui.config.AppState;
import app.core.ui.dialog.base.BaseFragment;
import app.core.ui.listeners.ItemClickCallback;
import app.core.ui.widget.SpacingItemDecoration;

public class SearchContentFragment extends BaseFragment {

    public boolean loading;
    public boolean loaded;
    /**
     * Set true when a search starts; success clears it unless reloadPending is set, and failure
     * always clears it.
     */
    public boolean resultsPending;
    /**
     * If this is true when a response arrives, success keeps resultsPending true and clears this
     * flag, so a pending reload survives exactly one response.
     */
    public boolean reloadPending = false;

    public ResultsPagerAdapter adapter;
    /**
     * The adapter holds this same list, so showResults clears and refills it in place and must not
     * replace it with a new list.
     */
    public List<CategoricalSearchItemDTO> items;

    public RecyclerView recyclerView;

    /**
     * Holds the last searched text so that retry and both click targets reuse it.
     */
    public String query = "";
    public ViewGroup loadingContainer;
    public AppCompatButton retryButton;
    public ContentLoadingProgressBar progressBar;
    public AppCompatTextView loadingText;
    /**
     * The request in flight, kept so that a new search or onDestroy can cancel it.
     */
    public ApiCall apiCall;

    /**
     * The host activity, cast in onAttach; showError uses it to load ErrorFragment.
     */
    public BaseFragment.FragmentCallback<BaseFragment,String> callback;

    public View.OnClickListener retryClickListener = view -> {
        this.retrySearch(view);
    };


    public SearchContentFragment() {
    }

    @Override
    public String getFragmentName(){
        return SearchContentFragment.class.getSimpleName();
    }

    @Override
    public void initAdapter() {
        items = new ArrayList<>();
        // The adapter receives the shared items list and itemClickCallback, which is already set
        // because field initializers run before this method.
        adapter = new ResultsPagerAdapter(getChildFragmentManager(), items, itemClickCallback);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_content;
    }

    /**
     * Hides the list, the message and the retry button and shows the spinner inside the loading
     * container.
     */
    public final void showLoadingState() {
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FragmentCallback fails here with
            // IllegalFragmentBindingException rather than later inside showError.
            callback = (BaseFragment.FragmentCallback) context;
        } catch (ClassCastException castException) {
            /** The hosting Activity does not implement our callback */
            throw new IllegalFragmentBindingException("Must implement AdapterInternalCallback");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a late response from reaching this fragment; the callbacks also return
        // early when isAdded() is false.
        if (apiCall != null) {
            apiCall.cancel();
        }
        loading = false;
        super.onDestroy();
    }


    @Override
    public void setupRecyclerView(View view) {
        showLoadingState();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        // showResults adds at most three groups, so a cache of 3 can keep every row.
        recyclerView.setItemViewCacheSize(3);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The margin dimension is truncated to whole pixels and used as the spacing between rows.
        int activityMargin = (int)getResources().getDimension(R.dimen.activity_margin);
        recyclerView.addItemDecoration(new SpacingItemDecoration(context, activityMargin, 0));
        recyclerView.setAdapter(adapter);

        // After setup the loading container stays visible without a spinner until search() shows
        // it again.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews(View cardView) {
        recyclerView = cardView.findViewById(R.id.rv_search_content);
        loadingContainer = cardView.findViewById(R.id.container_loading);
        progressBar = cardView.findViewById(R.id.progress_bar_loading);
        loadingText = cardView.findViewById(R.id.tv_loading);
        retryButton = cardView.findViewById(R.id.btn_retry_loading);
        // The retry button reruns search() with the stored query.
        retryButton.setOnClickListener(retryClickListener);
    }


    private void retrySearch(View view) {
        search(query);
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    public final void search(String query) {
        this.query = query;
        ArrayList<String> circles = new ArrayList<>();
        // A circle id is added only when it is non-null and non-empty, and the list is sent only
        // when AppState reports circle support.
        if (AppComponent.getInstance().getCircleId() != null && !AppComponent.getInstance().getCircleId().isEmpty()) {
            circles.add(AppComponent.getInstance().getCircleId());
        }
        showLoadingState();
        /**
         * If Api call is happening cancel it
         */
        if (apiCall != null) {
            apiCall.cancel();
        }
        loading = false;

        /**
         * Making a fresh request and letting current context know about the fetch
         */
        loading = true;

        // Until a callback fires, resultsPending is true and loaded is false; success sets loaded
        // to true and failure leaves it false.
        resultsPending = true;

        loaded = false;

        ResultCallback<CategorySearchResultDTO> categorySearchResultDTOResultCallback = new ResultCallback<CategorySearchResultDTO>() {
            @Override
            public void success(CategorySearchResultDTO categorySearchResultDTO) {
                // The response can arrive after the fragment is detached; in that case neither the
                // flags nor the views are touched.
                if (!isAdded()) {
                    return;
                }

                loading = false;
                // Example: when reloadPending is true, success leaves resultsPending true and sets
                // reloadPending to false; when it is false, resultsPending becomes false.
                if (!reloadPending) {
                    resultsPending = false;
                } else {
                    resultsPending = true;
                    reloadPending = false;
                }
                loaded = true;
                showResults(categorySearchResultDTO);
            }

            @Override
            public void failure(String errorMessage) {
                if (!isAdded()) {
                    return;
                }
                loaded = false;
                resultsPending = false;
                loading = false;
                showError(errorMessage);
            }
        };
        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.query = query;
        // Asks for the first page, offset 0 with a limit of 8, across all category types.
        builder.offset = 0;
        builder.limit = 8;
        if (AppState.isCircleSupported()) {
            builder.circles = circles;
        }
        builder.categoryType = APIRequestParameters.SearchCategoryType.ALL;
        // The call is stored before execute() so that a later search or onDestroy can cancel it.
        apiCall = AppComponent.getInstance().getCatalogRepository().createSearchRequest(builder.build(), categorySearchResultDTOResultCallback);
        apiCall.execute();
    }


    /**
     * Builds the list in the fixed order song, artist, album, adding a group only if its item
     * count is above 0 and tagging it with the type string that the adapter and the see-all click
     * use.
     */
    public final synchronized void showResults(CategorySearchResultDTO searchResults) {

        if (!isAdded()) {
            return;
        }

        // A null result goes to showError with null, which shows the generic something_went_wrong
        // message.
        if (searchResults == null) {
            showError((String)null);
            return;
        }

        items.clear();
        if (searchResults.getSong() != null && searchResults.getSong().getItemCount().intValue() > 0) {
            searchResults.getSong().setType("type:song");
            items.add(searchResults.getSong());
        }
        if (searchResults.getArtist() != null && searchResults.getArtist().getItemCount().intValue() > 0) {
            searchResults.getArtist().setType("type:artist");
            items.add(searchResults.getArtist());
        }
        if (searchResults.getAlbum() != null && searchResults.getAlbum().getItemCount().intValue() > 0) {
            searchResults.getAlbum().setType("type:album");
            items.add(searchResults.getAlbum());
        }
        // Example: counts song 0, artist 5 and album 2 give the items [artist, album]; if all
        // three counts are 0, the no_search_data message is shown.
        if (items.size() < 1) {
            showError(getString(R.string.no_search_data));
        } else {
            // The adapter refresh is posted to the view's queue, while the list is made visible
            // and the loading container hidden right away.
            recyclerView.post(this::notifyAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Show the error message to the user
     * @param errorMessage error message to prompt the user
     */
    public final void showError(String errorMessage) {
        if (!isAdded()) {
            return;
        }

        // Shows the loading container without a spinner under the error content; for example, an
        // unrecognised server message for the query "abc" becomes no_search_data formatted with
        // "abc".
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Network errors are shown as they are; other errors become a "no data" message, an empty one a generic message
        callback.loadFragment(this, ErrorFragment.class, !TextUtils.isEmpty(errorMessage)
                ? (errorMessage.equalsIgnoreCase(getString(R.string.error_handler_general_network_error))
                || errorMessage.equalsIgnoreCase(getString(R.string.error_handler_mobile_network)) ? errorMessage : getString(R.string.no_search_data, query))
                : getString(R.string.something_went_wrong));

    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public boolean setResultsPending(boolean resultsPending) {
        this.resultsPending = resultsPending;
        return resultsPending;
    }

    @Override
    public void initArguments(Bundle bundle) {
    }


    /**
     * Reads adapter and query when a click happens, so it always uses the latest search.
     */
    public ItemClickCallback<CategoricalSearchItemDTO> itemClickCallback = new ItemClickCallback<CategoricalSearchItemDTO>() {
        @SafeVarargs
        @Override
        public final void onItemClick(final View view, final CategoricalSearchItemDTO item, int position, final Pair<View, String>... sharedViews) {
            // The "more" view opens the see-all screen for the whole group, titled through the
            // adapter, with load-more enabled and the current query; any other view opens pre-buy
            // at the tapped position.
            if (view.getId() == R.id.tv_more_search_content_item) {
                if (item != null) {
                    Bundle bundle = new Bundle();
                    RingBackToneDTO ringBackTone = new RingBackToneDTO();
                    ringBackTone.setName(adapter.getTypeTitle(item.getType()));
                    ringBackTone.setType(item.getType());
                    // The group's tones are copied into a new ArrayList that is stored in the
                    // ListItem placed in the bundle.
                    List<RingBackToneDTO> ringBackTones = new ArrayList<>(item.getItems());
                    bundle.putSerializable("key:data-list-item", new ListItem(ringBackTone, ringBackTones));
                    bundle.putBoolean("key:load-more-supported", true);
                    bundle.putString("key:search-query", query);
                    bundle.putString("key:intent-caller-source", "Search prebuy");
                    getBaseActivity().launchActivity(SearchSeeAllActivity.class, bundle, false, false);
                }

            } else {
                final Bundle bundle = new Bundle();

                // Pre-buy receives every tone in the group together with the tapped position, so
                // it can open at that item.
                bundle.putSerializable("key:data-list-item", new ListItem(null, item.getItems()));
                bundle.putInt("key:data-item-position", position);
                bundle.putBoolean("key:transition-supported", false);
                bundle.putString("key:intent-caller-source", "Search prebuy");
                getBaseActivity().launchActivity(PreBuyActivity.class, bundle, false, false);

            }
        }
    };


}
