/*
 * Declares the POST of an Event to events under the androidSDK base path, returning the raw body.
 */
package com.pelvedor.orichat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EventApiService {
    @POST("events")
    Call<ResponseBody> postEvent(@Body Event event);
}
