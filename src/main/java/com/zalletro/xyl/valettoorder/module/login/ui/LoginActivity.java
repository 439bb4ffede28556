/*
 * Signs the user in. onClick checks that both fields are filled, saves or removes the remembered
 * account name, checks the network, shows the progress bar and calls the presenter's onLogin. The
 * presenter replies through initAccount. It stores the user's fields, the auto-login choice and
 * the current time in SpUtil, then sends first-time users to IUpdatePasswordActivity and everyone
 * else to MainActivity. The forgot-password text opens a dialog that cannot be cancelled, and its
 * OK view sends clicks back into the same onClick to close it.
 */
package com.zalletro.xyl.valettoorder.module.login.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.response.UserBeen;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenter;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenterImpl;
import com.zalletro.xyl.valettoorder.module.login.view.ILoginView;
import com.zalletro.xyl.valettoorder.utils.ClickUtils;
import com.zalletro.xyl.valettoorder.utils.NetUtil;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.utils.TimeUtil;
import com.zalletro.xyl.valettoorder.widget.CleanableEditText;
import com.zalletro.xyl.valettoorder.widget.ThreePointLoadingView;

@ActivityFragmentInject(contentViewId = R.layout.activity_login)
public class LoginActivity extends BaseActivity<ILoginPresenter> implements ILoginView{

    private CleanableEditText cleEtAccout;    //登录帐号
    private CleanableEditText clearEtPassword;    //登录密码
    private Button btnLogin;    //登陆
    private TextView tvForgetPassword;   //忘记密码
    private CheckBox cbSavaAcount;    //保存账号
    private  CheckBox cbSevenAutoLogin;    //保存7天自动登录
    private boolean isauto;
    private String username;    //账号
    private String password;    //密码
    public static int ONE = 1;
    private ProgressBar pbarLoading;
    private ThreePointLoadingView mLoadingView;  //加载中

    private View dialogView;
    /**
     * Created by showCallDialog; onClick's tv_ok branch dismisses it, and that view only exists
     * once the dialog has been built.
     */
    private AlertDialog updateDialog;

    @Override
    public void initAccount(UserBeen userBeen) {
        // Every successful login overwrites these keys with the returned user's data.
        SpUtil.writeInt("id",userBeen.getId());
        SpUtil.writeString("uname",userBeen.getUsername());  //用户名
        SpUtil.writeString("agentName",userBeen.getName());  //暂定代理商名字
        SpUtil.writeString("phone",userBeen.getContact());  //登录电话
        SpUtil.writeString("dealerName",userBeen.getDealerName());  //商户
        if (cbSevenAutoLogin.isChecked()){           //是否勾选了七天自动登录
            SpUtil.writeBoolean("isauto",true);
        }else {
            SpUtil.writeBoolean("isauto",false);
        }
        // The time is written on every login, whether or not seven-day auto login is checked.
        SpUtil.writeString("autoLoginTime",TimeUtil.getCurrentTime());
        //判断当前登陆用户是否为首登
        if (userBeen.getFirstLogin()){
            startActivity(new Intent(LoginActivity.this,IUpdatePasswordActivity.class));
        }else{
            startActivity(new Intent(LoginActivity.this,MainActivity.class));
            finish();
        }
    }

    @Override
    public void autoLogin(UserBeen userBeen) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
            // Hides the progress bar that onClick shows just before calling onLogin.
            pbarLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The double-click guard runs before the switch, so it also applies to the dialog's OK
        // view.
        if (ClickUtils.isFastDoubleClick()){
          return;
        }
        switch (v.getId()){
            case R.id.btn_login:
                // The emptiness checks use the raw text, so an all-space entry passes here and is
                // trimmed to an empty string just below.
                if (TextUtils.isEmpty(cleEtAccout.getText())){
                    toast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(clearEtPassword.getText())){
                    toast("请输入密码");
                    return;
                }
                //登陆函数
                username = cleEtAccout.getText().toString().trim();
                password = clearEtPassword.getText().toString().trim();
                //是否记住了账号
                if (cbSavaAcount.isChecked()){
                    SpUtil.writeString("username",username);
                }else {
                    SpUtil.remove("username");
                }
                //判断网络是否已断开
                if (!NetUtil.isConnected(App.getContext())) {
                    toast("网络已断开，请检查网络状况");
                    return;
                }
                try {
                    pbarLoading.setVisibility(View.VISIBLE);
                    mPresenter.onLogin(username,password);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_forget_password:
                showCallDialog();
                break;
            // tv_ok belongs to the inflated dialog layout; showCallDialog sets this activity as
            // its listener.
            case R.id.tv_ok:
                updateDialog.dismiss();
                break;
                default:
                    break;
        }
    }

    @Override
    protected void initView() {
        cleEtAccout = findViewById(R.id.clear_et_username);
        clearEtPassword = findViewById(R.id.clear_et_password);
        cbSavaAcount = findViewById(R.id.cbx_remmenber_count);
        cbSevenAutoLogin = findViewById(R.id.cbx_serven_save_infor);
        pbarLoading =  findViewById(R.id.pbar_loading);
        /**
         * 登录模块
         */
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        // Unchecking removes the stored name at once; checking writes nothing until the next login
        // in onClick.
        cbSavaAcount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==false){
                    SpUtil.remove("username");
                }
            }
        });

        cbSevenAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true){
                    isauto=true;
                }else {
                    isauto=false;
                }
            }
        });
        // mPresenter is set here and used by the login branch of onClick.
        mPresenter = new ILoginPresenterImpl(this);
        // Pre-fills the account field from the name saved at an earlier login, when one is stored
        // and not blank.
        if (!StringUtils.isBlank(SpUtil.readString("username"))) cleEtAccout.setText(SpUtil.readString("username"));
    }

    private void showCallDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_single, null);
        final TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        updateDialog = new AlertDialog.Builder(this).create();
        // With Back and outside touches both disabled, the OK view is the only way to close the
        // dialog.
        updateDialog.setCancelable(false);//设置返回键无法取消弹窗
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setView(dialogView);

        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative y offset moves the dialog 150 pixels up from where it would otherwise sit.
        lp.y = -150;//弹窗位置上移
        window.setAttributes(lp);

        updateDialog.show();
    }
}
