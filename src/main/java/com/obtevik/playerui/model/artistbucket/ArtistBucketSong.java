/*
 * Describes one song in an artist's list: ids, title, album name, a singers string and several
 * image strings. Each is a plain String field with a getter and setter and no checks, so null or
 * empty values pass straight through.
 */
package com.obtevik.playerui.model.artistbucket;

public class ArtistBucketSong {
    /**
     * Field names keep their underscores and the accessors copy them, so content_id is read with
     * getContent_id.
     */
    private String content_id;
    private String title;
    private String album_id;
    private String album_name;
    /**
     * singers is one String, not a list; splitting the names inside it is left to callers.
     */
    private String singers;
    /**
     * images stands beside four size-named fields, and nothing here derives one from another, so
     * each must be set on its own.
     */
    private String images;
    private String image50x50;
    private String image100x100;
    private String image200x200;
    private String image500x500;

    public String getContent_id() {
        return content_id;
    }
    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum_id() {
        return album_id;
    }
    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }
    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getSingers() {
        return singers;
    }
    public void setSingers(String singers) {
        this.singers = singers;
    }

    public String getImages() {
        return images;
    }
    public void setImages(String images) {
        this.images = images;
    }

    public String getImage50x50() {
        return image50x50;
    }
    public void setImage50x50(String image50x50) {
        this.image50x50 = image50x50;
    }

    public String getImage100x100() {
        return image100x100;
    }
    public void setImage100x100(String image100x100) {
        this.image100x100 = image100x100;
    }

    public String getImage200x200() {
        return image200x200;
    }
    public void setImage200x200(String image200x200) {
        this.image200x200 = image200x200;
    }

    public String getImage500x500() {
        return image500x500;
    }
    public void setImage500x500(String image500x500) {
        this.image500x500 = image500x500;
    }
}
