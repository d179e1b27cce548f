package com.vallevel.rbtsdkui.util;

/**
 * Values the SDK's screens share: number lengths, the states of the preview player and what a web
 * view screen loads.
 */
public class AppConstant {

    /** Digits of a number without its country code. */
    public static final int MSISDN_LENGTH = 10;

    /** The longest number the registration config accepts; set when the app config comes. */
    public static int maxMsisdnLength = MSISDN_LENGTH;

    /** The state of a row's preview player. */
    public enum PlayerStatus {
        stop, loading, playing
    }

    /** What RBTWebViewActivity loads (its "load" extra). */
    public enum WebViewType {
        FAQ, TNC, CONTEST_PROMOTION, BANNER_PROMO
    }
}
