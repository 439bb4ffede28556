/*
 * Passes the view's UpdateRequest to IModifyPsswInteratorImpl and routes the answer back. The
 * presenter is its own RequestCallback, so success reaches the view through updateResult and
 * errors become a toast.
 */
package com.zalletro.xyl.valettoorder.module.setting.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.setting.model.IModifyPsswInterator;
import com.zalletro.xyl.valettoorder.module.setting.model.IModifyPsswInteratorImpl;
import com.zalletro.xyl.valettoorder.module.setting.view.IModifyPasswordsView;

/**
 * class describe：更改密码
 */

public class IModifyPsswPresenterImpl extends BasePresenterImpl<IModifyPasswordsView,BaseBeen> implements IModifyPsswPresenter, RequestCallback<BaseBeen> {

    private IModifyPsswInterator<BaseBeen> iModifyPsswInterator = new IModifyPsswInteratorImpl();

    public IModifyPsswPresenterImpl(IModifyPasswordsView view) {
        super(view);
    }

    @Override
    public void update(UpdateRequest updateRequest) {
        // Each call overwrites the inherited mSubscription, so only the latest request is held.
        mSubscription = iModifyPsswInterator.requestUpdate(this, updateRequest);
    }

    @Override
    public void requestError(String msg) {
        // Errors stop here as a toast; the view gets no updateResult call for them.
        toast(msg);
    }

    @Override
    public void requestSuccess(BaseBeen data) {
        mView.updateResult(data);
    }
}
