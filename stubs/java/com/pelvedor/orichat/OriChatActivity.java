package com.pelvedor.orichat;

import android.app.Activity;

/**
 * Stand-in: the chat-bot SDK's chat screen (it can't be had). It only holds the settings that the
 * SDK's uploaders read: the chat host, and whether events are sent ("false" turns them off).
 */
public class OriChatActivity extends Activity {
    public static String baseUrl = "";
    public static String useEvents = "false";
}
