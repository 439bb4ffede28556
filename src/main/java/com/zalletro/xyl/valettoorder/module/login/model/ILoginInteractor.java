/*
 * Model contract for the login screen's network calls, generic in the response type T. Each method
 * takes the RequestCallback to report to and returns an RxJava Subscription.
 */
package com.zalletro.xyl.valettoorder.module.login.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface ILoginInteractor<T> {

    Subscription requestLogin(RequestCallback<T> callback,String username,String password);

    Subscription requestCheckDevice(final RequestCallback<T> callback, String gps, String uid, String imei,String ma, String mo);

    Subscription requestSaveAccount(final RequestCallback<T> callback, String username);

    Subscription requestSevenAutoLogin(final RequestCallback<T> callback, String username, String password);

}
