/*
 * Builds one shared Retrofit client for posting events. Its base URL is derived once, at class
 * load, from OriChatActivity.baseUrl.
 */
package com.pelvedor.orichat;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventApiClient {
    private static String BASE_URL = OriChatActivity.baseUrl;
    static {
        try {
            URL url = new URL(OriChatActivity.baseUrl);
            String protocol = url.getProtocol();
            String host = url.getHost();
            // One development host is redirected to a separate events host.
            if (host.equalsIgnoreCase("legacy-dev.example")) {
                host = "events-dev.example";
            }
            BASE_URL = protocol + "://" + host + "/androidSDK/";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid base URL: " + OriChatActivity.baseUrl, e);
        }
    }
    private static Retrofit retrofit;

    public static Retrofit getRetrofitClient() {
        // Built on the first call and reused by every later call.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static EventApiService getEventApiService() {
        return getRetrofitClient().create(EventApiService.class);
    }
}
