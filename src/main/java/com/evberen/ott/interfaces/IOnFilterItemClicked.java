package com.evberen.ott.interfaces;

import com.evberen.ottsdk.model.Filter;

import java.util.List;

/**
 * A language or genre filter was checked or unchecked, with the languages and genres chosen so
 * far.
 */
public interface IOnFilterItemClicked {
    void onItemLanguageOrGenreClicked(Filter.FilterItem filterItem, boolean isChecked, List<String> selectedLanguages, List<String> selectedGenres);
}
