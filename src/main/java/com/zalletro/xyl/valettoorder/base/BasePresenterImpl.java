/*
 * Base presenter that also serves as the request callback. beforeRequest shows the view's
 * progress, and both requestError and requestComplete hide it, because a subscription ends in
 * exactly one of them. The success callbacks are empty hooks for subclasses.
 */
package com.zalletro.xyl.valettoorder.base;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

/**
 * 描述: MVP框架中Presenter的基类, 同时作为请求的回调
 */
public class BasePresenterImpl<V extends BaseView, T> implements BasePresenter, RequestCallback<T> {

    protected V mView;
    protected Subscription mSubscription;

    public BasePresenterImpl(V view) {
        mView = view;
    }

    @Override
    public void onResume() {
    }

    /**
     * 界面销毁时取消未完成的请求
     */
    @Override
    public void onDestroy() {
        // Subclasses store the request's Subscription here. A subscription that is absent or has
        // already ended is left alone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void beforeRequest() {
        mView.showProgress();
    }

    @Override
    public void requestSuccess(T result) {
    }

    @Override
    public void requestError(String msg) {
        mView.hideProgress();
    }

    @Override
    public void requestComplete() {
        mView.hideProgress();
    }

    @Override
    public void loginSucess(T result) {
    }

    public void toast(String msg) {
        mView.toast(msg);
    }
}
