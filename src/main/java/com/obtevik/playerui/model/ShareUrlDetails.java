/*
 * Holds two share URL strings side by side; neither is derived from the other, and both are null
 * until set.
 */
package com.obtevik.playerui.model;

public class ShareUrlDetails {
    private String url;
    private String url2;

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }
    public void setUrl2(String url2) {
        this.url2 = url2;
    }
}
