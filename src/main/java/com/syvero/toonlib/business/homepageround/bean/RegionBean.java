package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * A supported region the user can select.
 */
public class RegionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String district;

    public String getDistrict() {
        return district;
    }
}
