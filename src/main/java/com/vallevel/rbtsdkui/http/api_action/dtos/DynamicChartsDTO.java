/*
 * Holds a chart group's items with their count. item_count is a String, kept apart from items and
 * never checked against the list's size.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * The charts of a dynamic chart group.
 */
public class DynamicChartsDTO implements Serializable {
    private String item_count;
    private List<RingBackToneDTO> items;

    public String getItem_count() {
        return item_count;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }
}
