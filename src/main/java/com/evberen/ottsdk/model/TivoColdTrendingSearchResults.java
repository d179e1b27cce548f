/*
 * Gson model for trending search results. It wraps a single TivoColdSearchResults.SearchResults
 * under the JSON key searchResults, rather than a list, and is Parcelable. The nested object is
 * written with writeParcelable and rebuilt by readParcelable, which uses the given class loader to
 * find the CREATOR of SearchResults. A null field comes back as null.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TivoColdTrendingSearchResults implements Parcelable {

    @SerializedName("searchResults")
    @Expose
    private TivoColdSearchResults.SearchResults searchResults = null;

    public TivoColdTrendingSearchResults(Parcel in) {
        searchResults = in.readParcelable(TivoColdSearchResults.SearchResults.class.getClassLoader());
    }

    public static final Creator<TivoColdTrendingSearchResults> CREATOR = new Creator<TivoColdTrendingSearchResults>() {
        @Override
        public TivoColdTrendingSearchResults createFromParcel(Parcel in) {
            return new TivoColdTrendingSearchResults(in);
        }

        @Override
        public TivoColdTrendingSearchResults[] newArray(int size) {
            return new TivoColdTrendingSearchResults[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(searchResults, flags);
    }
}
