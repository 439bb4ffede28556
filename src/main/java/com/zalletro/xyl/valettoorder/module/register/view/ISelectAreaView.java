/*
 * Callbacks for the area picking pages; ISelectStreetActivity uses initList to fill or close its
 * list and leaves selectNext empty.
 */
package com.zalletro.xyl.valettoorder.module.register.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressBean;

/**
 * class describe：地区选择页面接口
 */

public interface ISelectAreaView extends BaseView {
    void selectNext(AddressBean bean);
    /**
     * class describe：初始化下一级行政区列表
     */
    void initList(AddressAreaBean bean);
}
