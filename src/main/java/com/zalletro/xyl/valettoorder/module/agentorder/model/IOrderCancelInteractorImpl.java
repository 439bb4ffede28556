/*
 * Cancels an order by its order number through the shared Retrofit client and reports the
 * TokenBeen reply to the given callback.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 取消订单
 */
public class IOrderCancelInteractorImpl implements IOrderCancelInteractor<TokenBeen> {

    @Override
    public Subscription requestCancelOrder(RequestCallback<TokenBeen> callback, String orderNo) {
        // RetrofitManager.subscribe connects the request to the callback and returns the
        // Subscription that controls it.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).cancelOrder(orderNo), callback);
    }
}
