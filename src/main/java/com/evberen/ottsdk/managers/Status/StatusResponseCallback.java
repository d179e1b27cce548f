/*
 * Adapts a Retrofit Callback<Object> for status requests. A 200 body is turned into a string and
 * passed with responseType and statusCallback to DataHelper. Other codes except 401 and all
 * transport failures become Error objects for statusCallback.
 */
package com.evberen.ottsdk.managers.Status;

import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.rest.DataHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StatusResponseCallback implements Callback<Object> {

    /**
     * No constructor sets these fields, so all three must be assigned before the call is enqueued;
     * statusManager supplies the Context that DataHelper needs.
     */
    public StatusManager.StatusCallback statusCallback;
    public ResponseType responseType;
    public StatusManagerImp statusManager;

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.code() == 200) {
            DataHelper.getInstance(statusManager.mContext).getStatusManagerResponseData(response.body().toString(), responseType, statusCallback);
        } else if (response.code() == 401) {
            // unauthorized responses are not reported to the callback
        } else {
            statusCallback.onFailure(new com.evberen.ottsdk.model.Error(response.code(), response.message()));
        }
    }

    /**
     * Transport failures are reported to statusCallback through onFailure.
     */
    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // Uses code -1 and the Throwable's message, which may be null.
        statusCallback.onFailure(new com.evberen.ottsdk.model.Error(-1, t.getMessage()));
    }


}
