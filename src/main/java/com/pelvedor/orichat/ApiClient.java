/*
 * Sends error reports to a remote endpoint over HTTP. The constructor parses the given address
 * into static fields that every instance shares, keeping only protocol and host. The static
 * errorLogger reads those fields, so reports are dropped until some instance has been built with a
 * usable address. Each report builds its own Retrofit client and posts asynchronously, and the
 * outcome is only printed.
 */
package com.pelvedor.orichat;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static String baseUrl;
    private static String host;
    private static String protocol;
    /**
     * Sent as the Authorization header with every report.
     */
    private static String botKeys;

    public ApiClient( String env, String botKey) {
        String bU= env;
        botKeys = botKey;
        try {
            URL url = new URL(env);
            protocol =  url.getProtocol();
            host = url.getHost();
            if(protocol.equalsIgnoreCase("") || host.equalsIgnoreCase("")){
                baseUrl = "";
                return;
            }else{
                // Path, query and port are dropped, so reports always go to the default port of
                // the protocol.
                bU = protocol + "://" + host + "/";
            }
        } catch (MalformedURLException e) {
            System.out.println(e.getMessage());
            bU = "";
        }
        // On a malformed URL the base URL is cleared, so errorLogger returns without sending
        baseUrl = bU;
    }

    // ErrorLogger Method
    public static void errorLogger( String scope, String error, JSONObject deviceDetails) {
        // Until the constructor runs, baseUrl stays null and nothing is sent.
        if(baseUrl == null || baseUrl.equalsIgnoreCase("")){
            return;
        }
        // A new Retrofit instance is built for every report; Retrofit needs a base URL ending in a
        // slash, which the constructor supplies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        // Create the error log entry
        ErrorLog user = new ErrorLog(scope, error, deviceDetails);

        // Send the error log to the API
        Call<ErrorLog> call = apiService.createError(botKeys, user);
        // enqueue returns at once and the callbacks run later, so the caller never learns the
        // outcome; failures are printed and not retried.
        call.enqueue(new Callback<ErrorLog>() {
            @Override
            public void onResponse(Call<ErrorLog> call, Response<ErrorLog> response) {
                if (response.isSuccessful()) {
                    ErrorLog createdErrorLog = response.body();
                    System.out.println("User created: " + createdErrorLog);
                } else {
                    System.err.println("Request failed with code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ErrorLog> call, Throwable t) {
                // Handle failure
                t.printStackTrace();
            }
        });
    }
}
