package com.zalletro.xyl.valettoorder.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;

public class IAgainLoginUtil {

    /**
     * Keeps only the saved username and token, shows the forced-logout notice and opens the login
     * screen. The process is not ended here.
     * Callers may be on a WebView's background thread, so the work is done on the UI thread.
     * A screen already closing (by an earlier call for the same login page) opens no second one.
     */
    public static void againLogin(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logout(activity);
            }
        });
    }

    private static void logout(Activity activity) {
        if (activity.isFinishing()) return;
        // These are read before removeAll so they survive. Every other saved preference is wiped.
        String username = SpUtil.readString("username");
        String token = SpUtil.readString("token");
        SpUtil.removeAll();
        SpUtil.writeString("username", username);
        SpUtil.writeString("token", token);

        Toast.makeText(activity, "您的账号因在其他移动设备上登录或因超时登录被迫退出，请确认后重新登录", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        AppManager.getAppManager().exitNor();
    }
}
