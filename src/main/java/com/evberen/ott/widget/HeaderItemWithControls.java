/*
 * Parcelable header for a section row. It carries identity strings, an icon URL, a banner image, a
 * tracking id, a presentation string and three Section model objects: controls, the section info
 * and a list of sub-section infos. writeToParcel and the Parcel constructor share one field order.
 * That order differs from both the declaration order and the order of the main constructor's
 * parameters, so the two methods must be edited together. Getters expose the fields.
 * getSectionPresentation is the only getter that maps null, turning it into an empty string.
 */
package com.evberen.ott.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.Section;

import java.util.List;

public class HeaderItemWithControls implements Parcelable {

    public static final Creator<HeaderItemWithControls> CREATOR = new Creator<HeaderItemWithControls>() {
        @Override
        public HeaderItemWithControls createFromParcel(Parcel in) {
            return new HeaderItemWithControls(in);
        }

        @Override
        public HeaderItemWithControls[] newArray(int size) {
            return new HeaderItemWithControls[size];
        }
    };
    private final long mId;
    private final String mName;
    private final String mCode;
    private final String mType;
    private final String mIconUrl;
    /**
     * Written and read with writeParcelable and readParcelable, so Section.SectionControls must
     * implement Parcelable.
     */
    private final Section.SectionControls mControls;
    private final String mSectionPresentation;
    private final String mTrackingID;
    private final String mBannerImage;
    /**
     * Not final, but nothing in this class reassigns it after construction.
     */
    private List<Section.SubSectionInfo> subSectionInfo;
    private Section.SectionInfo sectionInfo;

    /**
     * The list and the model objects are stored by reference. Changes the caller makes to them
     * later show through the getters.
     */
    public HeaderItemWithControls(String presentation, List<Section.SubSectionInfo> info, long id, String name, String code, String type, Section.SectionControls controls, String icon, String trackingId, String bannerImage, Section.SectionInfo section) {
        mId = id;
        mName = name;
        mType = type;
        subSectionInfo = info;
        sectionInfo = section;
        mSectionPresentation = presentation;
        mCode = code;
        mControls = controls;
        mIconUrl = icon;
        mTrackingID = trackingId;
        mBannerImage = bannerImage;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The presentation comes first, then the sub-section list,
        // the section info and the remaining fields in a fixed sequence that the Parcel
        // constructor repeats.
        dest.writeString(mSectionPresentation);
        // writeTypedList writes the size and then each element. A null list is written as a
        // marker, and createTypedArrayList turns that marker back into null.
        dest.writeTypedList(subSectionInfo);
        dest.writeParcelable(sectionInfo, flags);
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mType);
        dest.writeString(mIconUrl);
        dest.writeParcelable(mControls, flags);
        dest.writeString(mTrackingID);
        dest.writeString(mBannerImage);
    }

    /**
     * Reads the fields in the same sequence writeToParcel writes them. Reordering either method
     * alone would corrupt every following value.
     */
    public HeaderItemWithControls(Parcel in) {
        mSectionPresentation = in.readString();
        subSectionInfo = in.createTypedArrayList(Section.SubSectionInfo.CREATOR);
        // The class loader of Section.SectionInfo is passed so the nested Parcelable class can be
        // resolved during unparcelling.
        sectionInfo = in.readParcelable(Section.SectionInfo.class.getClassLoader());
        mId = in.readLong();
        mName = in.readString();
        mCode = in.readString();
        mType = in.readString();
        mIconUrl = in.readString();
        mControls = in.readParcelable(Section.SectionControls.class.getClassLoader());
        mTrackingID = in.readString();
        mBannerImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getCode() {
        return mCode;
    }

    public Section.SectionControls getControls() {
        return mControls;
    }

    public final String getIconUrl() {
        return mIconUrl;
    }

    public final String getName() {
        return mName;
    }

    public final Section.SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    /**
     * Callers never receive null here. A missing presentation comes back as an empty string.
     */
    public final String getSectionPresentation() {
        String str = mSectionPresentation;
        return str == null ? "" : str;
    }

    public final List<Section.SubSectionInfo> getSubSectionInfo() {
        return subSectionInfo;
    }

    public final String getType() {
        return mType;
    }

    public String getmBannerImage() {
        return mBannerImage;
    }

    public String getmTrackingID() {
        return mTrackingID;
    }
}
