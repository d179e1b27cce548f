/*
 * Runs a text search over songs, artists and albums and shows the results in place of the search
 * tags. One container holds FragmentSearchTag before a search and FragmentSearchSeeAll after a tap
 * on "more". showTags, startSearch, showMessage and onBackPressed switch which of the container,
 * the results list, the message and the progress view is visible. searchQuery is the shared state:
 * startSearch sets it, showTags clears it, and an answer is shown only while it still matches. A
 * tap on a result opens the chart's content or the player.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.core.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.ContentSearchAdapter;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.fragment.FragmentSearchSeeAll;
import com.vallevel.rbtsdkui.fragment.FragmentSearchTag;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the search tags (FragmentSearchTag) until a search is made, then the songs, artists and
 * albums found, each row with a "more" that lists the whole category (FragmentSearchSeeAll).
 */
public class RBTSDKSearchActivity extends BaseActivity {

    /**
     * Sent as maxResults with offset 0 on each search; the rest of a category is left to
     * FragmentSearchSeeAll.
     */
    public static final int RESULTS_PER_CATEGORY = 8;

    public String callerSource;
    public String searchQuery;
    public AppCompatEditText searchField;
    public AppCompatImageButton clearButton;
    public RecyclerView resultsView;
    public AppCompatTextView messageView;
    public View progressView;
    /**
     * Rows of the current results, in the order song, artist, album. They are cleared and refilled
     * on each answer and handed to the adapter in initViews.
     */
    public final List<CategoricalSearchItemDTO> categories = new ArrayList<>();
    public ContentSearchAdapter adapter;

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            callerSource = intent.getStringExtra("key:intent-caller-source");
        }
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rbtsdk_search;
    }

    @Override
    public void initViews() {
        searchField = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.btn_clear_search);
        resultsView = findViewById(R.id.rv_search_results);
        messageView = findViewById(R.id.tv_search_message);
        progressView = findViewById(R.id.progress_search);
        resultsView.setLayoutManager(new LinearLayoutManager(this));
        // resultClickListener is a field set when the activity is built, so it already holds its
        // listener here.
        adapter = new ContentSearchAdapter(getSupportFragmentManager(), categories, resultClickListener);
        resultsView.setAdapter(adapter);
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
    }

    @Override
    public void initListeners() {
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done or an Enter key each start a search; other editor actions return
                // false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    startSearch(v.getText() != null ? v.getText().toString() : null);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_search_go).setOnClickListener(v ->
                startSearch(searchField.getText() != null ? searchField.getText().toString() : null));
        // Clearing the field also drops any search in flight, since showTags clears searchQuery.
        clearButton.setOnClickListener(v -> {
            searchField.setText(null);
            showTags();
        });
    }

    @Override
    public void initObservers() {
    }

    @Override
    public void initData() {
        showTags();
    }

    /**
     * The tag chips (and recent searches) in place of any results.
     */
    public final void showTags() {
        // A null searchQuery makes any answer still on its way fail the match in startSearch, so
        // it is dropped.
        searchQuery = null;
        resultsView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        // Popping the whole back stack removes a see-all list, so back afterwards does not bring
        // it back over the tags.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        findViewById(R.id.rbtsdk_fragment_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rbtsdk_fragment_container, new FragmentSearchTag())
                .commitAllowingStateLoss();
    }

    /**
     * Searches all categories for the text (kept as a recent search). Blank text only asks for a
     * word.
     */
    public final void startSearch(String query) {
        // Null, empty or blank text only shows the empty-query message, and nothing is sent.
        if (query == null || TextUtils.isEmpty(query.trim())) {
            showMessage(getString(R.string.search_empty_query));
            return;
        }
        searchQuery = query.trim();
        // The field is rewritten only when its text differs from the trimmed query; for example, "
        // rock " becomes "rock".
        if (searchField.getText() == null || !searchQuery.equals(searchField.getText().toString())) {
            searchField.setText(searchQuery);
        }
        // The query is saved as a recent search before the answer comes, so searches that fail are
        // saved too.
        SDKUtils.saveRecentSearch(searchQuery);
        findViewById(R.id.rbtsdk_fragment_container).setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        SearchAPIRequestParameters.Builder builder = new SearchAPIRequestParameters.Builder();
        builder.query = searchQuery;
        builder.offset = 0;
        builder.maxResults = RESULTS_PER_CATEGORY;
        // This is the query as sent, and an answer is shown only while searchQuery still equals
        // it. If the user searches "rock" and then "pop", a late "rock" answer finds "pop" and is
        // dropped.
        final String sent = searchQuery;
        AppManager.getInstance().getRbtConnector().searchContent(new SearchAPIRequestParameters(builder),
                new AppBaselineCallback<CategorySearchResultDTO>() {
                    @Override
                    public void success(CategorySearchResultDTO result) {
                        if (isFinishing() || !sent.equals(searchQuery)) return;
                        showResults(result);
                    }

                    @Override
                    public void failure(String message) {
                        if (isFinishing() || !sent.equals(searchQuery)) return;
                        showMessage(message);
                    }
                });
    }

    public final void showResults(CategorySearchResultDTO result) {
        progressView.setVisibility(View.GONE);
        // The previous rows are cleared before new ones are added, even when the answer is null.
        categories.clear();
        if (result != null) {
            addCategory(result.getSong());
            addCategory(result.getArtist());
            addCategory(result.getAlbum());
        }
        // With no rows, the adapter is told first so the old rows go away, then the no-result
        // message names the query.
        if (categories.isEmpty()) {
            adapter.notifyDataSetChanged();
            showMessage(getString(R.string.search_no_result, searchQuery));
            return;
        }
        adapter.setSelectedType(searchQuery);
        adapter.notifyDataSetChanged();
        resultsView.setVisibility(View.VISIBLE);
    }

    /**
     * A category that is null or has no items gets no row.
     */
    private void addCategory(CategoricalSearchItemDTO category) {
        if (category != null && category.getItems() != null && !category.getItems().isEmpty()) {
            categories.add(category);
        }
    }

    /**
     * Used for errors, blank queries and empty results. It hides the list and the progress but
     * leaves the fragment container as it is.
     */
    public final void showMessage(String message) {
        progressView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * "More" lists the whole category; a tapped chart opens its content, a tapped tone the player.
     */
    public final OnItemClickListener<CategoricalSearchItemDTO> resultClickListener = new OnItemClickListener<CategoricalSearchItemDTO>() {
        @SafeVarargs
        @Override
        public final void onItemClick(View view, CategoricalSearchItemDTO category, int position, Pair<View, String>... sharedElements) {
            // The "more" view lists the whole category. A copy of its items goes to
            // FragmentSearchSeeAll, which is added to the back stack so back returns to the
            // results.
            if (view != null && view.getId() == R.id.tv_more_search_content_item) {
                resultsView.setVisibility(View.GONE);
                findViewById(R.id.rbtsdk_fragment_container).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.rbtsdk_fragment_container, FragmentSearchSeeAll.newInstance(
                                new ListItem(category, new ArrayList<>(category.getItems())), searchQuery, category.getType(), true))
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                return;
            }
            // position indexes the category's items, and the tone's type picks the screen.
            RingBackToneDTO tone = category.getItems().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("key:intent-caller-source", "Search");
            // A chart opens StoreContentActivity on that chart; any other tone opens the player on
            // the whole category list at the tapped position, with transitions off.
            if (APIRequestParameters.EMode.CHART.value().equals(tone.getType())) {
                bundle.putSerializable("key:data-item", new ListItem(tone));
                startTargetActivity(StoreContentActivity.class, bundle, false, false);
            } else {
                bundle.putSerializable("key:data-list-item", new ListItem(null, new ArrayList<>(category.getItems())));
                bundle.putInt("key:data-item-position", position);
                bundle.putBoolean("key:transition-supported", false);
                startTargetActivity(PreBuyActivity.class, bundle, false, false);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While a see-all list is on the back stack, back pops it and shows the results list again
        // instead of leaving the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            findViewById(R.id.rbtsdk_fragment_container).setVisibility(View.GONE);
            resultsView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "RBTSDKSearchActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back handling, so it also closes a see-all
        // list first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
