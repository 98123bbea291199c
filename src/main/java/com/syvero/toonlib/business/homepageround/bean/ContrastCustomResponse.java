package com.syvero.toonlib.business.homepageround.bean;

import com.syvero.toonlib.db.FirstPageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply with the user's custom apps after comparison.
 */
public class ContrastCustomResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FirstPageInfo> customApps;

    public List<FirstPageInfo> getCustomApps() {
        return customApps;
    }
}
