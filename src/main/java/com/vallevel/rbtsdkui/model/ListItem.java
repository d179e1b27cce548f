package com.vallevel.rbtsdkui.model;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a store row or screen shows: its parent (a chart, a tone, a recommendation or a banner),
 * the tones it lists, and where it has one the full list those tones were taken from (bulk items).
 * A row of the home page also carries the chart group it belongs to (home parent).
 */
public class ListItem implements Serializable {
    private final Object parent;
    private Object homeParent;
    private List<RingBackToneDTO> items;
    private ArrayList<RingBackToneDTO> bulkItems;

    public ListItem(Object parent) {
        this(parent, null);
    }

    /** The tones shown are, until told otherwise, the full list too. */
    public ListItem(Object parent, List<RingBackToneDTO> items) {
        this.parent = parent;
        this.items = items;
        this.bulkItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public ListItem(Object homeParent, Object parent, List<RingBackToneDTO> items) {
        this(parent, items);
        this.homeParent = homeParent;
    }

    public Object getParent() {
        return parent;
    }

    public Object getHomeParent() {
        return homeParent;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    public void setItems(ArrayList<RingBackToneDTO> items) {
        this.items = items;
    }

    /** The tones of a chart row: the same list the row shows. */
    public List<RingBackToneDTO> getChartItems() {
        return items == null ? new ArrayList<>() : items;
    }

    public ArrayList<RingBackToneDTO> getBulkItems() {
        return bulkItems;
    }

    public void setBulkItems(ArrayList<RingBackToneDTO> bulkItems) {
        this.bulkItems = bulkItems;
    }

    /** The full list to hand on: the bulk items where there are some, else the items. */
    public List<RingBackToneDTO> getBigItemList() {
        return bulkItems != null && !bulkItems.isEmpty() ? bulkItems : items;
    }

    /** Where a tone stands in the full list; the given position where it isn't in it. */
    public int getBulkPosition(int position, RingBackToneDTO item) {
        List<RingBackToneDTO> all = getBigItemList();
        if (all != null && item != null) {
            for (int i = 0; i < all.size(); i++) {
                RingBackToneDTO tone = all.get(i);
                if (tone != null && tone.getId() != null && tone.getId().equals(item.getId())) {
                    return i;
                }
            }
        }
        return position;
    }

    public int itemCount() {
        return items == null ? 0 : items.size();
    }

    /** The title of the parent: a chart's or recommendation's name, or a tone's. */
    public String getTitle() {
        if (parent instanceof ChartItemDTO) {
            return ((ChartItemDTO) parent).getChartName();
        } else if (parent instanceof RecommendationDTO) {
            return ((RecommendationDTO) parent).getChartName();
        } else if (parent instanceof DynamicChartItemDTO) {
            return ((DynamicChartItemDTO) parent).getChart_name();
        } else if (parent instanceof RingBackToneDTO) {
            RingBackToneDTO tone = (RingBackToneDTO) parent;
            return tone.getChartName() != null ? tone.getChartName() : tone.getName();
        }
        return null;
    }
}
