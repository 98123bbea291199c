/*
 * Bundles three locally cached results, the home page response, the weather info and the real-name
 * audit info, so they can be handed on as one object. Each part has its own getter and setter, and
 * any part not set stays null.
 */
package com.syvero.toonlib.business.homepageround.bean;

import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;

import java.io.Serializable;

/**
 * Home page data read from the local caches in one go.
 */
public class LocalDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private HomePageResponse homePageResponse;
    private LifeBean lifeBean;
    /**
     * Uses the auth module's bean type, the same one the auth screens read through
     * RealNameAuthUtil.
     */
    private TNPUserNewAuditInfo tnpUserNewAuditInfo;

    public HomePageResponse getHomePageResponse() {
        return homePageResponse;
    }

    public void setHomePageResponse(HomePageResponse homePageResponse) {
        this.homePageResponse = homePageResponse;
    }

    public LifeBean getLifeBean() {
        return lifeBean;
    }

    public void setLifeBean(LifeBean lifeBean) {
        this.lifeBean = lifeBean;
    }

    public TNPUserNewAuditInfo getTnpUserNewAuditInfo() {
        return tnpUserNewAuditInfo;
    }

    public void setTnpUserNewAuditInfo(TNPUserNewAuditInfo tnpUserNewAuditInfo) {
        this.tnpUserNewAuditInfo = tnpUserNewAuditInfo;
    }
}
