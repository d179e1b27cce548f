package com.vallevel.rbtsdkui.http.api_action.errormodule;

/**
 * The API an error came from; it picks the message table in APIErrorMessageHandler.
 */
public enum ApiKey {
    ADD_PLAYRULE_API,
    DELETE_SONG_API,
    GET_CHARTS_API,
    GET_PLAYRULE_API,
    PRICING_API,
    PURCHASE_COMBO_API,
    REFERRAL_SERVICE_ERROR,
    SEND_FEEDBACK_API,
    SONG_PURCHASE_API,
    UDP_API
}
