package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Server reply with the supported regions.
 */
public class RegionResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
