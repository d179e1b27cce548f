/*
 * Builds the key-value maps that describe analytics events for artwork taps, content actions,
 * errors and playback; each builder returns a new HashMap and sends nothing itself. Two static
 * fields are shared by every builder: the details source, read for the "source" and "source
 * details" entries, and the content language, read for "language" in playback events, so setting
 * either changes all later events in the process. Maps are built through values(), which turns
 * null or empty values into "na", and the playback builders share playback(), then merge their own
 * keys on top. Entries added with put after values() ran get their own null checks, or none.
 */
package com.obtevik.playerui.utils;

import android.content.Context;

import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.obtevik.playerui.interfaces.DetailsSource;
import com.obtevik.playerui.model.AudioQualityPojo;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.podcast.Podcast;
import com.obtevik.playerui.model.radio.RadioModel;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.preferences.PreferenceProvider;

import java.util.HashMap;

/**
 * Builds the values of the player UI's analytics events, and keeps the screen that is their
 * source.
 */
public class MusicEventAnalytics {

    /** The screen that opened what plays now; events read their source from it. */
    public static DetailsSource detailsSource;

    /**
     * Null until setDetailsSource is called, and while it is null source() and sourceDetail()
     * report "na".
     */
    public static DetailsSource getDetailsSource() {
        return detailsSource;
    }

    /**
     * Replaces the source for every later event; passing null makes both source entries "na"
     * again.
     */
    public static void setDetailsSource(DetailsSource source) {
        detailsSource = source;
    }

