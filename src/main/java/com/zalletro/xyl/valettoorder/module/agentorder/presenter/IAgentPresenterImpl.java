/*
 * Starts a member-id request as soon as it is constructed and turns the answer into a yes or no
 * for the view's initAgent. The subscription is kept in the inherited mSubscription field.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IAgentInteractor;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IAgentInteractorImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IAgentView;

public class IAgentPresenterImpl extends BasePresenterImpl<IAgentView,BaseBeen> implements IAgentPresenter,RequestCallback<BaseBeen> {

    private IAgentInteractor<BaseBeen> iAgentInteractor = new IAgentInteractorImpl();

    public IAgentPresenterImpl(IAgentView view,Long memberId) {
        super(view);
        mSubscription = iAgentInteractor.requestAgent(this,memberId);
    }

    @Override
    public void requestSuccess(BaseBeen data) {
        // Code 1 counts as success; any other code toasts the server's msg and reports false.
        if (data.code==1){
            mView.initAgent(true);
        }else {
            toast(data.msg);
            mView.initAgent(false);
        }
    }

    @Override
    public void requestError(String msg) {
        // A transport failure toasts the text, reports false and logs it; the base requestError is
        // not called here, unlike in the QR code presenter.
        toast(msg);
        mView.initAgent(false);
        KLog.e(msg);
    }
}
