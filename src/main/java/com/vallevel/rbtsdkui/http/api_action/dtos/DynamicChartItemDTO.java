/*
 * Holds one chart of the dynamic store as read-only values with snake_case names, a nested
 * Additional_attributes that holds its display type, and its item list. All values come from
 * whatever builds the object, such as deserialization.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * A chart of the dynamic (configurable) store, with its items.
 */
public class DynamicChartItemDTO implements Serializable {
    private String id;
    private String chart_name;
    private String chartLanguage;
    /**
     * total_item_count is a String, not an int, so readers must parse it and handle null or
     * non-numeric text.
     */
    private String total_item_count;
    private Additional_attributes additional_attributes;
    private List<RingBackToneDTO> items;

    public String getId() {
        return id;
    }

    public String getChart_name() {
        return chart_name;
    }

    public String getChartLanguage() {
        return chartLanguage;
    }

    public String getTotal_item_count() {
        return total_item_count;
    }

    public Additional_attributes getAdditional_attributes() {
        // Returns null when no attributes came with the chart, so check it before calling
        // getDisplayType.
        return additional_attributes;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    /**
     * How the chart asks to be shown.
     */
    public static class Additional_attributes implements Serializable {
        private String displayType;

        public String getDisplayType() {
            return displayType;
        }
    }
}
