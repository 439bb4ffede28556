/*
 * Model contract with one call, requestArea, which takes a FindAreaBean query and a
 * RequestCallback and returns an Rx Subscription.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface ISelectAreaInteractor<T> {

    Subscription requestArea(RequestCallback<T> callback, FindAreaBean findAreaBean);

}
