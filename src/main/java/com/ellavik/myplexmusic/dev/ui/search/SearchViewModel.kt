/*
 * Holds the search state that the screen and its result tabs read, and runs the repository calls
 * behind it. Each searchMore function fetches one page for its kind. A start of 1 stores that page
 * as the kind's response. A later start appends the page's items to the list already held and
 * publishes a response carrying the whole list. load launches fetch in the view model's scope, and
 * fetch posts Loading, then Success with the merged body or an Error with a string resource.
 * Recent searches are read from and written to the local database repository.
 */
package com.ellavik.myplexmusic.dev.ui.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.CommonContent
import com.ellavik.myplexmusic.dev.data.model.ObtevikConfig
import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAlbumResponse
import com.ellavik.myplexmusic.dev.data.model.SearchAllResponse
import com.ellavik.myplexmusic.dev.data.model.SearchArtistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPlaylistResponse
import com.ellavik.myplexmusic.dev.data.model.SearchPodcastResponse
import com.ellavik.myplexmusic.dev.data.model.SearchSongResponse
import com.ellavik.myplexmusic.dev.data.model.SearchVideoResponse
import com.ellavik.myplexmusic.dev.data.repositories.LocalDBRepository
import com.ellavik.myplexmusic.dev.data.repositories.SearchRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import com.obtevik.playerui.preferences.PreferenceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Search, shared by the search screen and its result tabs: the keyword, the tab shown, each kind's
 * results (a later page is added to the earlier ones; page 1 starts over), the landing's
 * recommendations and the recent searches.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    val app: Application,
    private val searchRepository: SearchRepository,
    private val localDBRepository: LocalDBRepository,
    private val preferenceProvider: PreferenceProvider
) : AndroidViewModel(app) {

    /**
     * Emptied when the box is cleared. The screen shows the landing instead of the results while
     * it is empty.
     */
    val searchKeyword: MutableLiveData<String> = MutableLiveData()
    /** How the keyword came: typed, or a recent search picked again. */
    val searchType: MutableLiveData<String> = MutableLiveData()
    /**
     * The screen hides the soft keyboard whenever this becomes true.
     */
    val hideKeyboard: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Index of the tab shown. It is written on each page change and read whenever the tab strip
     * binds.
     */
    var currentPosition = 0
    var searchItemClicked = false
    /**
     * The last list read from the database, replaced by the screen on each reload.
     */
    var recentSearches: MutableList<CommonContent> = mutableListOf()

    val searchedAll: MutableLiveData<Resource<SearchAllResponse>> = MutableLiveData()
    val searchedSong: MutableLiveData<Resource<SearchSongResponse>> = MutableLiveData()
    val searchedAlbum: MutableLiveData<Resource<SearchAlbumResponse>> = MutableLiveData()
    val searchedArtist: MutableLiveData<Resource<SearchArtistResponse>> = MutableLiveData()
    val searchedPlaylist: MutableLiveData<Resource<SearchPlaylistResponse>> = MutableLiveData()
    val searchedPodcast: MutableLiveData<Resource<SearchPodcastResponse>> = MutableLiveData()
    val searchedVideo: MutableLiveData<Resource<SearchVideoResponse>> = MutableLiveData()

    /** The landing's recommended rails. */
    val recommendations: MutableLiveData<Resource<RecommendedListingResponse>> = MutableLiveData()

    /**
     * The merged results per kind, kept so a later page can append to them. On success the
     * matching LiveData carries the same object.
     */
    var searchAllResponse: SearchAllResponse? = null
    var searchSongResponse: SearchSongResponse? = null
    var searchAlbumResponse: SearchAlbumResponse? = null
    var searchArtistResponse: SearchArtistResponse? = null
    var searchPlaylistResponse: SearchPlaylistResponse? = null
    var searchPodcastResponse: SearchPodcastResponse? = null
    var searchVideoResponse: SearchVideoResponse? = null

    /**
     * Renamed for the JVM so it does not clash with the setter generated for the var
     * searchItemClicked, which has the same signature.
     */
    @JvmName("markSearchItemClicked")
    fun setSearchItemClicked(clicked: Boolean) {
        searchItemClicked = clicked
    }

    /** "All" first reads the first page of videos, for its row of videos, then its own page. */
    fun searchMoreAll(config: ObtevikConfig, keyword: String, start: Int, length: Int) {
        viewModelScope.launch {
            // Both fetches run one after the other in one coroutine, so the videos are posted
            // before the All call starts. Later pages skip the videos.
            if (start == 1) fetch(searchedVideo, { searchRepository.searchVideos(config, keyword, start, length) }) { page ->
                page.also { searchVideoResponse = it }
            }
            fetch(searchedAll, { searchRepository.searchAll(config, keyword, start, length) }) { page ->
                val old = searchAllResponse?.contentList
                // Appends to the list inside the stored response, so 20 items and then a page of
                // 20 make 40. On page 1, or when nothing is stored yet, the new page replaces it.
                if (start != 1 && old != null) old.addAll(page.contentList.orEmpty())
                (if (start != 1 && old != null) page.copy(contentList = old) else page).also { searchAllResponse = it }
            }
        }
    }

    /**
     * Same merge as All, one level deeper: the list sits inside response. A later page is wrapped
     * in a new SearchSongResponse around a copy of the page's response that holds the joined list.
     */
    fun searchMoreSongs(config: ObtevikConfig, keyword: String, start: Int, length: Int) =
        load(searchedSong, { searchRepository.searchSongs(config, keyword, start, length) }) { page ->
            val old = searchSongResponse?.response?.contentList
            // old is the stored list itself, so after a first page of 10 and a later page of 10 it
            // holds 20.
            if (start != 1 && old != null) old.addAll(page.response?.contentList.orEmpty())
            (if (start != 1 && old != null) SearchSongResponse(page.response?.copy(contentList = old)) else page).also { searchSongResponse = it }
        }

    /**
     * Albums, artists, playlists, podcasts and videos below merge the same way, each with its own
     * response type and stored field.
     */
    fun searchMoreAlbum(config: ObtevikConfig, keyword: String, start: Int, length: Int) =
        load(searchedAlbum, { searchRepository.searchAlbums(config, keyword, start, length) }) { page ->
            val old = searchAlbumResponse?.response?.contentList
            if (start != 1 && old != null) old.addAll(page.response?.contentList.orEmpty())
            (if (start != 1 && old != null) SearchAlbumResponse(page.response?.copy(contentList = old)) else page).also { searchAlbumResponse = it }
        }

    fun searchMoreArtist(config: ObtevikConfig, keyword: String, start: Int, length: Int) =
        load(searchedArtist, { searchRepository.searchArtists(config, keyword, start, length) }) { page ->
            val old = searchArtistResponse?.response?.contentList
            if (start != 1 && old != null) old.addAll(page.response?.contentList.orEmpty())
            (if (start != 1 && old != null) SearchArtistResponse(page.response?.copy(contentList = old)) else page).also { searchArtistResponse = it }
        }

    fun searchMorePlaylist(config: ObtevikConfig, keyword: String, start: Int, length: Int) =
        load(searchedPlaylist, { searchRepository.searchPlaylists(config, keyword, start, length) }) { page ->
            val old = searchPlaylistResponse?.response?.contentList
            if (start != 1 && old != null) old.addAll(page.response?.contentList.orEmpty())
            (if (start != 1 && old != null) SearchPlaylistResponse(page.response?.copy(contentList = old)) else page).also { searchPlaylistResponse = it }
        }

    fun searchMorePodcasts(config: ObtevikConfig, keyword: String, start: Int, length: Int) =
        load(searchedPodcast, { searchRepository.searchPodcasts(config, keyword, start, length) }) { page ->
            val old = searchPodcastResponse?.response?.contentList
            if (start != 1 && old != null) old.addAll(page.response?.contentList.orEmpty())
            (if (start != 1 && old != null) SearchPodcastResponse(page.response?.copy(contentList = old)) else page).also { searchPodcastResponse = it }
        }

    fun searchMoreVideos(config: ObtevikConfig, keyword: String, start: Int, length: Int) =
        load(searchedVideo, { searchRepository.searchVideos(config, keyword, start, length) }) { page ->
            val old = searchVideoResponse?.response?.contentList
            if (start != 1 && old != null) old.addAll(page.response?.contentList.orEmpty())
            (if (start != 1 && old != null) SearchVideoResponse(page.response?.copy(contentList = old)) else page).also { searchVideoResponse = it }
        }

    /**
     * Not merged: each success replaces the previous recommendations.
     */
    fun getRecommendations(config: ObtevikConfig) =
        load(recommendations, { searchRepository.getRecommendations(config) }) { it }

    /** One page: Loading, then the results so far, or why there are none. */
    private fun <T> load(target: MutableLiveData<Resource<T>>, call: suspend () -> Response<T>, merge: (T) -> T) {
        // Launched in viewModelScope, so a pending call is cancelled when the view model is
        // cleared.
        viewModelScope.launch { fetch(target, call, merge) }
    }

    private suspend fun <T> fetch(target: MutableLiveData<Resource<T>>, call: suspend () -> Response<T>, merge: (T) -> T) {
        // Loading is posted first so observers can show progress. postValue delivers on the main
        // thread, and of values posted in quick succession only the latest may reach observers.
        target.postValue(Resource.Loading())
        try {
            // Without a connection no call is made, and the error carries the no-internet text.
            if (!hasInternetConnection(app)) {
                target.postValue(Resource.Error(app.getString(R.string.no_internet)))
                return
            }
            val response = call()
            val body = response.body()
            // A failed status and an empty body both give the parsing error, so merge only ever
            // sees a non-null body.
            target.postValue(
                if (response.isSuccessful && body != null) Resource.Success(merge(body))
                else Resource.Error(app.getString(R.string.json_parsing_error))
            )
        } catch (t: Throwable) {
            // An IOException, such as a dropped connection, gives the network message. Any other
            // throwable gives the parsing message.
            target.postValue(Resource.Error(app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
        }
    }

    /**
     * Each call creates a new LiveData that reads the database once when observed.
     */
    fun getRecentSearches(): LiveData<List<CommonContent>> = liveData { emit(localDBRepository.getAll(false)) }

    suspend fun addSearchToDB(content: CommonContent) {
        localDBRepository.add(content)
    }

    suspend fun deleteSearchFromDB(content: CommonContent) = localDBRepository.delete(content)

    suspend fun clearAllSearchesFromDB() = localDBRepository.deleteAll(false)
}
