/*
 * Holds one named group of the store's home page with its items. The group name can be replaced
 * through its setter, while the item list has only a getter and may be null.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * The chart groups of the store's home page.
 */
public class DynamicHomeChartsDTO implements Serializable {
    private String chart_group_name;
    private List<RingBackToneDTO> items;

    public String getChart_group_name() {
        return chart_group_name;
    }

    public void setChart_group_name(String chart_group_name) {
        this.chart_group_name = chart_group_name;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }
}
