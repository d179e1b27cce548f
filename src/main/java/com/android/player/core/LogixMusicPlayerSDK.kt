package com.android.player.core

import com.android.player.data.Song
import com.android.player.offlinedl.OfflineDLPojo
import com.android.player.offlinedl.SortType

/**
 * The music player: one queue of songs played in order (or shuffled), with repeat, and the
 * downloaded songs kept for offline play. It tells the screens what happens by local broadcasts
 * of the action "PlayerUpdates" (progress, state, errors, the queue) and "DOWNLOAD_STATUS_CHANGED".
 * Play states: 1 idle, 2 paused, 3 playing.
 */
interface LogixMusicPlayerSDK {

    fun play(songs: List<Song>, index: Int)

    fun shufflePlay(songs: List<Song>)

    fun toggle()

    fun resume()

    fun stopPlayback()

    /** Moves to the next song; false when there is none. */
    fun next(): Boolean

    /** Moves to the previous song (or the start of this one); false when there is nothing to play. */
    fun previous(): Boolean

    fun seekTo(position: Long)

    fun shuffle(enable: Boolean)

    fun repeat(enable: Boolean)

    fun repeatAll(enable: Boolean)

    /** The audio quality of the streams ("low", "mid", "high"; "" lets the server choose). */
    fun setAudioQuality(quality: String?)

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun getPlayState(): Int

    fun getIsPlaying(): Boolean

    fun getCurrentSong(): Song?

    fun getCurrentQueue(): ArrayList<Song>

    fun addQueueToCurrent(songs: List<Song>)

    fun addToCurrentQueue(song: Song)

    fun addPodcastToQueue(song: Song?)

    fun deleteFromCurrentQueue(song: Song)

    fun getSong(contentId: String?): OfflineDLPojo?

    fun insertSong(song: OfflineDLPojo): Boolean

    fun updateSong(song: OfflineDLPojo)

    fun deleteSong(contentId: String?)

    fun getAllSong(sortType: SortType): ArrayList<OfflineDLPojo>?

    fun getAllSongsByType(type: String): ArrayList<OfflineDLPojo>?

    fun getSongsFromContainer(containerId: String): ArrayList<OfflineDLPojo>?

    fun getAllContainersByType(type: String): ArrayList<OfflineDLPojo>?

    fun getAllContainersByTypeAsSortedFromOfflineTable(type: String, column: String, ascending: Boolean): ArrayList<OfflineDLPojo>?

    fun getTracksBySortedTitleOfContainerTypeFromOfflineTable(containerType: String, containerId: String, ascending: Boolean): ArrayList<OfflineDLPojo>?

    fun getTracksBySortedTimeOfContainerTypeFromOfflineTable(containerType: String, containerId: String, ascending: Boolean): ArrayList<OfflineDLPojo>?
}
