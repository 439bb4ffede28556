/*
 * Home screen shown after login. It fills a header from the name and phone that IMainLoginFragment
 * stored, plus a department from shopName, and opens the register, valet order and settings
 * activities on tap. It also implements ILoginView: autoLogin re-reads the stored profile, and
 * initAccount does nothing.
 */
package com.zalletro.xyl.valettoorder.module.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseFragment;
import com.zalletro.xyl.valettoorder.been.response.UserBeen;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenter;
import com.zalletro.xyl.valettoorder.module.login.presenter.ILoginPresenterImpl;
import com.zalletro.xyl.valettoorder.module.login.view.ILoginView;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.module.setting.ui.ISettingActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

/**
 * 首页即登录成功跳转至此页面
 */
@ActivityFragmentInject(contentViewId = R.layout.fragment_main_main)
public class IMainMainFragment extends BaseFragment<ILoginPresenter> implements ILoginView {

    TextView tvPersonalInfor;
    TextView tvPersonalDepartment;

    @Override
    protected void initView(View fragmentRootView) {
        mPresenter = new ILoginPresenterImpl(this);
        tvPersonalInfor = (TextView) fragmentRootView.findViewById(R.id.tv_personal_infor);
        tvPersonalDepartment = (TextView) fragmentRootView.findViewById(R.id.tv_personal_department);
        fragmentRootView.findViewById(R.id.ll_register).setOnClickListener(this);
        fragmentRootView.findViewById(R.id.ll_personal_chart).setOnClickListener(this);//查看信息
        fragmentRootView.findViewById(R.id.ll_personal_order).setOnClickListener(this);//个人订单
        fragmentRootView.findViewById(R.id.ll_valet_to_order).setOnClickListener(this);//代客寄存
        fragmentRootView.findViewById(R.id.tv_setting).setOnClickListener(this);//个人设置
        // Runs after the TextViews are looked up, because initData writes into them.
        initData();
    }

    private void initData() {
        // Name and contact are joined by four backspace characters. The phone key is used, and
        // mobile is read only when phone is null.
        String personalInfor = SpUtil.readString("name") + "\b\b\b\b" + (SpUtil.readString("phone") != null ? SpUtil.readString("phone") : SpUtil.readString("mobile"));
        tvPersonalInfor.setText(personalInfor != null ? personalInfor : "暂无个人信息");
        // The department line shows shopName, or a fixed placeholder when that key is null.
        tvPersonalDepartment.setText(SpUtil.readString("shopName") != null
                ? SpUtil.readString("shopName")
                : "暂无部门信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting://个人设置
                getActivity().startActivity(new Intent(getActivity(), ISettingActivity.class));
                break;
            // Register and valet order slide in from the right while the current screen leaves to
            // the left; settings opens with the default transition.
            case R.id.ll_register:
                getActivity().startActivity(new Intent(getActivity(), IFirstRegisterActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_valet_to_order:
                getActivity().startActivity(new Intent(getActivity(), IAgentOrderActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void initAccount(UserBeen userBeen) {

    }

    @Override
    public void autoLogin(UserBeen userBeen) {
        // The argument is ignored and the header is refreshed from preferences, which is how a
        // non-1 login code that reaches this view redraws it.
        initData();
    }
}
