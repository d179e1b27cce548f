package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event entry of a content page. Nothing reads its contents; it is kept so that a page
 * parcels whole.
 */
public class PageEventInfo implements Parcelable {

    public PageEventInfo() {
    }

    protected PageEventInfo(Parcel in) {
    }

    public static final Creator<PageEventInfo> CREATOR = new Creator<PageEventInfo>() {
        @Override
        public PageEventInfo createFromParcel(Parcel in) {
            return new PageEventInfo(in);
        }

        @Override
        public PageEventInfo[] newArray(int size) {
            return new PageEventInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout; the Parcel constructor reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
