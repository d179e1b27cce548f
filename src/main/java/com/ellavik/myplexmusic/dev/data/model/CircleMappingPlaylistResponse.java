/*
 * Maps a circle to what the widget shows. playlist_id names a playlist, while Data names a rail by
 * title, content id, type and language, with its time slots as strings. The outer fields have
 * getters only.
 */
package com.ellavik.myplexmusic.dev.data.model;

import java.util.List;

/** Which playlist (or rail) the host's widget shows for a telecom circle, and at which hours. */
public class CircleMappingPlaylistResponse {

    private String playlist_id;
    private Data data;

    public String getPlaylist_id() {
        return playlist_id;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String railTitle;
        private String contentId;
        private String contentType;
        private String language;
        private List<String> timeSlot;

        public Data(String railTitle, String contentId, String contentType, String language, List<String> timeSlot) {
            this.railTitle = railTitle;
            this.contentId = contentId;
            this.contentType = contentType;
            this.language = language;
            this.timeSlot = timeSlot;
        }

        public String getRailTitle() {
            // Turns a missing title into an empty string, so callers can use it without a null
            // check; the other getters return stored values as they are, nulls included.
            return railTitle == null ? "" : railTitle;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getLanguage() {
            return language;
        }

        public List<String> getTimeSlot() {
            return timeSlot;
        }
    }
}
