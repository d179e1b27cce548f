package com.evberen.ottsdk.managers.User;

/**
 * Hands a success without payload to the callback's default handling (UserCallbackDefaults).
 */
public class EmptySuccessHandler {

    private EmptySuccessHandler() {
    }

    public static <T> void handle(UserManager.UserCallback<T> callback) {
        UserCallbackDefaults.handleEmptySuccess(callback);
    }
}
