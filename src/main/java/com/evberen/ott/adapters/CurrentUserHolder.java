package com.evberen.ott.adapters;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;

/** The signed-in user that the SDK keeps, or null when nobody is signed in. */
public class CurrentUserHolder {

    public static User getCurrentUser() {
        return OttSDK.getInstance().getPreferenceManager().getLoggedUser();
    }

    public static User getUser() {
        return getCurrentUser();
    }

    public static User getLoggedUser() {
        return getCurrentUser();
    }

    public static User get() {
        return getCurrentUser();
    }
}
