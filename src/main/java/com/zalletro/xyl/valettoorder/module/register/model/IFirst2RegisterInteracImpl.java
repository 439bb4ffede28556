package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 获取全部省市区街道
 */
public class IFirst2RegisterInteracImpl implements IFirst2RegisterInteractor<AddressAreaBean> {

    @Override
    public Subscription requestRegisterArea(final RequestCallback<AddressAreaBean> callback) {
        Observable<AddressAreaBean> observable = RetrofitManager.getInstance(1).findAreas();
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callback.beforeRequest();
            }
        }).subscribe(new Subscriber<AddressAreaBean>() {
            @Override
            public void onCompleted() {
                callback.requestComplete();
            }

            @Override
            public void onError(Throwable e) {
                callback.requestError(e.toString());
            }

            @Override
            public void onNext(AddressAreaBean response) {
                callback.requestSuccess(response);
            }
        });
    }

}
