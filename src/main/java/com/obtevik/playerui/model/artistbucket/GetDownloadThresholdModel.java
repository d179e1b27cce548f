/*
 * Wraps a nested Response holding a message plus two integers, free_limit and count; the class
 * only stores these values and compares nothing itself.
 */
package com.obtevik.playerui.model.artistbucket;

public class GetDownloadThresholdModel {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so it can be created without an outer instance; its ints start at 0, which
     * callers cannot tell apart from a real zero.
     */
    public static class Response {
        private String message;
        private int free_limit;
        private int count;

        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }

        public int getFree_limit() {
            return free_limit;
        }
        public void setFree_limit(int free_limit) {
            this.free_limit = free_limit;
        }

        public int getCount() {
            return count;
        }
        public void setCount(int count) {
            this.count = count;
        }
    }
}
