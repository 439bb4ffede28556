/*
 * Generic envelope holding an int code, a msg and a payload of type T.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseBeen<T> {
    @JsonProperty("code")
    public int code;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("object")
    public T object;
}
