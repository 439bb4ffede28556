/*
 * Debounces clicks across the whole app with one shared timestamp.
 */
package com.zalletro.xyl.valettoorder.utils;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上次调用不足 500ms 时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // The timestamp is updated on every call, including rejected ones. A first call compares
        // against 0 and returns false.
        lastClickTime = time;
        return delta < INTERVAL;
    }
}
