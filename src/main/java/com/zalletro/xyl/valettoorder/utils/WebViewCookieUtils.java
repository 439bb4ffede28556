/*
 * Copies a list of okhttp cookies into the WebView CookieManager so web pages send the same
 * cookies.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.List;

import okhttp3.Cookie;

/**
 * 把 okhttp 保存的 cookie 同步到 WebView
 */
public class WebViewCookieUtils {

    public static void synCookies(Context context, List<Cookie> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            String url = (cookie.secure() ? "https://" : "http://") + cookie.domain();
            cookieManager.setCookie(url, cookie.toString());
        }
        // flush writes the cookies to persistent storage right away instead of waiting for the
        // next sync.
        cookieManager.flush();
    }
}
