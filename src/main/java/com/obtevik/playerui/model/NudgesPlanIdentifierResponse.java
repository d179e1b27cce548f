/*
 * Holds one plan identifier string from a response; it is null until setPlanIdentifier runs.
 */
package com.obtevik.playerui.model;

public class NudgesPlanIdentifierResponse {
    private String planIdentifier;

    public String getPlanIdentifier() {
        return planIdentifier;
    }
    public void setPlanIdentifier(String planIdentifier) {
        this.planIdentifier = planIdentifier;
    }
}
