/*
 * Routes a Retrofit ResponseBody call to a MediaCatalogCallback, passing the body on status 200
 * and an Error otherwise.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.Error;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MetaDataResponseCallback implements Callback<ResponseBody> {

    public MediaCatalogManagerImpl mediaCatalogManager;
    /**
     * Must be assigned, together with mediaCatalogManager, before the call is enqueued, since
     * every result path calls it.
     */
    public MediaCatalogManager.MediaCatalogCallback metaDataMediaCatalogCallback;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response != null && response.code() == 200) {
            metaDataMediaCatalogCallback.onSuccess(response.body());
        } else {
            metaDataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Any throwable, timeout or otherwise, maps to API_REQUEST_FAILED with the localized
        // timeout message from the manager's context.
        metaDataMediaCatalogCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mediaCatalogManager.mcontext.getResources().getString(R.string.error_timeout)));

    }
}
