/*
 * Callbacks a presenter calls on the first registration page, each handing back a TokenBeen, a
 * String or an AddressAreaBean.
 */
package com.zalletro.xyl.valettoorder.module.register.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;

/**
 * class describe：注册接口
 */

public interface IFirstRegisterView extends BaseView {

    void checkPhone(TokenBeen tokenBeen);

    void getCode(String result);

    void checkResult(TokenBeen tokenBeen);

    void initAreas(AddressAreaBean bean);

    void checkArea(TokenBeen tokenBeen);
}
