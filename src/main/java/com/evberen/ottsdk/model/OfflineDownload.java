/*
 * Holds a list of path strings filled from the JSON "paths" key and parcelled as a single list.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownload implements Parcelable {
    @SerializedName("paths")
    @Expose
    private List<String> paths = null;

    public OfflineDownload(Parcel in) {
         paths = new ArrayList<String>();
         // A list that was null when written has a -1 count, so it comes back here as an empty
         // list instead of null.
         in.readList(paths, String.class.getClassLoader());
    }

    public OfflineDownload() {
        // Leaves paths null, so getPaths can return null for an object built this way but never
        // for one read from a parcel.
        paths = null;
    }

    public static final Creator<OfflineDownload> CREATOR = new Creator<OfflineDownload>() {
        @Override
        public OfflineDownload createFromParcel(Parcel in) {
            return new OfflineDownload(in);
        }

        @Override
        public OfflineDownload[] newArray(int size) {
            return new OfflineDownload[size];
        }
    };

    public List<String> getPaths() {
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeList stores the count followed by each string, which the Parcel constructor reads
        // back in order.
        parcel.writeList(paths);
    }
}
