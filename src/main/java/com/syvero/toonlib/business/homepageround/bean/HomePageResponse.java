/*
 * Carries the home page data: the app groups, special groups and headlines that
 * HomepageDataRAdapter.setList takes as rows, plus a version.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page data: app groups, special groups, headlines and version.
 */
public class HomePageResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AppGroupsBean> appGroups;
    private List<ScrollContentBean> specialGroups;
    private List<ToplineBean> toplinelist;
    /**
     * A boxed Long, so it stays null whenever no version was set.
     */
    private Long version;

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }

    public void setAppGroups(List<AppGroupsBean> appGroups) {
        this.appGroups = appGroups;
    }

    public List<ScrollContentBean> getSpecialGroups() {
        return specialGroups;
    }

    public List<ToplineBean> getToplinelist() {
        return toplinelist;
    }

    public Long getVersion() {
        return version;
    }
}
