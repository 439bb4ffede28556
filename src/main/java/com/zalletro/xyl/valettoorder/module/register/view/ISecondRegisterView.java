package com.zalletro.xyl.valettoorder.module.register.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.TokenBeen;

/**
 * class describe：二级营业执照等
 */

public interface ISecondRegisterView extends BaseView {
    //身份证图片路径返回结果
    void showIDCard(TokenBeen tokenBeen);

    //营业执照图片路径返回结果
    void showBusLicense(TokenBeen tokenBeen);

    //提交注册信息返回结果
    void upAllInfor(TokenBeen tokenBeen);
}
