/*
 * Holds a radio's content two levels deep: RadioModel holds a Response, which holds a list of
 * RadioModel.Response.Data items. Each Data item keeps id, title, image, singers and typeId
 * strings. The three metadata classes in the nextArtistDetail package reuse Response directly.
 */
package com.obtevik.playerui.model.radio;

import java.util.ArrayList;
import java.util.List;

/** A radio's songs. */
public class RadioModel {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so other classes can hold it without a RadioModel around it.
     */
    public static class Response {
        private ArrayList<Data> data;

        /**
         * Returns the stored list itself; null until setData runs.
         */
        public ArrayList<Data> getData() {
            return data;
        }
        public void setData(ArrayList<Data> data) {
            this.data = data;
        }

        public static class Data {
            private String id;
            private String contentTitle;
            private String image;
            private String singers;
            private String typeId;

            public String getId() {
                return id;
            }
            /**
             * getContentId returns the same id field as getId. There is no separate contentId, so
             * setId changes both readings.
             */
            public String getContentId() {
                return id;
            }
            public void setId(String id) {
                this.id = id;
            }

            public String getContentTitle() {
                return contentTitle;
            }
            public void setContentTitle(String contentTitle) {
                this.contentTitle = contentTitle;
            }

            public String getImage() {
                return image;
            }
            public void setImage(String image) {
                this.image = image;
            }

            public String getSingers() {
                return singers;
            }
            public void setSingers(String singers) {
                this.singers = singers;
            }

            public String getTypeId() {
                return typeId;
            }
            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }
        }
    }
}
