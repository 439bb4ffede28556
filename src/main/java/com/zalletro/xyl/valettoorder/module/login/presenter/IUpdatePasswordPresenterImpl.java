/*
 * Presents the password change by passing itself, as the RequestCallback, to an
 * IUpdatePasswordImpl and keeping the returned subscription. A success response is handed to the
 * view's updateSuc.
 */
package com.zalletro.xyl.valettoorder.module.login.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.login.model.IUpdatePassword;
import com.zalletro.xyl.valettoorder.module.login.model.IUpdatePasswordImpl;
import com.zalletro.xyl.valettoorder.module.login.view.IUpdatePasswordView;

public class IUpdatePasswordPresenterImpl extends BasePresenterImpl<IUpdatePasswordView,BaseBeen> implements IUpdatePasswordPresenter, RequestCallback<BaseBeen> {

    private String mPassword;
    private IUpdatePassword<BaseBeen> iUpdatePassword = new IUpdatePasswordImpl();

    public IUpdatePasswordPresenterImpl(IUpdatePasswordView updatePasswordView) {
        super(updatePasswordView);
    }

    @Override
    public void updatePasswrod(String password) {
        mSubscription = iUpdatePassword.requestUpdate(this, password);
    }

    @Override
    public void requestSuccess(BaseBeen data) {
        mView.updateSuc(data);
    }
}
