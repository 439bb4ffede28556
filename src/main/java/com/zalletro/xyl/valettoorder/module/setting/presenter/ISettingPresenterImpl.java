/*
 * Sends the logout request through ISettingInteratorImpl, passing itself as the callback, and
 * tells the view to exit.
 */
package com.zalletro.xyl.valettoorder.module.setting.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.module.setting.model.ISettingInterator;
import com.zalletro.xyl.valettoorder.module.setting.model.ISettingInteratorImpl;
import com.zalletro.xyl.valettoorder.module.setting.view.ISettingView;

/**
 * class describe：退出登录
 */

public class ISettingPresenterImpl extends BasePresenterImpl<ISettingView, TokenBeen> implements ISettingPresenter {

    private ISettingInterator<TokenBeen> iSettingInterator = new ISettingInteratorImpl();

    public ISettingPresenterImpl(ISettingView view) {
        super(view);
    }

    @Override
    public void exitLogin() {
        mSubscription = iSettingInterator.requestExit(this);
    }

    @Override
    public void requestSuccess(TokenBeen data) {
        // Only a non-null reply with code 1 triggers the exit; any other code does nothing.
        if (data != null && data.code == 1) {
            mView.exitLogin();
        }
    }

    @Override
    public void requestError(String msg) {
        // Any error also calls exitLogin, so the page leaves even when the request fails.
        mView.exitLogin();
    }
}
