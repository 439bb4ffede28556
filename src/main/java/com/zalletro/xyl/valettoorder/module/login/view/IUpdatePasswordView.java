/*
 * View contract extending BaseView whose single callback, updateSuc, receives the BaseBeen reply.
 */
package com.zalletro.xyl.valettoorder.module.login.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;

public interface IUpdatePasswordView extends BaseView {
    void updateSuc(BaseBeen baseBeen);
}
