/*
 * Holds tones recommended to the user as one chart, with a session id, name, type, canonical name,
 * counts and items. chartName and chartType can be read and replaced, canonicalName can only be
 * set, and sessionId and the counts can only be read.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tones recommended to the user, as one chart.
 */
public class RecommendationDTO implements Serializable {
    private String sessionId;
    private String chartName;
    private String chartType;
    private String canonicalName;
    /**
     * Both counts default to 0 and are not tied to the size of the items list.
     */
    private int itemCount;
    private int totalItemCount;
    private List<RingBackToneDTO> items;

    public String getSessionId() {
        return sessionId;
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    /**
     * Accepts only an ArrayList although the field is a List; the list is stored as given, not
     * copied.
     */
    public void setItems(ArrayList<RingBackToneDTO> items) {
        this.items = items;
    }
}
