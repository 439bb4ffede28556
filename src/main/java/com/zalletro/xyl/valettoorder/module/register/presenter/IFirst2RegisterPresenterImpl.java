/*
 * Presenter that starts an area request as soon as it is built and hands the AddressAreaBean reply
 * to the view's initAreas. It passes itself as the RequestCallback, so its own requestSuccess
 * receives the reply, and the returned Subscription is kept in the inherited mSubscription.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.module.register.model.IFirst2RegisterInteracImpl;
import com.zalletro.xyl.valettoorder.module.register.model.IFirst2RegisterInteractor;
import com.zalletro.xyl.valettoorder.module.register.view.IFirstRegisterView;

public class IFirst2RegisterPresenterImpl extends BasePresenterImpl<IFirstRegisterView, AddressAreaBean> implements IFirst2RegisterPresenter {

    private IFirst2RegisterInteractor<AddressAreaBean> iFirst2RegisterInteractor = new IFirst2RegisterInteracImpl();
    private int currentOperate = -1;
    private String mPhone;

    public IFirst2RegisterPresenterImpl(IFirstRegisterView iFirstRegisterView) {
        super(iFirstRegisterView);
        // The request runs inside the constructor, so the view must already accept initAreas when
        // the presenter is created; nothing in this class starts it again.
        mSubscription = iFirst2RegisterInteractor.requestRegisterArea(this);
    }

    @Override
    public void requestSuccess(AddressAreaBean data) {
        mView.initAreas(data);
    }

}
