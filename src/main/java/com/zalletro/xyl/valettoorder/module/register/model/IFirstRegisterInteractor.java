/*
 * Model contract with four requests (phone check, area check, auth code, token check), each taking
 * a RequestCallback of T and returning an Rx Subscription the caller can hold.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.request.CheckAreaBean;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IFirstRegisterInteractor<T> {
    Subscription requestCheckPhone(final RequestCallback<T> callback, String phone);

    Subscription requestCheckArea(final RequestCallback<T> callback, CheckAreaBean bean);

    Subscription requestAuthCode(final RequestCallback<T> callback, String phone);

    Subscription requestCheckToken(final RequestCallback<T> callback);
}
