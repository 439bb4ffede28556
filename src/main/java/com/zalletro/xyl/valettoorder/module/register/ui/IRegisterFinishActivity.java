/*
 * Shows the completion title and routes both its button and the back action to the main screen
 * through showMainActivity.
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.view.View;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.base.BasePresenter;

/**
 * 注册完成页：提示注册成功，返回时回到首页
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_register_finish
)
public class IRegisterFinishActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void initView() {
        tvTitle.setText("注册完成");
        // The activity is itself the click listener; onClick dispatches by view id.
        findViewById(R.id.btn_back_main).setOnClickListener(this);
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
            case R.id.btn_back_main:
                // Goes through the same method as chooseSpecialBack, so the button and the back
                // action behave alike.
                showMainActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 标题栏返回和返回键都回到首页，注册的前两步已关闭
     */
    @Override
    public void chooseSpecialBack() {
        showMainActivity();
    }
}
