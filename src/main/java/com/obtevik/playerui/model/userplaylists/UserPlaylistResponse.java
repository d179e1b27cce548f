/*
 * Describes one playlist through three nested static types. The outer class wraps a Response,
 * which holds the playlist's id, title, an integer total, a TracksImage of cover image lists and
 * an ArrayList of Tracks. TracksImage and Tracks are declared at the outer level, beside Response,
 * so they are named UserPlaylistResponse.TracksImage and UserPlaylistResponse.Tracks. None of
 * these types implements Serializable, unlike Playlists.
 */
package com.obtevik.playerui.model.userplaylists;

import java.util.ArrayList;
import java.util.List;

/** One user playlist with its songs. */
public class UserPlaylistResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        private String id;
        private String title;
        /**
         * total is a stored int, not computed from tracks, so it can differ from tracks.size(); it
         * is 0 when never set.
         */
        private int total;
        private TracksImage tracksImage;
        /**
         * tracks stays null, not empty, until setTracks runs, so iterating it before then throws a
         * NullPointerException.
         */
        private ArrayList<Tracks> tracks;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotal() {
            return total;
        }
        public void setTotal(int total) {
            this.total = total;
        }

        public TracksImage getTracksImage() {
            return tracksImage;
        }
        public void setTracksImage(TracksImage tracksImage) {
            this.tracksImage = tracksImage;
        }

        public ArrayList<Tracks> getTracks() {
            return tracks;
        }
        public void setTracks(ArrayList<Tracks> tracks) {
            this.tracks = tracks;
        }
    }

    /**
     * Holds three lists of image strings, one per size; nothing here keeps their lengths equal or
     * orders them.
     */
    public static class TracksImage {
        /**
         * Each size is a list, not a single string, unlike the single image200 and image500 fields
         * on each Tracks entry.
         */
        private ArrayList<String> image200x200;
        private ArrayList<String> image500x500;
        private ArrayList<String> image800x800;

        public ArrayList<String> getImage200x200() {
            return image200x200;
        }
        public void setImage200x200(ArrayList<String> image200x200) {
            this.image200x200 = image200x200;
        }

        public ArrayList<String> getImage500x500() {
            return image500x500;
        }
        public void setImage500x500(ArrayList<String> image500x500) {
            this.image500x500 = image500x500;
        }

        public ArrayList<String> getImage800x800() {
            return image800x800;
        }
        public void setImage800x800(ArrayList<String> image800x800) {
            this.image800x800 = image800x800;
        }
    }

    public static class Tracks {
        /**
         * name holds the track's title here, where ChartTrack and PodcastTrack use a field called
         * title.
         */
        private String id;
        private String name;
        private String typeid;
        private String singers;
        /**
         * albumId has only a getter in this class, so no method here gives a Tracks object an
         * album id.
         */
        private String albumId;
        private String albumName;
        private String images;
        private String image200;
        private String image500;
        /**
         * downloadState is a free String, as in ChartTrack and PodcastTrack, and no values are
         * checked here.
         */
        private String downloadState;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        public String getTypeid() {
            return typeid;
        }
        public void setTypeid(String typeid) {
            this.typeid = typeid;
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

        public String getAlbumName() {
            return albumName;
        }
        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getImages() {
            return images;
        }
        public void setImages(String images) {
            this.images = images;
        }

        public String getImage200() {
            return image200;
        }
        public void setImage200(String image200) {
            this.image200 = image200;
        }

        public String getImage500() {
            return image500;
        }
        public void setImage500(String image500) {
            this.image500 = image500;
        }

        public String getDownloadState() {
            return downloadState;
        }
        public void setDownloadState(String downloadState) {
            this.downloadState = downloadState;
        }
    }
}
