/*
 * Changes the password from settings by sending an UpdateRequest through the shared Retrofit
 * client and reports the BaseBeen reply.
 */
package com.zalletro.xyl.valettoorder.module.setting.model;

import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 更改密码
 */
public class IModifyPsswInteratorImpl implements IModifyPsswInterator<BaseBeen> {

    @Override
    public Subscription requestUpdate(RequestCallback<BaseBeen> callback, UpdateRequest updateRequest) {
        // Everything the server needs travels in updateRequest, which the caller fills in.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).update(updateRequest), callback);
    }
}
