/*
 * Screen callback the settings logic calls to end the current login.
 */
package com.zalletro.xyl.valettoorder.module.setting.view;

import com.zalletro.xyl.valettoorder.base.BaseView;

public interface ISettingView extends BaseView {
    void exitLogin();
}
