/*
 * Gson model for the no-rewards section, holding a title, description and share label. It reuses
 * the Title, Description and InviteShareLabel types that JackpotDetails also uses, so a change to
 * those types affects both sections. Missing keys leave fields null.
 */
package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

public class NoRewards {

    @SerializedName("description")
    private Description description;

    @SerializedName("title")
    private Title title;

    @SerializedName("invite_share_label")
    private InviteShareLabel inviteShareLabel;

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Title getTitle() {
        return title;
    }

    public void setInviteShareLabel(InviteShareLabel inviteShareLabel) {
        this.inviteShareLabel = inviteShareLabel;
    }

    public InviteShareLabel getInviteShareLabel() {
        return inviteShareLabel;
    }

    @Override
    public String toString() {
        // Fields are labelled with their JSON keys, and a null section prints as 'null'.
        return
                "NoRewards{" +
                        "description = '" + description + '\'' +
                        ",title = '" + title + '\'' +
                        ",invite_share_label = '" + inviteShareLabel + '\'' +
                        "}";
    }
}
