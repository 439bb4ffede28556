package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface IOrderCancelPresenter extends BasePresenter{

    /**
     * Sends the cancel request for orderNo and reports the result.
     */
    void cancelOrder(String orderNo);
}
