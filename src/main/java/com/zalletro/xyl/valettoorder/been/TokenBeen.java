/*
 * Reply envelope with an int code, a msg and a String object, skipping unknown keys;
 * MemberDetailBean and LoginAllBeen extend it.
 */
package com.zalletro.xyl.valettoorder.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenBeen {
    @JsonProperty("code")
    public int code;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("object")
    public String object;
}
