/*
 * Flat record of one agent read from JSON: id, username, address, licence, phone and shop name,
 * all public and null when absent, with unknown keys skipped.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentBeen {
    @JsonProperty("id")
    public Long id;
    @JsonProperty("username")
    public String username;
    @JsonProperty("address")
    public String address;
    @JsonProperty("licence")
    public String licence;
    @JsonProperty("phone")
    public String phone;
    @JsonProperty("shopName")
    public String shopName;
}
