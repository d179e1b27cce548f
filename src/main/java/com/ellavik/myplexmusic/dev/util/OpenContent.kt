/*
 * Builds a ContentMetadata from an item's id, title, subtitle and images and hands it to the
 * player navigation manager, which opens a player or a page for the item in the given container.
 * openContent and openPodcastViewAllContent choose the opener from the item's kind string. Every
 * opener that goes through the navigation manager builds its metadata with the one private helper,
 * so the type id it sets stays in step with the fragment type passed beside it. The search and
 * podcast converters reshape each response's items into CommonContent or PodcastCommonContent and
 * number them by position. Two small helpers test list membership by id and kind and show a short
 * toast.
 */
package com.ellavik.myplexmusic.dev.util

import android.content.Context
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.data.model.Content
import com.ellavik.myplexmusic.dev.data.model.PodcastCommonContent
import com.ellavik.myplexmusic.dev.data.model.PodcastViewAllCategoryResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAlbumResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAllResponse
import com.ellavik.myplexmusic.dev.data.model.SearchArtistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPlaylistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPodcastResponse
import com.ellavik.myplexmusic.dev.data.model.SearchSongResponse
import com.ellavik.myplexmusic.dev.data.model.SearchVideoResponse
import com.ellavik.myplexmusic.dev.ui.podcast.moods.MoodFragment
import com.obtevik.playerui.MusicPlayerNavigationManager
import com.obtevik.playerui.model.ContentMetadata
import com.obtevik.playerui.utils.MusicPlayerConstants
import com.obtevik.playerui.utils.MusicPlayerConstants.FragmentTypeId

/** What the player and the content pages need to know of an item. */
private fun metadata(contentId: String?, title: String?, subtitle: String?, image: String?, image500: String?, typeId: String) =
    ContentMetadata().apply {
        // The subtitle goes into the singers slot. Albums and playlists pass null here, so for
        // them it is set to null.
        setContentId(contentId)
        setTitle(title)
        setSingers(subtitle)
        setImage200(image)
        // When no large image is given, the small one fills both sizes. For example, openContent
        // passes null for image500, so image200 and image500 both get content.image.
        setImage500(image500 ?: image)
        // The type id is the lower-case kind string chosen by the caller, such as song, album or
        // podcast_track.
        setTypeid(typeId)
    }

/** Plays a song (or opens the player with it paused, when it is not to start at once). */
fun FragmentActivity.openSong(
    containerId: Int, contentId: String?, title: String?, subtitle: String?, image: String?,
    image500: String?, shouldPlay: Boolean, addToBackStack: Boolean = false, isFromDeepLink: Boolean = false
) {
    // The player's parent is the item's kind: for a song, it queues the songs like it after it.
    MusicPlayerNavigationManager.launchMusicPlayerFragment(
        this, containerId, metadata(contentId, title, subtitle, image, image500, "song"), "song", shouldPlay, true, isFromDeepLink
    )
}

/**
 * Albums carry no subtitle, so metadata gets null for it. The page opens as FragmentTypeId.ALBUM.
 */
fun FragmentActivity.openAlbum(containerId: Int, contentId: String?, title: String?, image: String?, image500: String?, isFromDeepLink: Boolean) =
    MusicPlayerNavigationManager.launchFragment(this, containerId, metadata(contentId, title, null, image, image500, "album"), FragmentTypeId.ALBUM, isFromDeepLink)

/**
 * This is the same as openAlbum, but tagged playlist and opened as FragmentTypeId.PLAYLIST.
 */
fun FragmentActivity.openPlaylist(containerId: Int, contentId: String?, title: String?, image: String?, image500: String?, isFromDeepLink: Boolean) =
    MusicPlayerNavigationManager.launchFragment(this, containerId, metadata(contentId, title, null, image, image500, "playlist"), FragmentTypeId.PLAYLIST, isFromDeepLink)

/**
 * The artist's description fills the subtitle slot. The kind string artist_detail matches
 * FragmentTypeId.ARTIST_DETAIL.
 */
fun FragmentActivity.openArtistDetails(
    containerId: Int, contentId: String?, title: String?, description: String?, image: String?, image500: String?, isFromDeepLink: Boolean
) = MusicPlayerNavigationManager.launchFragment(this, containerId, metadata(contentId, title, description, image, image500, "artist_detail"), FragmentTypeId.ARTIST_DETAIL, isFromDeepLink)

