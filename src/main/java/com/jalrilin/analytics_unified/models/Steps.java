package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Gson model of the "how it works" steps: the rows, and the colour and size (sp) they share. */
public class Steps {

    @SerializedName("text")
    private List<TextItem> text;

    @SerializedName("color")
    private String color;

    @SerializedName("size")
    private String size;

    public List<TextItem> getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "Steps{text = '" + text + "',color = '" + color + "',size = '" + size + "'}";
    }
}
