/*
 * Model contract with two requests, an image upload given as a string plus an ID-card flag and an
 * info upload of a RegisterInforRequest, each returning a Subscription.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface ISecondRegisterInteractor<T> {
    Subscription upPicture(final RequestCallback<T> callback, String imgBase, boolean isidCard);

    Subscription upLoadInfor(final RequestCallback<T> callback, RegisterInforRequest registerInforRequest);
}
