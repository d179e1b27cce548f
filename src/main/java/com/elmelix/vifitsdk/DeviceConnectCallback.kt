package com.elmelix.vifitsdk

import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse
import com.elmelix.vifitsdk.viewmodel.FitnessViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the step counter's connect answer to the screen: the body; a refused token (HTTP 401) as a
 * token message; any other failure as a message.
 */
class DeviceConnectCallback(private val viewModel: FitnessViewModel) : Callback<CommonApiResponse> {
    override fun onResponse(call: Call<CommonApiResponse>, response: Response<CommonApiResponse>) {
        when {
            response.isSuccessful -> viewModel.commonResponseLiveData.postValue(response.body())
            response.code() == 401 -> viewModel.tokenMessage.postValue("Device connect: token refused")
            else -> viewModel.messageLiveData.postValue("Device connect failed: HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<CommonApiResponse>, t: Throwable) {
        viewModel.messageLiveData.postValue("Device connect failed: ${t.message}")
    }
}
