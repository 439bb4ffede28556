/*
 * Cancels an order through the cancel interactor and hands the whole TokenBeen to the view's
 * cancelSucc without checking its code, so the view decides what the answer means. Failures only
 * show a toast.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IOrderCancelInteractor;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IOrderCancelInteractorImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IAgentView;

public class IOrderCancelPresenterImpl extends BasePresenterImpl<IAgentView,TokenBeen> implements IOrderCancelPresenter,RequestCallback<TokenBeen> {

    private IOrderCancelInteractor<TokenBeen> iOrderCancelInteractor = new IOrderCancelInteractorImpl();

    public IOrderCancelPresenterImpl(IAgentView view) {
        super(view);
    }

    @Override
    public void cancelOrder(String orderNo) {
        mSubscription = iOrderCancelInteractor.requestCancelOrder(this,orderNo);
    }

    @Override
    public void requestError(String msg) {
        // Only a toast is shown; the base requestError is not called and the view gets no
        // callback.
        toast(msg);
    }

    @Override
    public void requestSuccess(TokenBeen data) {
        mView.cancelSucc(data);
    }
}
