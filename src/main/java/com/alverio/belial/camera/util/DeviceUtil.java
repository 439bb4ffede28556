/*
 * Returns the screen width and height in pixels, read from the display metrics of the context's
 * resources, which follow the current orientation.
 */
package com.alverio.belial.camera.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DeviceUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
