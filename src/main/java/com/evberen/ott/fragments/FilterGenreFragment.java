/*
 * Shows genre filter items in a two-column grid and records which genre codes the user checks. The
 * adapter, set to type 2, calls onItemLanguageOrGenreClicked for each toggle. Each call adds or
 * removes the item's code and keeps the preselected genre list that came with it. A caller reads
 * both lists through the two public getters when saving.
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

public class FilterGenreFragment extends Fragment implements IOnFilterItemClicked {
    /**
     * Holds only toggles made on this screen. For example, checking "drama" then unchecking it
     * adds and then removes "drama", leaving the list empty. remove drops just the first matching
     * code.
     */
    private List<String> selectedGenres = new ArrayList<>();
    /**
     * Stays null until the first item is toggled, then holds the list from the latest callback.
     */
    private List<String> previousSelectedGenres;
    private RecyclerView mRecycleView;
    private final boolean isAvailableFromGrid;
    private FilterItemsList genresFilterList;

    /**
     * Used by the system when it re-creates the fragment. No list is available then, so the grid
     * starts empty.
     */
    public FilterGenreFragment() {
        this(null, false);
    }

    /**
     * The list is kept in a field, not in arguments. onViewCreated reads it and shows an empty
     * grid when it is null.
     */
    public FilterGenreFragment(FilterItemsList filterItemList, boolean isAvailableFromGrid) {
        this.genresFilterList = filterItemList;
        this.isAvailableFromGrid = isAvailableFromGrid;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_filter_genre, container, false);
        mRecycleView = view.findViewById(R.id.filter_genre_recyclerview);
        return view;
    }

    @Override
    public void onItemLanguageOrGenreClicked(Filter.FilterItem filterItem, boolean isChecked, List<String> preselectedLangList, List<String> preselectedGenreList) {
        previousSelectedGenres = preselectedGenreList;
        if (isChecked) {
            selectedGenres.add(filterItem.getCode());
        } else {
            selectedGenres.remove(filterItem.getCode());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A copy of the items goes to the adapter, and a null list gives an empty grid.
        ArrayList<Filter.FilterItem> filterList = genresFilterList != null
                ? new ArrayList<>(genresFilterList.getFilterItems()) : new ArrayList<>();
        AdapterLanguageGenreFilter mLangAdapterFilter = new AdapterLanguageGenreFilter(getActivity(), filterList , isAvailableFromGrid);
        mLangAdapterFilter.setOnItemClickListenerWithMovieData(this);
        // Type 2 marks this grid as genres; the language fragment uses 1.
        mLangAdapterFilter.setType(2);
        mRecycleView.setItemAnimator(null);
        mRecycleView.addItemDecoration(new SpacesItemDecoration(6));
        mRecycleView.setFocusableInTouchMode(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setItemPrefetchEnabled(false);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setAdapter(mLangAdapterFilter);
    }

    public List<String> getPreviousSelectedGenres() {
        return previousSelectedGenres;
    }

    /**
     * Returns the live list rather than a copy, so later toggles still change what the caller
     * holds.
     */
    public List<String> onFilterGenreSaveButtonClicked() {
        return selectedGenres;
    }
}
