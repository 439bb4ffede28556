package com.zalletro.xyl.valettoorder.base;

/**
 * 描述: MVP框架中的BasePresenter抽象类
 */
public interface BasePresenter {

  /**
   * Activity,Fragment onResume调用
   */
  public void onResume();

  /**
   * Activity,Fragment onDestroy()调用
   */
  public void onDestroy();

}
