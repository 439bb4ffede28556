/*
 * Sends a cancel request for one order number and returns a cancellable Subscription.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IOrderCancelInteractor<T> {

    Subscription requestCancelOrder(RequestCallback<T> callback,String orderNo);

}
