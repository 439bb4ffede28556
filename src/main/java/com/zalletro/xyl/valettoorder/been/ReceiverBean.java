package com.zalletro.xyl.valettoorder.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 会员的收货人信息; 未知字段忽略
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiverBean {
}
