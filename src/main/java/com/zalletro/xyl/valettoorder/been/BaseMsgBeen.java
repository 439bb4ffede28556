package com.zalletro.xyl.valettoorder.been;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Generic response envelope; T decides what type object is read into.
 */
public class BaseMsgBeen<T> {
    @JsonProperty("code")
    public int code;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("object")
    public T object;
}
