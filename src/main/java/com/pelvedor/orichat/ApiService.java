/*
 * Declares the POST that sends an ErrorLog as the request body, with the bot key as the
 * Authorization header.
 */
package com.pelvedor.orichat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface ApiService {
    @POST("/clientApp/errorLogs/")
    Call<ErrorLog> createError(
            @Header("Authorization") String authHeader,
            @Body ErrorLog errorlog
    );
}
