/*
 * Sends a member-id request, reports through RequestCallback and returns the Subscription for
 * cancelling.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IAgentInteractor<T> {

    Subscription requestAgent(RequestCallback<T> requestCallback, Long memberId);

}
