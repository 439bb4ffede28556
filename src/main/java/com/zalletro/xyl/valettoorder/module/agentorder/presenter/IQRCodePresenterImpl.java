/*
 * Sends a scanned barcode for server verification and switches the view between its valid and
 * invalid result displays.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IQRCodeInteractor;
import com.zalletro.xyl.valettoorder.module.agentorder.model.IQRCodeInteractorImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IQRCodeView;

public class IQRCodePresenterImpl extends BasePresenterImpl<IQRCodeView,TokenBeen> implements IQRCodePresenter,RequestCallback<TokenBeen>{

    private IQRCodeInteractor<TokenBeen> iqrCodeInteractor = new IQRCodeInteractorImpl();

    public IQRCodePresenterImpl(IQRCodeView view) {
        super(view);
    }

    @Override
    public void verifyBarcode(VerifyBarcodeBeen verifyBarcodeBeen) {
        mSubscription = iqrCodeInteractor.requestVerifyBarcode(verifyBarcodeBeen,this);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        toast(msg);
        // A network failure ends in the same invalid-result display as a rejected barcode; only
        // the toast tells them apart.
        mView.showErrorDecodeResult();
    }

    @Override
    public void requestSuccess(TokenBeen data) {
        // Valid only when code is 1 and object parses as true. Boolean.parseBoolean ignores case
        // and gives false for null or any other text, so "TRUE" passes while "1" or a null object
        // shows the error result.
        if (data.code==1&&Boolean.parseBoolean(data.object)){
            mView.showDecodeResult();
        }else {
            mView.showErrorDecodeResult();
        }
    }
}