/**
 * The podcast's subtitle is kept as the singers text of the metadata.
 */
fun FragmentActivity.openPodcastAlbum(
    containerId: Int, contentId: String?, title: String?, subtitle: String?, image: String?, image500: String?, isFromDeepLink: Boolean
) = MusicPlayerNavigationManager.launchFragment(this, containerId, metadata(contentId, title, subtitle, image, image500, "podcast_album"), FragmentTypeId.PODCAST_ALBUM, isFromDeepLink)

/**
 * shouldPlay is passed straight to the podcast player launch. The final flag is fixed at false
 * here, where openSong passes true.
 */
fun FragmentActivity.openPodcastTrack(
    containerId: Int, contentId: String?, title: String?, subtitle: String?, image: String?, image500: String?,
    shouldPlay: Boolean, addToBackStack: Boolean = false
) = MusicPlayerNavigationManager.launchPodcastPlayerFragment(this, containerId, metadata(contentId, title, subtitle, image, image500, "podcast_track"), "podcast_track", shouldPlay, false)

/**
 * The activity is a plain parameter rather than the receiver. shareImageUrl fills the large image
 * slot and falls back to imageUrl when null. The page opens as FragmentTypeId.TOP_CHART.
 */
fun openChart(
    activity: FragmentActivity, fragmentContainer: Int, contentId: String?, title: String?, description: String?,
    imageUrl: String?, shareImageUrl: String?, isSubscriptionModule: Boolean, isFromDeepLink: Boolean = false
) = MusicPlayerNavigationManager.launchFragment(activity, fragmentContainer, metadata(contentId, title, description, imageUrl, shareImageUrl, "chart"), FragmentTypeId.TOP_CHART, isFromDeepLink)

/** An item of a rail or a listing: a song plays, an album, playlist, chart, artist or podcast opens its page. */
fun FragmentActivity.openContent(containerId: Int, content: Content) {
    // The kind is matched after toString and lowercase, so a typeid of Song or SONG still plays. A
    // null typeid, or a kind not listed here, falls through and nothing opens. Only songs start
    // playing at once, and videos go through openDeepLinkContent with the video content type.
    when (content.typeid?.toString()?.lowercase()) {
        "song" -> openSong(containerId, content.id, content.title, content.subtitle, content.image, null, true)
        "album" -> openAlbum(containerId, content.id, content.title, content.image, null, false)
        "playlist" -> openPlaylist(containerId, content.id, content.title, content.image, null, false)
        "chart" -> openChart(this, containerId, content.id, content.title, content.subtitle, content.image, null, false)
        "artist" -> openArtistDetails(containerId, content.id, content.title, content.subtitle, content.image, null, false)
        "podcast" -> openPodcastAlbum(containerId, content.id, content.title, content.subtitle, content.image, null, false)
        "video" -> openDeepLinkContent(this, containerId, content.id, Constants.CONTENT_TYPE.VIDEO, null)
    }
}

/** A music video found by search: opened as a deep link to it would be. */
fun FragmentActivity.openVideoPlayerFromSearchNav(contentId: String?) =
    openDeepLinkContent(this, MusicPlayerConstants.FRAME_LAYOUT_ID, contentId, Constants.CONTENT_TYPE.VIDEO, null)

/**
 * image200 is preferred over image. The type track becomes song, and a null type also becomes
 * song. Any other type passes through unchanged: album stays album.
 */
fun CommonContent.toContentMetadata(): ContentMetadata =
    metadata(contentId, title, subtitle, image200 ?: image, image500, if (type == "track") "song" else type ?: "song")

/** Whether the list holds the same item (by id and kind). */
fun List<CommonContent>.isExist(content: CommonContent): Boolean =
    any { it.contentId == content.contentId && it.type == content.type }

/**
 * This Java-callable form treats a null list as not containing the item. The JvmName keeps it from
 * sharing a JVM signature with the extension of the same name.
 */
@JvmName("isExistIn")
fun isExist(list: List<CommonContent>?, content: CommonContent): Boolean = list?.isExist(content) ?: false

/**
 * Toast.makeText needs a thread with a Looper, normally the main thread.
 */
fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/** Search's answers in the one shape the result lists show; each item knows its place. */
private fun common(index: Int, id: String?, type: String?, title: String?, subtitle: String?, image: String?, lang: String?) =
    CommonContent(contentId = id, type = type, title = title, subtitle = subtitle, image = image, lang = lang).also {
        // index is the item's position in the source list, 0 for the first.
        it.index = index
        // Search gives a single image, so it fills both sizes. toContentMetadata therefore finds
        // image200 set.
        it.image200 = image
        it.image500 = image
    }

