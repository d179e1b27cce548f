/*
 * A user callback that ignores both results and failures; only the empty-success case does
 * anything, handing itself to the shared default handler in UserCallbackDefaults.
 */
package com.evberen.ott.fragments.onboarding;

import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.model.User;

class EmptyUserCallback implements UserManager.UserCallback<User> {

    @Override
    public void onSuccess(User object) {
        // Do nothing
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
        // Do nothing
    }

    @Override
    public void onEmptySuccess() {
        UserCallbackDefaults.handleEmptySuccess(this);
    }
}
