/*
 * Request body sent by RetrofitManager.checkArea. Its two boxed ids are public fields and may be
 * null.
 */
package com.zalletro.xyl.valettoorder.been.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 校验区域：街道是否属于该区县
 */
public class CheckAreaBean {
    @JsonProperty("areaId")
    public Long areaId;
    @JsonProperty("streetId")
    public Long streetId;

    public CheckAreaBean(Long areaId, Long streetId) {
        this.areaId = areaId;
        this.streetId = streetId;
    }
}
