/*
 * Tests the login screen. A good sign-in must store the account's details through SpUtil, set up
 * auto login and open home. Empty fields and a wrong password must toast and stay on the screen,
 * and the forgot-password link opens a dialog that OK closes. signIn is public and static so
 * IUpdatePasswordActivityTest can reuse it to reach the screens behind login.
 */
package com.zalletro.xyl.valettoorder.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.guide.IGuideActivityTest;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.utils.TimeUtil;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    /**
     * Fills both fields and clicks login without waiting, so callers wait on the toast or the next
     * started activity themselves.
     */
    public static void signIn(LoginActivity login, String username, String password) throws Exception {
        ((EditText) login.findViewById(R.id.clear_et_username)).setText(username);
        ((EditText) login.findViewById(R.id.clear_et_password)).setText(password);
        click(login, R.id.btn_login);
    }

    @Test
    public void loginStoresTheUserAndOpensHome() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.cbx_serven_save_infor)).setChecked(true);
        // The username carries spaces, yet "agent01" is stored, so the screen trims the account
        // name before use.
        signIn(login, " agent01 ", "123456");
        nextStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        // The id and the profile fields come from the server's record for agent01.
        assertEquals(1, SpUtil.readInt("id"));
        assertEquals("agent01", SpUtil.readString("uname"));
        assertEquals("agent01", SpUtil.readString("username"));
        assertEquals("张三", SpUtil.readString("agentName"));
        assertEquals("13800000001", SpUtil.readString("phone"));
        assertEquals("示例经销商", SpUtil.readString("dealerName"));
        assertTrue(SpUtil.readBoolean("isauto"));
        // timeCompare is true when the stored login time is still inside the auto-login window.
        assertTrue(TimeUtil.timeCompare());
        // the remembered account is filled in on the next start
        assertEquals("agent01", text(launch(LoginActivity.class, new Intent()), R.id.clear_et_username));
    }

    @Test
    public void emptyFieldsWrongPasswordForgetAccountAndForgotPasswordDialog() throws Exception {
        final LoginActivity login = launch(LoginActivity.class, new Intent());
        signIn(login, "", "123456");
        waitForToast("请输入账号");
        signIn(login, "agent01", "");
        waitForToast("请输入密码");

        ((CheckBox) login.findViewById(R.id.cbx_remmenber_count)).setChecked(false);
        // Written just before the failing login so that its null afterwards proves the screen
        // removed it.
        SpUtil.writeString("username", "agent01");
        signIn(login, "agent01", "654321");
        waitForToast("用户名或密码错误");
        // The loading bar must be hidden again after the failure.
        assertEquals(View.GONE, login.findViewById(R.id.pbar_loading).getVisibility());
        assertNull(SpUtil.readString("username"));
        assertNull(SpUtil.readString("uname"));
        assertFalse(login.isFinishing());

        click(login, R.id.tv_forget_password);
        // shownDialog waits for whatever dialog is latest, so it serves this forgot-password
        // dialog as well.
        Dialog dialog = IGuideActivityTest.shownDialog();
        Thread.sleep(510);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
