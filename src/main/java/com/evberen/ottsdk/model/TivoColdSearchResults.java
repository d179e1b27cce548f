/*
 * Gson model for a search response: a list of SearchResults, each holding a name, a description, a
 * path and a list of Card items. Both levels are Parcelable. Lists are written with writeTypedList
 * and rebuilt with createTypedArrayList using the element type's CREATOR. A null list comes back
 * as null, and an empty list comes back as an empty ArrayList.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TivoColdSearchResults implements Parcelable {
    @SerializedName("searchResults")
    @Expose
    private List<SearchResults> searchResults = null;

    public TivoColdSearchResults(Parcel in) {
        // createTypedArrayList reads the element count written by writeTypedList. It returns null
        // when that count marks a null list, and otherwise builds each element through
        // SearchResults.CREATOR.
        searchResults = in.createTypedArrayList(SearchResults.CREATOR);
    }

    public static final Creator<TivoColdSearchResults> CREATOR = new Creator<TivoColdSearchResults>() {
        @Override
        public TivoColdSearchResults createFromParcel(Parcel in) {
            return new TivoColdSearchResults(in);
        }

        @Override
        public TivoColdSearchResults[] newArray(int size) {
            return new TivoColdSearchResults[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(searchResults);
    }

    public static class SearchResults implements Parcelable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("path")
        @Expose
        private String path;
        /**
         * The JSON key data fills cards.
         */
        @SerializedName("data")
        @Expose
        private List<Card> cards = null;

        public SearchResults(Parcel in) {
            name = in.readString();
            description = in.readString();
            path = in.readString();
            cards = in.createTypedArrayList(Card.CREATOR);
        }

        public static final Creator<SearchResults> CREATOR = new Creator<SearchResults>() {
            @Override
            public SearchResults createFromParcel(Parcel in) {
                return new SearchResults(in);
            }

            @Override
            public SearchResults[] newArray(int size) {
                return new SearchResults[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, description, path, then cards. The Parcel constructor reads them in
            // exactly this order.
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(path);
            dest.writeTypedList(cards);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
