package com.vallevel.rbtsdkui.http.api_action;

import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel;

/**
 * The user state as the HTTP layer knows it, and what the app config says about a state.
 */
public class HttpUtils {

    /** The user's subscription state as last pushed by a screen. */
    public static String userStatus;

    public static void updateUserStatus(String status) {
        userStatus = status;
    }

    /** The app config's entry for a user state, or null when it has none. */
    public static UserStatusActionDataModel getUserStatusAction(String status) {
        return AppConfigDataManipulator.getUserStatusAction(status);
    }
}
