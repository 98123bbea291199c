package com.syvero.toonlib.business.homepageround.configs;

/**
 * Domain of the home page services.
 */
public class HomepageIPGroupMgr {

    public static final String BEIJING_HOME_DOMAIN = "api.home.example";
}
