/*
 * Maps a form from JSON: a code, title, path, background image and a list of elements. Each
 * element carries its form and element codes, field type, value, data string, grid position and
 * nested properties. Only the element list and five element strings have getters.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormData {



    @SerializedName("elements")
    @Expose
    private List<FormElement> elements = null;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("code")
    @Expose
    private String code;

    public List<FormElement> getElements() {
        return elements;
    }

    public class FormElement {

        @SerializedName("formCode")
        @Expose
        private String formCode;
        @SerializedName("columnNumber")
        @Expose
        private Integer columnNumber;
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("columnSpan")
        @Expose
        private Integer columnSpan;
        @SerializedName("fieldType")
        @Expose
        private String fieldType;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("properties")
        @Expose
        private FormProperties properties;
        /**
         * Row and column number and span are boxed Integers, so each is null when the JSON leaves
         * it out.
         */
        @SerializedName("rowSpan")
        @Expose
        private Integer rowSpan;
        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;

        public String getData() {
            return data;
        }

        public String getElementCode() {
            return elementCode;
        }

        public String getFieldType() {
            return fieldType;
        }

        public String getFormCode() {
            return formCode;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Its JSON keys use snake_case (group_id, is_multiselect) while the fields are camelCase, and
     * SerializedName ties each pair; is_multiselect is held as a String, not a Boolean.
     */
    public class FormProperties {

        @SerializedName("group_id")
        @Expose
        private String groupId;
        @SerializedName("is_multiselect")
        @Expose
        private String isMultiselect;

    }
}
