/*
 * Declares three POST endpoints for Retrofit, each path relative to the instance's base URL. A
 * method only builds a Call, and nothing is sent until the caller executes or enqueues it.
 */
package com.elmelix.vifitsdk

import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationReq
import com.elmelix.vifitsdk.data.model.authandregistration.RegistrationRes
import com.elmelix.vifitsdk.data.model.requests.DeviceConnectModel
import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse
import com.elmelix.vifitsdk.data.model.steps.StepsRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The wellness back end: registration, the step counter's connection, and the daily steps. */
interface ApiService {

    @POST("register")
    fun postRegistration(@Body registrationReq: RegistrationReq): Call<RegistrationRes>

    @POST("deviceConnect")
    fun postDeviceConnect(@Body deviceConnectModel: DeviceConnectModel): Call<CommonApiResponse>

    /**
     * The code field of its answer is what PushStepsCallback tests for success.
     */
    @POST("pushActivityData")
    fun postPushSteps(@Body stepsRequest: StepsRequest): Call<CommonApiResponse>
}
