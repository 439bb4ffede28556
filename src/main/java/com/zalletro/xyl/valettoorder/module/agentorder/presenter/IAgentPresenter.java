/*
 * Marker presenter contract that adds nothing beyond BasePresenter.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface IAgentPresenter extends BasePresenter{

}
