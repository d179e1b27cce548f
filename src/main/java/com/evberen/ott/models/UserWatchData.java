/*
 * Plain Gson mapping of one watch-data record with title, subtitle, image URL, data type, code and
 * path; its JSON key here is "subtitle" in lower case, and it has no accessors.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserWatchData {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subTitle;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("path")
    @Expose
    private String path;
}
