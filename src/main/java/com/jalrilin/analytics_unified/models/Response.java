/*
 * Top-level Gson model that groups four sections, no_rewards, jackpot_details, invite and rewards,
 * each bound to its own model type by @SerializedName. Nothing here requires a section to be
 * present: an absent key leaves its getter returning null. Callers must therefore check a section
 * before reading into it, for example before passing jackpot details to JackpotAdapter, which
 * reads the prize list directly.
 */
package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("no_rewards")
    private NoRewards noRewards;

    @SerializedName("jackpot_details")
    private JackpotDetails jackpotDetails;

    @SerializedName("invite")
    private Invite invite;

    @SerializedName("rewards")
    private Rewards rewards;

    public void setNoRewards(NoRewards noRewards) {
        this.noRewards = noRewards;
    }

    public NoRewards getNoRewards() {
        return noRewards;
    }

    public void setJackpotDetails(JackpotDetails jackpotDetails) {
        this.jackpotDetails = jackpotDetails;
    }

    public JackpotDetails getJackpotDetails() {
        return jackpotDetails;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setRewards(Rewards rewards) {
        this.rewards = rewards;
    }

    public Rewards getRewards() {
        return rewards;
    }

    @Override
    public String toString() {
        // Nests each section's own toString, so one call prints the whole parsed tree, with null
        // for absent sections.
        return
                "Response{" +
                        "no_rewards = '" + noRewards + '\'' +
                        ",jackpot_details = '" + jackpotDetails + '\'' +
                        ",invite = '" + invite + '\'' +
                        ",rewards = '" + rewards + '\'' +
                        "}";
    }
}
