/*
 * Jackson bean with five string fields, gps, uid, imei, ma and mo, each written under its own
 * name. RetrofitManager.checkDevice takes the same five values as separate arguments rather than
 * this bean. Unknown keys are ignored when reading, and unset fields stay null.
 */
package com.zalletro.xyl.valettoorder.been.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInfoBean {
    @JsonProperty("gps")
    private String gps;
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("imei")
    private String imei;
    @JsonProperty("ma")
    private String ma;
    @JsonProperty("mo")
    private String mo;

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMa() {
        return ma;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public String getMo() {
        return mo;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }
}
