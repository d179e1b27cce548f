/*
 * Posts named events asynchronously while event sending is enabled in OriChatActivity. Each post
 * goes through the shared Retrofit client from EventApiClient, and outcomes are only printed.
 */
package com.pelvedor.orichat;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventSender {

    public void sendEvent(String eventName, JSONObject data) {
        try {
            // Only the string false, in any letter case, turns sending off; any other value sends.
            // A null useEvents throws here, and the catch below swallows it.
            if (OriChatActivity.useEvents.equalsIgnoreCase("false")) {
                return; // Do nothing if events are disabled
            }

            // Create the custom Event object
            Event event = new Event(eventName, data);

            // Call the API using Retrofit
            Call<ResponseBody> call = EventApiClient.getEventApiService().postEvent(event);

            // enqueue returns at once and the callbacks run later, so nothing is reported back to
            // the caller of sendEvent.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Handle success
                        System.out.println("Event sent successfully!");
                    } else {
                        // Handle error
                        System.err.println("Failed to send event: " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Handle failure
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or enqueuing the call are printed and dropped, so
            // sendEvent does not pass an Exception on to its caller.
            System.out.println(e);
        }
    }
}
