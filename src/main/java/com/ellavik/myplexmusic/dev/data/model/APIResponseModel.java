/*
 * Carries a home-listing answer: a status code and a Response that holds one page of Items with
 * its page number, message and count. Response and the outer class are built through their
 * constructors. Item has none, so its fields are filled only by code that sets them directly,
 * apart from bucketName.
 */
package com.ellavik.myplexmusic.dev.data.model;

import java.util.List;

/** The home listing that the host's widgets show (vi_home_listing_playlist): its items and status. */
public class APIResponseModel {

    private Response response;
    private int status_code;

    public APIResponseModel(Response response, int status_code) {
        this.response = response;
        this.status_code = status_code;
    }

    public Response getResponse() {
        return response;
    }

    public int getStatus_code() {
        return status_code;
    }

    public static class Response {
        private List<Item> data;
        /**
         * page and count have no getter, so outside this class only data and message can be read.
         */
        private int page;
        private String message;
        private int count;

        public Response(List<Item> data, int page, String message, int count) {
            this.data = data;
            this.page = page;
            this.message = message;
            this.count = count;
        }

        public List<Item> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }
    }

    /** One item of a listing; the rail's title travels with each item. */
    public static class Item {
        private String content_id;
        private String title;
        private String image;
        private String type;
        private String bucketName;

        public String getContent_id() {
            return content_id;
        }

        public String getTitle() {
            return title;
        }

        public String getBucketName() {
            return bucketName;
        }

        /**
         * The one setter in Item, for stamping a rail's name onto an item after it exists.
         */
        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }
    }
}
