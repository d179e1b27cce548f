/*
 * Holds search hits as a flat list of ItemResponse items, each with content id, title, type,
 * typeid, category, keywords, image, singers and album id strings. The list is the class's only
 * field, so any grouping by category is left to whoever reads it. Only ItemResponse is
 * Serializable; the outer SearchResponse is not.
 */
package com.obtevik.playerui.model.userplaylists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What the search found, each with its category (Songs, Albums, Artists, Playlists). */
public class SearchResponse {
    private ArrayList<ItemResponse> response;

    public ArrayList<ItemResponse> getResponse() {
        return response;
    }
    public void setResponse(ArrayList<ItemResponse> response) {
        this.response = response;
    }

    /**
     * Static nested and Serializable, so a single hit can be serialized without the outer
     * response.
     */
    public static class ItemResponse implements Serializable {
        private String contentId;
        private String title;
        /**
         * type, typeid and category are three separate strings, and this class derives none of
         * them from another.
         */
        private String type;
        private String typeid;
        private String category;
        /**
         * keywords is a single String; nothing here splits it.
         */
        private String keywords;
        private String image;
        private String singers;
        /**
         * albumId has a getter but no setter in this class.
         */
        private String albumId;

        public String getContentId() {
            return contentId;
        }
        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }

        public String getTypeid() {
            return typeid;
        }
        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getCategory() {
            return category;
        }
        public void setCategory(String category) {
            this.category = category;
        }

        public String getKeywords() {
            return keywords;
        }
        public void setKeywords(String keywords) {
            this.keywords = keywords;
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

        public String getAlbumId() {
            return albumId;
        }
    }
}
