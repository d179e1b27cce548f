/*
 * Decodes a template layout from JSON with Gson into a tree of rows. The template holds a list of
 * rows, and each row holds a list of template elements. Each element carries display data, a
 * target, codes, and integer row and column numbers and spans. Callers walk getRows, then each
 * row's getTemplateElements, and read the elements through the four getters TemplateElement
 * provides.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BottomTemplate {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * With this null initializer, a template whose JSON lacks rows makes getRows return null
     * rather than an empty list, so callers must check before iterating. The same holds for
     * templateElements in each Row.
     */
    @SerializedName("rows")
    @Expose
    private List<Row> rows = null;

    public String getCode() {
        return code;
    }

    public List<Row> getRows() {
        return rows;
    }

    /**
     * rowNumber is decoded but has no getter here, so only rowDataType and the element list can be
     * read from outside.
     */
    public class Row {

        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;
        @SerializedName("templateElements")
        @Expose
        private List<TemplateElement> templateElements = null;

        public String getRowDataType() {
            return rowDataType;
        }

        public List<TemplateElement> getTemplateElements() {
            return templateElements;
        }
    }

    public class TemplateElement {

        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("target")
        @Expose
        private String target;

        /**
         * The fields from elementType through contentCode are decoded but have no getters in this
         * class.
         */
        @SerializedName("elementType")
        @Expose
        private String elementType;
        @SerializedName("displayCondition")
        @Expose
        private String displayCondition;
        @SerializedName("columnSpan")
        @Expose
        private Integer columnSpan;
        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;

        @SerializedName("columnNumber")
        @Expose
        private Integer columnNumber;

        @SerializedName("rowSpan")
        @Expose
        private Integer rowSpan;
        @SerializedName("contentCode")
        @Expose
        private String contentCode;

        public String getData() {
            return data;
        }

        public String getTarget() {
            return target;
        }

        public String getElementCode() {
            return elementCode;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }
    }

}
