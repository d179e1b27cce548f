package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * Name tune settings of the app config.
 */
public class NametuneDTO implements Serializable {
    private CrateNametuneDTO crateNametuneDTO;

    public CrateNametuneDTO getCrateNametuneDTO() {
        return crateNametuneDTO;
    }

    /**
     * The defaults of a new name tune.
     */
    public static class CrateNametuneDTO implements Serializable {
        private String celebrityName;

        public String getCelebrityName() {
            return celebrityName;
        }
    }
}
