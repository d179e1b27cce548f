/*
 * Gson model for the jackpot section: note, title, description and share-label objects, plus the
 * prize list that JackpotAdapter turns into rows. Keys come from @SerializedName, and a key
 * missing from the JSON leaves its field null.
 */
package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JackpotDetails {

    @SerializedName("note")
    private Note note;

    @SerializedName("description")
    private Description description;

    @SerializedName("title")
    private Title title;

    @SerializedName("invite_share_label")
    private InviteShareLabel inviteShareLabel;

    /**
     * List order is the row order in JackpotAdapter. The setter stores the given list and the
     * getter returns that same list, so changes made to it elsewhere show through getPrize.
     */
    @SerializedName("prize")
    private List<PrizeItem> prize;

    public void setNote(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }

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

    public void setPrize(List<PrizeItem> prize) {
        this.prize = prize;
    }

    public List<PrizeItem> getPrize() {
        return prize;
    }

    @Override
    public String toString() {
        // The prize list is printed through its own toString, which in turn prints each
        // PrizeItem's toString.
        return
                "JackpotDetails{" +
                        "note = '" + note + '\'' +
                        ",description = '" + description + '\'' +
                        ",title = '" + title + '\'' +
                        ",invite_share_label = '" + inviteShareLabel + '\'' +
                        ",prize = '" + prize + '\'' +
                        "}";
    }
}
