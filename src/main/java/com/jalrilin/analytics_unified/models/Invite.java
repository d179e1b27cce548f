/*
 * Gson model for the invite section of a response. Each field's @SerializedName sets the JSON key
 * it binds to, so a Java field can be renamed freely, but changing an annotation value breaks the
 * mapping. Nested parts such as labels, descriptions and steps are their own model types, and
 * Steps is what StepsAdapter renders. A key missing from the JSON leaves its object field null and
 * leaves isJackpot false.
 */
package com.jalrilin.analytics_unified.models;

import com.google.gson.annotations.SerializedName;

public class Invite {

    @SerializedName("terms_label")
    private TermsLabel termsLabel;

    @SerializedName("terms_description")
    private TermsDescription termsDescription;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private Description description;

    /**
     * Gson matches the key exactly as written here, so this value must change only together with
     * the JSON it reads.
     */
    @SerializedName("freind_get")
    private FreindGet freindGet;

    @SerializedName("label")
    private Label label;

    @SerializedName("steps")
    private Steps steps;

    /**
     * Being a primitive, this field cannot be null; an absent or null is_jackpot reads as false.
     */
    @SerializedName("is_jackpot")
    private boolean isJackpot;

    @SerializedName("you_get")
    private YouGet youGet;

    public void setTermsLabel(TermsLabel termsLabel) {
        this.termsLabel = termsLabel;
    }

    public TermsLabel getTermsLabel() {
        return termsLabel;
    }

    public void setTermsDescription(TermsDescription termsDescription) {
        this.termsDescription = termsDescription;
    }

    public TermsDescription getTermsDescription() {
        return termsDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setFreindGet(FreindGet freindGet) {
        this.freindGet = freindGet;
    }

    public FreindGet getFreindGet() {
        return freindGet;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public Label getLabel() {
        return label;
    }

    public void setSteps(Steps steps) {
        this.steps = steps;
    }

    public Steps getSteps() {
        return steps;
    }

    public void setIsJackpot(boolean isJackpot) {
        this.isJackpot = isJackpot;
    }

    public boolean isIsJackpot() {
        return isJackpot;
    }

    public void setYouGet(YouGet youGet) {
        this.youGet = youGet;
    }

    public YouGet getYouGet() {
        return youGet;
    }

    @Override
    public String toString() {
        // Each field is labelled with its JSON key and printed through the nested object's own
        // toString, so an absent section shows as 'null'.
        return
                "Invite{" +
                        "terms_label = '" + termsLabel + '\'' +
                        ",terms_description = '" + termsDescription + '\'' +
                        ",image_url = '" + imageUrl + '\'' +
                        ",description = '" + description + '\'' +
                        ",freind_get = '" + freindGet + '\'' +
                        ",label = '" + label + '\'' +
                        ",steps = '" + steps + '\'' +
                        ",is_jackpot = '" + isJackpot + '\'' +
                        ",you_get = '" + youGet + '\'' +
                        "}";
    }
}
