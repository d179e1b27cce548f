/*
 * Keeps one quality option as an int id plus two strings; nothing here checks the three values or
 * links them.
 */
package com.obtevik.playerui.model;

import java.io.Serializable;

/** One audio quality the player offers: its id, the name shown and the key the streams know. */
public class AudioQualityPojo implements Serializable {
    private int qualityId;
    private String qualityName;
    private String qualityKey;

    public int getQualityId() {
        return qualityId;
    }
    public void setQualityId(int qualityId) {
        this.qualityId = qualityId;
    }

    public String getQualityName() {
        return qualityName;
    }
    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public String getQualityKey() {
        return qualityKey;
    }
    public void setQualityKey(String qualityKey) {
        this.qualityKey = qualityKey;
    }

    /**
     * Leaves qualityId at 0 and both strings null, for code that fills the fields through setters.
     */
    public AudioQualityPojo() { }

    /**
     * Sets all three fields at once, so that (1, name, key) gives getQualityId() 1 with no further
     * call.
     */
    public AudioQualityPojo(int qualityId, String qualityName, String qualityKey) { this.qualityId = qualityId; this.qualityName = qualityName; this.qualityKey = qualityKey; }

}
