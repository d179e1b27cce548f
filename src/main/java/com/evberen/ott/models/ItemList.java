/*
 * Wraps a list of images; getImages returns the field itself, which is null until assigned.
 */
package com.evberen.ott.models;

import java.util.ArrayList;

public class ItemList {

    private ArrayList<ItemImage> Images;

    public ArrayList<ItemImage> getImages() {
        return Images;
    }
}
