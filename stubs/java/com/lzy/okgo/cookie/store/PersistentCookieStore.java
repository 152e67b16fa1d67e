/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Keeps the servers' cookies per host in SharedPreferences (needs OkGo.init first). */
public class PersistentCookieStore implements CookieJar {

    private final SharedPreferences prefs =
            OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> kept = load(url);
        for (Cookie cookie : cookies) {
            kept.put(cookie.name(), cookie);
        }
        Set<String> saved = new HashSet<>();
        for (Cookie cookie : kept.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) saved.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), saved).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : load(url).values()) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> cookies = new LinkedHashMap<>();
        for (String text : prefs.getStringSet(url.host(), Collections.<String>emptySet())) {
            Cookie cookie = Cookie.parse(url, text);
            if (cookie != null) cookies.put(cookie.name(), cookie);
        }
        return cookies;
    }
}
