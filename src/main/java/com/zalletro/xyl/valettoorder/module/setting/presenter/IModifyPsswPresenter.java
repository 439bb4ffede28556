/*
 * Presenter contract for changing the password: the view hands an UpdateRequest to update.
 */
package com.zalletro.xyl.valettoorder.module.setting.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;
import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;

/**
 * class describe：更改密码
 */

public interface IModifyPsswPresenter extends BasePresenter {
    void update(UpdateRequest updateRequest);
}
