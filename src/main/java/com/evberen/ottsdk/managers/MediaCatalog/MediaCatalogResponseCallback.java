/*
 * Adapts a Retrofit ResponseBody call to a MediaCatalogCallback. Status 200 passes the raw body to
 * onSuccess. Any other status, a null response or a transport failure goes to onFailure with an
 * Error.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.Error;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MediaCatalogResponseCallback implements Callback<ResponseBody> {
    /**
     * Must be set before the call is enqueued. It is read only on transport failure, for its
     * context's string resources.
     */
    public MediaCatalogManagerImpl mediaCatalogManager;
    public MediaCatalogManager.MediaCatalogCallback mediaCatalogCallback;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only exactly 200 counts as success. A 201 or 204 is reported as a failure carrying that
        // code.
        if (response != null && response.code() == 200) {
            mediaCatalogCallback.onSuccess(response.body());
        } else if (response != null) {
            mediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
        } else
            mediaCatalogCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, "Api request failed"));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mediaCatalogCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mediaCatalogManager.mcontext.getResources().getString(R.string.error_timeout)));
    }
}
