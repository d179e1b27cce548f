package com.evberen.ott.models;

/**
 * Adds only an image path to what ItemPosition provides.
 */
public class ItemImage extends ItemPosition{
    private String ImagePath;

    public String getImagePath() {
        return ImagePath;
    }
}
