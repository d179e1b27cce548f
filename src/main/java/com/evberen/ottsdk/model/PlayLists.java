/*
 * Holds a Gson-parsed playlist payload: one PlaylistGroup plus a list of Playlist entries, each
 * field mapped from the JSON key named in its @SerializedName. All three types also implement
 * Parcelable, so an instance can be flattened into an Android Parcel and rebuilt from it. Each
 * writeToParcel and its matching Parcel constructor handle the same fields in the same order, and
 * each CREATOR just calls that constructor, so changing one side without the other shifts every
 * later read. No getters are declared, so the fields are set only by Gson reflection or by
 * unparceling.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayLists implements Parcelable {

    @SerializedName("playlistGroup")
    @Expose

    private PlayLists.PlaylistGroup playlistGroup;
    @SerializedName("playlists")
    @Expose
    private List<PlayLists.Playlist> playlists = null;

    /**
     * Android looks up this static CREATOR field to rebuild a PlayLists from a Parcel; newArray
     * lets it allocate typed arrays of the right size.
     */
    public static final Creator<PlayLists> CREATOR = new Creator<PlayLists>() {
        @SuppressWarnings({
                "unchecked"
        })
        public PlayLists createFromParcel(Parcel in) {
            return new PlayLists(in);
        }

        public PlayLists[] newArray(int size) {
            return (new PlayLists[size]);
        }

    };


    /**
     * Group that playlists belong to, identified by name and code, with a selected flag.
     */
    public static class PlaylistGroup implements Parcelable {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("code")
        @Expose
        private String code;
        /**
         * Boxed Boolean, so a missing or null JSON value stays null, and writeValue and readValue
         * carry that null through a Parcel where a primitive boolean would collapse it to false.
         */
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;

        public static final Creator<PlayLists.PlaylistGroup> CREATOR = new Creator<PlayLists.PlaylistGroup>() {

            @SuppressWarnings({
                    "unchecked"
            })
            public PlayLists.PlaylistGroup createFromParcel(Parcel in) {
                return new PlayLists.PlaylistGroup(in);
            }

            public PlayLists.PlaylistGroup[] newArray(int size) {
                return (new PlayLists.PlaylistGroup[size]);
            }

        };

        /**
         * Writes name, code and isSelected in that order; the Parcel constructor below reads them
         * in the same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(code);
            dest.writeValue(isSelected);
        }
        public PlaylistGroup(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            // readValue returns Object, so the cast is needed; it yields null when null was
            // written.
            this.isSelected = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        }

        /**
         * No args constructor for use in serialization
         */
        public PlaylistGroup() {
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * One playlist entry: predefined, created and selected flags, its names, the code of its
     * group, a target path and an image URL.
     */
    public static class Playlist implements Parcelable {

        @SerializedName("isPredefined")
        @Expose
        private Boolean isPredefined;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("playlistGroupCode")
        @Expose
        private String playlistGroupCode;
        @SerializedName("isCreated")
        @Expose
        private Boolean isCreated;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;
        @SerializedName("targetPath")
        @Expose
        private String targetPath;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        public static final Creator<PlayLists.Playlist> CREATOR = new Creator<PlayLists.Playlist>() {

            @SuppressWarnings({
                    "unchecked"
            })
            public PlayLists.Playlist createFromParcel(Parcel in) {
                return new PlayLists.Playlist(in);
            }

            public PlayLists.Playlist[] newArray(int size) {
                return (new PlayLists.Playlist[size]);
            }

        };

        /**
         * No args constructor for use in serialization
         */
        public Playlist() {
        }

        /**
         * Nine fields in a fixed order: Boolean flags via writeValue so null survives, strings via
         * writeString. The Parcel constructor reads them back in exactly this order, so a new
         * field must go in at the same position in both.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(isPredefined);
            dest.writeString(subtitle);
            dest.writeString(name);
            dest.writeString(code);
            dest.writeString(playlistGroupCode);
            dest.writeValue(isCreated);
            dest.writeValue(isSelected);
            dest.writeString(targetPath);
            dest.writeString(imageUrl);
        }

        public Playlist(Parcel in) {
            this.isPredefined = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            this.subtitle = in.readString();
            this.name = in.readString();
            this.code = in.readString();
            this.playlistGroupCode = in.readString();
            this.isCreated = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            this.isSelected = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            this.targetPath = in.readString();
            this.imageUrl = in.readString();
        }
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Reads the group first and the list second, matching writeToParcel; readParcelable needs
     * PlaylistGroup's class loader to resolve its CREATOR.
     */
    public PlayLists(Parcel in) {
        this.playlistGroup = in.readParcelable(PlayLists.PlaylistGroup.class.getClassLoader());
        // readList fills an existing list instead of returning one, so a fresh ArrayList is
        // created first; the field is therefore never null after unparceling.
        this.playlists = new ArrayList<>();
        in.readList(this.playlists, (PlayLists.Playlist.class.getClassLoader()));
    }
    /**
     * No args constructor for use in serialization
     *
     */
    public PlayLists() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the group's class name before its fields, which lets
        // readParcelable pick the right CREATOR; a null group is written as null and read back as
        // null.
        dest.writeParcelable(playlistGroup, flags);
        // writeList writes the size and then each element through writeValue, so every Playlist is
        // stored with its type and rebuilt by readList using the class loader given in the
        // constructor.
        dest.writeList(playlists);
    }

}
