/*
 * Login reply whose object is a UserBeen; its three fields hide TokenBeen's same-named fields, so
 * a TokenBeen-typed reference reads the inherited ones instead.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalletro.xyl.valettoorder.been.TokenBeen;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginAllBeen extends TokenBeen {

    @JsonProperty("code")
    public int code;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("object")
    public UserBeen object;

}
