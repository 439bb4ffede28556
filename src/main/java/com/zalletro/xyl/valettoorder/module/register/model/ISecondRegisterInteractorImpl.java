/*
 * Handles the second registration step: uploading one image as a Base64 string, then submitting
 * the filled-in registration form. Both replies come back as TokenBeen through the callback.
 */
package com.zalletro.xyl.valettoorder.module.register.model;

import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 注册第二步: 上传图片、提交注册信息
 */
public class ISecondRegisterInteractorImpl implements ISecondRegisterInteractor<TokenBeen> {

    @Override
    public Subscription upPicture(RequestCallback<TokenBeen> callback, String imgBase, boolean isidCard) {
        // imgBase is the encoded image, for example as produced by Base64Util.imgToBase64.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).upPicture(imgBase), callback);
    }

    @Override
    public Subscription upLoadInfor(RequestCallback<TokenBeen> callback, RegisterInforRequest registerInforRequest) {
        // The whole registration form travels in one request object.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).upLoadInfor(registerInforRequest), callback);
    }
}
