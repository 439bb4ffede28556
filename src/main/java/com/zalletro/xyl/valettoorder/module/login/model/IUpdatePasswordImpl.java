package com.zalletro.xyl.valettoorder.module.login.model;

import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 首次登录修改密码
 */
public class IUpdatePasswordImpl implements IUpdatePassword<BaseBeen> {

    @Override
    public Subscription requestUpdate(final RequestCallback<BaseBeen> callback, String password) {
        Observable<BaseBeen> observable = RetrofitManager.getInstance(1).updatePassword(password);
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callback.beforeRequest();
            }
        }).subscribe(new Subscriber<BaseBeen>() {
            @Override
            public void onCompleted() {
                callback.requestComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.requestError(e.toString());
            }

            @Override
            public void onNext(BaseBeen response) {
                callback.requestSuccess(response);
            }
        });
    }

}
