/*
 * Describes the content a package unlocks: a top-level message plus groups of cards, each group
 * tagged with a data type and carrying its own message. Gson fills both types from JSON, and both
 * can be parcelled. The outer type writes its message and then its group list, and each group
 * writes its type, its cards and its message. Every constructor reads in that same order.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.List;

public class AvailableContent implements Parcelable {

    @SerializedName("content")
    @Expose
    private List<PackageContent> packageContent = null;
    @SerializedName("message")
    @Expose
    private String message;

    public static class PackageContent implements Parcelable {

        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("data")
        @Expose
        private List<Card> data = null;
        @SerializedName("message")
        @Expose
        private String message;


        public String getDataType() {
            return dataType;
        }

        public List<Card> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dataType);
            // writeTypedList stores the cards without class names, so the reader must name the
            // type itself; that is why the constructor passes Card.CREATOR to
            // createTypedArrayList.
            dest.writeTypedList(this.data);
            dest.writeString(this.message);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PackageContent> CREATOR = new Creator<PackageContent>() {
            @Override
            public PackageContent createFromParcel(Parcel source) {
                return new PackageContent(source);
            }

            @Override
            public PackageContent[] newArray(int size) {
                return new PackageContent[size];
            }
        };

        public PackageContent() {}

        public PackageContent(Parcel in) {
            this.dataType = in.readString();
            this.data = in.createTypedArrayList(Card.CREATOR);
            this.message = in.readString();
        }

    }

    public List<PackageContent> getPackageContent() {
        return packageContent;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // writeList records each group's class name with its data, unlike the typed list used for
        // cards, so the reader needs only PackageContent's class loader.
        dest.writeList(this.packageContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AvailableContent> CREATOR = new Creator<AvailableContent>() {
        @Override
        public AvailableContent createFromParcel(Parcel source) {
            return new AvailableContent(source);
        }

        @Override
        public AvailableContent[] newArray(int size) {
            return new AvailableContent[size];
        }
    };

    public AvailableContent() {
    }

    public AvailableContent(Parcel in) {
        this.message = in.readString();
        // readList adds to an existing list, so one is created first. A null list written earlier
        // comes back empty rather than null.
        this.packageContent = new ArrayList<PackageContent>();
        in.readList(this.packageContent, PackageContent.class.getClassLoader());
    }

}
