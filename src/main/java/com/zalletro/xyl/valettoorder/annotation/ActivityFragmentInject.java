package com.zalletro.xyl.valettoorder.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述: Activity, Fragment 以及Dialog的上的注解, 让Activity进行初始化作准备
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityFragmentInject {

  /**
   * Activity, Fragment中的布局文件id
   */
  int contentViewId() default -1;

  /**
   * 是否允许滑动关闭界面
   */
  boolean enableSlidr() default false;

  /**
   * toolbar中的图片icon
   */
  int toolbarIndicator() default -1;

  /**
   * toolbar中的标题
   */
  int toolbarTitle() default -1;

  /**
   * toobar右下方的菜单(右可下拉)的菜单文件ID
   */
  int menuId() default -1;


  /**
   * 使用NavigationView的menu 默认选中项
   */
  int menuDefaultCheckedItem() default -1;

  /**
   * 是否使用了 NavigationView
   */
  boolean hasNavigationView() default false;
}
