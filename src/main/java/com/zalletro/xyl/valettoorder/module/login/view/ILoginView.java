/*
 * View contract extending BaseView with two callbacks, initAccount and autoLogin, each handed a
 * UserBeen.
 */
package com.zalletro.xyl.valettoorder.module.login.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.response.UserBeen;

public interface ILoginView extends BaseView {
    void initAccount(UserBeen userBeen);

    void autoLogin(UserBeen userBeen);
}