    /**
     * Reads the arguments as alternating key and value, so values("a", null, "b", 3) gives
     * {a="na", b=3}; an odd trailing argument is ignored because the loop needs both i and i + 1
     * in range, and every key must be a String or the cast throws.
     */
    private static HashMap<String, Object> values(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // Only null and the empty string become "na"; numbers and other objects are stored as
            // given, and a later pair with the same key overwrites an earlier one.
            map.put((String) pairs[i], value == null || "".equals(value) ? "na" : value);
        }
        return map;
    }

    private static String source() {
        // A null from getSource() is not replaced here, but it becomes "na" once it passes through
        // values().
        return detailsSource == null ? "na" : detailsSource.getSource();
    }

    private static String sourceDetail() {
        return detailsSource == null ? "na" : detailsSource.getSourceDetail();
    }

    public static HashMap<String, Object> getMusicNudgesEventValues(String nudgeName, String action, String minutesLeft) {
        // minutesLeft is stored as the caller's text, unless it is null or empty.
        return values("nudge name", nudgeName, "action", action, "minutes left", minutesLeft, "source", source());
    }

    public static HashMap<String, Object> getMusicCommonApiErrorEventValues(PreferenceProvider preferences, Context context) {
        // Identity fields come from the PreferenceProvider, and any that are null or empty are
        // sent as "na".
        return values("userId", preferences.getUserId(), "msisdn", preferences.getMobile(), "product", preferences.getProductName(),
                "circle", preferences.getCircleId(), "source", source());
    }

    public static HashMap<String, Object> getCallertuneErrorDisplayed(String errorMessage, String contentName, String sdkVersion) {
        return values("error message", errorMessage, "content name", contentName, "sdk version", sdkVersion);
    }

    /** The artwork of one of My Music's albums or playlists was tapped. */
    public static HashMap<String, Object> myMusicAlbumAndPlaylistArtWorkTappedEvent(Content content, String type) {
        // Unlike the artwork builders further down, no "tapped from" key is recorded; the two
        // source entries take its place.
        return values("content name", content.getTitle(), "content id", content.getContentId(), "content type", type,
                "source", source(), "source details", sourceDetail());
    }

    public static HashMap<String, Object> getMusicArtworkTappedEventValues(HashMap<String, Object> event) {
        // The source entries go in first so that the same keys in event override them.
        HashMap<String, Object> map = values("source", source(), "source details", sourceDetail());
        // The caller's values are copied as they are, without the "na" substitution.
        map.putAll(event);
        return map;
    }

    private static String contentLanguage = "na";

    public static void setContentLanguage(String language) {
        // Null resets to "na"; an empty string is kept here, but playback() passes it through
        // values(), so it is still sent as "na".
        contentLanguage = language == null ? "na" : language;
    }

    public static String getContentLanguage() {
        return contentLanguage;
    }

    // Artwork taps, from each kind of list

    private static HashMap<String, Object> artwork(String name, String id, String type, String from) {
        // Common shape for artwork taps: exactly these four keys, with no source entries.
        return values("content name", name, "content id", id, "content type", type, "tapped from", from);
    }

    public static HashMap<String, Object> musicArtworkTappedEvent(Song song, String from) {
        // The content type is the song's own typeId rather than a fixed value.
        return artwork(song.getTitle(), song.getContentId(), song.getTypeId(), from);
    }

    public static HashMap<String, Object> myMusicSongArtworkTappedEvent(Content content, Song song, String from) {
        // Name and id come from content, not from song, and the content type is fixed to "song".
        return artwork(content.getTitle(), content.getContentId(), "song", from);
    }

    public static HashMap<String, Object> playlistAndAlbumTabArtWorkEvent(Song song, String from) {
        // Same map as musicArtworkTappedEvent; the three builders that follow delegate to it in
        // the same way.
        return musicArtworkTappedEvent(song, from);
    }

    public static HashMap<String, Object> topChartsArtWorkEvent(Song song, String from) {
        return musicArtworkTappedEvent(song, from);
    }

    public static HashMap<String, Object> downloadSongArtWorkTappedEvent(Song song, String from) {
        return musicArtworkTappedEvent(song, from);
    }

    public static HashMap<String, Object> podcastItemsAlbumArtworkTappedEvent(Song song, String from) {
        return musicArtworkTappedEvent(song, from);
    }

    public static HashMap<String, Object> podcastItemsAlbumArtworkTappedEvent(Song song, Podcast podcast, String from) {
        // Starts from the plain song artwork map and adds the podcast title as "album name".
        HashMap<String, Object> map = musicArtworkTappedEvent(song, from);
        map.put("album name", podcast == null ? "na" : podcast.getTitle());
        return map;
    }

    public static HashMap<String, Object> PersonalPlayListArtworkTappedEvent(Song song, UserPlaylistResponse.Tracks track, String playlist) {
        // The tap location is always "personal playlist"; a null playlist name becomes "na", while
        // an empty one stays empty because it is put directly.
        HashMap<String, Object> map = musicArtworkTappedEvent(song, "personal playlist");
        map.put("playlist name", playlist == null ? "na" : playlist);
        return map;
    }

    public static HashMap<String, Object> radioPlayerArtWorkEvent(RadioModel.Response.Data data, String from) {
        // Radio items carry the fixed content type "radio".
        return artwork(data.getContentTitle(), data.getId(), "radio", from);
    }

    public static HashMap<String, Object> downloadContentArtworkTapped(OfflineDLPojo pojo, String type) {
        // Downloaded containers are described by their container name and id, with "downloads" as
        // the tap location.
        return artwork(pojo.getContainerName(), pojo.getContainerId(), type, "downloads");
    }

    // Content interactions

    public static HashMap<String, Object> getMusicContentInteractionFavourite(String action, String type, String name) {
        // Only this interaction takes "source details" from the details source; new-playlist and
        // share fill that key from the caller's argument, and add-to-playlist and download leave
        // it out.
        return values("action", action, "content type", type, "content name", name, "source", source(), "source details", sourceDetail());
    }

    public static HashMap<String, Object> getMusicContentInteractionAddToPlaylist(String action, String type, String name, String playlist) {
        return values("action", action, "content type", type, "content name", name, "playlist name", playlist, "source", source());
    }

    public static HashMap<String, Object> getMusicContentInteractionNewPlaylist(String action, String playlist, String from, String content) {
        return values("action", action, "playlist name", playlist, "source details", from, "content name", content, "source", source());
    }

    public static HashMap<String, Object> getMusicContentInteractionShare(String type, String name, String from) {
        return values("action", "share", "content type", type, "content name", name, "source details", from, "source", source());
    }

    public static HashMap<String, Object> getMusicContentInteractionDownload(String action, String type, String name, String from, String status, String id) {
        return values("action", action, "content type", type, "content name", name, "download source", from, "download status", status,
                "content id", id, "source", source());
    }

    public static HashMap<String, Object> getMusicContentInteractionDownload(String action, String type, String name, String from, String status, String id, String playlist) {
        // Extends the six-argument download map with one more key.
        HashMap<String, Object> map = getMusicContentInteractionDownload(action, type, name, from, status, id);
        // Null or empty playlist names become "na" here, as values() does for the other keys.
        map.put("playlist name", playlist == null || playlist.isEmpty() ? "na" : playlist);
        return map;
    }

    // Playback

    private static HashMap<String, Object> playback(ContentMetadata playing, Object detail, String tab, long position, long duration,
                                                    boolean downloaded, AudioQualityPojo quality) {
        // Times go through integer division: position 95,500 and duration 190,000 give duration
        // 190, duration consumed 95 and completion 9,550,000 / 190,000 = 50 (50.26 truncated); a
        // duration of 0 gives completion 0 rather than dividing by zero, and a null quality is
        // reported as "auto".
        HashMap<String, Object> map = values("tab", tab, "source", source(), "source details", sourceDetail(),
                "duration", duration / 1000, "duration consumed", position / 1000,
                "percentage completion", duration > 0 ? position * 100 / duration : 0,
                "consumption type", downloaded ? "offline" : "online",
                "audio quality", quality == null ? "auto" : quality.getQualityName(), "language", contentLanguage);
        // Without content the content keys are absent altogether, not set to "na".
        if (playing != null) {
            // These are put after values(), so the null checks below do the "na" substitution
            // themselves; title and id are stored as returned.
            map.put("content name", playing.getTitle());
            map.put("content id", playing.getContentId());
            map.put("category", playing.getTypeid() == null ? "na" : playing.getTypeid());
            map.put("album name", playing.getAlbumName() == null ? "na" : playing.getAlbumName());
            // An album id of 0 counts as no album.
            map.put("album id", playing.getAlbumId() == 0 ? "na" : playing.getAlbumId());
            map.put("singer", playing.getSingers() == null ? "na" : playing.getSingers());
        }
        // A SongDetail with a language overrides the shared contentLanguage; any other detail
        // object, or null, leaves it in place.
        if (detail instanceof SongDetail && ((SongDetail) detail).getLang() != null) {
            map.put("language", ((SongDetail) detail).getLang());
        }
        return map;
    }

    public static HashMap<String, Object> musicStartedEvent(String playlistId, String playlistName, String pType, String tab,
                                                            ContentMetadata playing, Object detail, boolean downloaded,
                                                            AudioQualityPojo quality, String playerType, String playerSource, String playerSourceDetails) {
        // Position and duration are passed as 0, so duration, duration consumed and percentage
        // completion are all 0 in a start event.
        HashMap<String, Object> map = playback(playing, detail, tab, 0, 0, downloaded, quality);
        // The player-side keys share none with playback(), so merging them last overwrites
        // nothing.
        map.putAll(values("playlist id", playlistId, "playlist name", playlistName, "ptype", pType, "player type", playerType,
                "playback source", playerSource, "last source", playerSourceDetails));
        return map;
    }

    public static HashMap<String, Object> getEventMusicStartedValues(HashMap<String, Object> event) {
        // Returns the same map object unchanged, as do the stopped, failed and player-action
        // getters below.
        return event;
    }

    public static HashMap<String, Object> musicStoppedEvent(String playlistId, String playlistName, String pType, String tab,
                                                            ContentMetadata playing, Object detail, long position, long duration,
                                                            boolean downloaded, AudioQualityPojo quality, String playerType,
                                                            String playerSource, String playerSourceDetails) {
        // Unlike the start event, the real position and duration feed the consumed seconds and the
        // completion percentage.
        HashMap<String, Object> map = playback(playing, detail, tab, position, duration, downloaded, quality);
        map.putAll(values("playlist id", playlistId, "playlist name", playlistName, "ptype", pType, "player type", playerType,
                "playback source", playerSource, "last source", playerSourceDetails));
        return map;
    }

    public static HashMap<String, Object> getMusicStoppedEventValues(HashMap<String, Object> event) {
        return event;
    }

    public static HashMap<String, Object> musicFailedEvent(ContentMetadata playing, String tab, Object detail, String error,
                                                           long position, long duration, boolean downloaded, AudioQualityPojo quality) {
        HashMap<String, Object> map = playback(playing, detail, tab, position, duration, downloaded, quality);
        // A null error becomes "na"; an empty one stays empty because it is put directly.
        map.put("reason", error == null ? "na" : error);
        return map;
    }

    public static HashMap<String, Object> getMusicFailedEventValues(HashMap<String, Object> event) {
        return event;
    }

    /** A player action (play, pause, next ...) on what plays. */
    public static HashMap<String, Object> setMusicPlayerEvents(ContentMetadata playing, SongDetail detail, String action,
                                                               String playerType, String playerSource, String playerSourceDetails) {
        // Player actions pass no tab, times, download state or quality, so tab is "na", the times
        // are 0, consumption is "online" and audio quality is "auto" whatever is playing.
        HashMap<String, Object> map = playback(playing, detail, "na", 0, 0, false, null);
        map.putAll(values("action", action, "player type", playerType, "playback source", playerSource, "last source", playerSourceDetails));
        return map;
    }

    public static HashMap<String, Object> setPodcastPlayerEvents(ContentMetadata playing, Podcast podcast, String action,
                                                                 String playerType, String playerSource, String playerSourceDetails) {
        // No SongDetail is passed, so language is always contentLanguage; the podcast title, or
        // "na", then replaces the album name taken from playing.
        HashMap<String, Object> map = setMusicPlayerEvents(playing, null, action, playerType, playerSource, playerSourceDetails);
        map.put("album name", podcast == null ? "na" : podcast.getTitle());
        return map;
    }

    public static HashMap<String, Object> getMusicPlayerActionEvent(HashMap<String, Object> event) {
        return event;
    }
}
