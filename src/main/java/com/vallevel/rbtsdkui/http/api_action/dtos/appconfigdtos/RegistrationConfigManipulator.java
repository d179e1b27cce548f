package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

/**
 * Reads the registration settings of the app config.
 */
public class RegistrationConfigManipulator {

    /** The longest number the SDK accepts; 10 digits while no config says otherwise. */
    public static int getMaxMsisdnLength() {
        AppConfigParentDTO parent = AppConfigDataManipulator.getAppConfigParentDTO();
        AppConfigDTO config = parent == null ? null : parent.getAppConfigDTO();
        return config == null || config.getMaxMsisdnLength() <= 0 ? 10 : config.getMaxMsisdnLength();
    }
}
