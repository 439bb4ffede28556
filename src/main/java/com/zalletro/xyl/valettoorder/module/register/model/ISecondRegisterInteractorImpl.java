package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 注册第二步: 上传图片、提交注册信息
 */
public class ISecondRegisterInteractorImpl implements ISecondRegisterInteractor<TokenBeen> {

    @Override
    public Subscription upPicture(final RequestCallback<TokenBeen> callback, String imgBase, boolean isidCard) {
        return subscribe(RetrofitManager.getInstance(1).upPicture(imgBase), callback);
    }

    @Override
    public Subscription upLoadInfor(final RequestCallback<TokenBeen> callback, RegisterInforRequest registerInforRequest) {
        return subscribe(RetrofitManager.getInstance(1).upLoadInfor(registerInforRequest), callback);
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
