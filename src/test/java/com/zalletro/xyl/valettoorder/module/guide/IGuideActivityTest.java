/*
 * Drives the guide screen's start paths through the helpers inherited from AppTestBase. launch
 * starts an activity, follow and nextStarted take the activity started next, waitForToast and
 * waitFor poll, and server.data() holds the server's JSON. Each test sets what the start reads
 * before launching: the network state, values stored through SpUtil, or the server's latest
 * version. The guide decides where to go as it starts, so that state must be in place first.
 * shownDialog is public and static, and LoginActivityTest reuses it for a dialog that is not an
 * update dialog.
 */
package com.zalletro.xyl.valettoorder.module.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ProgressBar;

import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.utils.TimeUtil;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.guide.ui.IGuideActivity;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class IGuideActivityTest extends AppTestBase {

    @Test
    public void offlineStartSaysSoAndOpensLogin() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the guide shows the disconnected toast and still goes on to the
        // login screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(IGuideActivity.class, new Intent());
        waitForToast("网络已断开，请检查网络状况");
        LoginActivity login = follow(LoginActivity.class);
        // Checks that every view the login layout needs exists, so the login screen was inflated
        // and not merely started.
        for (int id : new int[]{R.id.clear_et_username, R.id.clear_et_password, R.id.cbx_remmenber_count,
                R.id.cbx_serven_save_infor, R.id.btn_login, R.id.tv_forget_password, R.id.pbar_loading}) {
            assertNotNull(login.findViewById(id));
        }
    }

    @Test
    public void startTakesTokenFromServerAndOpensLogin() throws Exception {
        launch(IGuideActivity.class, new Intent());
        follow(LoginActivity.class);
        // The guide fetches a token at start and stores it under "token". Matching it against the
        // server's first "tokens" entry shows the stored value came from the server.
        assertEquals(server.data().get("tokens").get(0).asText(), SpUtil.readString("token"));
    }

    @Test
    public void autoLoginWithinSevenDaysOpensHomeOlderOneSaysSoAndOpensLogin() throws Exception {
        // isauto plus a fresh autoLoginTime lets the start skip login and open MainActivity.
        SpUtil.writeBoolean("isauto", true);
        SpUtil.writeString("autoLoginTime", TimeUtil.getCurrentTime());
        launch(IGuideActivity.class, new Intent());
        nextStarted(MainActivity.class);

        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, one day past the seven-day limit that the
        // toast names. The backdated time is written in the yyyy-MM-dd HH:mm:ss form.
        long eightDays = 8L * 24 * 60 * 60 * 1000;
        SpUtil.writeString("autoLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - eightDays)));
        launch(IGuideActivity.class, new Intent());
        waitForToast("自动登录时长超过7天，请重新登录");
        nextStarted(LoginActivity.class);
        // An expired auto login also clears isauto, so the next start asks for login again.
        assertFalse(SpUtil.readBoolean("isauto"));
    }

    @Test
    public void newerVersionCancelGoesOnToLoginOkDownloadsAndInstallsTheApk() throws Exception {
        // Raising the server's latest version is what makes the guide offer the update dialog that
        // the rest of the test clicks through.
        server.data().with("version").put("latest", "1.1.0");
        launch(IGuideActivity.class, new Intent());
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel must close the dialog and let the start carry on to login.
        assertFalse(dialog.isShowing());
        follow(LoginActivity.class);

        // The raised version is still set, so a second launch shows the dialog again for the OK
        // path.
        IGuideActivity guide = launch(IGuideActivity.class, new Intent());
        dialog = shownDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent started = nextStarted();
        // Rebuilds the download path from Constant.APK_PATH and the server's fileName. It is used
        // both for the install intent's data URI and to read the written bytes.
        File apk = new File(Constant.APK_PATH + server.data().get("version").get("fileName").asText());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals(Uri.fromFile(apk), started.getData());
        // The file must hold exactly the UTF-8 bytes of the server's apk text.
        assertArrayEquals(server.data().get("version").get("apk").asText().getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(apk.toPath()));
        // Full progress, a closed dialog and a finishing guide show the download ran to its end
        // before the install intent was sent.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
        assertFalse(dialog.isShowing());
        assertTrue(guide.isFinishing());
    }

    /** Waits for the update dialog, a v7 AlertDialog, to show. */
    public static Dialog shownDialog() throws Exception {
        // getLatestDialog is null until a dialog has been created, so it is checked before
        // isShowing. The same latest dialog is returned once it shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
