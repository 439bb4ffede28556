/*
 * Tests the settings screen: its title and version, opening the password change, and logging out
 * both with and without a network, plus the presenter's logout call on its own. An online logout
 * opens login and clears agentName and the auto-login flag, but keeps username and token in
 * SpUtil. Offline, logout only shows a toast and changes nothing. The presenter test checks that
 * the server drops the session, so the next token check no longer gets JSON.
 */
package com.zalletro.xyl.valettoorder.module.setting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.module.setting.presenter.ISettingPresenterImpl;
import com.zalletro.xyl.valettoorder.module.setting.ui.IModifyPsswActivity;
import com.zalletro.xyl.valettoorder.module.setting.ui.ISettingActivity;
import com.zalletro.xyl.valettoorder.module.setting.view.ISettingView;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ISettingActivityTest extends AppTestBase {

    @Test
    public void showsVersionOpensPasswordChangeLogsOutKeepingUsernameAndToken() throws Exception {
        login("agent01", "123456");
        // Set here so the test can see logout clear it.
        SpUtil.writeBoolean("isauto", true);
        // Read before logout so it can be compared after.
        String token = SpUtil.readString("token");
        ISettingActivity setting = launch(ISettingActivity.class, new Intent());
        assertEquals("设置", text(setting, R.id.tv_center_title));
        assertEquals("v1.0.0", text(setting, R.id.tv_current_version));
        click(setting, R.id.tv_update_password);
        nextStarted(IModifyPsswActivity.class);

        click(setting, R.id.btn_exit_login);
        nextStarted(LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertEquals("agent01", SpUtil.readString("username"));
        assertEquals(token, SpUtil.readString("token"));
        // readString gives null once the key is cleared.
        assertNull(SpUtil.readString("agentName"));
        assertFalse(SpUtil.readBoolean("isauto"));
    }

    @Test
    public void offlineLogoutSaysSoAndKeepsTheUser() throws Exception {
        // No login is made here; agentName is set only to show that an offline logout leaves it in
        // place.
        SpUtil.writeString("agentName", "张三");
        ISettingActivity setting = launch(ISettingActivity.class, new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen treats the device as offline and sends nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(setting, R.id.btn_exit_login);
        waitForToast("网络已断开，请检查网络状况");
        assertEquals("张三", SpUtil.readString("agentName"));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void presenterLogsOutAtTheServer() throws Exception {
        login("agent01", "123456");
        final boolean[] exited = new boolean[1];
        // Only exitLogin records anything; the other view calls are ignored.
        ISettingView view = new ISettingView() {
            public void exitLogin() {
                exited[0] = true;
            }
            public void toast(String msg) {
            }
            public void showProgress() {
            }
            public void hideProgress() {
            }
        };
        // Code 1 shows the session is valid before logout, so the failure later is caused by the
        // logout.
        assertEquals(1, await(RetrofitManager.getInstance(1).checkToken()).code);
        new ISettingPresenterImpl(view).exitLogin();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exited[0];
            }
        });
        assertEquals(0, server.data().get("sessions").size());
        // the session is gone: a session-only call now gets the login page, not JSON
        final Throwable[] error = new Throwable[1];
        // A Subscriber is used so that the error can be captured as a value instead of failing the
        // test.
        RetrofitManager.getInstance(1).checkToken().subscribe(new Subscriber<TokenBeen>() {
            public void onCompleted() {
            }
            public void onError(Throwable e) {
                error[0] = e;
            }
            public void onNext(TokenBeen tokenBeen) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        });
        // The parser's message names '<', the first character of the HTML page; the message itself
        // is given as the assertion text.
        assertTrue(error[0].getMessage(), error[0].getMessage().contains("'<'"));
    }
}
