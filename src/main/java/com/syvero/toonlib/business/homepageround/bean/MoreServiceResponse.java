package com.syvero.toonlib.business.homepageround.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply with all app groups for the full app list.
 */
public class MoreServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AppGroupsBean> appGroups;

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }
}
