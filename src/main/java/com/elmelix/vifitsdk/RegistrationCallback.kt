/*
 * Receives the result of ApiService.postRegistration and turns it into FitnessViewModel updates. A
 * 2xx status posts the body to registrationLiveData, and a non-2xx status or a failed call posts
 * text to statusMessage.
 */
package com.elmelix.vifitsdk

import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationRes
import com.elmelix.vifitsdk.viewmodel.FitnessViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands the registration's answer to the screen: the body, or a message when the call failed. */
class RegistrationCallback(private val viewModel: FitnessViewModel) : Callback<RegistrationRes> {
    override fun onResponse(call: Call<RegistrationRes>, response: Response<RegistrationRes>) {
        if (response.isSuccessful) {
            // A 2xx with no body, such as 204, posts null.
            viewModel.registrationLiveData.postValue(response.body())
        } else {
            viewModel.statusMessage.postValue("Registration failed: HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<RegistrationRes>, t: Throwable) {
        viewModel.statusMessage.postValue("Registration failed: ${t.message}")
    }
}
