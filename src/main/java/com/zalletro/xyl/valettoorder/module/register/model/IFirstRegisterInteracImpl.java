package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.CheckAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 注册第一步: 手机号、验证码、区域、token校验
 */
public class IFirstRegisterInteracImpl implements IFirstRegisterInteractor<TokenBeen> {

    @Override
    public Subscription requestCheckPhone(final RequestCallback<TokenBeen> callback, String phone) {
        return subscribe(RetrofitManager.getInstance(1).checkPhone(phone), callback);
    }

    @Override
    public Subscription requestCheckArea(final RequestCallback<TokenBeen> callback, CheckAreaBean bean) {
        return subscribe(RetrofitManager.getInstance(1).checkArea(bean), callback);
    }

    @Override
    public Subscription requestAuthCode(final RequestCallback<TokenBeen> callback, String phone) {
        return subscribe(RetrofitManager.getInstance(1).getCode(phone), callback);
    }

    @Override
    public Subscription requestCheckToken(final RequestCallback<TokenBeen> callback) {
        return subscribe(RetrofitManager.getInstance(1).checkToken(), callback);
    }

    private Subscription subscribe(Observable<TokenBeen> observable, final RequestCallback<TokenBeen> callback) {
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callback.beforeRequest();
            }
        }).subscribe(new Subscriber<TokenBeen>() {
            @Override
            public void onCompleted() {
                callback.requestComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.requestError(e.toString());
            }

            @Override
            public void onNext(TokenBeen response) {
                callback.requestSuccess(response);
            }
        });
    }
}
