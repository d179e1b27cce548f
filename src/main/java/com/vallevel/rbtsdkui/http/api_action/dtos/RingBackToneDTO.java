/*
 * Holds one catalogue entry as mutable fields, filled through setters and read back through
 * getters. An entry may nest further entries of the same type in items, so a chart forms a tree of
 * this class. copyTone and copyChart are package-private helpers that let this entry take over
 * another one's values: copyTone copies every field, and copyChart copies only the fields a
 * ChartItemDTO offers. Fields such as albumName, previewStreamUrl and chartLanguage have no
 * setter, so within this class only copyTone writes them.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;
import java.util.List;

/**
 * A catalogue item: a tone with its artist, art, preview and prices, or a chart or shuffle
 * carrying its own items.
 */
public class RingBackToneDTO implements Serializable {
    private String id;
    private String type;
    /**
     * isRingBackMusic compares this by identity, and a null subType there counts as not music.
     */
    private APIRequestParameters.EModeSubType subType;
    private String name;
    private String trackName;
    private String albumName;
    private String primaryArtistName;
    private String primaryImage;
    private String previewStreamUrl;
    private String caption;
    private String chartName;
    private String chartLanguage;
    private String canonicalName;
    private String category;
    private String labelName;
    private String language;
    private String clearanceStatusCode;
    private String displayDownloadCount;
    private String displayType;
    /**
     * This is kept as the string it arrived as; nothing here parses it into a number.
     */
    private String chart_item_count;
    /**
     * These are nested entries of the same type. copyTone and copyChart assign the list reference
     * and do not copy the elements, so a change made through one holder shows in the other.
     */
    private List<RingBackToneDTO> items;
    private PlayRuleDTO playRuleDTO;
    private AssetDTO assetDTO;
    /**
     * copyChart also takes this list over. The two pricing lists are not taken over, so after
     * copyChart they keep whatever this entry held before.
     */
    private List<AvailabilityDTO> availability;
    private List<PricingIndividualDTO> pricingIndividualDTOS;
    private List<PricingSubscriptionDTO> pricingSubscriptionDTOS;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getPrimaryArtistName() {
        return primaryArtistName;
    }

    public void setPrimaryArtistName(String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public String getPreviewStreamUrl() {
        return previewStreamUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /** The language of the chart this item stands for. */
    public String getChartLanguage() {
        return chartLanguage;
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public String getCategory() {
        return category;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLanguage() {
        return language;
    }

    public String getClearanceStatusCode() {
        return clearanceStatusCode;
    }

    public String getDisplayDownloadCount() {
        return displayDownloadCount;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getChart_item_count() {
        return chart_item_count;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    public PlayRuleDTO getPlayRuleDTO() {
        return playRuleDTO;
    }

    public void setPlayRuleDTO(PlayRuleDTO playRuleDTO) {
        this.playRuleDTO = playRuleDTO;
    }

    public AssetDTO getAssetDTO() {
        return assetDTO;
    }

    public void setAssetDTO(AssetDTO assetDTO) {
        this.assetDTO = assetDTO;
    }

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    public List<PricingIndividualDTO> getPricingIndividualDTOS() {
        return pricingIndividualDTOS;
    }

    public List<PricingSubscriptionDTO> getPricingSubscriptionDTOS() {
        return pricingSubscriptionDTOS;
    }

    public void setPricingSubscriptionDTOS(List<PricingSubscriptionDTO> pricingSubscriptionDTOS) {
        this.pricingSubscriptionDTOS = pricingSubscriptionDTOS;
    }

    /** The same stream as getPreviewStreamUrl. */
    public String getPreviewUrl() {
        return previewStreamUrl;
    }

    /** A music tune, as opposed to a name, profile or azaan tune. */
    public boolean isRingBackMusic() {
        // Enum constants are singletons, so == compares them correctly, and a null subType yields
        // false instead of an exception.
        return subType == APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE;
    }

    /**
     * Overwrites every field of this entry with the given entry's values as a shallow copy, so
     * lists and nested objects are shared, not duplicated. Because the method is package-private,
     * only types in this package, such as subclasses built on it, can call it. A null tone throws
     * NullPointerException on the first field read.
     */
    void copyTone(RingBackToneDTO tone) {
        id = tone.id;
        type = tone.type;
        subType = tone.subType;
        name = tone.name;
        trackName = tone.trackName;
        albumName = tone.albumName;
        primaryArtistName = tone.primaryArtistName;
        primaryImage = tone.primaryImage;
        previewStreamUrl = tone.previewStreamUrl;
        caption = tone.caption;
        chartName = tone.chartName;
        chartLanguage = tone.chartLanguage;
        canonicalName = tone.canonicalName;
        category = tone.category;
        labelName = tone.labelName;
        language = tone.language;
        clearanceStatusCode = tone.clearanceStatusCode;
        displayDownloadCount = tone.displayDownloadCount;
        displayType = tone.displayType;
        chart_item_count = tone.chart_item_count;
        // This is a shared reference: both entries now hold the same list object.
        items = tone.items;
        playRuleDTO = tone.playRuleDTO;
        assetDTO = tone.assetDTO;
        availability = tone.availability;
        pricingIndividualDTOS = tone.pricingIndividualDTOS;
        pricingSubscriptionDTOS = tone.pricingSubscriptionDTOS;
    }

    /**
     * Takes exactly nine fields from the chart and overwrites them even when the chart's getter
     * returns null. The id, name, track, artist, pricing and other fields keep their current
     * values. The chart's tone list becomes this entry's items, so the result reads as a chart
     * that carries its own tones.
     */
    void copyChart(ChartItemDTO chart) {
        type = chart.getType();
        subType = chart.getSubType();
        chartName = chart.getChartName();
        caption = chart.getCaption();
        canonicalName = chart.getCanonicalName();
        primaryImage = chart.getPrimaryImage();
        items = chart.getRingBackToneDTOS();
        playRuleDTO = chart.getPlayRuleDTO();
        availability = chart.getAvailability();
    }
}
