/*
 * Presenter contract for sending a scanned barcode to be checked by the server.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;

public interface IQRCodePresenter extends BasePresenter{

    void verifyBarcode(VerifyBarcodeBeen verifyBarcodeBeen);

}
