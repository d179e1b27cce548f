package com.evberen.ott.interfaces;

/**
 * Filters that the user saved: as one string, or as language and genre lists.
 */
public interface FiltersSelectionListener {
    void onSaveFilters(String filters);

    void onSaveLanugageGenreFilters(String action, String languageFilters, String genreFilters);
}
