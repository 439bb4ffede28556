/*
 * Presenter that uploads pictures and the full registration info through one interactor. Info
 * uploads use this presenter as the callback and are routed by currentOperate in requestSuccess.
 * Each picture upload instead gets its own anonymous BasePresenterImpl bound to the same view,
 * capturing the isIdCard flag, so picture replies never pass through currentOperate. Neither
 * method stores the Subscription the interactor returns.
 */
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
     * 1 means the full info upload is pending; requestSuccess routes on it. Picture replies go to
     * their own callback (upPicture).
     */
    private int currentOperate = -1;

    public ISecondRegisterPresenterImpl(ISecondRegisterView iSecondRegisterView) {
        super(iSecondRegisterView);
    }

    @Override
    public void upPicture(String base64, final boolean isIdCard) {
        // Each upload's reply goes where that upload asked, whatever starts before it arrives.
        iSecondRegisterInteractor.upPicture(new BasePresenterImpl<ISecondRegisterView, TokenBeen>(mView) {
            @Override
            public void requestSuccess(TokenBeen data) {
                if (isIdCard) {
                    mView.showIDCard(data);
                } else {
                    mView.showBusLicense(data);
                }
            }
        }, base64, isIdCard);

    }

    @Override
    public void upLoadInfor(RegisterInforRequest registerInforRequest) {
        currentOperate = 1;
        iSecondRegisterInteractor.upLoadInfor(this, registerInforRequest);
    }

    @Override
    public void requestSuccess(TokenBeen data) {
        // currentOperate is set to 1 only by upLoadInfor and never reset, so once an info upload
        // starts, every later success reply to this callback reaches upAllInfor.
        if (currentOperate == 1) {
            mView.upAllInfor(data);
        }
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
    }

    @Override
    public void requestComplete() {
        super.requestComplete();
    }
}
