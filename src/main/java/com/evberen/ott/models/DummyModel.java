/*
 * Parcelable holding a single title string. The Parcel constructor reads it and writeToParcel
 * writes it, and CREATOR rebuilds instances through that constructor.
 */
package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DummyModel implements Parcelable {
    public String title;

    public DummyModel() {
    }

    public DummyModel(Parcel in) {
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    public static final Creator<DummyModel> CREATOR = new Creator<DummyModel>() {
        @Override
        public DummyModel createFromParcel(Parcel in) {
            return new DummyModel(in);
        }

        @Override
        public DummyModel[] newArray(int size) {
            return new DummyModel[size];
        }
    };
}
