/*
 * Parcelable Gson model saying whether download is offered, with an accompanying message.
 * showDownload is written first with writeValue and message second with writeString, and the
 * Parcel constructor reads them back in that order.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Downloadable implements Parcelable {

    /**
     * Boxed Boolean, so a missing key stays null; writeValue and readValue carry that null across
     * a parcel instead of turning it into false.
     */
    @Expose
    @SerializedName("showDownload")
    private Boolean showDownload;
    @Expose
    @SerializedName("message")
    private String message;

    public Downloadable() {
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Downloadable> CREATOR = new Creator<Downloadable>() {
        @Override
        public Downloadable createFromParcel(Parcel in) {
            return new Downloadable(in);
        }

        @Override
        public Downloadable[] newArray(int size) {
            return new Downloadable[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(showDownload);
        dest.writeString(message);
    }

    public Downloadable(Parcel in) {
        showDownload = (Boolean) in.readValue(Boolean.class.getClassLoader());
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public Boolean getShowDownload() {
        return showDownload;
    }

}
