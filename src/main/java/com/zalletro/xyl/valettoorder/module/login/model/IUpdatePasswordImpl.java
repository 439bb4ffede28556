/*
 * Sends the new password set at first login through the shared Retrofit client and reports the
 * BaseBeen reply to the callback.
 */
package com.zalletro.xyl.valettoorder.module.login.model;

import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;

import rx.Subscription;

/**
 * 首次登录修改密码
 */
public class IUpdatePasswordImpl implements IUpdatePassword<BaseBeen> {

    @Override
    public Subscription requestUpdate(RequestCallback<BaseBeen> callback, String password) {
        // The password string is passed to the service call as given, with no checks here.
        return RetrofitManager.subscribe(RetrofitManager.getInstance(1).updatePassword(password), callback);
    }
}
