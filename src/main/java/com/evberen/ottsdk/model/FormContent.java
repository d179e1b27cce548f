/*
 * Describes a form screen from JSON: top-level display settings and a list of rows, each row
 * holding a list of content elements, and makes all three levels Parcelable. Parcelling nests:
 * FormContent writes its rows with writeTypedList, each FormRow writes its elements the same way,
 * and the Parcel constructors rebuild both lists with createTypedArrayList through the matching
 * CREATOR. Scalar fields go through writeValue and readValue, which tag each value with its type
 * and keep nulls, so every write sequence must match its read sequence field for field.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormContent implements Parcelable {

    @SerializedName("representationType")
    @Expose
    private String representationType;

    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;

    @SerializedName("isHidden")
    @Expose
    private Boolean isHidden;

    @SerializedName("posterImage")
    @Expose
    private String posterImage;

    @SerializedName("isMultipleSelection")
    @Expose
    private Boolean isMultipleSelection;

    @SerializedName("formRows")
    @Expose
    private List<FormRow> formRows = null;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Boxed, so it returns null when the JSON lacked the key, and callers should not unbox it
     * without checking.
     */
    public Boolean getIsMultipleSelection() {
        return isMultipleSelection;
    }

    public List<FormRow> getFormRows() {
        return formRows;
    }

    /**
     * One cell of a form row, placed by row and column number and span, and carrying a type,
     * subtype, content code, expression strings, properties and a target.
     */
    public static class FormContentElement implements Parcelable {
        @SerializedName("displayConditionExpr")
        @Expose
        private String displayConditionExpr;
        @SerializedName("columnNumber")
        @Expose
        private Integer columnNumber;
        @SerializedName("columnSpan")
        @Expose
        private Integer columnSpan;
        @SerializedName("elementType")
        @Expose
        private String elementType;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("elementSubType")
        @Expose
        private String elementSubType;
        @SerializedName("target")
        @Expose
        private String target;
        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;
        @SerializedName("contentCode")
        @Expose
        private String contentCode;
        @SerializedName("expression")
        @Expose
        private String expression;
        @SerializedName("properties")
        @Expose
        private String properties;

        public String getContentCode() {
            return contentCode;
        }

        public String getExpression() {
            return expression;
        }

        public String getElementSubType() {
            return elementSubType;
        }

        public String getElementType() {
            return elementType;
        }

        // Writing to Parcel
        public void writeToParcel(Parcel parcel, int flags) {
            // The order is not the declaration order: subtype, content code, row number, column
            // span, id, column number, properties, expression, display condition, row span,
            // target, type; FormContentElement(Parcel) reads this same sequence.
            parcel.writeValue(elementSubType);
            parcel.writeValue(contentCode);
            parcel.writeValue(rowNumber);
            parcel.writeValue(columnSpan);
            parcel.writeValue(id);
            parcel.writeValue(columnNumber);
            parcel.writeValue(properties);
            parcel.writeValue(expression);
            parcel.writeValue(displayConditionExpr);
            // rowSpan is declared below the constructor but is written tenth here and read back
            // tenth.
            parcel.writeValue(rowSpan);
            parcel.writeValue(target);
            parcel.writeValue(elementType);
        }

        /**
         * Parcelable.Creator that instantiates FormContentElement objects
         */
        public static final Parcelable.Creator<FormContentElement> CREATOR
                = new Parcelable.Creator<FormContentElement>() {
            public FormContentElement createFromParcel(Parcel in) {
                return new FormContentElement(in);
            }

            public FormContentElement[] newArray(int size) {
                return new FormContentElement[size];
            }
        };

        public FormContentElement() {
        }

        /**
         * Each readValue returns the value with the type tag that writeValue stored, so the casts
         * hold while the orders match. For example, a null written for rowNumber comes back as
         * null rather than 0; a mismatch in order would instead put values into the wrong fields
         * or fail a cast.
         */
        public FormContentElement(Parcel in) {
            this.elementSubType = (String) in.readValue((String.class.getClassLoader()));
            this.contentCode = (String) in.readValue((String.class.getClassLoader()));
            this.rowNumber = ((Integer) in.readValue((Integer.class.getClassLoader())));
            this.columnSpan = ((Integer) in.readValue((Integer.class.getClassLoader())));
            this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
            this.columnNumber = ((Integer) in.readValue((Integer.class.getClassLoader())));
            this.properties = (String) in.readValue((String.class.getClassLoader()));
            this.expression = (String) in.readValue((String.class.getClassLoader()));
            this.displayConditionExpr = (String) in.readValue((String.class.getClassLoader()));
            this.rowSpan = ((Integer) in.readValue((Integer.class.getClassLoader())));
            this.target = (String) in.readValue((String.class.getClassLoader()));
            this.elementType = (String) in.readValue((String.class.getClassLoader()));
        }

        @SerializedName("rowSpan")
        @Expose
        private Integer rowSpan;

        /**
         * Returns 0 because no file descriptors are written.
         */
        public int describeContents() {
            return 0;
        }

    }

    /**
     * One row of the form: a data type, its row number and the elements placed in it.
     */
    public static class FormRow implements Parcelable {


        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;

        @SerializedName("formContentElements")
        @Expose
        private List<FormContentElement> formContentElements = null;

        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;

        public List<FormContentElement> getFormContentElements() {
            return formContentElements;
        }

        public FormRow() {
        }

        public int describeContents() {
            return 0;
        }

        // Writing to Parcel
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeValue(rowDataType);
            // writeTypedList writes a count and then each element's own fields, with no class
            // names; a null list is written as -1 and createTypedArrayList turns that back into
            // null.
            parcel.writeTypedList(formContentElements);
            parcel.writeValue(rowNumber);
        }


        /**
         * Parcelable.Creator that instantiates FormRow objects
         */
        public static final Parcelable.Creator<FormRow> CREATOR
                = new Parcelable.Creator<FormRow>() {
            public FormRow createFromParcel(Parcel in) {
                return new FormRow(in);
            }

            public FormRow[] newArray(int size) {
                return new FormRow[size];
            }
        };

        public FormRow(Parcel in) {
            this.rowDataType = (String) in.readValue((String.class.getClassLoader()));
            // Uses FormContentElement.CREATOR directly, because writeTypedList stored no class
            // names to look one up.
            this.formContentElements = in.createTypedArrayList(FormContentElement.CREATOR);
            this.rowNumber = ((Integer) in.readValue((Integer.class.getClassLoader())));
        }

    }

    // Writing to Parcel
    public void writeToParcel(Parcel parcel, int flags) {
        // Seven values in order: representation type, background image, hidden flag, poster image,
        // multiple-selection flag, rows, title; FormContent(Parcel) reads them in the same order.
        parcel.writeValue(representationType);
        parcel.writeValue(backgroundImage);
        parcel.writeValue(isHidden);
        parcel.writeValue(posterImage);
        parcel.writeValue(isMultipleSelection);
        // Each FormRow in turn writes its own elements, so the whole tree of rows and elements
        // goes into this one parcel.
        parcel.writeTypedList(formRows);
        parcel.writeValue(title);
    }

    /**
     * Parcelable.Creator that instantiates FormContent objects
     */
    public static final Parcelable.Creator<FormContent> CREATOR
            = new Parcelable.Creator<FormContent>() {
        public FormContent createFromParcel(Parcel in) {
            return new FormContent(in);
        }

        public FormContent[] newArray(int size) {
            return new FormContent[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public FormContent() {
    }

    public FormContent(Parcel in) {
        this.representationType = (String) in.readValue((String.class.getClassLoader()));
        this.backgroundImage = (String) in.readValue((String.class.getClassLoader()));
        this.isHidden = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        this.posterImage = (String) in.readValue((String.class.getClassLoader()));
        this.isMultipleSelection = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        // A null rows list round-trips as null, so getFormRows can still return null after
        // unparcelling.
        this.formRows = in.createTypedArrayList(FormRow.CREATOR);
        this.title = (String) in.readValue((String.class.getClassLoader()));
    }
}
