/*
 * Static helpers for the player UI, with no instance state: network checks, short toasts, loader
 * visibility, localized texts, screen scaling factors, values kept in SharedPreferences, and
 * conversions between the screen models, the player's Song, ContentMetadata and the download
 * record OfflineDLPojo. Stored values live in several named SharedPreferences files, some
 * serialized to JSON with Gson, so each getter reads back what the matching saver wrote. The
 * conversions share private helpers: number() parses ids with 0 as fallback, and song() and
 * metadata() fill the common fields and apply defaults, so most converters only choose which
 * source fields to pass in. Shuffle, repeat and audio quality are written to preferences and also
 * pushed to the player SDK.
 */
package com.obtevik.playerui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.player.core.LogixMusicPlayerSDKController;
import com.android.player.data.Song;
import com.android.player.offlinedl.OfflineDLPojo;
import com.google.gson.Gson;
import com.obtevik.playerui.model.Content;
import com.obtevik.playerui.model.ContentMetadata;
import com.obtevik.playerui.model.AudioQualityPojo;
import com.obtevik.playerui.model.SongDetail;
import com.obtevik.playerui.model.Track;
import com.obtevik.playerui.model.mymusicpodcast.PodcastContent;
import com.obtevik.playerui.model.podcast.Podcast;
import com.obtevik.playerui.model.podcast.PodcastTrack;
import com.obtevik.playerui.model.similarList.SimilarContent;
import com.obtevik.playerui.model.topchart.ChartSinger;
import com.obtevik.playerui.model.topchart.ChartTrack;
import com.obtevik.playerui.model.userplaylists.MostPlayedSongsResponse;
import com.obtevik.playerui.model.userplaylists.Playlists;
import com.obtevik.playerui.model.userplaylists.SearchResponse;
import com.obtevik.playerui.model.userplaylists.UserPlaylistResponse;
import com.obtevik.playerui.preferences.PreferenceProvider;

/** The player UI's helpers: network state, toasts, loaders, stored choices and model conversions. */
public class MusicPlayerUtility {

    /**
     * Name of the preferences file that holds the details read by getEventContentDetails, kept
     * apart from the player's other preference files.
     */
    private static final String EVENT_PREFS = "music_event_content_details";

    public static boolean isOnline(Context context) {
        // A null context reports offline rather than throwing.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        return info != null && info.isConnected();
    }

    /** Shows the message of the key (MessageConstants), or the text itself when no message has that key. */
    public static void showErrorToast(Context context, String key) {
        if (context == null) return;
        // Whatever the lookup returns, a null or empty result falls back to showing the key text
        // itself.
        String message = LocalisationUtility.getTranslation(context, key);
        showErrorToastWithMessage(context, TextUtils.isEmpty(message) ? key : message);
    }

    public static void showErrorToastWithMessage(Context context, String message) {
        // Null contexts and empty messages are skipped silently, so every toast helper below can
        // pass text through without its own checks.
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The details of what plays, kept for the events (playlist id and name, its type ...). */
    public static void saveEventContentDetails(Context context, String value, String key) {
        if (context == null) return;
        // key must not be null, since equals is called on it.
        SharedPreferences prefs = context.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE);
        // For the playlist id and name, the value being replaced is first copied to key + "_old",
        // keeping one step of history: saving "12" and then "34" leaves playlist_id "34" and
        // playlist_id_old "12", with "na" as the old value on the first save.
        if (key.equals("playlist_id") || key.equals("playlist_name")) {
            // This read has to happen before the new value is written below, or the old copy would
            // hold the new value.
            prefs.edit().putString(key + "_old", prefs.getString(key, "na")).apply();
        }
        // Empty or null values are stored as "na", the same text the getter returns for a missing
        // key.
        prefs.edit().putString(key, TextUtils.isEmpty(value) ? "na" : value).apply();
    }

