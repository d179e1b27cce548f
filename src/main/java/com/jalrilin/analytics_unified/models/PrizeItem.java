/*
 * Gson fills the three fields from the JSON names given. The class has only getters, so its values
 * come from parsing alone.
 */
package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

/** Gson model of one prize of the weekly jackpot: its picture, title and description. */
public class PrizeItem {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("title")
    private Title title;

    @SerializedName("description")
    private Description description;

    public String getImageUrl() {
        return imageUrl;
    }

    public Title getTitle() {
        return title;
    }

    public Description getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Title and description print through StyledText's toString; an absent field prints as
        // null.
        return "PrizeItem{image_url = '" + imageUrl + "',title = '" + title + "',description = '" + description + "'}";
    }
}
