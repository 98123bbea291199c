package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Request that compares the locally saved custom apps with the server.
 */
public class ContrastCustomRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String role;
    private String ids;

    public void setRole(String role) {
        this.role = role;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
