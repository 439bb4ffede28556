/*
 * Presenter for a registration screen that runs four kinds of request through one interactor and
 * routes every reply through a single requestSuccess. Each action stores a code in currentOperate
 * before starting its request, and the reply goes to the view method matching whatever code is
 * stored when it arrives. The token check is fired from the constructor, so the view receives
 * checkResult without any user action.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.CheckAreaBean;
import com.zalletro.xyl.valettoorder.module.register.model.IFirstRegisterInteracImpl;
import com.zalletro.xyl.valettoorder.module.register.model.IFirstRegisterInteractor;
import com.zalletro.xyl.valettoorder.module.register.view.IFirstRegisterView;

public class IFirstRegisterPresenterImpl extends BasePresenterImpl<IFirstRegisterView, TokenBeen> implements IFirstRegisterPresenter {

    private IFirstRegisterInteractor<TokenBeen> iFirstRegisterInteractor = new IFirstRegisterInteracImpl();
    /**
     * Codes the pending request: 0 phone check, 1 auth code, 2 token check, 3 area check; -1 only
     * until the constructor sets 2. If requests overlap, a reply is routed by the code set last.
     */
    private int currentOperate = -1;
    private String mPhone;

    private Long mAreaId;
    private Long mStreetId;

    //目前的操作是初始化操作
    public IFirstRegisterPresenterImpl(IFirstRegisterView iFirstRegisterView) {
        super(iFirstRegisterView);
        currentOperate = 2;
        mSubscription = iFirstRegisterInteractor.requestCheckToken(this);
    }

    @Override
    public void checkPhone(String phone) {
        currentOperate = 0;
        mPhone = phone;
        // mSubscription is overwritten on each action, so it holds only the latest request's
        // Subscription.
        mSubscription = iFirstRegisterInteractor.requestCheckPhone(this, mPhone);
    }

    @Override
    public void checkArea(Long areaId, Long streetId) {
        currentOperate = 3;
        mAreaId = areaId;
        mStreetId = streetId;
        // The ids are kept in fields and wrapped in a CheckAreaBean; null ids are passed on as
        // given.
        CheckAreaBean checkAreaBean = new CheckAreaBean(mAreaId, mStreetId);
        mSubscription = iFirstRegisterInteractor.requestCheckArea(this, checkAreaBean);
    }

    @Override
    public void getCode(String phone) {
        currentOperate = 1;
        mPhone = phone;
        mSubscription = iFirstRegisterInteractor.requestAuthCode(this, mPhone);
    }

    @Override
    public void requestSuccess(TokenBeen data) {
        // A code other than 1 shows msg, or a fixed fallback text when msg is null, but still
        // falls through to the dispatch below, so view methods also receive failed replies and
        // must check code themselves.
        if (data.code != 1) {
            toast(data.msg == null ? "错误信息" : data.msg);
        }
        if (currentOperate == 0) {
            mView.checkPhone(data);
        } else if (currentOperate == 1) {
            // The code request hands only data.object to the view, not the whole TokenBeen.
            mView.getCode(data.object);
        } else if (currentOperate == 2) {
            mView.checkResult(data);
        } else if (currentOperate == 3) {
            mView.checkArea(data);
        }
    }

    @Override
    public void requestError(String msg) {
        // Only the token check reports failure to the view, as null; other failures are shown.
        super.requestError(msg);
        if (currentOperate == 2) {
            mView.checkResult(null);
        } else {
            toast(msg);
        }
    }
}
