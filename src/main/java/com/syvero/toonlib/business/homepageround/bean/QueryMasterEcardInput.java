package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Request parameters for the virtual card query.
 */
public class QueryMasterEcardInput implements Serializable {

    private static final long serialVersionUID = 1L;

    private String toonCode;

    public void setToonCode(String toonCode) {
        this.toonCode = toonCode;
    }
}
