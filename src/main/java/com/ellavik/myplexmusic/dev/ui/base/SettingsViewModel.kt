/*
 * Sends the account-creation request through SettingsRepository and publishes its progress and
 * outcome as Resource values on the account LiveData. Each call posts Loading, then one Success or
 * Error.
 */
package com.ellavik.myplexmusic.dev.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ellavik.myplexmusic.dev.R
import com.ellavik.myplexmusic.dev.data.model.AccountResponse
import com.ellavik.myplexmusic.dev.data.repositories.SettingsRepository
import com.ellavik.myplexmusic.dev.util.Resource
import com.ellavik.myplexmusic.dev.util.hasInternetConnection
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The user's account on the content side, made when the number signs in the first time. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    val app: Application,
    private val settingsRepository: SettingsRepository
) : AndroidViewModel(app) {

    /**
     * postValue lets the coroutine publish from any thread, but posts made close together can
     * coalesce, so an observer may see only the final Success or Error and miss Loading.
     */
    val account: MutableLiveData<Resource<AccountResponse>> = MutableLiveData()

    fun createUserAccount(url: String, request: HashMap<String, String>) {
        viewModelScope.launch {
            account.postValue(Resource.Loading())
            try {
                // Checked before the request, so an offline device fails at once without a network
                // call; return@launch leaves only this coroutine.
                if (!hasInternetConnection(app)) {
                    account.postValue(Resource.Error(app.getString(R.string.no_internet)))
                    return@launch
                }
                // A non-2xx status does not throw here; it is judged below through isSuccessful.
                val response = settingsRepository.createUserAccount(url, request)
                val body = response.body()
                // A 2xx with an empty body also counts as failure, and the error text embeds the
                // status code, so a 409 gives account_error formatted with 409.
                account.postValue(
                    if (response.isSuccessful && body != null) Resource.Success(body)
                    else Resource.Error(app.getString(R.string.account_error, response.code()))
                )
            } catch (t: Throwable) {
                // An IOException, including a timeout, maps to network_failed; any other throwable
                // maps to json_parsing_error.
                account.postValue(
                    Resource.Error(app.getString(if (t is IOException) R.string.network_failed else R.string.json_parsing_error))
                )
            }
        }
    }
}
