/*
 * Order details read from JSON: a cancel flag, two type strings (orderType and type), a serial
 * number and a URL, with unknown keys skipped.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInforBeen {
    /**
     * Boxed, so null when absent; unboxing it in a condition then throws NullPointerException.
     */
    @JsonProperty("cancelEnable")
    private Boolean cancelEnable; // 是否允许取消此订单

    @JsonProperty("orderType")
    private String orderType;

    @JsonProperty("sn")
    private String sn;

    @JsonProperty("type")
    private String type; // 订单类型

    @JsonProperty("url")
    private String url;

    public Boolean getCancelEnable() {
        return cancelEnable;
    }

    public void setCancelEnable(Boolean cancelEnable) {
        this.cancelEnable = cancelEnable;
    }

    /**
     * orderType, sn, type and url have no setters; Jackson fills them through the annotated
     * private fields.
     */
    public String getOrderType() {
        return orderType;
    }

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
