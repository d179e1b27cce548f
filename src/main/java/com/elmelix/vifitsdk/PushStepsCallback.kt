package com.elmelix.vifitsdk

import android.os.AsyncTask
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse
import com.elmelix.vifitsdk.data.model.steps.StepsRequest
import com.elmelix.vifitsdk.viewmodel.FitnessViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to a steps upload from the screen. Code 1 marks the sent days synced and reports
 * success; a refused token (HTTP 401) is a token message; anything else is a failure message, and
 * the days stay unsynced for the next upload.
 */
class PushStepsCallback(
    private val request: StepsRequest,
    private val viewModel: FitnessViewModel,
    private val database: AppDatabase?
) : Callback<CommonApiResponse> {
    override fun onResponse(call: Call<CommonApiResponse>, response: Response<CommonApiResponse>) {
        val body = response.body()
        when {
            response.isSuccessful && body?.code == 1 -> {
                body.stepsAvailable = if (request.steps.isNotEmpty()) 1 else 0
                AsyncTask.execute {
                    request.steps.forEach { database?.stepsDao()?.updateSyncedStatusOfParticularDay(it.date) }
                    viewModel.apiResponseLiveData.postValue(body)
                }
            }
            response.code() == 401 -> viewModel.tokenMessage.postValue("Steps upload: token refused")
            else -> viewModel.messageLiveData.postValue(body?.message ?: "Steps upload failed: HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<CommonApiResponse>, t: Throwable) {
        viewModel.messageLiveData.postValue("Steps upload failed: ${t.message}")
    }
}
