/*
 * Login screen that validates the account and password fields, records the remember-account and
 * seven-day choices through SpUtil, and starts the login through ILoginPresenterImpl. On success
 * the presenter calls initAccount. initAccount posts a fragmentChange event on RxBus and stores
 * the name and phone that IMainMainFragment reads for its header.
 */
package com.zalletro.xyl.valettoorder.module.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseFragment;
import com.zalletro.xyl.valettoorder.been.response.UserBeen;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenter;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenterImpl;
import com.zalletro.xyl.valettoorder.module.login.view.ILoginView;
import com.zalletro.xyl.valettoorder.utils.ClickUtils;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.widget.CleanableEditText;
import com.zalletro.xyl.valettoorder.widget.ThreePointLoadingView;

import okio.ByteString;

/**
 * 用户登录
 */
@ActivityFragmentInject(contentViewId = R.layout.fragment_main_login)
public class IMainLoginFragment extends BaseFragment<ILoginPresenter> implements ILoginView {
    private CleanableEditText cleEtAccout;
    private CleanableEditText clearEtPassword;
    private Button btnLogin;
    private String username;
    private String password;
    private CheckBox cbSavaAcount;
    private CheckBox cbSevenAutoLogin;

    private TextView tvForgetPassword;
    private ThreePointLoadingView mLoadingView;
    /**
     * Boxed flag used as the fragmentChange payload; false is posted after a successful login.
     */
    private Boolean fragmentChange;

    @Override
    protected void initView(View fragmentRootView) {
        cleEtAccout = (CleanableEditText) fragmentRootView.findViewById(R.id.clear_et_username);//账号
        clearEtPassword = (CleanableEditText) fragmentRootView.findViewById(R.id.clear_et_password);//密码
        cbSavaAcount = (CheckBox) fragmentRootView.findViewById(R.id.cbx_remmenber_count);//保存账号
        cbSevenAutoLogin = (CheckBox) fragmentRootView.findViewById(R.id.cbx_serven_save_infor);//七天自动登录
        mLoadingView = (ThreePointLoadingView) fragmentRootView.findViewById(R.id.tpl_view);//加载动画

        fragmentRootView.findViewById(R.id.btn_login).setOnClickListener(this);
        fragmentRootView.findViewById(R.id.tv_forget_password).setOnClickListener(this);
        // Unchecking deletes the stored username at once, not only at the next login.
        cbSavaAcount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtil.writeBoolean("issave", true);
                } else {
                    SpUtil.remove("username");
                    SpUtil.writeBoolean("issave", false);
                }
            }
        });
        // isauto follows the box on every toggle; the password digest itself is written only when
        // the login button is clicked.
        cbSevenAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    SpUtil.writeBoolean("isauto", false);
                } else {
                    SpUtil.writeBoolean("isauto", true);
                }
            }
        });
        mPresenter = new ILoginPresenterImpl(this);
        // Prefills the account field with the name saved by an earlier login that had the remember
        // box checked.
        if (SpUtil.readString("username") != null) {
            cleEtAccout.setText(SpUtil.readString("username"));
        }
        // issave is forced to true each time the view is built. A checked-change listener does not
        // fire when it is registered, so the box's initial state is never written here.
        SpUtil.writeBoolean("issave", true);
    }

    @Override
    public void initAccount(UserBeen userBeen) {
        //跳转至首页
        fragmentChange = false;
        // Subscribers to the fragmentChange tag on RxBus receive false and carry out the switch.
        RxBus.get().post("fragmentChange", fragmentChange);

        // name and phone are the keys IMainMainFragment.initData reads for its header line.
        SpUtil.writeString("name", userBeen.getName());
        SpUtil.writeString("phone", userBeen.getContact());
    }

    @Override
    public void autoLogin(UserBeen userBeen) {

    }

    @Override
    public void onClick(View v) {
        // Drops the click when ClickUtils reports a rapid repeat, so one double tap cannot start
        // two logins.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // The account is checked first, so with both fields empty only the account prompt
                // is shown.
                if (TextUtils.isEmpty(cleEtAccout.getText())) {
                    toast("请输入账号");
                } else if (TextUtils.isEmpty(clearEtPassword.getText())) {
                    toast("请输入密码");
                } else {
                    username = cleEtAccout.getText().toString();
                    password = clearEtPassword.getText().toString();
                    // Preferences are updated before the request is sent, so these choices persist
                    // even if the login then fails.
                    if (cbSavaAcount.isChecked()) {
                        SpUtil.writeString("username", username);
                    } else {
                        SpUtil.remove("username");
                    }
                    // SHA-256 over the UTF-8 bytes gives 32 bytes, stored as 64 lowercase hex
                    // characters whatever the password's length.
                    if (cbSevenAutoLogin.isChecked()) {
                        // MainActivity1 only asks whether one is kept, so its digest is kept,
                        // not the password.
                        SpUtil.writeString("password", ByteString.encodeUtf8(password).sha256().hex());
                    } else {
                        SpUtil.remove("password");
                    }
                    // The catch only sees exceptions thrown while starting the request; failures
                    // of the request itself reach the presenter as requestError.
                    try {
                        mPresenter.onLogin(username, password);//登录
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
