/*
 * Shows the app version on the settings page, opens the change-password page, and logs the user
 * out. Logging out reads the username and token, wipes the SpUtil store, and writes those two
 * values back, so every other stored key is lost. It then opens the login page and closes the
 * activities registered with AppManager. exitLogin, the ISettingView callback, does the same steps
 * and also hides the loading bar. Clicks are ignored whenever ClickUtils reports a fast repeat.
 */
package com.zalletro.xyl.valettoorder.module.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.module.setting.presenter.ISettingPresenter;
import com.zalletro.xyl.valettoorder.module.setting.presenter.ISettingPresenterImpl;
import com.zalletro.xyl.valettoorder.module.setting.view.ISettingView;
import com.zalletro.xyl.valettoorder.utils.ClickUtils;
import com.zalletro.xyl.valettoorder.utils.NetUtil;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.utils.VersionUtil;

/**
 * @描述：设置页面
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_setting
)
public class ISettingActivity extends BaseActivity<ISettingPresenter>
        implements ISettingView {
    private TextView mTvCurVersion; //当前版本号

    private ProgressBar pbarLoading; //loading

    @Override
    protected void initView() {
        tvTitle.setText("设置");
        // Registering lets exitSetActivity close this page, whether logout starts here or after a
        // password change succeeds.
        AppManager.getAppManager().addSetActivity(this);
        // onClick's logout path works locally and does not call this presenter.
        mPresenter = new ISettingPresenterImpl(this);

        mTvCurVersion = (TextView) findViewById(R.id.tv_current_version);

        pbarLoading = (ProgressBar) findViewById(R.id.pbar_loading);

        //获取版本号
        mTvCurVersion.setText("v" + VersionUtil.getVersion(this));

        // Both views are handled in onClick by id.
        findViewById(R.id.btn_exit_login).setOnClickListener(this);
        findViewById(R.id.tv_update_password).setOnClickListener(this);

    }


    /*退出登录*/
    @Override
    public void exitLogin() {

        pbarLoading.setVisibility(View.GONE);
        // The two values are read before removeAll, because removeAll wipes them, and are then
        // written back. Example: username "u1" survives while every other key is gone.
        String username = SpUtil.readString("username");
        String token = SpUtil.readString("token");
        SpUtil.removeAll();
        SpUtil.writeString("username", username);
        SpUtil.writeString("token", token);
        startActivity(new Intent(this, LoginActivity.class));
        AppManager.getAppManager().exitSetActivity();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        // A click that isFastDoubleClick flags is dropped entirely, so neither target page is
        // opened a second time.
        if (!ClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_update_password:
                    startActivity(new Intent(this, IModifyPsswActivity.class));
                    break;
                case R.id.btn_exit_login:
                    //判断网络是否连接
                    if (NetUtil.isConnected(App.getContext())) {
                        // Runs only when the network is connected; it performs the same
                        // key-preserving clear and navigation as exitLogin.
                        String username = SpUtil.readString("username");
                        String token = SpUtil.readString("token");
                        SpUtil.removeAll();
                        SpUtil.writeString("username", username);
                        SpUtil.writeString("token", token);
                        startActivity(new Intent(this, LoginActivity.class));
                        AppManager.getAppManager().exitSetActivity();
                    } else {
                        //无网络
                        toast("网络已断开，请检查网络状况");
                    }
                default:
                    break;
            }
        }
    }
}
