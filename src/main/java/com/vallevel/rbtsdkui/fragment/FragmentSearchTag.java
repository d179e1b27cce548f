/*
 * Shows the search landing screen: tappable tag chips fetched from the RBT connector, and a list
 * of recent search keywords kept by SDKUtils. initViews binds the views and fills the recent list.
 * setupViews then shows a loading state and requests the tags; the callback sorts them by tag
 * order, adds one chip per tag and switches to the chip state, or shows the error text on failure.
 * Tapping a chip or a recent keyword either starts a text search in the host RBTSDKSearchActivity
 * or opens the tag's chart in SearchSeeAllActivity, while showChips and showError each set one
 * whole visibility state across the title, loading, chip and error views.
 */
package com.vallevel.rbtsdkui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.activities.SearchSeeAllActivity;
import com.vallevel.rbtsdkui.adapter.RecentItemOnClickListener;
import com.vallevel.rbtsdkui.adapter.RecentSearchRvAdapter;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.SearchTagItemDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vallevel.rbtsdkui.widget.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FragmentSearchTag extends BaseFragment {

    public AppCompatTextView titleView;
    public AppCompatTextView errorView;
    public AppCompatTextView messageView;
    public ViewGroup loadingLayout;
    public ViewGroup recentSearchLayout;
    public ChipGroup chipGroup;
    public String searchQuery;
    public RecyclerView recentSearchRecyclerView;
    public RecentSearchRvAdapter recentSearchAdapter;
    public RecentItemOnClickListener recentItemClickListener;
    /**
     * Every chip built in createChip gets this same listener, so all chip taps go through
     * onChipClicked.
     */
    public final View.OnClickListener chipClickListener =
            view -> onChipClicked(view);

    /**
     * Tags of type "SEARCH" run their text as a query in the host activity, which must be an
     * RBTSDKSearchActivity for the cast to hold. Any other type is treated as a chart: it is
     * rebuilt as a RingBackToneDTO holding only the id and name, wrapped in a ListItem with an
     * empty item list and opened in SearchSeeAllActivity. In both cases the analytics event is
     * sent first, with the current searchQuery and the chip's text and type.
     */
    private void onChipClicked(final View v) {
        if (v instanceof Chip) {
            Chip c = (Chip) v;
           AnalyticsCloud.getInstance().sendSearchEvent(null,  searchQuery, c.getChipText(), c.getTagType(), true, true);
            if(c.getTagType().equals("SEARCH")){
                RBTSDKSearchActivity rbtsdkSearchActivity = ((RBTSDKSearchActivity)getActivity());
                rbtsdkSearchActivity.startSearch(c.getChipText());
            } else {
                // The chart id comes back from the view id, which createChip set from the tag's
                // chart id.
                int chartId = c.getId();
                String chartname = c.getChipText();
                String filterLang = c.getTagLanguage();
                RingBackToneDTO ringBackToneDTO = new RingBackToneDTO();
                ringBackToneDTO.setId(String.valueOf(chartId));
                ringBackToneDTO.setName(chartname);
                Bundle bundle = new Bundle();
                ListItem listItem = new ListItem(ringBackToneDTO, new ArrayList());
                bundle.putSerializable("key:data-list-item", listItem);
                bundle.putString("key:intent-caller-source", "Search prebuy");
                getBaseActivity().startTargetActivity(SearchSeeAllActivity.class, bundle, false, false);
            }
        }
    }


    @NonNull
    @Override
    public final String provideScreenName() {
        return "FragmentSearchTag";
    }

    @Override
    public final void handleArguments(Bundle bundle) {
    }

    /**
     * Puts the empty-result icon on messageView, switches to the loading state and then requests
     * the tags; nothing is requested if the fragment is no longer added.
     */
    @Override
    public final void setupViews(View parentView) {
        WidgetUtils.setCompoundDrawable(getActivity(), this.messageView, R.drawable.ic_no_search_result, 0, 3);
        if (isAdded()) {
            titleView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            chipGroup.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }


        if (!isAdded()) { return; }
        if (isAdded()) {
            titleView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            chipGroup.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }
        AppManager.getInstance().getRbtConnector().fetchSearchTags(new AppBaselineCallback<List<SearchTagItemDTO>>() {
            @Override
            public void success(final List<SearchTagItemDTO> searchTagDTOList) {
                // The response can arrive after the fragment is detached, so both callbacks check
                // isAdded before touching any view.
                if (!isAdded()) { return; }
                // A null list is treated as empty, which adds no chips but still switches to the
                // chip state.
                List<SearchTagItemDTO> response = searchTagDTOList != null ? searchTagDTOList : new ArrayList<>();
                final List<SearchTagItemDTO> list = new ArrayList<>();
                // Tags are keyed by tag order in a HashMap and then copied into a TreeMap, which
                // iterates its keys in sorted order; for orders 3, 1, 2 the list becomes 1, 2, 3.
                // Two tags with the same order share one key, so only the last one in the response
                // survives.
                Map<Long, SearchTagItemDTO> map = new HashMap<>();
                TreeMap<Long, SearchTagItemDTO> treeMap = new TreeMap<>();
                for (SearchTagItemDTO onjects : response) {
                    map.put(onjects.getTagOrder(), onjects);
                }
                Set set = map.entrySet();
                for (Map.Entry entry : (Set<Map.Entry>) set) {
                    treeMap.put((Long) entry.getKey(), (SearchTagItemDTO) entry.getValue());
                }
                Set sortedEntries = treeMap.entrySet();
                for (Map.Entry entry : (Set<Map.Entry>) sortedEntries) {
                    list.add((SearchTagItemDTO) entry.getValue());
                }
                // Chips are added in ascending tag order.
                for (final SearchTagItemDTO dto : list) {
                    chipGroup.addView(createChip( FragmentSearchTag.this,dto));
                }
                showChips( FragmentSearchTag.this);
            }

            @Override
            public void failure(final String errorMessage) {
                if (!isAdded()) { return; }
                // The message from the failure is shown unchanged in errorView, and the title is
                // hidden in this state.
                showError( FragmentSearchTag.this,errorMessage);
            }
        });

    }

    /**
     * Builds one styled chip for a tag, or returns null when the fragment is not added, since
     * colors and dimensions come from its context and resources. The chip carries the tag's text,
     * language, order and type, which onChipClicked reads back. The chart id is narrowed to int to
     * serve as the view id.
     */
    public static Chip createChip( FragmentSearchTag fragment,final SearchTagItemDTO data) {
        if (!fragment.isAdded()) { return null; }
        final Chip result = new Chip( fragment.getAppContext());
        result.setId((int) data.getChartId());
        result.setTextColor(ContextCompat.getColor( fragment.getAppContext(), R.color.chip_text));
        result.setChipText(data.getTagName());
        result.setTagLanguage(data.tagLanguage);
        result.setTagOrder(data.tagOrder);
        result.setTagType(data.tagType);
        result.setBackgroundColor(ContextCompat.getColor( fragment.getAppContext(), R.color.chip_bg));
        result.setCornerRadius((int)  fragment.getResources().getDimension(R.dimen.chip_radius));
        result.setMinimumHeight((int)  fragment.getResources().getDimension(R.dimen.chip_min_height));
        result.setStrokeSize((int)  fragment.getResources().getDimension(R.dimen.chip_border_width));
        result.setStrokeColor(ContextCompat.getColor( fragment.getAppContext(), R.color.chip_bg));
        result.setOnClickListener( fragment.chipClickListener);
        return result;
    }

    /**
     * Chip state: title and chips visible; loading, error and message views hidden.
     */
    public static void showChips( FragmentSearchTag fragment) {
        if (!fragment.isAdded()) { return; }
        fragment.titleView.setVisibility(View.VISIBLE);
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.chipGroup.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.GONE);
        fragment.messageView.setVisibility(View.GONE);
    }

    public static void showError(FragmentSearchTag fragment,final String text) {
        if (!fragment.isAdded()) { return; }
        fragment.titleView.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.chipGroup.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.messageView.setVisibility(View.GONE);
        fragment.errorView.setText(text);
    }

    /**
     * An empty or null message leaves the view untouched, so any previous message stays on screen.
     */
    public final void showMessage(final String message) {
        if (messageView == null) { return; }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the text as well as hiding the view, so a later showMessage starts from an empty
     * view.
     */
    public final void hideMessage() {
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
            messageView.setText(null);
        }
    }

    @Override
    public final void initData() {

    }

    /**
     * Binds the fields that setupViews and the state helpers use, so it has to run before them.
     */
    @Override
    public final void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title_search_tag);
        errorView = rootView.findViewById(R.id.tv_error_search_tag);
        loadingLayout = rootView.findViewById(R.id.layout_loading_search_tag);
        chipGroup = rootView.findViewById(R.id.chip_group_search_tag);
        messageView = rootView.findViewById(R.id.tv_message_search_tag);
        recentSearchLayout = rootView.findViewById(R.id.vg_recent_search);
        recentSearchRecyclerView = rootView.findViewById(R.id.rv_recent_search_tag);
        ((AppCompatTextView) rootView.findViewById(R.id.tv_recent_search_clear)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the section and clears the stored recent keywords, so the next
                        // initRecentSearch or showRecentSearches finds none.
                        recentSearchLayout.setVisibility(View.GONE);
                        SDKUtils.clearRecentAvailable();
                    }
                });
        // The layout manager is set before initRecentSearch attaches the adapter.
        recentSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        initRecentSearch();
        messageView.setVisibility(View.GONE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_search_tag;
    }

    /**
     * Rebuilds the recent list from storage on each call. An empty stored list returns early and
     * leaves the section's visibility as it was; otherwise the section is made visible if it had
     * been hidden.
     */
    public final void showRecentSearches() {
        if (recentSearchRecyclerView == null) { return; }
        if (SDKUtils.checkIfRecentAvailable()) {
            ArrayList<String> li = SDKUtils.getRecentSearchList();
            if (li.isEmpty()) { return; }
            if (recentSearchLayout != null && recentSearchLayout.getVisibility() == View.GONE) {
                recentSearchLayout.setVisibility(View.VISIBLE);
            }
            recentSearchAdapter = new RecentSearchRvAdapter(li, recentItemClickListener);
            recentSearchRecyclerView.setAdapter(recentSearchAdapter);
            recentSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The click listener is created before the adapter, because the adapter receives this
     * reference when it is built; tapped keywords then go through searchFor. When no recents are
     * stored, the whole section is hidden instead.
     */
    public final void initRecentSearch() {
        recentItemClickListener = item -> searchFor(item);
        if (SDKUtils.checkIfRecentAvailable()) {
            recentSearchAdapter = new RecentSearchRvAdapter(SDKUtils.getRecentSearchList(),
                    recentItemClickListener);
            recentSearchRecyclerView.setAdapter(recentSearchAdapter);
        } else {
            recentSearchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Like a SEARCH chip, hands the keyword to the host activity, which must be an
     * RBTSDKSearchActivity.
     */
    private void searchFor(String keyword) {
        RBTSDKSearchActivity rbtsdkSearchActivity = ((RBTSDKSearchActivity)getActivity());
        rbtsdkSearchActivity.startSearch(keyword);
    }

}
