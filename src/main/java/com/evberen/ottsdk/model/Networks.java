/*
 * Describes one network entry parsed from JSON: its identity, display text, images, partner
 * attributes, deeplink settings and app package. It also carries a local isSelected flag bound to
 * no JSON key. It is not Parcelable, and only a few fields have getters.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Networks {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("bannerImageUrl")
    @Expose
    private String bannerImageUrl;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("customAttributes")
    @Expose
    private CustomAttributes customAttributes;
    @SerializedName("isFreeContentNetwork")
    @Expose
    private Boolean isFreeContentNetwork;
    /**
     * Here deeplinkInfo is a plain String, while NetworkInfo maps the same JSON key to a
     * DeeplinkInfo object, so the two classes expect different JSON shapes for it.
     */
    @SerializedName("deeplinkInfo")
    @Expose
    private String deeplinkInfo;
    @SerializedName("isDeepLinking")
    @Expose
    private Boolean isDeepLinking;
    @SerializedName("appPackage")
    @Expose
    private String appPackage;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    private boolean isSelected = false;

    public String getCode() {
        return code;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    public String getDeeplinkInfo() {
        return deeplinkInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the primitive flag, so it is never null, unlike the boxed Boolean fields above.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * getCustomAttributes returns null when the JSON lacks "customAttributes", so check it before
     * calling getPartnerCode, which itself returns null when "partnerCode" is absent.
     */
    public class CustomAttributes {
        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;

        public String getPartnerCode() {
            return partnerCode;
        }
    }
}
