package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * The contest: which plans take part (comma separated), its page and the URL that leaves it.
 */
public class ContestFeatureDTO implements Serializable {
    private String enable_users_servicevicekey;
    private String contest_url;
    private String exit_url;

    public String getEnable_users_servicevicekey() {
        return enable_users_servicevicekey;
    }

    public String getContest_url() {
        return contest_url;
    }

    public String getExit_url() {
        return exit_url;
    }
}
