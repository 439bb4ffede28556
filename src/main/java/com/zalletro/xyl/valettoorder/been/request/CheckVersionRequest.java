/*
 * Body of the version check, holding one version string under the key version.
 * RetrofitManager.checkVersion sends it with only the app name.
 */
package com.zalletro.xyl.valettoorder.been.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckVersionRequest {
    @JsonProperty("version")
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
