/*
 * Presenter contract that only extends BasePresenter and adds no methods of its own.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface IFirst2RegisterPresenter extends BasePresenter {
}
