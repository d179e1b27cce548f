/*
 * Holds in-app review settings mapped by Gson (an enabled flag, a review frequency, a play
 * duration and a rating type) and exposes them as public fields.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.SerializedName;

public class InAppReviewModel {

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("reviewFrequency")
    public int reviewFrequency;

    @SerializedName("playDuration")
    public int playDuration;

    @SerializedName("ratingType")
    public String ratingType;

}
