/*
 * Gson model for search suggestions: a list of suggestion strings plus a display name, which can
 * be passed between components as a Parcelable. writeToParcel writes the list and then the name,
 * and the Parcel constructor reads them back in that order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TivoColdSearchSuggestions implements Parcelable {

    @SerializedName("suggestions")
    @Expose
    private List<String> suggestions;
    @SerializedName("displayName")
    @Expose
    private String displayName;

    public TivoColdSearchSuggestions(Parcel in) {
        // createStringArrayList returns null when a null list was written, and otherwise a new
        // ArrayList of the strings.
        suggestions = in.createStringArrayList();
        displayName = in.readString();
    }

    public static final Creator<TivoColdSearchSuggestions> CREATOR = new Creator<TivoColdSearchSuggestions>() {
        @Override
        public TivoColdSearchSuggestions createFromParcel(Parcel in) {
            return new TivoColdSearchSuggestions(in);
        }

        @Override
        public TivoColdSearchSuggestions[] newArray(int size) {
            return new TivoColdSearchSuggestions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(suggestions);
        dest.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
