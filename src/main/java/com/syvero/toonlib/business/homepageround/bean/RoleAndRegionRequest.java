/*
 * Holds only a timestamp, as a primitive long that stays 0 until setTimestamp is called.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Request parameters for the region list.
 */
public class RoleAndRegionRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
