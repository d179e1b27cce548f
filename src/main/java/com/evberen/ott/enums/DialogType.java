/*
 * Identifies each kind of dialog, overlay or bottom sheet by a string key that getValue returns.
 * This enum has no reverse lookup from key to constant, unlike the map-backed enums alongside it,
 * so keys here only flow outward from a constant. A key often differs from its constant's name, as
 * with RECORD giving recording, so read the value and do not derive it from the name. Keys are
 * also not guaranteed unique, so string comparison can blur distinct constants.
 */
package com.evberen.ott.enums;

public enum DialogType {

    MESSAGE_DIALOG("message_dialog"),
    SESSION_EXPIRED_DIALOG("session_expired"),
    DELINK_DEVICE("delink_device"),
    CONTINUE_WATCHING_DIALOG("continue_watching"),
    APP_UPDATE("app_update"),
    RECORD("recording"),
    RECORD_GUIDE("recording_guide"),
    STOPRECORD_GUIDE("stoprecording_guide"),
    COUNTRIES_DIALOG("countries_list"),
    PAYMENT_CONFIRMATION_DIALOG("payment_confirmation"),
    /**
     * Keys may carry meaning beyond the dialog name: this one ends in logout even though the
     * constant says only error message.
     */
    ERROR_MESSAGE_DIALOG("error_message_logout"),
    CONTINUE_LOGOUT_DIALOG("continue_logout"),
    PACKAGE_INFO_DIALOG("package_info"),
    REGISTRATION_SUCCESS_DIALOG("registration_success"),
    LEAVE_PAGE_DIALOG("leave_page"),
    STARTOVER_DIALOG("startover_dialog"),
    REMOVE_SAVED_CARD_DIALOG("remove_saved_card_dialog"),
    CHANGE_PLAN_DIALOG("change_plan_dialog"),
    ORDER_SUMMARY_DIALOG("order_summary_dialog"),
    DIALOG_BOTTOM_RENDERING("dialog_bottom_rendering"),
    DIALOG_PLAYER_BOTTOM_RENDERING("dialog_player_bottom_rendering"),
    PLAYER_ACTIVE_SCREEN_DIALOG("player_active_screen_dialog"),
    DIALOG_VOUCHER_BOTTOM_RENDERING("dialog_voucher_bottom_rendering"),
    SETTINGS_ACTIVE_SCREEN_DIALOG("settings_active_screen_dialog"),
    TAX_INFO_DIALOG("tax_info_dialog"),
    FEEDBACK_RATING_DIALOG("feedback_rationg"),
    GDPR_COOKIE_POLICY_DIALOG("gdpr_cookie_policy"),
    SUBSCRIBE_RENT_INFO_DIALOG("subscribe_rent_info_dialog"),
    VOUCHER_APPLY_FAILURE_DIALOG("voucher_apply_failure_dialog"),
    WEBVIEW_NAVIGATION_DIALOG("webview_navigation"),
    OFFLINE_DELETE_DIALOG("offline_delete"),
    SIGNIN_SIGNUP_INFO_DIALOG("signin_signup_info_dialog"),
    UPDATE_AGE_DOB_DIALOG("update_age_dob_dialog"),
    PARENTAL_CONTROL_PASSCODE_DIALOG("parent_controlling_passcode_dialog"),
    USER_PROFILE_PASSCODE_DIALOG("user_profile_passcode_dialog"),
    /**
     * This key is identical to the one on USER_PROFILE_PASSCODE_DIALOG, so comparing getValue
     * strings cannot tell the two apart; compare the constants themselves instead.
     */
    ADD_USER_PROFILE_PASSCODE_DIALOG("user_profile_passcode_dialog"),
    AFTER_DARK_PASSCODE_DIALOG("after_dark_dialog"),
    ENVIRONMENT_LIST_DIALOG("environment_list_dailog"),
    LOGIN_TYPE_DIALOG("login_type_dialog"),
    INSERT_PASSWORD_DIALOG("insert_password_dialog"),
    SUBSCRIBE_SHEET_DIALOG("subscribe_sheet_dialog"),
    UPGRADE_SHEET_DIALOG("upgrade_sheet_dialog"),
    USER_COCP_SHEET_DIALOG("user_cocp_sheet_dialog"),
    /**
     * Keys are kept exactly as written, because any code matching on them must agree character for
     * character.
     */
    LSDK_SECONDEPISODE_OVERLAY("lsdk_secondepiosode_overlay"),
    USER_SUSPENDED_SHEET_DIALOG("user_suspended_sheet_dialog"),
    NO_PRO_USER_SHEET_DIALOG("no_pro_user_sheet_dialog"),
    PRO_USER_POPUP_DIALOG("pro_user_popup_dialog"),
    DEEPLINK_INFO("deeplink_info"),
    EXIT_POPUP("exit_popup"),
    LINKED_DEVICE_LIMIT_DIALOG("linked_device_limit_dialog"),
    REMOVE_LINKED_DEVICE_DIALOG("remove_linked_device_dialog"),
    CHANGE_UPI_DORTARIX_CALL_DIALOG("change_upi_dortarix_call_dialog");

    public String value;

    DialogType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
