/*
 * Declares the callbacks for an agent screen: one for a successful cancel, which carries a token
 * object, and one for the result of initialization.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.TokenBeen;

public interface IAgentView extends BaseView {

  void cancelSucc(TokenBeen tokenBeen);

  void initAgent(boolean isSuccess);
}
