/*
 * Fetches the areas one level below a chosen area, using the query in FindAreaBean, and reports
 * the AddressAreaBean reply to the callback.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 获取下一级行政区
 */
public class ISelectAreaInteractorImpl implements ISelectAreaInteractor<AddressAreaBean> {

    @Override
    public Subscription requestArea(RequestCallback<AddressAreaBean> callback, FindAreaBean findAreaBean) {
        // Each call fetches a single level, so picking province, city and district takes one call
        // per level.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).findCurrentAreas(findAreaBean), callback);
    }
}
