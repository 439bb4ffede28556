/*
 * Presenter contract with two actions: uploading one image string flagged as ID card or not, and
 * uploading a RegisterInforRequest.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;

public interface ISecondRegisterPresenter extends BasePresenter {
    void upPicture(String imgBase, boolean isidCard);

    void upLoadInfor(RegisterInforRequest registerInforRequest);
}
