package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** Stand-in: PersistentCookieJar's cookie jar type (the library is not served). */
public interface ClearableCookieJar extends CookieJar {
    void clear();
}
