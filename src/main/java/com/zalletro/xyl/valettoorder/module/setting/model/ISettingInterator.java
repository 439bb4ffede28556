/*
 * Starts the exit request, reports through the callback, and returns its RxJava Subscription.
 */
package com.zalletro.xyl.valettoorder.module.setting.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

/**
 * class describe：退出接口
 */

public interface ISettingInterator<T>  {
    Subscription requestExit(RequestCallback<T> callback);
}
