/*
 * Wraps a nested Response whose only value is the integer user_fav_status.
 */
package com.obtevik.playerui.model.podcast;

public class ContentFavStatus {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        /**
         * Defaults to 0 when never set; this class defines and checks no particular values.
         */
        private int user_fav_status;

        public int getUser_fav_status() {
            return user_fav_status;
        }
        public void setUser_fav_status(int user_fav_status) {
            this.user_fav_status = user_fav_status;
        }
    }
}
