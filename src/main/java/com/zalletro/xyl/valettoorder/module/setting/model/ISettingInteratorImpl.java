/*
 * Logs the user out with a server call and reports the TokenBeen reply to the callback.
 */
package com.zalletro.xyl.valettoorder.module.setting.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 退出登录
 */
public class ISettingInteratorImpl implements ISettingInterator<TokenBeen> {

    @Override
    public Subscription requestExit(RequestCallback<TokenBeen> callback) {
        // Sends no arguments; the caller handles clearing local state after the reply.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).exitLogin(), callback);
    }
}
