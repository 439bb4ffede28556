/*
 * Presenter that issues one area query, described by the FindAreaBean given at construction, and
 * passes the AddressAreaBean reply to the view's initList. It is its own RequestCallback, and the
 * Subscription goes to the inherited mSubscription.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.module.register.model.ISelectAreaInteractor;
import com.zalletro.xyl.valettoorder.module.register.model.ISelectAreaInteractorImpl;
import com.zalletro.xyl.valettoorder.module.register.view.ISelectAreaView;

public class ISelectAreaPresenterImpl extends BasePresenterImpl<ISelectAreaView, AddressAreaBean> implements ISelectAreaPresenter {

    private ISelectAreaInteractor<AddressAreaBean> iSelectAreaInteractor = new ISelectAreaInteractorImpl();

    public ISelectAreaPresenterImpl(ISelectAreaView iSelectAreaView, FindAreaBean findAreaBean) {
        super(iSelectAreaView);
        // The query starts inside the constructor, so each different FindAreaBean needs a new
        // presenter.
        mSubscription = iSelectAreaInteractor.requestArea(this, findAreaBean);
    }

    @Override
    public void requestSuccess(AddressAreaBean data) {
        mView.initList(data);
    }
}
