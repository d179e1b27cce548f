/*
 * Models a content filter that Gson fills from JSON: a name, a code, a multi-selection flag, and
 * three lists of entries that share nearly the same fields. Each class can also move between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always change together. Each nested entry carries a local isSelected flag, read and set through
 * isSelected and setSelected, and that flag travels in the parcel too.
 */
package com.evberen.ottsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentFilterWithImage implements Serializable, Parcelable
{

    /**
     * Fixes the Java serialization version, so serialized forms stay readable as long as the class
     * keeps this value.
     */
    private final static long serialVersionUID = 1860082073328931565L;
    /**
     * Filled from the JSON key notSubscribedPartners, not from a key that matches the field name;
     * like the other lists it stays null when the key is absent.
     */
    @SerializedName("notSubscribedPartners")
    @Expose
    public List<OtherPartner> otherPartners = null;
    @SerializedName("subscribedPartners")
    @Expose
    public List<SubscribedPartner> subscribedPartners = null;
    @SerializedName("data")
    @Expose
    public List<Data> data = null;
    @SerializedName("isMultiSelectionSupported")
    @Expose
    public Boolean isMultiSelectionSupported;
    @SerializedName("filterName")
    @Expose
    public String filterName;
    @SerializedName("filterCode")
    @Expose
    public String filterCode;

    /**
     * Reads in the exact order writeToParcel writes: flag, name, other partners, subscribed
     * partners, code, data. This differs from the order the fields are declared in. Each list is
     * created before readList fills it, so all three lists are non-null after unparcelling.
     */
    public ContentFilterWithImage(Parcel in) {
        isMultiSelectionSupported = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        filterName = ((String) in.readValue((String.class.getClassLoader())));
        this.otherPartners = new ArrayList<>();
        // The nested class's loader is passed so the Parcel can resolve each element's class when
        // reading it back.
        in.readList(this.otherPartners, (ContentFilterWithImage.OtherPartner.class.getClassLoader()));
        this.subscribedPartners = new ArrayList<>();
        in.readList(this.subscribedPartners, (ContentFilterWithImage.SubscribedPartner.class.getClassLoader()));
        filterCode = ((String) in.readValue((String.class.getClassLoader())));
        this.data = new ArrayList<>();
        in.readList(this.data, (Data.class.getClassLoader()));
    }

    /**
     * Android rebuilds instances through this field, and the Parcelable contract requires it to be
     * named CREATOR.
     */
    public final static Creator<ContentFilterWithImage> CREATOR = new Creator<ContentFilterWithImage>() {

        @SuppressWarnings({
                "unchecked"
        })
        public ContentFilterWithImage createFromParcel(Parcel in) {
            return new ContentFilterWithImage(in);
        }

        public ContentFilterWithImage[] newArray(int size) {
            return (new ContentFilterWithImage[size]);
        }

    }
    ;

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * writeValue tags each value with its type, so a null Boolean or String comes back as null
     * from readValue.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isMultiSelectionSupported);
        dest.writeValue(filterName);
        dest.writeList(otherPartners);
        dest.writeList(subscribedPartners);
        dest.writeValue(filterCode);
        dest.writeList(data);
    }

    /**
     * No-argument constructor, which Gson can use to create an instance before it sets the fields.
     */
    public ContentFilterWithImage() {
    }

    /**
     * One entry from the notSubscribedPartners JSON list.
     */
    public static class OtherPartner implements Serializable, Parcelable
    {

        public final static Parcelable.Creator<OtherPartner> CREATOR = new Creator<OtherPartner>() {

            @SuppressWarnings({ "unchecked" })
            public OtherPartner createFromParcel(Parcel in) {
                return new OtherPartner(in);
            }

            public OtherPartner[] newArray(int size) {
                return (new OtherPartner[size]);
            }

        }
                ;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("defaultSelection")
        @Expose
        public Boolean defaultSelection;
        @SerializedName("imageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("display")
        @Expose
        public Boolean display;
        @Expose
        private boolean isSelected;

        /**
         * Each Boolean uses a one-byte code: 0 is null, 1 is true, 2 is false. For example, a
         * false defaultSelection is written as 0x02; on read, 0x02 is not 0x00, so the value
         * becomes 0x02 == 0x01, which is false.
         */
        public OtherPartner(Parcel in) {
            this.name = in.readString();
            byte defaultSelectionVal = in.readByte();
            defaultSelection = defaultSelectionVal == 0x00 ? null : defaultSelectionVal == 0x01;
            imageUrl = in.readString();
            code = in.readString();
            // A presence byte comes before id: 0x00 means null with no int following, and any
            // other value means an int follows. Dropping this byte on either side would shift
            // every later read.
            if (in.readByte() == 0x00) {
                id = null;
            } else {
                id = in.readInt();
            }
            byte displayVal = in.readByte();
            display = displayVal == 0x00 ? null : displayVal == 0x01;
            // Any non-zero byte counts as selected, which matches the 0x01 written for true.
            isSelected = in.readByte() != 0x00;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeByte((byte) (defaultSelection == null ? 0x00 : defaultSelection ? 0x01 : 0x02));
            dest.writeString(imageUrl);
            dest.writeString(code);
            if (id == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeInt(id);
            }
            dest.writeByte((byte) (display == null ? 0x00 : display ? 0x01 : 0x02));
            dest.writeByte((byte) (isSelected ? 0x01 : 0x00));
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * One entry from the subscribedPartners JSON list; its parcel layout is the same as
     * OtherPartner's, using the same tri-state Boolean byte and id presence byte.
     */
    public static class SubscribedPartner implements Serializable, Parcelable
    {

        public final static Parcelable.Creator<SubscribedPartner> CREATOR = new Creator<SubscribedPartner>() {

            @SuppressWarnings({ "unchecked" })
            public SubscribedPartner createFromParcel(Parcel in) {
                return new SubscribedPartner(in);
            }

            public SubscribedPartner[] newArray(int size) {
                return (new SubscribedPartner[size]);
            }

        }
                ;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("defaultSelection")
        @Expose
        public Boolean defaultSelection;
        @SerializedName("imageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("display")
        @Expose
        public Boolean display;
        @Expose
        private boolean isSelected;

        /**
         * Reads back what writeToParcel below writes, in the same order.
         */
        public SubscribedPartner(Parcel in) {
            this.name = in.readString();
            byte defaultSelectionVal = in.readByte();
            defaultSelection = defaultSelectionVal == 0x00 ? null : defaultSelectionVal == 0x01;
            imageUrl = in.readString();
            code = in.readString();
            if (in.readByte() == 0x00) {
                id = null;
            } else {
                id = in.readInt();
            }
            byte displayVal = in.readByte();
            display = displayVal == 0x00 ? null : displayVal == 0x01;
            isSelected = in.readByte() != 0x00;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeByte((byte) (defaultSelection == null ? 0x00 : defaultSelection ? 0x01 : 0x02));
            dest.writeString(imageUrl);
            dest.writeString(code);
            if (id == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeInt(id);
            }
            dest.writeByte((byte) (display == null ? 0x00 : display ? 0x01 : 0x02));
            dest.writeByte((byte) (isSelected ? 0x01 : 0x00));
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * One entry from the data JSON list; it is like the partner classes but has no id, so its
     * parcel has no presence byte.
     */
    public static class Data implements Serializable, Parcelable
    {

        public final static Creator<Data> CREATOR = new Creator<Data>() {

            @SuppressWarnings({
                    "unchecked"
            })
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            public Data[] newArray(int size) {
                return (new Data[size]);
            }

        }
                ;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("defaultSelection")
        @Expose
        public Boolean defaultSelection;
        @SerializedName("imageUrl")
        @Expose
        public String imageUrl;
        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("display")
        @Expose
        public Boolean display;
        @Expose
        private boolean isSelected;

        public Data(Parcel in) {
            name = in.readString();
            byte defaultSelectionVal = in.readByte();
            // Uses the same byte code as the partner classes (0 null, 1 true, 2 false), written
            // here as decimal literals.
            defaultSelection = (defaultSelectionVal == 0 ) ? null : defaultSelectionVal == 1;
            imageUrl = in.readString();
            code = in.readString();
            byte displayVal = in.readByte();
            display = (displayVal == 0) ? null : displayVal == 1;
            isSelected = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six values in order: name, defaultSelection byte, imageUrl, code, display byte,
         * isSelected byte.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeByte((byte) (defaultSelection == null ? 0x00 : defaultSelection ? 0x01 : 0x02));
            dest.writeString(imageUrl);
            dest.writeString(code);
            dest.writeByte((byte) (display == null ? 0x00 : display ? 0x01 : 0x02));
            dest.writeByte((byte) (isSelected ? 0x01 : 0x00));
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
