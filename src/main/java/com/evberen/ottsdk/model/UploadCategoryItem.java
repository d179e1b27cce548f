/*
 * Gson model for a category with a name and a code, plus a local selection flag.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UploadCategoryItem {

    /**
     * Has no Expose annotation, so a Gson built with excludeFieldsWithoutExposeAnnotation skips
     * it. It starts false.
     */
    private boolean isSelected = false;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
}
