/*
 * Describes a month laid out by weeks: a list of weeks and a list of tables. Each table has a
 * header and rows, and each row pairs a key with a list of cell entries. These classes only carry
 * data for Gson to fill. None has accessors or logic, and none is Parcelable.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthWeeksInfo {

    @SerializedName("weeks")
    @Expose
    private List<Week> weeks = null;
    @SerializedName("table")
    @Expose
    private List<Table> table = null;


    /**
     * The nested classes here are not static, so code outside MonthWeeksInfo needs an enclosing
     * instance to construct them with new.
     */
    public class Header {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("params")
        @Expose
        private HeaderParams params;
    }

    public class HeaderParams {

        @SerializedName("info")
        @Expose
        private String info;
        @SerializedName("displayStyle")
        @Expose
        private String displayStyle;
    }

    public class Table {

        @SerializedName("header")
        @Expose
        private Header header;
        @SerializedName("rows")
        @Expose
        private List<WeekRow> rows = null;
    }

    public class Week {

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
    }

    public class WeekRow {

        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("data")
        @Expose
        private List<WeekColumnData> data = null;
    }

    public class WeekColumnData {

        @SerializedName("template")
        @Expose
        private String template;
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("cardType")
        @Expose
        private String cardType;
        /**
         * display and metadata reuse types nested in Card, so changing Card.PosterDisplay or
         * Card.Metadata changes how these cells parse.
         */
        @SerializedName("display")
        @Expose
        private Card.PosterDisplay display;
        @SerializedName("metadata")
        @Expose
        private Card.Metadata metadata;
        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;
        /**
         * id is a primitive long, so a missing "id" reads as 0. isSelected is boxed and stays null
         * when absent.
         */
        @SerializedName("id")
        @Expose
        private long id;
    }

}
