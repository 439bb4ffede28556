/*
 * Tests MainActivity1, which shows IMainLoginFragment in android.R.id.content on a first start.
 * Logging in there hides that fragment and adds the home fragment, whose entries open the
 * settings, registration and agent-order screens. With the save box checked, a second start must
 * show IMainMainFragment at once. Fragment views appear only after their transactions run, so the
 * test polls for them or runs pending transactions.
 */
package com.zalletro.xyl.valettoorder.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.login.ui.IMainLoginFragment;
import com.zalletro.xyl.valettoorder.module.login.ui.IMainMainFragment;
import com.zalletro.xyl.valettoorder.module.login.ui.MainActivity1;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.module.setting.ui.ISettingActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MainActivity1Test extends AppTestBase {

    @Test
    public void loginFragmentLogsInThenHomeFragmentOpensScreens() throws Exception {
        final MainActivity1 activity = launch(MainActivity1.class, new Intent());
        // The login fragment's views exist only once its transaction has run, so the username
        // field is polled for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.clear_et_username) != null;
            }
        });
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof IMainLoginFragment);
        ((EditText) activity.findViewById(R.id.clear_et_username)).setText("agent01");
        ((EditText) activity.findViewById(R.id.clear_et_password)).setText("123456");
        ((CheckBox) activity.findViewById(R.id.cbx_serven_save_infor)).setChecked(true);
        click(activity, R.id.btn_login);
        // tv_personal_infor exists only after login has added the home fragment.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_personal_infor) != null;
            }
        });
        // Fragment 0 is the login fragment, still attached but GONE. Fragment 1 is the home
        // fragment added after it.
        View login = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.GONE, login.getVisibility());
        View home = activity.getSupportFragmentManager().getFragments().get(1).getView();
        // initData shows the name, then the phone
        assertEquals("张三\b\b\b\b13800000001", text(activity, R.id.tv_personal_infor));
        // activity_main underneath has views of the same ids: the home fragment's own are clicked
        home.findViewById(R.id.tv_setting).performClick();
        // Each click must start exactly the expected screen, checked one by one in order.
        nextStarted(ISettingActivity.class);
        home.findViewById(R.id.ll_register).performClick();
        nextStarted(IFirstRegisterActivity.class);
        home.findViewById(R.id.ll_valet_to_order).performClick();
        nextStarted(IAgentOrderActivity.class);

        // 七天自动登录 keeps no readable password, and the next start opens home at once.
        assertNotEquals("123456", SpUtil.readString("password"));
        MainActivity1 again = launch(MainActivity1.class, new Intent());
        // Runs the start's fragment commit at once, so the container can be checked without
        // polling.
        again.getSupportFragmentManager().executePendingTransactions();
        assertTrue(again.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof IMainMainFragment);
    }
}
