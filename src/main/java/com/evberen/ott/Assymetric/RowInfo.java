/*
 * Holds one row of an asymmetric layout: its height, the space left over, and the items in it,
 * each stored with an index. The row can be parcelled. writeToParcel and the Parcel constructor
 * must keep the same field order: height, space, item count, then an index and item pair for each
 * item.
 */
package com.evberen.ott.Assymetric;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class RowInfo implements Parcelable {

    /**
     * Android uses this creator to rebuild rows from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<RowInfo> CREATOR
            = new Parcelable.Creator<RowInfo>() {
        public RowInfo createFromParcel(@NonNull Parcel in) {
            return new RowInfo(in);
        }

        @NonNull
        public RowInfo[] newArray(int size) {
            return new RowInfo[size];
        }
    };

    private final int rowHeight;
    private final float spaceLeft;
    private final List<RowItem> items;

    public RowInfo(int rowHeight, List<RowItem> items, float spaceLeft) {
        this.rowHeight = rowHeight;
        this.items = items;
        this.spaceLeft = spaceLeft;
    }

 
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeInt(rowHeight);
        out.writeFloat(spaceLeft);
        // The count is written before the pairs so the reading side knows how many index and item
        // pairs to read.
        out.writeInt(items.size());
        for (RowItem item : items) {
            out.writeInt(item.getIndex());
            out.writeParcelable(item.getItem(), 0);
        }
    }

    public RowInfo(Parcel in) {
        this.rowHeight = in.readInt();
        this.spaceLeft = in.readFloat();
        int size = in.readInt();
        this.items = new ArrayList<>();
        // This class loader resolves the concrete classes of the parcelled items when they are
        // read back.
        ClassLoader loader = AsymmetricItem.class.getClassLoader();
        for (int i = 0; i < size; i++) {
            items.add(new RowItem(in.readInt(), in.readParcelable(loader)));
        }
    }

    public List<RowItem> getItems() {
        return items;
    }

    public int getRowHeight() {
        return rowHeight;
    }
}
