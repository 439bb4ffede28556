package com.zalletro.xyl.valettoorder.module.guide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.guide.ui.IGuideActivity;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class IGuideActivityTest extends AppTestBase {

    @Test
    public void offlineStartSaysSoAndOpensLogin() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(IGuideActivity.class, new Intent());
        waitForToast("网络已断开，请检查网络状况");
        LoginActivity login = follow(LoginActivity.class);
        for (int id : new int[]{R.id.clear_et_username, R.id.clear_et_password, R.id.cbx_remmenber_count,
                R.id.cbx_serven_save_infor, R.id.btn_login, R.id.tv_forget_password, R.id.pbar_loading}) {
            assertNotNull(login.findViewById(id));
        }
    }

    @Test
    public void startTakesTokenFromServerAndOpensLogin() throws Exception {
        launch(IGuideActivity.class, new Intent());
        follow(LoginActivity.class);
        assertEquals(server.data().get("tokens").get(0).asText(), SpUtil.readString("token"));
    }
}
