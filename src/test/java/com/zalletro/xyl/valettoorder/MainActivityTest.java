package com.zalletro.xyl.valettoorder;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderListActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.module.setting.ui.ISettingActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.utils.slidr.ImeiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsTheAgentAndSendsTheDeviceCheckWithTheLocationFix() throws Exception {
        login("agent01", "123456");
        SpUtil.writeInt("id", 1);
        SpUtil.writeString("phone", "13800000001");
        SpUtil.writeString("dealerName", "示例经销商");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        ImeiUtil.getIMEI(RuntimeEnvironment.getApplication());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.125);
        fix.setLongitude(113.25);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        assertEquals("张三", text(main, R.id.tv_personal_name));
        assertEquals("13800000001", text(main, R.id.tv_personal_phone));
        assertEquals("示例经销商", text(main, R.id.tv_personal_department));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().get("deviceChecks").size() > 0;
            }
        });
        JsonNode check = server.data().get("deviceChecks").get(0);
        assertEquals("113.25,23.125", check.get("gps").asText());
        assertEquals("1", check.get("uid").asText());
        assertEquals("a1b2c3d4e5f60708", check.get("imei").asText());
        assertEquals(Build.MANUFACTURER, check.get("ma").asText());
        assertEquals(Build.MODEL, check.get("mo").asText());
        assertEquals(SpUtil.readString("token"), check.get("token").asText());

        // A closed home screen follows the location no more.
        screen.destroy();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(22.5);
        moved.setLongitude(114.0);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("113.25,23.125", MainActivity.getGps());
    }

    @Test
    public void buttonsOpenTheirScreensChartIsClosedBackTwiceExits() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_setting).performClick();
        nextStarted(ISettingActivity.class);
        main.findViewById(R.id.ll_register).performClick();
        nextStarted(IFirstRegisterActivity.class);
        main.findViewById(R.id.ll_valet_to_order).performClick();
        nextStarted(IAgentOrderActivity.class);
        main.findViewById(R.id.ll_personal_order).performClick();
        nextStarted(IAgentOrderListActivity.class);
        main.findViewById(R.id.ll_personal_chart).performClick();
        assertEquals("该模块尚未开通，敬请期待", ShadowToast.getTextOfLatestToast());
        // no name stored: the placeholder
        assertEquals("暂无个人信息", text(main, R.id.tv_personal_name));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
