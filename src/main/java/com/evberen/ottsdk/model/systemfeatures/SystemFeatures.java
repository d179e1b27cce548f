package com.evberen.ottsdk.model.systemfeatures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemFeatures {

    /**
     * Null when the response has no systemFeatures key.
     */
    @SerializedName("systemFeatures")
    @Expose
    private Features systemFeatures;

    /**
     * A method to return an object of Features class
     * @return Object of Features
     */
    public Features getSystemFeatures() {
        return systemFeatures;
    }

}
