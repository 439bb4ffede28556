/*
 * Response to the version check, giving the new version string, a file name, the url to fetch and
 * its size. size is a primitive long, so it reads as 0 when its key is missing, while the string
 * fields stay null. Unknown keys are skipped.
 */
package com.zalletro.xyl.valettoorder.been.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckVersionResponse {
    @JsonProperty("newVersion")
    private String newVersion;
    @JsonProperty("fileName")
    private String fileName;
    @JsonProperty("size")
    private long size;
    @JsonProperty("url")
    private String url;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
