/*
 * Pairs a title with a list of filter items from JSON; setFilterItems lets callers replace that
 * list after parsing.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.Filter;

import java.util.List;

public class FilterItemsList {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Stays null when the items key is absent, so check for null before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<Filter.FilterItem> filterItems = null;


    public List<Filter.FilterItem> getFilterItems() {
        return filterItems;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the given list reference itself, not a copy.
     */
    public void  setFilterItems(List<Filter.FilterItem> filterItems){
        this.filterItems = filterItems;
    }

}
