/*
 * Reply envelope whose object is a list of AddressBean; unknown keys are skipped and code stays 0
 * when absent.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressAreaBean {
    @JsonProperty("code")
    public int code;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("object")
    public List<AddressBean> object;
}
