/*
 * Stores one entry of a user's activity list in generic fields, and two sets of getters read those
 * same fields under different names. getId and getTitle both return id, getName and getSubtitle
 * both return name, and isEnabled and isDownloadOnly both return enabled. A change made through
 * one name therefore shows up under the other.
 */
package com.vallevel.rbtsdkui.model;

public class UserActivityItemDTO {

    public String id;
    public String name;
    public String previewUrl;
    public String thumbnailUrl;
    /**
     * Holds the tune object, which getPayload and getContent both return.
     */
    public Object payload;
    public boolean enabled;
    public String imageUrl;

    public UserActivityItemDTO() {
    }

    /**
     * Also changes what getTitle returns, since both read id.
     */
    public final void setId(final String id) {
        this.id = id;
    }

    /**
     * The end date is stored in label, so getLabel and getEndDate both return it.
     */
    public UserActivityItemDTO(String title, String subtitle, String caller, String setDate, String image, String endDate, Object content, boolean downloadOnly) {
        this.id = title;
        this.name = subtitle;
        this.previewUrl = caller;
        this.thumbnailUrl = setDate;
        this.imageUrl = image;
        this.label = endDate;
        this.payload = content;
        this.enabled = downloadOnly;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Overwrites imageUrl with a fixed string, which getImageUrl then returns.
     */
    public final void useDefaultImageUrl() {
        this.imageUrl = "https://    ";
    }

    public final Object getPayload() {
        return this.payload;
    }

    /**
     * This constructor takes no end date, so label stays null here.
     */
    public UserActivityItemDTO(String title, String subtitle, String caller, String setDate, String image, Object content, boolean downloadOnly) {
        this.id = title;
        this.name = subtitle;
        this.previewUrl = caller;
        this.thumbnailUrl = setDate;
        this.imageUrl = image;
        this.payload = content;
        this.enabled = downloadOnly;
    }

    /**
     * Filled only by the eight-argument constructor.
     */
    public String label;

    /** The title of a header entry of the list, which has no tune. */
    public String header;

    public final String getLabel() {
        return this.label;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    // The constructors take, in order: title, subtitle, caller, set date, image, end date, the
    // tune itself and whether it is only bought (not set). These read them back by those names.

    public final String getTitle() {
        return this.id;
    }

    public final String getSubtitle() {
        return this.name;
    }

    public final String getCaller() {
        return this.previewUrl;
    }

    public final String getSetDate() {
        return this.thumbnailUrl;
    }

    public final String getEndDate() {
        return this.label;
    }

    public final Object getContent() {
        return this.payload;
    }

    public final boolean isDownloadOnly() {
        return this.enabled;
    }
}