    public static String getEventContentDetails(Context context, String key) {
        // A null context gives "na", the same as a key that was never saved.
        if (context == null) return "na";
        return context.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE).getString(key, "na");
    }

    /** The free minutes that are left, for the events. */
    public static String getFreeUsageQuota() {
        try {
            // Builds a PreferenceProvider on the context held in ObtevikEvent.chuckerContext; any
            // exception thrown while building or reading is caught below.
            return new PreferenceProvider(com.music.analytics.ObtevikEvent.chuckerContext).getMusicStreamedMinutesLeft();
        } catch (Exception e) {
            // Any failure gives "na" instead of an exception.
            return "na";
        }
    }

    public static Content createContentFromPlaylist(Playlists playlist) {
        Content content = new Content();
        // The playlist's single image fills all three image sizes, and the type is fixed to
        // "playlist".
        content.setContentId(playlist.getId());
        content.setTitle(playlist.getTitle());
        content.setImage(playlist.getImage());
        content.setImage200(playlist.getImage());
        content.setImage500(playlist.getImage());
        content.setTypeId("playlist");
        return content;
    }

    public static ContentMetadata createContentFromContent(Content content, String typeId) {
        ContentMetadata metadata = new ContentMetadata();
        metadata.setContentId(content.getContentId());
        metadata.setTitle(content.getTitle());
        // The given typeId wins unless it is null or empty, in which case the content's own type
        // is kept.
        metadata.setTypeid(TextUtils.isEmpty(typeId) ? content.getTypeId() : typeId);
        metadata.setImage200(content.getImage200());
        metadata.setImage500(content.getImage500());
        metadata.setSingers(content.getSingers());
        // A non-numeric album id parses to 0, and the int cast keeps only the low 32 bits of a
        // larger number.
        metadata.setAlbumId((int) number(content.getAlbumId()));
        metadata.setAlbumName(content.getAlbumName());
        return metadata;
    }

    // Loaders and texts

    public static void toggleLoading(boolean show, ProgressBar progressBar) {
        // GONE rather than INVISIBLE, so a hidden loader frees its layout space; a null bar is
        // ignored.
        if (progressBar != null) progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void toggleLoadingView(boolean show, View loader) {
        if (loader != null) loader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Medium and heavier weights are bold. */
    public static void setFontTypeBasedOnWeight(Context context, int weight, TextView textView) {
        // Only bold or normal is chosen: weight 400 gives normal, 500 and 700 give bold, and a
        // null view is ignored.
        if (textView != null) textView.setTypeface(Typeface.create(Typeface.DEFAULT, weight >= 500 ? Typeface.BOLD : Typeface.NORMAL));
    }

    /** The text of the key (MessageConstants) from the messages of the language; the key when there is none. */
    public static void setDynamicMessageToTextView(Context context, TextView textView, String key) {
        if (textView == null) return;
        // With a null context no lookup is made, so the key text is shown.
        String message = context == null ? null : LocalisationUtility.getTranslation(context, key);
        textView.setText(TextUtils.isEmpty(message) ? key : message);
    }

    public static void setDynamicMessageToTextViewAndIconToImageView(Context context, TextView textView, String key, ImageView imageView, Drawable icon) {
        setDynamicMessageToTextView(context, textView, key);
        // The icon is set only when both the view and the drawable are present; otherwise the
        // current image stays.
        if (imageView != null && icon != null) imageView.setImageDrawable(icon);
    }

    /** Design sizes are for a 360 dp wide screen; this scales them to the one in use. */
    public static float getWidthFactor() {
        // Resources.getSystem() gives whole-device metrics, not the app window's: a 1080 px wide
        // screen gives 3.0.
        return Resources.getSystem().getDisplayMetrics().widthPixels / 360f;
    }

    public static int getHeightFactor() {
        // Rounded to a whole number and never below 1: 1920 px gives 3, 800 px gives 1.25 which
        // rounds to 1, and 300 px gives 0, which is raised to 1.
        return Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().heightPixels / 640f));
    }

    // Toasts

    public static void showAddedToFavoriteToast(Context context, String name) {
        // An empty or null name is replaced by "It".
        showErrorToastWithMessage(context, (TextUtils.isEmpty(name) ? "It" : name) + " was added to your favourites");
    }

    public static void showRemovedFromFavoriteToast(Context context, String name) {
        showErrorToastWithMessage(context, (TextUtils.isEmpty(name) ? "It" : name) + " was removed from your favourites");
    }

    public static void showAddedOrDeletedFromPlaylistToast(Context context, boolean added, String playlist) {
        showErrorToastWithMessage(context, added ? "Added to " + playlist : "Removed from " + playlist);
    }

    public static void showAddedToPlaylistToast(Context context, String playlist, int count) {
        // The count picks singular or plural: 1 gives "1 song added to ...", while 0 and 2 give
        // "songs".
        showErrorToastWithMessage(context, count + (count == 1 ? " song" : " songs") + " added to " + playlist);
    }

    public static void showAddedToQueueToast(Context context, Song song) {
        // A missing song or title falls back to "The song".
        showErrorToastWithMessage(context, (song == null || TextUtils.isEmpty(song.getTitle()) ? "The song" : song.getTitle()) + " will play next");
    }

    // Network

    /** "WIFI", "MOBILE", or "" with no network. */
    public static String connectedToWhichNetwork(Context context) {
        // A null context gives no manager and so the empty result.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "";
        // Any connected network that is not Wi-Fi, such as ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    // Stored choices

    private static SharedPreferences prefs(Context context, String name) {
        // The context must not be null; only some callers below check for that first.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Downloads only over Wi-Fi: the user's choice in the SDK's settings. */
    public static boolean getDownloadOnWifiState(Context context) {
        return new com.obtevik.playerui.preferences.PreferenceProvider(context).isDownloadOnlyOnWifi();
    }

    public static boolean isDownloadSupported() {
        return true;
    }

    public static void saveSortTypeToSharedPref(Context context, String sortType, String key) {
        // No null check here, unlike the getter, which returns "" for a null context or a missing
        // key.
        prefs(context, MusicPlayerConstants.SORT_SHARED_PREFERENCES).edit().putString(key, sortType).apply();
    }

    public static String getSortTypeFromSharedPref(Context context, String key) {
        return context == null ? "" : prefs(context, MusicPlayerConstants.SORT_SHARED_PREFERENCES).getString(key, "");
    }

    public static void saveCurrentPlayingToSharedPref(Context context, ContentMetadata metadata) {
        // Null metadata is ignored, so the previously saved entry stays.
        if (context == null || metadata == null) return;
        // Stored as Gson JSON under the single key "current", replacing the earlier entry.
        prefs(context, MusicPlayerConstants.MUSIC_PLAYER_CURRENT_SHARED_PREFERENCES).edit().putString("current", new Gson().toJson(metadata)).apply();
    }

    public static ContentMetadata getCurrentPlayingFromSharedPref(Context context) {
        if (context == null) return null;
        String stored = prefs(context, MusicPlayerConstants.MUSIC_PLAYER_CURRENT_SHARED_PREFERENCES).getString("current", null);
        // Null when nothing was saved; otherwise Gson rebuilds the ContentMetadata from its JSON.
        return stored == null ? null : new Gson().fromJson(stored, ContentMetadata.class);
    }

    /** Shuffle and repeat are off again: in the player and in what the screens show. */
    public static void clearShuffleAll(Context context) {
        // The stored flag is written before the SDK is told, so the screens read false even if the
        // SDK call throws; the context must not be null for getInstance.
        prefs(context, MusicPlayerConstants.MUSIC_PLAYER_SHARED_PREFERENCES).edit().putBoolean("shuffle", false).apply();
        LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().shuffle(false);
    }

    public static void clearRepeatAll(Context context) {
        // Same order as clearShuffleAll: stored flag first, then the SDK.
        prefs(context, MusicPlayerConstants.MUSIC_PLAYER_SHARED_PREFERENCES).edit().putBoolean("repeat", false).apply();
        LogixMusicPlayerSDKController.Companion.getInstance(context).getMusicPlayerSDK().repeatAll(false);
    }

    /** The chosen audio quality; the player streams in it from the next song. */
    public static void saveSelectedAudioQualityToSharedPref(Context context, int qualityId, LogixMusicPlayerSDKController controller) {
        // Unknown ids fall back to the auto quality, so the stored value and the SDK key always
        // come from the same object.
        AudioQualityPojo quality = qualityOf(qualityId);
        prefs(context, MusicPlayerConstants.AUDIO_QUALITY_SHARED_PREFERENCES).edit()
                .putString(MusicPlayerConstants.SELECTED_AUDIO_QUALITY_KEY, new Gson().toJson(quality)).apply();
        // Without a controller the choice is only stored, and the SDK is not told here.
        if (controller != null) controller.getMusicPlayerSDK().setAudioQuality(quality.getQualityKey());
    }

    public static AudioQualityPojo getSelectedAudioQualityFromSharedPref(Context context) {
        if (context == null) return null;
        String stored = prefs(context, MusicPlayerConstants.AUDIO_QUALITY_SHARED_PREFERENCES).getString(MusicPlayerConstants.SELECTED_AUDIO_QUALITY_KEY, null);
        // Null when no quality was ever saved; callers treat that case themselves.
        return stored == null ? null : new Gson().fromJson(stored, AudioQualityPojo.class);
    }

    private static AudioQualityPojo qualityOf(int id) {
        // Only ids 1, 2 and 4 are mapped; 3 and every other id give the auto entry with id 0.
        switch (id) {
            case 1: return new AudioQualityPojo(1, MusicPlayerConstants.AUDIO_QUALITY_TITLE_LOW, MusicPlayerConstants.AUDIO_QUALITY_VALUE_LOW);
            case 2: return new AudioQualityPojo(2, MusicPlayerConstants.AUDIO_QUALITY_TITLE_MEDIUM, MusicPlayerConstants.AUDIO_QUALITY_VALUE_MEDIUM);
            case 4: return new AudioQualityPojo(4, MusicPlayerConstants.AUDIO_QUALITY_TITLE_HD, MusicPlayerConstants.AUDIO_QUALITY_VALUE_HD);
            default: return new AudioQualityPojo(0, MusicPlayerConstants.AUDIO_QUALITY_TITLE_AUTO, MusicPlayerConstants.AUDIO_QUALITY_VALUE_AUTO);
        }
    }

    // Conversions between the models: what the screens hold, what the player plays, what is downloaded

    private static long number(String id) {
        try {
            // Null or empty ids give 0 and surrounding whitespace is trimmed, so " 42 " gives 42.
            return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text, such as "abc", and values beyond the long range both give 0.
            return 0;
        }
    }

    private static Song song(String id, String title, String subTitle, String image, String typeId) {
        Song song = new Song();
        song.setContentId(id);
        // The numeric song id is parsed from the same text id, so a non-numeric id gives songId 0
        // while contentId keeps the text.
        song.setSongId(number(id));
        song.setTitle(title);
        song.setSubTitle(subTitle);
        // Only the 500 artwork slot is filled, from whichever image the caller chose.
        song.setClipArt500(image);
        // A null or empty type falls back to "song".
        song.setTypeId(TextUtils.isEmpty(typeId) ? "song" : typeId);
        return song;
    }

    private static ContentMetadata metadata(String id, String title, String typeId, String singers, String image200, String image500) {
        ContentMetadata metadata = new ContentMetadata();
        metadata.setContentId(id);
        metadata.setTitle(title);
        metadata.setTypeid(typeId);
        metadata.setSingers(singers);
        // The singers text fills both the singers and the artist name fields.
        metadata.setArtistName(singers);
        metadata.setImage200(image200);
        // An empty 500 image falls back to the 200 one.
        metadata.setImage500(TextUtils.isEmpty(image500) ? image200 : image500);
        return metadata;
    }

    public static ContentMetadata createContentMetadataFromSong(Parcelable parcelable) {
        // The Parcelable must be a Song or the cast throws ClassCastException.
        return createContentMetadataFromSong((Song) parcelable);
    }

    public static ContentMetadata createContentMetadataFromSong(Song song) {
        // A null contentId falls back to the numeric songId as text; the subtitle is used as the
        // singers, and clipArt500 fills both image sizes.
        ContentMetadata metadata = metadata(song.getContentId() != null ? song.getContentId() : String.valueOf(song.getSongId()),
                song.getTitle(), song.getTypeId(), song.getSubTitle(), song.getClipArt500(), song.getClipArt500());
        // Album ids that are not numbers become 0, which the reverse conversion treats as no
        // album.
        metadata.setAlbumId((int) number(song.getAlbumId()));
        metadata.setAlbumName(song.getAlbumName());
        return metadata;
    }

    public static Song createSongFromContentMetadata(ContentMetadata metadata) {
        // The artist name is preferred over the singers and the 500 image over the 200 one,
        // mirroring what metadata() wrote.
        Song song = song(metadata.getContentId(), metadata.getTitle(),
                metadata.getArtistName() != null ? metadata.getArtistName() : metadata.getSingers(),
                metadata.getImage500() != null ? metadata.getImage500() : metadata.getImage200(), metadata.getTypeid());
        // An album id of 0 becomes null, so a round trip through createContentMetadataFromSong
        // turns "0" or non-numeric ids into null.
        song.setAlbumId(metadata.getAlbumId() == 0 ? null : String.valueOf(metadata.getAlbumId()));
        song.setAlbumName(metadata.getAlbumName());
        return song;
    }

    public static Song createSongFromContent(Content content) {
        return song(content.getContentId(), content.getTitle(), content.getSingers(),
                content.getImage500() != null ? content.getImage500() : content.getImage200(), content.getTypeId());
    }

    public static Song createSongFromTrack(Track track) {
        // The artwork is taken from the images map under "image_500x500"; a missing map or entry
        // leaves it null.
        Song song = song(String.valueOf(track.getContentId()), track.getTitle(), track.getSingers(),
                track.getImages() == null ? null : track.getImages().get("image_500x500"), "song");
        // String.valueOf always gives text here, so the album id is never null, unlike
        // createSongFromContentMetadata.
        song.setAlbumId(String.valueOf(track.getAlbumId()));
        song.setAlbumName(track.getAlbumName());
        return song;
    }

    public static Song createSongFromTracks(UserPlaylistResponse.Tracks track) {
        // When there is no 500 image the getImages value is used instead.
        return song(track.getId(), track.getName(), track.getSingers(), track.getImage500() != null ? track.getImage500() : track.getImages(), track.getTypeid());
    }

    public static Song createSongFromChartTrack(ChartTrack track) {
        // Singers are joined from the chart's list, and the 100 image is the only artwork a chart
        // track supplies.
        return song(String.valueOf(track.getContentId()), track.getTitle(), singers(track.getSingersList()), track.getImage100(), "song");
    }

    public static Song createSongFromPodcastTrack(PodcastTrack track) {
        // The podcast description takes the subtitle slot, and the type is fixed to "podcast".
        return song(String.valueOf(track.getContentId()), track.getTitle(), track.getDescription(), track.getImage(), "podcast");
    }

    public static Song createSongFromPodcastContent(PodcastTrack track) {
        // Delegates to createSongFromPodcastTrack unchanged.
        return createSongFromPodcastTrack(track);
    }

    public static Song createSongFromOfflineDLPojo(OfflineDLPojo pojo) {
        // Either container value marks a podcast; any other, including null, is treated as a song.
        String type = "podcasts".equals(pojo.getContainerType()) || "110".equals(pojo.getContainerType()) ? "podcast" : "song";
        Song song = song(pojo.getTrackId(), pojo.getTrackTitle(), pojo.getTrackSubTitle(), pojo.getTrackImg(), type);
        // Container id and type are copied so the song still carries its download container.
        song.setContainerId(pojo.getContainerId());
        song.setContainerType(pojo.getContainerType());
        return song;
    }

    /**
     * Titles are joined with ", ": ["A", "B"] gives "A, B", while a null or empty list gives "".
     */
    private static String singers(java.util.List<ChartSinger> singers) {
        if (singers == null) return "";
        StringBuilder names = new StringBuilder();
        for (ChartSinger singer : singers) {
            if (names.length() > 0) names.append(", ");
            names.append(singer.getTitle());
        }
        return names.toString();
    }

    public static ContentMetadata createContentFromSongDetails(SongDetail detail, String typeId) {
        ContentMetadata metadata = metadata(String.valueOf(detail.getContentId()), detail.getTitle(), typeId, detail.getSingers(), detail.getImage200(), detail.getImage500());
        // The album id is narrowed to int with a plain cast, keeping the low 32 bits.
        metadata.setAlbumId((int) detail.getAlbumId());
        metadata.setAlbumName(detail.getAlbumName());
        metadata.setIsrcOriginalCode(detail.getIsrcOriginalCode());
        metadata.setLang(detail.getLang());
        return metadata;
    }

    public static ContentMetadata createContentFromTrack(Track track, String typeId) {
        // The 100 image fills the 200 slot; the 500 slot comes from the images map and falls back
        // to the 100 one when missing.
        ContentMetadata metadata = metadata(String.valueOf(track.getContentId()), track.getTitle(), typeId, track.getSingers(), track.getImage100(),
                track.getImages() == null ? null : track.getImages().get("image_500x500"));
        metadata.setAlbumId((int) track.getAlbumId());
        metadata.setAlbumName(track.getAlbumName());
        return metadata;
    }

    public static ContentMetadata createContentFromTracks(UserPlaylistResponse.Tracks track, String typeId) {
        // Only the album id is carried over; the album name is left unset.
        ContentMetadata metadata = metadata(track.getId(), track.getName(), typeId, track.getSingers(), track.getImage200(), track.getImage500());
        metadata.setAlbumId((int) number(track.getAlbumId()));
        return metadata;
    }

    public static ContentMetadata createContentFromChartTrack(ChartTrack track, String typeId) {
        // Chart tracks supply one image size, used for both slots.
        ContentMetadata metadata = metadata(String.valueOf(track.getContentId()), track.getTitle(), typeId, singers(track.getSingersList()), track.getImage100(), track.getImage100());
        metadata.setAlbumId((int) track.getAlbumId());
        metadata.setAlbumName(track.getAlbumName());
        return metadata;
    }

    public static ContentMetadata createContentFromPodcastTrack(PodcastTrack track) {
        // The description is used as singers and artist name, and the single image fills both
        // sizes.
        return metadata(String.valueOf(track.getContentId()), track.getTitle(), "podcast", track.getDescription(), track.getImage(), track.getImage());
    }

    public static ContentMetadata createContentFromPodcastDetails(Podcast podcast, String typeId) {
        return metadata(String.valueOf(podcast.getContentId()), podcast.getTitle(), typeId, podcast.getArtist_name(), podcast.getImage(), podcast.getImage());
    }

    public static ContentMetadata createContentFromPodcastContent(PodcastContent podcast) {
        // Singers are null here, and an empty type falls back to "podcast".
        return metadata(podcast.getContentId(), podcast.getTitle(), TextUtils.isEmpty(podcast.getTypeId()) ? "podcast" : podcast.getTypeId(), null, podcast.getImage(), podcast.getImage());
    }

    public static ContentMetadata createContentFromOfflineDLPojo(OfflineDLPojo pojo) {
        // Same podcast test as createSongFromOfflineDLPojo, so both conversions agree on a
        // record's type.
        String type = "podcasts".equals(pojo.getContainerType()) || "110".equals(pojo.getContainerType()) ? "podcast" : "song";
        ContentMetadata metadata = metadata(pojo.getTrackId(), pojo.getTrackTitle(), type, pojo.getTrackSubTitle(), pojo.getTrackImg(), pojo.getTrackImg());
        // The download container stands in for the album: its id, parsed, becomes the album id and
        // its name the album name.
        metadata.setAlbumId((int) number(pojo.getContainerId()));
        metadata.setAlbumName(pojo.getContainerName());
        return metadata;
    }

    public static Content createContentFromSimilarPlaylist(SimilarContent similar) {
        Content content = new Content();
        content.setContentId(similar.getContentId());
        content.setTitle(similar.getTitle());
        content.setTypeId(similar.getTypeId());
        content.setImage(similar.getImage());
        // The single similar-content image fills all three image sizes.
        content.setImage200(similar.getImage());
        content.setImage500(similar.getImage());
        return content;
    }

    public static ContentMetadata createContentFromData(MostPlayedSongsResponse.Data data, String typeId) {
        // The one image is used for both sizes.
        return metadata(data.getId(), data.getTitle(), typeId, data.getSingers(), data.getImage(), data.getImage());
    }

    public static ContentMetadata createContentFromItemResponse(SearchResponse.ItemResponse item) {
        // An empty typeid falls back to the item's type field.
        ContentMetadata metadata = metadata(item.getContentId(), item.getTitle(), TextUtils.isEmpty(item.getTypeid()) ? item.getType() : item.getTypeid(),
                item.getSingers(), item.getImage(), item.getImage());
        metadata.setAlbumId((int) number(item.getAlbumId()));
        return metadata;
    }

    /** The download record of a song, in the state "IN_QUEUE"; its container is its album. */
    public static OfflineDLPojo createOfflineDLPojoFromContentMetadata(ContentMetadata metadata) {
        OfflineDLPojo pojo = new OfflineDLPojo();
        pojo.setTrackId(metadata.getContentId());
        pojo.setTrackTitle(metadata.getTitle());
        // Artist name and the 500 image are preferred, as in createSongFromContentMetadata.
        pojo.setTrackSubTitle(metadata.getArtistName() != null ? metadata.getArtistName() : metadata.getSingers());
        pojo.setTrackImg(metadata.getImage500() != null ? metadata.getImage500() : metadata.getImage200());
        // No album, album id 0, gives a null container id.
        pojo.setContainerId(metadata.getAlbumId() == 0 ? null : String.valueOf(metadata.getAlbumId()));
        pojo.setContainerName(metadata.getAlbumName());
        String type = metadata.getTypeid();
        // A type of "podcast" in any case, or "110", gives container "podcasts", which
        // createContentFromOfflineDLPojo maps back to "podcast"; anything else gives "songs".
        pojo.setContainerType("podcast".equalsIgnoreCase(type) || "110".equals(type) ? "podcasts" : "songs");
        pojo.setDlState("IN_QUEUE");
        // The download time is the current wall-clock time in milliseconds.
        pojo.setTrackDlTime(System.currentTimeMillis());
        return pojo;
    }
}
