/*
 * Runs the member search through the shared Retrofit client and relays each RxJava event to a
 * RequestCallback. beforeRequest fires when subscription starts, each parsed response goes to
 * requestSuccess, completion to requestComplete, and a failure to requestError. No scheduler is
 * applied here, so the callbacks run on whichever thread the observable from RetrofitManager emits
 * on.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class IAgentOrderInteractorImpl implements IAgentOrderInteractor<BaseBeen<List<AgentBeen>>> {

    @Override
    public Subscription requestAgentList(final RequestCallback<BaseBeen<List<AgentBeen>>> callback, RequestAgent requestAgent) {
        Observable<BaseBeen<List<AgentBeen>>> observable = RetrofitManager.getInstance(1).findMember(requestAgent);
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callback.beforeRequest();
            }
        }).subscribe(new Subscriber<BaseBeen<List<AgentBeen>>>() {
            @Override
            public void onCompleted() {
                // Rx ends a stream with either onCompleted or onError, never both, so a failed
                // request reaches requestError without a following requestComplete.
                callback.requestComplete();
            }

            @Override
            public void onError(Throwable e) {
                // toString yields the exception class name followed by its message, so callers
                // receive that combined text rather than the bare message.
                callback.requestError(e.toString());
            }

            @Override
            public void onNext(BaseBeen<List<AgentBeen>> listBaseBeen) {
                callback.requestSuccess(listBaseBeen);
            }
        });
    }
}
