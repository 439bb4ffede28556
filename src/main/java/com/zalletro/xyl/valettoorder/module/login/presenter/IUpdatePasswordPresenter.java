/*
 * Presenter contract that takes a new password to submit.
 */
package com.zalletro.xyl.valettoorder.module.login.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface IUpdatePasswordPresenter extends BasePresenter {
    void updatePasswrod(String password);
}
