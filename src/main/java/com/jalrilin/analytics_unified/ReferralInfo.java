/*
 * Immutable value holder for one referral entry, filled once through the constructor and read
 * through getters, for example by SpinnerAdapter for its app-name label.
 */
package com.jalrilin.analytics_unified;

public class ReferralInfo {
    private String referral_text;
    private String referral_id;
    private String iconURL;
    private String downloadCount;
    private String app_id;
    private String app_name;
    private String link;

    /**
     * Arguments come in a different order from the field declarations: app id, name, link,
     * download count, referral id, referral text, then icon URL. Positional calls must follow this
     * order.
     */
    public ReferralInfo(String app_id, String app_name,
                        String link, String downlodCount,
                        String referral_id, String referral_text,
                        String iconURL){
            this.app_id = app_id;
            this.app_name = app_name;
            this.link = link;
            this.downloadCount = downlodCount;
            this.referral_id = referral_id;
            this.iconURL = iconURL;
            this.referral_text = referral_text;
    }

    public String getReferral_text() {
        return referral_text;
    }

    public String getReferral_id() {
        return referral_id;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getLink() {
        return link;
    }
}
