/*
 * Callback receiving an event type, the request's data map and an OkHttp Response.
 */
package com.ellavik.obtevik.error;

import java.util.HashMap;

import okhttp3.Response;

public interface SongDetailListener {

    public void onSongDetailResponse(int eventType, HashMap<String,Object> requestData, Response response);

}
