/*
 * Tests the password-change screen. submit() gives each of the old, new and confirm fields focus
 * in turn, types into it, then presses confirm. label() reads an error label and gives "" when the
 * label is hidden. shows() wraps label() for waitFor, and is used where the message comes from the
 * server. Local checks are asserted at once. One test changes the password and logs in with the
 * new one; the other goes through each field check and the server's refusal to reuse the current
 * password.
 */
package com.zalletro.xyl.valettoorder.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.module.setting.ui.IModifyPsswActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IModifyPsswActivityTest extends AppTestBase {

    /**
     * type() walks these fields in this order, so focus moves from old to new to confirm.
     */
    private static final int[] FIELDS = {R.id.edt_setting_old_password, R.id.edt_setting_new_password,
            R.id.edt_setting_confirm_password};
    /**
     * The error labels for the old, new and confirm fields.
     */
    private static final int OLD = R.id.tv_modify_password_old;
    private static final int NEW = R.id.tv_modify_password_new;
    private static final int AGAIN = R.id.tv_modify_password_again;

    /** Types the three fields in turn, focus moving from one to the next, then presses confirm. */
    private static void submit(IModifyPsswActivity activity, String... values) {
        type(activity, FIELDS, values);
        activity.findViewById(R.id.btn_setting_changepwd_confirm).performClick();
    }

    private static void type(IModifyPsswActivity activity, int[] fields, String... values) {
        // values needs at least as many entries as fields, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            EditText field = activity.findViewById(fields[i]);
            field.requestFocus();
            field.setText(values[i]);
        }
    }

    private static Callable<Boolean> shows(final IModifyPsswActivity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(label(activity, id));
            }
        };
    }

    private static String label(IModifyPsswActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden label reads as "", so text left on a hidden label cannot satisfy a check.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void wrongOldPasswordIsMarkedThenChangeOpensLoginAndNewPasswordWorks() throws Exception {
        login("agent01", "123456");
        IModifyPsswActivity modify = launch(IModifyPsswActivity.class, new Intent());
        assertEquals("修改密码", text(modify, R.id.tv_center_title));
        // The wrong old password is only caught by the server, so the label is waited for.
        submit(modify, "111111", "abcdef", "abcdef");
        waitFor(shows(modify, OLD, "原密码不正确"));
        submit(modify, "123456", "abcdef", "abcdef");
        waitForToast("修改密码成功，请重新登录");
        nextStarted(LoginActivity.class);
        assertTrue(modify.isFinishing());
        // The change is stored on the server's first user, and login below proves it works.
        assertEquals("abcdef", server.data().get("users").get(0).get("password").asText());
        login("agent01", "abcdef");
    }

    @Test
    public void fieldChecksAndTheServersSamePasswordMessage() throws Exception {
        login("agent01", "123456");
        IModifyPsswActivity modify = launch(IModifyPsswActivity.class, new Intent());
        submit(modify, "", "abcdef", "abcdef");
        assertEquals("原密码不能为空", label(modify, OLD));
        submit(modify, "123456", "", "");
        assertEquals("新密码不能为空", label(modify, NEW));
        submit(modify, "123456", "abcdef", "");
        assertEquals("确认密码不能为空", label(modify, AGAIN));
        // "abc" has 3 characters and the next value has 17; both fail the length rule, while
        // "abcdef", with 6, passes it.
        submit(modify, "123456", "abc", "abc");
        assertEquals("新密码不符合要求", label(modify, NEW));
        submit(modify, "123456", "abcdefghijklmnopq", "abcdefghijklmnopq");
        assertEquals("新密码不符合要求", label(modify, NEW));
        submit(modify, "123456", "abcdef", "abcdeg");
        assertEquals("两次密码不一致", label(modify, AGAIN));
        // the new password typed again after the confirmation matched it
        type(modify, FIELDS, "123456", "abcdef", "abcdef");
        type(modify, new int[]{R.id.edt_setting_new_password}, "abcdeg");
        modify.findViewById(R.id.btn_setting_changepwd_confirm).performClick();
        assertEquals("两次密码不一致", label(modify, AGAIN));
        // The escape is one surrogate pair, a single character outside the Basic Multilingual
        // Plane, which the check rejects.
        submit(modify, "123456", "abc\uD83D\uDE00", "abc\uD83D\uDE00");
        assertEquals("不能输入表情", label(modify, NEW));
        // The new password equals the current one, which the server refuses; the message appears
        // under both the confirm and new fields, and the stored password is unchanged.
        submit(modify, "123456", "123456", "123456");
        waitFor(shows(modify, AGAIN, "新密码跟重置密码不能一致"));
        assertEquals("新密码跟重置密码不能一致", label(modify, NEW));
        assertEquals("123456", server.data().get("users").get(0).get("password").asText());
    }
}
