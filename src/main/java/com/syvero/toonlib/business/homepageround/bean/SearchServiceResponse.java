/*
 * Holds the app list from a service search, in the same FirstPageInfo type that app groups and the
 * adapter's cells use.
 */
package com.syvero.toonlib.business.homepageround.bean;

import com.syvero.toonlib.db.FirstPageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply of the service search.
 */
public class SearchServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FirstPageInfo> appInfoList;

    public List<FirstPageInfo> getAppInfoList() {
        return appInfoList;
    }
}
