/*
 * Holds the address picked during registration: three name strings under the keys pName, cName and
 * ccName, the street name and id, the area id, a free-text address and a street list. It is
 * Serializable, so it can travel in an Intent or a Bundle. Its streets list holds AddressBean
 * items, which are Serializable too.
 */
package com.zalletro.xyl.valettoorder.been.request;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalletro.xyl.valettoorder.been.response.AddressBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestRegister implements Serializable {
    /**
     * The JSON keys come from the field annotations, so the getpName and getcName spellings do not
     * change them.
     */
    @JsonProperty("pName")
    private String pName;
    @JsonProperty("cName")
    private String cName;
    @JsonProperty("ccName")
    private String ccName;
    @JsonProperty("address")
    private String address;
    @JsonProperty("street")
    private String street;
    @JsonProperty("areaId")
    private Long areaId;
    @JsonProperty("streetId")
    private Long streetId;
    /**
     * streets is left null when the key is missing, so callers must check it before iterating.
     */
    @JsonProperty("streets")
    private List<AddressBean> streets;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public List<AddressBean> getStreets() {
        return streets;
    }

    public void setStreets(List<AddressBean> streets) {
        this.streets = streets;
    }
}
