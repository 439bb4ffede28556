/*
 * Checks the change-password screen. After a first login it must save the new password on the
 * server and open home, and its field checks must keep any bad input from being sent. submit fills
 * both fields and presses confirm, and label reads an error line. A hidden label counts as "", so
 * an assertion of "" means no message is shown. Reaching the screen goes through
 * LoginActivityTest.signIn or through login and launch from AppTestBase.
 */
package com.zalletro.xyl.valettoorder.module.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.login.ui.IUpdatePasswordActivity;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IUpdatePasswordActivityTest extends AppTestBase {

    /** Types both fields as a user does, focus moving from one to the next, then presses confirm. */
    private static void submit(IUpdatePasswordActivity activity, String password, String again) {
        EditText fresh = activity.findViewById(R.id.edt_setting_new_password);
        EditText confirm = activity.findViewById(R.id.edt_setting_confirm_password);
        // Focus is set before each text, so the new-password field has lost focus to the confirm
        // field before the click, in the order a user makes.
        fresh.requestFocus();
        fresh.setText(password);
        confirm.requestFocus();
        confirm.setText(again);
        activity.findViewById(R.id.btn_pwd_confirm).performClick();
    }

    private static String label(IUpdatePasswordActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns "" for a hidden label rather than its leftover text. For example, after
        // "abcd"/"abce" the new-password label is hidden and only the confirm label shows.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void firstLoginChangesPasswordThenOpensHome() throws Exception {
        // agent02 must change password on first login, so signing in leads to the update screen
        // rather than home. The server's "users" entry 1, checked below, is the account changed
        // here.
        LoginActivityTest.signIn(launch(LoginActivity.class, new Intent()), "agent02", "123456");
        IUpdatePasswordActivity update = follow(IUpdatePasswordActivity.class);
        assertEquals("首次登录修改密码", text(update, R.id.tv_center_title));
        submit(update, "abc123", "abc123");
        nextStarted(MainActivity.class);
        assertTrue(update.isFinishing());
        // The server now holds the new password with firstLogin false, so a later login would not
        // be sent here again.
        assertEquals("abc123", server.data().get("users").get(1).get("password").asText());
        assertFalse(server.data().get("users").get(1).get("firstLogin").asBoolean());
    }

    @Test
    public void fieldChecksKeepThePasswordUnsent() throws Exception {
        // Logs in directly and launches the screen without the sign-in flow, since only the field
        // checks matter here.
        login("agent02", "123456");
        IUpdatePasswordActivity update = launch(IUpdatePasswordActivity.class, new Intent());
        int fresh = R.id.tv_modify_password_new;
        int again = R.id.tv_modify_password_again;
        // Each submit breaks one rule: empty new password, then empty confirm, then length (3
        // characters is under 4 and 17 is over 16), then a space, then a mismatch, then an emoji.
        submit(update, "", "");
        assertEquals("密码不能为空", label(update, fresh));
        submit(update, "abcd", "");
        assertEquals("确认密码不能为空", label(update, again));
        submit(update, "abc", "abc");
        assertEquals("密码长度4-16个字符，区分大小写", label(update, fresh));
        submit(update, "abcdefghijklmnopq", "abcdefghijklmnopq");
        assertEquals("密码长度4-16个字符，区分大小写", label(update, fresh));
        submit(update, "ab cd", "ab cd");
        assertEquals("密码不能有空格", label(update, fresh));
        // A mismatch is reported on the confirm label only, and the new-password label stays
        // hidden.
        submit(update, "abcd", "abce");
        assertEquals("", label(update, fresh));
        assertEquals("两次密码输入不一致，请重新输入", label(update, again));
        // The two escapes form one surrogate pair, a single character outside the Basic
        // Multilingual Plane, which the screen rejects.
        submit(update, "abc\uD83D\uDE00", "abc\uD83D\uDE00");
        assertEquals("不能输入表情", label(update, fresh));
        // Sleeping, then idling the main looper lets any late request or activity start run, so
        // the checks below would catch one that got through.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", server.data().get("users").get(1).get("password").asText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
