/*
 * Holds a title, a subtitle and a list of viewing options parsed from JSON by Gson, and lets both
 * the holder and each AvailableOption travel through Android Parcels. WatchOptions writes its list
 * with writeList, so each option is stored with its class and rebuilt through AvailableOption's
 * CREATOR and parcel constructor. AvailableOption in turn nests Target and three Card types, which
 * must themselves be Parcelable for writeParcelable to accept them.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WatchOptions implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("availableOptions")
    @Expose
    private List<AvailableOption> availableOptions;

    /**
     * Static nested class, so its CREATOR can build instances without an enclosing WatchOptions.
     */
    public static class AvailableOption implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("searchFeedContentId")
        @Expose
        private String searchFeedContentId;

        @SerializedName("searchFeedContentEpisodeId")
        @Expose
        private String searchFeedContentEpisodeId;

        @SerializedName("cardType")
        @Expose
        private String cardType;

        @SerializedName("display")
        @Expose
        private Card.PosterDisplay display;

        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("metadata")
        @Expose
        private Card.Metadata metadata;

        @SerializedName("hover")
        @Expose
        private Card.Hover hover;

        /**
         * Reads target before display, the reverse of the field declarations, because
         * writeToParcel writes them in that order. The two sequences must stay aligned.
         */
        public AvailableOption(Parcel in) {
            this.name = in.readString();
            this.searchFeedContentId = in.readString();
            this.searchFeedContentEpisodeId = in.readString();
            this.cardType = in.readString();
            // Each nested object is read with its own class's loader so the Parcel can resolve the
            // class name stored with it.
            this.target = in.readParcelable(Target.class.getClassLoader());
            this.display = in.readParcelable(Card.PosterDisplay.class.getClassLoader());
            this.metadata = in.readParcelable(Card.Metadata.class.getClassLoader());
            this.hover = in.readParcelable(Card.Hover.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.searchFeedContentId);
            dest.writeString(this.searchFeedContentEpisodeId);
            dest.writeString(this.cardType);
            // writeParcelable records the object's class name ahead of its data, and
            // readParcelable uses that name to pick the matching creator.
            dest.writeParcelable(this.target, flags);
            dest.writeParcelable(this.display, flags);
            dest.writeParcelable(this.metadata, flags);
            dest.writeParcelable(this.hover, flags);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<WatchOptions.AvailableOption> CREATOR = new Parcelable.Creator<WatchOptions.AvailableOption>() {

            @Override
            public WatchOptions.AvailableOption createFromParcel(Parcel source) {
                return new WatchOptions.AvailableOption(source);
            }

            @Override
            public WatchOptions.AvailableOption[] newArray(int size) {
                return new WatchOptions.AvailableOption[size];
            }};
    }

    /**
     * The list is allocated first because readList appends into an existing list. Afterwards
     * availableOptions holds the options in the order they were written.
     */
    public WatchOptions(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.availableOptions = new ArrayList<AvailableOption>();
        in.readList(availableOptions, AvailableOption.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // writeList stores each element together with its type, which lets readList in the
        // constructor rebuild each one through AvailableOption.CREATOR.
        dest.writeList(this.availableOptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling a WatchOptions, so the name CREATOR and
     * the public static final modifiers are required.
     */
    public static final Parcelable.Creator<WatchOptions> CREATOR = new Parcelable.Creator<WatchOptions>() {

        @Override
        public WatchOptions createFromParcel(Parcel source) {
            return new WatchOptions(source);
        }

        @Override
        public WatchOptions[] newArray(int size) {
            return new WatchOptions[size];
        }};
}
