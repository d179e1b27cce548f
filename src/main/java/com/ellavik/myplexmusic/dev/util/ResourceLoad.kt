/*
 * Runs a Retrofit call for a view model and posts its outcome into a LiveData as a Resource:
 * Loading first, then Success or Error. loadResource launches the work in viewModelScope, so it is
 * cancelled with the view model, while postResource runs it in the caller's coroutine. The
 * complete predicate lets a caller reject a body that parsed but lacks what it needs, and such a
 * body counts as an error.
 */
package com.ellavik.myplexmusic.dev.util

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

/** Posts loading, then the answer, or why there is none (the server's own message when it gives one). */
fun <T> AndroidViewModel.loadResource(target: MutableLiveData<Resource<T>>, complete: (T) -> Boolean, call: suspend () -> Response<T>) {
    viewModelScope.launch { postResource(target, complete, call) }
}

/** The same, in the caller's coroutine. */
suspend fun <T> AndroidViewModel.postResource(target: MutableLiveData<Resource<T>>, complete: (T) -> Boolean, call: suspend () -> Response<T>) {
    val app = getApplication<Application>()
    target.postValue(Resource.Loading())
    try {
        // Being offline is reported before any call is made. Loading has already been posted, so
        // observers see Loading and then Error.
        if (!hasInternetConnection(app)) {
            target.postValue(Resource.Error(app.getString(R.string.no_internet)))
            return
        }
        val response = call()
        val body = response.body()
        // Success needs a 2xx response, a non-null body and complete returning true. Otherwise the
        // error text is the server's message field, or the generic parsing string when there is
        // none.
        target.postValue(
            if (response.isSuccessful && body != null && complete(body)) Resource.Success(body)
            else Resource.Error(errorMessage(response) ?: app.getString(R.string.json_parsing_error))
        )
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine still stops. An IOException gets the network
        // message, and any other throwable gets the parsing message.
        if (t is CancellationException) throw t
        target.postValue(Resource.Error(
            app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error)))
    }
}

/**
 * A missing error body is parsed as an empty string, which throws and yields null, and an empty
 * message field also becomes null, so the caller falls back. For example, {"message":"Not found"}
 * gives Not found.
 */
private fun errorMessage(response: Response<*>): String? =
    runCatching { JSONObject(response.errorBody()?.string() ?: "").optString("message") }.getOrNull()?.ifEmpty { null }
