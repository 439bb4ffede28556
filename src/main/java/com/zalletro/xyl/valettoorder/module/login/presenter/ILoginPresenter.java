/*
 * Presenter contract for the login screens: submit credentials, or send device details for
 * checking.
 */
package com.zalletro.xyl.valettoorder.module.login.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface ILoginPresenter extends BasePresenter{
    void onLogin(String username, String password);

    void checkDevice(String gps, String uid, String imei, String ma, String mo);
}
