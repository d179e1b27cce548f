/*
 * Gson model for the rewards section with note, period, description, label, refer_label and title
 * parts, each a separate model type bound by its @SerializedName key. The setters and getters
 * store and return references without copying, and a missing key leaves its field null.
 */
package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

public class Rewards {

    @SerializedName("note")
    private Note note;

    @SerializedName("period")
    private Period period;

    @SerializedName("description")
    private Description description;

    @SerializedName("label")
    private Label label;

    /**
     * Gson reads the key "refer_label" from the annotation, so the Java name can be renamed
     * without affecting parsing.
     */
    @SerializedName("refer_label")
    private ReferLabel referLabel;

    @SerializedName("title")
    private Title title;

    public void setNote(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public Period getPeriod() {
        return period;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public Label getLabel() {
        return label;
    }

    public void setReferLabel(ReferLabel referLabel) {
        this.referLabel = referLabel;
    }

    public ReferLabel getReferLabel() {
        return referLabel;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Title getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Fields are printed under their JSON keys through each nested object's toString, with
        // 'null' for absent ones.
        return
                "Rewards{" +
                        "note = '" + note + '\'' +
                        ",period = '" + period + '\'' +
                        ",description = '" + description + '\'' +
                        ",label = '" + label + '\'' +
                        ",refer_label = '" + referLabel + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
