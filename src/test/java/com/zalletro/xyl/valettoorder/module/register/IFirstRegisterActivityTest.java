/*
 * Covers the first registration step. It needs a logged-in session whose token the screen has
 * checked, and it validates phone, SMS code, shop name, owner name, area, street and address in
 * that order. Each missing item shows its own toast, and a full form is passed as a
 * RegisterInforRequest to ISecondRegisterActivity. The area comes from a chain of pickers
 * (province, city, district, street), and the last picker brings step one back. Tests can also
 * post an RxBus "areaSelect" event directly. The helpers poll, since lists, labels and the
 * recorded phone fill only after server answers.
 */
package com.zalletro.xyl.valettoorder.module.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.been.request.RequestRegister;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.ISecondRegisterActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.ISelectCityActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.ISelectCountryActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.ISelectProvinceActivity;
import com.zalletro.xyl.valettoorder.module.register.ui.ISelectStreetActivity;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IFirstRegisterActivityTest extends AppTestBase {

    /**
     * Waits for step one's token request to answer, so later clicks do not race it.
     */
    private IFirstRegisterActivity open() throws Exception {
        login("agent01", "123456");
        IFirstRegisterActivity step1 = launch(IFirstRegisterActivity.class, new Intent());
        waitFor(answered(step1)); // the token check
        return step1;
    }

    /** Types the phone, waits for the stand-in's check, gets a code and checks the countdown. */
    private void phoneAndCode(final IFirstRegisterActivity step1, final String phone) throws Exception {
        // Typing the phone starts a server check. registerInforRequest gets the phone only once
        // the number passes, so it is polled.
        step1.etInputPhone.setText(phone);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(step1.registerInforRequest.getPhone());
            }
        });
        // mCode is set once the code request answers. The button then shows the "重新获取(" countdown
        // and is disabled.
        click(step1, R.id.btn_get_code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return step1.mCode != null;
            }
        });
        assertTrue(text(step1, R.id.btn_get_code).startsWith("重新获取("));
        assertFalse(step1.findViewById(R.id.btn_get_code).isEnabled());
    }

    /**
     * Expects the toast straight after the click with no waiting, so only checks made on the
     * screen itself suit this helper.
     */
    private static void next(Activity step1, String toast) throws Exception {
        click(step1, R.id.tv_right_content);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits for at least one row, then builds each row with getView and reads it as a TextView,
     * which assumes the rows are TextViews.
     */
    private static List<String> shown(final Activity screen) throws Exception {
        final ListView list = screen.findViewById(R.id.list_area);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static void pick(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list_area);
        // Clicks the row through performItemClick with the position as the id too, as a tap on
        // that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void waitForText(final Activity screen, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // text comes from AppTestBase, and the loop polls until the view shows exactly the
                // expected string.
                return expected.equals(text(screen, id));
            }
        });
    }

    @Test
    public void stepOneChecksTheFormPicksTheAreaAndOpensStepTwo() throws Exception {
        IFirstRegisterActivity step1 = open();
        // The toasts follow the screen's check order: phone, code present, code correct, code
        // matching the phone, shop, owner, then area.
        next(step1, "请输入手机号码");
        phoneAndCode(step1, "13712345678");
        String code = server.data().get("smsCodes").get("13712345678").asText();
        next(step1, "请输入验证码");
        // The "x" prefix makes the code wrong but not empty.
        step1.etInputCode.setText("x" + code);
        next(step1, "输入的验证码有误");
        step1.etInputCode.setText(code);
        // The code is right but the phone differs, so a code only counts for the number it was
        // sent to.
        step1.etInputPhone.setText("13712345679");
        next(step1, "手机号码与验证码不匹配，请重新获取验证码");
        step1.etInputPhone.setText("13712345678");
        next(step1, "请输入店铺信息");
        step1.etShopName.setText("新开便利店");
        next(step1, "请输入店主姓名");
        step1.etShoper.setText("赵六");
        next(step1, "请选择省市区信息");

        step1.findViewById(R.id.et_select_areas).performClick();
        ISelectProvinceActivity province = follow(ISelectProvinceActivity.class);
        // Picks province 0, city 1, district 0 and street 1, which gives the area and street texts
        // asserted after the chain.
        assertEquals(Arrays.asList("广东省", "海南省"), shown(province));
        pick(province, 0);
        ISelectCityActivity city = follow(ISelectCityActivity.class);
        assertEquals(Arrays.asList("广州市", "深圳市", "东莞市"), shown(city));
        pick(city, 1);
        ISelectCountryActivity district = follow(ISelectCountryActivity.class);
        assertEquals(Arrays.asList("南山区", "福田区"), shown(district));
        pick(district, 0);
        ISelectStreetActivity street = follow(ISelectStreetActivity.class);
        assertEquals(Arrays.asList("粤海街道", "南头街道"), shown(street));
        pick(street, 1);
        // The street picker brings step one back with REORDER_TO_FRONT instead of making a new
        // one, so step1 still holds the form.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, nextStarted(IFirstRegisterActivity.class).getFlags());
        waitForText(step1, R.id.et_select_street, "南头街道");
        assertEquals("广东省深圳市南山区", text(step1, R.id.et_select_areas));
        // Every picker in the chain must finish once the street is chosen.
        for (Activity picker : new Activity[]{province, city, district, street}) {
            assertTrue(picker.isFinishing());
        }

        // Clicking the street field opens only the street picker for the chosen district, and the
        // area text is kept.
        step1.findViewById(R.id.et_select_street).performClick();
        street = follow(ISelectStreetActivity.class);
        assertEquals(Arrays.asList("粤海街道", "南头街道"), shown(street));
        pick(street, 0);
        nextStarted(IFirstRegisterActivity.class);
        waitForText(step1, R.id.et_select_street, "粤海街道");
        assertEquals("广东省深圳市南山区", text(step1, R.id.et_select_areas));

        next(step1, "请输入详细地址");
        step1.etDetailAdress.setText("南海大道1号");
        click(step1, R.id.tv_right_content);
        Intent step2 = nextStarted(ISecondRegisterActivity.class);
        // Step two receives the whole form as a Serializable extra.
        RegisterInforRequest request = (RegisterInforRequest) step2.getSerializableExtra("registerInforRequest");
        assertEquals("13712345678", request.getPhone());
        assertEquals("新开便利店", request.getShopName());
        assertEquals("赵六", request.getName());
        assertEquals(Long.valueOf(440305), request.getAreaId());
        assertEquals(Long.valueOf(44030501), request.getStreetId());
        assertEquals("南海大道1号", request.getAddress());
        // A bitmap extra must be passed along as well. Only its presence is checked.
        assertTrue(step2.hasExtra("mRequestBitmap"));
    }

    @Test
    public void unknownTokenLeadsToANewLogin() throws Exception {
        login("agent01", "123456");
        // The server does not know this token, so step one's check fails. A forced-logout toast
        // and the login screen follow, and token and username remain while agentName is cleared.
        SpUtil.writeString("token", "unknown-token");
        launch(IFirstRegisterActivity.class, new Intent());
        waitForToast("您的账号因在其他移动设备上登录或因超时登录被迫退出，请确认后重新登录");
        nextStarted(LoginActivity.class);
        assertEquals("unknown-token", SpUtil.readString("token"));
        assertEquals("agent01", SpUtil.readString("username"));
        assertNull(SpUtil.readString("agentName"));
    }

    @Test
    public void phoneRulesKeepTheCodeBack() throws Exception {
        final IFirstRegisterActivity step1 = open();
        // An empty or short number toasts at once, with no server call.
        click(step1, R.id.btn_get_code);
        assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
        step1.etInputPhone.setText("1371234");
        click(step1, R.id.btn_get_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // A registered number fails the server check. Getting a code afterwards does nothing: the
        // label stays, no code is issued and no phone is recorded.
        step1.etInputPhone.setText("13900000001");
        waitForToast("该手机号已注册");
        click(step1, R.id.btn_get_code);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("获取验证码", text(step1, R.id.btn_get_code));
        assertEquals(0, server.data().get("smsCodes").size());
        assertNull(step1.registerInforRequest.getPhone());

        // A number that passed the check, edited to a member's: checked again before any code.
        step1.etInputPhone.setText("13712345678");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13712345678".equals(step1.registerInforRequest.getPhone());
            }
        });
        step1.etInputPhone.setText("13900000001");
        // The latest toast already carries the same message, so the wait counts toasts instead of
        // reading text.
        final int toasts = ShadowToast.shownToastCount();
        click(step1, R.id.btn_get_code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data().get("smsCodes").size());
        // The recorded phone stays the last number that passed.
        assertEquals("13712345678", step1.registerInforRequest.getPhone());
    }

    @Test
    public void streetRuleAndTheStandInsAreaCheck() throws Exception {
        IFirstRegisterActivity step1 = open();
        phoneAndCode(step1, "13712345678");
        step1.etInputCode.setText(server.data().get("smsCodes").get("13712345678").asText());
        step1.etShopName.setText("新开便利店");
        step1.etShoper.setText("赵六");
        step1.etDetailAdress.setText("天河路1号");
        // Posting areaSelect sets the area without the pickers. It has only an area id and no
        // street, hence the street toast.
        RequestRegister area = new RequestRegister();
        area.setAreaId(440106L);
        RxBus.get().post("areaSelect", area);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        next(step1, "请选择街道信息");
        RequestRegister mismatch = new RequestRegister();
        mismatch.setAreaId(440106L);
        mismatch.setStreetId(44030502L); // a street of 南山区, not of 天河区
        RxBus.get().post("areaSelect", mismatch);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The area and street check needs the server, so its toast is awaited, and step two must
        // not start.
        click(step1, R.id.tv_right_content);
        waitForToast("所选街道不在该区域内");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void areaScreensShowTheStandInsListsAndSayWhenEmpty() throws Exception {
        login("agent01", "123456");
        // The pickers also work when launched on their own.
        ISelectProvinceActivity province = launch(ISelectProvinceActivity.class, new Intent());
        assertEquals(Arrays.asList("广东省", "海南省"), shown(province));
        pick(province, 0);
        ISelectCityActivity city = follow(ISelectCityActivity.class);
        assertEquals("广东省", text(city, R.id.tv_area_title));
        assertEquals(Arrays.asList("广州市", "深圳市", "东莞市"), shown(city));
        // City 2 has no district step, so the city picker opens the street picker directly. Its
        // title joins province and city with two \b characters.
        pick(city, 2);
        ISelectStreetActivity street = follow(ISelectStreetActivity.class); // no district step
        assertEquals("广东省\b\b东莞市", text(street, R.id.tv_area_title));
        assertEquals(Arrays.asList("莞城街道", "南城街道"), shown(street));

        // The province picker is still open, so a second pick there starts a new chain.
        pick(province, 1);
        city = follow(ISelectCityActivity.class);
        assertEquals(Arrays.asList("海口市", "三沙市"), shown(city));
        // This city has no districts. The district picker toasts, finishes and leaves its list
        // empty.
        pick(city, 1);
        ISelectCountryActivity district = follow(ISelectCountryActivity.class);
        waitForToast("没有获得该城市的区县信息,请重新选择");
        assertTrue(district.isFinishing());
        assertEquals(0, ((ListView) district.findViewById(R.id.list_area)).getAdapter().getCount());
    }
}
