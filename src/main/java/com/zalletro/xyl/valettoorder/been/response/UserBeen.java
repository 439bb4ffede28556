/*
 * User record used as LoginAllBeen's object: id, names, contact, two Long date values, a login
 * count, a first-login flag and a dealer name. Unknown keys are skipped.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBeen {

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("contact")
    private String contact;

    /**
     * Both dates arrive as raw Long numbers; nothing here converts them or fixes their unit.
     */
    @JsonProperty("createDate")
    private Long createDate;

    @JsonProperty("modifyDate")
    private Long modifyDate;

    @JsonProperty("name")
    private String name;

    @JsonProperty("username")
    private String username;

    @JsonProperty("loginCount")
    private Integer loginCount;

    /**
     * Boxed, so null when absent; Boolean.TRUE.equals(getFirstLogin()) tests it without unboxing a
     * null.
     */
    @JsonProperty("firstLogin")
    private Boolean firstLogin;

    @JsonProperty("dealerName")
    private String dealerName;

    /**
     * id, contact, createDate, modifyDate, name and username have only getters; Jackson sets them
     * through the annotated private fields, so other code cannot change them after reading.
     */
    public Integer getId() {
        return id;
    }

    public String getContact() {
        return contact;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getModifyDate() {
        return modifyDate;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public Integer getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(Integer loginCount) {
        this.loginCount = loginCount;
    }

    public Boolean getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

}
