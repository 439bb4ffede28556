/*
 * Wraps the first registration step's four server checks, each sent through the shared Retrofit
 * client. Every reply is a TokenBeen delivered to the caller's callback. Each method returns its
 * own Subscription, and no state is shared between calls.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.CheckAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 注册第一步: 手机号、验证码、区域、token校验
 */
public class IFirstRegisterInteracImpl implements IFirstRegisterInteractor<TokenBeen> {

    @Override
    public Subscription requestCheckPhone(RequestCallback<TokenBeen> callback, String phone) {
        // Sends the phone number as given; format checks such as EditInputUtil.isPhone2 are left
        // to the caller.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).checkPhone(phone), callback);
    }

    @Override
    public Subscription requestCheckArea(RequestCallback<TokenBeen> callback, CheckAreaBean bean) {
        // The area selection travels in a CheckAreaBean built by the caller.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).checkArea(bean), callback);
    }

    @Override
    public Subscription requestAuthCode(RequestCallback<TokenBeen> callback, String phone) {
        // Requests a verification code for the phone; the reply arrives through the same callback
        // type as the checks.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).getCode(phone), callback);
    }

    @Override
    public Subscription requestCheckToken(RequestCallback<TokenBeen> callback) {
        // Takes no request body; it sends only the call itself.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).checkToken(), callback);
    }
}
