/*
 * Screen callback that receives the response returned after a password change request.
 */
package com.zalletro.xyl.valettoorder.module.setting.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;

public interface IModifyPasswordsView extends BaseView {
    void updateResult(BaseBeen baseBeen);
}
