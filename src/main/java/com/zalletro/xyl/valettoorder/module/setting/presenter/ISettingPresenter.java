package com.zalletro.xyl.valettoorder.module.setting.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

/**
 * class describe：退出登录
 */

public interface ISettingPresenter extends BasePresenter {
    void exitLogin();
}
