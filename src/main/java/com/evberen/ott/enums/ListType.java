/*
 * Names the menus and lists the UI can show, each keyed by a camel-case string such as menuList.
 * No reverse lookup is provided, so the key only travels outward through getValue.
 */
package com.evberen.ott.enums;

public enum ListType {
    MAIN_MENU("menuList"),
    SETTINGS_MENU("settingList"),
    ACCOUNT_MENU("accountList"),
    HELP_OPTIONS("helpList"),
    ACTIVE_SCREEN("activeScreensList"),
    PROFILE_MENU("devicesList"),
    /**
     * The key devicesList belongs to PROFILE_MENU, not LINKED_DEVICES, whose key is linkedDevices.
     */
    INFO_MENU("infoList"),
    PACKAGES_MENU("packagesList"),
    LINKED_DEVICES("linkedDevices"),
    PASSWORD_SCREEN("passwordScreen");
    public String value;

    ListType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
