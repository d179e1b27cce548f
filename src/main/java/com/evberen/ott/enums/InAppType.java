/*
 * Lists three in-app product kinds, each holding the lowercase string that getValue returns, such
 * as "consumable".
 */
package com.evberen.ott.enums;

public enum InAppType {

    SUBSCRIPTION("subscription"), CONSUMABLE("consumable"), NONCONSUMABLE("nonconsumable");

    public String value;

    InAppType(String constant) {
        this.value=constant;

    }

    public String getValue(){return value;}
}
