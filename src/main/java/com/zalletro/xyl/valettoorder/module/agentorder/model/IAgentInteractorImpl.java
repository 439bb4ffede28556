package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 绑定代办客户
 */
public class IAgentInteractorImpl implements IAgentInteractor<BaseBeen> {

    @Override
    public Subscription requestAgent(final RequestCallback<BaseBeen> callback, Long memberId) {
        Observable<BaseBeen> observable = RetrofitManager.getInstance(1).exchangeMember(memberId);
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
