/*
 * Holds an int type and a special-gift flag read from JSON; both are primitives, so a missing key
 * leaves 0 and false, which cannot be told apart from sent values.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QRcodeBeen {
    @JsonProperty("type")
    private int type;

    @JsonProperty("isSpecialGift")
    private boolean isSpecialGift;

    public void setIsSpecialGift(boolean isSpecialGift) {
        this.isSpecialGift = isSpecialGift;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSpecialGift() {
        return isSpecialGift;
    }
}
