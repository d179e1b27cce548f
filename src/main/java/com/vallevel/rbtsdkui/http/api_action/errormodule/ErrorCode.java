package com.vallevel.rbtsdkui.http.api_action.errormodule;

/**
 * Top-level error codes of the store and catalog APIs, as they come in the "code" of an error
 * body, plus the codes the SDK sets itself for network and discovery failures.
 */
public enum ErrorCode {
    RBT_ERROR,
    AUTHENTICATION_ERROR,
    AUTHENTICATION_TOKEN_EXPIRED,
    authentication_token_expired,
    BLACKLISTED_USER,
    CONTENT_NOT_PURCHASABLE,
    SONG_IS_NOT_PURCHASABLE,
    INVALID_OTP,
    INVALID_PIN,
    INVALID_PARAMETER,
    INTERNAL_SERVER_ERROR,
    OPERATOR_NOT_SUPPORTED,
    NO_CONNECTION_ERROR,
    NO_NETWORK,
    NETWORK_TIMEOUT,
    SSL_ERROR,
    DISCOVERY_ERROR,
    GENERAL_ERROR,
    UNKNOWN
}
