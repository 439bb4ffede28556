/*
 * Body for RetrofitManager.findCurrentAreas. It holds an id as a boxed Long and isStreet as a
 * String, so isStreet's text is sent as given rather than as a JSON boolean.
 */
package com.zalletro.xyl.valettoorder.been.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FindAreaBean {
    @JsonProperty("id")
    private Long id;
    @JsonProperty("isStreet")
    private String isStreet;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsStreet() {
        return isStreet;
    }

    public void setIsStreet(String isStreet) {
        this.isStreet = isStreet;
    }
}
