package com.zalletro.xyl.valettoorder.module.setting.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 退出登录
 */
public class ISettingInteratorImpl implements ISettingInterator<TokenBeen> {

    @Override
    public Subscription requestExit(final RequestCallback<TokenBeen> callback) {
        Observable<TokenBeen> observable = RetrofitManager.getInstance(1).exitLogin();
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
