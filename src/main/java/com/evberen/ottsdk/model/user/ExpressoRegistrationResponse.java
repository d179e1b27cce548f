/*
 * Holds a registration reply: the loginResponse JSON object mapped to a User, and a messageText
 * block with two message strings plus a button label and target.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.User;

public class ExpressoRegistrationResponse {

    /**
     * The Java field name differs from its JSON key, loginResponse.
     */
    @SerializedName("loginResponse")
    @Expose
    private User user;
    @SerializedName("messageText")
    @Expose
    private MessageText messageText;

    public class MessageText {

        @SerializedName("msg1")
        @Expose
        private String msg1;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("buttonText")
        @Expose
        private String buttonText;
        @SerializedName("buttonTarget")
        @Expose
        private String buttonTarget;

    }

}
