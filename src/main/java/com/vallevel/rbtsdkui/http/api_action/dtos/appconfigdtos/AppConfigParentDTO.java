package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * The app config answer of the catalogue.
 */
public class AppConfigParentDTO implements Serializable {
    private AppConfigDTO appConfigDTO;

    public AppConfigDTO getAppConfigDTO() {
        return appConfigDTO;
    }
}
