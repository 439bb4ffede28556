/*
 * Runs the guide screen's version check and token request. The version check builds its request
 * from the installed versionName and uses its own Subscriber, so that each RxJava event maps onto
 * one callback method. Subscribing calls beforeRequest, completion calls requestComplete, and an
 * error calls requestError.
 */
package com.zalletro.xyl.valettoorder.module.guide.model;

import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.been.request.CheckVersionRequest;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;
import com.zalletro.xyl.valettoorder.utils.VersionUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 版本检查的结果经loginSucess返回, token经requestSuccess返回, IGuidePresenterImpl以此区分
 */
public class IGuideInteractorImpl implements IGuideInteractor {

    @Override
    public Subscription requestVersion(final RequestCallback listener) {
        CheckVersionRequest checkVersionRequest = new CheckVersionRequest();
        // VersionUtil returns an empty string when the package lookup fails, so a value is always
        // set.
        checkVersionRequest.setVersion(VersionUtil.getVersion(App.getContext()));
        // doOnSubscribe runs beforeRequest at subscription time, before the request is sent.
        return RetrofitManager.getInstance(1).checkVersion(checkVersionRequest).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                listener.beforeRequest();
            }
        }).subscribe(new Subscriber<BaseBeen>() {
            @Override
            public void onCompleted() {
                listener.requestComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Only the text of e.toString() is passed on. Under the RxJava contract,
                // onCompleted does not follow an error, so requestComplete is not called in that
                // case.
                listener.requestError(e.toString());
            }

            @Override
            public void onNext(BaseBeen response) {
                listener.loginSucess(response);
            }
        });
    }

    @Override
    public Subscription requestToken(RequestCallback listener) {
        // The token request goes through the shared subscribe helper, unlike the version check
        // above.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).getToken(), listener);
    }
}
