package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Server reply with the user's virtual card number.
 */
public class QueryMasterEcardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String virtuaNumber;

    public String getVirtuaNumber() {
        return virtuaNumber;
    }
}
