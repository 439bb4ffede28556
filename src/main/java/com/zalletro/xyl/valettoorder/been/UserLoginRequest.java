/*
 * Login body holding username and password, written by Jackson under those exact keys.
 * RetrofitManager.getLoginObservable fills it and sends it with the login call. Unknown keys are
 * skipped when reading.
 */
package com.zalletro.xyl.valettoorder.been;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLoginRequest {
    @JsonProperty("username")
    private String username;
    @JsonProperty("password")
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
