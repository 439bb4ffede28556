package com.zalletro.xyl.valettoorder.utils.slidr.model;

/**
 * 滑动返回的控制接口
 */
public interface SlidrInterface {

    /**
     * 锁定，不能滑动
     */
    void lock();

    /**
     * 解锁
     */
    void unlock();
}
