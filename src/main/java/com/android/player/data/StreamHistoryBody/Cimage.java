/*
 * Holds the image links of one content item as three nullable lists of strings, bound to JSON keys
 * by Gson's SerializedName and Expose annotations; the getters and setters only read and write the
 * fields.
 */
package com.android.player.data.StreamHistoryBody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class Cimage {
    /**
     * The JSON key, not the Java field name, fixes the wire format, so a field can be renamed
     * freely but changing this string breaks the mapping; a missing key leaves the list null.
     */
    @Expose
    @SerializedName("image_100x100")
    @Nullable
    private List<String> image100x100;
    @Expose
    @SerializedName("image_500x500")
    @Nullable
    private List<String> image500x500;
    @Expose
    @SerializedName("playlist_artwork")
    @Nullable
    private List<String> playlistArtwork;

    @Nullable
    public final List<String> getImage100x100() {
        return image100x100;
    }

    @Nullable
    public final List<String> getImage500x500() {
        return image500x500;
    }

    @Nullable
    public final List<String> getPlaylistArtwork() {
        return playlistArtwork;
    }

    public final void setImage100x100(@Nullable List<String> image100x100) {
        this.image100x100 = image100x100;
    }

    public final void setImage500x500(@Nullable List<String> image500x500) {
        this.image500x500 = image500x500;
    }

    public final void setPlaylistArtwork(@Nullable List<String> playlistArtwork) {
        this.playlistArtwork = playlistArtwork;
    }
}
