/*
 * Each add or get reads the host's whole saved entry, parses it into a map keyed by name, domain
 * and path, changes it, and writes it back. Both methods are synchronized, so two calls on one
 * instance cannot interleave their read-modify-write steps. Entries are filed under the request
 * url's host, not the cookie's domain, so a cookie is only returned for urls with that same host.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的 cookie 存储，按 host 保存在 SharedPreferences 中，重启后仍可用
 * 每个 host 一条记录，内容为该 host 下每个 cookie 的 Cookie.toString()，以换行分隔
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "cookie_prefs";
    private static final String SEPARATOR = "\n";

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个 cookie，同名（同 domain、path）的旧 cookie 被替换；已过期的 cookie 会把旧的删掉
     */
    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        Map<String, Cookie> cookies = readCookies(url);
        String key = cookieKey(cookie);
        // Removing first turns an expired cookie into a delete: the old entry is gone and the new
        // one is not put back.
        cookies.remove(key);
        // okhttp gives a cookie without an expiry the maximum expiresAt, so session cookies are
        // kept too.
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            cookies.put(key, cookie);
        }
        saveCookies(host, cookies);
    }

    /**
     * 取出该 url 可用的 cookie，过期的顺带删除
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        Map<String, Cookie> cookies = readCookies(url);
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        List<String> expired = new ArrayList<>();
        // Expired keys are collected and removed after the loop, because changing the map while
        // iterating it would throw ConcurrentModificationException.
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() <= now) {
                expired.add(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (!expired.isEmpty()) {
            for (String key : expired) {
                cookies.remove(key);
            }
            // Writes back only when something expired, so a plain lookup leaves storage untouched.
            saveCookies(url.host(), cookies);
        }
        return result;
    }

    // 读出某个 host 下保存的所有 cookie
    private Map<String, Cookie> readCookies(HttpUrl url) {
        Map<String, Cookie> cookies = new LinkedHashMap<>();
        String saved = cookiePrefs.getString(url.host(), null);
        if (saved == null || saved.length() == 0) return cookies;
        for (String item : saved.split(SEPARATOR)) {
            // Cookie.parse returns null for a line it cannot parse, and that line is skipped; a
            // repeated key keeps its last line.
            Cookie cookie = Cookie.parse(url, item);
            if (cookie != null) {
                cookies.put(cookieKey(cookie), cookie);
            }
        }
        return cookies;
    }

    private void saveCookies(String host, Map<String, Cookie> cookies) {
        // An empty map removes the host key entirely, so the next read sees null.
        if (cookies.isEmpty()) {
            cookiePrefs.edit().remove(host).apply();
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies.values()) {
            if (sb.length() > 0) sb.append(SEPARATOR);
            sb.append(cookie.toString());
        }
        cookiePrefs.edit().putString(host, sb.toString()).apply();
    }

    private String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
