package com.vallevel.rbtsdkui.sdkexception;

/**
 * The kinds of content and of deep link the host app can ask the SDK for.
 */
public class SDKConstants {

    /** Content the host can list: music tunes (a chart) or name tunes (a search). */
    public enum ETYPE {
        MUSIC, NAMETUNE
    }

    /** Screens a deep link opens; CHART and RINGBACK need an id. */
    public enum DEEPLINK_TYPE {
        CHART, PROFILE_TUNES, AZAAN, SHUFFLE, RECOMMENDATION, RINGBACK
    }
}
