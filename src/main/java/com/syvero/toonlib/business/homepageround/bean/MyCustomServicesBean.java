/*
 * Pairs an identity role with that identity's list of custom apps, so each cached app list stays
 * tied to the role it belongs to.
 */
package com.syvero.toonlib.business.homepageround.bean;

import com.syvero.toonlib.db.FirstPageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Cached custom apps of one identity.
 */
public class MyCustomServicesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String role;
    private List<FirstPageInfo> appInfoList;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<FirstPageInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<FirstPageInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
