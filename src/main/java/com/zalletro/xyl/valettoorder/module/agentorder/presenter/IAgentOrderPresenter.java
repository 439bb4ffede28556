/*
 * Presenter actions for the agent screen: search agents with a RequestAgent query and pick one by
 * member id.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;
import com.zalletro.xyl.valettoorder.been.request.RequestAgent;

public interface IAgentOrderPresenter extends BasePresenter{

    void getAgentList(RequestAgent requestAgent);

    void chooseAgent(Long memberId);
}
