package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IAgentOrderInteractor;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IAgentOrderInteractorImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IAgentOrderView;

import java.util.List;

public class IAgentOrderPresenterImpl extends BasePresenterImpl<IAgentOrderView,BaseBeen<List<AgentBeen>>> implements IAgentOrderPresenter,RequestCallback<BaseBeen<List<AgentBeen>>>{

    private IAgentOrderInteractor<BaseBeen<List<AgentBeen>>> iAgentOrderInteractor = new IAgentOrderInteractorImpl();

    public IAgentOrderPresenterImpl(IAgentOrderView view) {
        super(view);
    }

    @Override
    public void requestSuccess(BaseBeen<List<AgentBeen>> data) {
        // data.object goes to the view unchecked, and the response code is not looked at.
        mView.initListView(data.object);
    }

    @Override
    public void getAgentList(RequestAgent requestAgent) {
        // Only the newest search is kept: the previous one is cancelled, so no late answer
        // overwrites it.
        if (mSubscription != null) mSubscription.unsubscribe();
        mSubscription = iAgentOrderInteractor.requestAgentList(this,requestAgent);
    }

    @Override
    public void chooseAgent(Long memberId) {

    }

    /**
     * Hides the loading bar as the base handling does; other errors are shown.
     */
    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // 错误信息中含有HTML标签时重新登录
        if (!StringUtils.isBlank(msg)){
            // Error text containing '<', such as an HTML page, is taken as an expired session. A
            // null or blank message shows nothing.
            if (msg.contains("<"))
                mView.againLogin();
            else
                toast(msg);
        }
    }
}
