/*
 * Declares the callbacks for an agent-order list screen: filling the list, reporting a picked
 * entry and asking for a fresh login.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;

import java.util.List;

public interface IAgentOrderView extends BaseView {

  void initListView(List<AgentBeen> agentBeen);

  void chooseItem(AgentBeen agentBeen);

  void againLogin();
}
