/*
 * Holds the single keyword of a service search; this class lets it be set but not read back.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Request parameters for the service search.
 */
public class OpenSearchServiceInput implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
