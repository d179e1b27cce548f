package com.evberen.ottsdk.managers.User;

/**
 * What a UserCallback does by default with a success that carries no payload: it is a success,
 * so it reaches onSuccess, with null.
 */
public class UserCallbackDefaults {

    private UserCallbackDefaults() {
    }

    public static <T> void handleEmptySuccess(UserManager.UserCallback<T> callback) {
        callback.onSuccess(null);
    }

    public static <T> void onEmptySuccess(UserManager.UserCallback<T> callback) {
        handleEmptySuccess(callback);
    }
}
