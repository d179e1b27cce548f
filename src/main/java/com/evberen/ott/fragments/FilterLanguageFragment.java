/*
 * Shows language filter items in a two-column grid and tracks the language codes the user checks.
 * The adapter, set to type 1, calls onItemLanguageOrGenreClicked on each toggle. That call adds or
 * removes the item's code and keeps the preselected language list passed with it. A caller
 * collects both through the two public getters when saving.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.adapters.AdapterLanguageGenreFilter;
import com.evberen.ott.interfaces.IOnFilterItemClicked;
import com.evberen.ott.viewmodels.RowModel.SpacesItemDecoration;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.user.FilterItemsList;

import java.util.ArrayList;
import java.util.List;

public class FilterLanguageFragment extends Fragment implements IOnFilterItemClicked {

    /**
     * Only toggles made on this screen; unchecking removes the first equal code, so checking then
     * unchecking an item leaves no trace.
     */
    private List<String> selectedLanguages = new ArrayList<>();
    /**
     * Null until the first toggle, then the list from the most recent callback.
     */
    private List<String> previousSelectedLanguages;
    private RecyclerView mRecycleView;
    private FilterItemsList languagesFilterList;
    /**
     * Stays false when the fragment is built through the empty constructor.
     */
    private boolean isAvailableFromGrid;

    /**
     * Used by the system when it re-creates the fragment. No list is available then, so the grid
     * starts empty.
     */
    public FilterLanguageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_filter_language, container, false);
        mRecycleView = view.findViewById(R.id.filter_language_recyclerview);
        return view;
    }

    @Override
    public void onItemLanguageOrGenreClicked(Filter.FilterItem filterItem, boolean isChecked, List<String> preselectedLangList, List<String> preselectedGenreList) {
        previousSelectedLanguages = preselectedLangList;
        if (isChecked) {
            selectedLanguages.add(filterItem.getCode());
        } else {
            selectedLanguages.remove(filterItem.getCode());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Copies the items for the adapter, or uses an empty list when no list was given.
        ArrayList<Filter.FilterItem> filterList = languagesFilterList != null
                ? new ArrayList<>(languagesFilterList.getFilterItems()) : new ArrayList<>();
        AdapterLanguageGenreFilter mLangAdapterFilter = new AdapterLanguageGenreFilter(getActivity(), filterList, isAvailableFromGrid);
        mLangAdapterFilter.setOnItemClickListenerWithMovieData(this);
        // Type 1 marks this grid as languages; the genre fragment uses 2.
        mLangAdapterFilter.setType(1);
        mRecycleView.setItemAnimator(null);
        mRecycleView.addItemDecoration(new SpacesItemDecoration(12));
        mRecycleView.setFocusableInTouchMode(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setItemPrefetchEnabled(false);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setAdapter(mLangAdapterFilter);


    }

    /**
     * The values are kept in fields, not arguments, so a fragment re-created through the empty
     * constructor has no list and shows an empty grid.
     */
    public FilterLanguageFragment(FilterItemsList languagesFilterList, boolean isAvailableFromGrid) {
        this.languagesFilterList = languagesFilterList;
        this.isAvailableFromGrid = isAvailableFromGrid;
    }

    public List<String> getPreviousSelectedLanguages() {
        return previousSelectedLanguages;
    }

    /**
     * Returns the live list itself, so toggles made after this call still show up in it.
     */
    public List<String> onFilterLanguageSaveButtonClicked() {
        return selectedLanguages;
    }
}
