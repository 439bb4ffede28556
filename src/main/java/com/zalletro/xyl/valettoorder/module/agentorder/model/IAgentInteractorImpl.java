/*
 * Binds an agent-order customer by sending the member id through the shared Retrofit client, then
 * hands the BaseBeen reply to the caller's callback.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 绑定代办客户
 */
public class IAgentInteractorImpl implements IAgentInteractor<BaseBeen> {

    @Override
    public Subscription requestAgent(RequestCallback<BaseBeen> callback, Long memberId) {
        // The returned Subscription can be unsubscribed by the caller to stop receiving the reply,
        // for example when its screen closes.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).exchangeMember(memberId), callback);
    }
}
