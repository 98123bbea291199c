package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;

/**
 * Request for the identities bound to the user's feeds.
 */
public class IdentityBeanInput implements Serializable {

    private static final long serialVersionUID = 1L;

    private String feedIds;

    public IdentityBeanInput(String feedIds) {
        this.feedIds = feedIds;
    }
}
