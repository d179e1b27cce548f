package com.evberen.ottsdk.managers.Status;

import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;

/**
 * The device session: every request after it carries its id.
 */
public interface StatusManager {

    void generateSession(StatusCallback<SessionInfo> statusCallback);

    interface StatusCallback<T> {
        void onSuccess(T data);

        void onFailure(Error error);
    }
}
