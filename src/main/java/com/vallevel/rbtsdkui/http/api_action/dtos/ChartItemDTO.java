/*
 * Describes a catalogue chart with its name, art, counts, first items, play rule and availability,
 * and converts to and from RingBackToneDTO. convert() builds a new tune from the chart's id and
 * name and then passes the chart to the tune's copyChart. update() overwrites this chart's
 * identity and art from a tune. Most fields have getters and setters, but itemCount and
 * totalItemCount have only getters, so only whatever builds the object sets them.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;
import java.util.List;

/**
 * A chart of the catalogue (a list of tones, or a shuffle) with its first page of items.
 */
public class ChartItemDTO implements Serializable {
    private String id;
    private String type;
    /**
     * subType is an EModeSubType enum, while type is a plain String.
     */
    private APIRequestParameters.EModeSubType subType;
    private String chartName;
    private String chartGName;
    private String caption;
    private String canonicalName;
    private String primaryImage;
    /**
     * Both counts are int, not Integer, so they read 0 when absent.
     */
    private int itemCount;
    private int totalItemCount;
    /**
     * The lists may be null when the reply had none, and they are stored and returned without
     * copying.
     */
    private List<RingBackToneDTO> ringBackToneDTOS;
    private PlayRuleDTO playRuleDTO;
    private List<AvailabilityDTO> availability;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public APIRequestParameters.EModeSubType getSubType() {
        return subType;
    }

    public void setSubType(APIRequestParameters.EModeSubType subType) {
        this.subType = subType;
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public String getChartGName() {
        return chartGName;
    }

    public void setChartGName(String chartGName) {
        this.chartGName = chartGName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public List<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public void setRingBackToneDTOS(List<RingBackToneDTO> ringBackToneDTOS) {
        this.ringBackToneDTOS = ringBackToneDTOS;
    }

    public PlayRuleDTO getPlayRuleDTO() {
        return playRuleDTO;
    }

    public void setPlayRuleDTO(PlayRuleDTO playRuleDTO) {
        this.playRuleDTO = playRuleDTO;
    }

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    /** The chart as one item, e.g. a shuffle to set as a tune. */
    public RingBackToneDTO convert() {
        // Builds a fresh RingBackToneDTO on each call; this method assigns no field of the chart.
        RingBackToneDTO tune = new RingBackToneDTO();
        tune.setId(id);
        tune.setName(chartName);
        tune.copyChart(this);
        return tune;
    }

    /** Takes the identity and art of a tune that stands for this chart. */
    public void update(RingBackToneDTO tune) {
        // A null tune leaves every field unchanged instead of throwing.
        if (tune == null) {
            return;
        }
        id = tune.getId();
        // Prefers the tune's name and falls back to its chartName. For example, name null and
        // chartName "Top 20" gives "Top 20", and if both are null the chart name becomes null.
        chartName = tune.getName() != null ? tune.getName() : tune.getChartName();
        // The caption, image, type, subType and play rule are copied even when null, so a missing
        // value on the tune clears the chart's value. chartGName, canonicalName, the counts, the
        // tone list and availability are left untouched.
        caption = tune.getCaption();
        primaryImage = tune.getPrimaryImage();
        type = tune.getType();
        subType = tune.getSubType();
        playRuleDTO = tune.getPlayRuleDTO();
    }
}
