/*
 * Pairs a debug setting's title with a subtitle. The title is fixed at construction, while the
 * subtitle can be changed later; the two static strings are shared labels.
 */
package com.evberen.ott.utils;

public class DebugSettings {

    private String settingTitle;
    private String settingSubTitle;
    public static String ENVIRONMENT_LIST = "Environment List";
    public static String LOGIN_TYPE = "Login Type";

    public DebugSettings(String settingTitle, String settingSubTitle) {
        this.settingTitle = settingTitle;
        this.settingSubTitle = settingSubTitle;
    }

    public String getSettingSubTitle() {
        return settingSubTitle;
    }

    public String getSettingTitle() {
        return settingTitle;
    }

    public void setSettingSubTitle(String settingSubTitle) {
        this.settingSubTitle = settingSubTitle;
    }
}
