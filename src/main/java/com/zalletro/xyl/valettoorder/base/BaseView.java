/*
 * Contract each MVP view offers: toast messages and show or hide progress.
 */
package com.zalletro.xyl.valettoorder.base;

/**
 * 描述: MVP框架中View的抽象类
 */
public interface BaseView {
  void toast(String msg);
  void showProgress();
  void hideProgress();
}
