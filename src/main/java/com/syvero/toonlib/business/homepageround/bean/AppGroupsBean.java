/*
 * Holds one app group: its id, name and style code, and the list of its apps, which is the only
 * field with a setter.
 */
package com.syvero.toonlib.business.homepageround.bean;

import com.syvero.toonlib.db.FirstPageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A group of apps on the home page or in the full app list.
 */
public class AppGroupsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupId;
    private String groupName;
    /**
     * HomepageDataRAdapter compares this with the my-services style to pick the group that
     * setMyCustomApps fills.
     */
    private String style;
    private List<FirstPageInfo> appInfoList;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getStyle() {
        return style;
    }

    public List<FirstPageInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<FirstPageInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
