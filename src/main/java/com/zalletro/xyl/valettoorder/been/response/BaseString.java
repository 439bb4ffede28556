/*
 * Reads only msg from a JSON reply; every other key, including code, is ignored.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseString {

    @JsonProperty("msg")
    public String msg;

}
