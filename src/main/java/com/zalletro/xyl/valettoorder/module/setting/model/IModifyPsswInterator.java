/*
 * Starts an update request from an UpdateRequest, reports through the callback, and returns the
 * RxJava Subscription to the caller.
 */
package com.zalletro.xyl.valettoorder.module.setting.model;

import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

/**
 * class describe：更改密码
 */

public interface IModifyPsswInterator<T> {
    Subscription requestUpdate(RequestCallback<T> callback, UpdateRequest updateRequest);
}
