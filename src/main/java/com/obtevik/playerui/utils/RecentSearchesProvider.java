/*
 * Holds one process-wide list of recent search results; the setter replaces the reference, and the
 * getter returns null until the first set.
 */
package com.obtevik.playerui.utils;

import com.obtevik.playerui.model.userplaylists.SearchResponse;

import java.util.ArrayList;

public class RecentSearchesProvider {
    private static ArrayList<SearchResponse.ItemResponse> recentSearches;

    public static ArrayList<SearchResponse.ItemResponse> getRecentSearches() {
        return recentSearches;
    }

    public static void setRecentSearches(ArrayList<SearchResponse.ItemResponse> recentSearches) {
        RecentSearchesProvider.recentSearches = recentSearches;
    }
}
