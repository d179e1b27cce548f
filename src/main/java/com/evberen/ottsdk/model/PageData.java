package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pane of a content page: paneType "section" holds a section of cards, "content" holds
 * the page's own content rows.
 */
public class PageData implements Parcelable {

    @SerializedName("paneType")
    @Expose
    private String paneType;
    @SerializedName("contentCode")
    @Expose
    private String contentCode;
    @SerializedName("section")
    @Expose
    private Section section;
    @SerializedName("content")
    @Expose
    private Content content;

    public PageData() {
    }

    protected PageData(Parcel in) {
        paneType = in.readString();
        contentCode = in.readString();
        section = in.readParcelable(Section.class.getClassLoader());
        content = in.readParcelable(Content.class.getClassLoader());
    }

    public static final Creator<PageData> CREATOR = new Creator<PageData>() {
        @Override
        public PageData createFromParcel(Parcel in) {
            return new PageData(in);
        }

        @Override
        public PageData[] newArray(int size) {
            return new PageData[size];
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
        dest.writeString(paneType);
        dest.writeString(contentCode);
        dest.writeParcelable(section, flags);
        dest.writeParcelable(content, flags);
    }

    public String getPaneType() {
        return paneType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public Section getSection() {
        return section;
    }

    public Content getContent() {
        return content;
    }
}
