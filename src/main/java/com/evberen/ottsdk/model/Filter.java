/*
 * Models a filter group from JSON, with its code, title, flags and a list of selectable items, and
 * lets both the group and its items travel as Parcelables. FilterItem adds three local flags
 * (selected, multi-selected, sort) that have no JSON key but are written to the parcel, so a state
 * set through setIsSelected survives the round trip. Filter writes its Boolean flags with
 * writeValue, which keeps null apart from false, and writes its items with writeList, which the
 * constructor reads back into a fresh ArrayList.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Filter implements Parcelable {

    @SerializedName("selectableSortDirection")
    @Expose
    private Boolean selectableSortDirection;

    @SerializedName("items")
    @Expose
    private List<FilterItem> filterItems = null;

    public static class FilterItem implements Parcelable {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("code")
        @Expose
        private String code;

        private boolean isSelected = false;
        private boolean isMultiSelected = false;
        private boolean isSort = false;

        public String getCode() {
            return code;
        }

        /**
         * Returns the JSON displayText or the value set by setDisplaytText, and null when neither
         * supplied one.
         */
        public String getDisplaytText() {
            return displaytText;
        }

        public String getTitle() {
            return title;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setDisplaytText(String displaytText) {
            this.displaytText = displaytText;
        }

        @SerializedName("displayText")
        @Expose
        private String displaytText;

        @SerializedName("image")
        @Expose
        private String image;

        public String getImage() {
            return image;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public FilterItem(){

        }

        // Parcelling part
        public FilterItem(Parcel in){
            this.title = in.readString();
            this.code = in.readString();
            this.image = in.readString();
            // Each flag is read as one byte, with any nonzero value taken as true, which mirrors
            // the 1 or 0 written in writeToParcel.
            this.isSelected = in.readByte() != 0;
            this.isMultiSelected = in.readByte() != 0;
            this.isSort = in.readByte() != 0;
            // Read last because writeToParcel writes the display text after the three flag bytes.
            this.displaytText = in.readString();
        }



        // This also comes under parcelling
        public static final Parcelable.Creator <FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
            public FilterItem createFromParcel(Parcel in) {
                return new FilterItem(in);
            }

            public FilterItem[] newArray(int size) {
                return new FilterItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match FilterItem(Parcel): title, code, image, the three flag bytes, then display text.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.title);
            parcel.writeString(this.code);
            parcel.writeString(this.image);
            parcel.writeByte((byte) (this.isSelected ? 1:0));
            parcel.writeByte((byte) (this.isMultiSelected ? 1:0));
            parcel.writeByte((byte) (this.isSort ? 1:0));
            parcel.writeString(this.displaytText);
        }
    }

    /**
     * Returns the boxed value, which is null when the JSON had no multiSelectable key.
     */
    public Boolean getMultiSelectable() {
        return multiSelectable;
    }

    @SerializedName("multiSelectable")
    @Expose
    private Boolean multiSelectable;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("isSort")
    @Expose
    private Boolean isSort;

    @SerializedName("title")
    @Expose
    private String title;

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * This order fixes the read order in Filter(Parcel): sort-direction flag, items, code,
     * multiSelectable, isSort, title. writeValue keeps a null Boolean as null, and writeList
     * writes each FilterItem together with its class so it can be rebuilt through its own
     * writeToParcel and CREATOR.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(selectableSortDirection);
        parcel.writeList(filterItems);
        parcel.writeString(code);
        parcel.writeValue(multiSelectable);
        parcel.writeValue(isSort);
        parcel.writeString(title);
    }

    /**
     * Parcelable.Creator that instantiates Filter objects
     */
    public static final Parcelable.Creator<Filter> CREATOR
            = new Parcelable.Creator<Filter>() {
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public Filter() {
    }

    public Filter(Parcel in) {
        // readValue needs a class loader to rebuild the value, and the Boolean cast also accepts a
        // null that was written.
        this.selectableSortDirection = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        // A new list is created before readList fills it, so a null list written by writeToParcel
        // comes back as an empty list, not null.
        this.filterItems = new ArrayList<FilterItem>();
        // FilterItem's class loader lets readList find FilterItem.CREATOR for each stored element.
        in.readList(this.filterItems, FilterItem.class.getClassLoader());
        this.code = in.readString();
        this.multiSelectable = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.isSort = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.title = in.readString();

    }
}
