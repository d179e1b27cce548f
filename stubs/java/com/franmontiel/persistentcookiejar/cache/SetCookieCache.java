package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Cookie;

/**
 * Stand-in: PersistentCookieJar's in-memory cache (the library is not served). A cookie with the
 * same name, domain and path replaces the one before it.
 */
public final class SetCookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    public void removeAll(Collection<Cookie> gone) {
        for (Cookie cookie : gone) {
            cookies.remove(key(cookie));
        }
    }

    public List<Cookie> all() {
        return new ArrayList<>(cookies.values());
    }

    public void clear() {
        cookies.clear();
    }
}
