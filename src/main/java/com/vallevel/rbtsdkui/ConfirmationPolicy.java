package com.vallevel.rbtsdkui;

import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

/**
 * How purchases are confirmed, and what a purchase step that was left without finishing means:
 * such a step set nothing, activated nothing and confirmed nothing.
 */
public class ConfirmationPolicy {

    /** Whether the app config names a consent (confirmation) policy at all. */
    public static boolean isEnabled() {
        return AppConfigDataManipulator.getBaseline2ConsentDTO() != null;
    }

    /** Whether the user's subscription is active, which upgrades and confirmations depend on. */
    public static boolean isActiveUser() {
        return HttpModuleMethodManager.isUserActive();
    }

    /** Whether a purchase goes through without asking the user (confirmation type NONE). */
    public static boolean isAutoConfirm() {
        return isEnabled() && RbtConnector.getOptInConfirmationType() == APIRequestParameters.ConfirmationType.NONE;
    }

    /** A plans step that was left confirmed nothing. */
    public static boolean shouldConfirm() {
        return false;
    }

    /** A plans step that was cancelled set no tune. */
    public static boolean isTuneSetOnCancel() {
        return false;
    }

    /** A plans step that was cancelled activated no plan. */
    public static boolean isActivated() {
        return false;
    }

    /** A plans step that ended without a purchase set nothing. */
    public static boolean isSetSuccessful() {
        return false;
    }
}
