package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one text of the referral page as the server styles it: the text (simple HTML),
 * its typeface style ("0" normal, "1" bold, ...), colour ("#rrggbb") and size in sp, the last
 * three as strings. The page's texts (title, label, description, ...) each take this shape.
 */
public class StyledText {

    @SerializedName("text")
    private String text;

    @SerializedName("style")
    private String style;

    @SerializedName("color")
    private String color;

    @SerializedName("size")
    private String size;

    public String getText() {
        return text;
    }

    public String getStyle() {
        return style;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{text = '" + text + "',style = '" + style + "',color = '" + color + "',size = '" + size + "'}";
    }
}
