/*
 * Parcelable header record of an id, name, code and type. The Parcel constructor reads back fields
 * in exactly the order writeToParcel writes them.
 */
package com.evberen.ott.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderItem implements Parcelable {

    /**
     * The system uses CREATOR to rebuild instances, and arrays of them, when unparcelling.
     */
    public static final Creator<HeaderItem> CREATOR = new Creator<HeaderItem>() {
        @Override
        public HeaderItem createFromParcel(Parcel in) {
            return new HeaderItem(in);
        }

        @Override
        public HeaderItem[] newArray(int size) {
            return new HeaderItem[size];
        }
    };
    private final long mId;
    private final String mName;
    private final String mCode;
    private final String mType;

    /**
     * The reads must match writeToParcel in order and type: one long, then three strings. A
     * mismatch would shift every later value.
     */
    public HeaderItem(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mCode = in.readString();
        mType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mType);
    }

    /**
     * Returns 0 because no fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
