package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 验证扫描的条码
 */
public class IQRCodeInteractorImpl implements IQRCodeInteractor<TokenBeen> {

    @Override
    public Subscription requestVerifyBarcode(VerifyBarcodeBeen verifyBarcodeBeen, final RequestCallback<TokenBeen> callback) {
        Observable<TokenBeen> observable = RetrofitManager.getInstance(1).verifyBarcode(verifyBarcodeBeen);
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
