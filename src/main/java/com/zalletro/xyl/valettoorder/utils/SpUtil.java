/*
 * Thin key-value helpers over one private SharedPreferences file, reached through the application
 * context on every call.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalletro.xyl.valettoorder.app.App;

/**
 * SharedPreferences 存取工具，全部存在同一个文件中
 */
public class SpUtil {

    private static final String SP_NAME = "valet_order_sp";

    /**
     * Android caches SharedPreferences by name, so looking it up on each call returns the same
     * object cheaply.
     */
    private static SharedPreferences getSp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该值时返回 null
     */
    public static String readString(String key) {
        return getSp().getString(key, null);
    }

    public static void writeString(String key, String value) {
        // apply updates memory immediately and writes to disk in the background, so a read right
        // after already sees the value.
        getSp().edit().putString(key, value).apply();
    }

    public static boolean readBoolean(String key) {
        // A missing key reads as false, and readInt gives 0, so an absent value cannot be told
        // apart from a stored false or 0.
        return getSp().getBoolean(key, false);
    }

    public static void writeBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int readInt(String key) {
        return getSp().getInt(key, 0);
    }

    public static void writeInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * 清空所有保存的值
     */
    public static void removeAll() {
        // Clears every key in the file, including autoLoginTime, which TimeUtil depends on.
        getSp().edit().clear().apply();
    }
}
