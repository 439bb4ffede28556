/*
 * Search body for RetrofitManager.findMember, sent with keywords, a gps string and a limit. limit
 * is a boxed Integer, so leaving it unset sends null rather than 0. The result arrives as a list
 * of AgentBeen.
 */
package com.zalletro.xyl.valettoorder.been.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestAgent {
    @JsonProperty("keywords")
    private String keywords;
    @JsonProperty("gps")
    private String gps;
    @JsonProperty("limit")
    private Integer limit;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