/**
 * Search-all items also keep their album id and name.
 */
fun List<SearchAllResponse.Content>.toCommonContent(): List<CommonContent> = mapIndexed { i, c ->
    common(i, c.content_id, c.type, c.title, c.subtitle, c.image, c.lang).also { it.albumId = c.album_id; it.albumName = c.album_name }
}

fun List<SearchSongResponse.Response.Content>.songsToCommonContent(): List<CommonContent> = mapIndexed { i, c ->
    common(i, c.content_id, c.type, c.title, c.subtitle, c.image, c.lang).also {
        // Songs keep their artist, duration and album data on top of the common fields.
        it.artist = c.artist; it.duration = c.duration; it.albumId = c.album_id; it.albumName = c.album_name
    }
}

fun List<SearchAlbumResponse.Response.Content>.albumsToCommonContent(): List<CommonContent> =
    mapIndexed { i, c -> common(i, c.content_id, c.type, c.title, c.subtitle, c.image, c.lang) }

/**
 * Artists carry no subtitle or language, so both are left null.
 */
fun List<SearchArtistResponse.Response.Content>.artistsToCommonContent(): List<CommonContent> =
    mapIndexed { i, c -> common(i, c.content_id, c.type, c.title, null, c.image, null) }

fun List<SearchPlaylistResponse.Response.Content>.playlistsToCommonContent(): List<CommonContent> =
    mapIndexed { i, c -> common(i, c.content_id, c.type, c.title, c.subtitle, c.image, c.lang) }

/**
 * Podcasts add their artist, and videos below add their duration.
 */
fun List<SearchPodcastResponse.Response.Content>.podcastsToCommonContent(): List<CommonContent> =
    mapIndexed { i, c -> common(i, c.content_id, c.type, c.title, c.subtitle, c.image, c.lang).also { it.artist = c.artist } }

fun List<SearchVideoResponse.Response.Content>.videosToCommonContent(): List<CommonContent> =
    mapIndexed { i, c -> common(i, c.content_id, c.type, c.title, c.subtitle, c.image, c.lang).also { it.duration = c.duration } }

/** A podcast rail's "view all" items in the one shape its grid shows; each item knows its place. */
fun List<Content>.toPodcastCommonContentListContent(): List<PodcastCommonContent> = mapIndexed { i, c ->
    PodcastCommonContent(id = c.id, typeid = c.typeid, title = c.title, image = c.image, lang = c.lang,
        content_title = c.content_title, contentId = c.id, artist = c.subtitle).also { it.index = i }
}

/** The podcast categories in the view all grid's shape, of the rail at bucketIndex. */
fun List<PodcastViewAllCategoryResponse.Response.Content>.toPodcastCommonContentListPodcastResponse_Response_Content(
    bucketIndex: Int
): List<PodcastCommonContent> = mapIndexed { i, c ->
    PodcastCommonContent(id = c.id, typeid = c.typeid, title = c.title, image = c.image, lang = c.lang,
        content_title = c.title, contentId = c.id).also { it.index = i; it.bucketIndex = bucketIndex }
}

/**
 * An item of a podcast "view all": a podcast opens its page with its episodes, an episode its
 * page (playing when auto-play is on), a category (mood) its podcasts.
 */
fun openPodcastViewAllContent(activity: FragmentActivity, containerId: Int, content: PodcastCommonContent, autoPlay: Boolean) {
    // The kind comes from toStringInt on typeid. The codes 109 and podcast take the same branch
    // and open the podcast page, and 110 opens the episode with autoPlay as shouldPlay. category
    // opens a MoodFragment whose arguments are the item's contentId and title. Any other value
    // opens nothing. Both podcast openers use the item's artist as the subtitle.
    when (content.typeid.toStringInt()) {
        "category" -> activity.replaceFragmentSafely(MoodFragment::class.java, "MoodFragment", true,
            bundleOf("param_bucket_id" to content.contentId, "param_bucket_name" to content.title), containerId)
        "109", "podcast" -> activity.openPodcastAlbum(containerId, content.contentId, content.title, content.artist, content.image, null, false)
        "110" -> activity.openPodcastTrack(containerId, content.contentId, content.title, content.artist, content.image, null, autoPlay)
    }
}
