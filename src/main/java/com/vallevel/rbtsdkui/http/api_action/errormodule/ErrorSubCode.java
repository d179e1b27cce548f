/*
 * Lists the subCode values an ErrorResponse can hold. The last three constants are set by the SDK
 * itself, and the description strings below match them by name prefix.
 */
package com.vallevel.rbtsdkui.http.api_action.errormodule;

/**
 * Detail codes of an error body ("subCode"), and the descriptions the SDK gives to the errors it
 * raises itself.
 */
public enum ErrorSubCode {
    BLOCK_LAST_SONG_DELETION,
    CATEGORYDOESNTEXIST,
    CONTENTEXPIRED,
    CONTENT_BLOCKED_ADRBT,
    CONTENT_BLOCKED_CORP_USER,
    CONTENT_BLOCKED_LITE_USER,
    CONTENT_BLOCKED_PROFILE,
    CORPORATE_CONTENT_NOT_ALLOWED,
    DEACTIVATE_SELECTION_ERROR,
    DOWNLOADS_OVERLIMIT,
    DOWNLOAD_MONTHLY_LIMIT_REACHED,
    /**
     * INTERNAL_SERVER_ERROR also exists in ErrorCode. The two enums are separate types, so the
     * same name in code and in subCode does not compare equal.
     */
    INTERNAL_SERVER_ERROR,
    INVALIDPARAMETER,
    INVALIDSHUFFLELISTID,
    INVALIDSUBSCRIBERID,
    INVALID_SUBSCRIBER_STATE,
    LOCKED_USER,
    MAX_UDP_LIMIT_REACHED,
    OFFERNOTFOUND,
    OPERATION_NOT_ALLOWED,
    PLAYRULENOTEXIST,
    SONGEXPIRED,
    SONGNOTFOUND,
    SUBACTPENDING,
    SUBALREADYEXIST,
    SUBALREADYOWNSCONTENT,
    SUBDEACTPENDING,
    SUBDOESNTEXIST,
    SUBDOESNTOWNCONTENT,
    SUBSCRIBERGRACE,
    SUBSCRIBERSUSPENDED,
    SUBSTATUSCHANGENOTALLOWED,
    UDPISACTIVE,
    UNKNOWNERROR,
    /**
     * CONNECTION_ERROR, DISCOVERY_ERROR and GENERAL_ERROR are not server body codes. Each pairs
     * with the _DESC string of the same prefix, for example CONNECTION_ERROR with
     * CONNECTION_ERROR_DESC.
     */
    CONNECTION_ERROR,
    DISCOVERY_ERROR,
    GENERAL_ERROR;

    public static final String CONNECTION_ERROR_DESC = "No network connection. Please check your connection and try again.";
    public static final String DISCOVERY_ERROR_DESC = "The service could not be reached. Please try again later.";
    public static final String GENERAL_ERROR_DESC = "Something went wrong. Please try again.";
    /**
     * Ends in a colon and a space, so it reads as a prefix that takes detail text after it. It has
     * no matching enum constant here, whereas ErrorCode has SSL_ERROR.
     */
    public static final String SSL_ERROR_DESC = "Secure connection failed: ";
}
