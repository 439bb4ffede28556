/*
 * Empty presenter contract extending BasePresenter, implemented by the area list presenter.
 */
package com.zalletro.xyl.valettoorder.module.register.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface ISelectAreaPresenter extends BasePresenter {
}
