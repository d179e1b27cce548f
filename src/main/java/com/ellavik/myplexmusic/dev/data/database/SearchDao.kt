/*
 * Reads and trims the recent_search table, where the isRecentlyPlayed flag splits rows into
 * searches and played items; each query works on one kind.
 */
package com.ellavik.myplexmusic.dev.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ellavik.myplexmusic.dev.data.model.CommonContent

/** The recent searches and the recently played items, newest first. */
@Dao
interface SearchDao {

    @Query("SELECT * FROM recent_search WHERE isRecentlyPlayed = :recentlyPlayed ORDER BY addedAt DESC")
    fun getAll(recentlyPlayed: Boolean): List<CommonContent>

    @Insert
    fun insert(content: CommonContent)

    @Query("DELETE FROM recent_search WHERE contentId = :contentId AND isRecentlyPlayed = :recentlyPlayed")
    fun delete(contentId: String?, recentlyPlayed: Boolean)

    @Query("DELETE FROM recent_search WHERE isRecentlyPlayed = :recentlyPlayed")
    fun deleteAll(recentlyPlayed: Boolean)

    /**
     * Keeps the limit newest rows of one kind: with 12 rows and a limit of 10, the two oldest go;
     * a limit of 0 removes all of that kind.
     */
    @Query("DELETE FROM recent_search WHERE isRecentlyPlayed = :recentlyPlayed AND uid NOT IN (SELECT uid FROM recent_search WHERE isRecentlyPlayed = :recentlyPlayed ORDER BY addedAt DESC LIMIT :limit)")
    fun keepNewest(recentlyPlayed: Boolean, limit: Int)
}
