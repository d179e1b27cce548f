/*
 * Turns an ErrorResponse into a user-facing message taken from Android string resources.
 * getApiErrorMessage branches first on the API key and then on the error code and sub-code,
 * choosing API-specific wording where it has some. Otherwise it falls through to
 * getErrorCodeMessage, which maps the broad error code and hands RBT_ERROR responses to
 * getRbtSubCodeMessage for the sub-code wording. The three methods are static and keep no state,
 * and each returns an empty string when the Context is null. Null keys, codes and sub-codes are
 * tested before every switch on them, because switching on a null enum throws
 * NullPointerException.
 */
package com.vallevel.rbtsdkui;

import android.content.Context;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;

/**
 * Has only static methods and no fields, so it is used without an instance; every method takes the
 * Context that resolves the strings.
 */
public class APIErrorMessageHandler {

    /**
     * Get error message to display for the API the error came from.
     *
     * @param response {@link ErrorResponse} containing the API key,
     *                 {@link ErrorCode code} and {@link ErrorSubCode subCode}
     * @return Error message for SDK client to display.
     */
    public static String getApiErrorMessage(Context context, ErrorResponse response) {
        // Starts empty so that a null Context yields "" rather than null; every other path
        // replaces it before the final return.
        String error = "";

        // Without a Context no resource can be resolved, so the empty string is the result and
        // callers should treat "" as no message.
        if (context == null) {
            return error;
        }
        // A null response or key cannot select an API branch, so the code-level mapping decides: a
        // null response there yields the general error text, while a response with a code but no
        // key is described by its code alone.
        if (response == null || response.getApiKey() == null) {
            return getErrorCodeMessage(context, response);
        }

        // The switch is reached only with a non-null key because of the check above; keys without
        // their own case reach the default, which uses the same code-level mapping.
        switch (response.getApiKey()) {
            case DELETE_SONG_API:
                // Within this API a missing code shows the general network error, not the general
                // error text that getErrorCodeMessage would give for it.
                if (response.getCode() == null) {
                    error = context.getString(R.string.error_handler_general_network_error);
                } else if (response.getCode() == ErrorCode.RBT_ERROR) {
                    if (response.getSubCode() == null) {
                        error = context.getString(R.string.error_handler_general_network_error);
                    } else {
                        // Four sub-codes get delete-specific text; any other sub-code gets the
                        // network text rather than the broader wording in getRbtSubCodeMessage.
                        switch (response.getSubCode()) {
                            case BLOCK_LAST_SONG_DELETION:
                                error = context.getString(R.string.error_remove_last_item);
                                break;
                            case UNKNOWNERROR:
                                error = context.getString(R.string.REMOVE_PALYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            case SUBDOESNTEXIST:
                                error =
                                        context.getString(R.string.REMOVE_PALYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case PLAYRULENOTEXIST:
                                error =
                                        context.getString(R.string.REMOVE_PALYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
                                break;
                            default:
                                error = context.getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    }
                } else {
                    // For example, a NO_NETWORK code passes through getErrorCodeMessage and shows
                    // the mobile-network message.
                    error = getErrorCodeMessage(context, response);
                }
                break;
            // Same layout as the delete branch: a null code or null sub-code gives the network
            // text, RBT_ERROR selects among the sub-codes below, and other codes use the shared
            // code mapping.
            case ADD_PLAYRULE_API:
                if (response.getCode() == null) {
                    error = context.getString(R.string.error_handler_general_network_error);
                } else if (response.getCode() == ErrorCode.RBT_ERROR) {
                    if (response.getSubCode() == null) {
                        error = context.getString(R.string.error_handler_general_network_error);
                    } else {
                        // Example: RBT_ERROR with SONGEXPIRED gives
                        // ADD_PLAYRULE_API_RBT_SONG_EXPIRED, while PLAYRULENOTEXIST is not listed
                        // here and so gets the network text.
                        switch (response.getSubCode()) {
                            case SUBDOESNTEXIST:
                                error =
                                        context.getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case SONGEXPIRED:
                                error =
                                        context.getString(R.string.ADD_PLAYRULE_API_RBT_SONG_EXPIRED);
                                break;
                            case CONTENTEXPIRED:
                                error =
                                        context.getString(R.string.ADD_PLAYRULE_API_RBT_CONTENT_EXPIRED);
                                break;
                            case CATEGORYDOESNTEXIST:
                                error =
                                        context.getString(R.string.ADD_PLAYRULE_API_RBT_CATEGORY_DOESNT_EXIST);
                                break;
                            case SUBALREADYOWNSCONTENT:
                                error =
                                        context.getString(R.string.ADD_PLAYRULE_API_RBT_SUB_ALREADY_OWNS_CONTENT);
                                break;
                            case SUBDOESNTOWNCONTENT:
                                error =
                                        context.getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_OWN_CONTENT);
                                break;
                            default:
                                error = context.getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    }
                } else {
                    error = getErrorCodeMessage(context, response);
                }
                break;
            // Follows the same null-code, RBT_ERROR and fallback pattern as the two cases above,
            // with its own four sub-code strings.
            case GET_PLAYRULE_API:
                if (response.getCode() == null) {
                    error = context.getString(R.string.error_handler_general_network_error);
                } else if (response.getCode() == ErrorCode.RBT_ERROR) {
                    if (response.getSubCode() == null) {
                        error = context.getString(R.string.error_handler_general_network_error);
                    } else {
                        switch (response.getSubCode()) {
                            case SUBDOESNTEXIST:
                                error =
                                        context.getString(R.string.GET_PLAYRULE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case PLAYRULENOTEXIST:
                                error =
                                        context.getString(R.string.GET_PLAYRULE_API_RBT_PLAY_RULE_NOT_EXIST);
                                break;
                            case INVALIDPARAMETER:
                                error =
                                        context.getString(R.string.GET_PLAYRULE_API_RBT_INVALID_PARAMETER);
                                break;
                            case UNKNOWNERROR:
                                error =
                                        context.getString(R.string.GET_PLAYRULE_API_RBT_UNKNOWN_ERROR);
                                break;
                            default:
                                error = context.getString(R.string.error_handler_general_network_error);
                                break;
                        }
                    }
                } else {
                    error = getErrorCodeMessage(context, response);
                }

                break;
            // This branch never reads the error code: the sub-code alone decides, and both a
            // missing and an unlisted sub-code give app_error_general_desc instead of the network
            // text.
            case UDP_API:
                if (response.getSubCode() == null) {
                    error = context.getString(R.string.app_error_general_desc);
                } else {
                    // Lists the same sub-codes and strings as getRbtSubCodeMessage except
                    // CATEGORYDOESNTEXIST and DOWNLOADS_OVERLIMIT, which therefore reach the
                    // default here.
                    switch (response.getSubCode()) {
                        case SUBDOESNTEXIST:
                            error =
                                    context.getString(R.string.RBT_SUB_DOESNT_EXIST);
                            break;
                        case UNKNOWNERROR:
                            error =
                                    context.getString(R.string.RBT_UNKNOWN_ERROR);
                            break;
                        case SONGNOTFOUND:
                            error = context.getString(R.string.RBT_SONG_NOT_FOUND);
                            break;
                        case CONTENT_BLOCKED_ADRBT:
                            error =
                                    context.getString(R.string.RBT_CONTENT_BLOCKED_ADRBT);
                            break;
                        case CONTENT_BLOCKED_CORP_USER:
                            error =
                                    context.getString(R.string.RBT_CONTENT_BLOCKED_CORP_USER);
                            break;
                        case CONTENT_BLOCKED_LITE_USER:
                            error =
                                    context.getString(R.string.RBT_CONTENT_BLOCKED_LITE_USER);
                            break;
                        case CONTENT_BLOCKED_PROFILE:
                            error =
                                    context.getString(R.string.RBT_CONTENT_BLOCKED_PROFILE);
                            break;
                        case CONTENTEXPIRED:
                            error = context.getString(R.string.RBT_CONTENT_EXPIRED);
                            break;
                        case DEACTIVATE_SELECTION_ERROR:
                            error =
                                    context.getString(R.string.RBT_DEACTIVATE_SELECTION_ERROR);
                            break;
                        case INTERNAL_SERVER_ERROR:
                            error =
                                    context.getString(R.string.RBT_INTERNAL_SERVER_ERROR);
                            break;
                        case INVALIDPARAMETER:
                            error = context.getString(R.string.RBT_INVALID_PARAMETER);
                            break;
                        case INVALIDSHUFFLELISTID:
                            error =
                                    context.getString(R.string.RBT_INVALID_SHUFFLE_LIST_ID);
                            break;
                        case INVALIDSUBSCRIBERID:
                            error =
                                    context.getString(R.string.RBT_INVALID_SUBSCRIBER_ID);
                            break;
                        case OFFERNOTFOUND:
                            error = context.getString(R.string.RBT_OFFER_NOT_FOUND);
                            break;
                        case OPERATION_NOT_ALLOWED:
                            error =
                                    context.getString(R.string.RBT_OPERATION_NOT_ALLOWED);
                            break;
                        case PLAYRULENOTEXIST:
                            error =
                                    context.getString(R.string.RBT_PLAY_RULE_NOT_EXIST);
                            break;
                        case SONGEXPIRED:
                            error = context.getString(R.string.RBT_SONG_EXPIRED);
                            break;
                        case SUBACTPENDING:
                            error = context.getString(R.string.RBT_SUB_ACT_PENDING);
                            break;
                        case SUBALREADYEXIST:
                            error =
                                    context.getString(R.string.RBT_SUB_ALREADY_EXIST);
                            break;
                        case SUBALREADYOWNSCONTENT:
                            error =
                                    context.getString(R.string.RBT_SUB_ALREADY_OWNS_CONTENT);
                            break;
                        case SUBDEACTPENDING:
                            error = context.getString(R.string.RBT_SUB_DEACT_PENDING);
                            break;
                        case SUBDOESNTOWNCONTENT:
                            error =
                                    context.getString(R.string.RBT_SUB_DOESNT_OWN_CONTENT);
                            break;
                        case SUBSCRIBERGRACE:
                            error = context.getString(R.string.RBT_SUBSCRIBER_GRACE);
                            break;
                        case SUBSCRIBERSUSPENDED:
                            error =
                                    context.getString(R.string.RBT_SUBSCRIBER_SUSPENDED);
                            break;
                        case SUBSTATUSCHANGENOTALLOWED:
                            error =
                                    context.getString(R.string.RBT_SUB_STATUS_CHANGE_NOT_ALLOWED);
                            break;
                        case UDPISACTIVE:
                            error = context.getString(R.string.RBT_UDP_IS_ACTIVE);
                            break;
                        case MAX_UDP_LIMIT_REACHED:
                            error =
                                    context.getString(R.string.RBT_MAX_UDP_LIMIT_REACHED);
                            break;
                        default:
                            error = context.getString(R.string.app_error_general_desc);
                            break;
                    }
                }
                break;
            // Sub-codes are never read in this branch, so an RBT_ERROR here goes to
            // getErrorCodeMessage, which then looks at the sub-code itself.
            case GET_CHARTS_API:
                if (response.getCode() == null) {
                    error = context.getString(R.string.error_handler_general_network_error);
                } else if (response.getCode() == ErrorCode.INTERNAL_SERVER_ERROR) {
                    // Example: a chart request failing with INTERNAL_SERVER_ERROR shows this
                    // description, whereas the same code on an API without its own case reaches
                    // the general error text.
                    error = context.getString(R.string.app_error_internal_server_description);
                } else {
                    error = getErrorCodeMessage(context, response);
                }
                break;
            // A null code or null sub-code gives the network text, codes other than RBT_ERROR use
            // the shared mapping, and RBT_ERROR picks from the purchase sub-codes below.
            case SONG_PURCHASE_API:
                if (response.getCode() == null) {
                    error = context.getString(R.string.error_handler_general_network_error);
                } else if (response.getCode() == ErrorCode.RBT_ERROR) {
                    if (response.getSubCode() == null) {
                        error = context.getString(R.string.error_handler_general_network_error);
                    } else {
                        // CORPORATE_CONTENT_NOT_ALLOWED reuses the combo-purchase string, so both
                        // purchase paths show the same text for it.
                        switch (response.getSubCode()) {
                            case SUBDOESNTEXIST:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_SUB_DOESNT_EXIST);
                                break;
                            case SONGNOTFOUND:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_SONG_NOT_FOUND);
                                break;
                            case SONGEXPIRED:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_SONG_EXPIRED);
                                break;
                            case CATEGORYDOESNTEXIST:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_CATEGORY_DOESNT_EXIST);
                                break;
                            case SUBALREADYOWNSCONTENT:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_SUB_ALREADY_OWNS_CONTENT);
                                break;
                            case CONTENTEXPIRED:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_CONTENT_EXPIRED);
                                break;
                            case OPERATION_NOT_ALLOWED:
                                error =
                                        context.getString(R.string.SONG_PURCHASE_API_RBT_OPERATION_NOT_ALLOWED);
                                break;
                            case CORPORATE_CONTENT_NOT_ALLOWED:
                                error =
                                        context.getString(R.string.PURCHASE_COMBO_CORPORATE_CONTEN_NOT_ALLOWED);
                                break;
                            default:
                                error = context.getString(R.string.error_handler_general_network_error);
                                break;
                        }

                        // Runs after the switch and, when it matches, replaces whatever the switch
                        // chose; the match compares the sub-code's string form with that of
                        // DOWNLOAD_MONTHLY_LIMIT_REACHED, ignoring case.
                        if (response.getSubCode().toString().equalsIgnoreCase(ErrorSubCode
                                .DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                            String downloadLimitMsg = response.getSubCode().toString();
                            // Drops everything up to and including the first '%'; the next line
                            // then cuts at the following '%', so for text reading ab%3%cd the
                            // count becomes "3".
                            String countStarted = downloadLimitMsg.substring(downloadLimitMsg.indexOf("%") + 1,
                                    downloadLimitMsg.length());
                            String limitCount = countStarted.substring(0, countStarted.indexOf("%"));
                            // An empty count and "0" both give the plain limit message; any other
                            // count, such as "3", is passed as the argument of the count-left
                            // format string.
                            if (limitCount != null && !limitCount.isEmpty() && limitCount.equalsIgnoreCase("0")) {
                                error = context.getString(R.string.download_limit_exceed);
                            } else if (limitCount != null && !limitCount.isEmpty() && !limitCount.equalsIgnoreCase("0")) {
                                error = String.format(context.getResources().getString(R.string
                                        .download_limit_exceed_with_count_left), limitCount);
                            } else {
                                error = context.getString(R.string.download_limit_exceed);
                            }
                        }
                    }
                } else {
                    error = getErrorCodeMessage(context, response);
                }

                break;
            // Like the UDP branch, this ignores the error code; a null sub-code gives the network
            // text, and sub-codes without combo wording are handed to getRbtSubCodeMessage.
            case PURCHASE_COMBO_API:
                if (response.getSubCode() == null) {
                    error = context.getString(R.string.error_handler_general_network_error);
                } else {
                    switch (response.getSubCode()) {
                        case LOCKED_USER:
                            error = context.getString(R.string.PURCHASE_COMBO_API_LOCKED_USER);
                            break;
                        case CONTENT_BLOCKED_LITE_USER:
                            error =
                                    context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_LITE_USER);
                            break;
                        case CONTENT_BLOCKED_ADRBT:
                            error =
                                    context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_ADRBT);
                            break;
                        case CONTENT_BLOCKED_PROFILE:
                            error =
                                    context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_PROFILE);
                            break;
                        case CONTENT_BLOCKED_CORP_USER:
                            error =
                                    context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_CORP_USER);
                            break;
                        case CORPORATE_CONTENT_NOT_ALLOWED:
                            error =
                                    context.getString(R.string.PURCHASE_COMBO_CORPORATE_CONTEN_NOT_ALLOWED);
                            break;

