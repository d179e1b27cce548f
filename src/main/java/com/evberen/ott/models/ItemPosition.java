package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The position of an item in a list; Parcelable, so that a list of items can go to another
 * screen in a Bundle (subclasses add their own fields and CREATOR).
 */
public class ItemPosition implements Parcelable {
    private int position;

    public ItemPosition() {
    }

    protected ItemPosition(Parcel in) {
        position = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
    }
}
