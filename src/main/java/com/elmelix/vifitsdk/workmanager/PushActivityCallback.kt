/*
 * Finishes the step upload that UploadWorker.postStepsSyncDataABW starts. A successful HTTP reply
 * with a body sets stepsAvailable to 1 when the request carried any days and to 0 otherwise, then
 * logs the push headers to preferences. When the body's code is 1, it raises the worker's counter
 * and runs cleanUpAfterUpload on a background AsyncTask. Unsuccessful replies and transport
 * failures change no stored state.
 */
package com.elmelix.vifitsdk.workmanager

import android.os.AsyncTask
import com.elmelix.vifitsdk.data.db.AppDatabase
import com.elmelix.vifitsdk.data.model.responses.CommonApiResponse
import com.elmelix.vifitsdk.data.model.steps.StepsRequest
import com.elmelix.vifitsdk.network.RetrofitClient
import com.elmelix.vifitsdk.repository.SharedPreferenceImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushActivityCallback(private val request: StepsRequest,private val worker: UploadWorker,private val database: AppDatabase):Callback<CommonApiResponse>{
    companion object {
        /**
         * Runs three steps in order: it marks each uploaded day as synced (a null date is passed
         * through as is), deletes rows older than worker.getThresholdDate() (31 days back), then
         * resets the auto-increment. It runs on the caller's thread, and Room rejects database
         * access from the main thread unless the builder allows it.
         */
        fun cleanUpAfterUpload(requestBody: StepsRequest, database: AppDatabase,worker: UploadWorker) {
            requestBody.steps.forEach {
                database.stepsDao().updateSyncedStatusOfParticularDay(it?.date)
            }
            database.stepsDao().deleteTMinus30Data(worker.getThresholdDate())
            database.stepsDao().resetAutoIncrement()
        }
    }

    override fun onResponse(
        call: Call<CommonApiResponse>,
        response: Response<CommonApiResponse>
    ) {
        if (response.isSuccessful) {
            val responseBody = response.body()
                if (this.request.steps.isNotEmpty()) response.body()?.stepsAvailable =
                    1 else response.body()?.stepsAvailable = 0

            if (responseBody != null) {
                SharedPreferenceImpl().savePushActivityHeaders(
                    this.worker.applicationContext,
                    "postStepsSyncDataABW response " + RetrofitClient.headersMapPushActivityData.toString()
                )
                RetrofitClient.headersMapPushActivityData.toString()
                if (responseBody.code == 1) {
                    this.worker.counter += 1
                    // Runs on an AsyncTask because onResponse is called on the main thread.
                    AsyncTask.execute {
                        cleanUpAfterUpload(request,database,worker)
                    }
                    SharedPreferenceImpl().saveStatus(
                        this.worker.applicationContext,
                        "Successfully subscribed Upload Worker! " + this.worker.counter
                    )
                    response.body().toString()
                }
            }
        } else {
            response.code()
        }
    }

    override fun onFailure(call: Call<CommonApiResponse>, t: Throwable) {
        t.message
    }

}
