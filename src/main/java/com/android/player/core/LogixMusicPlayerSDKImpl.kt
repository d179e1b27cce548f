/*
 * Plays a queue of songs through one ExoPlayer and keeps downloaded songs encrypted on disk. The
 * queue and index change on the caller's thread. startCurrent takes a ticket, finds the song's
 * address on the io thread (the decrypted offline file, otherwise the player API), and posts back
 * to the main handler, which starts ExoPlayer only if the ticket is still current. ExoPlayer's
 * listener drives state changes and what follows a finished song, and setState broadcasts each
 * change and runs the one-second progress loop. Downloads run one at a time on their own thread,
 * reach the offline table through the db lock, and post their status broadcasts to the main
 * thread.
 */
package com.android.player.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.player.data.MusicProgressInfo
import com.android.player.data.PlayBackResponse
import com.android.player.data.PlayerSDKInput
import com.android.player.data.Song
import com.android.player.data.StreamHistoryBody.Cimage
import com.android.player.data.StreamHistoryBody.Datum
import com.android.player.data.StreamHistoryBody.StreamHistoryRequestBody
import com.android.player.offlinedl.OfflineDLPojo
import com.android.player.offlinedl.OfflineDataBaseHelper
import com.android.player.offlinedl.SortType
import com.android.player.util.MediaButtonClickReceiver
import com.android.player.util.PlayerMessageType
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The player over ExoPlayer. Stream addresses come from the player API of the input
 * (LogixMusicPlayerSDKInputBuilder); a downloaded song plays from its file. Downloads are kept
 * encrypted with a key of this install and are opened into the cache only to play.
 */
