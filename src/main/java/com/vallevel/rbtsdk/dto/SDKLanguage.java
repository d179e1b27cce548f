/*
 * Language codes for English, Bangla and Arabic as string constants; no instance state.
 */
package com.vallevel.rbtsdk.dto;

public class SDKLanguage {

    public static final String ENGLISH = "en";
    public static final String BANGLA = "bn";
    public static final String ARABIC = "ar";
}
