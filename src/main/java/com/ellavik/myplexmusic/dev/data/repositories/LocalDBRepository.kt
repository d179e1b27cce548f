/*
 * Keeps two on-device lists of CommonContent, recent searches and recently played items, told
 * apart by a recentlyPlayed flag and stored through one SearchDao; each call switches to
 * Dispatchers.IO before touching it.
 */
package com.ellavik.myplexmusic.dev.data.repositories

import com.ellavik.myplexmusic.dev.data.database.SearchDao
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The recent searches and recently played items kept on the device. */
class LocalDBRepository(private val searchDao: SearchDao) {

    suspend fun getAll(recentlyPlayed: Boolean): List<CommonContent> =
        withContext(Dispatchers.IO) { searchDao.getAll(recentlyPlayed) }

    suspend fun add(content: CommonContent) = withContext(Dispatchers.IO) {
        // copy with uid 0 and the current time leaves the caller's object unchanged and stamps the
        // stored copy with the moment it was added.
        searchDao.insert(content.copy(uid = 0, addedAt = System.currentTimeMillis()))
    }

    /**
     * Deletion is keyed on the content's contentId and isRecentlyPlayed, not on its uid.
     */
    suspend fun delete(content: CommonContent) =
        withContext(Dispatchers.IO) { searchDao.delete(content.contentId, content.isRecentlyPlayed) }

    suspend fun deleteAll(recentlyPlayed: Boolean) = withContext(Dispatchers.IO) { searchDao.deleteAll(recentlyPlayed) }

    suspend fun keepNewest(recentlyPlayed: Boolean, limit: Int) =
        withContext(Dispatchers.IO) { searchDao.keepNewest(recentlyPlayed, limit) }
}