class LogixMusicPlayerSDKImpl(private val context: Context) : LogixMusicPlayerSDK,
    MediaButtonClickReceiver.KeyEventListener {

    /**
     * Every ExoPlayer call and every broadcast of playback events runs through this main-looper
     * handler.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Address lookups, decryption and history posts run in order on this single thread, so only
     * one song is being opened at a time.
     */
    private val io = Executors.newSingleThreadExecutor()
    /**
     * A separate single thread, so a long download never delays finding the next song's stream.
     */
    private val downloads = Executors.newSingleThreadExecutor()
    private val http = OkHttpClient()
    private val gson = Gson()
    private val offline = OfflineDataBaseHelper(context)

    /**
     * Built lazily by exo() when a song is first started; null until then, so the getters fall
     * back to 0.
     */
    private var player: ExoPlayer? = null
    private val queue = ArrayList<Song>()
    /**
     * The queue's order from before shuffling, which shuffle(false) restores.
     */
    private var unshuffled: List<Song> = emptyList()
    /**
     * -1 means there is no current song; getCurrentSong then returns null through getOrNull.
     */
    private var index = -1
    private var shuffleOn = false
    private var repeatOne = false
    private var repeatEvery = false
    private var state = STATE_IDLE
    private var quality = ""
    /**
     * Ticket counter. Each start or stop raises it, and a lookup whose ticket no longer matches is
     * dropped. For example, starting A (ticket 1) and then B (ticket 2) before A's address arrives
     * means A's result sees 1 ≠ 2 and does not play.
     */
    private var request = 0

    /**
     * Re-posts itself every 1000 ms only while the state is playing. setState removes it before
     * any re-post, so at most one loop runs.
     */
    private val progress = object : Runnable {
        override fun run() {
            sendProgress()
            if (state == STATE_PLAYING) main.postDelayed(this, 1000)
        }
    }

    private val listener = object : Player.Listener {
        // A stop caused by the song ending is not reported as paused; onPlaybackStateChanged
        // handles that case through completed().
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) setState(STATE_PLAYING)
            else if (player?.playbackState != Player.STATE_ENDED && state == STATE_PLAYING) setState(STATE_PAUSED)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                broadcast(PlayerMessageType.OnCompletion)
                completed()
            }
        }

        // A playback error returns the state to idle and is broadcast, with the error code name
        // used when there is no message.
        override fun onPlayerError(error: PlaybackException) {
            failed(error.message ?: error.errorCodeName)
        }
    }

    /**
     * The listener is attached only once, when the player is first built and stored.
     */
    private fun exo(): ExoPlayer = player ?: ExoPlayer.Builder(context).build().also {
        it.addListener(listener)
        player = it
    }

    /** The offline table is reached from the download thread too: one caller at a time. */
    private fun <T> db(block: () -> T): T = synchronized(offline) { block() }

    // The queue

    override fun play(songs: List<Song>, index: Int) {
        // An empty list leaves the current queue and playback as they were.
        if (songs.isEmpty()) return
        queue.clear()
        queue.addAll(songs)
        unshuffled = ArrayList(songs)
        // Clamps the requested index. For 5 songs, 9 becomes 4 and -1 becomes 0.
        this.index = index.coerceIn(0, queue.size - 1)
        // With shuffle already on, the chosen song moves to the front and the rest are shuffled
        // after it.
        if (shuffleOn) shuffleAroundCurrent()
        startCurrent()
    }

    override fun shufflePlay(songs: List<Song>) {
        if (songs.isEmpty()) return
        shuffleOn = true
        queue.clear()
        queue.addAll(songs.shuffled())
        // The order given, not the shuffled one, is kept, so that turning shuffle off returns to
        // it.
        unshuffled = ArrayList(songs)
        index = 0
        startCurrent()
    }

    /**
     * When idle, for instance after a stop or the end of the queue, toggle starts the current song
     * again from the beginning.
     */
    override fun toggle() {
        when (state) {
            STATE_PLAYING -> player?.pause()
            STATE_PAUSED -> player?.play()
            else -> if (index in queue.indices) startCurrent()
        }
    }

    override fun resume() {
        if (state == STATE_PAUSED) player?.play()
    }

    override fun stopPlayback() {
        // Raising the ticket means a lookup still running cannot start playback after the stop.
        request++
        player?.stop()
        setState(STATE_IDLE)
    }

    override fun next(): Boolean {
        if (queue.isEmpty()) return false
        // At the last song, next wraps to the first only with repeat-all. Repeat-one does not
        // apply here; only completed() honours it.
        if (index < queue.size - 1) index++
        else if (repeatEvery) index = 0
        else return false
        startCurrent()
        return true
    }

    override fun previous(): Boolean {
        if (queue.isEmpty()) return false
        // Past 3 s, or on the first song, previous restarts the current song. At 5 s into the
        // third song it restarts that song; at 2 s it moves to the second.
        if (getCurrentPosition() > RESTART_WITHIN_MS || index == 0) {
            seekTo(0)
            return true
        }
        index--
        startCurrent()
        return true
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position.coerceAtLeast(0))
        sendProgress()
    }

    override fun shuffle(enable: Boolean) {
        if (enable == shuffleOn) return
        shuffleOn = enable
        // Read before the queue is rebuilt so that the same song stays current in either order.
        val current = getCurrentSong()
        if (enable) {
            unshuffled = ArrayList(queue)
            shuffleAroundCurrent()
        } else {
            queue.clear()
            queue.addAll(unshuffled)
            // indexOf gives -1 when the song is no longer in the restored order, and that is
            // clamped to 0.
            index = if (current == null) 0 else queue.indexOf(current).coerceAtLeast(0)
        }
        sendQueue(PlayerMessageType.OnRequestedCurrentQueue)
    }

    /** The current song stays where it plays; the others follow in a random order. */
    private fun shuffleAroundCurrent() {
        // With no current song the queue keeps its order, though shuffleOn is already set.
        val current = getCurrentSong() ?: return
        val rest = queue.filter { it != current }.shuffled()
        queue.clear()
        queue.add(current)
        queue.addAll(rest)
        index = 0
    }

    override fun repeat(enable: Boolean) {
        // Repeat-one and repeat-all exclude each other: turning one on turns the other off, while
        // turning one off leaves the other as it is.
        repeatOne = enable
        if (enable) repeatEvery = false
    }

    override fun repeatAll(enable: Boolean) {
        repeatEvery = enable
        if (enable) repeatOne = false
    }

    override fun setAudioQuality(quality: String?) {
        this.quality = quality ?: ""
    }

    /**
     * Runs when ExoPlayer reports STATE_ENDED. Repeat-one replays the song, then the next song
     * plays if there is one, then repeat-all wraps to the first, and otherwise the player goes
     * idle.
     */
    private fun completed() {
        when {
            repeatOne -> startCurrent()
            index < queue.size - 1 -> { index++; startCurrent() }
            repeatEvery && queue.isNotEmpty() -> { index = 0; startCurrent() }
            else -> setState(STATE_IDLE)
        }
    }

    override fun getCurrentPosition(): Long = player?.currentPosition ?: 0

    override fun getDuration(): Long {
        // ExoPlayer reports a negative duration while it is unknown; the song's own duration is
        // used until the stream gives one.
        val duration = player?.duration ?: 0
        return if (duration < 0) getCurrentSong()?.duration ?: 0 else duration
    }

    override fun getPlayState(): Int = state

    override fun getIsPlaying(): Boolean = state == STATE_PLAYING

    override fun getCurrentSong(): Song? = queue.getOrNull(index)

    override fun getCurrentQueue(): ArrayList<Song> = ArrayList(queue)

    override fun addQueueToCurrent(songs: List<Song>) {
        // Songs already in the queue (by equals) are skipped, so adding a list twice does not
        // duplicate it.
        val added = songs.filter { it !in queue }
        queue.addAll(added)
        if (shuffleOn) unshuffled = unshuffled + added
        // The first songs added to an empty queue become current without starting playback.
        if (index < 0 && queue.isNotEmpty()) index = 0
        sendQueue(PlayerMessageType.OnRequestedCurrentQueue)
    }

    /** Plays the song next, after the current one. */
    override fun addToCurrentQueue(song: Song) {
        // Moves the song to play right after the current one. With queue [A,B,C,D] and C current
        // (index 2), adding A removes it, shifts the index to 1, and inserts it at 2: [B,C,A,D]. A
        // new E gives [A,B,C,E,D].
        val at = queue.indexOf(song)
        if (at >= 0 && at == index) return
        queue.remove(song)
        // Removing an earlier entry shifts the current song one place left, so the index follows
        // it.
        if (at in 0 until index) index--
        queue.add((index + 1).coerceIn(0, queue.size), song)
        if (shuffleOn && song !in unshuffled) unshuffled = unshuffled + song
        // On an empty queue the index is -1, the song goes in at 0, and it becomes current.
        if (index < 0) index = 0
        sendQueue(PlayerMessageType.OnRequestedCurrentQueue)
    }

    override fun addPodcastToQueue(song: Song?) {
        if (song != null) addQueueToCurrent(listOf(song))
    }

    /** The playing song stays; any other leaves the queue. */
    override fun deleteFromCurrentQueue(song: Song) {
        val at = queue.indexOf(song)
        // Songs not in the queue and the current song are left alone.
        if (at < 0 || at == index) return
        queue.removeAt(at)
        unshuffled = unshuffled - song
        // Keeps the index on the same song when an earlier entry is removed.
        if (at < index) index--
        sendQueue(PlayerMessageType.OnRequestedCurrentQueue)
    }

    // Playing one song

    private fun startCurrent() {
        val song = getCurrentSong() ?: return
        // This song's ticket; any later start or stop makes the result below stale.
        val ticket = ++request
        // Stopping first means the previous song does not keep playing while the next address is
        // looked up.
        player?.stop()
        setState(STATE_IDLE)
        sendQueue(PlayerMessageType.OnRequestedCurrentQueue)
        io.execute {
            val uri = try {
                // A downloaded song is used when its file can be opened. An exception while
                // decrypting reports a failure just like a failed stream lookup does; there is no
                // fall back to streaming.
                offlineUri(song) ?: streamUri(song)
            } catch (e: Exception) {
                Log.e(TAG, "no stream for $song", e)
                // Stale failures are dropped as well, so an error from an abandoned song is not
                // shown.
                main.post { if (ticket == request) failed(e.message ?: "Unable to connect") }
                return@execute
            }
            main.post {
                if (ticket != request) return@post
                // The player that last started a song receives the media-button events.
                MediaButtonClickReceiver.keyEventListener = this
                val exo = exo()
                exo.setMediaItem(MediaItem.fromUri(uri))
                exo.prepare()
                exo.play()
                // History is posted only once playback has been handed to ExoPlayer, not when the
                // lookup fails or goes stale.
                postHistory(song)
            }
        }
    }

    private fun failed(message: String) {
        setState(STATE_IDLE)
        // Screens read the text from the "logixPlaybackEx" key of the "PlayerError" bundle.
        val intent = updates().putExtra("PlayerMessageType", PlayerMessageType.OnPlayerError)
        intent.putExtra("PlayerError", Bundle().apply { putString("logixPlaybackEx", message) })
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /** The stream of the song from the player API: {node: {data: {url}}}. */
    private fun streamUri(song: Song): Uri {
        // Blocks on the network, so it runs only on the io or download thread. It throws when no
        // input has been built, on a non-success response or empty body, and when the reply has no
        // url; the reply's mesage field becomes the error text.
        val input = input ?: throw IllegalStateException("The player has no input")
        // Trailing slashes are trimmed so the path joins with a single slash. A song without
        // typeId is asked for as "song", and an empty quality is still sent, leaving the choice to
        // the server.
        val url = input.apiBaseUrl.trimEnd('/') + "/playback/v1/content/" + Uri.encode(song.id()) +
                "?type=" + Uri.encode(song.typeId ?: "song") + "&user_id=" + Uri.encode(input.userId) +
                "&product=" + Uri.encode(input.productName) + "&quality=" + Uri.encode(quality)
        http.newCall(Request.Builder().url(url).header("PRODUCT", input.productName).build()).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful || body == null) throw IllegalStateException("Unable to connect: HTTP ${response.code}")
            val playback = gson.fromJson(body, PlayBackResponse::class.java)
            val stream = playback?.node?.data?.url
            if (stream.isNullOrEmpty()) throw IllegalStateException(playback?.mesage ?: "No stream")
            return Uri.parse(stream)
        }
    }

    /** A downloaded song plays from its file, opened into the cache. */
    private fun offlineUri(song: Song): Uri? {
        // Null, meaning stream instead, unless the row exists, its state is COMPLETED in any
        // letter case, and the file exists.
        val row = db { offline.getTrackFromOfflineTable(song.id()) } ?: return null
        if (!"COMPLETED".equals(row.dlState, true)) return null
        val file = File(db { offline.isTrackAvailableOfflineAndGetEncryptedPath(song.id()) })
        if (!file.exists()) return null
        // The same cache file is overwritten for each offline song. Since only the single io
        // thread writes it, two songs never decrypt into it at once.
        val open = File(context.cacheDir, "playing.audio")
        // Must use the song id that encrypted the file, because the IV comes from that id.
        CipherInputStream(file.inputStream(), cipher(Cipher.DECRYPT_MODE, song.id())).use { input ->
            open.outputStream().use { input.copyTo(it) }
        }
        return Uri.fromFile(open)
    }

    private fun postHistory(song: Song) {
        val input = input ?: return
        io.execute {
            try {
                val datum = Datum()
                // Ids that are not numbers are sent with a null contentId.
                datum.contentId = song.id().toIntOrNull()
                datum.cname = song.title
                datum.contentType = song.typeId
                datum.cimage = Cimage().apply { image500x500 = listOfNotNull(song.clipArt500) }
                val body = StreamHistoryRequestBody()
                body.userId = input.userId
                body.data = listOf(datum)
                // This local request is the HTTP call; it shadows the ticket field of the same
                // name. Any failure is only logged.
                val request = Request.Builder().url(input.apiNoCacheBaseUrl.trimEnd('/') + "/history/v1/stream")
                    .post(gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
                http.newCall(request).execute().close()
            } catch (e: Exception) {
                Log.w(TAG, "stream history not sent: $e")
            }
        }
    }

    override fun onKeyEvent(keyEvent: KeyEvent) {
        // Media buttons act through the main handler, the same thread that starts and stops
        // ExoPlayer. Any key other than next or previous toggles play and pause.
        main.post {
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_MEDIA_NEXT -> next()
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> previous()
                else -> toggle()
            }
        }
    }

    // What the screens are told

    private fun updates() = Intent("PlayerUpdates")

    private fun setState(newState: Int) {
        // Repeating the same state sends nothing and leaves the progress loop as it is.
        if (state == newState) return
        state = newState
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            updates().putExtra("PlayerMessageType", PlayerMessageType.OnPlayerStateChanged).putExtra("PlayerState", newState)
        )
        // Cancelling any pending tick before restarting keeps a single progress loop.
        main.removeCallbacks(progress)
        if (newState == STATE_PLAYING) main.post(progress)
    }

    private fun sendProgress() {
        val bundle = Bundle()
        // Each tick carries the whole queue and the current song as well as position and duration.
        bundle.putParcelable("MusicProgressInfo", MusicProgressInfo(getCurrentPosition(), getDuration()))
        bundle.putParcelableArrayList("SONG_LIST_KEY", getCurrentQueue())
        getCurrentSong()?.let { bundle.putParcelable("CURRENT_SONG_KEY", it) }
        LocalBroadcastManager.getInstance(context).sendBroadcast(updates().putExtra("MusicProgressInfo", bundle))
    }

    private fun sendQueue(type: PlayerMessageType) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("SONG_LIST_KEY", getCurrentQueue())
        getCurrentSong()?.let { bundle.putParcelable("CURRENT_SONG_KEY", it) }
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            updates().putExtra("PlayerMessageType", type).putExtra("requestedInfo", bundle)
        )
    }

    private fun broadcast(type: PlayerMessageType) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(updates().putExtra("PlayerMessageType", type))
    }

    // Downloads

    override fun getSong(contentId: String?): OfflineDLPojo? =
        if (contentId.isNullOrEmpty()) null else db { offline.getTrackFromOfflineTable(contentId) }

    /** Stores the song as queued and downloads it. */
    override fun insertSong(song: OfflineDLPojo): Boolean {
        val id = song.trackId ?: return false
        // Missing fields are filled: the state defaults to IN_QUEUE and the time to now.
        if (song.dlState.isNullOrEmpty()) song.dlState = "IN_QUEUE"
        if (song.trackDlTime == null) song.trackDlTime = System.currentTimeMillis()
        // A new id is inserted, and the insert's result decides the return value. An existing row
        // is updated and counts as stored, which starts its download again.
        val stored = if (db { offline.getTrackFromOfflineTable(id) } == null) db { offline.insertOfflineTableEntry(song) } else {
            db { offline.updateOfflineTableEntry(song) }; true
        }
        // Each stored song queues its own download on the single download thread, so downloads run
        // one after another.
        if (stored) downloads.execute { download(id, song.containerType) }
        return stored
    }

    override fun updateSong(song: OfflineDLPojo) = db { offline.updateOfflineTableEntry(song) }

    override fun deleteSong(contentId: String?) {
        if (contentId.isNullOrEmpty()) return
        val path = db { offline.isTrackAvailableOfflineAndGetEncryptedPath(contentId) }
        // The file is deleted only when the table gives a real path, skipping an empty one and the
        // text "null".
        if (path.isNotEmpty() && path != "null") File(path).delete()
        db { offline.deleteOfflineTableEntry(contentId) }
        // Screens hear DELETED even when no file existed.
        downloadStatus(contentId, "DELETED")
    }

    private fun download(id: String, containerType: String?) {
        val row = db { offline.getTrackFromOfflineTable(id) } ?: return
        // The row is marked IN_PROGRESS before the network is touched, so screens can tell a
        // running download from a queued one.
        row.dlState = "IN_PROGRESS"
        db { offline.updateOfflineTableEntry(row) }
        downloadStatus(id, "STARTED")
        try {
            // Podcasts, whose containerType is "podcasts" or "110", ask the player API for the
            // podcast type; everything else asks for a song.
            val podcast = containerType == "podcasts" || containerType == "110"
            val uri = streamUri(Song(contentId = id, typeId = if (podcast) "podcast" else "song"))
            // Files go to filesDir/offline/<id>.enc, and the folder is created when it is missing.
            val file = File(File(context.filesDir, "offline").apply { mkdirs() }, "$id.enc")
            http.newCall(Request.Builder().url(uri.toString()).build()).execute().use { response ->
                val body = response.body ?: throw IllegalStateException("HTTP ${response.code}")
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                // Written encrypted as it streams. In CTR mode the file has the same length as the
                // audio.
                CipherOutputStream(file.outputStream(), cipher(Cipher.ENCRYPT_MODE, id)).use { out ->
                    body.byteStream().copyTo(out)
                }
            }
            row.trackDlPath = file.absolutePath
            row.dlState = "COMPLETED"
            db { offline.updateOfflineTableEntry(row) }
            downloadStatus(id, "COMPLETED")
        } catch (e: Exception) {
            // Any failure, from the lookup, HTTP or writing, marks the row FAILED. A partly
            // written file is left in place.
            Log.w(TAG, "download of $id failed: $e")
            row.dlState = "FAILED"
            db { offline.updateOfflineTableEntry(row) }
            downloadStatus(id, "FAILED")
        }
    }

    private fun downloadStatus(id: String, status: String) {
        // Posted to the main thread, so status broadcasts leave the main thread even when the
        // download thread sends them.
        main.post {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("DOWNLOAD_STATUS_CHANGED").putExtra("content_id", id).putExtra("download_status", status)
            )
        }
    }

    /** AES of this install's key, with an IV of the song: a file opens only here, for its song. */
    private fun cipher(mode: Int, id: String): Cipher {
        val prefs = context.getSharedPreferences("logix_player", Context.MODE_PRIVATE)
        // The key is made once per install, 16 random bytes for AES-128, and stays in private
        // preferences; every later file uses the same key.
        var key = prefs.getString("offline_key", null)
        if (key == null) {
            key = android.util.Base64.encodeToString(ByteArray(16).also { SecureRandom().nextBytes(it) }, android.util.Base64.NO_WRAP)
            prefs.edit().putString("offline_key", key).apply()
        }
        // MD5 yields 16 bytes, the AES block size that the CTR IV needs, and the same id always
        // gives the same IV.
        val iv = java.security.MessageDigest.getInstance("MD5").digest(id.toByteArray())
        return Cipher.getInstance("AES/CTR/NoPadding").apply {
            init(mode, SecretKeySpec(android.util.Base64.decode(key, android.util.Base64.NO_WRAP), "AES"), IvParameterSpec(iv))
        }
    }

    override fun getAllSong(sortType: SortType) = db { offline.getAllTracksFromOfflineTable(sortType) }

    override fun getAllSongsByType(type: String) = db { offline.getAllTracksByTypeFromOfflineTable(type) }

    override fun getSongsFromContainer(containerId: String) = db { offline.getTracksFromContainerFromOfflineTable(containerId) }

    override fun getAllContainersByType(type: String) = db { offline.getAllContainersByTypeFromOfflineTable(type) }

    override fun getAllContainersByTypeAsSortedFromOfflineTable(type: String, column: String, ascending: Boolean) =
        db { offline.getAllContainersByTypeAsSortedFromOfflineTable(type, column, ascending) }

    override fun getTracksBySortedTitleOfContainerTypeFromOfflineTable(containerType: String, containerId: String, ascending: Boolean) =
        db { offline.getTracksBySortedTitleOfContainerTypeFromOfflineTable(containerType, containerId, ascending) }

    override fun getTracksBySortedTimeOfContainerTypeFromOfflineTable(containerType: String, containerId: String, ascending: Boolean) =
        db { offline.getTracksBySortedTimeOfContainerTypeFromOfflineTable(containerType, containerId, ascending) }

    /** Sets the player's input: where its API is and who listens. */
    class LogixMusicPlayerSDKInputBuilder {
        /**
         * Null setters store "", so build() never passes null strings to PlayerSDKInput.
         */
        private var baseUrl = ""
        private var secretKey = ""
        private var productName = ""
        private var userId = ""
        private var appName = ""
        private var appPackageName = ""
        private var nonCacheBaseUrl = ""
        private var enableONotification = true

        fun setBaseUrl(value: String?) = apply { baseUrl = value ?: "" }
        fun setSecretKey(value: String?) = apply { secretKey = value ?: "" }
        fun setProductName(value: String?) = apply { productName = value ?: "" }
        fun setUserId(value: String?) = apply { userId = value ?: "" }
        fun setAppName(value: String?) = apply { appName = value ?: "" }
        fun setAppPackageName(value: String?) = apply { appPackageName = value ?: "" }
        fun setNonCacheBaseUrl(value: String?) = apply { nonCacheBaseUrl = value ?: "" }
        fun setEnableONotification(value: Boolean) = apply { enableONotification = value }

        fun build(): PlayerSDKInput {
            val built = PlayerSDKInput(baseUrl, secretKey, productName, userId, appName, appPackageName, nonCacheBaseUrl, enableONotification)
            // build() has a side effect: the player uses whichever input was built last, for all
            // later streams, downloads and history.
            input = built
            return built
        }
    }

    companion object {
        private const val TAG = "LogixMusicPlayer"
        /**
         * Broadcast as "PlayerState" and returned by getPlayState.
         */
        const val STATE_IDLE = 1
        const val STATE_PAUSED = 2
        const val STATE_PLAYING = 3
        /**
         * previous() restarts the current song instead of going back once playback is past this
         * many milliseconds.
         */
        private const val RESTART_WITHIN_MS = 3000L

        /** The input the player works with, from the last build(). */
        @JvmStatic
        var input: PlayerSDKInput? = null
    }
}
