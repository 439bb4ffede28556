/*
 * Sends a scanned barcode, with its gift flags, to the server for checking and passes the
 * TokenBeen reply to the callback.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 验证扫描的条码
 */
public class IQRCodeInteractorImpl implements IQRCodeInteractor<TokenBeen> {

    @Override
    public Subscription requestVerifyBarcode(VerifyBarcodeBeen verifyBarcodeBeen, RequestCallback<TokenBeen> callback) {
        // The request object is sent exactly as the caller filled it; IQRCodeActivity sets the
        // barcode, the special-gift flag and the individual flag before calling.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).verifyBarcode(verifyBarcodeBeen), callback);
    }
}
