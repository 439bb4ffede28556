package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.register.model.ISecondRegisterInteractor;
import com.zalletro.xyl.valettoorder.module.register.model.ISecondRegisterInteractorImpl;
import com.zalletro.xyl.valettoorder.module.register.view.ISecondRegisterView;

public class ISecondRegisterPresenterImpl extends BasePresenterImpl<ISecondRegisterView, TokenBeen>
        implements ISecondRegisterPresenter, RequestCallback<TokenBeen> {

    private ISecondRegisterInteractor<TokenBeen> iSecondRegisterInteractor = new ISecondRegisterInteractorImpl();

    /**
     * 0 means a picture upload is pending, 1 the full info upload; requestSuccess routes on it.
     */
    private int currentOperate = -1;
    private String mbase4;
    private boolean isMId;

    public ISecondRegisterPresenterImpl(ISecondRegisterView iSecondRegisterView) {
        super(iSecondRegisterView);
    }

    @Override
    public void upPicture(String base4, boolean isIdCard) {
        // Read again when the reply arrives, so a second upload before the first reply changes
        // where that reply goes.
        isMId = isIdCard;
        mbase4 = base4;
        currentOperate = 0;
        iSecondRegisterInteractor.upPicture(this, mbase4, isIdCard);

    }

    @Override
    public void upLoadInfor(RegisterInforRequest registerInforRequest) {
        currentOperate = 1;
        iSecondRegisterInteractor.upLoadInfor(this, registerInforRequest);
    }

    @Override
    public void requestSuccess(TokenBeen data) {

        if (currentOperate == 0) {
            if (isMId) {
                mView.showIDCard(data);
            } else {
                mView.showBusLicense(data);
            }
        } else if (currentOperate == 1) {
            mView.upAllInfor(data);
        }
    }

    /**
     * Errors and completion fall through to the base class handling unchanged.
     */
    @Override
    public void requestError(String msg) {
        super.requestError(msg);
    }

    @Override
    public void requestComplete() {
        super.requestComplete();
    }
}
