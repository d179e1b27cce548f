package com.pritavan.ypp.sdk.Modules;

/** The partner API's answer: its result, whose api_status "00" is success. */
public class GetTokenModule {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String api_status;
        private String api_status_message;

        public String getApi_status() {
            return api_status;
        }

        public String getApi_status_message() {
            return api_status_message;
        }
    }
}
