/*
 * Node of a recursive area tree read from JSON. Each node has an id and a name, and both children
 * and streets are lists of further nodes. AreaAdapter shows the name, and RequestRegister keeps a
 * list of these nodes. A list whose key is missing stays null, and Serializable lets the tree be
 * passed in an Intent.
 */
package com.zalletro.xyl.valettoorder.been.response;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressBean implements Serializable {
    @JsonProperty("id")
    private Long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("children")
    private List<AddressBean> children;
    @JsonProperty("streets")
    private List<AddressBean> streets;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddressBean> getChildren() {
        return children;
    }

    public void setChildren(List<AddressBean> children) {
        this.children = children;
    }

    public List<AddressBean> getStreets() {
        return streets;
    }

    public void setStreets(List<AddressBean> streets) {
        this.streets = streets;
    }
}
