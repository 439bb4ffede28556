/*
 * Verifies a scanned barcode described by VerifyBarcodeBeen, reporting through the callback and
 * returning a cancellable Subscription.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;

import rx.Subscription;

public interface IQRCodeInteractor<T> {

    Subscription requestVerifyBarcode(VerifyBarcodeBeen verifyBarcodeBeen,RequestCallback<T> callback);

}
