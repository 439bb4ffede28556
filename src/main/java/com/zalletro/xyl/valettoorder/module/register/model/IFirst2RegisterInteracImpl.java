/*
 * Fetches the full province, city, district and street list for registration and passes the
 * AddressAreaBean reply to the callback.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 获取全部省市区街道
 */
public class IFirst2RegisterInteracImpl implements IFirst2RegisterInteractor<AddressAreaBean> {

    @Override
    public Subscription requestRegisterArea(RequestCallback<AddressAreaBean> callback) {
        // Takes no arguments: the whole area list is requested at once, unlike
        // ISelectAreaInteractorImpl, which fetches one level at a time.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).findAreas(), callback);
    }
}
