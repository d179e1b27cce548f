package com.vallevel.rbtsdkui.model;

import java.util.List;

/**
 * A row of a simple list: its view type, id, title, subtitle and the items it shows.
 */
public class SimpleAdapterItem {
    private final int itemType;
    private final String id;
    private final String title;
    private final String subtitle;
    private final List<Object> items;

    public SimpleAdapterItem(int itemType, String id, String title, String subtitle, List<Object> items) {
        this.itemType = itemType;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Object> getItems() {
        return items;
    }
}
