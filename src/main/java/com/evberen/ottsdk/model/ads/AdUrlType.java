/*
 * Describes one ad slot: the URL type, the URL, an ad unit id, a Position block with placement
 * settings and an Attributes block with an ad tag. Gson fills instances from JSON, and each class
 * also implements Parcelable so it can cross Android component boundaries. Each writeToParcel and
 * its matching Parcel constructor form a pair that must write and read the same fields in the same
 * order. The outer class nests Position and Attributes through writeParcelable and readParcelable,
 * which hand off to their CREATOR fields.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdUrlType implements Parcelable {

    @SerializedName("urlType")
    @Expose
    private String urlType;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("adUnitId")
    @Expose
    private String adUnitId;
    @SerializedName("position")
    @Expose
    private Position position;

    /**
     * The no-arg constructor lets Gson create an instance through a constructor before it sets
     * fields from JSON.
     */
    public AdUrlType() {}

    public AdUrlType(Parcel in) {
        urlType = in.readString();
        url = in.readString();
        adUnitId = in.readString();
        // readParcelable takes a class loader to find the nested class named in the parcel; a
        // position written as null reads back as null.
        position = in.readParcelable(Position.class.getClassLoader());
        // Attributes is read last because writeToParcel writes it last.
        attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    public static final Creator<AdUrlType> CREATOR = new Creator<AdUrlType>() {
        @Override
        public AdUrlType createFromParcel(Parcel in) {
            return new AdUrlType(in);
        }

        @Override
        public AdUrlType[] newArray(int size) {
            return new AdUrlType[size];
        }
    };

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Position getPosition() {
        return position;
    }

    /**
     * Declared below the getters but still part of the parcel, written and read after position.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlType);
        dest.writeString(url);
        dest.writeString(adUnitId);
        // flags is passed through so nested objects see the same write context as this one.
        dest.writeParcelable(position, flags);
        dest.writeParcelable(attributes, flags);
    }

    /**
     * Placement settings for the ad, every field kept as a String as received, so values such as
     * interval and maxCount need parsing before any numeric use.
     */
    public static class Position implements Parcelable {
        @SerializedName("interval")
        @Expose
        private String interval;

        @SerializedName("maxCount")
        @Expose
        private String maxCount;

        @SerializedName("show")
        @Expose
        private String show;

        @SerializedName("adType")
        @Expose
        private String adType;

        @SerializedName("offset")
        @Expose
        private String offset;

        @SerializedName("adplaypositions")
        @Expose
        private String adplaypositions;

        @SerializedName("adSlot")
        @Expose
        private String adSlot;

        @SerializedName("top")
        @Expose
        private String top;

        @SerializedName("bottom")
        @Expose
        private String bottom;

        @SerializedName("topAdStlye")
        @Expose
        private String topAdStlye;

        @SerializedName("bottomAdStlye")
        @Expose
        private String bottomAdStlye;

        public Position() {}

        /**
         * Reads the six fields in the order writeToParcel writes them; adding a field to the
         * parcel means adding it at the same place in both methods.
         */
        public Position(Parcel in) {
            interval = in.readString();
            maxCount = in.readString();
            show = in.readString();
            adType = in.readString();
            offset = in.readString();
            adplaypositions = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(interval);
            dest.writeString(maxCount);
            dest.writeString(show);
            dest.writeString(adType);
            dest.writeString(offset);
            dest.writeString(adplaypositions);
        }

        /**
         * readParcelable in the outer class finds this field to rebuild a Position from its parcel
         * data.
         */
        public static final Creator<Position> CREATOR = new Creator<Position>() {
            @Override
            public Position createFromParcel(Parcel in) {
                return new Position(in);
            }

            @Override
            public Position[] newArray(int size) {
                return new Position[size];
            }
        };

        public String getAdType() {
            return adType;
        }

        public String getInterval() {
            return interval;
        }

        public String getMaxCount() {
            return maxCount;
        }
    }

    /**
     * Carries the ad tag string, parceled as a single string.
     */
    public static class Attributes implements Parcelable {

        @SerializedName("adTag")
        @Expose
        private String adTag;

        public Attributes() {}

        public Attributes(Parcel in) {
            adTag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(adTag);
        }

        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }
}
