/*
 * Declares the version and token requests for the guide screen. Each reports to a callback and
 * returns a cancellable RxJava subscription.
 */
package com.zalletro.xyl.valettoorder.module.guide.model;

import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IGuideInteractor {

  Subscription requestVersion(RequestCallback listener);

  Subscription requestToken(RequestCallback listener);
}
