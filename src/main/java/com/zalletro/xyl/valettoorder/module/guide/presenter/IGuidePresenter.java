/*
 * Adds a token request to the base presenter contract for the guide screen.
 */
package com.zalletro.xyl.valettoorder.module.guide.presenter;

import com.zalletro.xyl.valettoorder.base.BasePresenter;

public interface IGuidePresenter extends BasePresenter {

  void getToken();
}
