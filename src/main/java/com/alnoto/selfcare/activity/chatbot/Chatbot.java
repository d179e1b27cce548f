/*
 * Opens a chat bot from JavaScript. It fills in the subscriber number, brand, state code, customer
 * name and lob, then launches the bot. When OriChatBot.isAvailable() is false, the call does
 * nothing, and JavaScript never gets a result either way.
 */
package com.alnoto.selfcare.activity.chatbot;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelvedor.orichat.OriChatBot;

public class Chatbot extends ReactContextBaseJavaModule {

    public Chatbot(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void startChatbot(String msisdn, String brand, String stateCode, String customerName, String lob) {
        if (OriChatBot.isAvailable()) {

            // initialize the chat bot
            OriChatBot originator = new OriChatBot(getCurrentActivity());

            // Hide toolbar
            originator.showToolbar(false);

            // Hide mini toolbar
            originator.showMiniToolbar(false);

            originator.setMSISDN(msisdn);
            // The app details are a fixed string, not a value passed in by the caller.
            originator.setAppDetails("[1.0]");
            originator.setBrand(brand);
            originator.setStateCode(stateCode);
            originator.setCustomerName(customerName);
            originator.setLob(lob);

            // Launch the chat bot
            originator.launchBot();

        }
    }


    @Override
    public String getName() {
        return "Chatbot";
    }
}
