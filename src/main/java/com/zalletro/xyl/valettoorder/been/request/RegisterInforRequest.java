/*
 * Registration body that RetrofitManager.upLoadInfor sends, carrying the contact, shop, area and
 * URL fields under the keys named in each @JsonProperty. Because it is Serializable, it can be put
 * into an Intent or a Bundle.
 */
package com.zalletro.xyl.valettoorder.been.request;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in incoming JSON are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterInforRequest implements Serializable {
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("shopName")
    private String shopName;
    @JsonProperty("name")
    private String name;
    /**
     * areaId and streetId are boxed Longs, so an id that was never set stays null, and Jackson
     * writes it as JSON null rather than 0.
     */
    @JsonProperty("areaId")
    private Long areaId;
    @JsonProperty("streetId")
    private Long streetId;
    @JsonProperty("address")
    private String address;
    @JsonProperty("url")
    private String url;
    @JsonProperty("idCardUrl")
    private String idCardUrl;
    @JsonProperty("agentName")
    private String agentName;
    /**
     * gps is a single string, so the coordinate format is whatever the caller puts in.
     */
    @JsonProperty("gps")
    private String gps;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getStreetId() {
        return streetId;
    }

    public void setStreetId(Long streetId) {
        this.streetId = streetId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
