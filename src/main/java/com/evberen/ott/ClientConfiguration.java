package com.evberen.ott;

/**
 * This class is a configuration class for handling client specific boolean configurations.
 */
public class ClientConfiguration {

    /**
     * Mutable static flags; changing one at runtime applies process-wide.
     */
    public static boolean IS_PRODUCTION = true;

    public static boolean SHOW_FOOTER_MENU_IN_SETTINGS_SCREEN = true;
    public static boolean isShowMobileField = true;
    public static boolean isShowEmailField = false;
    public static boolean confirmPasswordFieldEnable = false;
    public static boolean isShowVideoQualitySettings = false;
}
