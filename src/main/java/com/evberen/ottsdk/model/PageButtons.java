/*
 * Holds the state of a page's action buttons (favourite, download, record, like and feedback) as
 * parsed from JSON, and passes it between components as a Parcelable. The outer class parcels two
 * Booleans and then four nested Parcelables in a fixed order. Each nested class parcels its own
 * fields in sequence, so every writeToParcel must stay in step with its matching Parcel
 * constructor. Only isFavourite and isRecorded have setters, so they are the only values that
 * change after parsing.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageButtons implements Parcelable {

    @SerializedName("showFavouriteButton")
    @Expose
    private Boolean showFavouriteButton;

    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;

    /**
     * The Java name downloadable differs from the JSON key "download", and only the annotation
     * keeps the two linked.
     */
    @SerializedName("download")
    @Expose
    private Downloadable downloadable;

    @SerializedName("record")
    @Expose
    private Record record;

    @SerializedName("userLike")
    @Expose
    private UserLike userLike;

    @SerializedName("feedback")
    @Expose
    private Feedback feedback;

    public static final Creator<PageButtons> CREATOR = new Creator<PageButtons>() {
        @Override
        public PageButtons createFromParcel(Parcel in) {
            return new PageButtons(in);
        }

        @Override
        public PageButtons[] newArray(int size) {
            return new PageButtons[size];
        }
    };

    public PageButtons() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue keeps null distinct from false for both Boolean fields.
        parcel.writeValue(showFavouriteButton);
        parcel.writeValue(isFavourite);
        // Each writeParcelable writes the class name and then the object, or a null marker, so any
        // of these four may be null on either side of the parcel.
        parcel.writeParcelable(downloadable, flags);
        parcel.writeParcelable(record, flags);
        parcel.writeParcelable(userLike, flags);
        parcel.writeParcelable(feedback, flags);

    }

    public PageButtons(Parcel parcel) {
        showFavouriteButton = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        isFavourite =  (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        // Each read uses its own class's loader to resolve the name written by writeParcelable.
        // The four reads must stay in write order: download, record, like, feedback.
        downloadable = parcel.readParcelable(Downloadable.class.getClassLoader());
        record = parcel.readParcelable(Record.class.getClassLoader());
        userLike = parcel.readParcelable(UserLike.class.getClassLoader());
        feedback= parcel.readParcelable(Feedback.class.getClassLoader());

    }
    /**
     * Accepts null, which parcels as null and stays distinct from false.
     */
    public void setIsFavourite(Boolean isFavourite){
        this.isFavourite=isFavourite;
    }

    /**
     * Static nesting lets each button class define its own static CREATOR and be parcelled on its
     * own.
     */
    public static class Feedback implements Parcelable {
        @SerializedName("feedbackAllowed")
        @Expose
        private Boolean feedbackAllowed;
        @SerializedName("showFeedback")
        @Expose
        private Boolean showFeedback;

        public Feedback() {
        }

        public Feedback(Parcel in) {
            // Reads feedbackAllowed and then showFeedback, matching writeToParcel, and either may
            // come back null.
            feedbackAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            showFeedback = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
            @Override
            public Feedback createFromParcel(Parcel in) {
                return new Feedback(in);
            }

            @Override
            public Feedback[] newArray(int size) {
                return new Feedback[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(feedbackAllowed);
            parcel.writeValue(showFeedback);
        }
    }

    public static class UserLike implements Parcelable {
        @SerializedName("showLikeButton")
        @Expose
        private Boolean showLikeButton;
        @SerializedName("isLiked")
        @Expose
        private Boolean isLiked;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * errorCode is a primitive int, so it defaults to 0 when absent and is parcelled with
         * writeInt, unlike the boxed flags before it.
         */
        @SerializedName("errorCode")
        @Expose
        private int errorCode;


        public static final Creator<UserLike> CREATOR = new Creator<UserLike>() {
            @Override
            public UserLike createFromParcel(Parcel in) {
                return new UserLike(in);
            }

            @Override
            public UserLike[] newArray(int size) {
                return new UserLike[size];
            }
        };

        public UserLike() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(showLikeButton);
            parcel.writeValue(isLiked);
            parcel.writeString(message);
            // Written after message and read after it, so moving either one shifts every field
            // that follows.
            parcel.writeInt(errorCode);
        }

        public UserLike(Parcel parcel) {
            showLikeButton = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            isLiked = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            message = parcel.readString();
            errorCode = parcel.readInt();
        }
    }

    /**
     * Carries the record button's state, label, channel id and attributes. isRecorded is its only
     * field with a setter.
     */
    public static class Record implements Parcelable {
        @SerializedName("isRecorded")
        @Expose
        private Boolean isRecorded;
        @SerializedName("buttonText")
        @Expose
        private String buttonText;
        @SerializedName("channelId")
        @Expose
        private String channelId;
        @SerializedName("attributes")
        @Expose
        private String attributes;

        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel in) {
                return new Record(in);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };

        public Record() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(isRecorded);
            parcel.writeString(buttonText);
            parcel.writeString(channelId);
            parcel.writeString(attributes);
        }

        public Record(Parcel parcel) {
            isRecorded = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            buttonText = parcel.readString();
            channelId = parcel.readString();
            attributes = parcel.readString();
        }

        public String getChannelId() {
            return channelId;
        }

        /**
         * Returns a boxed Boolean that may be null, so unboxing it in a condition without a null
         * check throws NullPointerException.
         */
        public Boolean getIsRecorded() {
            return isRecorded;
        }
        public void setIsRecorded(Boolean isRecorded){
            this.isRecorded = isRecorded;
        }
    }

    /**
     * Returns null when the JSON had no "download" object or the parcel stored a null marker for
     * it.
     */
    public Downloadable getDownloadable() {
        return downloadable;
    }

    public Record getRecord() {
        return record;
    }

    /**
     * May return null, as getIsFavourite below can too, so null, true and false are three distinct
     * states.
     */
    public Boolean getShowFavouriteButton() {
        return showFavouriteButton;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

}
