package com.zalletro.xyl.valettoorder.utils.slidr;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalletro.xyl.valettoorder.utils.SpUtil;

import java.io.File;

/**
 * 设备号与文件删除工具
 */
public class ImeiUtil {

    /**
     * 读取设备号（取不到时用 ANDROID_ID），保存为 "imei" 并返回
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        SpUtil.writeString("imei", id);
        return id;
    }

    /**
     * 删除文件，文件夹则连同里面的内容一起删除
     */
    public static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
