/*
 * Model contract: requestRegisterArea takes a RequestCallback of T and returns an Rx Subscription
 * the caller can keep.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IFirst2RegisterInteractor<T> {
    Subscription requestRegisterArea(final RequestCallback<T> callback);
}
