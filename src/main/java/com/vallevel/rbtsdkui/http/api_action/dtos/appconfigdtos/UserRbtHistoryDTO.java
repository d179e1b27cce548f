/*
 * Wraps the tune history filters from the app config. Both levels have only getters, and any value
 * the config leaves out reads as null. If getGetParameters returns null, a chained call such as
 * getGetParameters().getUser_status() throws, so check it first.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * How the user's tune history is asked for.
 */
public class UserRbtHistoryDTO implements Serializable {
    private GetParameters getParameters;

    public GetParameters getGetParameters() {
        return getParameters;
    }

    /**
     * The filters of the history request.
     */
    public static class GetParameters implements Serializable {
        private String user_status;
        private String content_type;
        private String content_subtype;

        public String getUser_status() {
            return user_status;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getContent_subtype() {
            return content_subtype;
        }
    }
}
