/*
 * Response holding one int type. The primitive reads as 0 when the key is absent, and any other
 * keys are ignored.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeBeen {
    @JsonProperty("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