                        default :
                            // Falls back to the shared sub-code wording, so for example
                            // SONGEXPIRED gives RBT_SONG_EXPIRED; no break is needed because it is
                            // the last label.
                            error = getRbtSubCodeMessage(context, response);
                    }
                    // The same monthly-limit check as in the song purchase branch, run after the
                    // switch so its message takes precedence over the one chosen above.
                    if (response.getSubCode().toString().equalsIgnoreCase(ErrorSubCode
                            .DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                        String downloadLimitMsg = response.getSubCode().toString();
                        String countStarted = downloadLimitMsg.substring(downloadLimitMsg.indexOf("%") + 1,
                                downloadLimitMsg.length());
                        String limitCount = countStarted.substring(0, countStarted.indexOf("%"));
                        if (limitCount != null && !limitCount.isEmpty() && limitCount.equalsIgnoreCase("0")) {
                            error = context.getString(R.string.download_limit_exceed);
                        } else if (limitCount != null && !limitCount.isEmpty() && !limitCount.equalsIgnoreCase("0")) {
                            error = String.format(context.getResources().getString(R.string
                                    .download_limit_exceed_with_count_left), limitCount);
                        } else {
                            error = context.getString(R.string.download_limit_exceed);
                        }
                    }
                }
                break;
            // A null code goes to getErrorCodeMessage, which then returns
            // error_handler_general_error; every label below, the default included, yields
            // feedback_error.
            case SEND_FEEDBACK_API:
                if (response.getCode() == null) {
                    error = getErrorCodeMessage(context, response);
                } else {
                    switch (response.getCode()) {
                        case AUTHENTICATION_ERROR:
                        case authentication_token_expired:
                        case AUTHENTICATION_TOKEN_EXPIRED:
                            error = context.getString(R.string.feedback_error);
                            break;
                        case BLACKLISTED_USER:
                            error = context.getString(R.string.feedback_error);
                            break;
                        case INVALID_OTP:
                            error = context.getString(R.string.feedback_error);
                            break;
                        default:
                            error = context.getString(R.string.feedback_error);
                            break;
                    }
                }
                break;
            case PRICING_API:
                // Compared with == instead of switched on, so a null sub-code needs no guard and
                // takes the else branch; only INVALID_SUBSCRIBER_STATE gets pricing text.
                if (response.getSubCode() == ErrorSubCode.INVALID_SUBSCRIBER_STATE) {
                    error =
                            context.getString(R.string.PRICING_API_RBT_INVALID_SUBSCRIBER_STATE);
                } else {
                    error = context.getString(R.string.error_handler_general_network_error);
                }
                break;
            // The error code is not read; any sub-code present gets the shared sub-code wording,
            // and only a missing one gets the network text.
            case REFERRAL_SERVICE_ERROR:
                if (response.getSubCode() != null) {
                    error = getRbtSubCodeMessage(context, response);
                } else {
                    error = context.getString(R.string.error_handler_general_network_error);
                }
                break;
            // API keys without a case of their own are described by their error code alone.
            default:
                error = getErrorCodeMessage(context, response);
                break;
        }
        return error;
    }

    /**
     * Get {@link ErrorSubCode} message.
     *
     * @param response {@link ErrorResponse} containing {@link ErrorSubCode subCode}
     * @return Error message for SDK client to display.
     */
    public static String getRbtSubCodeMessage(Context context, ErrorResponse response) {
        // Empty string is the result when no Context is available to resolve resources.
        String error = "";

        if (context == null) {
            return error;
        }

        // Only the Context is checked, so the response must be non-null; each caller in this class
        // reaches here only with a non-null response.
        if (response.getSubCode() != null) {
            // Maps each listed sub-code to its generic string whichever API failed; for example
            // DOWNLOADS_OVERLIMIT gives download_limit_exceeded_error.
            switch (response.getSubCode()) {
                case PLAYRULENOTEXIST:
                    error =
                            context.getString(R.string.RBT_PLAY_RULE_NOT_EXIST);
                    break;
                case SUBDOESNTEXIST:
                    error = context.getString(R.string.RBT_SUB_DOESNT_EXIST);
                    break;
                case SONGNOTFOUND:
                    error = context.getString(R.string.RBT_SONG_NOT_FOUND);
                    break;
                case CONTENT_BLOCKED_ADRBT:
                    error = context.getString(R.string.RBT_CONTENT_BLOCKED_ADRBT);
                    break;
                case CONTENT_BLOCKED_CORP_USER:
                    error =
                            context.getString(R.string.RBT_CONTENT_BLOCKED_CORP_USER);
                    break;
                case CONTENT_BLOCKED_LITE_USER:
                    error =
                            context.getString(R.string.RBT_CONTENT_BLOCKED_LITE_USER);
                    break;
                case CONTENT_BLOCKED_PROFILE:
                    error = context.getString(R.string.RBT_CONTENT_BLOCKED_PROFILE);
                    break;
                case CONTENTEXPIRED:
                    error =
                            context.getString(R.string.RBT_CONTENT_EXPIRED);
                    break;
                case DEACTIVATE_SELECTION_ERROR:
                    error =
                            context.getString(R.string.RBT_DEACTIVATE_SELECTION_ERROR);
                    break;
                case INTERNAL_SERVER_ERROR:
                    error = context.getString(R.string.RBT_INTERNAL_SERVER_ERROR);
                    break;
                case INVALIDPARAMETER:
                    error = context.getString(R.string.RBT_INVALID_PARAMETER);
                    break;
                case INVALIDSHUFFLELISTID:
                    error =
                            context.getString(R.string.RBT_INVALID_SHUFFLE_LIST_ID);
                    break;
                case INVALIDSUBSCRIBERID:
                    error =
                            context.getString(R.string.RBT_INVALID_SUBSCRIBER_ID);
                    break;
                case OFFERNOTFOUND:
                    error = context.getString(R.string.RBT_OFFER_NOT_FOUND);
                    break;
                case UNKNOWNERROR:
                    error = context.getString(R.string.RBT_UNKNOWN_ERROR);
                    break;
                case OPERATION_NOT_ALLOWED:
                    error = context.getString(R.string.RBT_OPERATION_NOT_ALLOWED);
                    break;
                case SONGEXPIRED:
                    error = context.getString(R.string.RBT_SONG_EXPIRED);
                    break;
                case SUBACTPENDING:
                    error = context.getString(R.string.RBT_SUB_ACT_PENDING);
                    break;
                case SUBALREADYEXIST:
                    error =
                            context.getString(R.string.RBT_SUB_ALREADY_EXIST);
                    break;
                case SUBALREADYOWNSCONTENT:
                    error =
                            context.getString(R.string.RBT_SUB_ALREADY_OWNS_CONTENT);
                    break;
                case SUBDEACTPENDING:
                    error = context.getString(R.string.RBT_SUB_DEACT_PENDING);
                    break;
                case SUBDOESNTOWNCONTENT:
                    error =
                            context.getString(R.string.RBT_SUB_DOESNT_OWN_CONTENT);
                    break;
                case SUBSCRIBERGRACE:
                    error = context.getString(R.string.RBT_SUBSCRIBER_GRACE);
                    break;
                case CATEGORYDOESNTEXIST:
                    error =
                            context.getString(R.string.RBT_CATEGORY_DOESNT_EXIST);
                    break;
                case SUBSCRIBERSUSPENDED:
                    error =
                            context.getString(R.string.RBT_SUBSCRIBER_SUSPENDED);
                    break;
                case SUBSTATUSCHANGENOTALLOWED:
                    error =
                            context.getString(R.string.RBT_SUB_STATUS_CHANGE_NOT_ALLOWED);
                    break;
                case UDPISACTIVE:
                    error = context.getString(R.string.RBT_UDP_IS_ACTIVE);
                    break;
                case MAX_UDP_LIMIT_REACHED:
                    error =
                            context.getString(R.string.RBT_MAX_UDP_LIMIT_REACHED);
                    break;
                case DOWNLOADS_OVERLIMIT:
                    error =
                            context.getString(R.string.download_limit_exceeded_error);
                    break;
                // Unlisted sub-codes, such as INVALID_SUBSCRIBER_STATE, get the general
                // description, the same text as a missing sub-code in the else branch.
                default:
                    error = context.getString(R.string.app_error_general_desc);
                    break;
            }
        } else {
            error = context.getString(R.string.app_error_general_desc);
        }
        return error;
    }

    /**
     * Get {@link ErrorCode} message.
     * Provide default {@code code} message.
     *
     * @param response {@link ErrorResponse} containing {@link ErrorCode code}
     * @return Error message for SDK client to display.
     */
    public static String getErrorCodeMessage(Context context, ErrorResponse response) {
        String error = "";

        if (context == null) {
            return error;
        }

        // A null response and a response without a code both give the general error text, not the
        // network text that several API branches use for a missing code.
        if (response == null || response.getCode() == null) {
            error = context.getString(R.string.error_handler_general_error);
            return error;
        } else {
            // RBT_ERROR is the only code here whose wording depends on the sub-code.
            switch (response.getCode()) {
                case SONG_IS_NOT_PURCHASABLE:
                case CONTENT_NOT_PURCHASABLE:
                    error =
                            context.getString(R.string.error_handler_content_not_purchasable);
                    break;
                // The response is non-null here because the check above returns otherwise, which
                // getRbtSubCodeMessage relies on.
                case RBT_ERROR:
                    error = getRbtSubCodeMessage(context, response);
                    break;
                case BLACKLISTED_USER:
                    error = context.getString(R.string.blacklisted_user_warning);
                    break;
                // Authentication failures, under either spelling of the token-expired code, show
                // the general description rather than a message of their own.
                case AUTHENTICATION_ERROR:
                case authentication_token_expired:
                case AUTHENTICATION_TOKEN_EXPIRED:
                    error = context.getString(R.string.app_error_general_desc);
                    break;
                case INVALID_PARAMETER:
                    error = context.getString(R.string.error_handler_general_network_error);
                    break;
                // Example: a NETWORK_TIMEOUT produces the same mobile-network text as having no
                // connection at all.
                case NO_CONNECTION_ERROR:
                case NO_NETWORK:
                case NETWORK_TIMEOUT:
                    error = context.getString(R.string.error_handler_mobile_network);
                    break;
                case OPERATOR_NOT_SUPPORTED:
                    error = context.getString(R.string.error_operator_not_supported);
                    break;
                // Any code not listed, such as INTERNAL_SERVER_ERROR, gets the general error text.
                default:
                    error = context.getString(R.string.error_handler_general_error);
                    break;
            }
            return error;
        }
    }
}
