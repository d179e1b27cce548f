/*
 * Holds an enum of three error categories: API, PLAYBACK and PARTNER_SDK.
 */
package com.ellavik.obtevik.error.core;

public class Constant {
    public enum ERROR_CATEGORY {API, PLAYBACK, PARTNER_SDK}

}
