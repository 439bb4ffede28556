/*
 * Model contract for changing a password; it takes the RequestCallback to report to and returns a
 * Subscription.
 */
package com.zalletro.xyl.valettoorder.module.login.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IUpdatePassword<T> {
    Subscription requestUpdate(RequestCallback<T> callback, String password);
}
