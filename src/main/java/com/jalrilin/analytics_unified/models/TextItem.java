package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

/** Gson model of one step of "how it works": its icon and its text (simple HTML). */
public class TextItem {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("text")
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "TextItem{image_url = '" + imageUrl + "',text = '" + text + "'}";
    }
}
