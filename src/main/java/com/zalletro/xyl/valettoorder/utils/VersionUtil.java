/*
 * Looks up the versionName of the app's own installed package.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号
 */
public class VersionUtil {

    /**
     * 当前应用的 versionName
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string on failure rather than throwing, so callers always get a
            // String back.
            return "";
        }
    }
}
