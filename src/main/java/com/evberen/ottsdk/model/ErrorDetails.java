/*
 * Carries error details parsed from JSON by Gson and passes them between Android components as a
 * Parcelable. All fourteen string fields are written by writeToParcel and read back by the Parcel
 * constructor in one shared order, which is what lets the values survive the round trip. Only the
 * description, identifier, phone number and reference id have getters.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorDetails implements Parcelable {

    @SerializedName("referenceId")
    @Expose
    private String referenceId;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("errorTargetPath")
    @Expose
    private String errorTargetPath;

    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("referenceKey")
    @Expose
    private String referenceKey;


    @SerializedName("channelName")
    @Expose
    private String channelName;

    @SerializedName("subscriptionMessage")
    @Expose
    private String subscriptionMessage;

    @SerializedName("subscriptionUrl")
    @Expose
    private String subscriptionUrl;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("subTitle1")
    @Expose
    private String subTitle1;

    @SerializedName("subTitle2")
    @Expose
    private String subTitle2;

    @SerializedName("subTitle3")
    @Expose
    private String subTitle3;

    @SerializedName("buttonText")
    @Expose
    private String buttonText;


    /**
     * Writes every field as a string in a fixed order; a Parcel holds no field names, so adding,
     * removing or moving a line here must be matched in ErrorDetails(Parcel), or each later field
     * is read into the wrong member.
     */
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(referenceId);
        parcel.writeString(phoneNumber);
        parcel.writeString(description);
        parcel.writeString(errorTargetPath);
        parcel.writeString(identifier);
        parcel.writeString(referenceKey);
        parcel.writeString(channelName);
        parcel.writeString(subscriptionMessage);
        parcel.writeString(subscriptionUrl);
        parcel.writeString(title);
        parcel.writeString(subTitle1);
        parcel.writeString(subTitle2);
        parcel.writeString(subTitle3);
        parcel.writeString(buttonText);

    }

    /**
     * Parcelable.Creator that instantiates ErrorDetails objects
     */
    public static final Parcelable.Creator<ErrorDetails> CREATOR
            = new Parcelable.Creator<ErrorDetails>() {
        public ErrorDetails createFromParcel(Parcel in) {
            return new ErrorDetails(in);
        }

        public ErrorDetails[] newArray(int size) {
            return new ErrorDetails[size];
        }
    };

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null; Gson or the caller fills them afterwards.
     */
    public ErrorDetails() {
    }

    /**
     * Reads the fourteen strings in exactly the order writeToParcel wrote them; readString gives
     * back null for a null that was written, so values missing from the JSON stay null after the
     * round trip.
     */
    public ErrorDetails(Parcel in) {
        this.referenceId = in.readString();
        this.phoneNumber = in.readString();
        this.description = in.readString();
        this.errorTargetPath = in.readString();
        this.identifier = in.readString();
        this.referenceKey = in.readString();
        this.channelName = in.readString();
        this.subscriptionMessage = in.readString();
        this.subscriptionUrl = in.readString();
        this.title = in.readString();
        this.subTitle1 = in.readString();
        this.subTitle2 = in.readString();
        this.subTitle3 = in.readString();
        this.buttonText = in.readString();

    }

    public String getDescription() {
        return description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReferenceId() {
        return referenceId;
    }
}
