/*
 * Presenter contract for three actions: a phone check, an area and street check, and a code
 * request.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface IFirstRegisterPresenter extends BasePresenter {
    void checkPhone(String phone);

    void checkArea(Long areaId, Long streetId);

    void getCode(String phone);
}
