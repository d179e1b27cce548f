/*
 * Gson-mapped model of a content screen that can also pass through Android Parcels. A Content
 * carries images, a description and a title, plus a list of DataRow entries; each row holds
 * Elements, and an element may carry one Properties object. JSON keys are bound by
 * @SerializedName, and @Expose keeps the fields visible to Gson builders that drop unannotated
 * fields. Each class flattens itself in writeToParcel and rebuilds itself in its Parcel
 * constructor through its CREATOR, so nested objects are written and read recursively in a fixed
 * order. Any change to a writer must be mirrored in the matching Parcel constructor, or later
 * values are read from the wrong positions.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Content implements Parcelable {

    @Expose
    @SerializedName("backgroundImage")
    private String backgroundImage;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Stays null when Gson finds no dataRows key. After a parcel round trip it is always a list,
     * because the Parcel constructor creates one before filling it.
     */
    @Expose
    @SerializedName("dataRows")
    private List<DataRow> dataRows = null;
    @Expose
    @SerializedName("posterImage")
    private String posterImage;
    @Expose
    @SerializedName("title")
    private String title;

    public Content() {
    }

    /**
     * Returns 0 because none of the parceled values are file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and keep
     * that name. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    /**
     * Writes two strings, the row list, then two strings. writeList stores each DataRow through
     * writeValue, which records the element's class name with its contents.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundImage);
        dest.writeString(description);
        dest.writeList(dataRows);
        dest.writeString(posterImage);
        dest.writeString(title);
    }

    /**
     * Reads back in exactly the writer's sequence. DataRow's class loader lets readList resolve
     * the class name stored with each row.
     */
    public Content(Parcel in) {
        backgroundImage = in.readString();
        description = in.readString();
        // A fresh list gives readList a target, so an unparceled Content never has null dataRows,
        // even if the list was null when written.
        dataRows = new ArrayList<>();
        in.readList(dataRows, DataRow.class.getClassLoader());
        posterImage = in.readString();
        title = in.readString();
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public List<DataRow> getDataRows() {
        return dataRows;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Declared static so it can hold its own static CREATOR and be created without an enclosing
     * Content.
     */
    public static class DataRow implements Parcelable {

        @Expose
        @SerializedName("rowDataType")
        private String rowDataType;
        @Expose
        @SerializedName("elements")
        private List<Elements> elements = null;
        /**
         * Boxed Integer, so a missing JSON key leaves it null rather than 0.
         */
        @Expose
        @SerializedName("rowNumber")
        private Integer rowNumber;

        public DataRow() {
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<DataRow> CREATOR = new Creator<DataRow>() {
            @Override
            public DataRow createFromParcel(Parcel in) {
                return new DataRow(in);
            }

            @Override
            public DataRow[] newArray(int size) {
                return new DataRow[size];
            }
        };

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rowDataType);
            dest.writeList(elements);
            // writeValue tags the value with its type, so a null rowNumber is written as a null
            // marker and read back as null.
            dest.writeValue(rowNumber);
        }

        public DataRow(Parcel in) {
            rowDataType = in.readString();
            elements = new ArrayList<>();
            in.readList(elements, Elements.class.getClassLoader());
            // readValue returns the tagged object, here an Integer or null, so the cast does not
            // unbox and cannot fail on null.
            rowNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public List<Elements> getElements() {
            return elements;
        }

        public String getRowDataType() {
            return rowDataType;
        }

        public Integer getRowNumber() {
            return rowNumber;
        }

    }

    /**
     * One item within a row. Its Parcel layout does not follow field declaration order, and the
     * Parcel constructor must read it in the writer's sequence.
     */
    public static class Elements implements Parcelable {

        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("data")
        private String data;
        @Expose
        @SerializedName("elementSubtype")
        private String elementSubtype;
        @Expose
        @SerializedName("elementType")
        private String elementType;
        @Expose
        @SerializedName("bgColor")
        private String bgColor;
        /**
         * id and isClickable are boxed so missing keys stay null; both travel through writeValue
         * and readValue to keep that null.
         */
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("isClickable")
        private Boolean isClickable;
        @Expose
        @SerializedName("target")
        private String target;
        @Expose
        @SerializedName("properties")
        private Properties properties;
        @Expose
        @SerializedName("contentCode")
        private String contentCode;

        public Elements() {
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<Elements> CREATOR = new Creator<Elements>() {
            @Override
            public Elements createFromParcel(Parcel in) {
                return new Elements(in);
            }

            @Override
            public Elements[] newArray(int size) {
                return new Elements[size];
            }
        };

        /**
         * Ten values in this sequence: elementSubtype, contentCode, data, color, bgColor, id,
         * target, isClickable, elementType, properties. writeString accepts null strings.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(elementSubtype);
            dest.writeString(contentCode);
            dest.writeString(data);
            dest.writeString(color);
            dest.writeString(bgColor);
            dest.writeValue(id);
            dest.writeString(target);
            dest.writeValue(isClickable);
            dest.writeString(elementType);
            // writeParcelable writes the Properties class name before its contents, or a null
            // marker when properties is null; readParcelable turns that marker back into null.
            dest.writeParcelable(properties, flags);
        }

        public Elements(Parcel in) {
            elementSubtype = in.readString();
            contentCode = in.readString();
            data = in.readString();
            color = in.readString();
            bgColor = in.readString();
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            target = in.readString();
            isClickable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            elementType = in.readString();
            // The class loader is needed to resolve the class name that writeParcelable stored.
            properties = in.readParcelable(Properties.class.getClassLoader());
        }

        public String getData() {
            return data;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getElementType() {
            return elementType;
        }

        public Boolean getIsClickable() {
            return isClickable;
        }

        public Properties getProperties() {
            return properties;
        }

        public String getTarget() {
            return target;
        }

    }


    /**
     * Settings attached to an element. Every value here except showDrawer is a String, including
     * keys named like flags such as isDeeplinking, so callers compare text rather than booleans.
     */
    public static class Properties implements Parcelable {

        @Expose
        @SerializedName("isDeeplinking")
        private String isDeeplinking;
        @Expose
        @SerializedName("hintText")
        private String hintText;
        @Expose
        @SerializedName("template")
        private String template;

        @Expose
        @SerializedName("show_popup_addonsubscribe")
        private String show_popup_addonsubscribe;

        @Expose
        @SerializedName("addOnInfo")
        private String addOnInfo;

        @Expose
        @SerializedName("message_addonsubscribe")
        private String message_addonsubscribe;
        @Expose
        @SerializedName("deeplink_info")
        private String deeplink_info;
        @Expose
        @SerializedName("textColor")
        private String textColor;
        @Expose
        @SerializedName("continueWatchWathedPosition")
        private String continueWatchWathedPosition;
        @Expose
        @SerializedName("bgColor")
        private String bgColor;
        @Expose
        @SerializedName("showDrawer")
        private Boolean showDrawer;
        @Expose
        @SerializedName("unifyProgramId")
        private String unifyProgramId;
        @Expose
        @SerializedName("markerType")
        private String markerType;
        @Expose
        @SerializedName("isOverlayPosition")
        private String isOverlayPosition;
        @Expose
        @SerializedName("value")
        private String value;
        @Expose
        @SerializedName("continueWatchRemainingDuration")
        private String continueWatchRemainingDuration;

        public Properties() {
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<Properties> CREATOR = new Creator<Properties>() {
            @Override
            public Properties createFromParcel(Parcel in) {
                return new Properties(in);
            }

            @Override
            public Properties[] newArray(int size) {
                return new Properties[size];
            }
        };

        /**
         * Writes fifteen values in this order, and the Parcel constructor reads them in exactly
         * the same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(show_popup_addonsubscribe);
            dest.writeString(addOnInfo);
            dest.writeString(message_addonsubscribe);
            dest.writeString(deeplink_info);
            dest.writeString(isDeeplinking);
            dest.writeString(hintText);
            // showDrawer is the only boxed value in this layout; it goes through writeValue so a
            // null survives, and the constructor mirrors it with readValue.
            dest.writeValue(showDrawer);
            dest.writeString(unifyProgramId);
            dest.writeString(continueWatchRemainingDuration);
            dest.writeString(continueWatchWathedPosition);
            dest.writeString(markerType);
            dest.writeString(value);
            dest.writeString(bgColor);
            dest.writeString(textColor);
            dest.writeString(template);
        }

        public Properties(Parcel in) {
            show_popup_addonsubscribe = in.readString();
            addOnInfo = in.readString();
            message_addonsubscribe = in.readString();
            deeplink_info = in.readString();
            isDeeplinking = in.readString();
            hintText = in.readString();
            showDrawer = (Boolean) in.readValue(Boolean.class.getClassLoader());
            unifyProgramId = in.readString();
            continueWatchRemainingDuration = in.readString();
            continueWatchWathedPosition = in.readString();
            markerType = in.readString();
            value = in.readString();
            bgColor = in.readString();
            textColor = in.readString();
            template = in.readString();
        }

        public String getIsDeeplinking() {
            return isDeeplinking;
        }

        public String getTemplate() {
            return template;
        }

    }

}
