/*
 * Parcelable model that extends ItemPosition with one image path, restored through CREATOR and
 * readable through getImagePath.
 */
package com.evberen.ott.models;

import android.os.Parcel;

public class ItemImage extends ItemPosition{
    private String ImagePath;

    /**
     * Reads the superclass fields first, then ImagePath, mirroring the order writeToParcel uses;
     * changing either side alone misreads the parcel.
     */
    protected ItemImage(Parcel in) {
        super(in);
        ImagePath = in.readString();
    }

    public static final Creator<ItemImage> CREATOR = new Creator<ItemImage>() {
        @Override
        public ItemImage createFromParcel(Parcel in) {
            return new ItemImage(in);
        }

        @Override
        public ItemImage[] newArray(int size) {
            return new ItemImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(ImagePath);
    }

    public String getImagePath() {
        return ImagePath;
    }
}
