package com.zalletro.xyl.valettoorder.been;

/**
 * Jackson reads these by constant name, so renaming one changes the accepted JSON.
 */
public enum ShippingStatus {

    /** 未发货 */
    unshipped,

    /** 部分发货 */
    partialShipment,

    /** 已发货 */
    shipped,

    /** 部分退货 */
    partialReturns,

    /** 已退货 */
    returned,

    /** 已收货 */
    delivery,

    /** 责任出库 */
    dueout,

    /** 退货中 */
    returning,

    /** 全部拒收 */
    allreject
}
