package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Request parameters for the home page data, search hint and background.
 */
public class HomePageRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String role;
    private String uphone;
    private String timeStamp;

    public void setRole(String role) {
        this.role = role;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
