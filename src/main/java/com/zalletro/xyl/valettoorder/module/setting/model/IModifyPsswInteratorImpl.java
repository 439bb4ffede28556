package com.zalletro.xyl.valettoorder.module.setting.model;

import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 更改密码
 */
public class IModifyPsswInteratorImpl implements IModifyPsswInterator<BaseBeen> {

    @Override
    public Subscription requestUpdate(final RequestCallback<BaseBeen> callback, UpdateRequest updateRequest) {
        Observable<BaseBeen> observable = RetrofitManager.getInstance(1).update(updateRequest);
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
