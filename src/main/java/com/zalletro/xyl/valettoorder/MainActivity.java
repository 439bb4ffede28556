/*
 * Shows the agent's name, phone and dealer from SpUtil storage, with fixed fallback text when the
 * name or dealer is null. It also runs a Baidu LocationClient that reports every 2 seconds. Each
 * fix is written as a "longitude,latitude" string into the static gps field and the shared
 * deviceInfoBean. On every resume, requestCheck fills that bean with the stored id, imei and Build
 * fields, then posts a one-second-delayed call that passes them to the presenter's checkDevice.
 * initAccount stores a user's fields and refreshes the labels, and clicks on the five registered
 * views open other screens or show a toast.
 */
package com.zalletro.xyl.valettoorder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.request.DeviceInfoBean;
import com.zalletro.xyl.valettoorder.been.response.UserBeen;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderListActivity;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenter;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenterImpl;
import com.zalletro.xyl.valettoorder.module.login.view.ILoginView;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.module.setting.ui.ISettingActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

@ActivityFragmentInject(contentViewId = R.layout.activity_main)
public class MainActivity extends BaseActivity<ILoginPresenter> implements ILoginView {
    /**
     * Assigned in initView and refreshed by initData.
     */
    TextView tvPersonalInfor;
    TextView tvPersonalDepartment;
    TextView tvPersonalPhone;

    /**
     * Shared by the location listener, which sets only gps, and by requestCheck, which sets the
     * other four fields.
     */
    private DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
    /**
     * Built when the activity is constructed, so posted runnables run on that thread's looper, the
     * main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        AppManager.getAppManager().addSetActivity(this);
        // The runnable posted from requestCheck calls mPresenter, so it has to be assigned before
        // that runnable runs.
        mPresenter = new ILoginPresenterImpl(this);
        tvPersonalInfor = (TextView) findViewById(R.id.tv_personal_name);
        tvPersonalDepartment = (TextView) findViewById(R.id.tv_personal_department);
        tvPersonalPhone = (TextView) findViewById(R.id.tv_personal_phone);
        // All five views share this activity as their listener; onClick tells them apart by id.
        findViewById(R.id.ll_register).setOnClickListener(this);
        findViewById(R.id.ll_personal_chart).setOnClickListener(this);
        findViewById(R.id.ll_personal_order).setOnClickListener(this);
        findViewById(R.id.ll_valet_to_order).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        initLoc();
        initData();
    }

    /**
     * readString is called twice for the name and dealer keys, once to test for null and once for
     * the text. The phone has no fallback.
     */
    public void initData() {
        tvPersonalInfor.setText(SpUtil.readString("agentName") != null ? SpUtil.readString("agentName") : "暂无个人信息");
        tvPersonalPhone.setText(SpUtil.readString("phone"));
        tvPersonalDepartment.setText(SpUtil.readString("dealerName") != null ? SpUtil.readString("dealerName") : "示例经销商");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initAccount(UserBeen userBeen) {
        SpUtil.writeString("uname", userBeen.getUsername());
        SpUtil.writeString("agentName", userBeen.getName());
        SpUtil.writeString("phone", userBeen.getContact());
        SpUtil.writeString("dealerName", userBeen.getDealerName());
        // Refreshes the labels so they match the values just written.
        initData();
    }


    public void autoLogin(UserBeen userBeen) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen posts a new device check.
        requestCheck();
    }

    private void requestCheck() {
        // Converts the stored int id to text, e.g. 42 becomes "42".
        deviceInfoBean.setUid(SpUtil.readInt("id") + "");
        deviceInfoBean.setImei(SpUtil.readString("imei"));
        deviceInfoBean.setMa(Build.MANUFACTURER);
        deviceInfoBean.setMo(Build.MODEL);
        // The one-second delay lets a location fix that arrives in that window reach
        // deviceInfoBean.getGps before the check is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Bean fields are read when the runnable runs, not when it is posted, so they
                // carry the latest gps value.
                mPresenter.checkDevice(deviceInfoBean.getGps(), deviceInfoBean.getUid(), deviceInfoBean.getImei(), deviceInfoBean.getMa(), deviceInfoBean.getMo());

            }
        }, 1000);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                //设置
                startActivity(new Intent(MainActivity.this, ISettingActivity.class));
                break;
            case R.id.ll_register:
                //注册
                startActivity(new Intent(MainActivity.this, IFirstRegisterActivity.class));
                break;
            case R.id.ll_valet_to_order:
                //为客户下单
                startActivity(new Intent(MainActivity.this, IAgentOrderActivity.class));
                break;
            case R.id.ll_personal_order:
                //个人的订单列表
                startActivity(new Intent(MainActivity.this, IAgentOrderListActivity.class));
                break;
            case R.id.ll_personal_chart:
                //我的订单量统计
                toast("该模块尚未开通，敬请期待");
                break;
            default:
        }
    }

    /**
     * Static, so the last fix is kept across instances and stays readable through getGps after
     * this activity is gone.
     */
    private static String gps;
    private LocationClient mLocClient;
    private MyLocListener myListener;

    private void initLoc() {
        mLocClient = new LocationClient(getApplicationContext());
        myListener = new MyLocListener();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        //打开GPS
        locationClientOption.setOpenGps(true);
        //设置坐标类型
        locationClientOption.setCoorType("bd09ll");
        // 2 * 1000 = 2000 ms, so the listener gets a callback about every two seconds while the
        // client runs.
        locationClientOption.setScanSpan(2 * 1000);
        mLocClient.setLocOption(locationClientOption);
        mLocClient.start();
    }

    /**
     * A non-static inner class, so it can write the enclosing activity's deviceInfoBean.
     */
    public class MyLocListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Double.MIN_VALUE marks a failed location fix
            if (TextUtils.equals(latLng.longitude + "", Double.MIN_VALUE + "")) {
                return;
            }
            // Longitude comes first, e.g. latitude 39.9 and longitude 116.4 give "116.4,39.9".
            StringBuffer sb = new StringBuffer();
            sb.append(latLng.longitude);
            sb.append(",");
            sb.append(latLng.latitude);

            gps = sb.toString();
            deviceInfoBean.setGps(gps);
        }
    }

    public static String getGps() {
        return gps;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic location callbacks that initLoc started.
        mLocClient.stop();
    }
}
