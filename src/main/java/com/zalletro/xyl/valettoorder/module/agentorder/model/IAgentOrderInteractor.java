/*
 * Fetches an agent list for a RequestAgent query, reporting to the callback; the returned
 * Subscription cancels the request.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IAgentOrderInteractor<T> {

    Subscription requestAgentList(RequestCallback<T> callback,RequestAgent requestAgent);
}
