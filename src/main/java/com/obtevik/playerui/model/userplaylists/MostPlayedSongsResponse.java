/*
 * Holds a list of most-played entries two levels deep: the outer class wraps a Response, and the
 * Response holds a list of Data items. Each Data item has id, typeid, title, singers and image
 * strings.
 */
package com.obtevik.playerui.model.userplaylists;

import java.util.ArrayList;
import java.util.List;

public class MostPlayedSongsResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        private ArrayList<Data> data;

        /**
         * Returns the list itself; null until setData runs.
         */
        public ArrayList<Data> getData() {
            return data;
        }
        public void setData(ArrayList<Data> data) {
            this.data = data;
        }
    }

    /**
     * Data is declared at the outer class level, beside Response, not inside it, so it is referred
     * to as MostPlayedSongsResponse.Data.
     */
    public static class Data {
        private String id;
        /**
         * typeid is lowercase here, matching getTypeid, unlike RadioModel's typeId.
         */
        private String typeid;
        private String title;
        private String singers;
        private String image;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public String getTypeid() {
            return typeid;
        }
        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }

        public String getSingers() {
            return singers;
        }
        public void setSingers(String singers) {
            this.singers = singers;
        }

        public String getImage() {
            return image;
        }
        public void setImage(String image) {
            this.image = image;
        }
    }
}
