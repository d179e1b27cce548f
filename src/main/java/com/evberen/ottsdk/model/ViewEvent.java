/*
 * Carries one viewing record across Android process or component boundaries as a Parcelable: ten
 * strings, then eight long times and durations, then three more strings. writeToParcel flattens
 * the fields, and the Parcel constructor, reached through CREATOR, restores them in the same
 * sequence.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewEvent implements Parcelable {
    private String itemId;
    private String userId;
    private String deviceType;
    private String utcOffset;
    private String country;
    private String postalCode;
    private String segment;
    private String product;
    private String queryId;
    private String type;
    private long startTime;
    private long endTime;
    private long airingStartTime;
    private long startOffset;
    private long endOffset;
    private long contentDuration;
    private long viewDuration;
    private long portionViewed;
    private String channel;
    private String stationId;
    private String vodProviderId;

    /**
     * Leaves every String null and every long 0.
     */
    public ViewEvent() {
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {  // Same order as the Parcel constructor reads
        dest.writeString(this.itemId);
        dest.writeString(this.userId);
        dest.writeString(this.deviceType);
        dest.writeString(this.utcOffset);
        dest.writeString(this.country);
        dest.writeString(this.postalCode);
        dest.writeString(this.segment);
        dest.writeString(this.product);
        dest.writeString(this.queryId);
        dest.writeString(this.type);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.airingStartTime);
        dest.writeLong(this.startOffset);
        dest.writeLong(this.endOffset);
        dest.writeLong(this.contentDuration);
        dest.writeLong(this.viewDuration);
        dest.writeLong(this.portionViewed);
        dest.writeString(this.channel);
        dest.writeString(this.stationId);
        dest.writeString(this.vodProviderId);
    }

    /**
     * Reads strictly by position, not by name. A field added, removed or moved in writeToParcel
     * must change here at the same spot, or every later value lands in the wrong field.
     */
    public ViewEvent(Parcel in) {
        this.itemId = in.readString();
        this.userId = in.readString();
        this.deviceType = in.readString();
        this.utcOffset = in.readString();
        this.country = in.readString();
        this.postalCode = in.readString();
        this.segment = in.readString();
        this.product = in.readString();
        this.queryId = in.readString();
        this.type = in.readString();
        // The switch from readString to readLong must fall exactly where writeToParcel switches
        // from writeString to writeLong. Otherwise the bytes of one type are read as the other.
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.airingStartTime = in.readLong();
        this.startOffset = in.readLong();
        this.endOffset = in.readLong();
        this.contentDuration = in.readLong();
        this.viewDuration = in.readLong();
        this.portionViewed = in.readLong();
        this.channel = in.readString();
        this.stationId = in.readString();
        this.vodProviderId = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling a ViewEvent, so it must stay
     * public static final and keep the name CREATOR.
     */
    public static final Parcelable.Creator<ViewEvent> CREATOR = new Parcelable.Creator<ViewEvent>() {

        @Override
        public ViewEvent createFromParcel(Parcel source) {
            return new ViewEvent(source);
        }

        @Override
        public ViewEvent[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which Parcel uses when
            // reading typed arrays of ViewEvent.
            return new ViewEvent[size];
        }
    };
}
