/*
 * Implements the login model over RxJava 1 observables obtained from RetrofitManager. Subscribing
 * to a login observable first triggers callback.beforeRequest. Each emitted BaseBeen then goes to
 * callback.loginSucess, and the stream ends in either requestComplete or requestError. The device
 * check takes its observable from a different RetrofitManager instance and is subscribed in the
 * same way.
 */
package com.zalletro.xyl.valettoorder.module.login.model;

import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class ILoginInteractorImpl implements ILoginInteractor<BaseBeen> {

    @Override
    public Subscription requestLogin(final RequestCallback<BaseBeen> callback, String username, String password) {
        Observable<BaseBeen> observable = RetrofitManager.getInstance(1)
                .getLoginObservable(username, password);

        // doOnSubscribe runs when subscribe is called below, so beforeRequest fires before any
        // response arrives. The returned Subscription is what the presenter keeps in
        // mSubscription.
        return observable
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        callback.beforeRequest();
                    }
                })
                .subscribe(new Subscriber<BaseBeen>() {
                    @Override
                    public void onCompleted() {
                        callback.requestComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.toString() gives the exception class name followed by its message, and
                        // the presenter shows that text in its toast.
                        callback.requestError(e.toString());
                    }

                    @Override
                    public void onNext(BaseBeen response) {
                        // Every emitted response goes to loginSucess, including ones whose code
                        // means failure; the presenter checks the code.
                        callback.loginSucess(response);
                    }
                });
    }

    @Override
    public Subscription requestCheckDevice(final RequestCallback<BaseBeen> callback, String gps, String uid,
                                                    String imei, String ma, String mo) {
        Observable<BaseBeen> observable = RetrofitManager.getInstance(2)
                .checkDevice(gps, uid, imei, ma, mo);
        return observable
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        callback.beforeRequest();
                    }
                })
                .subscribe(new Subscriber<BaseBeen>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBeen response) {
                    }
                });
    }

    @Override
    public Subscription requestSaveAccount(RequestCallback<BaseBeen> callback, String username) {
        return null;
    }

    @Override
    public Subscription requestSevenAutoLogin(RequestCallback<BaseBeen> callback, String username, String password) {
        return null;
    }
}
