package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user may play the page's stream; when not, errorCode tells why (402: a
 * subscription is needed). Also where playback resumes and how long the stream runs.
 */
public class StreamStatus implements Parcelable {

    @SerializedName("hasAccess")
    @Expose
    private Boolean hasAccess;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("seekPositionInMillis")
    @Expose
    private Long seekPositionInMillis;
    @SerializedName("totalDurationInMillis")
    @Expose
    private Long totalDurationInMillis;

    public StreamStatus() {
    }

    protected StreamStatus(Parcel in) {
        hasAccess = (Boolean) in.readValue(Boolean.class.getClassLoader());
        errorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        seekPositionInMillis = (Long) in.readValue(Long.class.getClassLoader());
        totalDurationInMillis = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<StreamStatus> CREATOR = new Creator<StreamStatus>() {
        @Override
        public StreamStatus createFromParcel(Parcel in) {
            return new StreamStatus(in);
        }

        @Override
        public StreamStatus[] newArray(int size) {
            return new StreamStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout; the Parcel constructor reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(hasAccess);
        dest.writeValue(errorCode);
        dest.writeValue(seekPositionInMillis);
        dest.writeValue(totalDurationInMillis);
    }

    public Boolean getHasAccess() {
        return hasAccess;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Long getSeekPositionInMillis() {
        return seekPositionInMillis;
    }

    public Long getTotalDurationInMillis() {
        return totalDurationInMillis;
    }
}
